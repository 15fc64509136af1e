/*
 * ORMLite DAO for Video rows that lists every video or fetches one by its idVideo value.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.items.Video;

import java.sql.SQLException;
import java.util.List;

public class VideoDAO extends BaseDaoImpl<Video, Integer> {

	public VideoDAO(ConnectionSource connectionSource, Class<Video> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<Video> getAllVideos() throws SQLException {
		return queryForAll();
	}

	/**
	 * Returns the first row whose idVideo LIKE-matches id, or null when none matches; any % or _
	 * in id acts as a wildcard.
	 */
	public Video getVideo(String id) throws SQLException {
		QueryBuilder<Video, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().like("idVideo", id);
		PreparedQuery<Video> preparedQuery = queryBuilder.prepare();
		return queryForFirst(preparedQuery);
	}

}
