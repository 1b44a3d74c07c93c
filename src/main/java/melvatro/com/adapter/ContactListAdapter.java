/*
 * Adapter that turns a list of Contact entries into rows showing a name, a phone number and a
 * circular contact photo. getView reuses recycled rows through a ContactHolderView tag and fills
 * the text views from the Contact. It then loads the photo by a contacts phone lookup on the
 * contact's number. That lookup is static and reads the context stored by the most recently built
 * adapter.
 */
package melvatro.com.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import melvatro.com.been.Contact;
import melvatro.com.myapp.R;
import melvatro.com.view.CircleImageView;

public class ContactListAdapter extends BaseAdapter {
    /**
     * Static, so all instances share the context of the adapter built last, and the static
     * getContactsDetails reads it from here.
     */
    private static Context context;
    /**
     * The constructor replaces this with the caller's list rather than a copy.
     */
    private   ArrayList<Contact> contactList = new ArrayList<>() ;
    public ContactListAdapter(Context context, ArrayList<Contact> contactLists){
        this.contactList = contactLists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
       ContactHolderView contactHolderView;
        View v = view;
        // Inflates only when no view is offered for reuse; the cached children avoid repeated
        // findViewById calls on recycled rows.
        if(v==null){
            contactHolderView = new ContactHolderView();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.contact_list_row, parent, false);
            contactHolderView.name_tv = (TextView) v.findViewById(R.id.contact_name_tv);
            contactHolderView.number_tv = (TextView) v.findViewById(R.id.contact_number_tv);
            contactHolderView.circleImageView = (CircleImageView) v.findViewById(R.id.contact_picture_iv);
            v.setTag(contactHolderView);
        }else {
            contactHolderView = (ContactHolderView) v.getTag();
        }
        Contact contact  = contactList.get(position);
        String name = contact.getName();
        // A null name or number clears its text view, since a recycled row would otherwise still
        // show the previous contact's values.
        if(null != name){
            logE("Contact Name is " + name);
            contactHolderView.name_tv.setText(name);
        }else {
            logE("Contact Name is not null");
            contactHolderView.name_tv.setText("");
        }
        String number = contactList.get(position).getNumber();
        if(null != number){
            logE("Contact number is " + number);
            // PhoneNumberUtils.formatNumber formats for the default locale; the dashes it inserts
            // are then stripped, while any spaces or parentheses it adds stay.
            String formattedNumber = PhoneNumberUtils.formatNumber(number);
            String temp = formattedNumber.replace("-","");
            contactHolderView.number_tv.setText(temp.replace("-",""));
        }else {
            logE("Contact Number is not null");
            contactHolderView.number_tv.setText("");
        }
        // Get the contact image
        getContactPhoto(contactHolderView.circleImageView,contactList.get(position).getNumber());
        return v;
    }

    private void logE(String msg){
    }
    /**
     * Begins with the bundled contact_pic bitmap, and each lookup row with a photo URI replaces
     * it. The last loadable photo therefore wins. Loads that throw are printed and skipped,
     * keeping the prior bitmap.
     */
    public static Bitmap getContactsDetails(String address) {


        Bitmap bp = null;
        bp  = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_pic);
        // the content URI for the phone lookup provider which is accessible by passing the number
        Uri phoneLookupProviderURI = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(address));

        // query the provider for the contact using the contact's phone
        // number
        Cursor cur = context.getContentResolver().query(phoneLookupProviderURI, null,
                null, null, null);
        while (cur.moveToNext()) {
            String image_uri = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
            if(image_uri != null) {

                try {
                    bp = MediaStore.Images.Media
                            .getBitmap(context.getContentResolver(),
                                    Uri.parse(image_uri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        // Closed only after every matching row has been read.
        cur.close();
        return bp;
    }
    private void getContactPhoto(ImageView imageView, String address){

        Bitmap bp = getContactsDetails(address);
        imageView.setImageBitmap(bp);

    }

    /**
     * Child views cached on a row through setTag so getView can refill them without lookups.
     */
    class ContactHolderView {
        CircleImageView circleImageView;
        TextView name_tv, number_tv;
    }
}
