/*
 * Maps a button style row with a generated id and a string styleID; the public constant gives
 * queries the column name to filter on.
 */
package doors.escape.game.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * A button style, looked up by its styleID.
 */
public class ButtonStyle {

    public static final String NAME_FIELD_STYLE_ID = "styleID";

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = NAME_FIELD_STYLE_ID, dataType = DataType.STRING)
    private String styleID;

    public ButtonStyle() {}
}
