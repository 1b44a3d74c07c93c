/*
 * Robolectric tests for the private contacts screen. Each test puts rows into the private contacts
 * table through MyAppDB, opens PrivateContactListActivity and drives it with clicks. Each test
 * then checks both the list adapter and the database, so a change that updates only one of the two
 * fails. PhoneData.install runs before the database is opened in every test. Tasks the screen
 * posts are run by explicit PhoneData calls, which lets a test look at the state between the
 * background step and the update of the list.
 */
package melvatro.com.myapp;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import melvatro.com.been.Contact;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.MenuDialogFragment;

import static melvatro.com.myapp.PasscodeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateContactListActivityTest {
    private MyAppDB myAppDB;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
    }

    /**
     * Opens a fresh activity and runs its pending tasks, so the adapter holds the database rows
     * before any assertion. Calling it again later gives a new screen that reloads from the
     * database, which the third test uses to prove an edit or delete was stored.
     */
    private PrivateContactListActivity open() {
        PrivateContactListActivity activity = Robolectric.setupActivity(PrivateContactListActivity.class);
        PhoneData.runTasks();
        return activity;
    }

    private ListView list(PrivateContactListActivity activity) {
        return (ListView) activity.findViewById(R.id.private_listView);
    }

    /** Taps a row and returns its menu's view. */
    private View menu(PrivateContactListActivity activity, int position) {
        // The click opens a MenuDialogFragment tagged with its class name in the activity's own
        // fragment manager. runTasks sits between the click and the lookup so that whatever the
        // click posted has run before the tag is searched.
        shadowOf(list(activity)).performItemClick(position);
        PhoneData.runTasks();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getName());
        return menu.getView();
    }

    /**
     * Ann is added first and Bob second. The first test expects Bob at row 0 and Ann at row 1, so
     * the list does not follow insertion order.
     */
    private void addTwo() {
        myAppDB.addContacttoPrivate(new Contact("1", "Ann", "5551230001", "2", false));
        myAppDB.addContacttoPrivate(new Contact("2", "Bob", "5551230002", "0", false));
    }

    @Test
    public void selectAllAndRemoveEmptiesTheList() {
        addTwo();
        PrivateContactListActivity activity = open();
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("Bob", ((Contact) list(activity).getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.no_private_contact_ll).getVisibility());

        activity.findViewById(R.id.select_all_cb_fraf).performClick();
        activity.findViewById(R.id.remove_button).performClick();
        // After only the background step, the adapter still shows both rows at 73. The list
        // empties, the notice shows and the option bar hides only once runTasks delivers the
        // result.
        PhoneData.runInBackground();
        assertEquals(2, list(activity).getAdapter().getCount());
        PhoneData.runTasks();
        assertEquals(0, myAppDB.getAllPrivateContacts().size());
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_private_contact_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.option_menu_ll).getVisibility());
    }

    @Test
    public void rowMenuRemovesEditsCallsAndTexts() {
        addTwo();
        PrivateContactListActivity activity = open();
        // Row 1 is Ann, so deleting it leaves Bob as the single stored contact. This takes effect
        // without running tasks.
        menu(activity, 1).findViewById(R.id.delete_log).performClick();
        ArrayList<Contact> left = myAppDB.getAllPrivateContacts();
        assertEquals(1, left.size());
        assertEquals("Bob", left.get(0).getName());

        menu(activity, 0).findViewById(R.id.edit_log).performClick();
        // The edit is simulated in full: the started intent builds the edit screen, its save sets
        // a result, and receiveResult hands that result back. Row 0 changes only through that
        // returned result.
        Intent intent = next(activity, AddContactPrivateActivity.class);
        AddContactPrivateActivity edit = Robolectric.buildActivity(AddContactPrivateActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.name_et)).setText("Robert");
        ((EditText) edit.findViewById(R.id.number_et)).setText("5559990002");
        edit.findViewById(R.id.make_private_button).performClick();
        shadowOf(activity).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Robert", ((Contact) list(activity).getAdapter().getItem(0)).getName());
        assertEquals("5559990002", myAppDB.getAllPrivateContacts().get(0).getNumber());
        assertEquals("Robert", myAppDB.getAllPrivateContacts().get(0).getName());

        // The call and SMS intents carry the edited number 5559990002, so the menu reads the
        // updated row, not the seeded one.
        menu(activity, 0).findViewById(R.id.make_call_button).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5559990002"), call.getData());
        menu(activity, 0).findViewById(R.id.send_sms_button).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("sms:5559990002"), sms.getData());
    }

    @Test
    public void emptyListShowsItsNoticeAndAnAddedNumberComesFirstAndCanBeEditedAndRemoved() {
        // With an empty table the no-contact notice is visible from the start.
        PrivateContactListActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_private_contact_ll).getVisibility());

        activity.findViewById(R.id.add_contact_button).performClick();
        Intent intent = next(activity, AddNumberActivity.class);
        AddNumberActivity add = Robolectric.buildActivity(AddNumberActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.name_et)).setText("Cara");
        ((EditText) add.findViewById(R.id.number_et)).setText("5551230005");
        add.findViewById(R.id.make_private_button).performClick();
        // Saving on the add screen finishes it, and its result is then fed back just as the edit
        // screen's result is.
        assertTrue(add.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        assertEquals("Cara", ((Contact) list(activity).getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.no_private_contact_ll).getVisibility());
        assertEquals("5551230005", myAppDB.getAllPrivateContacts().get(0).getNumber());

        menu(activity, 0).findViewById(R.id.edit_log).performClick();
        intent = next(activity, AddContactPrivateActivity.class);
        AddContactPrivateActivity edit = Robolectric.buildActivity(AddContactPrivateActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.name_et)).setText("Carol");
        edit.findViewById(R.id.make_private_button).performClick();
        shadowOf(activity).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The fresh screen from open() shows "Carol", so the edit reached the database and not
        // only this screen's adapter.
        assertEquals("Carol", ((Contact) list(open()).getAdapter().getItem(0)).getName());
        menu(activity, 0).findViewById(R.id.delete_log).performClick();
        // The delete runs on the first screen; a second fresh screen proves the table is empty
        // again.
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_private_contact_ll).getVisibility());
    }
}
