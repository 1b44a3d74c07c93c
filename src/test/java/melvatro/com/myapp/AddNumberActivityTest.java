/*
 * Robolectric tests of AddNumberActivity on a fake phone filled through PhoneData. They cover the
 * form's validation, saving to MyAppDB, filling the form by picking from the call-log or contact
 * screens, and the privacy type and contact id each saved entry gets. Picking builds the real list
 * screen from the intent the form started and hands its result back to the form.
 */
package melvatro.com.myapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;

import static melvatro.com.myapp.PasscodeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNumberActivityTest {
    private MyAppDB myAppDB;
    private AddNumberActivity add;

    @Before
    public void phone() {
        // PhoneData is installed before the database and activity are made, so both start on a
        // fresh fake phone.
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        add = Robolectric.setupActivity(AddNumberActivity.class);
    }

    private EditText field(int id) {
        return (EditText) add.findViewById(id);
    }

    @Test
    public void typedNumberIsSavedAndEmptyFieldsShowTheirErrors() {
        // With a number but no name, the click has to stop at the name error.
        field(R.id.number_et).setText("5551230001");
        add.findViewById(R.id.make_private_button).performClick();
        assertEquals("Please Enter Name.", field(R.id.name_et).getError());
        field(R.id.name_et).setText("Ann");
        // A number of only spaces counts as empty, so the form trims before checking.
        field(R.id.number_et).setText("  ");
        add.findViewById(R.id.make_private_button).performClick();
        assertEquals("Please Enter Number.", field(R.id.number_et).getError());
        // Neither failed click saved anything.
        assertEquals(0, myAppDB.getAllPrivateContacts().size());

        field(R.id.number_et).setText("5551230001");
        add.findViewById(R.id.make_private_button).performClick();
        ArrayList<Contact> saved = myAppDB.getAllPrivateContacts();
        assertEquals(1, saved.size());
        assertEquals("Ann", saved.get(0).getName());
        assertEquals("5551230001", saved.get(0).getNumber());
        // The success toast starts with the saved number, and the form is emptied afterwards, as
        // the cleared name shows.
        assertEquals("5551230001 Successfully added to private list.", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.name_et).getText().toString());
    }

    /** Picks the entry at a position from the screen the pick button opens and hands it back. */
    private void pick(int button, Class<? extends Activity> screen, int listId, int position) {
        // next, from PasscodeTest, gives the intent the button started. It has to carry
        // is_for_pick for the list screen to return a choice.
        add.findViewById(button).performClick();
        Intent intent = next(add, screen);
        assertTrue(intent.getBooleanExtra("is_for_pick", false));
        Activity list = Robolectric.buildActivity(screen, intent).setup().get();
        // The pending tasks are run so the list has loaded its rows before one is clicked.
        PhoneData.runTasks();
        shadowOf((ListView) list.findViewById(listId)).performItemClick(position);
        assertTrue(list.isFinishing());
        // The picked screen's result code and intent are delivered to the form as if it had
        // returned from that screen.
        shadowOf(add).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void pickFromCallLogFillsTheForm() {
        // The second call is newer, so position 0 picks it. The form gets "5551230002" without the
        // dashes it was stored with, and "Unknown" because no contact has that number.
        PhoneData.addCall("5551230001", 1, 1700000000000L, 65);
        PhoneData.addCall("555-123-0002", 2, 1700000100000L, 5);
        pick(R.id.pick_from_call_log_ll, CallLogsActivity.class, R.id.call_log_listView, 0);
        assertEquals("Unknown", field(R.id.name_et).getText().toString());
        assertEquals("5551230002", field(R.id.number_et).getText().toString());
        add.findViewById(R.id.make_private_button).performClick();
        // No type was chosen, yet the number is blocked for calls, so the spinner's starting type
        // covers calls.
        assertTrue(myAppDB.isBlockedForCalls("5551230002"));
    }

    @Test
    public void pickFromContactsFillsTheForm() {
        PhoneData.addContact("Bob", "5551230003");
        PhoneData.addContact("Ann", "5551230001");
        // Ann is added after Bob but comes first on the list, so the screen orders contacts by
        // name and position 1 is Bob.
        pick(R.id.pick_from_contact_ll, ContactListActivity.class, R.id.contact_listview, 1);
        assertEquals("Bob", field(R.id.name_et).getText().toString());
        assertEquals("5551230003", field(R.id.number_et).getText().toString());
    }

    /** Chooses a privacy type, fills in what is not picked and saves. */
    private void save(String type, String name, String number) {
        Spinner types = (Spinner) add.findViewById(R.id.pvt_type_spinner);
        // Every item is compared with the wanted text, so the last match wins.
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).equals(type)) {
                types.setSelection(i);
            }
        }
        // A null name leaves the picked name and number in the form.
        if (name != null) {
            field(R.id.name_et).setText(name);
            field(R.id.number_et).setText(number);
        }
        add.findViewById(R.id.make_private_button).performClick();
    }

    @Test
    public void eachEntryIsSavedWithItsChosenTypeAndOnlyAPickedContactsId() {
        PhoneData.addContact("Bob", "5551230003");
        PhoneData.addCall("5551230002", 2, 1700000100000L, 5);
        pick(R.id.pick_from_contact_ll, ContactListActivity.class, R.id.contact_listview, 0);
        save("SMS", null, null);
        assertNotNull(myAppDB.isNumberPrivateForSMS("5551230003").getId());
        assertFalse(myAppDB.isBlockedForCalls("5551230003"));

        save("SMS", "Cara", "5551230005");
        assertNull(myAppDB.isNumberPrivateForSMS("5551230005").getId());

        pick(R.id.pick_from_call_log_ll, CallLogsActivity.class, R.id.call_log_listView, 0);
        save("SMS & Calls", null, null);
        assertNull(myAppDB.isNumberPrivateForSMS("5551230002").getId());
        assertTrue(myAppDB.isBlockedForCalls("5551230002"));
    }
}
