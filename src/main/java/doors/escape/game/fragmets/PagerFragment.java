/*
 * Shows the tabs of one screen as swipeable pages, with a TabLayout strip kept in step with them.
 * The screen's numeric id is the only saved state. The tab rows are queried again from the
 * database each time the view is created. Page fragments come from ScreenTabAdapter through the
 * child fragment manager, which also receives the listener given to the constructor.
 */
package doors.escape.game.fragmets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import doors.escape.game.R;
import doors.escape.game.adapters.ScreenTabAdapter;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.interfaces.FragmentListener;

import java.sql.SQLException;
import java.util.List;

public class PagerFragment extends Fragment {
    private FragmentListener listener;
    /**
     * Stays 0 when built through the no-argument constructor with no saved bundle, and the tab
     * query then runs with id 0.
     */
    private int screenID = 0;
    private static final String TAG_TAB_ID = "tabId";

    public PagerFragment() {
    }

    @SuppressLint("ValidFragment")
    public PagerFragment(int id, FragmentListener listener) {
        this.screenID = id;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG_TAB_ID, screenID);
    }

    public static PagerFragment newInstance(int screenID, FragmentListener listener) {
        return new PagerFragment(screenID, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always retained, so screenID and listener survive configuration changes. The listener is
        // set only by the constructor.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle overrides the field with the id written in onSaveInstanceState.
        if (savedInstanceState != null) {
            screenID = savedInstanceState.getInt(TAG_TAB_ID);
        }
        View view = inflater.inflate(R.layout.screen_layout_pager, null);
        ViewPager pager = (ViewPager) view.findViewById(R.id.screenPager);
        try {
            List<TabItem> tabs = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screenID);
            // The child fragment manager nests the page fragments under this fragment, so their
            // lifecycle follows it.
            pager.setAdapter(new ScreenTabAdapter(getChildFragmentManager(), tabs, listener));
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
            // Creates one tab per adapter page, keeps the selected tab in step with the pager, and
            // takes the labels from the adapter's page titles.
            tabLayout.setupWithViewPager(pager);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }
}
