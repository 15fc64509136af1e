// Stand-in for the ad SDK's AdParameters (an ad service, not rebuilt here): it only carries the
// placement key that AnalyticsHelper reads.
package com.inappertising.ads.ad;

public class AdParameters {

    private final String placementKey;

    public AdParameters(String placementKey) {
        this.placementKey = placementKey;
    }

    public String getPlacementKey() {
        return placementKey;
    }
}
