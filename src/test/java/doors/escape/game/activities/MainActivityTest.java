/*
 * Robolectric tests for the main activity's navigation: the first screen's content and styling,
 * the options menu, list and pager screens, Back, and keeping the shown screen when the activity
 * is recreated. All tests run offline so that the feed page starts no network load.
 */
package doors.escape.game.activities;

import static doors.escape.game.Screens.find;
import static doors.escape.game.Screens.findText;
import static doors.escape.game.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import doors.escape.game.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void offline() {
        // The guide's feed page loads nothing in these tests.
        Screens.setOnline(false);
    }

    /**
     * Collects the tab labels in tab order so they can be compared as one list.
     */
    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /**
     * Fills a RoboMenu through the activity's own onCreateOptionsMenu, which gives menu items
     * without a real action bar.
     */
    private static RoboMenu optionsMenu(MainActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void startShowsTheFirstScreenAndTheMenu() {
        MainActivity activity = Screens.startApp();

        TextView description = findText(activity, "Find the way out, one door at a time.");
        assertNotNull(description);
        // The description's white text, colored background and non-default typeface all come from
        // its stored text options, so a change to the content data shows up here.
        assertEquals(Color.WHITE, description.getCurrentTextColor());
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) description.getBackground()).getColor());
        assertFalse(Typeface.DEFAULT.equals(description.getTypeface()));
        for (String name : Arrays.asList("Doors", "News", "Walkthrough video", "Trailer", "Theme music",
                "Website", "About", "Guide")) {
            assertNotNull(name, findText(activity, name));
        }

        RoboMenu menu = optionsMenu(activity);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        // The order matters, because the navigation test below picks entries by index 1 and 2.
        assertEquals(Arrays.asList("Home", "Guide", "Privacy policy"), items);
    }

    @Test
    public void aListItemShowsItsNestedItems() {
        MainActivity activity = Screens.startApp();

        tap(activity, "Doors");

        assertNotNull(findText(activity, "Open the guide"));
        assertNotNull(findText(activity, "Second theme"));
        // The main screen's own items are gone once the nested list replaces it.
        assertNull(findText(activity, "Walkthrough video"));
    }

    @Test
    public void aScreenItemOpensThePagerAndBackReturns() {
        MainActivity activity = Screens.startApp();

        tap(activity, "Guide");

        assertEquals(Arrays.asList("Hints", "News", "Video"), tabTitles(find(activity, TabLayout.class)));
        assertNotNull(findText(activity, "Back home"));

        // Back pops the pager, and the main list reappears.
        activity.onBackPressed();
        Screens.idle();
        assertNull(find(activity, TabLayout.class));
        assertNotNull(findText(activity, "Walkthrough video"));
    }

    @Test
    public void navigationItemsOpenTheirScreensAndThePrivacyPolicy() {
        MainActivity activity = Screens.startApp();
        RoboMenu menu = optionsMenu(activity);

        // Index 1 is Guide; the item must report itself handled and show the pager.
        assertTrue(activity.onOptionsItemSelected(menu.getItem(1)));
        Screens.idle();
        assertNotNull(find(activity, TabLayout.class));

        assertTrue(activity.onOptionsItemSelected(menu.getItem(2)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        String html = intent.getStringExtra("html");
        // The policy HTML must contain one owner name, must not contain another, and must keep the
        // site host.
        assertTrue(html.contains("how Doors Escape Game Holdings, Inc."));
        assertFalse(html.contains("Acmesoft"));
        assertTrue(html.contains("www.acmesoft.example"));
    }

    @Test
    public void theShownScreenSurvivesRecreationAndStillActs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        tap(controller.get(), "Doors");

        // recreate() destroys and rebuilds the activity in the same controller; the nested list
        // must be shown again, not the main screen.
        MainActivity activity = controller.recreate().get();
        Screens.idle();
        assertNotNull(findText(activity, "Second theme"));
        assertNull(findText(activity, "Walkthrough video"));

        tap(activity, "Open the guide");
        find(activity, ViewPager.class).setCurrentItem(2);
        Screens.idle();
        // A second recreation, this time on the pager with the Video tab selected, must keep the
        // tabs and that tab's content.
        activity = controller.recreate().get();
        Screens.idle();
        assertEquals(Arrays.asList("Hints", "News", "Video"), tabTitles(find(activity, TabLayout.class)));
        assertNotNull(findText(activity, "Walkthrough"));

        // Two Back presses leave the pager and then the nested list; after one more recreation,
        // the main screen must still respond to a tap.
        activity.onBackPressed();
        activity.onBackPressed();
        Screens.idle();
        activity = controller.recreate().get();
        Screens.idle();
        tap(activity, "Guide");
        assertNotNull(find(activity, TabLayout.class));
    }
}
