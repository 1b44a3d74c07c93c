// Stand-in for the Google Mobile Ads SDK's AdListener. There is no ad server here, so the only
// callback is the load failure.
package com.google.android.gms.ads;

/**
 * Receives ad events from {@link AdView}. Subclasses override what they need; the default does
 * nothing.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
