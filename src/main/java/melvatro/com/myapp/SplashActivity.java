/*
 * Shows a splash screen that loads a banner ad and slides the app name in. After 3000 ms it opens
 * KeypadActivity when PrimitiveDatabase reports a logged-in user, or SelectPasswordActivity
 * otherwise, and finishes itself. The navigation is a Runnable posted to a Handler. Back and
 * onDestroy remove it, so no screen opens after the splash has gone. Ad events are only logged and
 * never affect navigation.
 */
package melvatro.com.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;

import melvatro.com.database.PrimitiveDatabase;

public class SplashActivity extends BaseActivity {
    private PrimitiveDatabase primitiveDatabase;
    private ImageView app_logo;
    private TextView app_name_tv;
    private Animation move_right;
    private Animation move_left;
    private Animation together_animation;
    private Handler handler;
    private Runnable runnable;
    private Context context;
    private AdLayout adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        context = this;
        handler = new Handler();
        primitiveDatabase = new PrimitiveDatabase(context);
        AdRegistration.enableLogging(true); //Enable logging to see helpful warning messages in the console
        AdRegistration.enableTesting(true); //Enable test mode to allow test ads to load
        adView = (AdLayout) findViewById(R.id.ad_view);
        // The listener is attached before loadAd(), so it sees the outcome of this load.
        adView.setListener(new SampleAdListener());
        // An IllegalArgumentException from setAppKey is only logged; the animation and the
        // delayed navigation are set up either way.
        try {
            AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY"); //Insert the AppKey for your app
        } catch (final IllegalArgumentException e) {
            Log.e("call_hider_tag", "IllegalArgumentException thrown: " + e.toString());
        }
        loadAd();
        app_logo = (ImageView) findViewById(R.id.app_logo);
        app_name_tv = (TextView) findViewById(R.id.app_name_tv);
        move_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_right);
        move_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_left);
        runnable = new Runnable() {
            @Override
            public void run() {
                // The login flag is read when the delay ends, not when the splash is created.
                if (primitiveDatabase.isUserLogin()) {
                    Intent intent = new Intent(context, KeypadActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, SelectPasswordActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };

        move_left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The name is made visible at both the start and the end of the slide.
                app_name_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                app_name_tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        together_animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.together_xml);
        together_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once this animation ends, the name slides in again.
                app_name_tv.startAnimation(move_left);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The 3000 ms navigation delay runs independently of the animation's length.
        app_name_tv.startAnimation(move_left);
        handler.postDelayed(runnable, 3000);
    }

    public void loadAd() {
        adView.loadAd();
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity. Removing the runnable stops it from opening the next screen
        // after the user has backed out.
        super.onBackPressed();
        handler.removeCallbacks(runnable);
    }

    /**
     * A splash destroyed before its 3 seconds pass, as on rotation, leaves the navigation to the
     * splash that replaces it.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Each callback only writes to the log with the "call_hider_tag" tag.
     */
    class SampleAdListener extends DefaultAdListener {

        @Override
        public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
            Log.i("call_hider_tag", adProperties.getAdType().toString() + " ad loaded successfully.");
        }

        @Override
        public void onAdFailedToLoad(final Ad ad, final AdError error) {
            // A failed load logs its error code and message, and the timed navigation goes ahead
            // unchanged.
            Log.w("call_hider_tag", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
        }

        @Override
        public void onAdExpanded(final Ad ad) {
            Log.i("call_hider_tag", "Ad expanded.");
        }

        @Override
        public void onAdCollapsed(final Ad ad) {
            Log.i("call_hider_tag", "Ad collapsed.");
        }
    }
}
