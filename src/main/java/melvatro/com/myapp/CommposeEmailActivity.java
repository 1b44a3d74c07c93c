/*
 * Collects a recipient, subject and body from a form and hands them to a mail app picked through
 * the system chooser. onCreate installs the custom action bar layout used by the SMS screens,
 * hides its select-all box and contact picture, and turns its image into a back button. The send
 * button goes ahead only when the recipient is not blank.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A plain compose form (to, subject, message) that hands the mail to the phone's mail app.
 */
public class CommposeEmailActivity extends BaseActivity {
    private EditText to_et, subject_et, message_et;
    private Button send_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_email_layout);

        ActionBar actionBar = getActionBar();
        // With only the custom flag set, the bar shows neither the title nor the home icon, so the
        // screen title has to be written into the custom view's own text field.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        CheckBox select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        ImageView back = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        mTitleTextView.setText("Compose Email");
        select_all_cb.setVisibility(View.GONE);
        contact_picture_iv.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        to_et = (EditText) findViewById(R.id.to_et);
        subject_et = (EditText) findViewById(R.id.subject_et);
        message_et = (EditText) findViewById(R.id.message_et);
        send_button = (Button) findViewById(R.id.send_button);

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a recipient of only spaces count as empty, so it gets the error
                // instead of an empty mailto.
                String to = to_et.getText().toString().trim();
                if (to.length() > 0) {
                    // Uri.encode percent-escapes the address, so a character such as '@' becomes
                    // %40 inside the mailto URI, which mail apps decode. The subject and body
                    // travel as extras instead of URI parameters.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject_et.getText().toString());
                    intent.putExtra(Intent.EXTRA_TEXT, message_et.getText().toString());
                    // The chooser makes the user pick a mail app every time. finish runs right
                    // after it starts, so this form closes whatever the user then does in the
                    // chooser.
                    startActivity(Intent.createChooser(intent, "Send Email"));
                    finish();
                } else {
                    // The error shows next to the field, and requestFocus moves the cursor there.
                    to_et.setError("Please enter Email address.");
                    to_et.requestFocus();
                }
            }
        });
    }
}
