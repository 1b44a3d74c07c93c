/*
 * Marks a phone number as private for SMS, calls or both, or edits an entry that is already
 * private. The starting data comes from the launch extras: a Contact, a CallLog, or, with type
 * 131, plain name, number and id extras. onCreate reads these once and fills the two fields. The
 * save button then picks its branch in the same order: contact, then call log, then type 131. The
 * first two branches write through MyAppDB.addContacttoPrivate and return result 128 or 127; the
 * update branch calls updateContact and returns 131. A banner ad loads at the end of onCreate and
 * follows the activity lifecycle.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;


import melvatro.com.been.CallLog;
import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;

public class AddContactPrivateActivity extends BaseActivity
{
    private ActionBar actionBar;
    private EditText name_et,number_et;
    private Button make_private_button,cancel_button;
    private Spinner pvt_type_spinner;
    /**
     * Spinner labels by position; the save handler maps positions 0, 1 and 2 to stored types "1",
     * "2" and "0", so reordering this array changes what gets stored.
     */
    private String[] types = {"SMS", "Calls", "SMS & Calls"};
    private Context context;
    private MyAppDB myAppDB;

    //for pick the number and name from the call log or contact block
    private CallLog call_log;
    private Contact contact_x;

    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * Holds the id of the Contact passed in; only the contact path sets it, so the call log path
     * builds its Contact with a null id.
     */
    String id_actual;
    String name_actual;
    String number_actual;
    /**
     * Row id from the "id" extra, read only when type is 131 and used as the key for
     * updateContact.
     */
    private String idX;


    /**
     * Read from the "type" int extra, defaulting to 0; only the value 131 selects a branch here.
     */
    private int type =0;
    /**
     * The number as it arrived from the contact or call log, returned beside number_at_save so the
     * result carries the number both before and after editing.
     */
    private String previous_number=null;
    private String number_at_save=null;
    /**
     * List position from the "position" extra (0 when absent), echoed back unchanged in every
     * result so the launcher gets it back with the saved data.
     */
    private  int postion = 0;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_pvt_layout);
        context=this;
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
        mTitleTextView.setText("Add Contact");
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
        cancel_button = (Button) findViewById(R.id.cancel_button);

        Intent intent = getIntent();
        // The launch intent must carry extras: with none, bundle is null and the next line throws.
        Bundle bundle =intent.getExtras();
        call_log = (CallLog)bundle.getSerializable("call_log");
        postion = bundle.getInt("position");
        contact_x = (Contact)bundle.getSerializable("contact_x");
        type = intent.getIntExtra("type",0);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // The contact wins if both a contact and a call log are sent; type 131 is considered only
        // when neither object is present.
        if(contact_x!=null)
        {
            name_actual = contact_x.getName();
            number_actual = contact_x.getNumber();
            id_actual = contact_x.getId();
            name_et.setText(name_actual);
            number_et.setText(number_actual);
            previous_number = contact_x.getNumber();
        }
        else if(call_log!=null)
        {
            name_actual = call_log.getName();
            number_actual = call_log.getPhone_number();
            previous_number = call_log.getPhone_number();
            // A call log entry without a name shows "Unknown", and unless the user edits it that
            // text is saved as the name.
            if(name_actual!=null)
                name_et.setText(name_actual);
            else
                name_et.setText("Unknown");
            number_et.setText(number_actual);
        }
        else if(type == 131)
        {
            name_actual = intent.getStringExtra("name");
            number_actual = intent.getStringExtra("number");
            idX = intent.getStringExtra("id");
            // Type 131 edits an existing row, so the button is relabelled before any click.
            make_private_button.setText("Update");
            if(name_actual!=null)
                name_et.setText(name_actual);
            else
                name_et.setText("Unknown");
            number_et.setText(number_actual);
        }

        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, types);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        pvt_type_spinner.setAdapter(dataAdapter);
        // "Calls" is chosen at first, so an entry saved without a choice is private for calls.
        pvt_type_spinner.setSelection(1);

        make_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen privacy type as stored: "1" for SMS, "2" for calls and "0" for both.
                String p_type = new String[]{"1", "2", "0"}[pvt_type_spinner.getSelectedItemPosition()];
                // The branch follows what onCreate received, not what is in the fields, so the
                // same button inserts or updates depending on the launch extras.
                if(contact_x!=null)
                {
                    String nameText = name_et.getText().toString().trim();
                    String numbreText = number_et.getText().toString().trim();
                    Bundle bundle= new Bundle();
                    // Both fields are trimmed first, so "   " counts as empty; the name is checked
                    // before the number, so only one error shows at a time.
                    if(nameText.length()>0)
                    {
                        if(numbreText.length()>0)
                        {
                            // Keeps the original contact id with the edited name and number, the
                            // chosen type and the flag false.
                            Contact contact = new Contact(id_actual,nameText,numbreText,p_type,false);
                            if(contact!=null)
                            {
                                    // The row key returned by addContacttoPrivate is only logged;
                                    // is_success below is set to true whatever that value is.
                                    logE("=============="+myAppDB.addContacttoPrivate(contact));
                                    bundle.putString("nameX",nameText);
                                    bundle.putString("numberX",numbreText);
                                    // For example, a contact arriving as "555 0100" and saved as
                                    // "5550100" returns previous_number "555 0100" and
                                    // number_at_save "5550100".
                                    number_at_save = numbreText;
                                    bundle.putString("previous_number",previous_number);
                                    bundle.putString("number_at_save",number_at_save);
                                    bundle.putInt("position",postion);
                                    bundle.putBoolean("is_success",true);
                                if(contact_x!=null)
                                {
                                    Intent intentX = new Intent();
                                    intentX.putExtras(bundle);
                                    // Result code 128 marks the contact path; the call log path
                                    // uses 127, so the launcher can tell which list the entry came
                                    // from.
                                    setResult(128, intentX);
                                    finish();
                                }

                            }
                        }
                        else
                        {
                            number_et.setError("Please enter Phone number.");
                            number_et.requestFocus();
                        }

                    }
                    else {

                        name_et.setError("Please enter Name.");
                        name_et.requestFocus();
                    }

                }
                else if(call_log!=null)
                {

                    String nameText = name_et.getText().toString().trim();
                    String numbreText = number_et.getText().toString().trim();

                    if(nameText.length()>0)
                    {
                        Bundle bundle= new Bundle();
                        if(numbreText.length()>0)
                        {
                            // id_actual is set only from a Contact, so on this path the new
                            // private entry is stored with a null id.
                            Contact contact = new Contact(id_actual,nameText,numbreText,p_type,false);
                            if(contact!=null)
                            {
                                logE("=============="+myAppDB.addContacttoPrivate(contact));
                                bundle.putString("nameX",nameText);
                                bundle.putString("numberX",numbreText);

                                bundle.putString("nameX",nameText);
                                bundle.putString("numberX",numbreText);
                                number_at_save = numbreText;
                                bundle.putString("previous_number",previous_number);
                                bundle.putString("number_at_save",number_at_save);
                                bundle.putInt("position",postion);
                                bundle.putBoolean("is_success",true);
                                if(call_log!=null)
                                {
                                    Intent intentX = new Intent();
                                    intentX.putExtras(bundle);
                                    // Result code 127 marks the call log path; the extras carry
                                    // the same keys as the contact path.
                                    setResult(127, intentX);
                                    finish();
                                }

                            }
                        }
                        else
                        {
                            number_et.setError("Please enter Phone number.");
                            number_et.requestFocus();
                        }
                    }
                    else {

                        name_et.setError("Please enter Name.");
                        name_et.requestFocus();
                    }

                }
                else if(type == 131)
                    {
                        String nameText = name_et.getText().toString().trim();
                        String numbreText = number_et.getText().toString().trim();
                        make_private_button.setText("Update");
                        if(nameText.length()>0)
                        {
                            if(numbreText.length()>0)
                            {
                                // This path returns name, number and position as separate extras
                                // rather than the nameX/numberX bundle, and carries no previous
                                // number.
                                Intent intentX = new Intent();
                                intentX.putExtra("number",numbreText);
                                intentX.putExtra("name",nameText);
                                intentX.putExtra("position",postion);
                                logE("Updated Number " + numbreText);
                                logE("Updated Name " + nameText);
                                // Updates the row keyed by idX with the trimmed values before the
                                // result is set and the screen closes.
                                myAppDB.updateContact(idX,nameText,numbreText);
                                setResult(131,intentX);
                                finish();
                            }
                            else
                            {
                                number_et.setError("Please enter Phone number.");
                                number_et.requestFocus();
                            }

                        }
                        else {

                            name_et.setError("Please enter Name.");
                            name_et.requestFocus();
                        }

                    }
            }
        });

        // Clears any "Please enter" error as soon as the number text changes, so a stale error
        // does not stay after the user starts correcting it.
        number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                number_et.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                number_et.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same clearing for the name field.
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                name_et.setError(null);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name_et.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // If the ad fails to load the view is hidden, so the layout does not keep an empty banner
        // area.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }
        });


    }
}
