/*
 * Checks the call-log screen against a phone call log filled through PhoneData: numbers already
 * private in MyAppDB get no rows. Tapping a row opens AddContactPrivateActivity, and its save
 * result is handed back to the call-log screen, which shows a dialog and drops every row for that
 * number once the number is kept by MyAppDB.
 */
package melvatro.com.myapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melvatro.com.been.CallLog;
import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.ContactAddPvtDialogFragment;

import static melvatro.com.myapp.PasscodeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogsActivityTest {
    private MyAppDB myAppDB;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        PhoneData.addContact("Ann", "5551230001");
        PhoneData.addCall("5551230001", 1, 1700000000000L, 65);
        PhoneData.addCall("5551230002", 2, 1700000100000L, 5);
        PhoneData.addCall("5551230003", 1, 1700000200000L, 10);
        PhoneData.addCall("555-123-0001", 3, 1700000300000L, 0);
        // Number 0003 is private before the screen opens, so the four calls give only three rows.
        myAppDB.addContacttoPrivate(new Contact("0", "Bob", "5551230003", "2", false));
    }

    /**
     * PhoneData holds background loads back until runTasks, so the list is read only after they
     * and their main-thread follow-ups have run.
     */
    private ListView list(CallLogsActivity activity) {
        PhoneData.runTasks();
        return (ListView) activity.findViewById(R.id.call_log_listView);
    }

    @Test
    public void savingAnEntryMakesItsNumberPrivateAndTakesItsRowsOffTheList() {
        CallLogsActivity activity = Robolectric.setupActivity(CallLogsActivity.class);
        ListView list = list(activity);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the missed call with the latest date. It was logged as 555-123-0001 yet reads
        // back without dashes and with the name of the contact saved under the plain number.
        CallLog newest = (CallLog) list.getAdapter().getItem(0);
        assertEquals("5551230001", newest.getPhone_number());
        assertEquals("Ann", newest.getName());

        shadowOf(list).performItemClick(0);
        Intent intent = next(activity, AddContactPrivateActivity.class);
        AddContactPrivateActivity add = Robolectric.buildActivity(AddContactPrivateActivity.class, intent).setup().get();
        assertEquals("Ann", ((EditText) add.findViewById(R.id.name_et)).getText().toString());
        add.findViewById(R.id.make_private_button).performClick();
        assertTrue(add.isFinishing());
        // The save screen's result is delivered by hand, then the reload it triggers is run.
        shadowOf(activity).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        PhoneData.runTasks();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ContactAddPvtDialogFragment.class.getName()));
        // Both rows for 0001, the incoming call and the dashed missed call, are gone, leaving only
        // the outgoing call to 0002.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5551230002", ((CallLog) list.getAdapter().getItem(0)).getPhone_number());
        assertTrue(myAppDB.isBlockedForCalls("5551230001"));
    }
}
