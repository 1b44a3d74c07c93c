/*
 * Adapter for a fragment's call-log list, showing for each entry a photo, a name, a dash-free
 * number with its call direction, the time and duration, and a checkbox. The Select All checkbox
 * and its label are passed in through the constructor. The row checkbox listener updates the
 * entry's selected flag, selected_callLogList and those two views. selectALl and unselectAll set
 * every entry at once and redraw. Photos come from a static contacts phone lookup that uses the
 * context of the adapter built last.
 */
package melvatro.com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import melvatro.com.been.CallLog;
import melvatro.com.myapp.R;
import melvatro.com.view.CircleImageView;

public class PrivateCallLogFramgmentAdapter extends BaseAdapter {
    /**
     * Backing rows; the constructor replaces this with the caller's list, not a copy.
     */
    public ArrayList<CallLog> callLogList = new ArrayList<>();
    /**
     * Entries the user has checked, in check order; its size is compared with callLogList to
     * switch Select All on.
     */
    public ArrayList<CallLog> selected_callLogList = new ArrayList<>();
    private String date_format = "MMM-dd-yyyy hh:mm a";
    /**
     * Static, so all instances share the context of the adapter built last; getContactsDetails
     * reads it from here.
     */
    private static Context context;
    /**
     * Label beside Select All, switched between "Select All" and "Deselect All".
     */
    private TextView selet_all_text;
    private CheckBox select_all_cb;

    private boolean isSelectAll = false;
    private LinearLayout option_ll;

    /**
     * cancel_text becomes the Select All label; both views are used directly by the checkbox
     * listener, so they must be non-null.
     */
    public PrivateCallLogFramgmentAdapter(Context c, ArrayList<CallLog> callLogs, CheckBox select_all_cb, TextView cancel_text){
        this.context = c;
        this.callLogList = callLogs;
        this.select_all_cb = select_all_cb;
        this.selet_all_text =cancel_text;

    }
    @Override
    public int getCount() {
        return callLogList.size();
    }

