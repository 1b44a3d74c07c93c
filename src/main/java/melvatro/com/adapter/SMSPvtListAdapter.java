/*
 * Backs a list of SMS rows, each showing the address, a formatted date, the body and a checkbox,
 * and tracks which messages the user has ticked. Selection is kept in three places that the code
 * keeps in step: each SMSBox's checked flag, the seleSmsBoxesList of ticked items, and the
 * isSelectAll flag. Row clicks, selectAll and unSelectAll update all three. Row clicks also tick
 * or untick the select-all checkbox of a hosting PrivateReceiveSMSClassActivity, and callers read
 * the ticked messages through getSelectSMS.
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
import melvatro.com.myapp.PrivateReceiveSMSClassActivity;
import melvatro.com.myapp.R;

public class SMSPvtListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Ticked messages in the order they were ticked, returned as-is by getSelectSMS.
     */
    private ArrayList<SMSBox> seleSmsBoxesList = new ArrayList<>();
    /**
     * While true, getView shows every row checked, whatever the item's own flag says.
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
     * Keeps the caller's list itself, so item flags are shared with the caller and list changes
     * show after notifyDataSetChanged.
     */
    public SMSPvtListAdapter(Context context, ArrayList<SMSBox> smsList) {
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
        // Inflates the row and looks up its views only once; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sms_info_row, parent, false);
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
        // The stored date is read as epoch milliseconds; a non-numeric string throws
        // NumberFormatException here.
        holder.dateTV.setText(getDate(Long.parseLong(time), date_format));
        holder.message.setText(body);
        // Checkbox state is set on every bind, because a recycled row still shows the previous
        // item's state.
        if (isSelectAll) {
            holder.checkBox.setChecked(true);
        } else if (smsList.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The listener is replaced on each bind so that it refers to this position. When onClick
        // runs, the checkbox has already toggled, so isChecked gives the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (holder.checkBox.isChecked()) {
                    SMSBox smsBoxS = smsList.get(position);
                    seleSmsBoxesList.add(smsBoxS);
                    smsList.get(position).setIsChecked(true);
                    logE("111111111111111");
                    // Ticking the last unticked item turns select-all on. For example, with three
                    // messages, the third tick makes both sizes 3.
                    if (seleSmsBoxesList.size() == smsList.size()) {
                        isSelectAll = true;
                        selectAllCB();
                    }
                } else if (isSelectAll) {
                    isSelectAll = false;
                    unSelectAllCB();
                    SMSBox smsBoxS = smsList.get(position);
                    seleSmsBoxesList.remove(smsBoxS);
                    smsList.get(position).setIsChecked(false);
                } else {
                    // Any untick also unticks the activity's select-all box; ArrayList.remove
                    // drops only the first equal entry.
                    unSelectAllCB();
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
     * Has an effect only when the adapter was built with a PrivateReceiveSMSClassActivity as its
     * context.
     */
    private void unSelectAllCB() {
        if (context instanceof PrivateReceiveSMSClassActivity) {
            ((PrivateReceiveSMSClassActivity) context).select_all_cb.setChecked(false);
        }
    }

    private void selectAllCB() {
        if (context instanceof PrivateReceiveSMSClassActivity) {
            ((PrivateReceiveSMSClassActivity) context).select_all_cb.setChecked(true);
        }
    }

    /**
     * Clears the selection first so each message is listed once, then redraws all rows.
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
     * Formats in the default locale and time zone; with this adapter's pattern, 0 in a UTC zone
     * gives Jan-01-1970 12:00 AM.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
