/*
 * Stores a video as an ORMLite row with a string id, a value, and foreign title and description
 * options. The constructor sets only the id and value, so setTitle and setDescription must be
 * called before saving if the getters are to work.
 */
package doors.escape.game.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.options.TextOptions;

import java.sql.SQLException;

public class Video {

    public final static String NAME_FIELD_ID = "idVideo";
    public final static String NAME_FIELD_VALUE = "value";
    public final static String NAME_FIELD_TITLE = "title";
    public final static String NAME_FIELD_DESCRIPTION = "description";

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
    private TextOptions title;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
    private TextOptions description;
    @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
    private String idVideo;
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;

    public Video() {}

    public Video(String idVideo, String value) {
        this.idVideo = idVideo;
        this.value = value;
    }

    public void setTitle(TextOptions title) {
        this.title = title;
    }

    public TextOptions getTitle() throws SQLException {
        // Re-reads the full TextOptions by id, because ORMLite fills only the id of a foreign
        // field. A null title throws NullPointerException.
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(title.getID());
    }

    public void setDescription(TextOptions description) {
        this.description = description;
    }

    public TextOptions getDescription() throws SQLException {
        // Same re-read as the title, so the description must also be non-null.
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(description.getID());
    }

    public String getVideoId() {
        return idVideo;
    }

    public String getValue() {
        return value;
    }
}
