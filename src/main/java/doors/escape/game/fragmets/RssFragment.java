/*
 * Loads an RSS feed and shows it in a pull-to-refresh list, and opens a tapped entry's link in the
 * browser. The feed address is either passed in directly or taken from a TabItem's value, which
 * parseFeed reads each time it runs. Loading runs in RssAsyncTask, which reports back through the
 * IAsyncTask callbacks, and onLoadFinished puts the entries into the adapter. Three views take
 * turns on screen: an offline message that retries when tapped, a progress bar while loading, and
 * the refresh layout holding the list. A TabItem can also give the page an image or color
 * background.
 */
package doors.escape.game.fragmets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import doors.escape.game.R;
import doors.escape.game.adapters.RssListAdapter;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.interfaces.IAsyncTask;
import doors.escape.game.models.rss.RSSEntry;
import doors.escape.game.utils.RSSParser;
import doors.escape.game.utils.RssAsyncTask;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RssFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener, IAsyncTask {

    private String url;
    private static RSSParser parser;
    private List<RSSEntry> result;
    private RssListAdapter arrayAdapter;
    private ListView listView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView message;
    /**
     * When set, its value replaces url each time parseFeed runs.
     */
    private TabItem tab;
    private ProgressBar progress;

    /**
     * Only a tab id is saved. A fragment built from a link saves nothing and keeps its url only
     * because onCreate retains it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tab != null) {
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
        }
    }

    private static final String TAG_TAB_ID = "tabId";

    public RssFragment() {
        result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(TabItem tabItem) {
        tab = tabItem;
        result = new ArrayList<RSSEntry>();
    }

    @SuppressLint("ValidFragment")
    public RssFragment(String link) {
        this.url = link;
        result = new ArrayList<RSSEntry>();
    }

    public static RssFragment newInstance(TabItem tabItem) {
        RssFragment rssFragment = new RssFragment(tabItem);
        try {
            parser = new RSSParser();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rssFragment;
    }

    public static RssFragment newInstance(String link) {
        RssFragment newFragment = new RssFragment(link);
        try {
            parser = new RSSParser();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tab == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only an instance that came back without its tab reloads it, using the id saved by
            // onSaveInstanceState.
            if (tab == null) {
                String tabID = savedInstanceState.getString(TAG_TAB_ID);
                try {
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        final View view = inflater.inflate(R.layout.rss_refresh_layout, null);

        message = (TextView) view.findViewById(R.id.Message);
        // Tapping the offline message retries only if a network is available at that moment.
        // Otherwise the tap is ignored and the message stays visible.
        message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isOnline(getActivity())) {
                    message.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    try {
                        parseFeed();
                    } catch (Exception e1) {
                        Log.e("RSSimple", "Exception: " + e1.getMessage());
                    }
                }
            }
        });
        // Pulling the list down calls onRefresh on this fragment.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(R.color.blue,
                R.color.green, R.color.yellow, R.color.red);

        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);
        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent,
                                            View view,
                                            int position, long id) {
                        String item_url = ((RSSEntry) parent.getItemAtPosition(position))
                                .getLink();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item_url));
                        startActivity(browserIntent);
                    }
                });
        // Starts with an empty list that onLoadFinished fills. A new adapter is built on every
        // onCreateView, so each rebuilt view loads the feed again when online.
        arrayAdapter = new RssListAdapter(new ArrayList<RSSEntry>(), getActivity());
        listView.setAdapter(arrayAdapter);
        // Chooses the first view state: the offline message alone when there is no network,
        // otherwise a load starts with the progress bar showing as the layout defines it.
        if (!isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        } else {
            try {
                parseFeed();
            } catch (Exception e1) {
                Log.e("RSSimple", "Exception: " + e1.getMessage());
            }
        }
        // The background is set only for a tab that has both a type and a value. "image" names a
        // mipmap and "color" is a string for Color.parseColor.
        if (tab!=null && !TextUtils.isEmpty(tab.getTypeBg())) {
            if (tab.getTypeBg().equals("image")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundResource(getBackgroundID(tab.getValueBg()));
                }
            } else if (tab.getTypeBg().equals("color")) {
                if (!TextUtils.isEmpty(tab.getValueBg())) {
                    view.setBackgroundColor(Color.parseColor(tab.getValueBg()));
                }
            }
        }
        return view;
    }

    private int getBackgroundID(String name) {
        return getActivity().getResources().getIdentifier(name,
                "mipmap", getActivity().getPackageName());
    }

    /**
     * Builds a new task on every call and passes this fragment as its callback, so the result
     * arrives in onLoadFinished.
     */
    private void parseFeed() throws Exception {
        // The tab's value wins over a url given at construction.
        if (tab != null) {
            url = tab.getValue();
        }
        RssAsyncTask rssAsyncTask = new RssAsyncTask(url, this, getActivity());
        try {
            rssAsyncTask.execute();
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * Hides the list and shows the progress bar while loading. onLoadFinished shows the list
     * again.
     */
    @Override
    public void onRefresh() {
        // The refresh spinner is switched on and then off within this same call, so the progress
        // bar stands in for it during loading.
        mSwipeRefreshLayout.setRefreshing(true);
        if (isOnline(getActivity())) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            try {
                parseFeed();
            } catch (Exception e1) {
                Log.e("RSSimple", "Exception: " + e1.getMessage());
            }
        } else {
            // With no network, this shows the same offline state as a first load without a
            // network.
            mSwipeRefreshLayout.setVisibility(View.GONE);
            message.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onConnectionInternet() {

    }

    /**
     * Reports online when the active network is connected or still connecting, so a load can start
     * before the link is fully up.
     */
    private boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onLoadFinished(List<RSSEntry> rssEntryList) {
        arrayAdapter.setRessList(rssEntryList);
        arrayAdapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }
}
