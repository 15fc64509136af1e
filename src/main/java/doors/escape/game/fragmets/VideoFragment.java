/*
 * Shows one video card for a TabItem: a thumbnail, a play overlay, a title and a description, over
 * an optional image or color background. The tab's value is a key into the Video table, and that
 * Video's value is the link. The thumbnail address is built from the link, and tapping the
 * thumbnail or the overlay opens the YouTube player with the link. The thumbnail loads through
 * Universal Image Loader, and the overlay becomes visible only when that load completes. Only the
 * tab id is saved, and the tab is looked up again on rebuild.
 */
package doors.escape.game.fragmets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import doors.escape.game.R;
import doors.escape.game.activities.YoutubePlayerActivity;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.elements.TabItem;
import doors.escape.game.db.tables.items.Video;
import doors.escape.game.db.tables.options.TextOptions;
import doors.escape.game.utils.VideoUtils;

import java.sql.SQLException;

public class VideoFragment extends Fragment {
    private TabItem tab = null;
    private String url;
    private static final String TAG_TAB_ID = "tabId";
    /**
     * Caches thumbnails in memory and on disk, and decodes them as RGB_565, which uses 2 bytes per
     * pixel instead of 4. An empty address shows the bundled youtube drawable.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.youtube)
            .build();

    public VideoFragment() {
    }

    @SuppressLint("ValidFragment")
    public VideoFragment(TabItem tabItem) {
        this.tab = tabItem;
    }

    /**
     * Requires tab to be set, since getIdTabItem() is called with no null check.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG_TAB_ID, tab.getIdTabItem());
    }

    public static VideoFragment newInstance(TabItem tabItem) {
        return new VideoFragment(tabItem);
    }

    /**
     * Unlike the list and RSS fragments, this one is never retained. After a configuration change
     * its tab comes back only through the saved-id lookup.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reloads the tab from the id that onSaveInstanceState wrote.
            if (tab == null) {
                String tabID = savedInstanceState.getString(TAG_TAB_ID);
                try {
                    tab = HelperFactory.getHelper().getTabItemDao().getTab(tabID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.video_layout_fragment, null);
        // Any exception from inflating or from the Video lookup skips adding the video card, and
        // the page keeps only its background.
        try {
            View videoView = inflater.inflate(R.layout.video_layout, null);
            Video video = HelperFactory.getHelper().getVideoDao().getVideo(tab.getValue());
            // Without a Video row or link, the card is still added but keeps its layout defaults,
            // with no thumbnail, text or click handlers.
            if (video != null && !TextUtils.isEmpty(video.getValue())) {
                initVideo(videoView, video);
            }
            // The card is added whether or not initVideo ran.
            view.addView(videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(tab.getTypeBg())) {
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
     * Builds the address of YouTube's high-quality default thumbnail from the id that
     * VideoUtils.getYoutubeID extracts from the link.
     */
    private String getYouTubeImage(String ytUrl) {
        return "http://img.youtube.com/vi/"+VideoUtils.getYoutubeID(ytUrl) + "/hqdefault.jpg";
    }

    private void initVideo(View view, Video video) throws SQLException {
        final ImageView play = (ImageView) view.findViewById(R.id.youtubePlay);
        ImageView icon = (ImageView) view.findViewById(R.id.youtubeIcon);
        // Loads the thumbnail asynchronously into the icon view. Only the completion callback
        // acts, and a failed or cancelled load leaves the play overlay as the layout defines it.
        ImageLoader.getInstance().displayImage(getYouTubeImage(video.getValue()), icon, imageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The overlay is shown only once a thumbnail is in place.
                play.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // A null title or description hides that view.
        initText((TextView) view.findViewById(R.id.videoTitle), video.getTitle());
        initText((TextView) view.findViewById(R.id.videoDescription), video.getDescription());
        url = video.getValue();
        play.setOnClickListener(new YouTubeClick(video.getValue()));
        icon.setOnClickListener(new YouTubeClick(video.getValue()));
    }

    /**
     * Unlike ListFragment's version, this never sets VISIBLE, so a shown text relies on the
     * layout's own visibility.
     */
    private void initText(TextView text, TextOptions options) throws SQLException {
        if (options == null) {
            text.setVisibility(View.GONE);
        } else {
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

    /**
     * Captures the link at setup time. Each tap starts the YouTube player with that full link
     * under "youtubeID", not the extracted id used for the thumbnail.
     */
    private class YouTubeClick implements View.OnClickListener {
        private final String id;

        public YouTubeClick(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
            intent.putExtra("youtubeID", id);
            startActivity(intent);
        }
    }
}
