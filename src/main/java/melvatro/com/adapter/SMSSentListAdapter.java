/*
 * Feeds a list of sent SMS rows, each with the address, a formatted date, the body and a checkbox,
 * and records which messages are ticked. The selection is held as each SMSBox's checked flag, the
 * seleSmsBoxesList and the isSelectAll flag. Clicks, selectAll and unSelectAll change these
 * together. When the context is an SMSSentClassActivity, reaching or leaving a full selection
 * through clicks also sets that activity's select-all checkbox, and getSelectSMS hands the ticked
 * messages to the caller.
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
import melvatro.com.myapp.SMSSentClassActivity;

public class SMSSentListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Messages ticked so far, in click order; getSelectSMS returns this same list.
     */
    private ArrayList<SMSBox> seleSmsBoxesList = new ArrayList<>();
    /**
     * Set means every row is drawn checked regardless of the item flags.
     */
    private boolean isSelectAll = false;
    private ArrayList<SMSBox> smsList = new ArrayList<>();
    private String date_format = "MMM-dd-yyyy hh:mm a";

    class ViewHolder {
        CheckBox checkBox;
        TextView dateTV;
        TextView message;
        TextView numberTV;
    }

    /**
     * Stores the given list by reference, so flag changes are visible to the caller.
     */
    public SMSSentListAdapter(Context context, ArrayList<SMSBox> smsList) {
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

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated and their views cached in a holder; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sms_sent_info_row, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.message_body);
            holder.dateTV = (TextView) convertView.findViewById(R.id.time);
            holder.numberTV = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String numberOfSender = smsList.get(position).getAddress();
        logE("M.N. " + numberOfSender);
        String body = smsList.get(position).getMsg();
        logE("Message Body " + body);
        String time = smsList.get(position).getDate();
        logE("Time of msg " + time);
        holder.numberTV.setText(numberOfSender);
        // The date string must hold epoch milliseconds, or Long.parseLong throws
        // NumberFormatException.
        holder.dateTV.setText(getDate(Long.parseLong(time), date_format));
        holder.message.setText(body);
        // Set explicitly each time, since a recycled row keeps the checkbox state of the item it
        // last showed.
        if (isSelectAll) {
            holder.checkBox.setChecked(true);
        } else if (smsList.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A fresh listener on every bind ties the click to this position. The box has toggled
        // before onClick, so isChecked is the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (holder.checkBox.isChecked()) {
                    SMSBox smsBoxS = smsList.get(position);
                    seleSmsBoxesList.add(smsBoxS);
                    smsList.get(position).setIsChecked(true);
                    logE("111111111111111");
                    // Select-all turns on once the selection covers the list. For example, with
                    // two messages, ticking the second gives 2 == 2.
                    if (seleSmsBoxesList.size() == smsList.size()) {
                        isSelectAll = true;
                        selectAllCB();
                    }
                } else if (isSelectAll) {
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
        });
        return convertView;
    }

    private void logE(String msg) {
    }

    public ArrayList<SMSBox> getSelectSMS() {
        return seleSmsBoxesList;
    }

    /**
     * Has no effect unless the context is an SMSSentClassActivity.
     */
    private void unSelectAllCB() {
        if (context instanceof SMSSentClassActivity) {
            ((SMSSentClassActivity) context).select_all_cb.setChecked(false);
        }
    }

    private void selectAllCB() {
        if (context instanceof SMSSentClassActivity) {
            ((SMSSentClassActivity) context).select_all_cb.setChecked(true);
        }
    }

    /**
     * Rebuilds the selection from the whole list so no message is added twice, then refreshes the
     * rows.
     */
    public void selectAll() {
        isSelectAll = true;
        seleSmsBoxesList.clear();
        for (int i = 0; i < smsList.size(); i++) {
            smsList.get(i).setIsChecked(true);
            seleSmsBoxesList.add(smsList.get(i));
        }
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        isSelectAll = false;
        seleSmsBoxesList.clear();
        for (int i = 0; i < smsList.size(); i++) {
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
     * Uses the default locale and time zone; 0 ms in a UTC zone formats as Jan-01-1970 12:00 AM
     * with this adapter's pattern.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
