/*
 * ORMLite DAO for Sound rows that lists every sound or fetches one by its idSound value.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.items.Sound;

import java.sql.SQLException;
import java.util.List;

public class SoundDAO extends BaseDaoImpl<Sound, Integer> {

	public SoundDAO(ConnectionSource connectionSource, Class<Sound> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<Sound> getAllSounds() throws SQLException {
		return queryForAll();
	}

	/**
	 * Returns the first row whose idSound LIKE-matches id, or null when none matches; any % or _
	 * in id acts as a wildcard.
	 */
	public Sound getSound(String id) throws SQLException {
		QueryBuilder<Sound, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().like("idSound", id);
		PreparedQuery<Sound> preparedQuery = queryBuilder.prepare();
		return queryForFirst(preparedQuery);
	}

}
