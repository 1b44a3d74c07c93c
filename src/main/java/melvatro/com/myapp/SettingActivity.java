/*
 * Gives the dashboard three settings: changing the passcode, changing the security question, and
 * hiding all call logs. The two change buttons only start other screens, which run the checks and
 * the edits. The switch reads and writes a flag in PrimitiveDatabase. ServiceForCalls reads the
 * same flag after every call to decide whether to move a call out of the phone's log.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import melvatro.com.database.PrimitiveDatabase;

/**
 * Settings opened from the dashboard: change the passcode (after answering the security
 * question), change the security question (after entering the passcode), and hide every call
 * log, kept in PrimitiveDatabase.
 */
public class SettingActivity extends BaseActivity {
    private Context context;
    private PrimitiveDatabase primitiveDatabase;
    private Button change_passcode_button, change_question_button;
    private Switch hide_all_log_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        context = this;
        primitiveDatabase = new PrimitiveDatabase(context);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // This is the same custom action bar as the other screens. Its select-all box and contact
        // picture are hidden below because nothing on this screen is selectable.
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        CheckBox select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        ImageView back = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        mTitleTextView.setText("Settings");
        select_all_cb.setVisibility(View.GONE);
        contact_picture_iv.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        change_passcode_button = (Button) findViewById(R.id.change_passcode_button);
        change_question_button = (Button) findViewById(R.id.change_question_button);
        hide_all_log_switch = (Switch) findViewById(R.id.hide_all_log_switch);

        // Without the forgot extra, a right answer leads on to ChangePassocodeActivity.
        change_passcode_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AnswerSecurityQuestionActivity.class));
            }
        });

        // The keypad hands a right passcode on to SelectSecurityQuestion in its change mode.
        change_question_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KeypadActivity.class);
                intent.putExtra("for_change_que", true);
                startActivity(intent);
            }
        });

        // The stored value is set before the listener is attached, so showing the current state
        // does not fire onCheckedChanged and rewrite the flag.
        hide_all_log_switch.setChecked(primitiveDatabase.getHIDE_ALL_LOG());
        hide_all_log_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is stored at once, with no save step. The next call that ends sees
                // the new value.
                primitiveDatabase.setHIDE_ALL_LOG(isChecked);
            }
        });
    }
}
