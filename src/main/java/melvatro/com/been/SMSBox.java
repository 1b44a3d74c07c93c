package melvatro.com.been;

import java.io.Serializable;

/**
 * One text message. type is "1" for received and "2" for sent; the date is epoch milliseconds
 * held as a string. phoneId is the message's _id in the phone's SMS store; id is the app's row
 * key, 0 for a message still on the phone.
 */
public class SMSBox implements Serializable {
    private String address;
    private String phoneId;
    private String date;
    private String msg;
    private String type;
    private String name_in_phone;
    private boolean isChecked;
    private int id;

    public SMSBox(String address, String phoneId, String date, String msg, String type, String name_in_phone, boolean isChecked, int id) {
        this.address = address;
        this.phoneId = phoneId;
        this.date = date;
        this.msg = msg;
        this.type = type;
        this.name_in_phone = name_in_phone;
        this.isChecked = isChecked;
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }

    public String getName_in_phone() {
        return name_in_phone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getId() {
        return id;
    }
}
