// Stand-in for the phone's contacts provider (authority ContactsContract.AUTHORITY), which
// Robolectric, the phone here, does not have. It keeps contacts and their numbers in a small
// SQLite store of its own and answers only what the app calls: Contacts.CONTENT_URI rows
// (_id, display_name, has_phone_number), Phone.CONTENT_URI rows (contact_id, number, display_name)
// and PhoneLookup filter queries for the number in the path, which ignore their selection.
// A run adds a contact by inserting display_name and Phone.NUMBER into Contacts.CONTENT_URI.
package phone.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, PHONES = 2, LOOKUP = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    private SQLiteOpenHelper store;

    @Override
    public boolean onCreate() {
        // With no file name, the store lives only in memory, so contacts last only as long as this
        // provider object, unlike the phone's provider, which keeps them on disk.
        store = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, photo_uri TEXT)");
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, number TEXT)");
                db.execSQL("CREATE VIEW contact_rows AS SELECT _id, display_name, "
                        + "EXISTS (SELECT 1 FROM phones WHERE contact_id = contacts._id) AS " + Contacts.HAS_PHONE_NUMBER
                        + " FROM contacts");
                db.execSQL("CREATE VIEW phone_rows AS SELECT phones._id AS _id, contact_id AS " + Phone.CONTACT_ID
                        + ", number AS " + Phone.NUMBER + ", display_name, photo_uri"
                        + " FROM phones JOIN contacts ON contacts._id = phones.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = store.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contact_rows", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return db.query("phone_rows", projection, selection, selectionArgs, null, null, sortOrder);
            case LOOKUP:
                return lookup(db, uri.getLastPathSegment(), projection);
            default:
                throw new IllegalArgumentException("no such table: " + uri);
        }
    }

    /** The contacts owning a number that matches the wanted one, the way the phone compares them. */
    private static Cursor lookup(SQLiteDatabase db, String number, String[] projection) {
        String[] columns = projection != null ? projection
                : new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI, PhoneLookup.NUMBER};
        MatrixCursor result = new MatrixCursor(columns);
        Cursor phones = db.query("phone_rows", null, null, null, null, null, null);
        while (phones.moveToNext()) {
            if (PhoneNumberUtils.compare(number, phones.getString(phones.getColumnIndex(Phone.NUMBER)))) {
                MatrixCursor.RowBuilder row = result.newRow();
                for (String column : columns) {
                    String from = column.equals(PhoneLookup._ID) ? Phone.CONTACT_ID
                            : column.equals(PhoneLookup.NUMBER) ? Phone.NUMBER : column;
                    row.add(phones.getString(phones.getColumnIndexOrThrow(from)));
                }
            }
        }
        phones.close();
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The phone's provider refuses inserts into Contacts.CONTENT_URI and creates contacts
        // through raw contacts instead; here that uri is the only way to add one, and at most one
        // number goes with each contact.
        if (MATCHER.match(uri) != CONTACTS) {
            throw new IllegalArgumentException("contacts are added through " + Contacts.CONTENT_URI);
        }
        SQLiteDatabase db = store.getWritableDatabase();
        ContentValues contact = new ContentValues();
        contact.put("display_name", values.getAsString(Contacts.DISPLAY_NAME));
        long id = db.insert("contacts", null, contact);
        if (values.getAsString(Phone.NUMBER) != null) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("number", values.getAsString(Phone.NUMBER));
            db.insert("phones", null, phone);
        }
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete and update always throw here, while the phone's provider supports both; getType
        // likewise gives null rather than a MIME type.
        throw new UnsupportedOperationException("the app does not delete contacts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not update contacts");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
