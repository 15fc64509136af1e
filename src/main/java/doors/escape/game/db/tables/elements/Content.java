/*
 * Stores one styled piece of content (type, value, font, color, size, style) as an ORMLite row and
 * turns its value into displayable Text. When the type is "text", the value is a key that is
 * resolved through the helper's text DAO: first for the device language, then as the default text,
 * and finally used as literal text. Any other type wraps the value unchanged. The subclasses add
 * the foreign key that ties a row to its owner.
 */
package doors.escape.game.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.items.Text;

import java.sql.SQLException;
import java.util.Locale;

public class Content {

    public static final String NAME_FIELD_TYPE = "type";
    public static final String NAME_FIELD_VALUE = "value";
    public static final String NAME_FIELD_COLOR = "color";
    public static final String NAME_FIELD_SIZE = "size";
    public static final String NAME_FIELD_FONT = "font";

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING)
    private String type;
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_COLOR, dataType = DataType.STRING)
    private String color;
    @DatabaseField(columnName = NAME_FIELD_SIZE, dataType = DataType.INTEGER)
    private int size;
    @DatabaseField(columnName = NAME_FIELD_FONT, dataType = DataType.STRING)
    private String font;
    @DatabaseField(columnName = "style", dataType = DataType.STRING)
    private String style;

    public Content() {}

    /**
     * Arguments come in the order font, color, size, which differs from the field order, so
     * callers must match this signature and not the column layout.
     */
    public Content(String type, String value, String font, String color,
                   int size, String style) {
        this.type = type;
        this.value = value;
        this.color = color;
        this.size = size;
        this.font = font;
        this.style = style;
    }

    public int getId() {
        return Id;
    }

    public Text getValue() {
        // A null type throws NullPointerException here, so every row needs a type; the comparison
        // is exact and case-sensitive.
        if(type.equals("text")) {
            Text text = null;
            try {
                text = HelperFactory.getHelper().getTextDAO().
                        getTextByLanguage(value, Locale.getDefault().getLanguage());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A lookup that threw SQLException also ends up here with null, since the exception is
            // only printed.
            if(text == null) {
                try {
                    text = HelperFactory.getHelper().getTextDAO().getDefaultText(value);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // With no localized or default row, the key itself becomes the text: value
                // "menu_title" gives a Text whose getText() returns "menu_title".
                if(text == null)
                    text = new Text("", false, "", value);
            }
            return text;
        }
        else
            return new Text("", false, "", value);

    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public String getFont() {
        return font;
    }

    public String getType() {
        return type;
    }

    public String getStyle() {
        return style;
    }
}
