/*
 * Builds the string maps of publisher and app identifiers that go with analytics and ad requests,
 * reading each value from string resources through the given Context. The placement overload and
 * the app-wall variant both start from the same five keys and each add one key of their own.
 */
package doors.escape.game.analytics;

import android.content.Context;

import com.inappertising.ads.ad.AdParameters;

import doors.escape.game.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    /**
     * Starts from the five base keys of constructParams(context) and adds "placement" from
     * adParams; a null placement key is stored as a null value, since HashMap accepts it.
     */
    public static Map<String, String> constructParams(Context context,
                                                      AdParameters adParams) {
        Map<String, String> result = constructParams(context);
        result.put("placement", adParams.getPlacementKey());
        return result;

    }

    /**
     * Each call returns a new HashMap, so callers may add keys without affecting any other map.
     */
    public static Map<String, String> constructParams(Context context) {
        Map<String, String> analyticsParams = new HashMap<String, String>();
        analyticsParams.put("aff", context.getString(R.string.aff_id));
        analyticsParams.put("pub", context.getString(R.string.user_id));
        analyticsParams.put("app", context.getString(R.string.app_key));
        analyticsParams.put("market", context.getString(R.string.market));
        analyticsParams.put("created_date", context.getString(R.string.created_date));
        return analyticsParams;
    }

    public static Map<String, String> constructParamsAppWall(Context context) {
        Map<String, String> analyticsParams = new HashMap<String, String>();
        analyticsParams.put("aff", context.getString(R.string.aff_id));
        analyticsParams.put("pub", context.getString(R.string.user_id));
        analyticsParams.put("app", context.getString(R.string.app_key));
        analyticsParams.put("market", context.getString(R.string.market));
        analyticsParams.put("created_date", context.getString(R.string.created_date));
        // This fixed "request_type" entry is the only difference from constructParams(context).
        analyticsParams.put("request_type", "appwall");
        return analyticsParams;
    }


}
