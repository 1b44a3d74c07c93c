// Stand-in for the Amazon Mobile Ads SDK's AdLayout. There is no ad server here, so every load
// fails.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner view that never shows an ad. Each loadAd ends in the listener's onAdFailedToLoad, posted
 * to the main thread; with no listener set nothing is reported.
 */
public class AdLayout extends View implements Ad {

    private DefaultAdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdLayout.this,
                            new AdError(AdError.ErrorCode.NO_FILL, "No ad server is available."));
                }
            }
        });
    }
}
