package melvatro.com.been;

import java.io.Serializable;

/**
 * A contact of the phone or of the app's private list. p_type tells what is private for it:
 * "0" calls and SMS, "1" SMS only, "2" calls only.
 */
public class Contact implements Serializable {
    private String id;
    private String name;
    private String number;
    private String p_type;
    private boolean isSelected;

    public Contact(String id, String name, String number, String p_type, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.p_type = p_type;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getP_type() {
        return p_type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
