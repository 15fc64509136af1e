/*
 * ORMLite row holding only a generated id; the no-argument constructor lets the library create
 * instances.
 */
package doors.escape.game.db.tables.options;

import com.j256.ormlite.field.DatabaseField;

/**
 * App-wide options row.
 */
public class GlobalOptions {

    @DatabaseField(generatedId = true)
    private int id;

    public GlobalOptions() {}
}
