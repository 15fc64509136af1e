/*
 * Robolectric tests for the content database reached through HelperFactory. They cover text lookup
 * by locale, the row counts of a fresh database and after an upgrade, lookups by key and by owner
 * id, and reuse after close. Text resolution reads Locale.getDefault(), which is JVM-wide, so the
 * locale is restored after each test.
 */
package doors.escape.game.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import doors.escape.game.db.dao.ScreenDAO;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.db.tables.items.Image;
import doors.escape.game.db.tables.items.Video;
import doors.escape.game.db.tables.options.TextOptions;
import doors.escape.game.db.tables.screens.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Locale locale = Locale.getDefault();
    private final DatabaseHelper helper = HelperFactory.getHelper();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static List<String> tabIds(List<TabItem> tabs) {
        List<String> ids = new ArrayList<String>();
        for (TabItem tab : tabs) {
            ids.add(tab.getIdTabItem());
        }
        return ids;
    }

    /**
     * One count per table in a fixed order; the expected list in the upgrade test follows this
     * same order.
     */
    private List<Long> rowCounts() throws SQLException {
        return Arrays.asList(helper.getScreenDao().countOf(), helper.getTabItemDao().countOf(),
                helper.getVideoDao().countOf(), helper.getSoundDao().countOf(), helper.getNavigationDao().countOf(),
                helper.getNavigationItemDao().countOf(), helper.getTextOptionsDao().countOf(),
                helper.getTextDAO().countOf(), helper.getImageDao().countOf(), helper.getPageContentDao().countOf(),
                helper.getTabContentsDao().countOf());
    }

    @Test
    public void textsResolveInTheDeviceLanguageThenAsTheDefaultThenAsTheKey() throws SQLException {
        Screen main = helper.getScreenDao().getScreen("main");
        TabItem doors = helper.getTabItemDao().getTab("main_list");

        Locale.setDefault(Locale.GERMAN);
        // Under German, the description and the page content resolve to German text, while the tab
        // name has no German entry and falls back to its default.
        assertEquals("Finde den Weg hinaus, Tür um Tür.", main.getTextDescription().getText().getText());
        assertEquals("Finde den Weg hinaus, Tür um Tür.",
                helper.getPageContentDao().getPageContents(main.getId()).get(0).getValue().getText());
        assertEquals("Doors", doors.getName().getText());
        assertEquals("Theme one", helper.getSoundDao().getSound("sound_1").getTitle().getText());

        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Find the way out, one door at a time.", main.getTextDescription().getText().getText());
        // setName only changes the object in memory; a key with no text resolves to the key
        // itself.
        doors.setName("no_such_text");
        assertEquals("no_such_text", doors.getName().getText());
    }

    @Test
    public void aFreshDatabaseHoldsTheContentAndAnUpgradeRefillsIt() throws SQLException {
        List<Long> expected = Arrays.asList(2L, 15L, 2L, 2L, 1L, 2L, 5L, 22L, 2L, 1L, 1L);
        assertEquals(expected, rowCounts());

        // Upgrading from version 1 to 2 must leave the same counts, so the upgrade replaces the
        // content rather than adding a second copy of it.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);

        assertEquals(expected, rowCounts());
        assertEquals("pager", helper.getScreenDao().getScreen("guide").getType());
    }

    @Test
    public void lookUpsReturnTheMatchingRows() throws SQLException {
        Screen main = helper.getScreenDao().getScreen("main");
        Screen guide = helper.getScreenDao().getScreen("guide");
        assertEquals("list", main.getType());

        List<TabItem> tabs = helper.getTabItemDao().getTabsFromScreen(guide.getId());
        // Tabs come back in screen order. Index 0 is the list tab; index 1 is the feed tab, which
        // has no nested items and no images.
        assertEquals(Arrays.asList("guide_list", "guide_rss", "guide_video"), tabIds(tabs));
        assertEquals(Arrays.asList("guide_list_site", "guide_list_main"), tabIds(tabs.get(0).getItems()));
        assertEquals(Arrays.asList("main_list_guide", "main_list_sound"),
                tabIds(helper.getTabItemDao().getTab("main_list").getItems()));
        assertEquals(0, tabs.get(1).getItems().size());

        Video video = helper.getVideoDao().getVideo("video_youtube");
        assertEquals("https://www.youtube.com/watch?v=M7lc1UVf-VE", video.getValue());
        assertEquals("Walkthrough", video.getTitle().getText().getText());
        assertEquals("sounds/sound_2.wav", helper.getSoundDao().getSound("sound_2").getValue());

        // The options are looked up by the id that the description text carries.
        TextOptions description = helper.getTextOptionsDao().getTextOptions(main.getTextDescription().getID());
        assertEquals("#FFFFFF", description.getColor());
        assertEquals("fonts/NotoMono-Regular.ttf", description.getFont());

        List<Image> screenImages = helper.getImageDao().getImagesFromScreen(main.getId());
        assertEquals(1, screenImages.size());
        assertEquals("main_image", screenImages.get(0).getName());
        int doors = helper.getTabItemDao().getTab("main_list").getId();
        assertEquals("doors_image", helper.getImageDao().getImagesFromTab(doors).get(0).getName());
        assertEquals(0, helper.getImageDao().getImagesFromTab(tabs.get(1).getId()).size());
    }

    @Test
    public void closeDropsTheDaosAndTheNextOneWorks() throws SQLException {
        ScreenDAO before = helper.getScreenDao();

        // close drops the cached DAOs; the next getter builds a new one that still works and sees
        // both screens.
        helper.close();

        ScreenDAO after = helper.getScreenDao();
        assertNotSame(before, after);
        assertEquals(2, after.getAllScreens().size());
    }
}
