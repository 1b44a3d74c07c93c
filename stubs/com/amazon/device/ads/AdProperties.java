// Stand-in for the Amazon Mobile Ads SDK's AdProperties. There is no ad server here, so no ad
// loads and nothing creates one of these.
package com.amazon.device.ads;

/**
 * Properties of a loaded ad.
 */
public class AdProperties {

    private final String adType;

    AdProperties(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
