/*
 * Lists the device's sent text messages, one row per trimmed address, with an empty-state panel
 * when there are none. onCreateView and each swipe refresh run a GetSentboxTask that queries the
 * sent SMS provider off the UI thread, looks up a contact name for each message and groups
 * messages by address. On the UI thread it then installs new keyList, smsHash and adapter. Tapping
 * a row opens SMSSentClassActivity with that address's messages under request code 125.
 * onActivityResult replaces or removes that group in place, or opens PrivateBoxActivity and
 * finishes the host activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import melvatro.com.adapter.SMSHashAdapter;
import melvatro.com.adapter.SMSListAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.dialogfragments.SMSFetchProgressDialogFragments;
import melvatro.com.myapp.PrivateBoxActivity;
import melvatro.com.myapp.R;
import melvatro.com.myapp.SMSSentClassActivity;

public class SentSMSFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    SMSFetchProgressDialogFragments smsFetchProgressDialogFragments;
    private ListView                sms_sent_listView;
    private SwipeRefreshLayout      swipe_refresh_layout;
    private ArrayList<String>       keyList               = new ArrayList<>();
    /**
     * Maps each trimmed address to its messages in cursor order; keyList holds the addresses in
     * order of first appearance, and row i shows smsHash.get(keyList.get(i)).
     */
    private HashMap<String,ArrayList<SMSBox>>       smsHash               = new HashMap<>();
    private SMSHashAdapter          smsHashAdapter;
    private LinearLayout            no_sms_ll;
    private SMSListAdapter          smsListAdapter;

    public SentSMSFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.sent_sms_layout, container, false);
        smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();
        sms_sent_listView               = (ListView) rootView.findViewById(R.id.sms_sent_listView);
        swipe_refresh_layout            = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        no_sms_ll                       = (LinearLayout) rootView.findViewById(R.id.no_sms_ll);

        smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();

        swipe_refresh_layout.setOnRefreshListener(this);

        // Hidden at start; onPostExecute shows it only once a load finds no messages.
        no_sms_ll.setVisibility(View.GONE);

        swipe_refresh_layout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3, R.color.green_color, R.color.yellow1,
                R.color.red_color, R.color.wood_color, R.color.navdrawer_text_color, R.color.tile_3, R.color.tile_1, R.color.tile_2,
                R.color.text_bg, R.color.pint_bg, R.color.orange5,
                R.color.fraud_alert_bg, R.color.bg, R.color.pop_light_green,
                R.color.body_text_2_inverse, R.color.face_bg, R.color.information_bg,
                R.color.orange4);

        smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();

        sms_sent_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Bundle bundle = new Bundle();
                Intent gotoSMSViewSent = new Intent(getActivity(),SMSSentClassActivity.class);

                // Position i indexes keyList, so the rows must keep keyList order while the detail
                // screen is open; i comes back as "position" to find the row.
                bundle.putSerializable("info_sms",smsHash.get(keyList.get(i)));
                bundle.putInt("position",i);
                gotoSMSViewSent.putExtras(bundle);

                // 125 is the request code onActivityResult acts on; other codes only reach the
                // superclass.
                startActivityForResult(gotoSMSViewSent,125);

            }
        });

        new GetSentboxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the address-to-messages map, which onPostExecute takes as smsHash along with
     * keyListX as keyList. A new instance is made per load, as an AsyncTask instance runs only
     * once.
     */
    class GetSentboxTask extends AsyncTask<Void,String,HashMap<String, ArrayList<SMSBox>>> {

        // Taken while the fragment is attached, so the load still has a context if the screen is
        // left before it ends. The keys and groups are the task's own until onPostExecute.
        private Context context = getActivity();
        private ArrayList<String> keyListX = new ArrayList<>();
        private HashMap<String,ArrayList<SMSBox>> smsHashX = new HashMap<>();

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

            ArrayList<SMSBox> smsList = new ArrayList<>();
            // Each load fills new collections, which onPostExecute swaps in on the UI thread, so a
            // refresh does not add duplicate rows.
            ContentResolver contentResolver = context.getContentResolver();

            // No projection, selection or sort order is given, so every column of every sent
            // message comes back in the provider's default order.
            Cursor smsInboxCursor = contentResolver.query(Uri.parse("content://sms/sent"), null, null, null, null);

            int indexBody = smsInboxCursor.getColumnIndex("body");

            int indexAddr = smsInboxCursor.getColumnIndex("address");

            // If the provider has no body column, or returns no rows, the loop is skipped and an
            // empty map is returned, which leads to the empty-state panel.
            if (indexBody >= 0 && smsInboxCursor.moveToFirst()) {

                do {

                    // getColumnIndexOrThrow throws IllegalArgumentException when the _id, address,
                    // body or date column is absent.
                    String sms_id       = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("_id"));

                    String sms_address  = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("address"));

                    String sms_body     = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("body"));

                    String sms_read     = smsInboxCursor.getString(smsInboxCursor.getColumnIndex("read"));

                    String sms_date     = smsInboxCursor.getString(smsInboxCursor.getColumnIndexOrThrow("date"));

                    if (sms_id != null) {

                        logD("SMS ID " + sms_id);
                    } else {

                        logD("SMS ID is Null");
                    }

                    if (sms_address != null) {

                        logD("SMS ADDRESS " + sms_address);
                    } else {

                        logD("SMS ADDRESS is NUll");
                    }

                    if (sms_body != null) {

                        logD("SMS BODY " + sms_body);
                    } else {

                        logD("SMS BODY is NUll");
                    }

                    if (sms_read != null) {

                        logD("SMS READ " + sms_read);
                    } else {

                        logD("SMS READ is NUll");
                    }

                    if (sms_date != null) {

                        logD("SMS DATE " + sms_date);
                    } else {

                        logD("SMS DATE is NULL");
                    }

                    // These fixed values are stored on every message built from the sent folder.
                    String type     = "2";
                    boolean is_priv = false;

                  logD ("=========================================");

                    // The published address reaches onProgressUpdate, which only calls the
                    // superclass, so nothing visible changes per message.
                    publishProgress(sms_address);

                    // getContactName runs one contacts query per message, so a load makes as many
                    // lookups as there are sent messages, repeated addresses included.
                    SMSBox smsBox = new SMSBox(sms_address, sms_id, sms_date, sms_body, type, getContactName(context, sms_address),is_priv,0);

                    smsList.add(smsBox);
                    // Only the first message seen for an address adds its key. Later ones append
                    // to that address's list, so each address, trimmed, forms one row.
                    if(smsHashX.containsKey(smsBox.getAddress().trim())){

                        smsHashX.get(smsBox.getAddress().trim()).add(smsBox);

                    }else{

                        // Example: addresses "555 ", "555" and "777" in that order give keyListX
                        // ["555", "777"], with two messages under "555" and one under "777".
                        keyListX.add(smsBox.getAddress().trim());
                        ArrayList<SMSBox> lists = new ArrayList<>();
                        lists.add(smsBox);
                        smsHashX.put(smsBox.getAddress().trim(),lists);
                    }

                } while (smsInboxCursor.moveToNext());

            }

            if (!smsInboxCursor.isClosed()) {
                smsInboxCursor.close();
            }

            return smsHashX;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<SMSBox>> smsBoxes) {
            super.onPostExecute(smsBoxes);

            swipe_refresh_layout.setRefreshing(false);
            keyList = keyListX;
            smsHash = smsBoxes;
            // An adapter is set even for an empty map, so once any load has finished
            // smsHashAdapter is non-null for onActivityResult to notify.
            smsHashAdapter = new SMSHashAdapter(context,smsBoxes,keyList);
            sms_sent_listView.setAdapter(smsHashAdapter);

            if(keyList.size()>0){

                no_sms_ll.setVisibility(View.GONE);
            }else{

                no_sms_ll.setVisibility(View.VISIBLE);

            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 125) {

            if (data != null) {

                // This is the position sent with the tap, so it indexes keyList as it stood then.
                int position                            = data.getExtras().getInt("position");
                ArrayList<SMSBox> smsList               = new ArrayList<>();
                smsList                                 = (ArrayList<SMSBox>) data.getSerializableExtra("info_sms");
                boolean is_for_private                  = data.getBooleanExtra("for_private_box", false);
                boolean is_from_cance_box               = data.getBooleanExtra("for_cancel_box",false);

                // Choosing the private box replaces this screen: PrivateBoxActivity starts, the
                // host activity finishes, and the returned list is not applied.
                if (is_for_private) {

                    Intent intent = new Intent(getActivity(), PrivateBoxActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                }else {

                    // A non-empty list replaces the row's group; an empty one removes the key and
                    // its group, e.g. keyList ["555","777"] with position 0 becomes ["777"], and
                    // the panel is shown only when no keys remain.
                    if(smsList.size() > 0){

                        smsHash.put(keyList.get(position),smsList);
                        smsHashAdapter.notifyDataSetChanged();

                    }else{

                        smsHash.remove(keyList.get(position));
                        keyList.remove(position);
                        smsHashAdapter.notifyDataSetChanged();

                        if(keyList.size() > 0 ){

                        }else{

                            no_sms_ll.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onRefresh() {

        new GetSentboxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the display name of the first contact matched by the PhoneLookup filter URI, or null
     * when context is null, the query yields no cursor, or no contact matches. Uri.encode turns
     * the number into a single escaped path segment, so characters such as "+" or spaces stay part
     * of the lookup value.
     */
    public static String getContactName(Context context, String phoneNumber) {
        if (context == null) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }

    /**
     * Empty body, so every logD call in this class, including the several per cursor row, does
     * nothing.
     */
    private void logD(String msg){

        // Used for debug purposes

    }
}
