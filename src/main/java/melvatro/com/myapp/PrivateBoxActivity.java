/*
 * Hosts a three-page ViewPager under action-bar tabs labelled Receive, Sent and Logs, and keeps
 * the two in step: choosing a tab moves the pager, and swiping the pager selects the matching tab.
 * The pages come from PrivateSMSActionTabAdapter. The custom action bar shows a "Private Box"
 * title and a back image that finishes the activity. As MenuDialogFragment.DeleteLog, the activity
 * receives delete requests and passes each one to every PrivateCallLogsFragment the fragment
 * manager holds.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import melvatro.com.adapter.PrivateSMSActionTabAdapter;
import melvatro.com.dialogfragments.MenuDialogFragment;
import melvatro.com.fragments.PrivateCallLogsFragment;

public class PrivateBoxActivity extends BaseActivity implements
        ActionBar.TabListener, ViewPager.OnPageChangeListener, MenuDialogFragment.DeleteLog {


    private ViewPager viewPager;
    private ActionBar actionBar;
    private PrivateSMSActionTabAdapter mAdapter;
    private String[] tabs = {"Receive", "Sent", "Logs"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_list);
        viewPager = (ViewPager) findViewById(R.id.pager);
        actionBar = getActionBar();
        mAdapter = new PrivateSMSActionTabAdapter(getSupportFragmentManager());
        viewPager.setOnPageChangeListener(this);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        // A transparent icon and a hidden parent of android.R.id.home leave no visible home area
        // on the bar, even though DISPLAY_SHOW_HOME is set.
        actionBar.setIcon(android.R.color.transparent);

        View homeIcon = findViewById(android.R.id.home);
        ((View) homeIcon.getParent()).setVisibility(View.GONE);

        // Keeps up to three pages on each side of the current one alive, so none of the three tab
        // pages is destroyed while swiping, and deleteLog can reach the Logs fragment from any
        // page.
        viewPager.setOffscreenPageLimit(3);

        LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(
                R.layout.action_layout_sms_class, null),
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
        contact_picture_iv.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTextView.setText("Private Box");
        viewPager.setAdapter(mAdapter);
        actionBar.setHomeButtonEnabled(false);
        // Tab navigation mode is set before createTab adds the tabs. The order of the three calls
        // fixes tab positions 0, 1 and 2, which onTabSelected uses directly as pager page indexes.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        createTab(R.layout.tab_to_opine, R.id.tab_to_opine_title,
                "Receive", R.drawable.sms_recieve, R.id.tab_icon);
        createTab(R.layout.tab_to_opine_2, R.id.tab_to_opine_title_2,
                "Sent", R.drawable.sms_sent, R.id.tab_icon_2);
        createTab(R.layout.tab_to_opine3, R.id.tab_to_opine_title_3,
                "Logs", R.drawable.call_pri, R.id.tab_icon_3);

    }

    /**
     * Adds a tab with its own custom layout, then fills in its icon and title. The lookups use the
     * activity's findViewById after addTab has attached the tab view, and each tab layout has
     * distinct ids. Because findViewById returns the first match, this makes the lookup land on
     * the tab just added; an id repeated across layouts would set an earlier tab's views instead.
     */
    public void createTab(int tab_view, int tabtext, String title,
                          int image_res, int image) {
        ActionBar.Tab tab = getActionBar().newTab();
        tab.setTabListener(this);
        tab.setCustomView(tab_view);
        getActionBar().addTab(tab);
        ImageView imageview = (ImageView) findViewById(image);
        imageview.setBackgroundResource(image_res);
        TextView editViewTitle = (TextView) findViewById(tabtext);
        editViewTitle.setText(title);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              FragmentTransaction transaction) {
        // Tab position equals page index; for example, tapping "Logs" (position 2) shows page 2.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction transaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction transaction) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // on changing the page
        // make respected tab selected
        actionBar.setSelectedNavigationItem(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The Logs page's row menu deletes through its hosting activity, as in PrivateLogsActivty.
     */
    @Override
    public void deleteLog(int pos) {
        // getFragments lists every fragment the manager holds, including the pager's pages. Null
        // entries fail the instanceof test, and every PrivateCallLogsFragment found is given the
        // same position.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivateCallLogsFragment) {
                ((PrivateCallLogsFragment) fragment).deleteLOgX(pos);
            }
        }
    }
}
