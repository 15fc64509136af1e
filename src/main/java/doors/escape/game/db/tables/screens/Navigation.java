/*
 * Row with only a generated id that NavigationItem rows reference as their parent; the empty
 * constructor is for ORMLite.
 */
package doors.escape.game.db.tables.screens;

import com.j256.ormlite.field.DatabaseField;

/**
 * A navigation; its entries are the NavigationItem rows that point at it.
 */
public class Navigation {

    @DatabaseField(generatedId = true)
    private int id;

    public Navigation() {}
}
