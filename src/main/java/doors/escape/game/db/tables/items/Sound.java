/*
 * Stores a sound as an ORMLite row with a string id, a value and a title key, and resolves that
 * key into localized Text on read. getTitle looks up the device language through the helper's text
 * DAO, falls back to the default text, and finally wraps the key itself, so it never returns null.
 */
package doors.escape.game.db.tables.items;

import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.factory.HelperFactory;

import java.sql.SQLException;
import java.util.Locale;

public class Sound {

    public final static String NAME_FIELD_ID = "idSound";
    public final static String NAME_FIELD_TITLE = "title";
    public final static String NAME_FIELD_VALUE = "value";

    @DatabaseField(generatedId = true)
    private int Id;
    /**
     * No dataType is given, so ORMLite picks the column type from the String field.
     */
    @DatabaseField(columnName = NAME_FIELD_ID)
    private String idSound;
    @DatabaseField(columnName = NAME_FIELD_VALUE)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_TITLE)
    private String title;

    public Sound() {}

    public Sound(String idSound, String value,
                 String title) {
        this.idSound = idSound;
        this.value = value;
        this.title = title;
    }

    public String getSoundId() {
        return idSound;
    }

    public void setSoundId(String id) {
        idSound = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Text getTitle() {
        Text text = null;
        try {
            text = HelperFactory.getHelper().getTextDAO().
                    getTextByLanguage(title, Locale.getDefault().getLanguage());
        } catch (SQLException e) {
            // The failure is only printed; text stays null and the default lookup runs next.
            e.printStackTrace();
        }
        if (text == null) {
            try {
                text = HelperFactory.getHelper().getTextDAO().getDefaultText(title);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (text == null) {
                text = new Text("", false, "", title);
            }
        }
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
