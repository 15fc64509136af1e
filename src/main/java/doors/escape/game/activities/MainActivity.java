/*
 * Hosts one fragment at a time in R.id.container and picks its kind from the content database.
 * changeFragment looks the tag up as a screen, falls back to a tab, and handles feeds as a special
 * case. openScreen is the thin entry point the fragments reach through the listener interfaces. On
 * a fresh start the first stored screen opens without a back-stack entry. The options menu is
 * built from the navigation items, with each list index used as the menu id. onOptionsItemSelected
 * maps that id back to a screen, or, one past the last index, to the privacy policy page.
 */
package doors.escape.game.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import doors.escape.game.R;
import doors.escape.game.db.DatabaseHelper;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.elements.NavigationItem;
import doors.escape.game.db.tables.screens.Screen;
import doors.escape.game.fragmets.ListFragment;
import doors.escape.game.fragmets.PagerFragment;
import doors.escape.game.fragmets.RssFragment;
import doors.escape.game.interfaces.FragmentListener;
import doors.escape.game.interfaces.NavigationListener;
import doors.escape.game.utils.htmls.PrivatePolicy;

import java.sql.SQLException;
import java.util.List;

/**
 * The launcher: shows one screen of the content database at a time, opens the first screen on a
 * fresh start and lists the navigation items and the privacy policy in its options menu.
 */
public class MainActivity extends AppCompatActivity implements FragmentListener, NavigationListener {

    /**
     * Filled by onCreateOptionsMenu and null until the menu is first built; onOptionsItemSelected
     * checks for that before indexing it.
     */
    private List<NavigationItem> navigationItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a configuration change the fragment manager brings back the shown screen.
        if (savedInstanceState == null) {
            try {
                // Takes the first row the screen DAO returns as the home screen, and the false
                // flag keeps it off the back stack.
                openScreen(HelperFactory.getHelper().getScreenDao().getAllScreens().get(0).getScreenId(), false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty tag with the title "rss" shows the feed whose link is the subtitle. Any other tag
     * names a screen, or else a tab whose items are listed.
     */
    @Override
    public void changeFragment(String tag, boolean addToBackStack, String title, String subtitle) {
        Fragment fragment;
        try {
            if (TextUtils.isEmpty(tag) && "rss".equals(title)) {
                fragment = RssFragment.newInstance(subtitle);
            } else {
                DatabaseHelper helper = HelperFactory.getHelper();
                Screen screen = helper.getScreenDao().getScreen(tag);
                if (screen == null) {
                    // A tag that matches no screen is passed on as a tab id, so a list tag such as
                    // "main_list" opens a list for that tab.
                    fragment = ListFragment.newInstance(helper.getTabItemDao().getTab(tag), this);
                } else if ("pager".equals(screen.getType())) {
                    // Pager screens are passed by their generated row id, not by the idScreen
                    // string that was looked up.
                    fragment = PagerFragment.newInstance(screen.getId(), this);
                } else {
                    fragment = ListFragment.newInstance(screen, this);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // On a database error nothing is replaced and the action bar keeps its current title.
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        // The tag becomes the back-stack entry's name; menu navigation passes true and the start
        // screen passes false.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Empty strings, which openScreen always passes, leave the current title and subtitle
            // in place instead of blanking them.
            if (!TextUtils.isEmpty(title)) {
                actionBar.setTitle(title);
            }
            if (!TextUtils.isEmpty(subtitle)) {
                actionBar.setSubtitle(subtitle);
            }
        }
    }

    @Override
    public void openScreen(String tag, boolean addToBackStack) {
        changeFragment(tag, addToBackStack, "", "");
    }

    /**
     * One item per navigation item, its index as id, then the privacy policy.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            navigationItems = HelperFactory.getHelper().getNavigationItemDao().getAllNavigationItems();
            for (int i = 0; i < navigationItems.size(); i++) {
                menu.add(Menu.NONE, i, i, navigationItems.get(i).getTitle().getText().getText());
            }
            // The privacy entry's id equals the list size, for example 2 with two navigation
            // items, so it never clashes with an item index.
            menu.add(Menu.NONE, navigationItems.size(), navigationItems.size(), R.string.privacy_policy);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Ids above the list size belong to other menu items and go to the default handling, as
        // does everything before the menu is built.
        if (navigationItems == null || id < 0 || id > navigationItems.size()) {
            return super.onOptionsItemSelected(item);
        }
        // With the items Home and Guide, id 1 opens the "guide" screen and id 2 opens the policy
        // page.
        if (id < navigationItems.size()) {
            openScreen(navigationItems.get(id).getScreen(), true);
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            // The whole policy HTML travels in the intent extra that WebActivity reads.
            intent.putExtra("html", PrivatePolicy.getText(this));
            startActivity(intent);
        }
        return true;
    }
}
