/*
 * Checks the parameter maps that AnalyticsHelper builds for ad and app-wall requests. Each map
 * must equal the app's fixed identifiers plus the one key its request adds.
 */
package doors.escape.game.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a new map on each call, so a test can add keys without affecting the next comparison.
     */
    private Map<String, String> appIdentifiers() {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("aff", "0");
        expected.put("pub", "0");
        expected.put("app", "doors.escape.game");
        expected.put("market", "google");
        expected.put("created_date", "2017-01-01");
        return expected;
    }

    @Test
    public void adParametersAddThePlacementToTheAppIdentifiers() {
        Map<String, String> expected = appIdentifiers();
        expected.put("placement", "banner");

        Map<String, String> params = AnalyticsHelper.constructParams(context, new AdParameters("banner"));
        assertEquals(expected, params);

        // Changing the returned map must not change what a later call returns, so the helper must
        // not hand out a shared map.
        params.put("extra", "x");
        assertEquals(appIdentifiers(), AnalyticsHelper.constructParams(context));
    }

    @Test
    public void appWallAddsItsRequestType() {
        Map<String, String> expected = appIdentifiers();
        expected.put("request_type", "appwall");

        Map<String, String> params = AnalyticsHelper.constructParamsAppWall(context);
        assertEquals(expected, params);
    }
}
