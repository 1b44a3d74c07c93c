/*
 * Drives a list of sent SMS rows, each showing the address, a formatted date, the body and a
 * checkbox, and keeps track of the ticked messages. The selection state lives in each SMSBox's
 * checked flag, the seleSmsBoxesList and the isSelectAll flag. Row clicks, selectAll and
 * unSelectAll update these together. Clicks that complete or break a full selection also set the
 * select-all checkbox of a hosting SMSSentClassActivity, and getSelectSMS exposes the ticked
 * messages.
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

public class SMSSentPVTAdapter extends BaseAdapter {
    private Context context;
    /**
     * Ticked messages in click order, handed out directly by getSelectSMS.
     */
    private ArrayList<SMSBox> seleSmsBoxesList = new ArrayList<>();
    /**
     * When true, getView checks every row whatever each item's flag holds.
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
     * Holds the caller's own list, so item flags and later list changes are shared.
     */
    public SMSSentPVTAdapter(Context context, ArrayList<SMSBox> smsList) {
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
        // Only a new row is inflated and looked up; a recycled one brings its holder in its tag.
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
        // Parses the date as epoch milliseconds; non-numeric text throws NumberFormatException.
        holder.dateTV.setText(getDate(Long.parseLong(time), date_format));
        holder.message.setText(body);
        // Always set here, because a recycled row would otherwise show another item's tick.
        if (isSelectAll) {
            holder.checkBox.setChecked(true);
        } else if (smsList.get(position).isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The listener is rebound each time so it uses this position. Because the box toggles
        // before onClick, isChecked reports the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (holder.checkBox.isChecked()) {
                    SMSBox smsBoxS = smsList.get(position);
                    seleSmsBoxesList.add(smsBoxS);
                    smsList.get(position).setIsChecked(true);
                    logE("111111111111111");
                    // Completing the selection sets select-all. For example, with four messages,
                    // the fourth tick makes the sizes 4 and 4.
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
     * Only acts when the adapter's context is an SMSSentClassActivity.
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
     * Starts from an empty selection so each message is added once, then redraws every row.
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
     * Formats with the default locale and time zone; with this pattern, 0 ms in UTC reads
     * Jan-01-1970 12:00 AM.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
