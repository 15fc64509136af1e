/*
 * Robolectric tests for what each kind of home-screen item does when tapped: open a URL, an HTML
 * page, a YouTube embed or a plain video player. After each tap the test reads the started intent
 * from the activity's shadow. Where a target activity is involved, the test builds it with that
 * intent to check what it loads. The last test checks VideoUtils' link classification directly.
 */
package doors.escape.game.activities;

import static doors.escape.game.Screens.find;
import static doors.escape.game.Screens.findText;
import static doors.escape.game.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import doors.escape.game.R;
import doors.escape.game.Screens;
import doors.escape.game.utils.VideoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ItemActionsTest {

    private static final String YOUTUBE_LINK = "https://www.youtube.com/watch?v=M7lc1UVf-VE";

    private MainActivity activity;

    @Before
    public void startApp() {
        // The guide's feed page loads nothing in these tests.
        Screens.setOnline(false);
        activity = Screens.startApp();
    }

    private Intent tapAndGetStarted(String name, Class<? extends Activity> expected) {
        tap(activity, name);
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Builds the target activity through its lifecycle with the captured intent, then idles so
        // its content is loaded before it is inspected.
        T started = Robolectric.buildActivity(type, intent).setup().get();
        Screens.idle();
        return started;
    }

    @Test
    public void aUrlItemOpensTheBrowser() {
        tap(activity, "Website");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.android.com"), intent.getData());
    }

    @Test
    public void anHtmlItemOpensItsPage() {
        Intent intent = tapAndGetStarted("About", WebActivity.class);

        WebView webView = find(start(WebActivity.class, intent), WebView.class);
        assertEquals("<html><body><h1>Doors Escape Game</h1><p>Every room hides a key.</p></body></html>",
                shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aYoutubeVideoItemPlaysOnTheEmbedPage() {
        Intent intent = tapAndGetStarted("Walkthrough video", YoutubePlayerActivity.class);
        // The extra carries the whole link, not an id; the player reduces it to the id, as the
        // embed URL checked below shows.
        assertEquals(YOUTUBE_LINK, intent.getStringExtra("youtubeID"));

        WebView webView = find(start(YoutubePlayerActivity.class, intent), WebView.class);
        assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE?autoplay=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anotherVideoItemPlaysInTheVideoPlayer() {
        Intent intent = tapAndGetStarted("Trailer", VideoPlayerActivity.class);

        VideoView videoView = find(start(VideoPlayerActivity.class, intent), VideoView.class);
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals("https://www.example.com/videos/trailer.mp4", shadow.getVideoURIString());
        // START shows that playback began on its own, not only that the URI was set.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void theVideoTabShowsItsVideoAndOpensThePlayer() {
        tap(activity, "Guide");
        // Index 2 is the third tab, Video, in the tab order asserted in MainActivityTest.
        find(activity, ViewPager.class).setCurrentItem(2);
        Screens.idle();

        TextView title = findText(activity, "Walkthrough");
        assertNotNull(title);
        assertNotNull(findText(activity, "All the doors, opened one by one."));
        // The video page is taken to be the title's grandparent, which ties this check to how
        // deeply the layout nests the title.
        View page = (View) title.getParent().getParent();
        assertTrue(page.getBackground() instanceof BitmapDrawable);
        // The icon and the play button must both open the same player with the same link; each
        // pass consumes its own started intent.
        for (int id : new int[]{R.id.youtubeIcon, R.id.youtubePlay}) {
            activity.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(YOUTUBE_LINK, intent.getStringExtra("youtubeID"));
        }
    }

    @Test
    public void youtubeLinksAreToldFromOtherLinks() {
        assertTrue(VideoUtils.isYoutubeLink(YOUTUBE_LINK));
        assertTrue(VideoUtils.isYoutubeLink("https://m.youtube.com/watch?v=M7lc1UVf-VE"));
        assertTrue(VideoUtils.isYoutubeLink("https://youtu.be/M7lc1UVf-VE"));
        assertFalse(VideoUtils.isYoutubeLink("https://www.example.com/videos/trailer.mp4"));
        // Rejected because the host neither equals the YouTube host nor ends with a dot followed
        // by it.
        assertFalse(VideoUtils.isYoutubeLink("https://notyoutube.com/watch?v=M7lc1UVf-VE"));
    }
}
