/*
 * Lists the device call log, newest row id first, lets the user tick entries and moves the ticked
 * ones into MyAppDB while deleting them from the system call log. GetCallLogsTask reads the log
 * off the main thread through getCallLogDetails, which also looks up contact names, and then
 * installs a new list and adapter on the main thread. A swipe to refresh runs the task again.
 * MakePrivateCallLogTask deletes each selected entry from the call log by its _ID, stores only the
 * ones actually deleted, and drops them from callLogList. callLogAdapter stays null until the
 * first non-empty load, so select-all and make-private do nothing before then.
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
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;

import melvatro.com.adapter.CallLogPrivateAdapter;
import melvatro.com.been.CallLog;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.MenuDialogFragment;
import melvatro.com.dialogfragments.PrivateCallLogSuccess;

public class CallLogPrivateActivty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PrivateCallLogSuccess.GotoPrivateBoxCallLog, MenuDialogFragment.DeleteLog {
    public CheckBox select_all_cb;
    public Button cancel_button;
    private Context context;
    private Button make_private_button;
    private ActionBar actionBar;
    private ListView call_log_listView;
    private LinearLayout option_menu_ll;
    private SwipeRefreshLayout swipe_refresh_layout;
    private MyAppDB myAppDB;
    private CallLogPrivateAdapter callLogAdapter;
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * After a non-empty load this is the same list the adapter shows, so removing entries here and
     * then calling notifyDataSetChanged updates the screen.
     */
    ArrayList<CallLog> callLogList = new ArrayList<>();
    @Override
    public void onPause() {
        // mAdView is assigned only in onCreate, so these lifecycle hooks check for null before
        // forwarding pause, resume and destroy to the ad view.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onRefresh() {
        // Each swipe starts a fresh load, which replaces the list and adapter and so clears every
        // selection.
        new GetCallLogsTask().execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_log_private_select_layout);
        call_log_listView = (ListView) findViewById(R.id.call_log_listView);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        make_private_button = (Button) findViewById(R.id.make_private_button);
        cancel_button = (Button) findViewById(R.id.cancel_button);
        option_menu_ll = (LinearLayout) findViewById(R.id.option_menu_ll);
        context = CallLogPrivateActivty.this;
        myAppDB = new MyAppDB(context);
        // Needs a theme that provides a platform action bar, because getActionBar returns null
        // without one and the next line would then throw.
        actionBar = getActionBar();
        // Only the custom view is shown, so the default title and home icon give way to the
        // action_call_log_bar layout.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = getLayoutInflater().inflate(R.layout.action_call_log_bar,null);
        actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER));
        TextView mTitleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.title_text);
        // The select_all_cb_fraf box is the working select-all control. The layout's select_all_cb
        // box is hidden for good.
        select_all_cb = (CheckBox) findViewById(R.id.select_all_cb_fraf);
        CheckBox select_all_cb_1 = (CheckBox) findViewById(R.id.select_all_cb);
        select_all_cb_1.setVisibility(View.GONE);
        ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        ImageView user_image = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleTextView.setText("Hide Call Logs");
        // The select-all box, the option bar and the contact picture stay hidden until a load
        // returns at least one entry.
        select_all_cb.setVisibility(View.GONE);
        contact_picture_iv.setVisibility(View.GONE);
        option_menu_ll.setVisibility(View.GONE);
        call_log_listView = (ListView) findViewById(R.id.call_log_listView);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(CallLogPrivateActivty.this);
        swipe_refresh_layout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3,R.color.green_color
                ,R.color.yellow1,R.color.red_color,R.color.wood_color,R.color.navdrawer_text_color,R.color.tile_3,R.color.tile_1,R.color.tile_2,
                R.color.text_bg,R.color.pint_bg,R.color.orange5,R.color.fraud_alert_bg,R.color.bg,R.color.pop_light_green,R.color.face_bg,R.color.information_bg,R.color.orange4);
        mAdView = (AdView) findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // If the ad fails to load, its view is hidden so it leaves no empty space.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }
        });
        // The box's checked state picks the action, selecting or clearing every entry, and the
        // button text is set to the opposite action. Nothing happens while no adapter exists yet.
        select_all_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (select_all_cb.isChecked()) {
                    if (callLogAdapter != null) {
                        callLogAdapter.selectALl();
                        cancel_button.setText("Deselect All");
                    }
                } else {
                    if (callLogAdapter != null) {
                        callLogAdapter.unselectAll();
                        cancel_button.setText("Select All");
                    }
                }
            }
        });
        new GetCallLogsTask().execute();
        make_private_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first non-empty load there is no adapter, so the click does nothing
                // and shows no toast.
                if (callLogAdapter != null) {
                    if (callLogAdapter.getSelected_callLogList().size() > 0) {
                        new MakePrivateCallLogTask().execute();
                    } else {
                        Toast.makeText(context,"Please Select Call Log",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        call_log_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The position indexes callLogList, the list backing the adapter, so the tapped
                // row and the entry match. The menu later hands this position back to deleteLog.
                CallLog callLog = callLogList.get(postion);
                Bundle bundle = new Bundle();
                bundle.putString("number", callLog.getPhone_number());
                bundle.putInt("position",postion);
                bundle.putInt("from_number",3);
                MenuDialogFragment menuDialogFragment = new MenuDialogFragment();
                menuDialogFragment.setArguments(bundle);
                menuDialogFragment.show(CallLogPrivateActivty.this.getSupportFragmentManager(), menuDialogFragment.getClass().getName());
            }
        });
    }
    /**
     * Deletes the system call log row whose _ID equals the argument; callers pass CallLog.getId().
     * Returns whether a row was removed: false when the call log refuses the delete or has no such
     * row.
     */
    public boolean deleteNumFromCallLog(String num) {
        try {
            // An exception, such as a SecurityException when the call-log write permission is
            // missing, makes the method return false instead of crashing.
            String strUriCalls = "content://call_log/calls";
            Uri UriCalls = Uri.parse(strUriCalls);
            // The "_id=?" selection with one argument deletes at most the single row with that id.
            // For example, id "42" removes that row and returns true, while a row already gone
            // gives a count of 0 and so false.
            return getContentResolver().delete(UriCalls, android.provider.CallLog.Calls._ID+"=?", new String[]{num}) > 0;
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }
    /**
     * The flag is not read. The method always opens PrivateBoxActivity and closes this screen.
     */
    @Override
    public void gotoPrivate(boolean is_view_call_log) {
        //call logs add in Private layout activity
        Intent intent = new Intent(context, PrivateBoxActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void deleteLog(int pos) {
        // The id is read before the entry is removed from callLogList. An entry the call log
        // keeps stays in the list. The adapter is then told to redraw.
        if (deleteNumFromCallLog(callLogList.get(pos).getId())) { //from phone
            callLogList.remove(pos); //from list
        }
        callLogAdapter.notifyDataSetChanged(); //for update ui
        // Whatever is left in the list, the box is unchecked, and the controls stay visible only
        // while entries remain.
        if(callLogList.size()>0){
            select_all_cb.setChecked(false);
            option_menu_ll.setVisibility(View.VISIBLE);
            select_all_cb.setVisibility(View.VISIBLE);
        }else{
            select_all_cb.setChecked(false);
            option_menu_ll.setVisibility(View.GONE);
            select_all_cb.setVisibility(View.GONE);
        }
    }

    class GetCallLogsTask extends AsyncTask<Void, Void, ArrayList<CallLog>> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // Posting queues the call on the view's message queue, so it runs after any pending
            // layout pass of the refresh view.
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(true);
                }
            });
        }

        @Override
        protected ArrayList<CallLog> doInBackground(Void... aVoid) {
            ArrayList<CallLog> array = new ArrayList<>();
            // The call-log query and one contact lookup per row all run here, on the background
            // thread.
            return array = getCallLogDetails();
        }

        @Override
        protected void onPostExecute(ArrayList<CallLog> callLogs) {
            super.onPostExecute(callLogs);
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(false);
                }
            });
            // An empty result empties the shown list and hides the controls.
            if (callLogs.size() > 0) {
                // A new adapter is built on every non-empty load, so earlier selections are
                // dropped, and the select-all box is unchecked to match.
                callLogList = callLogs;
                callLogAdapter = new CallLogPrivateAdapter(context,callLogList);
                call_log_listView.setAdapter(callLogAdapter);
                select_all_cb.setChecked(false);
                select_all_cb.setVisibility(View.VISIBLE);
                option_menu_ll.setVisibility(View.VISIBLE);
            } else {
                // The list is cleared in place because the existing adapter still holds this same
                // instance, so the notify call shows an empty list.
                callLogList.clear();
                if (callLogAdapter != null) {
                    callLogAdapter.notifyDataSetChanged();
                }
                select_all_cb.setVisibility(View.GONE);
                option_menu_ll.setVisibility(View.GONE);
            }
        }
    }

    class MakePrivateCallLogTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int count = 0;
        // The moved entries leave the shown list in onPostExecute, on the main thread.
        ArrayList<CallLog> moved = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, which blocks the screen while entries are deleted
            // and stored.
            progressDialog = new ProgressDialog(CallLogPrivateActivty.this.context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<CallLog> filterCallLogList = new ArrayList<>();
            filterCallLogList = callLogAdapter.getSelected_callLogList();
            if (filterCallLogList.size() > 0) {
                logD("Selectedd Calls are  " + filterCallLogList.size());
                for (int i = 0; i < filterCallLogList.size(); i++) {
                    CallLog callLog = filterCallLogList.get(i);
                    // delete number from call log; an entry the call log keeps is not moved
                    if(callLog!=null && deleteNumFromCallLog(callLog.getId())){
                        myAppDB.addCllLogtoPrivate(callLog);
                        moved.add(callLog);
                    }
                }
                filterCallLogList.clear();
            }else {
                logD("Selectedd Calls are Zero");
            }
            // count is of the entries moved, leaving out null selections and refused deletes.
            count = moved.size();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            callLogList.removeAll(moved);
            PrivateCallLogSuccess dialog = new PrivateCallLogSuccess();
            Bundle bundle = new Bundle();
            // Only counts above 1 get the plural text, so both 0 and 1 produce "Log added".
            if(count>1){
                Toast.makeText(context,count+" Logs added in Private Box.", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context,count+" Log added in Private Box.", Toast.LENGTH_LONG).show();
            }
            if(callLogList.size()>0){
                select_all_cb.setChecked(false);
                option_menu_ll.setVisibility(View.VISIBLE);
                select_all_cb.setVisibility(View.VISIBLE);
            }else{
                select_all_cb.setChecked(false);
                option_menu_ll.setVisibility(View.GONE);
                select_all_cb.setVisibility(View.GONE);
            }
            // This is called after the removals and visibility changes, so the list redraws
            // without the moved entries.
            callLogAdapter.notifyDataSetChanged();
        }
    }
    private ArrayList<CallLog> getCallLogDetails() {
        ArrayList<CallLog> callLogList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        // The query takes every column and sorts by _ID in descending order, which puts the
        // highest row ids first.
        Cursor managedCursor = this.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                null, null, null, android.provider.CallLog.Calls._ID +" DESC");
        // Column indexes are looked up once and reused for every row.
        int number = managedCursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(android.provider.CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(android.provider.CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(android.provider.CallLog.Calls.DURATION);
        int id = managedCursor.getColumnIndex(android.provider.CallLog.Calls._ID);
        sb.append("Call Log :");
        // For an empty cursor isAfterLast is already true, so the loop is skipped and an empty
        // list is returned.
        managedCursor.moveToFirst();
        while (!(managedCursor.isAfterLast())) {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            String call_logId = managedCursor.getString(id);
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString(duration);
            String formattedNumber = PhoneNumberUtils.formatNumber(phNumber);
            // Only dashes are removed, so "555-1234" becomes "5551234", while spaces and
            // parentheses added by formatting stay.
            formattedNumber = formattedNumber.replace("-","");
            // The contact name is looked up with the raw number rather than the formatted one,
            // which costs one content query per row.
            CallLog callLog = new CallLog(call_logId,formattedNumber,callType,callDate,callDuration,getContactName(context,phNumber),false);
            callLogList.add(callLog);
            managedCursor.moveToNext();
        }
        managedCursor.close();
        return callLogList;
    }
    /**
     * Returns the display name of the first contact that matches the number. It returns null when
     * the context is null, the query gives no cursor or no contact matches.
     */
    public static String getContactName(Context context, String phoneNumber) {
        if (context==null) return null;
        ContentResolver cr = context.getContentResolver();
        // Uri.encode escapes characters such as '+' and '#', so the number stays a single path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        // The cursor cannot be null at this point, so this only closes it if it is still open.
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactName;
    }
}
