/*
 * ORMLite DAO for TabItemContent rows that reads the whole table or the rows whose tab column
 * equals a given id.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.elements.TabItemContent;

import java.sql.SQLException;
import java.util.List;

public class TabContentDAO extends BaseDaoImpl<TabItemContent, Integer> {

	public TabContentDAO(ConnectionSource connectionSource,
			Class<TabItemContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<TabItemContent> getAllTabContents() throws SQLException {
		return queryForAll();
	}

	/**
	 * Filters on the tab column with LIKE and no wildcard, so id 4 returns rows storing 4 and not
	 * 14. The result is a list, empty when no content belongs to that tab.
	 */
	public List<TabItemContent> getTabItemContents(int id) throws SQLException {
		QueryBuilder<TabItemContent, Integer> queryBuilder = queryBuilder();
		queryBuilder.where().like("tab", id);
		PreparedQuery<TabItemContent> preparedQuery = queryBuilder.prepare();
		return query(preparedQuery);
	}

}
