package melvatro.com.been;

import java.io.Serializable;

/**
 * One call-log entry, from the phone's log or from the app's private log. Serializable so it can
 * travel in an Intent. Dates are epoch milliseconds and durations whole seconds, held as strings.
 */
public class CallLog implements Serializable {
    private String id;
    private String phone_number;
    private String call_type;
    private String call_date;
    private String call_dueation;
    private String name;
    private boolean isSelected;

    public CallLog(String id, String phone_number, String call_type, String call_date, String call_dueation, String name, boolean isSelected) {
        this.id = id;
        this.phone_number = phone_number;
        this.call_type = call_type;
        this.call_date = call_date;
        this.call_dueation = call_dueation;
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getCall_type() {
        return call_type;
    }

    public String getCall_date() {
        return call_date;
    }

    public String getCall_dueation() {
        return call_dueation;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
