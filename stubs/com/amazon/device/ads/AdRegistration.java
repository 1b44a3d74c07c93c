// Stand-in for the Amazon Mobile Ads SDK's AdRegistration. There is no ad server here, so the
// settings are accepted and not used.
package com.amazon.device.ads;

/**
 * Static ad settings. setAppKey accepts any key, including a placeholder, and never throws.
 */
public class AdRegistration {

    private AdRegistration() {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void setAppKey(String appKey) {
    }
}
