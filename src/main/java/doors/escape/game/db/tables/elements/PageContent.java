/*
 * Adds a foreign "screen" column to the shared content columns, so each row belongs to one Screen;
 * the full constructor sets it after passing the rest to Content.
 */
package doors.escape.game.db.tables.elements;

import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.tables.screens.Screen;

public class PageContent extends Content {

    public static final String NAME_FIELD_ID = "screen";

    @DatabaseField(columnName = NAME_FIELD_ID, foreign = true)
    private Screen screen;

    public PageContent() {}

    public PageContent(Screen screen, String type, String value, String font,
                       String color, int size, String style) {
        super(type, value, font, color, size, style);
        this.screen = screen;
    }
}
