/*
 * Robolectric tests of CallLogPrivateActivty over three fake phone calls. They cover moving
 * selected entries or every entry into the private logs, and deleting one entry from the phone
 * through the row menu. Setup runs the pending tasks so the list is loaded before each test.
 */
package melvatro.com.myapp;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import melvatro.com.been.CallLog;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.MenuDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogPrivateActivtyTest {
    private MyAppDB myAppDB;
    private CallLogPrivateActivty activity;
    private ListView list;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        PhoneData.addCall("5551230001", 1, 1700000000000L, 65);
        PhoneData.addCall("5551230002", 2, 1700000100000L, 5);
        // This call is the newest and stored with dashes, so it is row 0 of the list.
        PhoneData.addCall("555-123-0003", 3, 1700000200000L, 0);
        activity = Robolectric.setupActivity(CallLogPrivateActivty.class);
        PhoneData.runTasks();
        list = (ListView) activity.findViewById(R.id.call_log_listView);
    }

    private void check(int position) {
        // The click goes to the checkbox of a freshly built row view, so the selection must be
        // kept in the adapter's data for the move to see it.
        list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox).performClick();
    }

    private ArrayList<String> privateNumbers() {
        ArrayList<String> numbers = new ArrayList<>();
        for (CallLog callLog : myAppDB.getAllPrivateCallLogs()) {
            numbers.add(callLog.getPhone_number());
        }
        return numbers;
    }

    @Test
    public void selectedEntriesMoveToThePrivateLogs() {
        // With nothing selected, the move only shows a toast.
        activity.findViewById(R.id.make_private_button).performClick();
        assertEquals("Please Select Call Log", ShadowToast.getTextOfLatestToast());
        assertEquals(0, privateNumbers().size());

        // Rows 0 and 2 are 555-123-0003 and 5551230001, the newest and oldest calls.
        check(0);
        check(2);
        activity.findViewById(R.id.make_private_button).performClick();
        // After only the background work has run, the list still shows all 3 rows. It drops to 1
        // once the UI tasks run.
        PhoneData.runInBackground();
        assertEquals(3, list.getAdapter().getCount());
        PhoneData.runTasks();
        assertEquals("2 Logs added in Private Box.", ShadowToast.getTextOfLatestToast());
        // The private copies keep newest-first order, and the dashes of 555-123-0003 are gone.
        assertEquals(Arrays.asList("5551230003", "5551230001"), privateNumbers());
        assertEquals(Arrays.asList("5551230002"), PhoneData.callNumbers());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void selectAllMovesEveryEntry() {
        activity.findViewById(R.id.select_all_cb_fraf).performClick();
        activity.findViewById(R.id.make_private_button).performClick();
        PhoneData.runTasks();
        assertEquals(3, privateNumbers().size());
        assertEquals(0, PhoneData.callNumbers().size());
        // After the move nothing is selected, and the option menu is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.option_menu_ll).getVisibility());
    }

    @Test
    public void rowMenuDeletesTheEntryFromThePhone() {
        // Clicking row 1 (5551230002) opens the row menu, which is found by its class name as the
        // fragment tag.
        shadowOf(list).performItemClick(1);
        PhoneData.runTasks();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getName());
        menu.getView().findViewById(R.id.delete_log).performClick();
        // The phone's log keeps the other two rows with their dashes as stored. Deleting does not
        // copy the entry into the private logs.
        assertEquals(Arrays.asList("555-123-0003", "5551230001"), PhoneData.callNumbers());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, privateNumbers().size());
    }
}
