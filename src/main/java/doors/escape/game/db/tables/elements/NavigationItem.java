/*
 * Maps one entry of a navigation menu to an ORMLite row: a target screen name, an optional image,
 * color and position, a foreign reference to its title options and one to the owning Navigation.
 * Callers create it with the navigation and screen, then fill the title and appearance through
 * setters.
 */
package doors.escape.game.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.options.TextOptions;
import doors.escape.game.db.tables.screens.Navigation;

import java.sql.SQLException;

public class NavigationItem {

    public final static String NAME_FIELD_ID = "navigation";
    public final static String NAME_FIELD_TITLE = "title";
    public final static String NAME_FIELD_SCREEN = "screen";

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
    private TextOptions title;
    @DatabaseField(columnName = NAME_FIELD_SCREEN, dataType = DataType.STRING)
    private String screen;
    @DatabaseField(columnName = NAME_FIELD_ID, foreign = true)
    private Navigation navigation;
    @DatabaseField(columnName = "image", dataType = DataType.STRING)
    private String image;
    @DatabaseField(columnName = "color", dataType = DataType.STRING)
    private String color;
    @DatabaseField(columnName = "position", dataType = DataType.STRING)
    private String position;

    public NavigationItem() {
    }

    public NavigationItem(Navigation navigation, String screen) {
        this.screen = screen;
        this.navigation = navigation;
    }

    public void setTitle(TextOptions title) {
        this.title = title;
    }

    /**
     * ORMLite loads a foreign field with only its id filled, so the full TextOptions is re-read by
     * that id on each call. The title must have been set or loaded, because a null title throws
     * NullPointerException.
     */
    public TextOptions getTitle() throws SQLException {
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(title.getID());
    }

    public String getScreen() {
        return screen;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
