/*
 * Lists the device's contacts, one row per phone number, sorted by name and leaving out numbers
 * that MyAppDB already reports as private. A tap either returns the chosen Contact to the caller
 * or opens AddContactPrivateActivity. On a successful reply, onActivityResult shows a confirmation
 * dialog and drops the saved number's rows from contactList. GetContactTask builds the list off
 * the main thread through displayContacts and swaps the list and adapter on the main thread, and
 * swipe-to-refresh reruns it. A banner ad is paused, resumed and destroyed along with the
 * activity.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import melvatro.com.adapter.ContactListAdapter;
import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.ContactAddPvtDialogFragment;
import melvatro.com.others.Utillity;

/**
 * Row positions from the ListView index straight into contactList, so the adapter must be built on
 * this same list object.
 */
public class ContactListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private ListView contact_listview;
    private Context context;
    /**
     * Replaced wholesale by each task result; onActivityResult edits it in place and then notifies
     * contactListAdapter, which holds the same object.
     */
    private ArrayList<Contact> contactList = new ArrayList<>();
    private ContactListAdapter contactListAdapter;
    private boolean is_for_pick = false;
    private MyAppDB myAppDB;
    private ActionBar actionBar;
    private CheckBox select_all_cb;
    private ImageView user_image;
    private Spinner pvt_type_spinner;
    private EditText name_et;
    private EditText number_et;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Set true only for the span of the list swap in onPostExecute; clicks that arrive while it is
     * true are ignored.
     */
    private boolean isRefreshing = false;
    private AdView mAdView;
    private AdRequest adRequest;

    /**
     * Each pull starts a new GetContactTask, whose result replaces the list and the adapter.
     */
    @Override
    public void onRefresh() {
        new GetContactTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list_layout);
        context = this;
        myAppDB = new MyAppDB(context);
        contact_listview = (ListView) findViewById(R.id.contact_listview);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        //Scheme colors for animation
        swipe_refresh_layout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3, R.color.green_color, R.color.yellow1, R.color.red_color, R.color.wood_color, R.color.navdrawer_text_color
                , R.color.tile_3, R.color.tile_1, R.color.tile_2, R.color.text_bg, R.color.pint_bg, R.color.orange5, R.color.fraud_alert_bg, R.color.bg, R.color.pop_light_green, R.color.face_bg, R.color.information_bg, R.color.orange4);
        actionBar = getActionBar();
        // Disable the default and enable the custom
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater.from(this);
        // By setting the options as shown below the custom view will take up the whole width of the ActionBar.
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        final TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        final ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        user_image = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        mTitleTextView.setText("Contacts");
        select_all_cb.setVisibility(View.GONE);
        contact_picture_iv.setVisibility(View.GONE);

        // Read once; when true, a tap returns the contact instead of opening the add screen.
        Intent intent = getIntent();
        if(intent!=null){
            is_for_pick = intent.getBooleanExtra("is_for_pick",false);
        }

        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // A failed ad load hides the banner view.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }
        });

            contact_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(isRefreshing==true){
                        return;
                    }
                    // Pick mode returns the Contact under "contact_x" with result code 130 and
                    // finishes.
                    if(is_for_pick == true){
                        Intent returnIntent = new Intent();
                        Contact contactX = contactList.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("contact_x",contactX);
                        returnIntent.putExtras(bundle);
                        setResult(130,returnIntent);
                        finish();
                    }else{
                        // Otherwise the Contact and its row position go to
                        // AddContactPrivateActivity with request code 128, which onActivityResult
                        // matches.
                        Intent in = new Intent(context,AddContactPrivateActivity.class);
                        Contact contactX = contactList.get(position);
                        Bundle b = new Bundle();
                        b.putSerializable("contact_x",contactX);
                        b.putInt("position",position);
                        in.putExtras(b);
                        startActivityForResult(in,128);
                    }
                }
            });

        // The user image closes the screen without setting a result.
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loading starts last, after the pick flag, ad and listeners are set up.
        new GetContactTask().execute();
    }

    /**
     * The ad is paused before super.onPause and resumed after super.onResume, so it is active only
     * between those callbacks.
     */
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

    /**
     * The banner is destroyed before the activity's own teardown runs.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs displayContacts in the background; the pre and post steps switch the swipe indicator on
     * and off from the main thread.
     */
    class GetContactTask extends AsyncTask<Void , Void , ArrayList<Contact>>{
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // Posting makes the indicator update run after work already queued on the main thread,
            // including the first layout when the task starts from onCreate.
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(true);
                }
            });
            logE("Contact List Inside PreExecute");
        }

        /**
         * displayContacts issues one phone query per contact, so this work stays off the main
         * thread.
         */
        @Override
        protected ArrayList<Contact> doInBackground(Void... params) {
            ArrayList<Contact> contactArrayList1 = new ArrayList<>();
            contactArrayList1 = displayContacts();
            return contactArrayList1;
        }

        /**
         * Runs on the main thread once the provider reads finish.
         */
        @Override
        protected void onPostExecute(ArrayList<Contact> contactArrayList) {
            super.onPostExecute(contactArrayList);
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(false);
                }
            });
            logE("Contact List Inside PostExecute");
            isRefreshing = true;
            // The old list object is emptied before the field points at the new one, so any
            // adapter still holding the old object sees no rows.
            contactList.clear();
            contactList = contactArrayList;
            contactListAdapter = new ContactListAdapter(context,contactList);
            contact_listview.setAdapter(contactListAdapter);
            isRefreshing = false;
        }
    }
    /**
     * Handles replies to request 128; null data, missing extras or is_success false change
     * nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==128 && data != null){
            Bundle b = data.getExtras();
            if(b!=null){
                final boolean is_success = b.getBoolean("is_success");
                if(is_success == true){
                    final String previous_number = b.getString("previous_number");
                    String numbet_at_save = b.getString("number_at_save");
                    final int position = b.getInt("position");
                    final String nameX = b.getString("nameX");
                    final String numberX = b.getString("numberX");
                    final String smsX = b.getString("smsX");
                    final String callX = b.getString("callX");
                    Bundle b1 = new Bundle();
                    b1.putString("nameX",nameX);
                    b1.putString("numberX",numberX);
                    // The dialog shows the returned name and number with a fixed success message.
                    b1.putString("callX","Successfully added to private list.");
                    ContactAddPvtDialogFragment contactAddPvtDialogFragment = new ContactAddPvtDialogFragment();
                    contactAddPvtDialogFragment.setArguments(b1);
                    contactAddPvtDialogFragment.show(getSupportFragmentManager(),contactAddPvtDialogFragment.getClass().getName());
                    logE("Number at Save "+numbet_at_save);
                    logE("Previous Number "+previous_number);
                    // Two paths lead to the same removal: an exact string match between the saved
                    // and previous numbers, or failing that, a match under
                    // Utillity.isPhoneNumberMatch.
                    if(numbet_at_save.equals(previous_number)){
                        logE("2222222222222222222");
                        for(int i = 0;i<contactList.size();i++){
                            logE("11111111111111111111");
                            Contact contact = contactList.get(i);
                            String numberY = contact.getNumber();
                            if(Utillity.isPhoneNumberMatch(numberY,numbet_at_save)){
                                // After a removal, i is stepped back so the element that shifted
                                // into slot i is also checked. If two different contacts carry the
                                // saved number, both rows are removed.
                                contactList.remove(i);
                                i--;
                                logE("333333333333333333333333");
                            }
                        }
                        contactListAdapter.notifyDataSetChanged();
                    }else{
                        if(Utillity.isPhoneNumberMatch(previous_number,numbet_at_save)){
                            logE("2222222222222222222");
                            for(int i = 0;i<contactList.size();i++){
                                logE("11111111111111111111");
                                Contact contact = contactList.get(i);
                                String numberY = contact.getNumber();
                                if(Utillity.isPhoneNumberMatch(numberY,numbet_at_save)){
                                    contactList.remove(i);
                                    i--;
                                    logE("333333333333333333333333");
                                }
                            }
                            contactListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new list, since the local contactList hides the field, with one Contact per phone
     * entry of each contact that has a number. Numbers that are already private are skipped, and
     * the result is sorted by name ignoring case. It runs only from the background task.
     */
    private ArrayList<Contact> displayContacts(){
        ArrayList<Contact> contactList = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // An empty contacts table skips the loop, and an empty list is returned.
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as a string and parsed; contacts with a value of 0 get
                // no phone query.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // The contact id is passed as a selection argument. Each phone row of that
                    // contact becomes its own Contact with the same id and name, so a contact with
                    // a mobile and a work number gives two rows.
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Hyphens are removed after platform formatting, the same step the call
                        // log screen applies to its numbers.
                        String formattedNumber = PhoneNumberUtils.formatNumber(phoneNo).replace("-","");
                        Contact contact = new Contact(id,name,formattedNumber,"0",false);
                        // The private check uses the formatted number, the same string stored in
                        // the Contact.
                        if(!myAppDB.isNumberAlreadyPrivate(formattedNumber)){
                            contactList.add(contact);
                        }
                    }
                    pCur.close();
                }
            }
        }
        cur.close();
        // The compare ignores case, so "alice" sorts before "Bob"; a plain code-point compare
        // would put "Bob" first.
        Collections.sort(contactList, new Comparator<Contact>() {
            @Override
            public int compare(Contact s1, Contact s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });
        return contactList;
    }

}
