/*
 * Seeds the tables with the app's built-in content in one pass. This covers the main list screen
 * with its nested tabs and media, the guide pager screen, two videos, two sounds, the navigation,
 * and the English texts plus one German translation. Rows refer to each other by string keys: a
 * tab's value names a screen id, a video id, a sound id, a feed or a page, and text keys are
 * matched against Text rows. Each row that others point at is created first, because ORMLite's
 * create fills the generated id into the same object.
 */
package doors.escape.game.db;

import doors.escape.game.db.tables.elements.NavigationItem;
import doors.escape.game.db.tables.elements.PageContent;
import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.db.tables.elements.TabItemContent;
import doors.escape.game.db.tables.items.Image;
import doors.escape.game.db.tables.items.Sound;
import doors.escape.game.db.tables.items.Text;
import doors.escape.game.db.tables.items.Video;
import doors.escape.game.db.tables.options.TextOptions;
import doors.escape.game.db.tables.screens.Navigation;
import doors.escape.game.db.tables.screens.Screen;

import java.sql.SQLException;

/**
 * The content the app ships: its screens, tabs, media, navigation and texts, written through the
 * helper's DAOs into freshly created tables.
 */
public class DatabaseContent {

    /**
     * Asset path of the font shared by the main screen's description and text contents.
     */
    private static final String FONT = "fonts/NotoMono-Regular.ttf";
    private static final String FEED = "https://android-developers.googleblog.com/feeds/posts/default?alt=rss";
    private static final String SITE = "https://www.android.com";

    /**
     * The helper whose DAOs receive every row; each instance serves a single fill.
     */
    private final DatabaseHelper helper;

