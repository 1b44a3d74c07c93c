/*
 * Shows a list of private messages handed in through the "info_sms" intent extra and lets the user
 * tick them, one at a time or with the select-all checkbox in the custom action bar. Restore
 * inserts each ticked message into the system SMS inbox and, on success, removes it from the app
 * database. Delete removes ticked messages from the app database only. Both run as AsyncTasks that
 * touch the database in the background and then, on the main thread, drop the processed items from
 * the shared smsList, clear the selection and show an empty-state panel once nothing remains.
 * Leaving by the action bar image or the back key returns the remaining list and previous_position
 * to the caller with result code 123.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import melvatro.com.adapter.SMSPvtListAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.PleaseSelectMessageToRestore;
import melvatro.com.dialogfragments.PleaseWaitDialogFragment;
import melvatro.com.dialogfragments.RestoreSuccessDialogFragment;

public class PrivateReceiveSMSClassActivity extends BaseActivity {
    /**
     * Stays null unless the intent carried a list. The delete and restore handlers only reach it
     * after checking that smsList is non-empty, and smsList can only hold items when this adapter
     * was built from it.
     */
    private SMSPvtListAdapter smsListAdapter;
    private ArrayList<SMSBox> smsList = new ArrayList<>();
    private Button restore_button, delete_button;
    private MyAppDB myAppDB;
    private ListView sms_recieve_listView;
    private LinearLayout no_messagess_LL, option_menu_ll;
    private ImageView back;
    private ActionBar actionBar;
    private Context context;
    public CheckBox select_all_cb;
    private Button email_private_button;
    /**
     * Read from the intent with a default of 0 and returned unchanged in the result bundle.
     */
    private int previous_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.sms_pvt_layout);

        sms_recieve_listView = (ListView) findViewById(R.id.sms_recieve_listView);
        no_messagess_LL = (LinearLayout) findViewById(R.id.no_messagess_LL);
        email_private_button = (Button) findViewById(R.id.email_private_button);
        delete_button = (Button) findViewById(R.id.delete_button);
        option_menu_ll = (LinearLayout) findViewById(R.id.option_menu_ll);


        context = this;
        myAppDB = new MyAppDB(context);
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER));
        // Set center view title
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);


        back = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);

        // Builds the same result as onBackPressed, so both ways out give the caller smsList as it
        // stands after any restores or deletes, plus previous_position.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsList.size();
                Intent selectedIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sms_list", smsList);
                bundle.putInt("previous_position", previous_position);

                selectedIntent.putExtras(bundle);
                setResult(123, selectedIntent);
                finish();

            }
        });

        // There are three cases. With no messages at all, a toast is shown. With messages but no
        // selection, PleaseSelectMessageToRestore opens with a delete-specific "msg" argument.
        // With a non-empty selection, DeleteMessageTask starts on it.
        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsList.size() > 0) {
                    if (smsListAdapter.getSelectSMS().size() > 0) {

                        new DeleteMessageTask().execute((smsListAdapter.getSelectSMS()));
                    } else {

                        PleaseSelectMessageToRestore pleaseSelectMessage = new PleaseSelectMessageToRestore();
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", "Select the Messages to Delete.");
                        pleaseSelectMessage.setArguments(bundle);
                        pleaseSelectMessage.show(getSupportFragmentManager(), pleaseSelectMessage.getClass().getName());
                    }
                } else {
                    Toast.makeText(context, "No Messages Found", Toast.LENGTH_LONG).show();
                }
            }
        });
        restore_button = (Button) findViewById(R.id.restore_button);
        // The empty-state panel starts hidden, and only the two tasks' onPostExecute show it, when
        // smsList becomes empty.
        no_messagess_LL.setVisibility(View.GONE);
        // Uses the same checks as delete, but the selection prompt is shown without a "msg"
        // argument.
        restore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsList.size() > 0) {
                    if (smsListAdapter.getSelectSMS().size() > 0) {

                        new RestoreMessageTask().execute((smsListAdapter.getSelectSMS()));
                    } else {

                        PleaseSelectMessageToRestore pleaseSelectMessage = new PleaseSelectMessageToRestore();
                        pleaseSelectMessage.show(getSupportFragmentManager(), pleaseSelectMessage.getClass().getName());
                    }
                } else {
                    Toast.makeText(context, "No Messages Found", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Opens CommposeEmailActivity with no extras, so the selected messages are not passed
        // along.
        email_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(PrivateReceiveSMSClassActivity.this, CommposeEmailActivity.class);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // This replaces the list created at the field declaration. If the extra is absent an empty
        // list takes its place, no adapter is set, and smsListAdapter stays null.
        smsList = (ArrayList<SMSBox>) intent.getSerializableExtra("info_sms");
        previous_position = intent.getIntExtra("previous_position", 0);


        // The title comes from the first message: its name_in_phone when set, otherwise its
        // address.
        if (smsList != null) {
            smsListAdapter = new SMSPvtListAdapter(PrivateReceiveSMSClassActivity.this, smsList);
            sms_recieve_listView.setAdapter(smsListAdapter);

            String name = smsList.get(0).getName_in_phone();

            if (name != null) {
                mTitleTextView.setText(name);
            } else {
                mTitleTextView.setText(smsList.get(0).getAddress());
            }
        } else {
            logE("SMS list is null");
            smsList = new ArrayList<>();
        }
        // The checkbox's state after the click decides between selectAll and unSelectAll. Both
        // tasks uncheck it when they finish, since they also clear the selection.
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
    }

    /**
     * super.onBackPressed() is not called. setResult runs before finish() so the caller receives
     * code 123 with sms_list and previous_position.
     */
    @Override
    public void onBackPressed() {

                smsList.size();
                Intent selectedIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("sms_list", smsList);
                bundle.putInt("previous_position", previous_position);

                selectedIntent.putExtras(bundle);
                setResult(123, selectedIntent);
                finish();

    }

    /**
     * Inserts one message into the system SMS provider and returns false if the insert throws or
     * gives back no row. The "read" column is filled from getType().
     */
    public boolean restoreSms(SMSBox sms, String status) {
        boolean success = false;
        try {
            ContentValues values = new ContentValues();
            values.put("address", sms.getAddress());
            values.put("body", sms.getMsg());
            values.put("read", sms.getType());
            values.put("date", sms.getDate());

            success = getContentResolver().insert(Uri.parse("content://sms/" + status), values) != null;
        } catch (Exception ignored) {
        }
        return success;
    }

    /**
     * Shows a wait dialog and writes each selected message back to the system inbox in the
     * background. It then updates the list and reports how many were restored.
     */
    private class RestoreMessageTask extends AsyncTask<ArrayList<SMSBox>, Void, Boolean> {

        PleaseWaitDialogFragment pleaseWaitDialogFragment;
        private String count;
        // The restored messages leave smsList in onPostExecute, on the main thread.
        private ArrayList<SMSBox> done = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pleaseWaitDialogFragment = new PleaseWaitDialogFragment();

            pleaseWaitDialogFragment.show(getSupportFragmentManager(), pleaseWaitDialogFragment.getClass().getName());

        }

        @Override
        protected Boolean doInBackground(ArrayList<SMSBox>... params) {
            new ArrayList<SMSBox>();
            ArrayList<SMSBox> listRestore = params[0];
            boolean res;

            for (int j = 0; j < listRestore.size(); j++) {
                SMSBox smsBox = listRestore.get(j);

                // A message leaves the app database and joins done only after its insert
                // succeeded, so a failed one stays both stored and listed.
                res = restoreSms(smsBox, "inbox");

                if (res) {
                    done.add(smsBox);
                    myAppDB.removeSMS("" + smsBox.getId(), "1");
                    Log.e("", "======++++++++++++++++++++++++++++++++");

                } else {
                    Log.e("", "LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
                }
            }
            // count is the number restored. For example, 5 restored gives "5 Messages Restore
            // Successfully." in onPostExecute.
            count = "" + done.size();
            // The returned value is always false, and onPostExecute does not branch on it.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the main thread, where the adapter reads smsList, and messages whose restore
            // failed remain in the list.
            smsList.removeAll(done);
            smsListAdapter.notifyDataSetChanged();
            pleaseWaitDialogFragment.dismiss();

            select_all_cb.setChecked(false);
            RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message_count", count + " Messages Restore Successfully.");
            restoreSuccessDialogFragment.setArguments(bundle);
            restoreSuccessDialogFragment.show(getSupportFragmentManager(), restoreSuccessDialogFragment.getClass().getName());
            // The selection is cleared after the dialog is shown, so messages that failed to
            // restore are left unticked.
            smsListAdapter.getSelectSMS().clear();

            // Once the list is empty, the menu, list and select-all checkbox are hidden and the
            // empty-state panel is shown in their place.
            if (smsList.size() <= 0) {
                option_menu_ll.setVisibility(View.GONE);
                no_messagess_LL.setVisibility(View.VISIBLE);
                sms_recieve_listView.setVisibility(View.GONE);
                select_all_cb.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Removes every selected message from smsList and the app database without touching the system
     * SMS provider. The result is reported through RestoreSuccessDialogFragment.
     */
    private class DeleteMessageTask extends AsyncTask<ArrayList<SMSBox>, Void, Boolean> {

        PleaseWaitDialogFragment pleaseWaitDialogFragment;
        private String count;
        // The deleted messages leave smsList in onPostExecute, on the main thread.
        private ArrayList<SMSBox> done = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pleaseWaitDialogFragment = new PleaseWaitDialogFragment();

            pleaseWaitDialogFragment.show(getSupportFragmentManager(), pleaseWaitDialogFragment.getClass().getName());
        }

        @Override
        protected Boolean doInBackground(ArrayList<SMSBox>... params) {
            new ArrayList<SMSBox>();
            ArrayList<SMSBox> listRestore = params[0];
            // Counted from the whole selection before the loop, since nothing in the loop can skip
            // a message. For example, 3 ticked messages give "3 Messages Deleted Successfully."
            count = "" + listRestore.size();

            for (int j = 0; j < listRestore.size(); j++) {
                SMSBox smsBox = listRestore.get(j);

                done.add(smsBox);
                myAppDB.removeSMS("" + smsBox.getId(), "1");
                Log.e("", "======++++++++++++++++++++++++++++++++");
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Unlike restore, every selected message is in done, so all of them leave smsList. The
            // adapter update and empty-state handling then match RestoreMessageTask.
            smsList.removeAll(done);
            smsListAdapter.notifyDataSetChanged();
            pleaseWaitDialogFragment.dismiss();

            select_all_cb.setChecked(false);
            RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message_count", count + " Messages Deleted Successfully.");
            restoreSuccessDialogFragment.setArguments(bundle);
            restoreSuccessDialogFragment.show(getSupportFragmentManager(), restoreSuccessDialogFragment.getClass().getName());
            smsListAdapter.getSelectSMS().clear();

            if (smsList.size() <= 0) {
                option_menu_ll.setVisibility(View.GONE);
                no_messagess_LL.setVisibility(View.VISIBLE);
                sms_recieve_listView.setVisibility(View.GONE);
                select_all_cb.setVisibility(View.GONE);

            }
        }
    }
}
