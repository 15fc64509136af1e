/*
 * ORMLite DAO for Screen rows that lists every screen or finds one by its idScreen text value.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.screens.Screen;

import java.sql.SQLException;
import java.util.List;

public class ScreenDAO extends BaseDaoImpl<Screen, Integer> {

	public ScreenDAO(ConnectionSource connectionSource, Class<Screen> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<Screen> getAllScreens() throws SQLException {
		return queryForAll();
	}

	/**
	 * Returns the first row whose idScreen LIKE-matches id, or null if none does; if several rows
	 * match, which one is first is up to SQLite.
	 */
	public Screen getScreen(String id) throws SQLException {
		QueryBuilder<Screen, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().like("idScreen", id);
		PreparedQuery<Screen> preparedQuery = queryBuilder.prepare();
		return queryForFirst(preparedQuery);
	}
}
