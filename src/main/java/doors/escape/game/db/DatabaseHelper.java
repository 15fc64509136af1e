/*
 * Owns the app's SQLite file through ORMLite. On first open it creates thirteen entity tables and
 * then fills them through DatabaseContent; on a version change it drops and recreates them all.
 * Callers get typed DAOs from the get...Dao methods. Each DAO is built on first request against
 * the helper's connection source and reused until close() clears the cache. Any SQLException
 * during creation or upgrade is logged and rethrown unchecked, so opening the database fails
 * rather than carrying on with partial tables.
 */
package doors.escape.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import doors.escape.game.db.dao.ButtonStyleDAO;
import doors.escape.game.db.dao.GlobalOptionsDAO;
import doors.escape.game.db.dao.ImageDAO;
import doors.escape.game.db.dao.NavigationDAO;
import doors.escape.game.db.dao.NavigationItemDAO;
import doors.escape.game.db.dao.PageContentDAO;
import doors.escape.game.db.dao.ScreenDAO;
import doors.escape.game.db.dao.SoundDAO;
import doors.escape.game.db.dao.TabContentDAO;
import doors.escape.game.db.dao.TabItemDAO;
import doors.escape.game.db.dao.TextDAO;
import doors.escape.game.db.dao.TextOptionsDAO;
import doors.escape.game.db.dao.VideoDAO;
import doors.escape.game.db.tables.elements.NavigationItem;
import doors.escape.game.db.tables.elements.PageContent;
import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.db.tables.elements.TabItemContent;
import doors.escape.game.db.tables.items.Image;
import doors.escape.game.db.tables.items.Sound;
import doors.escape.game.db.tables.items.Text;
import doors.escape.game.db.tables.items.Video;
import doors.escape.game.db.tables.options.ButtonStyle;
import doors.escape.game.db.tables.options.GlobalOptions;
import doors.escape.game.db.tables.options.TextOptions;
import doors.escape.game.db.tables.screens.Navigation;
import doors.escape.game.db.tables.screens.Screen;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name in the app's private database storage; renaming it makes Android open a new, empty
     * file and run onCreate again, while the old file stays on disk.
     */
    private static final String DATABASE_NAME = "database.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it, e.g. from 1
     * to 2, makes existing installs run onUpgrade(db, cs, 1, 2), which here wipes and rebuilds
     * every table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Cached DAOs, one per entity; each starts null, is built by its getter on first use and is
     * reset to null by close().
     */
    private ButtonStyleDAO buttonStyleDAO;
    private GlobalOptionsDAO globalOptionsDao;
    private ImageDAO imageDao;
    private NavigationDAO navigationDao;
    private NavigationItemDAO navigationItemDao;
    private PageContentDAO contentDao = null;
    private ScreenDAO screenDao;
    private SoundDAO soundDao;
    private TabContentDAO tabContentDao;
    private TabItemDAO tabDao = null;
    private TextDAO textDAO;
    private TextOptionsDAO textOptionsDao;
    private VideoDAO videoDao;

    /**
     * The null cursor factory selects SQLite's default cursor, and DATABASE_VERSION decides
     * whether onCreate or onUpgrade runs when the file is opened.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Android calls this when the database file does not exist yet, and SQLiteOpenHelper runs it
     * inside a transaction. If any step throws, the version is not recorded, so the next open
     * tries onCreate again from scratch.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Sound.class);
            TableUtils.createTable(connectionSource, Video.class);
            TableUtils.createTable(connectionSource, PageContent.class);
            TableUtils.createTable(connectionSource, Navigation.class);
            TableUtils.createTable(connectionSource, NavigationItem.class);
            TableUtils.createTable(connectionSource, Screen.class);
            TableUtils.createTable(connectionSource, TextOptions.class);
            TableUtils.createTable(connectionSource, GlobalOptions.class);
            TableUtils.createTable(connectionSource, TabItem.class);
            TableUtils.createTable(connectionSource, TabItemContent.class);
            TableUtils.createTable(connectionSource, Image.class);
            TableUtils.createTable(connectionSource, ButtonStyle.class);
            TableUtils.createTable(connectionSource, Text.class);
            // Seeding runs last, with this helper passed in, so every table exists by then.
            // createTable, unlike createTableIfNotExists, throws if a table already exists, which
            // is why onUpgrade drops every table before calling onCreate.
            DatabaseContent.fill(this);
        } catch (SQLException e) {
            Log.e(TAG, "error creating DB " + DATABASE_NAME);
            // The checked SQLException is rethrown unchecked because the overridden signature
            // cannot declare it; the log names only the file, and the cause travels inside the
            // exception.
            throw new RuntimeException(e);
        }
    }


    /**
     * Keeps no data across versions: every table is dropped and onCreate rebuilds and reseeds
     * them, so any rows written at runtime are lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            // The true flag makes dropTable ignore errors, so a table missing from an older file
            // does not stop the sequence. The drop order differs from the create order; when an
            // entity is added, both lists need it, or onCreate fails on a table that still exists.
            TableUtils.dropTable(connectionSource, TabItem.class, true);
            TableUtils.dropTable(connectionSource, PageContent.class, true);
            TableUtils.dropTable(connectionSource, Navigation.class, true);
            TableUtils.dropTable(connectionSource, NavigationItem.class, true);
            TableUtils.dropTable(connectionSource, Screen.class, true);
            TableUtils.dropTable(connectionSource, Sound.class, true);
            TableUtils.dropTable(connectionSource, TabItemContent.class, true);
            TableUtils.dropTable(connectionSource, TextOptions.class, true);
            TableUtils.dropTable(connectionSource, Video.class, true);
            TableUtils.dropTable(connectionSource, GlobalOptions.class, true);
            TableUtils.dropTable(connectionSource, Image.class, true);
            TableUtils.dropTable(connectionSource, ButtonStyle.class, true);
            TableUtils.dropTable(connectionSource, Text.class, true);
            // Reuses onCreate on the same connection source, so the new schema gets the same seed
            // content as a first install.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "error upgrading db " + DATABASE_NAME + "from ver " + oldVer);
            throw new RuntimeException(e);
        }
    }

    /**
     * Every getter follows this lazy pattern: it builds the DAO on the first call against
     * getConnectionSource(), then returns that same instance until close() nulls it. Building can
     * throw SQLException, which callers must handle.
     */
    public ButtonStyleDAO getButtonStyleDao() throws SQLException {
        if (buttonStyleDAO == null) {
            buttonStyleDAO = new ButtonStyleDAO(getConnectionSource(), ButtonStyle.class);
        }
        return buttonStyleDAO;
    }

    public TabItemDAO getTabItemDao() throws SQLException {
        if (tabDao == null) {
            tabDao = new TabItemDAO(getConnectionSource(), TabItem.class);
        }

        return tabDao;
    }

    public PageContentDAO getPageContentDao() throws SQLException {
        if (contentDao == null) {
            contentDao = new PageContentDAO(getConnectionSource(), PageContent.class);
        }

        return contentDao;
    }

    public GlobalOptionsDAO getGlobalOptionsDao() throws SQLException {
        if (globalOptionsDao == null) {
            globalOptionsDao = new GlobalOptionsDAO(getConnectionSource(), GlobalOptions.class);
        }

        return globalOptionsDao;
    }

    public NavigationDAO getNavigationDao() throws SQLException {
        if (navigationDao == null) {
            navigationDao = new NavigationDAO(getConnectionSource(), Navigation.class);
        }

        return navigationDao;
    }

    public NavigationItemDAO getNavigationItemDao() throws SQLException {
        if (navigationItemDao == null) {
            navigationItemDao = new NavigationItemDAO(getConnectionSource(), NavigationItem.class);
        }

        return navigationItemDao;
    }

    public ScreenDAO getScreenDao() throws SQLException {
        if (screenDao == null) {
            screenDao = new ScreenDAO(getConnectionSource(), Screen.class);
        }

        return screenDao;
    }

    public SoundDAO getSoundDao() throws SQLException {
        if (soundDao == null) {
            soundDao = new SoundDAO(getConnectionSource(), Sound.class);
        }

        return soundDao;
    }

    public TabContentDAO getTabContentsDao() throws SQLException {
        if (tabContentDao == null) {
            tabContentDao = new TabContentDAO(getConnectionSource(), TabItemContent.class);
        }

        return tabContentDao;
    }

    public TextOptionsDAO getTextOptionsDao() throws SQLException {
        if (textOptionsDao == null) {
            textOptionsDao = new TextOptionsDAO(getConnectionSource(), TextOptions.class);
        }

        return textOptionsDao;
    }

    public VideoDAO getVideoDao() throws SQLException {
        if (videoDao == null) {
            videoDao = new VideoDAO(getConnectionSource(), Video.class);
        }

        return videoDao;
    }

    public ImageDAO getImageDao() throws SQLException {
        if (imageDao == null) {
            imageDao = new ImageDAO(getConnectionSource(), Image.class);
        }

        return imageDao;
    }

    public TextDAO getTextDAO() throws SQLException {
        if (textDAO == null) {
            textDAO = new TextDAO(getConnectionSource(), Text.class);
        }

        return textDAO;
    }

    /**
     * Closes the connection source first, then clears every cached DAO, so a later getter builds a
     * new one instead of returning a DAO tied to the closed source.
     */
    @Override
    public void close() {
        super.close();

        tabDao = null;
        tabContentDao = null;
        contentDao = null;
        globalOptionsDao = null;
        navigationDao = null;
        navigationItemDao = null;
        screenDao = null;
        soundDao = null;
        textOptionsDao = null;
        videoDao = null;
        imageDao = null;
        buttonStyleDAO = null;
        textDAO = null;
    }
}