    @Override
    public Object getItem(int position) {
        return callLogList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolders holders;
        View v = view;
        // Inflates only when no row is offered for reuse, caching the children in a ViewHolders
        // tag.
        if(v == null){
            holders = new ViewHolders();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v= inflater.inflate(R.layout.call_log_private_row, parent, false);
            holders.circleImageView = (CircleImageView)v.findViewById(R.id.contact_picture_iv);
            holders.name_tv = (TextView) v.findViewById(R.id.name_tv);
            holders.number_tv = (TextView) v.findViewById(R.id.number_tv);
            holders.time_tv = (TextView) v.findViewById(R.id.time_tv);
            holders.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            v.setTag(holders);
        }else {
            holders = (ViewHolders) v.getTag();
        }
        final CallLog callLog = callLogList.get(position);
        String name = callLog.getName();
        // Dashes are stripped before both the display and the photo lookup; a null phone number
        // makes replaceAll throw a NullPointerException.
        String number = callLog.getPhone_number().replaceAll("-", "");
        callLog.getCall_date();
        callLog.getCall_dueation();
        String t = callLog.getCall_type();
        String dir = null;
        if (t != null) {
            int call_type =  Integer.parseInt(t);
            // 1 = incoming, 2 = outgoing, 3 = missed
            switch (call_type) {
                case 2:
                    dir = "Outgoing";
                    break;

                case 1:
                    dir = "Incoming";
                    break;

                case 3:
                    dir = "Missed";
                    break;

                default:
                    dir = "Missed";
            }
        }

        // Set on every bind because a recycled row still shows the previous entry's checkbox
        // state.
        final boolean isSlect = callLogList.get(position).isSelected();
        if(isSlect){
            holders.checkBox.setChecked(true);
        }else{
            holders.checkBox.setChecked(false);
        }

        // Listen for CB change
        holders.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChec = holders.checkBox.isChecked();
                if(isChec){
                    // is selected
                    callLogList.get(position).setSelected(true);
                    CallLog cl = callLogList.get(position);

                    selected_callLogList.add(cl);
                    // Select All is only switched on here; checking an entry while others remain
                    // unchecked leaves the Select All box as it was.
                    if(selected_callLogList.size() == callLogList.size()){
                        // Select All checkbox showld be checked
                        selectAllCB();
                    }
                }else{
                    // This is unselected
                    callLogList.get(position).setSelected(false);
                    CallLog cl = callLogList.get(position);
                    // Any uncheck means not all entries are selected, so Select All is turned off
                    // before the entry is dropped from the list.
                    unSelectAllCB();
                    selected_callLogList.remove(cl);


                }
            }
        });

        if(name == null){
            holders.name_tv.setText("Unknown");
        }else {
            holders.name_tv.setText(name);
        }
        // Get the contact image
        getContactPhoto(holders.circleImageView,number);
        holders.number_tv.setText(number+" ( "+dir+" )");
        // The date is parsed as epoch milliseconds and the duration as seconds; null or
        // non-numeric text throws NumberFormatException.
        String realDate = getDate(Long.parseLong(callLog.getCall_date()),date_format);
        holders.time_tv.setText(realDate+" ( " +formatIntoHHMMSS(Integer.parseInt(callLog.getCall_dueation()))+" )");



        return v;
    }
    //int seconds to string duration: HH:MM:SS
    static String formatIntoHHMMSS(int secsIn)
    {
                 /*
                  * Convert the seconds to hours,
                  * minutes and seconds.
                  */
        int hours = secsIn / 3600,
                remainder = secsIn % 3600,
                minutes = remainder / 60,
                seconds = remainder % 60;

        // Fields below 10 get a leading zero: 59 seconds gives "00:00:59", and 3600 gives hours =
        // 1, remainder = 0, so "01:00:00".
        return ( (hours < 10 ? "0" : "") + hours
                + ":" + (minutes < 10 ? "0" : "") + minutes
                + ":" + (seconds< 10 ? "0" : "") + seconds );

    }

    /**
     * Clears first so repeated calls never add an entry twice, then redraws so every checkbox
     * shows checked.
     */
    public void selectALl(){
        // Clear the old selected item and then Add all item in selected item list
        selected_callLogList.clear();
        for(int x=0; x<callLogList.size(); x++){
            callLogList.get(x).setSelected(true);
            CallLog cl = callLogList.get(x);
            selected_callLogList.add(cl);
        }
        notifyDataSetChanged();
    }
    /**
     * Resets every flag and the selected list, then redraws.
     */
    public void unselectAll(){
        for(int x=0; x<callLogList.size(); x++){
            callLogList.get(x).setSelected(false);
        }
        selected_callLogList.clear();
        notifyDataSetChanged();
    }
    /**
     * Empties the selected list only; each entry's own selected flag is unchanged, and no redraw
     * is requested.
     */
    public void removeSelectedCalLog(){
        selected_callLogList.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<CallLog> getSelected_callLogList() {
        return selected_callLogList;
    }
    private void unSelectAllCB(){
        select_all_cb.setChecked(false);
        selet_all_text.setText("Select All");
    }
    private void selectAllCB(){
        select_all_cb.setChecked(true);
        selet_all_text.setText("Deselect All");
    }

    class ViewHolders{
        CircleImageView circleImageView;
        TextView name_tv, number_tv, time_tv;
        CheckBox checkBox;
    }
    /**
     * Formats in the default locale and time zone with an abbreviated month, a 12-hour clock and
     * an AM/PM marker.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    private void getContactPhoto(ImageView imageView, String address){

        Bitmap bp = getContactsDetails(address);
        imageView.setImageBitmap(bp);

    }
    /**
     * Starts from the bundled contact_pic bitmap; each lookup row with a photo URI replaces it, so
     * the last loadable photo wins. Loads that throw are printed and leave the prior bitmap.
     */
    public static Bitmap getContactsDetails(String address) {


        Bitmap bp = null;
        bp  = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_pic);
        // the content URI for the phone lookup provider which is accessible by passing the number
        Uri phoneLookupProviderURI = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(address));

        // query the provider for the contact using the contact's phone
        // number
        Cursor cur = context.getContentResolver().query(phoneLookupProviderURI, null,
                null, null, null);
        while (cur.moveToNext()) {
            String image_uri = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
            if(image_uri != null) {

                try {
                    bp = MediaStore.Images.Media
                            .getBitmap(context.getContentResolver(),
                                    Uri.parse(image_uri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // Closed after all rows are read.
        cur.close();
        return bp;
    }
}
