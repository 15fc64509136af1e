/*
 * ORMLite DAO for Text rows that fetches one text either in the row flagged as default or in a
 * named language, both keyed by the textID column.
 */
package doors.escape.game.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import doors.escape.game.db.tables.items.Text;

import java.sql.SQLException;

public class TextDAO extends BaseDaoImpl<Text, Integer> {

    public TextDAO(ConnectionSource connectionSource, Class<Text> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Requires textID to LIKE-match id and the default column to match true, then returns the
     * first such row, or null.
     */
    public Text getDefaultText(String id) throws SQLException {
        QueryBuilder<Text, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("textID", id).and().like("default", true);
        PreparedQuery<Text> preparedQuery = queryBuilder.prepare();

        return queryForFirst(preparedQuery);
    }

    /**
     * Requires both textID and language to LIKE-match, so "en" matches a stored "en" but not
     * "en-GB". It returns null when that text has no row in the language, leaving any fallback,
     * such as getDefaultText, to the caller.
     */
    public Text getTextByLanguage(String id, String language) throws SQLException {
        QueryBuilder<Text, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().like("textID", id).and().like("language", language);
        PreparedQuery<Text> preparedQuery = queryBuilder.prepare();

        return queryForFirst(preparedQuery);
    }
}
