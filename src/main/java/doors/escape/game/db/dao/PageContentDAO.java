/*
 * ORMLite DAO for PageContent rows that reads either the whole table or the entries whose screen
 * column equals one id.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.elements.PageContent;

import java.sql.SQLException;
import java.util.List;

public class PageContentDAO extends BaseDaoImpl<PageContent, Integer> {

	public PageContentDAO(ConnectionSource connectionSource,
			Class<PageContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<PageContent> getAllPageContents() throws SQLException {
		return queryForAll();
	}

	/**
	 * LIKE-matches the screen column against id with no wildcard, so id 2 returns rows storing 2
	 * and not 12. All matches come back in one list, which is empty when none match.
	 */
	public List<PageContent> getPageContents(int id) throws SQLException {
		QueryBuilder<PageContent, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().like("screen", id);
		PreparedQuery<PageContent> preparedQuery = queryBuilder.prepare();
		return query(preparedQuery);
	}

}
