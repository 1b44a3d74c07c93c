// Stand-in for the phone's SMS provider (authority "sms"), which Robolectric, the phone here,
// does not have. It keeps the messages in a small SQLite store of its own and answers only what
// the app calls: query (whole box, newest first) and insert on content://sms/inbox and
// content://sms/sent, and delete of content://sms/<id>.
package phone.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SmsProvider extends ContentProvider {
    private static final Uri SMS = Uri.parse("content://sms");
    private SQLiteOpenHelper store;

    @Override
    public boolean onCreate() {
        store = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, "
                        + "read INTEGER DEFAULT 0, date INTEGER, type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The message type a box holds: 1 for the inbox, 2 for sent. */
    private static String box(Uri uri) {
        String box = uri.getPathSegments().get(0);
        if (box.equals("inbox")) {
            return "1";
        }
        if (box.equals("sent")) {
            return "2";
        }
        throw new IllegalArgumentException("no such box: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return store.getReadableDatabase().query("sms", projection, "type = ?", new String[]{box(uri)},
                null, null, sortOrder == null ? "date DESC" : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("type", box(uri));
        return ContentUris.withAppendedId(SMS, store.getWritableDatabase().insert("sms", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return store.getWritableDatabase().delete("sms", "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app does not update messages");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
