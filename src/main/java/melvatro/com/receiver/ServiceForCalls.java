/*
 * A started service that keeps one call-state listener for its whole life: onCreate registers it
 * and onDestroy removes it. The listener notes that a call took place and, when the phone returns
 * to idle, schedules hideLastCall on the service's handler after a delay. hideLastCall reads the
 * newest row of the phone's call log. If the number is private for calls in MyAppDB, or
 * PrimitiveDatabase's hide-all flag is on, it copies the row into the private logs and deletes it
 * from the phone.
 */
package melvatro.com.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import melvatro.com.been.CallLog;
import melvatro.com.database.MyAppDB;
import melvatro.com.database.PrimitiveDatabase;
import melvatro.com.myapp.CallLogPrivateActivty;

/**
 * Started by the dashboard. Listens to the phone's call state and, once a call has ended, moves
 * that call's entry from the phone's call log into the private logs when its number is private
 * for calls, or when the hide-all-call-logs setting is on.
 */
public class ServiceForCalls extends Service {
    /**
     * The phone writes its call log entry just after the call ends, so the move waits this long.
     */
    private static final long LOG_WRITE_DELAY = 2000;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private PrimitiveDatabase primitiveDatabase;
    private MyAppDB myAppDB;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        primitiveDatabase = new PrimitiveDatabase(this);
        myAppDB = new MyAppDB(this);
        // The Handler is made in onCreate, which runs on the main thread, so the delayed
        // hideLastCall runs on the main thread's looper.
        handler = new Handler();
        callStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it. The intent is not
        // used, so a null intent on restart does no harm here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the listener, and the service it holds, from receiving call states
        // after the service is destroyed.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    class CallStateListener extends PhoneStateListener {
        /**
         * Only RINGING or OFFHOOK set this flag, so an IDLE state that arrives first, such as the
         * one reported when listening starts, schedules nothing. A call that rings and is rejected
         * goes RINGING then IDLE, so it is moved too.
         */
        private boolean inCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // The ringing number is stored in PrimitiveDatabase; nothing in this class
                    // reads it back.
                    primitiveDatabase.setIncomingNumber(incomingNumber);
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (inCall) {
                        // Clearing the flag before posting means a second IDLE for the same call
                        // does not post a second move.
                        inCall = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLastCall();
                            }
                        }, LOG_WRITE_DELAY);
                    }
                    break;
            }
        }
    }

    /**
     * Takes the newest entry of the phone's call log, the call that has just ended.
     */
    private void hideLastCall() {
        // Sorting by DATE descending puts the newest entry first, which is the only row read. The
        // null projection returns every column.
        Cursor cursor = getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, null, null, null,
                android.provider.CallLog.Calls.DATE + " DESC");
        // The resolver can return null instead of a cursor, and in that case there is nothing to
        // move.
        if (cursor == null) {
            return;
        }
        // An empty call log leaves moveToFirst false, so nothing is moved, but the cursor is still
        // closed below.
        if (cursor.moveToFirst()) {
            String number = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
            boolean isPrivate = myAppDB.isBlockedForCalls(number);
            if (isPrivate || primitiveDatabase.getHIDE_ALL_LOG()) {
                String id = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls._ID));
                // A private number keeps the name from the private list. A number moved only
                // because of the hide-all setting takes its name from the phone's contacts.
                String name = isPrivate ? myAppDB.getPrivateCallLogName(number) : CallLogPrivateActivty.getContactName(this, number);
                CallLog callLog = new CallLog(id, number,
                        cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)),
                        cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE)),
                        cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.DURATION)), name, false);
                // The private copy is written before the phone row is deleted, so the entry exists
                // somewhere at every point of the move.
                myAppDB.addCllLogtoPrivate(callLog);
                // The delete is restricted to the one _id just copied, so other rows of the
                // phone's log stay untouched.
                getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI,
                        android.provider.CallLog.Calls._ID + "=?", new String[]{id});
            }
        }
        cursor.close();
    }
}
