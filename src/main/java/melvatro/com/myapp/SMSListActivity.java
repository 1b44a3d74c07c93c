/*
 * Shows an activity whose ViewPager pages come from ActionTabAdaper, with two action-bar tabs,
 * "Receive" and "Sent", kept in step with those pages. Picking a tab moves the pager to that tab's
 * position, and swiping to a page selects the tab at the same index. The action bar shows only a
 * custom layout. Its title reads "All Messages", and its image view closes the activity.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import melvatro.com.adapter.ActionTabAdaper;

public class SMSListActivity extends BaseActivity implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ActionBar actionBar;
    private ActionTabAdaper mAdapter;

    // Tab titles
    private String[] tabs = {"Receive", "Sent"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_list);

        viewPager = (ViewPager) findViewById(R.id.pager);
        actionBar = getActionBar();

        mAdapter = new ActionTabAdaper(getSupportFragmentManager());
        viewPager.setOnPageChangeListener(this);

        actionBar = getActionBar();
        // The home view's parent is hidden so that the bar shows only the custom layout set below.
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_HOME | actionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setIcon(android.R.color.transparent);
        View view = findViewById(android.R.id.home);
        ((View) view.getParent()).setVisibility(View.GONE);
        LayoutInflater inflator = LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        CheckBox select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        // This screen reuses a shared action-bar layout, so its select-all box and contact picture
        // are hidden and only the title and back image remain.
        select_all_cb.setVisibility(View.GONE);
        ImageView back = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        contact_picture_iv.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(mAdapter);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mTitleTextView.setText("All Messages");
        // Adding Tabs
        createTab(R.layout.tab_to_opine, R.id.tab_to_opine_title, tabs[0], R.drawable.sms_recieve, R.id.tab_icon);
        createTab(R.layout.tab_to_opine_2, R.id.tab_to_opine_title_2, tabs[1], R.drawable.sms_sent, R.id.tab_icon_2);

    }

    /**
     * Finds the icon and title with the activity's findViewById, after addTab, once the tab's
     * custom view is in the window. Each tab therefore has its own layout with its own ids
     * (tab_icon and tab_icon_2). With shared ids, the second call would find the first tab's views
     * again.
     */
    public void createTab(int laoyutId, int text_view_id, String name, int res, int img) {
        ActionBar.Tab tab = getActionBar().newTab();
        tab.setTabListener(this);
        tab.setCustomView(laoyutId);
        getActionBar().addTab(tab);
        ImageView tab_icon = ((ImageView) findViewById(img));
        tab_icon.setBackgroundResource(res);
        TextView tab_to_opine_title = ((TextView) findViewById(text_view_id));
        tab_to_opine_title.setText(name);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // show the page of the selected tab
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // on tab reselected
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int selected_position) {
        // on changing fragments
        actionBar.setSelectedNavigationItem(selected_position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
