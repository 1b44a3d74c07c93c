/*
 * Robolectric tests for ServiceForCalls moving phone calls into the private call log. Setup stores
 * two private contacts, then creates and starts the service. It also keeps the shadow
 * TelephonyManager so a test can step a call through ringing, off-hook and idle. The phone log
 * entry is added before the state returns to idle, so it is already present when the service
 * reacts to the call's end.
 */
package melvatro.com.myapp;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.Collections;

import melvatro.com.been.CallLog;
import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;
import melvatro.com.receiver.ServiceForCalls;

import static melvatro.com.myapp.PasscodeTest.idle;
import static melvatro.com.myapp.PasscodeTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceForCallsTest {
    private MyAppDB myAppDB;
    private ShadowTelephonyManager phone;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        myAppDB.addContacttoPrivate(new Contact("0", "Ann", "555-123-0001", "2", false));
        myAppDB.addContacttoPrivate(new Contact("0", "Bob", "5551230002", "1", false));
        // startCommand takes the start flags and start id.
        Robolectric.buildService(ServiceForCalls.class).create().startCommand(0, 1);
        phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** A call that rings, is answered and ends; the phone logs it as it ends. */
    private void call(String number, long date) {
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        PhoneData.addCall(number, 1, date, 42);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // idle from PasscodeTest is run after the call ends, before any assertion.
        idle(2500);
    }

    @Test
    public void aCallFromANumberPrivateForCallsMovesToThePrivateLogs() {
        // Ann is stored as "555-123-0001" yet the incoming "5551230001" matches her. The entry
        // leaves the phone log and is stored privately with her name and the 42-second duration.
        call("5551230001", 1700000000000L);
        assertEquals("5551230001", prefs().getInComingNumber());
        assertEquals(Collections.emptyList(), PhoneData.callNumbers());
        CallLog hidden = myAppDB.getAllPrivateCallLogs().get(0);
        assertEquals("5551230001", hidden.getPhone_number());
        assertEquals("Ann", hidden.getName());
        assertEquals("42", hidden.getCall_dueation());

        // Bob's call stays in the phone log even though Bob is a private contact. Only Ann's
        // entry, whose fourth field differs, is moved, so the private count stays 1. Phone numbers
        // are listed newest first.
        call("5551230002", 1700000100000L);
        call("5551230009", 1700000200000L);
        assertEquals(Arrays.asList("5551230009", "5551230002"), PhoneData.callNumbers());
        assertEquals(1, myAppDB.getAllPrivateCallLogs().size());
    }

    @Test
    public void hideAllCallLogsMovesEveryCall() {
        // With this preference set, even a number that matches no private contact is moved.
        prefs().setHIDE_ALL_LOG(true);
        call("5551230009", 1700000200000L);
        assertEquals(Collections.emptyList(), PhoneData.callNumbers());
        assertEquals("5551230009", myAppDB.getAllPrivateCallLogs().get(0).getPhone_number());
    }
}
