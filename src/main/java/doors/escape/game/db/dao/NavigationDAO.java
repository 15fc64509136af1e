/*
 * ORMLite DAO for Navigation rows, keyed by Integer, that adds only a method returning the whole
 * table.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.screens.Navigation;

import java.sql.SQLException;
import java.util.List;

public class NavigationDAO extends BaseDaoImpl<Navigation, Integer> {

    public NavigationDAO(ConnectionSource connectionSource, Class<Navigation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns all rows unordered; an empty table gives an empty list.
     */
    public List<Navigation> getAllNavigations() throws SQLException {
        return queryForAll();
    }
}
