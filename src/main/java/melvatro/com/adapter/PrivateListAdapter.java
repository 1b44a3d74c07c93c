/*
 * Binds a list of Contact objects to checkable rows that show name, number and contact photo, and
 * keeps a second list of the contacts the user has ticked. Each Contact's selected flag sets its
 * checkbox whenever a row is drawn. A checkbox click updates that flag and the selected list
 * together. It then sets the select-all checkbox and button label of the host, when the host is a
 * PrivateContactListActivity. selectALl and unselectAll rewrite every flag and the selected list
 * in one pass, then redraw.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import melvatro.com.been.Contact;
import melvatro.com.myapp.PrivateContactListActivity;
import melvatro.com.myapp.R;
import melvatro.com.view.CircleImageView;

public class PrivateListAdapter extends BaseAdapter {

    /**
     * Static, so it holds the context from the most recently built adapter; the static
     * getContactsDetails reads it, so a constructor must have run before that method is called.
     */
    private static Context context;
    private ArrayList<Contact> contactsList = new ArrayList<Contact>();
    /**
     * Ticked contacts in click order; getView's click handler, selectALl and unselectAll keep it
     * in step with each Contact's selected flag.
     */
    public ArrayList<Contact> selected_contactsList = new ArrayList<>();

    public PrivateListAdapter(Context context, ArrayList<Contact> contactsList) {
        this.context = context;
        this.contactsList = contactsList;
    }

    public int getCount() {
        return contactsList.size();
    }

    public Object getItem(int position) {
        return contactsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int i, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Inflation and the four view lookups happen only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.private_contact_row, parent, false);
            holder.nameTV = (TextView) convertView.findViewById(R.id.private_name_tv);
            holder.numberTV = (TextView) convertView.findViewById(R.id.private_number_tv);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
            holder.contact_picture_iv = (CircleImageView)convertView.findViewById(R.id.contact_picture_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameTV.setText(contactsList.get(i).getName());
        holder.numberTV.setText(contactsList.get(i).getNumber());
        this.contactsList.get(i).getP_type();
        // Runs a contacts-provider query and may decode a photo on every bind, since nothing here
        // caches the result between calls.
        getContactPhoto(holder.contact_picture_iv, contactsList.get(i).getNumber());

        // The checkbox state comes from the Contact's flag, not from the recycled view, so a
        // reused row does not keep the previous contact's tick.
        if (this.contactsList.get(i).isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // A fresh listener is set on each bind so that the captured position i always names the
        // contact this row now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state.
                boolean isChecked = holder.checkBox.isChecked();
                if (isChecked) {
                    contactsList.get(i).setSelected(true);
                    Contact c = contactsList.get(i);
                    selected_contactsList.add(c);

                    // The header turns on only when every contact is ticked: with 5 contacts, the
                    // fifth tick makes both sizes 5 and selectAllCB runs, while any smaller count
                    // leaves it off.
                    if (selected_contactsList.size() == contactsList.size()) {
                        selectAllCB();
                    } else {
                        unSelectAllCB();
                    }
                } else {
                    contactsList.get(i).setSelected(false);
                    Contact c = contactsList.get(i);
                    selected_contactsList.remove(c);
                    // Any untick means not all contacts are selected, so the header is cleared
                    // without counting.
                    unSelectAllCB();
                }
            }
        });
        return convertView;
    }

     public void selectALl() {
        // Cleared first so that contacts already ticked are not added a second time.
        selected_contactsList.clear();
        for (int x=0; x<contactsList.size(); x++) {
            contactsList.get(x).setSelected(true);
            selected_contactsList.add(contactsList.get(x));
        }
        // Redraws the visible rows so their checkboxes follow the new flags.
        notifyDataSetChanged();
    }


    public void unselectAll() {
        for (int x=0; x<contactsList.size(); x++) {
            contactsList.get(x).setSelected(false);
        }
        selected_contactsList.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        protected TextView numberTV;
        protected TextView nameTV;
        protected CheckBox checkBox;
        protected CircleImageView contact_picture_iv;
    }


    private void unSelectAllCB() {
        // The header is touched only when the context is that activity; with any other host these
        // calls do nothing.
        if (context instanceof PrivateContactListActivity) {
            ((PrivateContactListActivity) context).select_all_cb_act.setChecked(false);
            ((PrivateContactListActivity) context).select_all_button.setText("Select All");
        }
    }
    private void selectAllCB() {
        if (context instanceof PrivateContactListActivity) {
            ((PrivateContactListActivity) context).select_all_cb_act.setChecked(true);
            ((PrivateContactListActivity) context).select_all_button.setText("Deselect All");
        }
    }

    private void getContactPhoto(ImageView iv, String number) {
        Bitmap bp = getContactsDetails(number);
        iv.setImageBitmap(bp);
    }

    public static Bitmap getContactsDetails(String number) {

        // The default drawable is the result whenever no matching contact has a photo that loads.
        Bitmap bp = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_pic);
        // Uri.encode keeps characters such as '+' or '#' inside the number's path segment.
        Uri personUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));

        Cursor cursor1 = context.getContentResolver().query(personUri, null, null, null, null);

        // Every matching contact row is visited; each non-null photo URI that loads replaces bp,
        // so the last loadable one wins, and a failed load keeps the earlier bitmap.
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
}
