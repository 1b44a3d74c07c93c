/*
 * Checks the contact-list screen against contacts filled through PhoneData: it lists only contacts
 * that have a number and are not already private in MyAppDB. Saving one through
 * AddContactPrivateActivity stores its number as private, shows a dialog and drops that contact
 * from the list.
 */
package melvatro.com.myapp;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.ContactAddPvtDialogFragment;

import static melvatro.com.myapp.PasscodeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {
    private MyAppDB myAppDB;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        PhoneData.addContact("carl", "555-123-0004");
        PhoneData.addContact("Ann", "5551230001");
        PhoneData.addContact("Bob", "5551230003");
        // A contact with no number is added so the test can check that it gets no row.
        PhoneData.addContact("No Number", null);
        // 0003 is already private, so of the four contacts only two rows are expected.
        myAppDB.addContacttoPrivate(new Contact("3", "Bob", "5551230003", "0", false));
    }

    private ListView list(ContactListActivity activity) {
        PhoneData.runTasks();
        return (ListView) activity.findViewById(R.id.contact_listview);
    }

    private String number(ListView list, int position) {
        return ((Contact) list.getAdapter().getItem(position)).getNumber();
    }

    @Test
    public void listsContactsNotPrivateByNameAndSavingOneTakesItOff() {
        ContactListActivity activity = Robolectric.setupActivity(ContactListActivity.class);
        ListView list = list(activity);
        // Row 0 is the contact added second and row 1 the one added first, so rows follow name
        // order rather than insertion order. The dashed 555-123-0004 reads back without dashes.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ann", ((Contact) list.getAdapter().getItem(0)).getName());
        assertEquals("5551230004", number(list, 1));

        // Tapping row 1 saves the contact with number 0004, leaving only 0001 in the list.
        shadowOf(list).performItemClick(1);
        Intent intent = next(activity, AddContactPrivateActivity.class);
        AddContactPrivateActivity add = Robolectric.buildActivity(AddContactPrivateActivity.class, intent).setup().get();
        add.findViewById(R.id.make_private_button).performClick();
        shadowOf(activity).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        PhoneData.runTasks();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ContactAddPvtDialogFragment.class.getName()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5551230001", number(list, 0));
        assertTrue(myAppDB.isNumberAlreadyPrivate("5551230004"));
    }
}
