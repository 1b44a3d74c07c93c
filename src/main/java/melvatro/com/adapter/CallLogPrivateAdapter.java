/*
 * Adapter that feeds a ListView with call-log rows, each showing a contact photo, a name, the
 * number with its call direction, the call time and duration, and a checkbox. getView binds a
 * CallLog to a recycled row and attaches a click listener. The listener keeps each entry's
 * selected flag and selected_callLogList in step, then mirrors the all-or-not state onto the
 * Select All checkbox and button of the hosting CallLogPrivateActivty. selectALl and unselectAll
 * change every flag and the list at once and ask the list to redraw. Photos come from a contacts
 * phone lookup that uses the static context set by the constructor.
 */
package melvatro.com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import melvatro.com.been.CallLog;
import melvatro.com.myapp.CallLogPrivateActivty;
import melvatro.com.myapp.R;
import melvatro.com.view.CircleImageView;

public class CallLogPrivateAdapter extends BaseAdapter {
    /**
     * Backing rows; the constructor replaces this with the caller's own list, so outside changes
     * to that list show once the view redraws.
     */
    public ArrayList<CallLog> callLogList = new ArrayList<>() ;
    /**
     * Entries the user has checked, in the order they were checked; its size is compared with
     * callLogList to decide the Select All state.
     */
    public ArrayList<CallLog> selected_callLogList = new ArrayList<>() ;
    private String date_format = "MMM-dd-yyyy hh:mm a";
    /**
     * Static, so every instance shares the context of the most recently built adapter, and the
     * static getContactsDetails reads it from here.
     */
    private static Context context;
   private boolean isSelectAll = false;

    /**
     * Keeps the given list itself rather than a copy and overwrites the shared static context.
     */
    public CallLogPrivateAdapter(Context c, ArrayList<CallLog> callLogs){
        this.context = c;
        callLogList = callLogs;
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
        // Row ids are simply positions, so they shift when an entry before them is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolders holders;
        View v = view;
        // A row is inflated only when the ListView has none to recycle; its child views are cached
        // in a ViewHolders tag so recycled rows skip the findViewById lookups.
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
        String number = callLog.getPhone_number();
        callLog.getCall_date();
        callLog.getCall_dueation();
        String t = callLog.getCall_type();
        String dir = null;
        if (t != null) {
            // Integer.parseInt throws NumberFormatException on a non-numeric call type. A type
            // other than 1 or 2 is shown as "Missed".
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

        // The checkbox is set from the model's flag on every bind, because a recycled row still
        // shows the state of whatever entry it held before.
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
                    // With three entries and two already checked, checking the third makes both
                    // sizes 3 and turns Select All on; any smaller count turns it off.
                    if(selected_callLogList.size() == callLogList.size()){
                        // Select All checkbox showld be checked
                        selectAllCB();
                    }else {
                        // Selected item less than all
                        // Select All checkbox showld be unchecked
                        unSelectAllCB();
                    }

                }else{
                    // This is unselected
                    callLogList.get(position).setSelected(false);
                    CallLog cl = callLogList.get(position);

                    // Drops the first matching entry from the selected list; Select All is turned
                    // off because at least one entry is now unchecked.
                    selected_callLogList.remove(cl);
                    unSelectAllCB();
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
         String formattedNumber = PhoneNumberUtils.formatNumber(number);
        holders.number_tv.setText(formattedNumber+" ( "+dir+" )");
        // The call date is read as epoch milliseconds and the duration as whole seconds;
        // Long.parseLong and Integer.parseInt throw NumberFormatException on a null or non-numeric
        // value.
        String realDate = getDate(Long.parseLong(callLog.getCall_date()),date_format);
        holders.time_tv.setText(realDate+" ( Dur  " +formatIntoHHMMSS(Integer.parseInt(callLog.getCall_dueation()))+" )");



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

        // Each field is zero-padded only when below 10. For 3725 seconds: hours = 1, remainder =
        // 125, minutes = 2, seconds = 5, giving "01:02:05". For 360000 seconds the hours field is
        // "100", giving "100:00:00".
        return ( (hours < 10 ? "0" : "") + hours
                + ":" + (minutes < 10 ? "0" : "") + minutes
                + ":" + (seconds< 10 ? "0" : "") + seconds );

    }

    /**
     * Rebuilds the selected list from scratch so no entry appears twice; notifyDataSetChanged then
     * redraws every row so the checkboxes pick up the new flags.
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
     * Clears every entry's flag and the selected list, then redraws the rows.
     */
    public void unselectAll(){
            for(int x=0; x<callLogList.size(); x++){
                callLogList.get(x).setSelected(false);
            }
        selected_callLogList.clear();
        notifyDataSetChanged();
    }
    /**
     * Only the backing list changes; the selected list is left as it is and no redraw is requested
     * here.
     */
    public void removeCalLog(CallLog cl){
        callLogList.remove(cl);
    }

    /**
     * Returns the live list, so changes the caller makes go straight into the adapter's selection.
     */
    public ArrayList<CallLog> getSelected_callLogList() {
        return selected_callLogList;
    }
    private void unSelectAllCB(){
        // The Select All controls belong to the activity, so nothing happens when the adapter was
        // built with any other context.
        if(context instanceof CallLogPrivateActivty) {
            ((CallLogPrivateActivty)context).select_all_cb.setChecked(false);
            ((CallLogPrivateActivty)context).cancel_button.setText("Select All");
        }
    }
    private void selectAllCB(){
        if(context instanceof CallLogPrivateActivty) {
            ((CallLogPrivateActivty)context).select_all_cb.setChecked(true);
            ((CallLogPrivateActivty)context).cancel_button.setText("Deselect All");
        }
    }

    class ViewHolders{
        CircleImageView circleImageView;
        TextView name_tv, number_tv, time_tv;
        CheckBox checkBox;
    }
    /**
     * Uses the default locale and time zone; the date_format pattern gives an abbreviated month, a
     * 12-hour clock and an AM/PM marker.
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
     * Starts from the bundled contact_pic image and replaces it with each photo that the phone
     * lookup returns. The last row with a loadable photo wins, and a number with no match or no
     * photo keeps the default. A load that throws is printed and leaves the previous bitmap in
     * place.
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
        // Closed only after every row has been read.
        cur.close();
        return bp;
    }
}
