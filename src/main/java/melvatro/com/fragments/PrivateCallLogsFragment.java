/*
 * Lists the private call log entries stored in MyAppDB, newest-first by reversing what the
 * database returns, and lets the user delete them or restore them to the system call log.
 * GetPrivateLogsTask loads the list at view creation and on each swipe refresh, replacing
 * callLogsList and the adapter. The Delete and Restore buttons take the adapter's selected entries
 * and pass them to DeleteTask or RestoreTask. These work in the background and then, on the main
 * thread, remove the handled entries from callLogsList and update the adapter, the empty-state
 * panel and a result dialog. Tapping a row opens MenuDialogFragment for that entry, and an ad
 * banner follows the fragment's lifecycle.
 */
package melvatro.com.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

import melvatro.com.adapter.PrivateCallLogFramgmentAdapter;
import melvatro.com.been.CallLog;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.MenuDialogFragment;
import melvatro.com.dialogfragments.RestoreSuccessDialogFragment;
import melvatro.com.myapp.R;

public class PrivateCallLogsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private ListView call_log_listView;
    private PrivateCallLogFramgmentAdapter privateCallLogFramgmentAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by each load. deleteLOgX and the delete and restore tasks remove entries from it in
     * place and then notify the adapter, so list click indices are looked up here.
     */
    private ArrayList<CallLog> callLogsList = new ArrayList<>();
    private Button delete_button, restore_button;
    /**
     * Public and handed to every new adapter together with its label, so the adapter can reach the
     * select-all controls as well as this fragment.
     */
    public CheckBox select_all_cb;
    public TextView select_all_text_view;
    private MyAppDB myAppDB;
    private boolean select_all = false;
    private LinearLayout no_private_call_ll, option_ll;
    private AdView mAdView;
    private AdRequest adRequest;

    public PrivateCallLogsFragment() {

    }

    @Override
    public void onPause() {
        // mAdView is set only in onCreateView, so these lifecycle hooks check for null. The banner
        // pauses before super.onPause, resumes after super.onResume and is destroyed in onDestroy.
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
     * Called before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.private_log_fragment, container, false);

        call_log_listView = (ListView) rootView.findViewById(R.id.call_log_listView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        restore_button = (Button) rootView.findViewById(R.id.restore_button);
        delete_button = (Button) rootView.findViewById(R.id.delete_button);
        select_all_cb = (CheckBox) rootView.findViewById(R.id.select_all_cb);
        select_all_text_view = (TextView) rootView.findViewById(R.id.select_all_text);
        option_ll = (LinearLayout) rootView.findViewById(R.id.option_ll);
        no_private_call_ll = (LinearLayout) rootView.findViewById(R.id.no_private_call_ll);

        // Both panels stay hidden until the first load finishes and picks which one to show.
        option_ll.setVisibility(View.GONE);
        no_private_call_ll.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(this);

        call_log_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The menu gets from_number 0, so it shows Delete Log with the edit row hidden.
                // Its delete click calls deleteLog on the hosting activity with index i, not on
                // this fragment.
                CallLog callLog = callLogsList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("number",callLog.getPhone_number());
                bundle.putInt("position",i);
                bundle.putInt("from_number",0);

                MenuDialogFragment menuDialogFragment = new MenuDialogFragment();
                menuDialogFragment.setArguments(bundle);
                menuDialogFragment.show(getChildFragmentManager(), menuDialogFragment.getClass().getName());

            }
        });

        mAdView = (AdView) rootView.findViewById(R.id.adView);
        // A new ad request is made each time the view is created. If loading fails the banner is
        // set to GONE so it takes no space.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.GONE);
            }
        });
        select_all_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isChecked already reflects this click's toggle. Before the first load sets an
                // adapter, a click changes only the label.
                if(select_all_cb.isChecked())
                {
                    select_all_text_view.setText("Deselect All");
                    if(privateCallLogFramgmentAdapter!=null)
                    {
                        privateCallLogFramgmentAdapter.selectALl();
                    }
                }
                else
                {
                    select_all_text_view.setText("Select All");
                    if(privateCallLogFramgmentAdapter!=null)
                    {
                        privateCallLogFramgmentAdapter.unselectAll();
                    }
                }
            }
        });

        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<CallLog> selectCallLogsList = new ArrayList<>();
                // Nothing happens before the first load sets an adapter. An empty selection only
                // shows a toast, so DeleteTask always starts with at least one entry. The restore
                // button below follows the same rules.
                if (privateCallLogFramgmentAdapter != null) {
                    selectCallLogsList = privateCallLogFramgmentAdapter.getSelected_callLogList();
                    if (selectCallLogsList.size() > 0) {
                        new DeleteTask().execute(selectCallLogsList);
                    } else {
                        Toast.makeText(getActivity(), "Please Select Logs to Delete.", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        restore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<CallLog> selectCallLogsList = new ArrayList<>();
                if (privateCallLogFramgmentAdapter != null) {
                    selectCallLogsList = privateCallLogFramgmentAdapter.getSelected_callLogList();
                    if (selectCallLogsList.size() > 0) {
                        new RestoreTask().execute(selectCallLogsList);
                    } else {
                        Toast.makeText(getActivity(), "Please Select Logs to Restore.", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Must exist before GetPrivateLogsTask starts, because its doInBackground reads from it.
        myAppDB = new MyAppDB(getActivity());

        // The refresh spinner cycles through these colors in order.
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2,
                R.color.refresh_progress_3, R.color.green_color, R.color.yellow1, R.color.red_color,
                R.color.wood_color, R.color.navdrawer_text_color, R.color.tile_3,
                R.color.tile_1, R.color.tile_2, R.color.text_bg, R.color.pint_bg,
                R.color.orange5, R.color.fraud_alert_bg, R.color.bg, R.color.pop_light_green,
                R.color.face_bg, R.color.information_bg, R.color.orange4);

        // Loads run serially, as the delete and restore tasks do, so a refresh never reads the
        // database while one of them is still changing it, and its list is set after theirs.
        new GetPrivateLogsTask().execute();

        return rootView;
    }

    @Override
    public void onRefresh() {
        // A swipe starts a new load; the spinner stays until that load's onPostExecute turns it
        // off.
        new GetPrivateLogsTask().execute();
    }

    /**
     * Reads every private entry, reverses the order in the background, then installs a new adapter
     * on the main thread.
     */
    class GetPrivateLogsTask extends AsyncTask<Void, Void, ArrayList<CallLog>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Posted to the view's queue, so the spinner is switched on by the main thread after
            // any pending layout.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        @Override
        protected ArrayList<CallLog> doInBackground(Void... voids) {

            ArrayList<CallLog> callLogsListX = new ArrayList<>();

            callLogsListX = myAppDB.getAllPrivateCallLogs();
            // Reverses in place: entries returned as A, B, C are shown C, B, A.
            Collections.reverse(callLogsListX);

            return callLogsListX;
        }

        @Override
        protected void onPostExecute(ArrayList<CallLog> callLogs) {
            super.onPostExecute(callLogs);

            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            // A fresh adapter on each load drops any earlier selection, so the select-all controls
            // are reset to match.
            callLogsList = callLogs;

            privateCallLogFramgmentAdapter = new PrivateCallLogFramgmentAdapter(getActivity(), callLogsList, select_all_cb,select_all_text_view);
            call_log_listView.setAdapter(privateCallLogFramgmentAdapter);

            select_all_cb.setChecked(false);
            select_all_text_view.setText("Select All");

            // With 0 entries the option bar is hidden and the empty panel shown; with 1 or more it
            // is the other way round.
            if (callLogsList.size() <= 0) {
                option_ll.setVisibility(View.GONE);
                no_private_call_ll.setVisibility(View.VISIBLE);
            } else {
                option_ll.setVisibility(View.VISIBLE);
                no_private_call_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the selected entries from MyAppDB behind a progress dialog that cannot be cancelled,
     * so the list cannot be changed while rows are being deleted.
     */
    class DeleteTask extends AsyncTask<ArrayList<CallLog>, Void, ArrayList<CallLog>> {

        private ProgressDialog progressDialog;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the main thread.
         */
        private int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PrivateCallLogsFragment.this.getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<CallLog> doInBackground(ArrayList<CallLog>... voids) {

            ArrayList<CallLog> selectCallLogsListX = new ArrayList<>();

            selectCallLogsListX = voids[0];
            // Counts every selected entry, including null ones and those for which deleteCallLog
            // reports 0 rows, so the message reflects the selection size.
            count = selectCallLogsListX.size();

            for (int x = 0; x < voids[0].size(); x++) {

                CallLog callLog = voids[0].get(x);
                if (callLog != null) {
                    int i = myAppDB.deleteCallLog(callLog);
                    Log.e("==============", "Deleted " + i);
                } else {
                    Log.e("==============", "NOT Deleted CALL LOG IS NULL");
                }
            }


            // The deleted entries leave the shown list in onPostExecute, on the main thread.
            return selectCallLogsListX;
        }

        @Override
        protected void onPostExecute(ArrayList<CallLog> callLogs) {
            super.onPostExecute(callLogs);

            progressDialog.dismiss();

            // removeAll matches entries through CallLog.equals. The list is updated before the
            // adapter is notified so the next redraw shows the shorter list.
            callLogsList.removeAll(callLogs);
            privateCallLogFramgmentAdapter.notifyDataSetChanged();
            privateCallLogFramgmentAdapter.removeSelectedCalLog();

            // The remaining entries are no longer all selected, so the select-all controls go back
            // to their unchecked state.
            select_all_cb.setChecked(false);
            select_all_text_view.setText("Select All");

            if (callLogsList.size() <= 0) {
                option_ll.setVisibility(View.GONE);
                no_private_call_ll.setVisibility(View.VISIBLE);
            } else {
                option_ll.setVisibility(View.VISIBLE);
                no_private_call_ll.setVisibility(View.GONE);
            }

            // The count only picks the wording: 3 gives "3 Logs Deleted Successfully." and 1 gives
            // "1 Log Deleted Successfully.".
            if (count > 1) {
                RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("message_count", count + " Logs Deleted Successfully.");
                restoreSuccessDialogFragment.setArguments(bundle);
                restoreSuccessDialogFragment.show(getChildFragmentManager(), restoreSuccessDialogFragment.getClass().getName());
            } else {
                RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("message_count", count + " Log Deleted Successfully.");
                restoreSuccessDialogFragment.setArguments(bundle);
                restoreSuccessDialogFragment.show(getChildFragmentManager(), restoreSuccessDialogFragment.getClass().getName());
            }


        }
    }

    /**
     * Copies one entry into the system call log, then removes it from MyAppDB. Writing to the
     * provider needs WRITE_CALL_LOG. RestoreTask calls this from its background thread and keeps
     * an entry whose insert throws.
     */
    public void restoreCallLog(CallLog callLog) {

        ContentValues values = new ContentValues();
        values.put(android.provider.CallLog.Calls.NUMBER, callLog.getPhone_number());
        values.put(android.provider.CallLog.Calls.DATE, callLog.getCall_date());
        values.put(android.provider.CallLog.Calls.DURATION, callLog.getCall_dueation());
        values.put(android.provider.CallLog.Calls.TYPE, callLog.getCall_type());
        // NEW set to 1 marks the restored call as not yet seen in the system call log.
        values.put(android.provider.CallLog.Calls.NEW, 1);
        values.put(android.provider.CallLog.Calls.CACHED_NAME, callLog.getName());
        // No cached number type or label is kept in MyAppDB, so the entry gets type 0 and an empty
        // label.
        values.put(android.provider.CallLog.Calls.CACHED_NUMBER_TYPE, 0);
        values.put(android.provider.CallLog.Calls.CACHED_NUMBER_LABEL, "");

        // If the fragment has been detached while RestoreTask runs, getActivity() is null and this
        // line throws before anything is deleted, so RestoreTask's catch keeps the entry.
        getActivity().getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, values);

        int i = myAppDB.deleteCallLog(callLog);
        Log.e("==============", "Deleted " + i);

    }

    /**
     * Deletes the entry at index x from MyAppDB and from the shown list, synchronously on the
     * caller's thread. x must be a valid index into callLogsList, and an adapter must already
     * exist.
     */
    public void deleteLOgX(int x) {

        CallLog callLog = callLogsList.get(x);
        if (callLog != null) {
            myAppDB.deleteCallLog(callLog);
            // Removing by index shifts later rows up: after removing index 2, the entry that was
            // at 3 is now at 2.
            callLogsList.remove(x);
            privateCallLogFramgmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the selected entries one by one behind a progress dialog that cannot be cancelled,
     * and returns only the entries that were actually restored.
     */
    class RestoreTask extends AsyncTask<ArrayList<CallLog>, Void, ArrayList<CallLog>> {

        private ProgressDialog progressDialog;
        private int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(PrivateCallLogsFragment.this.getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<CallLog> doInBackground(ArrayList<CallLog>... voids) {

            ArrayList<CallLog> selectCallLogsListX = new ArrayList<>();
            selectCallLogsListX = voids[0];
            ArrayList<CallLog> restored = new ArrayList<>();

            for (int x = 0; x < selectCallLogsListX.size(); x++) {

                CallLog callLog = selectCallLogsListX.get(x);
                if (callLog != null) {
                    // Inserts into the system call log, then deletes from MyAppDB. An entry the
                    // call log refuses stays private and is not counted.
                    try {
                        restoreCallLog(callLog);
                        restored.add(callLog);
                    } catch (Exception e) {
                        Log.e("==============", "NOT Restored " + e);
                    }
                }
            }
            // Only successful restores count: of 3 selected, if one throws, count is 2, the
            // message reads "2 Logs Restore Successfully." and the failed entry stays in the list.
            count = restored.size();

            // The restored entries leave the shown list in onPostExecute, on the main thread.
            return restored;
        }

        @Override
        protected void onPostExecute(ArrayList<CallLog> callLogs) {
            super.onPostExecute(callLogs);
            progressDialog.dismiss();

            // Only the restored entries leave the list, so an entry whose insert failed stays
            // visible and can be tried again.
            callLogsList.removeAll(callLogs);


            privateCallLogFramgmentAdapter.removeSelectedCalLog();
            privateCallLogFramgmentAdapter.notifyDataSetChanged();

            if (callLogsList.size() <= 0) {
                option_ll.setVisibility(View.GONE);
                no_private_call_ll.setVisibility(View.VISIBLE);
            } else {
                option_ll.setVisibility(View.VISIBLE);
                no_private_call_ll.setVisibility(View.GONE);
            }
            // A count of 0 or 1 takes the singular wording, and any larger count the plural.
            if (count > 1) {
                RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("message_count", count + " Logs Restore Successfully.");
                restoreSuccessDialogFragment.setArguments(bundle);
                restoreSuccessDialogFragment.show(getChildFragmentManager(), restoreSuccessDialogFragment.getClass().getName());
            } else {
                RestoreSuccessDialogFragment restoreSuccessDialogFragment = new RestoreSuccessDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("message_count", count + " Log Restore Successfully.");
                restoreSuccessDialogFragment.setArguments(bundle);
                restoreSuccessDialogFragment.show(getChildFragmentManager(), restoreSuccessDialogFragment.getClass().getName());
            }



        }
    }


}
