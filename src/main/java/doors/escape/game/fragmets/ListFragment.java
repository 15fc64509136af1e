/*
 * Shows one list screen: an optional styled description above a vertical list of TabItem rows, and
 * routes each tapped row by its type. The rows come from one of two sources, picked by the
 * constructor used: a Screen, whose rows are queried from the database, or a TabItem, whose own
 * getItems() supply them. Only one id string goes into saved state, and on rebuild it is looked up
 * as both a screen and a tab. A tap either starts an activity directly or calls back into the
 * FragmentListener, which onAttach takes from the host activity.
 */
package doors.escape.game.fragmets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import doors.escape.game.R;
import doors.escape.game.activities.MediaPlayerActivity;
import doors.escape.game.activities.VideoPlayerActivity;
import doors.escape.game.activities.WebActivity;
import doors.escape.game.activities.YoutubePlayerActivity;
import doors.escape.game.adapters.ScreenListAdaper;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.db.tables.items.Video;
import doors.escape.game.db.tables.options.TextOptions;
import doors.escape.game.db.tables.screens.Screen;
import doors.escape.game.interfaces.FragmentListener;
import doors.escape.game.utils.VideoUtils;
import doors.escape.game.widgets.DividerItemDecoration;

import java.sql.SQLException;
import java.util.List;

/**
 * Implementing the adapter's click interface lets the fragment hand itself to each
 * ScreenListAdaper it builds, so row taps arrive in onItemClick.
 */
public class ListFragment extends Fragment implements ScreenListAdaper.OnItemClickListener {

    /**
     * Each constructor sets only one of tab or screen. Every later check tests screen first, so if
     * a restore fills both, the screen path wins.
     */
    private TabItem tab;
    private Screen screen = null;
    private FragmentListener listener;
    private static final String TAG_TAB_ID = "tabId";
    /**
     * Extra key under which MediaPlayerActivity receives the tapped item's value.
     */
    private static String SONG_ID = "SONG_ID";

    /**
     * Leaves both tab and screen null, so such an instance shows content only after onCreateView
     * restores an id from saved state.
     */
    public ListFragment() {
    }

    /**
     * The listener lives only in this field and is never written to the saved state; onAttach
     * hands a retained or rebuilt instance its current activity as the listener.
     */
    @SuppressLint("ValidFragment")
    public ListFragment(TabItem list, FragmentListener listener) {
        tab = list;
        this.listener = listener;
    }

    @SuppressLint("ValidFragment")
    public ListFragment(Screen screen, FragmentListener listener) {
        this.screen = screen;
        this.listener = listener;
    }

