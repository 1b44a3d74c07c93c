/*
 * Shows the sent private messages kept in MyAppDB as one list row per key, with an empty-state
 * panel when there are none. onCreateView and each swipe refresh start a GetPrivateSentBox task
 * that reads the keys and their message groups off the UI thread, then replaces keys, hashList and
 * the adapter on it. Tapping a row passes that key's group to PrivateSentSMSClassActivity under
 * request code 123. onActivityResult then replaces that group or removes the row, changing keys
 * and hashList in place so the current adapter, built on those same objects, sees the change.
 */
package melvatro.com.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import melvatro.com.adapter.SMSPrivateReceiveAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.SMSFetchProgressDialogFragments;
import melvatro.com.myapp.PrivateSentSMSClassActivity;
import melvatro.com.myapp.R;

public class SentPrivateBoxFragement extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Maps each row key to its messages; keys gives the row order, so list position i shows
     * hashList.get(keys.get(i)).
     */
    private HashMap<String, ArrayList<SMSBox>> hashList               = new HashMap<>();
    private LinearLayout                       no_private_sms_ll ;
    private ArrayList<String>                  keys                   = new ArrayList<>();
    private ListView                           recieve_pvt_box_listView;
    private ImageView                          no_img;
    private TextView                           not_msg_tv;
    private SMSPrivateReceiveAdapter           smsPrivateReceiveAdapter;
    private SwipeRefreshLayout                 swipe_refresh_layout;
    private MyAppDB                            myAppDB;
    private Context                            context;

    public SentPrivateBoxFragement() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.receive_private_box_layout,
                container, false);
        recieve_pvt_box_listView = (ListView) rootView
                .findViewById(R.id.recieve_pvt_box_listView);
        no_img                   = (ImageView) rootView.findViewById(R.id.no_img);
        no_img.setBackgroundResource(R.drawable.private_message_sent_big);

        not_msg_tv               = (TextView) rootView.findViewById(R.id.not_msg_tv);
        not_msg_tv.setText("No Private Message Sent");

        swipe_refresh_layout     = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh_layout);

        no_private_sms_ll        = (LinearLayout)rootView.findViewById(R.id.no_private_sms_ll);

        swipe_refresh_layout.setOnRefreshListener(this);

        // Kept in a field because the loading task builds its adapter with this context after
        // onCreateView has returned.
        context                  = getActivity();
        myAppDB                  = new MyAppDB(context);

        swipe_refresh_layout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3, R.color.green_color, R.color.yellow1,
                R.color.red_color, R.color.wood_color, R.color.navdrawer_text_color, R.color.tile_3, R.color.tile_1, R.color.tile_2,
                R.color.text_bg, R.color.pint_bg, R.color.orange5,
                R.color.fraud_alert_bg, R.color.bg, R.color.pop_light_green,
                R.color.face_bg, R.color.information_bg,
                R.color.orange4);

        /**
         * Get All List For Sent Private Box
         * */

        new GetPrivateSentBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        recieve_pvt_box_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Bundle bundle = new Bundle();
                Intent gotoPrivateSentSMS = new Intent(getActivity(),PrivateSentSMSClassActivity.class);

                // The tapped position indexes keys, so the rows must keep keys order until the
                // result comes back; the position returns as previous_position to find the row
                // again.
                bundle.putSerializable("info_sms",hashList.get(keys.get(i)));
                bundle.putInt("previous_position",i);
                gotoPrivateSentSMS.putExtras(bundle);
                // 123 is the only request code onActivityResult acts on; for any other code it
                // only calls the superclass.
                startActivityForResult(gotoPrivateSentSMS,123);

            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(data != null){

            if(requestCode == 123){

                logD("=== RecPrivateFragment onActivityResult");

                ArrayList<SMSBox> sList = (ArrayList<SMSBox>) data.getSerializableExtra("sms_list");

                // Defaults to 0 when the extra is missing, which would act on the first row.
                int previous_position   = data.getIntExtra("previous_position", 0);

                logD("Previos Position " + previous_position);

                // Before a load has set an adapter there are no rows to update; that load shows
                // what the database now holds.
                if(sList != null && smsPrivateReceiveAdapter != null){

                    // An empty returned list drops the row: with keys ["A","B"] and
                    // previous_position 1, "B" leaves both hashList and keys, one row remains and
                    // the empty-state panel stays hidden.
                    if(sList.size() <= 0){

                        logD("Previous List is Empty Remove it");

                        hashList.remove(keys.get(previous_position));
                        keys.remove(previous_position);
                        smsPrivateReceiveAdapter.notifyDataSetChanged();

                        if(keys.size()>0){
                            no_private_sms_ll.setVisibility(View.GONE);
                        }else{
                            no_private_sms_ll.setVisibility(View.VISIBLE);
                        }

                    }else{

                        logD("Previous List has data");

                        // The group is stored under its first message's address, replacing the
                        // shown group when that address equals the row's key; keys is not touched,
                        // so the row count stays the same.
                        hashList.put(sList.get(0).getAddress(),sList);
                        smsPrivateReceiveAdapter.notifyDataSetChanged();

                    }

                }else{

                    logD("Previous List is null");

                }

            }

        }

    }

    @Override
    public void onRefresh() {
        new GetPrivateSentBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A new instance is made for every load, since an AsyncTask instance can be executed only
     * once; onCreateView and onRefresh each create one.
     */
    class GetPrivateSentBox extends AsyncTask<Void,Void,Void>{

        SMSFetchProgressDialogFragments smsFetchProgressDialogFragments;
        private ArrayList<String> keysX;
        private HashMap<String, ArrayList<SMSBox>> hashListX;

        GetPrivateSentBox(){
            smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Posting queues the spinner change on the view's message queue, so it runs after UI
            // work already queued there.
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(true);
                }
            });

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // This runs off the UI thread, so the new keys and hashList are held in the task and
            // swapped in by onPostExecute on the UI thread.
            keysX = myAppDB.getAllSentSMSKeys();

            logD("Keys Size is " + keysX.size());

            hashListX = myAppDB.getAllSMSboxsSent();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The references are replaced, not the contents, so an adapter built on the old
            // collections keeps showing them until a new adapter is set or the list is cleared
            // below.
            keys = keysX;
            hashList = hashListX;

            // With no keys, the list is left without an adapter and the empty-state panel is shown
            // instead.
            if(keys.size()>0){

                smsPrivateReceiveAdapter = new SMSPrivateReceiveAdapter(context,hashList,keys);
                recieve_pvt_box_listView.setAdapter(smsPrivateReceiveAdapter);
                // Both branches stop the spinner, so a refresh always ends whether or not anything
                // was found.
                swipe_refresh_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                });

                no_private_sms_ll.setVisibility(View.GONE);

            }else{
                smsPrivateReceiveAdapter = null;
                recieve_pvt_box_listView.setAdapter(null);

                swipe_refresh_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                });

                no_private_sms_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty body, so every logD call in this class has no effect.
     */
    private void logD(String msg) {



    }
}
