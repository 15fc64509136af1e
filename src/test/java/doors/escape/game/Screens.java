/*
 * Helpers shared by the UI tests. startApp and tap both end by idling the main looper, so the
 * effects of a start or a click are visible to the next lookup; waitUntil extends this to work
 * that finishes on background threads. The find methods walk the decor view depth-first and return
 * the first shown match, so a view hidden by an ancestor is never returned.
 */
package doors.escape.game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import doors.escape.game.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/**
 * Test helper: starts the app as its launcher does and finds, taps and waits for what it shows.
 */
public final class Screens {

    private Screens() {}

    public static MainActivity startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while background work (feed loads) goes on.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. The condition is tested before the first sleep, so a condition that
        // already holds returns at once; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            // Idling after each sleep lets the main-thread callback of a finished background task
            // run, so the condition can change.
            idle();
        }
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            // A null active network is how the app sees that there is no connection.
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }

    /**
     * The shown TextView with exactly this text, or null.
     */
    public static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView findText(View view, String text) {
        // The text must match in full after toString(); a partial match is not found.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, Class<T> type) {
        return (T) find(activity.getWindow().getDecorView(), type);
    }

    private static View find(View view, Class<?> type) {
        // isInstance also accepts subclasses of the type, and the first shown one in depth-first
        // order wins.
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void tap(Activity activity, String text) {
        TextView view = findText(activity, text);
        // The text doubles as the failure message, so a failure names the missing label.
        assertNotNull(text, view);
        view.performClick();
        idle();
    }
}
