/*
 * Draws one row per group of SMSBox messages held in a map, picking the group by looking up
 * keyList at the row's position. Only the group's first message feeds the row. Its address drives
 * a contacts-provider photo lookup, its saved name or else its address becomes the title, and its
 * timestamp and text fill the date and message fields. The group size fills the count. Static
 * helpers do the photo lookup and turn milliseconds into date text.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import melvatro.com.been.SMSBox;
import melvatro.com.myapp.R;

public class SMSPrivateReceiveAdapter extends BaseAdapter {

    /**
     * Static, so the static photo lookup uses the context of whichever adapter was built last; one
     * must be built before that lookup runs.
     */
    private static Context context;
    private HashMap<String, ArrayList<SMSBox>> smsHashList = new HashMap<>();
    private ArrayList<String> keyList = new ArrayList<>();
    /**
     * MMM gives a short month name and a marks AM or PM, so 21:30 shows as 09:30 PM.
     */
    private String date_format = "MMM-dd-yyyy hh:mm a";

    public SMSPrivateReceiveAdapter(Context context, HashMap<String, ArrayList<SMSBox>> smsHashList, ArrayList<String> keyList) {
        this.context = context;
        this.smsHashList = smsHashList;
        this.keyList = keyList;
    }

    public int getCount() {
        // Row count is the map size, yet rows are found through keyList, so keyList must hold at
        // least that many keys.
        return (smsHashList.size());
    }

    @Override
    public Object getItem(int i) {
        return smsHashList.get(keyList.get(i));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        ImageView picture;
        TextView name, date, msgTitle, count;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // New rows are inflated and their views cached in a holder; recycled rows fetch that
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sms_pvt_rec_layout, viewGroup, false);
            holder.picture = (ImageView)convertView.findViewById(R.id.contact_picture_iv);
            holder.count = (TextView)convertView.findViewById(R.id.count);
            holder.msgTitle = (TextView)convertView.findViewById(R.id.message_tv);
            holder.count = (TextView)convertView.findViewById(R.id.count);
            holder.name = (TextView)convertView.findViewById(R.id.contact_name_et);
            holder.date = (TextView)convertView.findViewById(R.id.date_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The empty list is replaced at once by the map value. A key missing from the map gives
        // null here, and such a row, like an empty group, is left unfilled.
        ArrayList<SMSBox> smsBoxesList = new ArrayList<>();
        smsBoxesList = smsHashList.get(keyList.get(i));

        if (smsBoxesList != null && smsBoxesList.size() > 0) {
            // The first message in the group supplies photo, name, date and text for the whole
            // row.
            getContactPhoto(holder.picture, smsBoxesList.get(0).getAddress());
            String name = smsBoxesList.get(0).getName_in_phone();
            String time_stamp = smsBoxesList.get(0).getDate();
            String msg = smsBoxesList.get(0).getMsg();
            // The count field shows the group size, for example 2 for a group of two messages.
            String count = "" + smsBoxesList.size();

            // When the phone has no saved name for the sender, the address is used as the title.
            if (name != null) {
                logE("Name in phone " + name);
                holder.name.setText(name);
            } else {
                logE("Name in Phone is nUll");
                holder.name.setText(smsBoxesList.get(0).getAddress());
            }
            // The date text must parse as epoch milliseconds; non-numeric text throws
            // NumberFormatException from parseLong.
            holder.date.setText(getDate(Long.parseLong(time_stamp), date_format));
            holder.msgTitle.setText(msg);
            holder.count.setText(count);

        }
        return convertView;
    }

    public static Bitmap getContactsDetails(String number) {

        // The default picture is kept if the lookup finds no contact or no loadable photo.
        Bitmap bp = BitmapFactory.decodeResource(context.getResources(),R.drawable.contact_pic);
        Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));

        Cursor cursor1 = context.getContentResolver().query(personUri, null, null, null, null);

        // Every matching row is read; a later photo that loads overrides an earlier one, and a
        // load that throws keeps the current bitmap.
        while (cursor1.moveToNext()) {
            String uriString = cursor1
                    .getString(cursor1.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));

            if (uriString != null) {
                try {
                    bp = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                            Uri.parse(uriString));
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor1.close();
        return bp;
    }


    private void getContactPhoto(ImageView iv, String number) {
        Bitmap bp = getContactsDetails(number);
        iv.setImageBitmap(bp);
    }

    private void logE(String message) {
    }

    /**
     * Each call makes its own formatter in the default locale and renders the time in the device's
     * default time zone.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
