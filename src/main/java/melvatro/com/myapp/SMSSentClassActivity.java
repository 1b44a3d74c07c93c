/*
 * Lists the SMS messages passed in through the "info_sms" extra and lets the user move selected
 * ones into the app's private store. MakeMessagesPrivateTask saves each selected message in
 * MyAppDB and deletes it from the phone's SMS provider on a worker thread. It then removes the
 * moved messages from the list on the main thread and reports the count in a success dialog. Every
 * way out finishes with result code 125 and returns the remaining list, the "position" value and a
 * "for_private_box" flag. Those ways out are cancel, back, the action-bar image and the dialog's
 * gotoPrivate.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import melvatro.com.adapter.SMSSentListAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.PleaseSelectMessage;
import melvatro.com.dialogfragments.PrivateSuccessDialog;
import melvatro.com.dialogfragments.SMSFetchProgressDialogFragments;

/**
 * The success dialog calls gotoPrivate through the GotoPrivateBox interface.
 */
public class SMSSentClassActivity extends FragmentActivity implements  PrivateSuccessDialog.GotoPrivateBox {
    private Button cancel_button;
    private ImageView user_image;
    public CheckBox select_all_cb;
    private ListView sms_recieve_listView;
    private Button make_private_button;
    private Context context;
    private ActionBar actionBar;
    private SMSSentListAdapter smsListAdapter;
    private ArrayList<SMSBox> smsList = new ArrayList<>();
    private LinearLayout bottom_button_ll;
    private MyAppDB myAppDB;
    private LinearLayout no_message_ll;
    /**
     * Read from the caller's "position" extra, or 0 when it is absent, and sent back unchanged in
     * every result.
     */
    private int position = 0;
    private int size_at_create = 0;
    private int size_t_back = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_class_layout);
        sms_recieve_listView = (ListView) findViewById(R.id.sms_recieve_listView);
        make_private_button = (Button) findViewById(R.id.make_private_button);
        cancel_button = (Button) findViewById(R.id.cancel_button);
        bottom_button_ll = (LinearLayout) findViewById(R.id.bottom_button_ll);
        // Cancel returns exactly the same result as onBackPressed.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsListAdapter != null) {
                    smsListAdapter.unSelectAll();
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info_sms", smsList);
                bundle.putInt("position", position);
                bundle.putBoolean("for_private_box", false);
                intent.putExtras(bundle);
                // Every exit uses code 125, so the caller can tell a jump to the private box from
                // a plain return only by the "for_private_box" flag.
                setResult(125, intent);
                finish();
            }
        });
        context = this;
        myAppDB = new MyAppDB(context);
        actionBar = getActionBar();
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflator = LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        user_image = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        // Returns the same result as the back key, so the caller sees any moved messages.
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        no_message_ll = (LinearLayout) findViewById(R.id.no_message_ll);
        no_message_ll.setVisibility(View.GONE);
        make_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task starts only when an adapter exists and at least one message is
                // selected. Otherwise a dialog asks the user to pick one.
                if (smsListAdapter != null && smsListAdapter.getSelectSMS().size() > 0) {
                    new MakeMessagesPrivateTask().execute(smsListAdapter.getSelectSMS());
                } else {
                    PleaseSelectMessage pleaseSelectMessage = new PleaseSelectMessage();
                    pleaseSelectMessage.show(getSupportFragmentManager(), pleaseSelectMessage.getClass().getName());
                }
            }
        });
        select_all_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_all_cb.isChecked()) {
                    if (smsListAdapter != null) {
                        smsListAdapter.selectAll();
                    }
                } else {
                    if (smsListAdapter != null) {
                        smsListAdapter.unSelectAll();
                    }
                }
            }
        });

        Intent intent = getIntent();
        // A missing extra leaves smsList null and the adapter unset; the null checks on
        // smsListAdapter in cancel, back, select-all and make-private cover that case.
        smsList = (ArrayList<SMSBox>) intent.getSerializableExtra("info_sms");
        position = intent.getIntExtra("position", 0);
        if (smsList != null) {
            smsListAdapter = new SMSSentListAdapter(context, smsList);
            sms_recieve_listView.setAdapter(smsListAdapter);
            // Assumes the list holds at least one message. The title is the first message's
            // phone-book name, falling back to its address when that name is null.
            String name = smsList.get(0).getName_in_phone();
            if (name != null) {
                mTitleTextView.setText(name);
            } else {
                mTitleTextView.setText(smsList.get(0).getAddress());
            }
            size_at_create = smsList.size();
        } else {
            logE("SMS list is null");
        }


    }


    @Override
    public void gotoPrivate(boolean is_view_private_box) {
        if (is_view_private_box) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("info_sms", smsList);
            bundle.putInt("position", position);
            bundle.putBoolean("for_private_box", true);
            intent.putExtras(bundle);
            setResult(125, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (smsListAdapter != null) {
            smsListAdapter.unSelectAll();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info_sms", smsList);
        bundle.putInt("position", position);
        bundle.putBoolean("for_private_box", false);
        intent.putExtras(bundle);
        setResult(125, intent);
        finish();

    }

    public boolean deleteSms(String smsId) {
        boolean isSmsDeleted = false;
        try {
            isSmsDeleted = getContentResolver().delete(Uri.parse("content://sms/"
                    + smsId), null, null) > 0;
        } catch (Exception ex) {
            isSmsDeleted = false;
        }
        return isSmsDeleted;
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker. The
     * fields moved and size are filled in the background and read afterwards in onPostExecute.
     */
    class MakeMessagesPrivateTask extends AsyncTask<ArrayList<SMSBox>, Void, Void> {
        SMSFetchProgressDialogFragments smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();
        int size = 0;
        // The saved messages leave smsList in onPostExecute, on the main thread.
        ArrayList<SMSBox> moved = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            smsFetchProgressDialogFragments.show(getSupportFragmentManager(), smsFetchProgressDialogFragments.getClass().getName());
        }


        @Override
        protected Void doInBackground(ArrayList<SMSBox>... params) {
            ArrayList<SMSBox> select_sms = new ArrayList<>();
            ArrayList<SMSBox> sbList = params[0];
            for (int i = 0; i < sbList.size(); i++) {
                long rowId = myAppDB.addSMS(sbList.get(i));
                logE("Row id is " + rowId);
                // Only a positive id from addSMS counts as saved. Only then is the message deleted
                // from the phone's store; one the phone keeps leaves the private store again and
                // stays in the list, so failed ones stay visible.
                if (rowId > 0) {
                    if (deleteSms(sbList.get(i).getPhoneId())) {
                        moved.add(sbList.get(i));
                    } else {
                        myAppDB.removeSMS(String.valueOf(rowId), sbList.get(i).getType());
                    }
                }

            }
            // size counts the messages moved, and is the count shown in the success dialog.
            size = moved.size();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            smsFetchProgressDialogFragments.dismiss();
            // Removes each list element equal to a moved message, then redraws the list.
            smsList.removeAll(moved);
            smsListAdapter.notifyDataSetChanged();
            // The select-all box is cleared after every run, whether or not it was used.
            if (select_all_cb.isChecked()) {
                select_all_cb.setChecked(false);
            }
            // When nothing is left, only the empty-state layout stays visible. Otherwise the list,
            // buttons and select-all box are shown again.
            if (smsList.size() <= 0) {
                no_message_ll.setVisibility(View.VISIBLE);
                bottom_button_ll.setVisibility(View.GONE);
                sms_recieve_listView.setVisibility(View.GONE);
                select_all_cb.setVisibility(View.GONE);
            } else {
                select_all_cb.setVisibility(View.VISIBLE);
                bottom_button_ll.setVisibility(View.VISIBLE);
                no_message_ll.setVisibility(View.GONE);
                sms_recieve_listView.setVisibility(View.VISIBLE);
            }
            PrivateSuccessDialog privateSuccessDialog = new PrivateSuccessDialog();
            Bundle bundle = new Bundle();
            // The dialog appears even when nothing moved. For example, if 3 of 4 selected messages
            // move, size is 3 and the text starts with "3 Messages".
            bundle.putString("message_count", size + " Messages added tp private List");
            privateSuccessDialog.setArguments(bundle);
            privateSuccessDialog.show(getSupportFragmentManager(), privateSuccessDialog.getClass().getName());
        }
    }

    private void logE(String msg) {
    }

}
