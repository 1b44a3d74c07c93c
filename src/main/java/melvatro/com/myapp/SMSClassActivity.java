/*
 * Shows the messages of one conversation, passed in as the "info_sms" extra, and moves the
 * selected ones into the app's private database while deleting them from the phone's SMS provider.
 * MakeMessagesPrivateTask stores each message privately, then deletes it from the provider, and
 * undoes the private store when that delete fails. It removes the moved messages from the shared
 * smsList on the main thread. The back key, header image and cancel button return the list and
 * position with result code 126, and gotoPrivate returns them with code 125 when asked to show the
 * private box.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.ArrayList;

import melvatro.com.adapter.SMSListAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.PleaseSelectMessage;
import melvatro.com.dialogfragments.PrivateSuccessDialog;
import melvatro.com.dialogfragments.SMSFetchProgressDialogFragments;

/**
 * gotoPrivate below is the GotoPrivateBox callback declared by PrivateSuccessDialog.
 */
public class SMSClassActivity extends BaseActivity implements PrivateSuccessDialog.GotoPrivateBox {
    private LinearLayout list_ll;
    private ListView sms_recieve_listView;
    public CheckBox select_all_cb;
    private LinearLayout no_message_ll;
    private Button make_private_button;
    /**
     * Stays null when the extra is absent; the result extras then carry null and the adapter is
     * never created.
     */
    private ArrayList<SMSBox> smsList;
    private Button cancel_button;