    private DatabaseContent(DatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Each call adds a full set of rows, because nothing here checks for rows that already exist.
     */
    public static void fill(DatabaseHelper helper) throws SQLException {
        new DatabaseContent(helper).fill();
    }

    private void fill() throws SQLException {
        Screen main = new Screen("main", "list");
        // The description's TextOptions row is created inside textOptions before the screen, so
        // the screen's foreign column gets its id.
        main.setDescription(textOptions("main_description", "#FFFFFF", FONT));
        main.setBgDescription("color", "#3F51B5");
        // The screen must be stored before any tab refers to it.
        helper.getScreenDao().create(main);
        // This tab is itself a parent: its value repeats its own id, and the two items created
        // next are its children.
        TabItem doors = tab(main, "main_list", "list", "tab_list", "main_list");
        // A "screen" item's value is an idScreen, here the guide screen created further down, and
        // an "audio" item's value is a Sound id.
        tab(doors, "main_list_guide", "screen", "item_guide_screen", "guide");
        tab(doors, "main_list_sound", "audio", "item_second_sound", "sound_2");
        tab(main, "main_rss", "rss", "item_rss", FEED);
        tab(main, "main_youtube", "video", "item_youtube", "video_youtube");
        tab(main, "main_mp4", "video", "item_mp4", "video_mp4");
        tab(main, "main_audio", "audio", "item_audio", "sound_1");
        tab(main, "main_url", "url", "item_url", SITE);
        // An "html" tab carries its page inline as its value rather than as a key.
        tab(main, "main_html", "html", "item_html",
                "<html><body><h1>Doors Escape Game</h1><p>Every room hides a key.</p></body></html>");
        tab(main, "main_guide", "screen", "item_guide", "guide");
        // Content rows name their text by key and carry colour, font and size, here 18 for the
        // description and 16 for the tab.
        helper.getPageContentDao().create(new PageContent(main, "text", "main_description", FONT, "#FFFFFF", 18, null));
        helper.getTabContentsDao().create(new TabItemContent(doors, "text", "tab_list", FONT, "#000000", 16, null));
        helper.getImageDao().create(new Image(main, "main_image"));
        helper.getImageDao().create(new Image(doors, "doors_image"));

        Screen guide = new Screen("guide", "pager");
        helper.getScreenDao().create(guide);
        TabItem hints = tab(guide, "guide_list", "list", "tab_guide_list", "guide_list");
        tab(hints, "guide_list_site", "url", "item_url", SITE);
        tab(hints, "guide_list_main", "screen", "item_main", "main");
        // Built directly rather than through tab(), so the background can be set before the row is
        // stored and its columns are written with it.
        TabItem news = new TabItem(guide, "guide_rss", "rss", "tab_news", FEED, null, null);
        news.setBg("color", "#E8F5E9");
        helper.getTabItemDao().create(news);
        TabItem video = new TabItem(guide, "guide_video", "video", "tab_video", "video_youtube", null, null);
        video.setBg("image", "tab_background");
        helper.getTabItemDao().create(video);

        // The id matches the value of the "video" tabs; its title and description options are
        // created first so the foreign columns get their ids.
        Video youtube = new Video("video_youtube", "https://www.youtube.com/watch?v=M7lc1UVf-VE");
        youtube.setTitle(textOptions("video_title", "#212121", null));
        youtube.setDescription(textOptions("video_description", "#616161", null));
        helper.getVideoDao().create(youtube);
        helper.getVideoDao().create(new Video("video_mp4", "https://www.example.com/videos/trailer.mp4"));

        // The first argument is the id that "audio" tabs carry, and the last is a text key listed
        // below.
        helper.getSoundDao().create(new Sound("sound_1", "sounds/sound_1.wav", "sound_1_title"));
        helper.getSoundDao().create(new Sound("sound_2", "sounds/sound_2.wav", "sound_2_title"));

        Navigation navigation = new Navigation();
        // Stored first so that each navigation item's foreign column can point at it.
        helper.getNavigationDao().create(navigation);
        navigationItem(navigation, "main", "nav_main");
        navigationItem(navigation, "guide", "nav_guide");

        // Each pair is a text key and its English text; a key used above with no entry here
        // resolves to the key itself.
        String[][] texts = {
                {"main_description", "Find the way out, one door at a time."},
                {"tab_list", "Doors"},
                {"item_guide_screen", "Open the guide"},
                {"item_second_sound", "Second theme"},
                {"item_rss", "News"},
                {"item_youtube", "Walkthrough video"},
                {"item_mp4", "Trailer"},
                {"item_audio", "Theme music"},
                {"item_url", "Website"},
                {"item_html", "About"},
                {"item_guide", "Guide"},
                {"item_main", "Back home"},
                {"tab_guide_list", "Hints"},
                {"tab_news", "News"},
                {"tab_video", "Video"},
                {"video_title", "Walkthrough"},
                {"video_description", "All the doors, opened one by one."},
                {"sound_1_title", "Theme one"},
                {"sound_2_title", "Theme two"},
                {"nav_main", "Home"},
                {"nav_guide", "Guide"},
        };
        for (String[] text : texts) {
            // Every English row has the flag set to true, and the single German row below has it
            // set to false.
            helper.getTextDAO().create(new Text(text[0], true, "en", text[1]));
        }
        helper.getTextDAO().create(new Text("main_description", false, "de", "Finde den Weg hinaus, Tür um Tür."));
    }

    /**
     * Creates the options row at once, so it has an id before any screen, video or navigation item
     * links to it.
     */
    private TextOptions textOptions(String text, String color, String font) throws SQLException {
        TextOptions options = new TextOptions(text, color, font);
        helper.getTextOptionsDao().create(options);
        return options;
    }

    private TabItem tab(Screen screen, String id, String type, String name, String value) throws SQLException {
        TabItem tab = new TabItem(screen, id, type, name, value, null, null);
        helper.getTabItemDao().create(tab);
        return tab;
    }

    /**
     * Same as the screen overload, but the new tab is nested under a parent tab.
     */
    private TabItem tab(TabItem parent, String id, String type, String name, String value) throws SQLException {
        TabItem tab = new TabItem(parent, id, type, name, value, null, null);
        helper.getTabItemDao().create(tab);
        return tab;
    }

    private void navigationItem(Navigation navigation, String screen, String title) throws SQLException {
        NavigationItem item = new NavigationItem(navigation, screen);
        // Navigation titles leave colour and font null, so only their text key is set.
        item.setTitle(textOptions(title, null, null));
        helper.getNavigationItemDao().create(item);
    }
}
