/*
 * ORMLite DAO for NavigationItem rows, keyed by Integer, that adds only a method returning the
 * whole table.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.elements.NavigationItem;

import java.sql.SQLException;
import java.util.List;

public class NavigationItemDAO extends BaseDaoImpl<NavigationItem, Integer> {

	public NavigationItemDAO(ConnectionSource connectionSource,
			Class<NavigationItem> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Returns all rows unordered; an empty table gives an empty list.
	 */
	public List<NavigationItem> getAllNavigationItems() throws SQLException {
		return queryForAll();
	}

}
