/*
 * Shows the private received messages, grouped into one row per key, loaded from the app database
 * on a background task and reloaded by a swipe. The task reads a key list and a key-to-messages
 * map into its own fields, then on the main thread swaps them into keys and hashList and builds an
 * adapter over them, or shows the placeholder when there are no keys. Tapping a row opens the
 * detail screen with that row's messages and position. The result returns to onActivityResult,
 * which edits keys and hashList in place, so list positions and map keys must stay aligned.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import melvatro.com.adapter.SMSPrivateReceiveAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.SMSFetchProgressDialogFragments;
import melvatro.com.myapp.PrivateReceiveSMSClassActivity;
import melvatro.com.myapp.R;

/**
 * Implements OnRefreshListener itself so that a swipe calls onRefresh, which starts the same load
 * that runs when the view is created.
 */
public class ReceivePrivateBoxFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private ListView recieve_pvt_box_listView;
    private ImageView no_img;
    private TextView not_msg_tv;
    private MyAppDB myAppDB;
    private Context context;
    /**
     * Row order for the list: row i shows hashList.get(keys.get(i)), so every key here must also
     * be in hashList.
     */
    private ArrayList<String> keys;
    /**
     * Messages per key, filled by the database; onActivityResult rewrites entries using the first
     * message's address, so keys are expected to match addresses.
     */
    private HashMap<String, ArrayList<SMSBox>> hashList;
    private SMSPrivateReceiveAdapter smsPrivateReceiveAdapter;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LinearLayout no_private_sms_ll;


    /**
     * Starts with empty collections so the click handler and onActivityResult find valid objects
     * before the first load ends.
     */
    public ReceivePrivateBoxFragment() {
        keys = new ArrayList<>();
        hashList = new HashMap<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.receive_private_box_layout, container, false);

        recieve_pvt_box_listView = (ListView) view.findViewById(R.id.recieve_pvt_box_listView);
        no_img = (ImageView) view.findViewById(R.id.no_img);
        not_msg_tv = (TextView) view.findViewById(R.id.not_msg_tv);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
         no_private_sms_ll = (LinearLayout) view.findViewById(R.id.no_private_sms_ll);



        swipe_refresh_layout.setOnRefreshListener(this);


        // The database helper is built on the hosting activity, which the background task then
        // uses for both reads.
        context = getActivity();
        myAppDB = new MyAppDB(context);


        //// Scheme colors for animation
        swipe_refresh_layout.setColorSchemeResources(
                R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3, R.color.green_color, R.color.yellow1, R.color.red_color, R.color.wood_color,
                R.color.navdrawer_text_color, R.color.tile_3, R.color.tile_1, R.color.tile_2, R.color.text_bg, R.color.pint_bg,
                R.color.orange5, R.color.fraud_alert_bg, R.color.bg, R.color.pop_light_green, R.color.face_bg, R.color.information_bg, R.color.orange4
        );


        // Each time the view is created a fresh load starts, and its onPreExecute shows the swipe
        // spinner.
        new GetPrivateReceiveBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        recieve_pvt_box_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), PrivateReceiveSMSClassActivity.class);
                // For example, tapping row 2 sends hashList.get(keys.get(2)) as the serializable
                // list; the position travels too so the result can target the same row.
                bundle.putSerializable("info_sms", (Serializable) hashList.get(keys.get(i)));
                bundle.putInt("previous_position", i);
                intent.putExtras(bundle);
                // The request code must match the case in onActivityResult, or the returned list
                // is ignored.
                startActivityForResult(intent, 123);
            }
        });


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A result without an intent, such as when the screen returns no data, changes nothing.
        if (data != null) {
            switch (requestCode) {

                case 123:

                    logD("=== RecPrivateFragment onActivityResult");
                    ArrayList<SMSBox> smsBoxesList = (ArrayList<SMSBox>) data.getSerializableExtra("sms_list");
                    // Falls back to row 0 if the detail screen did not send the position back.
                    int previos_position = data.getIntExtra("previous_position", 0);
                    logD("Previos Position " + previos_position);

                    // Before a load has set an adapter there are no rows to update; that load
                    // shows what the database now holds.
                    if (smsBoxesList != null && smsPrivateReceiveAdapter != null) {
                        if (smsBoxesList.size() > 0) {
                            logD("Previous List has data");

                            // Replaces the row keyed by the first message's address; this only
                            // updates the tapped row when that address equals
                            // keys.get(previos_position), since keys itself is not changed here.
                            hashList.put(smsBoxesList.get(0).getAddress(), smsBoxesList);
                            smsPrivateReceiveAdapter.notifyDataSetChanged();

                        } else {
                            logD("Previous List is Empty Remove it");
                            // The map entry is removed before the list entry because its key is
                            // read through keys; for keys [A,B,C] and position 1, B leaves the
                            // map, then keys becomes [A,C].
                            hashList.remove(keys.get(previos_position));
                            keys.remove(previos_position);
                            smsPrivateReceiveAdapter.notifyDataSetChanged();


                            // After a removal the placeholder appears only when the last row is
                            // gone.
                            if (keys.size() > 0) {
                                no_private_sms_ll.setVisibility(View.GONE);
                            } else {
                                no_private_sms_ll.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        logD("Previous List is null");
                    }


                    break;


            }

        }


    }


    /**
     * Background load from MyAppDB; the spinner is turned on before the load and off after it,
     * whether or not it found keys.
     */
    class GetPrivateReceiveBox extends AsyncTask<Void, Void, Void> {

        SMSFetchProgressDialogFragments smsFetchProgressDialogFragments;
        private ArrayList<String> keysX;
        private HashMap<String, ArrayList<SMSBox>> hashListX;

        public GetPrivateReceiveBox() {
            this.smsFetchProgressDialogFragments = new SMSFetchProgressDialogFragments();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Posted to the layout's queue rather than called directly, so the spinner change runs
            // on that view's message queue.
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh_layout.setRefreshing(true);
                }
            });

        }

        @Override
        protected Void doInBackground(Void... voids) {


            // Loaded into the task's own fields; onPostExecute swaps them in on the main thread
            // together with the adapter built on them, so the click handler and onActivityResult
            // read what the list shows.
            keysX = myAppDB.getAllReceiveSMSKeys();
            logD("Keys Size is " + keysX.size());

            hashListX = myAppDB.getAllSMSboxsRecieve();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Swapped on the main thread before the adapter is built, so the adapter, the click
            // handler and onActivityResult all share the same objects.
            keys = keysX;
            hashList = hashListX;


            // With no keys the list is left without an adapter; only the placeholder is shown.
            if (keys.size() > 0) {
                smsPrivateReceiveAdapter = new SMSPrivateReceiveAdapter(context, hashList, keys);
                recieve_pvt_box_listView.setAdapter(smsPrivateReceiveAdapter);

                swipe_refresh_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(false);
                    }
                });

                no_private_sms_ll.setVisibility(View.GONE);
            } else {
                // A null adapter also makes onActivityResult skip its updates until a later load
                // finds keys.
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
     * Each swipe starts another task on the thread pool; if two overlap, the one that finishes
     * last sets the lists.
     */
    @Override
    public void onRefresh() {
        new GetPrivateReceiveBox().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The body is empty, so every logD message is dropped.
     */
    private void logD(String txt) {
    }
}
