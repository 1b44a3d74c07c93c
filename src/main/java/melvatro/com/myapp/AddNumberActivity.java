/*
 * Adds a number to the private list, either typed in or picked from the call log or contact list
 * screens. Those screens are started for result with request codes 129 and 130 and the
 * "is_for_pick" flag. onActivityResult fills the fields from the picked CallLog or Contact and
 * remembers which source was used. The save button validates both fields, builds a Contact with
 * the chosen privacy type and writes it with MyAppDB.addContacttoPrivate. With type 1 the saved
 * Contact goes back under result code 132 and the screen closes; otherwise the screen stays open,
 * shows a toast and clears the fields and pick state for the next entry.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;


import melvatro.com.been.CallLog;
import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;

public class AddNumberActivity extends BaseActivity {

    private ActionBar actionBar;
    private EditText name_et, number_et;
    private Spinner pvt_type_spinner;
    private Button make_private_button;
    /**
     * Spinner labels by position; positions 0, 1 and 2 are stored as "1", "2" and "0" by the save
     * handler.
     */
    private String[] types = {"SMS", "Calls", "SMS & Calls"};
    private Context context;
    private LinearLayout pick_from_contact_ll, pick_from_call_log_ll;
    /**
     * The picked source, if any: at most one of call_log and contact is non-null, since
     * onActivityResult clears both before setting one.
     */
    private CallLog call_log = null;
    private Contact contact = null;
    private MyAppDB myAppDB;
    /**
     * Contact id from a contact pick; null after a call log pick or a typed entry, and reset after
     * every save that stays on this screen.
     */
    String id_actual;
    private String name_actual;
    private String number_actual;
    private String previous_number;
    /**
     * Read from the "type" int extra with default 0; only 1 changes how a save finishes.
     */
    private int type =0;

    private AdView mAdView;
    private AdRequest adRequest;


    /**
     * Pauses the ad before the activity pauses; the null check covers the time before onCreate
     * assigns mAdView at its end.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_number_layout);
        context = this;
        myAppDB = new MyAppDB(context);
        actionBar =getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater.from(this);
        View v = getLayoutInflater().inflate(R.layout.action_layout_sms_class, null);

        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        CheckBox select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        ImageView user_image = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        mTitleTextView.setText("Add Number");
        select_all_cb.setVisibility(View.GONE);
        contact_picture_iv.setVisibility(View.GONE);

        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        name_et = (EditText) findViewById(R.id.name_et);
        number_et = (EditText) findViewById(R.id.number_et);
        pvt_type_spinner = (Spinner) findViewById(R.id.pvt_type_spinner);
        make_private_button = (Button) findViewById(R.id.make_private_button);
        pick_from_contact_ll = (LinearLayout) findViewById(R.id.pick_from_contact_ll);
        pick_from_call_log_ll = (LinearLayout) findViewById(R.id.pick_from_call_log_ll);

        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, types);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        pvt_type_spinner.setAdapter(dataAdapter);
        // "Calls" is chosen at first, so an entry saved without a choice is private for calls.
        pvt_type_spinner.setSelection(1);

        // The value 1 makes a save return to the caller and close; any other value keeps the
        // screen open for more entries.
        type = getIntent().getIntExtra("type",0);


        Button cancel_button = (Button) findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        make_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty field isCheckForEmpty has already shown the error and focused that
                // field, so nothing is saved and the screen stays as it is.
                if (isCheckForEmpty()) {
                    String name = name_et.getText().toString().trim();
                    String number = number_et.getText().toString().trim();
                    Contact contactToAdd,contactToAddX;
                    Bundle bundle = new Bundle();
                    // The chosen privacy type as stored: "1" for SMS, "2" for calls and "0" for both.
                    String p_type = new String[]{"1", "2", "0"}[pvt_type_spinner.getSelectedItemPosition()];

                    if(type == 1)
                    {
                        // The Contact handed back carries the row key that addContacttoPrivate
                        // returned, which removeContact and updateContact match.
                        contactToAddX = new Contact(String.valueOf(myAppDB.addContacttoPrivate(new Contact(id_actual,name,number,p_type,false))),name,number,p_type,false);
                        logE("=============="+contactToAddX.getId());
                        // The fields are cleared before finishing, and the name and number still
                        // travel in the bundle as nameX and numberX.
                        name_et.setText("");
                        number_et.setText("");
                        bundle.putString("nameX",name);
                        bundle.putString("numberX",number);
                        bundle.putString("callX","Successfully added to private list.");
                        bundle.putSerializable("cont",contactToAddX);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        // Result code 132 returns the saved Contact under "cont" with a success
                        // message under "callX".
                        setResult(132, intent);
                        finish();
                    }
                    else {
                        // call_log and contact are cleared after each save, so a later typed entry
                        // is saved as typed.
                        if (call_log != null) {
                            // id_actual is null here because onActivityResult clears it and only a
                            // contact pick sets it, so a call log entry is stored without an id.
                            contactToAdd = new Contact(id_actual, name, number, p_type, false);
                            if (contactToAdd != null) {
                                logE("==============" + myAppDB.addContacttoPrivate(contactToAdd));
                                name_et.setText("");
                                number_et.setText("");
                                bundle.putString("nameX", name);
                                bundle.putString("numberX", number);
                                bundle.putString("callX", "Successfully added to private list.");
                                Toast.makeText(context, number + " Successfully added to private list.", Toast.LENGTH_SHORT).show();

                            }
                        } else if (contact != null) {
                            pvt_type_spinner.getSelectedItemPosition();
                            // Takes the id from the picked contact again, so the stored row keeps
                            // that contact's id even if the name or number was edited.
                            id_actual = contact.getId();
                            contactToAdd = new Contact(id_actual, name, number, p_type, false);
                            if (contactToAdd != null) {
                                logE("==============" + myAppDB.addContacttoPrivate(contactToAdd));
                                name_et.setText("");
                                number_et.setText("");
                                bundle.putString("nameX", name);
                                bundle.putString("numberX", number);
                                bundle.putString("callX", "Successfully added to private list.");
                                Toast.makeText(context, number + " Successfully added to private list.", Toast.LENGTH_SHORT).show();

                            }
                        } else {

                            // A typed entry with no pick is stored with a null id, since the last
                            // save or pick result cleared id_actual.
                            contactToAddX = new Contact(id_actual,name,number,p_type,false);
                            logE("=============="+myAppDB.addContacttoPrivate(contactToAddX));
                            name_et.setText("");
                            number_et.setText("");
                            bundle.putString("nameX",name);
                            bundle.putString("numberX",number);
                            bundle.putString("callX","Successfully added to private list.");
                            Toast.makeText(context, number + " Successfully added to private list.", Toast.LENGTH_SHORT).show();
                        }
                        contact = null;
                        call_log = null;
                        id_actual = null;

                    }


                }
            }
        });

        pick_from_call_log_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent cintent = new Intent(context, CallLogsActivity.class);
                cintent.putExtra("is_for_pick", true);
                // Request code 129 is matched in onActivityResult, which expects the picked entry
                // under "call_log".
                startActivityForResult(cintent, 129);

            }
        });
        pick_from_contact_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent cintent = new Intent(context, ContactListActivity.class);
                cintent.putExtra("is_for_pick", true);
                // Request code 130 is matched in onActivityResult, which expects the picked
                // contact under "contact_x".
                startActivityForResult(cintent,130);

            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Both pick sources and the picked id are reset first, so only the latest pick is kept; a pick
     * that returns no data leaves them null while the text fields keep their contents.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contact = null ;
        call_log = null;
        id_actual = null;
        // The result code is not checked: only the request code and whether data came back decide.
        // A pick cancelled with no data leaves contact, call_log and id_actual all null.
        if(requestCode == 129)
        {
            if(data!=null)
            {
                Bundle bundle = data.getExtras();
                if(bundle!=null)
                {
                    call_log = (CallLog) bundle.getSerializable("call_log");
                    // The pick screen must return the entry under "call_log"; a bundle without it
                    // leaves call_log null and this call throws.
                    name_actual = call_log.getName();
                    number_actual = call_log.getPhone_number();
                    previous_number = call_log.getPhone_number();
                    // An entry with no name shows "Unknown", which then passes the empty-name
                    // check and is saved as the name.
                    if(name_actual!=null)
                        name_et.setText(name_actual);
                    else
                        name_et.setText("Unknown");
                    number_et.setText(number_actual);
                }
                else {

                    call_log = null;
                }
            }
        }
        else if(requestCode == 130)
        {
            if(data!=null)
            {
                Bundle bundle = data.getExtras();
                if(bundle!=null)
                {
                    contact = (Contact) bundle.getSerializable("contact_x");
                    // The contact id is kept so that the saved private entry reuses the picked
                    // contact's id.
                    id_actual = contact.getId();
                    name_actual = contact.getName();
                    number_actual = contact.getNumber();
                    previous_number = contact.getNumber();
                    if(name_actual!=null)
                        name_et.setText(name_actual);
                    else
                        name_et.setText("Unknown");
                    number_et.setText(number_actual);
                }
                else {

                    contact = null;
                }
            }
        }
    }

    /**
     * Checks the trimmed name first, then the trimmed number. Only the first empty field gets an
     * error and focus, so with both empty only the name is flagged. Returns true only when both
     * are non-empty, for example " Ann " with "123".
     */
    private boolean isCheckForEmpty() {
        String name = name_et.getText().toString().trim();
        String number = number_et.getText().toString().trim();
        boolean isCheck = false;
        if (name.length() > 0) {
            if (number.length() > 0) {
                isCheck = true;

            } else {
                isCheck = false;
                number_et.setError("Please Enter Number.");
                number_et.requestFocus();
            }


        } else {

            isCheck = false;
            name_et.setError("Please Enter Name.");
            name_et.requestFocus();
        }

        return isCheck;
    }
}
