/*
 * Lists single SMSBox messages as rows with address, formatted time, body and a checkbox, and
 * tracks which messages are ticked. On each bind the checkbox follows the message's checked flag,
 * unless the adapter-wide isSelectAll flag forces it on. Checkbox clicks update the flag, the
 * selected list and isSelectAll together and set the host SMSClassActivity's select-all checkbox.
 * selectAll and unSelectAll reset all three in one pass. getSelectSMS hands out the live selected
 * list.
 */
package melvatro.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import melvatro.com.been.SMSBox;
import melvatro.com.myapp.R;
import melvatro.com.myapp.SMSClassActivity;

public class SMSListAdapter extends BaseAdapter {

    /**
     * Ticked messages in click order, kept in step with each SMSBox's checked flag.
     */
    private ArrayList<SMSBox> seleSmsBoxesList = new ArrayList<>();
    private Context context;
    /**
     * While true, every row draws checked whatever its own flag says; the first untick clears it.
     */
    private boolean isSelectAll = false;
    private ArrayList<SMSBox> smsList = new ArrayList<>();
    private String date_format = "MMM-dd-yyyy hh:mm a";


    public SMSListAdapter(Context context, ArrayList<SMSBox> smsList) {
        this.context = context;
        this.smsList = smsList;
    }

    public int getCount() {
        return smsList.size();
    }

    public Object getItem(int position) {
        return smsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView message;
        TextView dateTV;
        TextView numberTV;
        CheckBox checkBox;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Inflation and lookups happen once per new row; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sms_info_row, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.message_body);
            holder.dateTV = (TextView) convertView.findViewById(R.id.time);
            holder.numberTV = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String  number  = smsList.get(position).getAddress();
        logE("M.N. " + number);

        String  body    = smsList.get(position).getMsg();
        logE("Message Body " + body);

        String  time    = smsList.get(position).getDate();
        logE("Time of msg " + time);

        holder.numberTV.setText(number);
        // The date string must be decimal epoch milliseconds or parseLong throws
        // NumberFormatException.
        holder.dateTV.setText(getDate(Long.parseLong(time), date_format));
        holder.message.setText(body);

        // Outside select-all, the row follows its own flag, so a recycled view does not keep
        // another message's tick.
        if (isSelectAll) {
            holder.checkBox.setChecked(true);
        } else {
            if (smsList.get(position).isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // A new listener per bind captures the current position, so a recycled view acts on the
        // message it now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so this is the new state.
                boolean isChecked = holder.checkBox.isChecked();

                if (isChecked) {
                    SMSBox smsBoxS = smsList.get(position);
                    seleSmsBoxesList.add(smsBoxS);
                    smsList.get(position).setIsChecked(true);

                    logE("111111111111111");

                    // Select-all turns on only when every message is ticked: with 4 messages, the
                    // fourth tick makes both sizes 4.
                    if (seleSmsBoxesList.size() == smsList.size()) {
                        isSelectAll = true;
                        selectAllCB();
                    }
                } else {
                    // Leaving the all-selected state clears the host checkbox and the flag, then
                    // removes this message from the selection.
                    if (isSelectAll) {
                        unSelectAllCB();
                        isSelectAll = false;
                        SMSBox smsBoxS = smsList.get(position);
                        seleSmsBoxesList.remove(smsBoxS);
                        smsList.get(position).setIsChecked(false);

                    } else {
                        SMSBox smsBoxS = smsList.get(position);
                        seleSmsBoxesList.remove(smsBoxS);
                        smsList.get(position).setIsChecked(false);

                        logE("222222222222222");
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * Returns the field itself, not a copy, so later clicks change what the caller holds.
     */
    public ArrayList<SMSBox> getSelectSMS() {
        return seleSmsBoxesList;
    }

    private void unSelectAllCB() {
        if (context instanceof SMSClassActivity) {
            ((SMSClassActivity) context).select_all_cb.setChecked(false);
        }
    }

    private void selectAllCB() {
        if (context instanceof SMSClassActivity) {
            ((SMSClassActivity) context).select_all_cb.setChecked(true);
        }
    }

    private void logE(String message) {
    }

    public void selectAll() {
        isSelectAll = true;
        // Cleared first so that messages already ticked are not added twice.
        seleSmsBoxesList.clear();

        for (int i=0; i<smsList.size(); i++) {
            smsList.get(i).setIsChecked(true);
            seleSmsBoxesList.add(smsList.get(i));
        }
        // Redraws the visible rows to show the new flags.
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        isSelectAll = false;
        seleSmsBoxesList.clear();

        for (int i=0; i<smsList.size(); i++) {
            smsList.get(i).setIsChecked(false);
        }
        notifyDataSetChanged();
    }

    public boolean isSlelectAll() {
        return isSelectAll;
    }

    ArrayList<SMSBox> getAllSmsBoxes() {
        return smsList;
    }

    /**
     * Formats with the device's default locale and time zone; a new formatter is made on each
     * call.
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