    private MyAppDB myAppDB;
    private Context context;
    private LinearLayout bottom_button_ll;
    /**
     * Read from the incoming intent (default 0) and handed back unchanged in every result.
     */
    private int position;
    private ImageView user_image;
    private ActionBar actionBar;
    private SMSListAdapter smsListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_class_layout);
        sms_recieve_listView = (ListView) findViewById(R.id.sms_recieve_listView);
        make_private_button = (Button) findViewById(R.id.make_private_button);
        bottom_button_ll = (LinearLayout) findViewById(R.id.bottom_button_ll);
        context = SMSClassActivity.this;
        cancel_button = (Button) findViewById(R.id.cancel_button);
        // Clears the selection and returns the same code-126 result as onBackPressed.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (smsListAdapter != null) {
                    smsListAdapter.unSelectAll();
                }
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("info_sms", smsList);
                bundle.putInt("position", position);
                bundle.putBoolean("for_private_box", false);
                i.putExtras(bundle);
                setResult(126, i);
                finish();
            }
        });
        myAppDB = new MyAppDB(context);
        //actionBar
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null), (new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        user_image = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        // Returns the same result as the back key, so the caller sees any moved messages.
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //end actionBar
        no_message_ll = (LinearLayout) findViewById(R.id.no_message_ll);
        list_ll = (LinearLayout) findViewById(R.id.list_ll);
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
        // Hidden until a move empties the list; tapping it then opens the private box screen.
        no_message_ll.setVisibility(View.GONE);
        no_message_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PrivateBoxActivity.class);
                startActivity(i);
                // Finishing takes this screen off the back stack; no result is set on this path.
                finish();
            }
        });
        make_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check covers a missing "info_sms" extra, where no adapter exists.
                if (smsListAdapter != null && 0 < smsListAdapter.getSelectSMS().size()) {
                    new MakeMessagesPrivateTask().execute(smsListAdapter.getSelectSMS());
                } else {
                    PleaseSelectMessage pleaseSelectMessage = new PleaseSelectMessage();
                    pleaseSelectMessage.show(getSupportFragmentManager(), pleaseSelectMessage.getClass().getName());
                }

            }
        });
        Intent i = getIntent();
        smsList = (ArrayList<SMSBox>) i.getSerializableExtra("info_sms");
        // Defaults to 0 when the caller sends no position.
        position = i.getIntExtra("position", 0);
        if (smsList != null) {
            smsListAdapter = new SMSListAdapter(context, smsList);
            sms_recieve_listView.setAdapter(smsListAdapter);
            // A non-null list must hold at least one message, because the title is read from its
            // first entry.
            String name = smsList.get(0).getName_in_phone();
            if (name != null) {
                mTitleTextView.setText(name);
            } else {
                mTitleTextView.setText(smsList.get(0).getAddress());
            }

        } else {
            logE("SMS list is null");
        }
    }

    @Override
    public void onBackPressed() {
        if (smsListAdapter != null) {
            // Selection is cleared on the adapter before the list is returned to the caller.
            smsListAdapter.unSelectAll();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info_sms", smsList);
        bundle.putInt("position", position);
        bundle.putBoolean("for_private_box", false);
        intent.putExtras(bundle);
        // Code 126 with "for_private_box" false; gotoPrivate uses code 125 and true instead.
        setResult(126, intent);
        finish();
    }


    class MakeMessagesPrivateTask extends AsyncTask<ArrayList<SMSBox>, Void, Void> {
        /**
         * Created with the task, shown in onPreExecute and dismissed in onPostExecute.
         */
        SMSFetchProgressDialogFragments smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();
        /**
         * Written in doInBackground and read in onPostExecute for the dialog text.
         */
        int size = 0;
        // The stored messages leave smsList in onPostExecute, on the main thread.
        ArrayList<SMSBox> moved = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            smsFetchProgressDialogFragments.show(getSupportFragmentManager(), smsFetchProgressDialogFragments.getClass().getName());
        }

        @Override
        protected Void doInBackground(ArrayList<SMSBox>... arrayLists) {
            ArrayList<SMSBox> smsBoxes = new ArrayList<>();
            smsBoxes = arrayLists[0];
            for (int i = 0; i < smsBoxes.size(); i++) {
                // A message is stored privately before it is deleted from the provider. Only a
                // positive id from addSMS allows the removal and deletion, so a failed store never
                // loses the message. A message the provider keeps leaves the private store again.
                long rowId = myAppDB.addSMS(smsBoxes.get(i));
                logE("Row id is " + rowId);
                if (rowId > 0) {
                    if (deleteSms(smsBoxes.get(i).getPhoneId())) {
                        moved.add(smsBoxes.get(i));
                    } else {
                        // Undoes the private insert using the new row id and the message's own
                        // type.
                        myAppDB.removeSMS(String.valueOf(rowId), smsBoxes.get(i).getType());
                    }
                }
            }
            // With 5 selected, 1 refused by addSMS and 1 kept by the provider, moved holds 3 and
            // the dialog reports 3.
            size = moved.size();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            smsFetchProgressDialogFragments.dismiss();
            // Only the moved messages leave the list; refused ones stay visible and stay
            // selectable.
            smsList.removeAll(moved);
            smsListAdapter.notifyDataSetChanged();
            if (select_all_cb.isChecked()) {
                select_all_cb.setChecked(false);
            }
            // The else branch restores the views, so a partly emptied list keeps its buttons and
            // select-all box.
            if (smsList.size() <= 0) {
                select_all_cb.setVisibility(View.GONE);
                bottom_button_ll.setVisibility(View.GONE);
                no_message_ll.setVisibility(View.VISIBLE);
                sms_recieve_listView.setVisibility(View.GONE);

            } else {
                select_all_cb.setVisibility(View.VISIBLE);
                bottom_button_ll.setVisibility(View.VISIBLE);
                no_message_ll.setVisibility(View.GONE);
                sms_recieve_listView.setVisibility(View.VISIBLE);
            }

            PrivateSuccessDialog privateSuccessDialog = new PrivateSuccessDialog();
            Bundle bundle = new Bundle();
            // size is the count moved, leaving out any that addSMS or the phone refused.
            bundle.putString("message_count", size + " Messages added tp private List");
            privateSuccessDialog.setArguments(bundle);
            privateSuccessDialog.show(getSupportFragmentManager(), privateSuccessDialog.getClass().getName());
        }
    }

    /**
     * Returns true only when the provider removed the message. A refused delete, whether it
     * throws or removes no row, gives false.
     */
    public boolean deleteSms(String id) {
        boolean isSmsDeleted = false;
        try {
            // Deletes by the message's phone id and counts success only when at least one row was
            // removed.
            isSmsDeleted = getContentResolver().delete(Uri.parse("content://sms/" + id), null, null) > 0;
        } catch (Exception e) {
        }
        return isSmsDeleted;
    }

    @Override
    public void gotoPrivate(boolean is_view_private_box) {
        // A false argument does nothing and leaves this screen open.
        if (is_view_private_box) {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("info_sms", smsList);
            bundle.putInt("position", position);
            bundle.putBoolean("for_private_box", true);
            i.putExtras(bundle);
            // Unlike back and cancel, this returns code 125 with "for_private_box" true.
            setResult(125, i);
            finish();
        }
    }


}
