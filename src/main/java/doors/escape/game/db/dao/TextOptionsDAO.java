/*
 * ORMLite DAO for TextOptions rows that lists the whole table or fetches one row by its id column.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.options.TextOptions;

import java.sql.SQLException;
import java.util.List;

public class TextOptionsDAO extends BaseDaoImpl<TextOptions, Integer> {

	public TextOptionsDAO(ConnectionSource connectionSource,
			Class<TextOptions> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<TextOptions> getAllTextOptions() throws SQLException {
		return queryForAll();
		
	}

	/**
	 * Looks up the id column with LIKE and no wildcard, so id 5 matches only a stored 5. The first
	 * match is returned, or null when none exists.
	 */
	public TextOptions getTextOptions(int id) throws SQLException {
		QueryBuilder<TextOptions, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().like("id", id);
		PreparedQuery<TextOptions> preparedQuery = queryBuilder.prepare();
		return queryForFirst(preparedQuery);
	}

}
