/*
 * Shows the home screen: a grid of tappable frame layouts, each of which opens one other activity,
 * plus a settings button in a custom action bar and a banner ad. onCreate inflates the layout,
 * builds the action-bar view, starts ServiceForCalls, wires every click listener and requests the
 * ad. The three lifecycle overrides then pause, resume and destroy that same ad view. No data is
 * handed to the opened screens: each tile starts its activity with a plain Intent carrying no
 * extras.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import melvatro.com.receiver.ServiceForCalls;

/**
 * Dashboard Activity. where all navigation is performed.
 */
public class DashBoardActivity extends BaseActivity {

    /**
     * Tiles on dash_layout, each given a listener in onCreate that starts one activity;
     * add_number_fl is found by the id add_number_ll, and hide_call_log_ll holds a FrameLayout.
     */
    private FrameLayout hide_call_log_ll, add_number_fl, hide_meessage_layout, private_box_fl, call_log_fl, contact_list_fl;
    private ActionBar actionBar;
    /**
     * The activity itself, used by the anonymous listeners to build their Intents.
     */
    private Context context;
    private Button setting_button;
    private FrameLayout  private_list_fl;
    /**
     * Banner at R.id.adView, loaded once in onCreate and set to GONE if that load fails.
     */
    private AdView mAdView;
    private AdRequest adRequest;
    private LinearLayout add_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash_layout);
        context = this;

        // initializing frame layouts
        hide_meessage_layout = (FrameLayout) findViewById(R.id.hide_meessage_layout);
        private_box_fl = (FrameLayout) findViewById(R.id.private_box_fl);
        contact_list_fl = (FrameLayout) findViewById(R.id.contact_list_fl);
        call_log_fl = (FrameLayout) findViewById(R.id.call_log_fl);
        private_list_fl = (FrameLayout) findViewById(R.id.private_list_fl);
        hide_call_log_ll = (FrameLayout) findViewById(R.id.hide_call_log_ll);
        add_number_fl = (FrameLayout) findViewById(R.id.add_number_ll);


        // initializing action bar stuff
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater.from(this);
        // The custom view fills the whole bar. The shared action layout also holds a select-all
        // box, a back image and a contact picture, which the dashboard hides below, leaving only
        // the title and the settings button.
        actionBar.setCustomView(getLayoutInflater().inflate(
                        R.layout.dashboard_action_layout, null),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView mTitleTextView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.title_text);
        CheckBox select_all_cb = (CheckBox) actionBar.getCustomView()
                .findViewById(R.id.select_all_cb);
        select_all_cb.setVisibility(View.GONE);
        ImageView back = (ImageView) actionBar.getCustomView().findViewById(
                R.id.user_image);

        ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        setting_button = (Button) actionBar.getCustomView().findViewById(R.id.setting_icon);
        contact_picture_iv.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        mTitleTextView.setText("Call Hider");
        // Runs on every creation of the dashboard; if ServiceForCalls is already running, Android
        // delivers another start command to the existing instance instead of creating a second
        // one.
        Intent aServiceIntent = new Intent(context, ServiceForCalls.class);
        context.startService(aServiceIntent);

        setting_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });

        // onclick listeners.
        add_number_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddNumberActivity.class);
                startActivity(intent);
            }
        });

        hide_call_log_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CallLogPrivateActivty.class);
                startActivity(intent);
            }
        });

        call_log_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CallLogsActivity.class);
                startActivity(intent);
            }
        });

        private_list_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrivateContactListActivity.class);
                startActivity(intent);
            }
        });


        contact_list_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContactListActivity.class);
                startActivity(intent);
            }
        });


        hide_meessage_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SMSListActivity.class);
                startActivity(intent);
            }
        });


        private_box_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrivateLogsActivty.class);
                startActivity(intent);
            }
        });

        // ad view initialization and handling if ad is not loaded properly.
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // A failed load hides the banner so it takes no space; no retry is made.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Ad lifecycle order: pause before super here, resume after super in onResume, destroy before
     * super in onDestroy, so the banner stops while the screen is hidden and releases its
     * resources when the activity ends.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
