/*
 * Shows the device call log as a list, leaving out numbers that MyAppDB already reports as
 * private. A tap either returns one entry to the caller or opens AddContactPrivateActivity to mark
 * it private. GetCallLogsTask reads the provider off the main thread through getCallLogDetails and
 * getContactName, then installs callLogList and callLogAdapter on the main thread. When the add
 * screen reports success, onActivityResult shows a confirmation dialog and removes the saved
 * number's rows from that same list. Swipe-to-refresh reruns the task, and a banner ad follows the
 * activity's pause, resume and destroy calls.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;

import melvatro.com.adapter.CallLogPrivateAdapter;
import melvatro.com.been.CallLog;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.ContactAddPvtDialogFragment;
import melvatro.com.others.Utillity;

/**
 * Item clicks read callLogList by row position, so the list must stay in the same order as the
 * adapter rows.
 */
public class CallLogsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Shared by the click handler, onActivityResult and the task; onPostExecute replaces it and
     * builds the adapter on the same object, so in-place removals show up after
     * notifyDataSetChanged.
     */
    private ArrayList<CallLog> callLogList = new ArrayList<>();
    private ListView call_log_listView;
    private CallLogPrivateAdapter callLogAdapter;
    private Context context;
    private MyAppDB myAppDB;
    private ActionBar actionBar;
    /**
     * Read once from the launching intent; when true, a tapped row is returned to the caller
     * instead of opening the add screen.
     */
    private boolean is_for_pick = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdView mAdView;
    private AdRequest adRequest;

    /**
     * Each pull starts a new task whose result replaces both the list and the adapter.
     */
    @Override
    public void onRefresh() {
        new GetCallLogsTask().execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_log_layout);
        context = this;
        myAppDB = new MyAppDB(context);
        actionBar = getActionBar();
        // Disable the default and enable the custom
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater.from(this);
        // By setting the options as shown below the custom view will take up the whole width of the ActionBar.
        actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_layout_sms_class, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The title, select-all box and pictures are found inside the inflated custom view, so
        // these lookups must come after setCustomView.
        final TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        final CheckBox select_all_cb = (CheckBox) actionBar.getCustomView().findViewById(R.id.select_all_cb);
        final ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        final ImageView user_image = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        // Tapping the user image closes the screen without setting a result.
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallLogsActivity.this.finish();
            }
        });
        mTitleTextView.setText("Call Logs");
        // ContactListActivity uses the same action-bar layout; here the select-all box and contact
        // picture are hidden, leaving the title and user image.
        select_all_cb.setVisibility(View.GONE);
        contact_picture_iv.setVisibility(View.GONE);
        call_log_listView = (ListView) findViewById(R.id.call_log_listView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        //Scheme colors for animation
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3, R.color.green_color, R.color.yellow1, R.color.red_color, R.color.wood_color, R.color.navdrawer_text_color
                , R.color.tile_3, R.color.tile_1, R.color.tile_2, R.color.text_bg, R.color.pint_bg, R.color.orange5, R.color.fraud_alert_bg, R.color.bg, R.color.pop_light_green, R.color.face_bg, R.color.information_bg, R.color.orange4);

        // The task starts before is_for_pick is read; the flag is only consulted inside the click
        // handler, so this order does not affect loading.
        new GetCallLogsTask().execute();

        Intent intent = getIntent();
        if (intent != null){
            is_for_pick = intent.getBooleanExtra("is_for_pick",false);
        }
        call_log_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In pick mode the chosen CallLog is attached under "call_log", sent back with
                // result code 129, and the activity finishes.
                if(is_for_pick==true){
                    final CallLog callLog;
                    Intent returnIntent = new Intent();
                    callLog = callLogList.get(position);
                    Intent intent = new Intent(context,AddContactPrivateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("call_log",callLog);
                    intent.putExtras(bundle);
                    setResult(129,intent);
                    finish();
                }else{
                    // Otherwise the row's CallLog and its position go to AddContactPrivateActivity
                    // with request code 127, which onActivityResult matches below.
                    CallLog callLog;
                    callLog = callLogList.get(position);
                    Intent in = new Intent(context,AddContactPrivateActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("call_log",callLog);
                    b.putInt("position",position);
                    in.putExtras(b);
                    startActivityForResult(in,127);
                }
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // A failed ad load hides the banner, so it no longer takes space in the layout.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The ad is paused before super.onPause, and onResume resumes it after super.onResume, so it
     * is active only between those two callbacks.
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
     * Runs getCallLogDetails on a background thread and hands the list to the main thread; the pre
     * and post steps turn the swipe indicator on and off around it.
     */
    class GetCallLogsTask extends AsyncTask<Void,Void,ArrayList<CallLog>>{

        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // Posting to the layout's queue makes setRefreshing run after work already queued on
            // the main thread, such as the first layout pass when the task starts from onCreate.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                        }
                                    }
            );

        }

        /**
         * Provider queries happen here, off the main thread, because getCallLogDetails also runs
         * one contact lookup per call entry.
         */
        @Override
        protected ArrayList<CallLog> doInBackground(Void... voids) {
            ArrayList<CallLog> callLogArrayList = new ArrayList<>();
            callLogArrayList = getCallLogDetails();
            return callLogArrayList;
        }

        /**
         * This runs on the main thread, so replacing the list and adapter cannot interleave with
         * click handling or onActivityResult.
         */
        @Override
        protected void onPostExecute(ArrayList<CallLog> callLogs) {
            super.onPostExecute(callLogs);
            swipeRefreshLayout.setRefreshing(false);
            // A fresh adapter is built on the new list each time, which keeps callLogList and
            // callLogAdapter pointing at the same data.
            callLogList = callLogs;
            callLogAdapter = new CallLogPrivateAdapter(context,callLogList);
            call_log_listView.setAdapter(callLogAdapter);
        }
    }

    /**
     * Handles the reply to request 127; a null intent, missing extras or is_success false leave
     * the list untouched.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if(requestCode==127 && data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    final boolean is_success = bundle.getBoolean("is_success");
                    if(is_success == true){
                        String previous_number = bundle.getString("previous_number");
                        String numbet_at_save = bundle.getString("number_at_save");
                        int position = bundle.getInt("position");
                        String nameX = bundle.getString("nameX");
                        String numberX = bundle.getString("numberX");
                        String smsX = bundle.getString("smsX");
                        String callX = bundle.getString("callX");
                        Bundle b = new Bundle();
                        b.putString("nameX",nameX);
                        b.putString("numberX",numberX);
                        // The dialog gets the returned name and number, plus a fixed success
                        // message in place of the returned callX.
                        b.putString("callX","Successfully added to private list.");
                        ContactAddPvtDialogFragment contactAddPvtDialogFragment = new ContactAddPvtDialogFragment();
                        contactAddPvtDialogFragment.setArguments(b);
                        contactAddPvtDialogFragment.show(getSupportFragmentManager(),contactAddPvtDialogFragment.getClass().getName());

                        // Rows are removed only when the number before editing and the saved
                        // number match under Utillity.isPhoneNumberMatch. In that case every row
                        // matching the saved number goes, since the log can hold many calls from
                        // one number.
                        if(Utillity.isPhoneNumberMatch(previous_number,numbet_at_save)){
                            for(int i = 0;i<callLogList.size();i++){
                                CallLog callLog = callLogList.get(i);
                                if(Utillity.isPhoneNumberMatch(callLog.getPhone_number(),numbet_at_save)){
                                    // Stepping i back after a removal makes the loop recheck the
                                    // same index, which now holds the next element. Example: [A,
                                    // B, A2] with A and A2 matching; at i=0 A is removed and i
                                    // returns to 0, so B is checked and kept, then A2 at index 1
                                    // is removed.
                                    callLogList.remove(i);
                                    i--;
                                }
                            }
                            callLogAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    /**
     * Reads the whole call log and builds one CallLog per row, dropping rows whose number is
     * already private. It is called only from GetCallLogsTask.doInBackground, which keeps it off
     * the main thread.
     */
    private ArrayList<CallLog> getCallLogDetails(){
        ArrayList<CallLog> arrayList;
        arrayList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        // Sorting by _ID descending lists rows with the highest id first, for example ids 12, 11,
        // 10. Column indexes are looked up once and reused for every row.
        Cursor managedCursor = getContentResolver().query( android.provider.CallLog.Calls.CONTENT_URI,null, null,null, android.provider.CallLog.Calls._ID+ " DESC");
        int number = managedCursor.getColumnIndex( android.provider.CallLog.Calls.NUMBER );
        int type = managedCursor.getColumnIndex( android.provider.CallLog.Calls.TYPE );
        int date = managedCursor.getColumnIndex( android.provider.CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex( android.provider.CallLog.Calls.DURATION);
        int id1 = managedCursor.getColumnIndex( android.provider.CallLog.Calls._ID);
        sb.append( "Call Log :");
        // On an empty log, moveToFirst leaves isAfterLast true, so the loop is skipped and an
        // empty list is returned.
        managedCursor.moveToFirst();
        while ( !managedCursor.isAfterLast() ) {
            String phNumber = managedCursor.getString( number );
            String callType = managedCursor.getString( type );
            String callDate = managedCursor.getString( date );
            Date callDayTime = new Date(Long.valueOf(callDate));
            String call_logId = managedCursor.getString( id1 );

            String callDuration = managedCursor.getString( duration );
            // Hyphens are stripped, so "555-0100" becomes "5550100" for storage and the private
            // check; the name lookup still uses the raw number.
            String formattedNumber = phNumber.replaceAll("-","");
            CallLog callLog = new CallLog(call_logId,formattedNumber,callType,callDate,callDuration,getContactName(context,phNumber),false);
            if(!myAppDB.isNumberAlreadyPrivate(formattedNumber)){
                arrayList.add(callLog);
            }
            managedCursor.moveToNext();
        }
        managedCursor.close();
        return arrayList;
    }

    /**
     * Returns the display name of the first contact matching the number through PhoneLookup. It
     * returns null when context is null, when the query yields no cursor, or when no contact
     * matches.
     */
    public static String getContactName(Context context, String phoneNumber) {
        if(context==null){
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        // The number is URI-encoded before it is appended, so characters such as '+' or '#' stay
        // part of the filter path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME }, null,null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        // When several contacts share the number, only the first row's name is used.
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }
}
