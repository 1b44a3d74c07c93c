// Stand-in for the Amazon Mobile Ads SDK's DefaultAdListener. There is no ad server here, so
// only onAdFailedToLoad is ever called.
package com.amazon.device.ads;

/**
 * Receives ad events from {@link AdLayout}. Every callback does nothing unless overridden.
 */
public class DefaultAdListener {

    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    public void onAdExpanded(Ad ad) {
    }

    public void onAdCollapsed(Ad ad) {
    }
}
