/*
 * Stores one tab entry as an ORMLite row on top of SimpleTable, with a string id, a localized name
 * key, a value, an icon, a style, a background type and value, and optional title and description
 * options. An entry either belongs to a Screen or nests under a parent TabItem through the
 * self-referencing tab_item column, which gives a tree of tabs. Readers resolve text lazily: the
 * name goes through the text DAO with language fallback, and the title and description are re-read
 * as TextOptions by id.
 */
package doors.escape.game.db.tables.elements;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.items.Text;
import doors.escape.game.db.tables.options.TextOptions;
import doors.escape.game.db.tables.screens.Screen;
import doors.escape.game.db.tables.simples.SimpleTable;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

public class TabItem extends SimpleTable {

    public final static String NAME_FIELD_TITLE_ID = "idTabItem";
    public final static String NAME_FIELD_VALUE = "value";
    public final static String NAME_FIELD_ICON = "icon";
    public static final String NAME_FIELD_NAME = "name";
    public static final String NAME_FIELD_DESCRIPTION = "description";
    public static final String NAME_FIELD_TITLE = "title";
    public static final String NAME_FIELD_TAB_ITEM = "tab_item";
    public static final String NAME_FIELD_BACKGROUND_TYPE = "background_type";
    public static final String NAME_FIELD_BACKGROUND_VALUE = "background_value";

    @DatabaseField(columnName = NAME_FIELD_NAME, dataType = DataType.STRING)
    private String name;
    /**
     * Caller-given string identifier, kept in its own column and separate from getId().
     */
    @DatabaseField(columnName = NAME_FIELD_TITLE_ID, dataType = DataType.STRING)
    private String idTabItem;
    @DatabaseField(columnName = NAME_FIELD_VALUE, dataType = DataType.STRING)
    private String value;
    @DatabaseField(columnName = NAME_FIELD_ICON, dataType = DataType.STRING)
    private String icon;
    @DatabaseField(columnName = "style", dataType = DataType.STRING)
    private String style;
    @DatabaseField(columnName = NAME_FIELD_TITLE, foreign = true)
    private TextOptions title;
    @DatabaseField(columnName = NAME_FIELD_DESCRIPTION, foreign = true)
    private TextOptions description;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_TYPE, dataType = DataType.STRING)
    private String typeBg;
    @DatabaseField(columnName = NAME_FIELD_BACKGROUND_VALUE, dataType = DataType.STRING)
    private String valueBg;
    /**
     * Parent entry for nested items; it stays null for items built with the Screen constructor.
     */
    @DatabaseField(columnName = NAME_FIELD_TAB_ITEM, foreign = true)
    private TabItem tabItem;

    public TabItem() {}

    public TabItem(Screen screen, String idTab,
                   String type, String name, String value, String icon, String style) {
        super(screen, type);
        this.name = name;
        this.idTabItem = idTab;
        this.value = value;
        this.icon = icon;
        this.style = style;
    }

    public TabItem(TabItem tabItem, String idTab,
                   String type, String name, String value, String icon, String style) {
        // A nested item passes a null screen, so its only owner is the parent set below.
        super(null, type);
        this.name = name;
        this.idTabItem = idTab;
        this.value = value;
        this.icon = icon;
        this.style = style;
        this.tabItem = tabItem;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Resolves the name key the same way Content.getValue does: device language first, then the
     * default text, then the key itself as literal text. SQLExceptions are printed and treated as
     * not found.
     */
    public Text getName() {
        Text text = null;
        try {
            text = HelperFactory.getHelper().getTextDAO().
                    getTextByLanguage(name, Locale.getDefault().getLanguage());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (text == null) {
            try {
                text = HelperFactory.getHelper().getTextDAO().getDefaultText(name);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (text == null)
                text = new Text("", false, "", name);
        }
        return text;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdTabItem() {
        return idTabItem;
    }

    public String getIcon() {
        return icon;
    }

    public TextOptions getTitle() throws SQLException {
        // The title is optional here, so a missing title yields null without any lookup. Otherwise
        // the full options are re-read by id, since ORMLite fills only the id of a foreign field.
        if(title == null) {
            return null;
        }
        else {
            return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(title.getID());
        }
    }

    public void setTitle(TextOptions title) {
        this.title = title;
    }

    public TextOptions getDescription() throws SQLException {
        if(description == null) {
            return null;
        }
        else {
            return HelperFactory.getHelper().getTextOptionsDao().getTextOptions(description.getID());
        }
    }

    public void setDescription(TextOptions description) {
        this.description = description;
    }

    public String getTypeBg() {
        return typeBg;
    }

    /**
     * Type and value are set together so the two background columns stay paired.
     */
    public void setBg(String type, String value) {
        this.typeBg = type;
        this.valueBg = value;
    }

    public String getValueBg() {
        return valueBg;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Passes this row's id to the tab item DAO, and each call runs a fresh query.
     */
    public List<TabItem> getItems() throws SQLException {
        return HelperFactory.getHelper().getTabItemDao().getItemsFromTab(getId());
    }
}