    /**
     * Saves a single id string, which onCreateView later looks up as both a screen id and a tab
     * id.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When screen is null, tab must be set here, because tab.getIdTabItem() is called with no
        // null check.
        if (screen != null) {
            outState.putString(TAG_TAB_ID, screen.getScreenId());
        } else {
            outState.putString(TAG_TAB_ID, tab.getIdTabItem());
        }
    }

    public static ListFragment newInstance(Screen screen, FragmentListener listener) {
        return new ListFragment(screen, listener);
    }

    public static ListFragment newInstance(TabItem list, FragmentListener listener) {
        return new ListFragment(list, listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement FragmentListener, or attaching throws
        // ClassCastException. It replaces whatever listener the constructor stored.
        listener = (FragmentListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained only when no tab is set. The retained instance keeps its screen across
        // configuration changes, so no database lookup is needed then.
        if (tab == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring applies only when the system passes a saved bundle.
        if (savedInstanceState != null) {
            String id = savedInstanceState.getString(TAG_TAB_ID);
            // A retained instance still holds its screen and skips the lookup. Only an instance
            // that lost its fields reloads them.
            if (screen == null) {
                try {
                    // Both lookups use the same id, because onSaveInstanceState wrote whichever of
                    // the two ids existed. The screen-first checks below then choose the path.
                    screen = HelperFactory.getHelper().getScreenDao().getScreen(id);
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        final View view = inflater.inflate(R.layout.screen_layout_list, null);
        TextView description = (TextView) view.findViewById(R.id.textDescription);
        if (screen != null) {
            try {
                initText(description, screen.getTextDescription());
                // The description background changes only when both a type and a value are set.
                // Any type other than "image" or "color" leaves it as the layout defines it.
                if (!TextUtils.isEmpty(screen.getTypeBgDescription())) {
                    if (screen.getTypeBgDescription().equals("image")) {
                        if (!TextUtils.isEmpty(screen.getValueBgDescription())) {
                            // getBackgroundID returns 0 for an unknown name, and
                            // setBackgroundResource(0) removes the background.
                            description.setBackgroundResource(getBackgroundID(screen.getValueBgDescription()));
                        }
                    } else if (screen.getTypeBgDescription().equals("color")) {
                        if (!TextUtils.isEmpty(screen.getValueBgDescription())) {
                            // Color.parseColor accepts strings such as "#FF0000" and throws
                            // IllegalArgumentException on other input, which the SQLException
                            // handler here does not catch.
                            description.setBackgroundColor(Color.parseColor(screen.getValueBgDescription()));
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.screenRecyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 25));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Screen rows are fetched by screen.getId(), not by the getScreenId() string that
        // onSaveInstanceState stores.
        if (screen != null) {
            try {
                List<TabItem> items = HelperFactory.getHelper().getTabItemDao().getTabsFromScreen(screen.getId());
                recyclerView.setAdapter(new ScreenListAdaper(getActivity(), items, ListFragment.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With neither screen nor tab set, no adapter is attached and the list stays empty.
            if (tab != null) {
                try {
                    List<TabItem> items = tab.getItems();
                    recyclerView.setAdapter(new ScreenListAdaper(getActivity(), items, ListFragment.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    /**
     * Resolves a mipmap resource by name in the app's own package. getIdentifier returns 0 when no
     * resource has that name.
     */
    private int getBackgroundID(String name) {
        return getResources().getIdentifier(name,
                "mipmap", getActivity().getPackageName());
    }

    /**
     * A null options hides the view with GONE, so it takes no space.
     */
    private void initText(TextView text, TextOptions options) throws SQLException {
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
            // Visibility is set again on every call, so a view hidden earlier shows once options
            // arrive. Color and font are applied only when non-empty, and the font is read as an
            // asset path.
            text.setVisibility(View.VISIBLE);
            text.setText(options.getText().getText());
            if (!TextUtils.isEmpty(options.getColor())) {
                text.setTextColor(Color.parseColor(options.getColor()));
            }
            if (!TextUtils.isEmpty(options.getFont())) {
                Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), options.getFont());
                text.setTypeface(myTypeface);
            }
        }
    }

    @Override
    public void onItemClick(TabItem item) {
        // Dispatch uses exact, case-sensitive string matches on the type. Any type not listed
        // below falls through to the last branch.
        if (item.getType().equals("rss")) {
            // For "rss", the first argument is empty and the feed value goes in the fourth
            // argument, with "rss" as the type.
            listener.changeFragment("", true, "rss", item.getValue());
        } else if (item.getType().equals("url")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getValue()));
            startActivity(browserIntent);
        } else if (item.getType().equals("html")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("html", item.getValue());
            startActivity(intent);
        } else if (item.getType().equals("video")) {
            try {
                // For "video", the item value is a key into the Video table. The Video's own value
                // is the link that picks the player. Any exception here is caught and printed, so
                // the tap then does nothing.
                Video video = HelperFactory.getHelper().getVideoDao().getVideo(item.getValue());
                // YouTube links go to the YouTube player under "youtubeID", and all other links go
                // to the generic player under "videoLink".
                if (VideoUtils.isYoutubeLink(video.getValue())) {
                    Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                    intent.putExtra("youtubeID", video.getValue());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("videoLink", video.getValue());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getType().equals("audio") || item.getType().equals("music")) {
            // "audio" and "music" share one player activity.
            Intent i = new Intent(getActivity(), MediaPlayerActivity.class);
            i.putExtra(SONG_ID, item.getValue());
            getActivity().startActivity(i);
        } else {
            // Fallback: the value goes in the first argument, with an empty type and an empty
            // fourth argument.
            listener.changeFragment(item.getValue(), true, "", "");
        }
    }
}
