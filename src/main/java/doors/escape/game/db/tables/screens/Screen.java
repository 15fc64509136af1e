/*
 * Maps a screen row: its string key, its type, an optional linked description and a two-part
 * background. The description is stored as a foreign key, so reading it goes back to the database
 * through the shared helper. The background is a type and value pair that is set and read
 * together. MainActivity looks screens up by the string key, while PagerFragment is given the
 * generated id.
 */
package doors.escape.game.db.tables.screens;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.options.TextOptions;

import java.sql.SQLException;

/**
 * One screen of the app, named by idScreen. Type "pager" shows its tabs as pages, any other type
 * as a list under its description.
 */
public class Screen {

    /**
     * Column names are public so DAO queries can refer to them; NAME_FIELD_ID names the string key
     * column, not the generated id.
     */
    public static final String NAME_FIELD_ID = "idScreen";
    public static final String NAME_FIELD_TYPE = "type";
    public static final String NAME_FIELD_DESCRIPTION = "description";
    public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
    public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";

    /**
     * Generated on create and handed to the pager; it is separate from idScreen.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = NAME_FIELD_ID, dataType = DataType.STRING)
    private String idScreen;
    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
    private TextOptions description;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBgDescription;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBgDescription;

    public Screen() {}

    /**
     * Leaves the description and the background unset; they stay null in the row unless they are
     * set before the screen is created.
     */
    public Screen(String idScreen, String type) {
        this.idScreen = idScreen;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getScreenId() {
        return idScreen;
    }

    public String getType() {
        return type;
    }

    public void setDescription(TextOptions description) {
        this.description = description;
    }

    /**
     * Returns null when no description is linked. Otherwise it is reloaded by id, because the
     * foreign field carries only the id.
     */
    public TextOptions getTextDescription() throws SQLException {
        if (description == null) {
            return null;
        }
        // Requires the helper that the Application set up, since the lookup goes through
        // HelperFactory.
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(description.getID());
    }

    /**
     * The description's background: type "image" with a mipmap name, or "color" with a
     * Color.parseColor string.
     */
    public void setBgDescription(String type, String value) {
        this.typeBgDescription = type;
        this.valueBgDescription = value;
    }

    public String getTypeBgDescription() {
        return typeBgDescription;
    }

    public String getValueBgDescription() {
        return valueBgDescription;
    }
}
