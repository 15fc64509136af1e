/*
 * Keeps a static reference to the ORMLite helper obtained from OpenHelperManager, which counts its
 * users. releaseHelper gives that reference back and nulls the field, so getHelper returns null
 * before setHelper runs and after terminate.
 */
package doors.escape.game.db.factory;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import doors.escape.game.db.DatabaseHelper;

/**
 * Holds the app's one DatabaseHelper: the Application sets it up on start and releases it on
 * terminate; everything else reads through getHelper().
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
