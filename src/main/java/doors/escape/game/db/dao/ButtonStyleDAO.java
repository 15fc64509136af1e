/*
 * ORMLite DAO for ButtonStyle rows, keyed by Integer, that adds one lookup by style identifier.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.options.ButtonStyle;

import java.sql.SQLException;

public class ButtonStyleDAO extends BaseDaoImpl<ButtonStyle, Integer>{

	public ButtonStyleDAO(ConnectionSource connectionSource,
			Class<ButtonStyle> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Matches the styleID column with LIKE and returns the first row, or null when none matches;
	 * no wildcard is added, so the whole value must match, though any % or _ in id acts as a
	 * wildcard.
	 */
	public ButtonStyle getButtonStyle(String id) throws SQLException {
		QueryBuilder<ButtonStyle, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().like("styleID", id);
		PreparedQuery<ButtonStyle> preparedQuery = queryBuilder.prepare();
		return queryForFirst(preparedQuery);
	}
}
