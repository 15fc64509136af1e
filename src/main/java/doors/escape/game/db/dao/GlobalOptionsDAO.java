/*
 * ORMLite DAO for GlobalOptions rows, keyed by Integer, that adds only a method loading the whole
 * table.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.options.GlobalOptions;

import java.sql.SQLException;
import java.util.List;

public class GlobalOptionsDAO extends BaseDaoImpl<GlobalOptions, Integer> {

    public GlobalOptionsDAO(ConnectionSource connectionSource, Class<GlobalOptions> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every row with no ORDER BY, so the order is whatever SQLite gives; an empty table
     * yields an empty list, not null.
     */
    public List<GlobalOptions> getAllGlobalOptions() throws SQLException {
        return queryForAll();
    }

}
