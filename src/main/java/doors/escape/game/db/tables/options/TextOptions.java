/*
 * Stores a text key together with its display colour and font, reusing Content's column names for
 * those two fields. Reading the text builds a throwaway "text" Content from the stored values and
 * lets it resolve the key, so the language rules stay in one place.
 */
package doors.escape.game.db.tables.options;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.tables.elements.Content;
import doors.escape.game.db.tables.items.Text;

/**
 * A text key with the colour (a Color.parseColor string) and font (an asset path) it shows in.
 */
public class TextOptions {

    public static final String NAME_FIELD_ID = "id";
    public static final String NAME_FIELD_TEXT = "text";

    /**
     * Generated on create; Screen.getTextDescription reloads the row by this id.
     */
    @DatabaseField(generatedId = true, columnName = NAME_FIELD_ID)
    private int id;
    @DatabaseField(columnName = NAME_FIELD_TEXT, dataType = DataType.STRING)
    private String text;
    @DatabaseField(columnName = Content.NAME_FIELD_COLOR, dataType = DataType.STRING)
    private String color;
    @DatabaseField(columnName = Content.NAME_FIELD_FONT, dataType = DataType.STRING)
    private String font;

    /**
     * Needed by ORMLite to build rows when reading.
     */
    public TextOptions() {}

    public TextOptions(String text, String color, String font) {
        this.text = text;
        this.color = color;
        this.font = font;
    }

    public int getID() {
        return id;
    }

    /**
     * The text key resolved as a "text" Content resolves it: device language, then the default
     * text, then the key itself.
     */
    public Text getText() {
        return new Content("text", text, font, color, 0, null).getValue();
    }

    public String getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }
}
