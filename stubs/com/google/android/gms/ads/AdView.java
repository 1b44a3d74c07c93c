// Stand-in for the Google Mobile Ads SDK's AdView. There is no ad server here, so every load
// fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner view that never shows an ad. Each loadAd ends in the listener's onAdFailedToLoad, posted
 * to the main thread so a listener set just after loadAd still receives it.
 */
public class AdView extends View {

    /** Error code passed to onAdFailedToLoad: no ad was available. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the failure is delivered, not when the load starts.
                // A destroyed view reports nothing.
                if (!destroyed && adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
