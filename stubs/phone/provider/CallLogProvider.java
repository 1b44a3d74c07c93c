// Stand-in for the phone's call log provider (authority "call_log"), which Robolectric, the
// phone here, does not have. It keeps the calls in a small SQLite store of its own and answers
// only what the app calls: query, insert and delete on content://call_log/calls.
package phone.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog.Calls;

public class CallLogProvider extends ContentProvider {
    private SQLiteOpenHelper store;

    @Override
    public boolean onCreate() {
        store = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calls (" + Calls._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Calls.NUMBER + " TEXT, " + Calls.DATE + " INTEGER, " + Calls.DURATION + " INTEGER, "
                        + Calls.TYPE + " INTEGER, " + Calls.NEW + " INTEGER, " + Calls.CACHED_NAME + " TEXT, "
                        + Calls.CACHED_NUMBER_TYPE + " INTEGER, " + Calls.CACHED_NUMBER_LABEL + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so any path reads the whole calls table, while the phone's provider
        // rejects uris it does not match.
        return store.getReadableDatabase().query("calls", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(Calls.CONTENT_URI, store.getWritableDatabase().insert("calls", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return store.getWritableDatabase().delete("calls", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The phone's provider accepts updates to the call log; this stub always throws.
        throw new UnsupportedOperationException("the app does not update the call log");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
