/*
 * Shows private messages handed in by the caller as the "info_sms" extra and lets the user select
 * them and either delete them from the app database or write them back into the phone's sent SMS
 * provider. Each action runs as an AsyncTask that works through the selection in the background
 * and gathers the handled messages. It then removes them from smsList on the UI thread, where the
 * adapter shares the same list object, so the rows disappear after notifyDataSetChanged. Leaving
 * through the back key or the header image returns the remaining list and previous_position with
 * result code 123.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import melvatro.com.adapter.SMSSentPVTAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.PleaseSelectMessageToRestore;
import melvatro.com.dialogfragments.PleaseWaitDialogFragment;
import melvatro.com.dialogfragments.RestoreSuccessDialogFragment;

public class PrivateSentSMSClassActivity extends BaseActivity {
    private Button email_private_button;
    private Button delete_button;
    private Button restore_button;
    public CheckBox select_all_cb;
    private Context context;
    private ListView sms_recieve_listView;
    /**
     * Shared by the adapter, both tasks and the result extras; onCreate replaces it with the
     * incoming list, or with a new empty list when the extra is absent.
     */
    private ArrayList<SMSBox> smsList = new ArrayList<>();
    private LinearLayout no_messagess_LL;
    private SMSSentPVTAdapter smsListAdapter;
    private MyAppDB myAppDB;
    private ActionBar actionBar;
    private LinearLayout option_menu_ll;
    /**
     * Read from the incoming intent (default 0) and handed back unchanged in every result.
     */
    private int previous_position;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.sms_pvt_layout);
        sms_recieve_listView = (ListView) findViewById(R.id.sms_recieve_listView);
        no_messagess_LL = (LinearLayout) findViewById(R.id.no_messagess_LL);
        email_private_button = (Button) findViewById(R.id.email_private_button);
        delete_button = (Button) findViewById(R.id.delete_button);
        option_menu_ll = (LinearLayout) findViewById(R.id.option_menu_ll);
        context = this;
        // Used from the tasks' background threads as well as here.
        myAppDB = new MyAppDB(context);
        //actionBar
        actionBar = getActionBar();
        // DISPLAY_SHOW_CUSTOM makes the bar show only the custom view inflated on the next line.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null), (new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        // The select-all box and back image live in the action bar's custom view, not the content
        // layout, so they are looked up there.
        select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        back = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int size = smsList.size();
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                // Sends back the current list, which may have shrunk after deletes or restores, so
                // the caller can refresh from it.
                bundle.putSerializable("sms_list", smsList);
                bundle.putInt("previous_position", previous_position);
                i.putExtras(bundle);
                setResult(123, i);
                finish();
            }
        });
        //end actionBar

        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the extra was missing the list is empty and smsListAdapter is null, so this
                // size check is what keeps the next line from using a null adapter.
                if (smsList.size() > 0) {
                    if (smsListAdapter.getSelectSMS().size() > 0) {
                        // The task receives the adapter's own selection list; onPostExecute clears
                        // that same list once the work is done.
                        new DeleteMessageTask().execute(smsListAdapter.getSelectSMS());

                    } else {
                        PleaseSelectMessageToRestore pleaseSelectMessageToRestore = new PleaseSelectMessageToRestore();
                        Bundle bundle = new Bundle();
                        // The restore prompt dialog is reused here with a "msg" argument that
                        // rewords it for deleting; the restore branch below passes no argument.
                        bundle.putString("msg", "Select the Messages to Delete.");
                        pleaseSelectMessageToRestore.setArguments(bundle);
                        pleaseSelectMessageToRestore.show(getSupportFragmentManager(), pleaseSelectMessageToRestore.getClass().getName());
                    }
                } else {
                    Toast.makeText(context, "No Messages Found", Toast.LENGTH_LONG).show();
                }
            }
        });
        restore_button = (Button) findViewById(R.id.restore_button);
        // The empty-state view starts hidden and is shown only after a task empties the list.
        no_messagess_LL.setVisibility(View.GONE);

        restore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smsList.size() > 0) {
                    if (smsListAdapter.getSelectSMS().size() > 0) {
                        new RestoreMessageTask().execute(smsListAdapter.getSelectSMS());
                    } else {

                        PleaseSelectMessageToRestore pleaseSelectMessageToRestore = new PleaseSelectMessageToRestore();
                        pleaseSelectMessageToRestore.show(getSupportFragmentManager(), pleaseSelectMessageToRestore.getClass().getName());
                    }
                } else {
                    Toast.makeText(context, "No Messages Found", Toast.LENGTH_LONG).show();
                }
            }
        });
        email_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the compose screen without passing any message data.
                Intent emailintent = new Intent(PrivateSentSMSClassActivity.this, CommposeEmailActivity.class);
                startActivity(emailintent);
            }
        });
        Intent i = getIntent();
        // This replaces the empty list from the field initializer, which comes back when the extra
        // is absent. The adapter below gets this same object, so removals in the tasks appear once
        // notifyDataSetChanged runs.
        smsList = (ArrayList<SMSBox>) i.getSerializableExtra("info_sms");
        // Defaults to 0 when the caller sends no position.
        previous_position = i.getIntExtra("previous_position", 0);
        if (smsList != null) {
            smsListAdapter = new SMSSentPVTAdapter(this, smsList);
            sms_recieve_listView.setAdapter(smsListAdapter);
            // A non-null list must hold at least one message, because the title is read from its
            // first entry.
            String name = smsList.get(0).getName_in_phone();
            // Falls back to the address when the first message has no contact name.
            if (name != null) {
                mTitleTextView.setText(name);
            } else {
                mTitleTextView.setText(smsList.get(0).getAddress());
            }

        } else {
            logE("SMS list is null");
            // The empty list keeps the size checks in the click handlers and the result extras
            // from seeing null, while smsListAdapter stays null.
            smsList = new ArrayList<>();
        }
        select_all_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the state after this click toggled it.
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

    @Override
    public void onBackPressed() {
        int size = smsList.size();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sms_list", smsList);
        bundle.putInt("previous_position", previous_position);
        intent.putExtras(bundle);
        // Same result as the header image: code 123 with "sms_list" and "previous_position".
        setResult(123, intent);
        finish();
    }

    /**
     * Deletes the selected messages from the app database only; nothing is written to the phone's
     * SMS provider.
     */
    private class DeleteMessageTask extends AsyncTask<ArrayList<SMSBox>, Void, Boolean> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the UI thread.
         */
        private String count;
        PleaseWaitDialogFragment pleaseWaitDialogFragment;
        // The deleted messages leave smsList in onPostExecute, on the UI thread.
        private ArrayList<SMSBox> done = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and dismissed in onPostExecute.
            pleaseWaitDialogFragment = new PleaseWaitDialogFragment();
            pleaseWaitDialogFragment.show(getSupportFragmentManager(), pleaseWaitDialogFragment.getClass().getName());

        }

        @Override
        protected Boolean doInBackground(ArrayList<SMSBox>... params) {
            ArrayList<SMSBox> temp = new ArrayList<>();
            temp = params[0];
            SMSBox boxObject = null;
            boolean isSmsDeleted = false;
            // The count is taken before the loop and covers every selected message, since
            // removeSMS's result is not checked: with 4 selected, the dialog reads "4 Messages
            // Deleted Successfully."
            count = temp.size() + "";
            for (int i = 0; i < temp.size(); i++) {
                boxObject = temp.get(i);
                done.add(boxObject);
                // The id is passed as a string along with the literal "2", exactly as the restore
                // task does.
                myAppDB.removeSMS(boxObject.getId() + "", "2");
                Log.e("", "======++++++++++++++++++++++++++++++++");
            }

            return isSmsDeleted;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
            // The list is changed and the adapter told here, on the UI thread.
            smsList.removeAll(done);
            // Must follow removeAll, so the ListView redraws from the shortened shared list.
            smsListAdapter.notifyDataSetChanged();
            pleaseWaitDialogFragment.dismiss();
            // The selection is emptied below, so the select-all box is cleared to match.
            select_all_cb.setChecked(false);
            RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message_count", count + " Messages Deleted Successfully.");
            restoreSuccessDialogFragment.setArguments(bundle);
            restoreSuccessDialogFragment.show(getSupportFragmentManager(), restoreSuccessDialogFragment.getClass().getName());
            // This is the same list object the task was executed with; clearing it after removeAll
            // resets the adapter's selection, while done keeps its own copy of the handled
            // messages.
            smsListAdapter.getSelectSMS().clear();
            // Once the last message is gone, the buttons, list and select-all box are hidden and
            // the empty-state view shown.
            if (smsList.size() <= 0) {
                option_menu_ll.setVisibility(View.GONE);
                no_messagess_LL.setVisibility(View.VISIBLE);
                sms_recieve_listView.setVisibility(View.GONE);
                select_all_cb.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Writes each selected message back into the phone's sent box and deletes its private copy
     * only when that insert succeeds.
     */
    private class RestoreMessageTask extends AsyncTask<ArrayList<SMSBox>, Void, Boolean> {
        private String count;
        PleaseWaitDialogFragment pleaseWaitDialogFragment;
        // The restored messages leave smsList in onPostExecute, on the UI thread.
        private ArrayList<SMSBox> done = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pleaseWaitDialogFragment = new PleaseWaitDialogFragment();
            pleaseWaitDialogFragment.show(getSupportFragmentManager(), pleaseWaitDialogFragment.getClass().getName());

        }

        @Override
        protected Boolean doInBackground(ArrayList<SMSBox>... params) {
            ArrayList<SMSBox> temp = new ArrayList<>();
            temp = params[0];
            SMSBox boxObject = null;
            boolean isSmsDeleted = false;
            for (int i = 0; i < temp.size(); i++) {
                boxObject = temp.get(i);

                boolean res = restoreSms(boxObject, "sent");
                if (res) {
                    done.add(boxObject);
                    // Runs only after a successful insert, so a failed restore leaves the message
                    // in both the app database and the list.
                    myAppDB.removeSMS(boxObject.getId() + "", "2");
                    Log.e("", "======++++++++++++++++++++++++++++++++");
                } else {
                    Log.e("", "LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
                }

            }
            // count is the number restored: with 5 selected and 2 failing, the dialog says 3.
            count = done.size() + "";

            return isSmsDeleted;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
            smsList.removeAll(done);
            smsListAdapter.notifyDataSetChanged();
            pleaseWaitDialogFragment.dismiss();
            select_all_cb.setChecked(false);
            RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message_count", count + " Messages Restore Successfully.");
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

    public boolean restoreSms(SMSBox smsBox, String name) {
        boolean ret = false;
        try {
            ContentValues values = new ContentValues();
            values.put("address", smsBox.getAddress());
            values.put("body", smsBox.getMsg());
            values.put("read", smsBox.getType());
            values.put("date", smsBox.getDate());
            // No row given back counts as a failure, as a thrown error does.
            ret = getContentResolver().insert(Uri.parse("content://sms/" + name), values) != null;
        } catch (Exception e) {
        }
        return ret;
    }
}
