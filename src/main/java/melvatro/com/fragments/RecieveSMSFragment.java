/*
 * Lists the device's SMS inbox grouped by sender address. GetInboxTask queries the SMS content
 * provider on a pool thread, builds a map from address to messages plus a key list in first-seen
 * order, and looks up a contact name for each message. On the main thread it copies both into
 * keyList and smsHash and sets a new SMSHashAdapter over them. Row taps, taken only while no
 * refresh is shown, open the detail screen. Its result either opens the private box screen and
 * finishes the host activity, or updates or removes the tapped row in place.
 */
package melvatro.com.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import melvatro.com.adapter.SMSHashAdapter;
import melvatro.com.adapter.SMSListAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.dialogfragments.SMSFetchProgressDialogFragments;
import melvatro.com.myapp.PrivateBoxActivity;
import melvatro.com.myapp.R;
import melvatro.com.myapp.SMSClassActivity;

/**
 * Acts as its own swipe listener so a pull-to-refresh reruns GetInboxTask.
 */
public class RecieveSMSFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Row order: row i shows smsHash.get(keyList.get(i)), and the keys are sender addresses in the
     * order first seen in the cursor.
     */
    private ArrayList<String> keyList;
    /**
     * Sender address to that sender's messages, shared by reference with the current adapter.
     */
    private HashMap<String, ArrayList<SMSBox>> smsHash;
    private SMSFetchProgressDialogFragments smsFetchProgressDialogFragments;
    private SMSHashAdapter smsHashAdapter;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LinearLayout no_message_ll;
    private ListView sms_recieve_listView;
    private SMSListAdapter smsListAdapter;


    /**
     * Empty collections exist from construction, so the fields are usable before the first load
     * completes.
     */
    public RecieveSMSFragment() {

        keyList = new ArrayList<>();
        smsHash = new HashMap<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.recieve_sms_layout, container, false);

        sms_recieve_listView = (ListView) v.findViewById(R.id.sms_recieve_listView);
        swipe_refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        no_message_ll = (LinearLayout) v.findViewById(R.id.no_sms_ll);

        smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();
        // Hidden until a load decides whether any rows exist.
        no_message_ll.setVisibility(View.GONE);


        // for SwipeRefreshLayout
        swipe_refresh_layout.setOnRefreshListener(this);


        //// Scheme colors for animation
        swipe_refresh_layout.setColorSchemeResources(
                R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3, R.color.green_color, R.color.yellow1, R.color.red_color, R.color.wood_color,
                R.color.navdrawer_text_color, R.color.tile_3, R.color.tile_1, R.color.tile_2, R.color.text_bg, R.color.pint_bg,
                R.color.orange5, R.color.fraud_alert_bg, R.color.bg, R.color.pop_light_green, R.color.face_bg, R.color.information_bg, R.color.orange4
        );




        // The first load starts as soon as the view is built and shows the spinner through
        // onPreExecute.
        new GetInboxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



        sms_recieve_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Taps are ignored while a load is running, because keyList and smsHash are about
                // to be replaced and the position could point into the old lists.
                if (!swipe_refresh_layout.isRefreshing()) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getActivity(), SMSClassActivity.class);
                    // Sends the tapped sender's messages and the row position, which comes back
                    // under the same "position" key.
                    bundle.putSerializable("info_sms", (Serializable) smsHash.get(keyList.get(position)));
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);  // Bundle add To Intent
                    // The code 126 is the one onActivityResult checks.
                    startActivityForResult(intent, 126);
                }


            }
        });

        return v;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no intent, are ignored.
        if (requestCode == 126 && data != null) {
            ArrayList<SMSBox> smsListReg;
            int previous_position = data.getExtras().getInt("position");

            smsListReg = new ArrayList<SMSBox>();

            smsListReg = (ArrayList<SMSBox>) data.getSerializableExtra("info_sms");

            // The two flags come from the detail screen; only the private-box flag changes the
            // flow here.
            boolean forPrivate = data.getBooleanExtra("for_private_box", false);
// Received Private Messages
            boolean forCancel = data.getBooleanExtra("for_cancel_box", false);
//            Cancel Received Messages from inbox


            if (forPrivate) {
                // Leaving for the private box screen skips all list updates, since the host
                // activity is finished right after.
                Intent privateInbox_sms;
                privateInbox_sms = new Intent(getActivity(), PrivateBoxActivity.class);

                startActivity(privateInbox_sms);
                getActivity().finish();
            } else {


                // A non-empty list replaces the row's messages under the key at that position; an
                // empty one removes the row.
                if (smsListReg.size() > 0) {
                    Log.e("", "Receive Size is Not Zero");
                    smsHash.put(keyList.get(previous_position), smsListReg);


                    smsHashAdapter.notifyDataSetChanged();

                } else {
                    Log.e("", "Receive Size is Zero");
                    // The map entry goes first because its key is read from keyList; removing from
                    // keyList first would drop the next sender's messages instead.
                    smsHash.remove(keyList.get(previous_position));
                    keyList.remove(previous_position);
                    smsHashAdapter.notifyDataSetChanged();
                    // Shows the placeholder only once the last row has been removed.
                    if (keyList.size() <= 0) {
                        no_message_ll.setVisibility(View.VISIBLE);
                    }
                }


            }

        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The body is empty, so the per-message logging in doInBackground produces no output.
     */
    private void logE(String txt) {
    }

    /**
     * Swipe handler; it starts a new task even if one is already running.
     */
    @Override
    public void onRefresh() {

        new GetInboxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    ///   fetch SMS Messages From Content Resolver And adding into Array SMSBox Model Object

    class GetInboxTask
            extends AsyncTask<Void, String, HashMap<String, ArrayList<SMSBox>>> {

        /**
         * Built only by this task and copied into keyList in onPostExecute.
         */
        private ArrayList<String> keyListX;
        /**
         * Grouping target filled on the pool thread; the fragment never reads it until
         * onPostExecute.
         */
        HashMap<String, ArrayList<SMSBox>> boxss = new HashMap<String, ArrayList<SMSBox>>();
        // Taken while the fragment is attached, so the load still has a context if the screen is
        // left before it ends.
        private Context context = getActivity();

        public GetInboxTask() {
            // Each task starts with its own empty key list, so a reload never appends to an
            // earlier one.
            this.keyListX = new ArrayList<>();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(true);
                }
            });


        }

        @Override
        protected HashMap<String, ArrayList<SMSBox>> doInBackground(Void... voids) {
            ArrayList<SMSBox> smsList;

            smsList = new ArrayList<>();

            // The context captured when the task was created is used here rather than
            // getActivity().
            ContentResolver contentResolver = context.getContentResolver();
            // A null projection, selection and sort order return every column and row in the
            // provider's default order.
            Cursor smsInboxCursor = contentResolver.query(Uri.parse("content://sms/inbox"), null, null, null, null);
            int indexBody = smsInboxCursor.getColumnIndex("body");
            int indexAddress = smsInboxCursor.getColumnIndex("address");


            String sms_id;
            String sms_address;
            String sms_body;
            String sms_read;
            String sms_date;
            String sms_type;


            // If there is no body column or the cursor has no rows, the cursor is closed and the
            // fragment's current map is returned in place of a new grouping.
            if (indexBody < 0 || !smsInboxCursor.moveToFirst()) {
                smsInboxCursor.close();
                return smsHash;
            }
            do {

                // These columns use getColumnIndexOrThrow, so a missing column throws
                // IllegalArgumentException and ends the load.
                sms_id = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("_id"));
                sms_address = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("address"));
                sms_body = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("body"));
                sms_read = smsInboxCursor.getString(smsInboxCursor.getColumnIndex("read"));
                sms_date = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("date"));


                if (sms_id != null) {
                    logE("SMS ID " + sms_id);
                } else {
                    logE("SMS ID is Null");
                }

                if (sms_address != null) {
                    logE("SMS ADDRESS " + sms_address);
                } else {
                    logE("SMS ADDRESS is NUll");
                }

                if (sms_body != null) {
                    logE("SMS BODY " + sms_body);
                } else {
                    logE("SMS BODY is NUll");
                }

                if (sms_read != null) {
                    logE("SMS READ " + sms_read);
                } else {
                    logE("SMS READ is NUll");
                }

                if (sms_date != null) {
                    logE("SMS DATE " + sms_date);
                } else {
                    logE("SMS DATE is NULL");
                }

                // The same type value is given to every message read from the inbox.
                sms_type = "1";
                logE("=========================================");

                // Progress is published per message, but onProgressUpdate only calls super.
                publishProgress(sms_address);


                // Runs one contacts query per message, so a sender with many messages is looked up
                // once for each.
                SMSBox smsBox = new SMSBox(sms_address, sms_id, sms_date, sms_body, sms_type, getContactName(context, sms_address), false, 0);
                smsList.add(smsBox);

                // Grouping example: messages from A, B, A give keyListX [A,B] and boxss A→[m1,m3],
                // B→[m2].
                if (boxss.containsKey(smsBox.getAddress())) {

                    boxss.get(smsBox.getAddress()).add(smsBox);

                } else {
                    keyListX.add(smsBox.getAddress());

                    ArrayList<SMSBox> lists = new ArrayList<SMSBox>();
                    lists.add(smsBox);
                    boxss.put(smsBox.getAddress(), lists);
                }


            } while (smsInboxCursor.moveToNext());
            smsInboxCursor.close();


            return boxss;

        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<SMSBox>> boxes) {
            super.onPostExecute(boxes);

            // Called directly because onPostExecute already runs on the main thread.
            swipe_refresh_layout.setRefreshing(false);


            keyList.clear();
            smsHash.clear();

            // HashMap.clone and ArrayList.clone are shallow, so smsHash holds the same message
            // lists as boxes.
            keyList = (ArrayList<String>) keyListX.clone();
            smsHash = (HashMap<String, ArrayList<SMSBox>>) boxes.clone();

            // A new adapter is built on every load, so the adapter always reads the freshly
            // assigned keyList and smsHash.
            smsHashAdapter = new SMSHashAdapter(context, smsHash, keyList);
            sms_recieve_listView.setAdapter(smsHashAdapter);


            if (keyList.size() > 0)
            {
                no_message_ll.setVisibility(View.GONE);
            } else
            {
                no_message_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the display name of the first contact whose number matches phoneNumber; it returns
     * null when context is null, the query gives no cursor, or nothing matches.
     */
    public static String getContactName(Context context, String phoneNumber)
    {
        ContentResolver cr = null;
        Uri uri = null;
        String contactName = null;
        Cursor cursor = null;
        if (context != null)
        {
            cr = context.getContentResolver();
            // The number is URI-encoded so that characters such as + or spaces stay inside one
            // path segment of the phone-lookup filter URI.
            uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor == null)
            {
                return null;
            }
            // Only the first matching row is read; other contacts sharing the number are ignored.
            if (cursor.moveToFirst())
            {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }

            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return contactName;
    }

}
