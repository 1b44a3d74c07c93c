/*
 * Lists the contacts stored as private in MyAppDB and lets the user add, edit and remove them.
 * GetPrivateList reads the database off the main thread and swaps in a new list and adapter; it
 * runs on creation and on each swipe-to-refresh. Tapping a row opens MenuDialogFragment, whose
 * DeleteLog callback removes that one row, while the remove button hands the adapter's selection
 * to RemovePrivateContact. privateList is edited on the main thread by every path. Each path that
 * can empty or fill it switches between the empty-state layout and the option menu.
 */
package melvatro.com.myapp;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import java.util.Collections;

import melvatro.com.adapter.PrivateListAdapter;
import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.MenuDialogFragment;

public class PrivateContactListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MenuDialogFragment.DeleteLog {

    private ActionBar actionBar;
    private Context context;
    private ListView private_listView;
    private MyAppDB myAppDB;
    private PrivateListAdapter privateListAdapter;
    /**
     * The list the current adapter shows. GetPrivateList replaces it with the database result and
     * builds a new adapter around it; other edits change it in place and then call
     * notifyDataSetChanged. List-view row positions index straight into it.
     */
    private ArrayList<Contact> privateList = new ArrayList<>();
    private LinearLayout option_menu_ll;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Its text switches between "Select All" and "Deselect All" as the select-all checkbox
     * changes.
     */
    public Button select_all_button;
    public CheckBox select_all_cb_act;
    private Button remove_button;
    private Button add_contact_button;
    private LinearLayout no_private_contact_ll;
    /**
     * Shared by both banners: mAdView loads it once in onCreate, and mAdView2 loads it each time a
     * list load finds contacts.
     */
    private AdRequest adRequest;
    private AdView mAdView;
    private AdView mAdView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_list_layout);
        no_private_contact_ll = (LinearLayout) findViewById(R.id.no_private_contact_ll);
        context = this;
        myAppDB = new MyAppDB(context);
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater.from(this);
        actionBar.setCustomView(getLayoutInflater().inflate(
                        R.layout.action_layout_sms_class, null),
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView mTitleTextView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.title_text);
        CheckBox select_all_cb = (CheckBox) actionBar.getCustomView()
                .findViewById(R.id.select_all_cb);
        ImageView contact_picture_iv = (ImageView) actionBar.getCustomView().findViewById(R.id.contact_picture_iv);
        ImageView user_image = (ImageView) actionBar.getCustomView().findViewById(R.id.user_image);
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTextView.setText("Private Contacts");
        select_all_cb.setVisibility(View.GONE);
        contact_picture_iv.setVisibility(View.GONE);
        // Hidden until the first load decides between the empty-state layout and the option menu.
        no_private_contact_ll.setVisibility(View.GONE);
        private_listView = (ListView) findViewById(R.id.private_listView);
        swipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swipe_refresh_layout);
        option_menu_ll = (LinearLayout) findViewById(R.id.option_menu_ll);
        swipeRefreshLayout.setOnRefreshListener(this);
        select_all_button = (Button) findViewById(R.id.cancel_button);
        select_all_cb_act = (CheckBox) findViewById(R.id.select_all_cb_fraf);
        remove_button = (Button) findViewById(R.id.remove_button);
        add_contact_button = (Button) findViewById(R.id.add_contact_button);
        add_contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddNumberActivity.class);
                intent.putExtra("type", 1);
                // Passes extra "type" 1. Request code 132 marks an add, and onActivityResult
                // expects the new Contact as the serializable extra "cont".
                startActivityForResult(intent, 132);
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView2 = (AdView) findViewById(R.id.adView_2);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }
        });

        // While the first load has not yet built the adapter, the box still toggles, but neither
        // the selection nor the button text changes.
        select_all_cb_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_all_cb_act.isChecked()) {
                    if (privateListAdapter != null) {

                        privateListAdapter.selectALl();
                        select_all_button.setText("Deselect All");
                    }
                } else {
                    if (privateListAdapter != null) {
                        privateListAdapter.unselectAll();
                        select_all_button.setText("Select All");
                    }
                }

            }
        });
        private_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes privateList directly and travels in the bundle as
                // "position", together with "from_number" 1.
                Contact callLog = privateList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("number", callLog.getNumber());
                bundle.putString("name", callLog.getName());
                bundle.putString("id", callLog.getId());
                bundle.putInt("position", position);
                bundle.putInt("from_number", 1);
                MenuDialogFragment menuDialogFragment = new MenuDialogFragment();
                menuDialogFragment.setArguments(bundle);
                menuDialogFragment.show(getSupportFragmentManager(), menuDialogFragment.getClass().getName());
            }
        });
        remove_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privateListAdapter != null) {
                    if (privateListAdapter.selected_contactsList.size() > 0) {
                        // The adapter's own selected_contactsList is passed, so
                        // RemovePrivateContact works on the live selection and clears it when
                        // done. Nothing happens before the first load has created the adapter.
                        new RemovePrivateContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, privateListAdapter.selected_contactsList);
                    } else {
                        Toast.makeText(context, "Please Select Contact.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        // First load; onRefresh runs the same task again.
        new GetPrivateList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Both banners pause before super here, resume after super in onResume, and are destroyed
     * before super in onDestroy.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mAdView2 != null) {
            mAdView2.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mAdView2 != null) {
            mAdView2.resume();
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
        if (mAdView2 != null) {
            mAdView2.destroy();
        }
        super.onDestroy();
    }

    /**
     * Code 131 edits an existing row: name and number replace those at "position", which defaults
     * to 0 when absent. Code 132 adds a contact. Both change only the in-memory list and redraw;
     * nothing is written to the database here. Other codes and null data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 131) {
            if (data != null) {
                String name = data.getStringExtra("name");
                String number = data.getStringExtra("number");
                int postion = data.getIntExtra("position", 0);
                logE("On Name is " + name);
                logE("On Number is " + number);
                logE("On Postion is " + postion);
                privateList.get(postion).setName(name);
                privateList.get(postion).setNumber(number);
                privateListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 132) {
            if (data != null) {
                Contact contact = (Contact) data.getExtras().getSerializable("cont");
                if (contact != null) {
                    // Index 0 is the end where GetPrivateList's reversal puts the last row the
                    // database returns. With a contact added, the list is no longer empty, so the
                    // empty-state layout gives way to the option menu.
                    privateList.add(0, contact);
                    privateListAdapter.notifyDataSetChanged();
                    no_private_contact_ll.setVisibility(View.GONE);
                    option_menu_ll.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        new GetPrivateList().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void deleteLog(int pos) {
        // The database delete uses the Contact before it leaves the list. With the order swapped,
        // for three contacts and pos 1, get(1) would then return the former third contact, and
        // that one would be deleted from the database instead.
        myAppDB.removeContact(privateList.get(pos));
        privateList.remove(pos);
        privateListAdapter.notifyDataSetChanged();
        // Shows the empty-state layout once the last contact goes, and the option menu otherwise.
        if (privateList.size() <= 0) {
            no_private_contact_ll.setVisibility(View.VISIBLE);
            option_menu_ll.setVisibility(View.GONE);
        } else {
            no_private_contact_ll.setVisibility(View.GONE);
            option_menu_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes each selected contact from the database on a worker thread, and from privateList in
     * onPostExecute. A non-cancelable dialog blocks input until the task finishes.
     */
    class RemovePrivateContact extends AsyncTask<ArrayList<Contact>, Void, ArrayList<Contact>> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected ArrayList<Contact> doInBackground(ArrayList<Contact>... params) {
            // params[0] is the adapter's selected_contactsList itself, read here while the dialog
            // blocks input.
            for (int i = 0; i < params[0].size(); i++) {
                Contact contact = params[0].get(i);
                myAppDB.removeContact(contact);
            }
            // The removed contacts leave privateList on the main thread, which draws it.
            return params[0];
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // aVoid is that same selected list, so removeAll must run before clear; clearing first
            // would leave nothing to remove, and the deleted rows would stay on screen. Removal
            // matches by Contact.equals: selecting 2 of 5 contacts leaves 3 rows.
            privateList.removeAll(aVoid);
            privateListAdapter.selected_contactsList.clear();
            privateListAdapter.notifyDataSetChanged();
            if (privateList.size() <= 0) {
                no_private_contact_ll.setVisibility(View.VISIBLE);
                option_menu_ll.setVisibility(View.GONE);
            } else {
                no_private_contact_ll.setVisibility(View.GONE);
                option_menu_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    class GetPrivateList extends AsyncTask<Void, Void, ArrayList<Contact>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("", "666666666666666666");
            // Posted to the layout's message queue rather than set directly, so on the first load
            // from onCreate the spinner starts after pending layout work.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        @Override
        protected ArrayList<Contact> doInBackground(Void... voids) {
            // This local shadows the field; the empty list made here is replaced as soon as
            // getAllPrivateContacts returns.
            ArrayList<Contact> privateList = new ArrayList<>();
            privateList = myAppDB.getAllPrivateContacts();
            // Reverses the database order, so the last contact getAllPrivateContacts returns is
            // shown first.
            Collections.reverse(privateList);
            return privateList;
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> contacts) {
            super.onPostExecute(contacts);
            // Empties the list the previous adapter still holds, then points the field at the
            // fresh result. The new adapter built around it starts with fresh positions and
            // selection.
            privateList.clear();
            privateList = contacts;
            Log.e("", "77777777777777777777");
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            privateListAdapter = new PrivateListAdapter(context, privateList);
            private_listView.setAdapter(privateListAdapter);
            if (privateList.size() <= 0) {
                option_menu_ll.setVisibility(View.GONE);
                no_private_contact_ll.setVisibility(View.VISIBLE);
            } else {
                option_menu_ll.setVisibility(View.VISIBLE);
                // The second banner is requested only when there are contacts to show, and again
                // on every refresh that finds some.
                mAdView2.loadAd(adRequest);
                no_private_contact_ll.setVisibility(View.GONE);
            }


        }
    }
}
