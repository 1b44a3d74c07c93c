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

/**
 * List adapter for sent SMS rows with checkboxes. Selection lives both in each SMSBox flag and in
 * seleSmsBoxesList, and the code keeps the two in step.
 */
public class SMSSentListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SMSBox> seleSmsBoxesList = (ArrayList)new ArrayList();
    private boolean isSelectAll = false;
    private ArrayList<SMSBox> smsList = new ArrayList();
    private String date_format = "MMM-dd-yyyy hh:mm a";

    class ViewHolder {
        CheckBox checkBox;
        TextView dateTV;
        TextView message;
        TextView numberTV;

        ViewHolder() {
        }
    }

    public SMSSentListAdapter(Context context, ArrayList<SMSBox> smsList) {
        this.context = context;
        // Stores the caller's list itself, so changes made elsewhere show only after
        // notifyDataSetChanged.
        this.smsList = smsList;
    }

    public int getCount() {
        return this.smsList.size();
    }

    public Object getItem(int position) {
        return this.smsList.get(position);
    }

    /**
     * Ids are positions and change when items move or are removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only for new rows, and recycled rows reuse the holder stored in the tag.
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.sms_sent_info_row, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.message_body);
            holder.dateTV = (TextView) convertView.findViewById(R.id.time);
            holder.numberTV = (TextView) convertView.findViewById(R.id.number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String numberOfSender = ((SMSBox) this.smsList.get(position)).getAddress();
        logE("M.N. " + numberOfSender);
        String bodu = ((SMSBox) this.smsList.get(position)).getMsg();
        logE("Message Body " + bodu);
        String time = ((SMSBox) this.smsList.get(position)).getDate();
        logE("Time of msg " + time);
        holder.numberTV.setText(numberOfSender);
        // The date must be epoch milliseconds in decimal text, or Long.parseLong throws
        // NumberFormatException during drawing.
        holder.dateTV.setText(getDate(Long.parseLong(time), this.date_format));
        holder.message.setText(bodu);
        // Recycled rows carry a stale checkbox state, so it is set on every bind. isSelectAll
        // takes priority over the item flag.
        if (this.isSelectAll) {
            holder.checkBox.setChecked(true);
        } else if (((SMSBox) this.smsList.get(position)).isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        final ViewHolder finalHolder = holder;
        // Re-set on each bind so a reused checkbox refers to the current position, not an earlier
        // one.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // By the time onClick runs, the CheckBox has toggled, so isChecked() is the new
                // state.
                if (finalHolder.checkBox.isChecked()) {
                    SMSBox smsBoxS = (SMSBox) SMSSentListAdapter.this.smsList.get(position);
                    SMSSentListAdapter.this.seleSmsBoxesList.add(smsBoxS);
                    ((SMSBox) SMSSentListAdapter.this.smsList.get(position)).setIsChecked(true);
                    SMSSentListAdapter.this.logE("111111111111111");
                    // Once every row is selected, the activity's select-all box is ticked as well.
                    if (SMSSentListAdapter.this.seleSmsBoxesList.size() == SMSSentListAdapter.this.smsList.size()) {
                        SMSSentListAdapter.this.isSelectAll = true;
                        SMSSentListAdapter.this.selectAllCB();
                    }
                } else if (SMSSentListAdapter.this.isSelectAll) {
                    SMSSentListAdapter.this.unSelectAllCB();
                    SMSSentListAdapter.this.isSelectAll = false;
                    SMSBox smsBoxS = (SMSBox) SMSSentListAdapter.this.smsList.get(position);
                    SMSSentListAdapter.this.seleSmsBoxesList.remove(smsBoxS);
                    ((SMSBox) SMSSentListAdapter.this.smsList.get(position)).setIsChecked(false);
                } else {
                    SMSBox smsBoxS = (SMSBox) SMSSentListAdapter.this.smsList.get(position);
                    SMSSentListAdapter.this.seleSmsBoxesList.remove(smsBoxS);
                    ((SMSBox) SMSSentListAdapter.this.smsList.get(position)).setIsChecked(false);
                    SMSSentListAdapter.this.logE("222222222222222");
                }
            }
        });
        return convertView;
    }

    private void logE(String msg) {
    }

    public ArrayList<SMSBox> getSelectSMS() {
        // Returns the adapter's own list, so callers that edit it alter the selection.
        return this.seleSmsBoxesList;
    }

    private void unSelectAllCB() {
        // Has an effect only when the context is an SMSSentClassActivity.
        if (this.context instanceof SMSSentClassActivity) {
            ((SMSSentClassActivity) this.context).select_all_cb.setChecked(false);
        }
    }

    private void selectAllCB() {
        if (this.context instanceof SMSSentClassActivity) {
            ((SMSSentClassActivity) this.context).select_all_cb.setChecked(true);
        }
    }

    public void selectAll() {
        this.isSelectAll = true;
        // Clearing before re-adding prevents duplicate entries for rows already checked.
        this.seleSmsBoxesList.clear();
        for (int i = 0; i < this.smsList.size(); i++) {
            ((SMSBox) this.smsList.get(i)).setIsChecked(true);
            this.seleSmsBoxesList.add((SMSBox) this.smsList.get(i));
        }
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        this.isSelectAll = false;
        this.seleSmsBoxesList.clear();
        for (int i = 0; i < this.smsList.size(); i++) {
            ((SMSBox) this.smsList.get(i)).setIsChecked(false);
        }
        // Flags were reset first so that rebinding shows every row unchecked.
        notifyDataSetChanged();
    }

    public boolean isSlelectAll() {
        return this.isSelectAll;
    }

    ArrayList<SMSBox> getAllSmsBoxes() {
        return this.smsList;
    }

    /**
     * Formats in the default locale and zone. For example, 0 ms under UTC with English gives
     * "Jan-01-1970 12:00 AM".
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
