/*
 * Holds one localized string as an ORMLite row: a text key, a flag marking the default entry, a
 * language code and the text itself. The no-arg constructor fills every string with an empty
 * string, so getText() on such an instance returns an empty string instead of null.
 */
package doors.escape.game.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class Text{

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = "textID", dataType = DataType.STRING)
    private String textID;
    @DatabaseField(columnName = "default", dataType = DataType.BOOLEAN)
    private boolean isDefault;
    @DatabaseField(columnName = "language", dataType = DataType.STRING)
    private String language;
    @DatabaseField(columnName = "text", dataType = DataType.STRING)
    private String text;

    public Text() {
        textID = "";
        isDefault = false;
        language = "";
        text = "";
    }

    public Text(String textID, boolean isDefault, String language, String text) {
        this.textID = textID;
        this.isDefault = isDefault;
        this.language = language;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
