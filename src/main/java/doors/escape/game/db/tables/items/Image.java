/*
 * Records an image name as an ORMLite row owned by either a TabItem or a Screen through two
 * foreign columns. Each constructor sets exactly one owner and leaves the other null, so a row
 * built by them links to one parent only.
 */
package doors.escape.game.db.tables.items;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.db.tables.screens.Screen;

public class Image {

    public static final String NAME_FIELD_NAME = "name";
    /**
     * Names the column that holds the owning TabItem.
     */
    public static final String NAME_FIELD_ID = "TabItem";
    public static final String NAME_FIELD_SCREEN = "Screen";

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_NAME, dataType = DataType.STRING)
    private String name;
    @DatabaseField(columnName = NAME_FIELD_ID, foreign = true)
    private TabItem tabItem;
    @DatabaseField(columnName = NAME_FIELD_SCREEN, foreign = true)
    private Screen screen;

    public Image() {}

    public Image(TabItem item, String name) {
        this.tabItem = item;
        this.name = name;
    }

    public Image(Screen screen, String name) {
        this.screen = screen;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
