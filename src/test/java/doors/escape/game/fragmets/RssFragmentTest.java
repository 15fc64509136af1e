/*
 * End-to-end tests for the feed fragment against a local HTTP server. Before each test, the server
 * starts on a free loopback port and both feed tabs in the database are pointed at it. Tests then
 * change the served body and count requests to see when and how often the app loads. Loads run on
 * a background thread, so results are awaited with Screens.waitUntil rather than a single idle.
 */
package doors.escape.game.fragmets;

import static doors.escape.game.Screens.find;
import static doors.escape.game.Screens.findText;
import static doors.escape.game.Screens.tap;
import static doors.escape.game.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import doors.escape.game.R;
import doors.escape.game.Screens;
import doors.escape.game.activities.MainActivity;
import doors.escape.game.db.dao.TabItemDAO;
import doors.escape.game.db.factory.HelperFactory;
import doors.escape.game.db.tables.elements.TabItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RssFragmentTest {

    private static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Doors</title>"
            + "<item><title>First door</title><link>https://www.example.com/first</link>"
            + "<description>Opened</description><pubDate>Mon, 02 Jan 2017 10:00:00 GMT</pubDate></item>"
            + "<item><title>Second door</title><link>https://www.example.com/second</link></item>"
            + "</channel></rss>";

    private HttpServer server;
    /**
     * Volatile because the server's thread reads it while the test thread replaces it.
     */
    private volatile String body = FEED;
    /**
     * Incremented on the server's thread and read by the test to show how many loads happened.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    /** A feed server on this machine; the content's feeds point at it. */
    @Before
    public void serveFeed() throws Exception {
        // Port 0 lets the system choose a free port; the URL is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/feed", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is set to match the UTF-8 bytes, so the response is complete once the
            // stream closes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
        TabItemDAO tabs = HelperFactory.getHelper().getTabItemDao();
        for (String id : new String[]{"main_rss", "guide_rss"}) {
            TabItem feed = tabs.getTab(id);
            feed.setValue(url);
            tabs.update(feed);
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * True once a shown ListView's adapter holds exactly count entries; a missing list counts as
     * not yet loaded.
     */
    private static Callable<Boolean> listed(MainActivity activity, int count) {
        return () -> {
            ListView list = find(activity, ListView.class);
            return list != null && list.getAdapter().getCount() == count;
        };
    }

    @Test
    public void anRssItemListsItsFeedAndOpensAnEntry() throws Exception {
        MainActivity activity = Screens.startApp();
        tap(activity, "News");
        waitUntil(listed(activity, 2));

        assertNotNull(findText(activity, "First door"));
        assertNotNull(findText(activity, "Mon, 02 Jan 2017 10:00:00 GMT"));
        assertNotNull(findText(activity, "Second door"));
        // The action bar subtitle shows the feed's URL.
        assertEquals(url, activity.getSupportActionBar().getSubtitle());

        ListView list = find(activity, ListView.class);
        // Position 1 is the second entry, so the browser intent carries that entry's link.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://www.example.com/second"), intent.getData());
    }

    @Test
    public void pullToRefreshLoadsTheFeedAgain() throws Exception {
        MainActivity activity = Screens.startApp();
        tap(activity, "News");
        waitUntil(listed(activity, 2));

        body = FEED.replace("</channel>", "<item><title>Third door</title></item></channel>");
        ((RssFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        waitUntil(listed(activity, 3));

        assertNotNull(findText(activity, "Third door"));
        // Exactly two requests: the first load and one reload, with no extra fetch.
        assertEquals(2, requests.get());
    }

    @Test
    public void offlineShowsTheMessageAndTappingItRetries() throws Exception {
        Screens.setOnline(false);
        MainActivity activity = Screens.startApp();
        tap(activity, "News");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.Message).getVisibility());
        // While offline, no request is made at all; the message is shown instead.
        assertEquals(0, requests.get());

        Screens.setOnline(true);
        activity.findViewById(R.id.Message).performClick();
        waitUntil(listed(activity, 2));
        assertEquals(View.GONE, activity.findViewById(R.id.Message).getVisibility());
    }

    @Test
    public void aPageThatIsNotRssGivesAnEmptyList() throws Exception {
        body = "<html><body><p>Not a feed</p></body></html>";
        MainActivity activity = Screens.startApp();
        tap(activity, "News");

        // The progress bar hiding marks the end of the load. A body that is not a feed yields an
        // empty list, after a single request and no retry.
        waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(0, find(activity, ListView.class).getAdapter().getCount());
        assertEquals(1, requests.get());
    }

    @Test
    public void theFeedTabListsItsFeedOnItsBackground() throws Exception {
        MainActivity activity = Screens.startApp();
        tap(activity, "Guide");
        // Index 1 is the News tab in the guide pager.
        find(activity, ViewPager.class).setCurrentItem(1);
        waitUntil(listed(activity, 2));

        View page = (View) activity.findViewById(R.id.refresh).getParent();
        // The page holding the refresh layout carries the tab's configured background color.
        assertEquals(Color.parseColor("#E8F5E9"), ((ColorDrawable) page.getBackground()).getColor());
        assertNotNull(findText(activity, "First door"));
    }
}
