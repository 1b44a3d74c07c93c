/*
 * Hosts PrivateCallLogsFragment in frame_container under a custom action bar titled "Private
 * Logs", and implements MenuDialogFragment.DeleteLog so that a delete chosen in that dialog
 * reaches the fragment. onCreate must run first, because it builds the fragment instance that
 * deleteLog later calls. The back image in the action bar simply finishes the activity.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import melvatro.com.dialogfragments.MenuDialogFragment;
import melvatro.com.fragments.PrivateCallLogsFragment;

public class PrivateLogsActivty extends BaseActivity implements MenuDialogFragment.DeleteLog {

    private ActionBar actionBar;
    DeleteFromActivity deleteFromActivity;
    int postion_selected = 0;
    PrivateCallLogsFragment privateCallLogsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privatte_log_layouts_main);

        actionBar = getActionBar();
        // Showing only the custom view with a transparent icon, then hiding the home icon's parent
        // view below, leaves the inflated layout as the whole visible action bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setIcon(android.R.color.transparent);

        View homeIcon = findViewById(android.R.id.home);
        ((View) homeIcon.getParent()).setVisibility(View.GONE);
        privateCallLogsFragment = new PrivateCallLogsFragment();

        LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER));
        // Set center view title
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        // The custom bar layout is shared with the SMS screen, and its select-all checkbox and
        // contact picture have no role here, so both are hidden.
        CheckBox select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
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

        mTitleTextView.setText("Private Logs");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace() swaps out whatever fragment frame_container held, and the instance placed
        // there is the same one deleteLog forwards to.
        fragmentManager.beginTransaction().replace(R.id.frame_container, privateCallLogsFragment).commit();

    }


    @Override
    public void deleteLog(int pos) {
        postion_selected = pos;
        privateCallLogsFragment.deleteLOgX(pos);
    }

    public interface DeleteFromActivity {


        public void deleteLogFromActivity(int position);

    }

}
