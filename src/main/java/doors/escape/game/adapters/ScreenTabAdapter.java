/*
 * Supplies the pages of a ViewPager from a list of tab items. Each page's fragment is built on
 * demand according to the tab's type and titled with the tab's resolved name. Only list pages are
 * given the FragmentListener passed in.
 */
package doors.escape.game.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.fragmets.ListFragment;
import doors.escape.game.fragmets.RssFragment;
import doors.escape.game.fragmets.VideoFragment;
import doors.escape.game.interfaces.FragmentListener;

import java.util.List;

/**
 * One page per tab, titled with the tab's name: a feed for "rss", a video for "video", and the
 * tab's own list otherwise.
 */
public class ScreenTabAdapter extends FragmentPagerAdapter {

    private final List<TabItem> tabs;
    private final FragmentListener listener;

    public ScreenTabAdapter(FragmentManager fragmentManager, List<TabItem> tabs, FragmentListener listener) {
        super(fragmentManager);
        this.tabs = tabs;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        TabItem tab = tabs.get(position);
        // The type comparison is case-sensitive and null-safe, so any type other than "rss" or
        // "video", including null, falls through to a list page.
        if ("rss".equals(tab.getType())) {
            return RssFragment.newInstance(tab);
        } else if ("video".equals(tab.getType())) {
            return VideoFragment.newInstance(tab);
        }
        return ListFragment.newInstance(tab, listener);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName().getText();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
