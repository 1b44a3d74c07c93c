package melvatro.com.myapp;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import phone.provider.CallLogProvider;
import phone.provider.ContactsProvider;
import phone.provider.SmsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the stand-ins for the phone's call log, contacts and SMS providers, and puts data
 * into them the way the phone would.
 */
public class PhoneData {
    private static final List<Runnable> TASKS = new ArrayList<>();

    /** Also holds the app's background tasks back until runTasks, so a run can wait for them. */
    public static void install() {
        TASKS.clear();
        ShadowPausedAsyncTask.overrideExecutor(TASKS::add);
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
    }

    /** Runs the background tasks the screens started, each followed by what it hands to the main thread. */
    public static void runTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!TASKS.isEmpty()) {
            TASKS.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs only the background part of the tasks the screens started; what they hand to the main thread waits. */
    public static void runInBackground() {
        while (!TASKS.isEmpty()) {
            TASKS.remove(0).run();
        }
    }

    public static void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.CONTENT_URI, values);
    }

    /** type 1 incoming, 2 outgoing, 3 missed; date in epoch milliseconds, duration in seconds. */
    public static void addCall(String number, int type, long date, int duration) {
        ContentValues values = new ContentValues();
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        values.put(Calls.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, values);
    }

    /** box is "inbox" or "sent". */
    public static void addSms(String box, String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/" + box), values);
    }

    /** The numbers in the phone's call log, newest first. */
    public static List<String> callNumbers() {
        List<String> numbers = new ArrayList<>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Calls.CONTENT_URI, null, null, null, Calls.DATE + " DESC");
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(cursor.getColumnIndex(Calls.NUMBER)));
        }
        cursor.close();
        return numbers;
    }
}
