/*
 * Runs MyAppDB directly on the test application. One test checks the tables after an upgrade call;
 * the other checks how the value given with a private contact decides whether its number is
 * private for SMS.
 */
package melvatro.com.myapp;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melvatro.com.been.CallLog;
import melvatro.com.been.Contact;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAppDBTest {
    private MyAppDB myAppDB;

    @Before
    public void database() {
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anUpgradeLeavesTablesThatTakeNewRows() {
        myAppDB.addSMS(new SMSBox("5551230001", "7", "1700000000000", "Hi", "1", null, false, 0));
        SQLiteDatabase db = myAppDB.getWritableDatabase();
        // onUpgrade is called by hand from 1 to 2, and the handle is closed before the helper's
        // own methods are used again.
        myAppDB.onUpgrade(db, 1, 2);
        db.close();

        assertTrue(myAppDB.addSMS(new SMSBox("5551230002", "8", "1700000100000", "Yo", "1", null, false, 0)) > 0);
        assertTrue(myAppDB.addCllLogtoPrivate(new CallLog("11", "5551230002", "1", "1700000000000", "5", null, false)) > 0);
        // Received messages went in for 0001 and 0002, but only one key is left, so the row
        // written before the upgrade is gone.
        assertEquals(1, myAppDB.getAllReceiveSMSKeys().size());
        assertEquals(0, myAppDB.getAllPrivateContacts().size());
    }

    @Test
    public void aNumberPrivateForCallsOnlyIsNotPrivateForSms() {
        myAppDB.addContacttoPrivate(new Contact(null, "Ann", "5551230001", "2", false));
        myAppDB.addContacttoPrivate(new Contact(null, "Bob", "5551230002", "1", false));

        // The contact saved with "2" gives null for SMS, while the one saved with "1" is returned
        // with its name.
        assertNull(myAppDB.isNumberPrivateForSMS("5551230001"));
        assertEquals("Bob", myAppDB.isNumberPrivateForSMS("5551230002").getName());
    }
}
