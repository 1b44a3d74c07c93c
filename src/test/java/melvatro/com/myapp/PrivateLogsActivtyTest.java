/*
 * Robolectric tests for the private call log screen. Setup stores three private call logs, opens
 * PrivateLogsActivty, runs its tasks, and takes the hosted fragment from frame_container together
 * with that fragment's list. The tests restore, delete and select rows through that fragment. They
 * compare the private table, read with privateNumbers, against the phone's call log, read with
 * PhoneData.callNumbers. The list shows Cara (newest date) first, while privateNumbers returns
 * entries in stored order: 5551230001, 555-123-0002, 5551230003.
 */
package melvatro.com.myapp;

import android.content.ContentValues;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import melvatro.com.dialogfragments.RestoreSuccessDialogFragment;
import phone.provider.CallLogProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateLogsActivtyTest {
    private MyAppDB myAppDB;
    private Fragment logs;
    private ListView list;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        myAppDB.addCllLogtoPrivate(new CallLog("11", "5551230001", "1", "1700000000000", "65", "Ann", false));
        // This entry keeps its dashes and has a null name, so the screen must handle a log with no
        // name.
        myAppDB.addCllLogtoPrivate(new CallLog("12", "555-123-0002", "2", "1700000100000", "5", null, false));
        myAppDB.addCllLogtoPrivate(new CallLog("13", "5551230003", "3", "1700000200000", "0", "Cara", false));
        PrivateLogsActivty activity = Robolectric.setupActivity(PrivateLogsActivty.class);
        PhoneData.runTasks();
        logs = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        list = (ListView) logs.getView().findViewById(R.id.call_log_listView);
    }

    /**
     * Numbers of every stored private call log, in the order the database returns them.
     */
    static ArrayList<String> privateNumbers(MyAppDB myAppDB) {
        ArrayList<String> numbers = new ArrayList<>();
        for (CallLog callLog : myAppDB.getAllPrivateCallLogs()) {
            numbers.add(callLog.getPhone_number());
        }
        return numbers;
    }

    @Test
    public void restoreSelectedPutsTheEntryBackInThePhoneLog() {
        logs.getView().findViewById(R.id.restore_button).performClick();
        // Restore with nothing checked gives only a toast.
        assertEquals("Please Select Logs to Restore.", ShadowToast.getTextOfLatestToast());

        assertEquals("Cara", ((CallLog) list.getAdapter().getItem(0)).getName());
        // The checkbox is clicked on a newly built row view, not on one attached to the list. The
        // selection therefore has to be kept outside the row view for the restore button to act on
        // it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox).performClick();
        logs.getView().findViewById(R.id.restore_button).performClick();
        // After only the background step all 3 rows are still listed; the row leaves the list once
        // runTasks delivers the result.
        PhoneData.runInBackground();
        assertEquals(3, list.getAdapter().getCount());
        PhoneData.runTasks();
        // Restoring Cara moves exactly her number into the phone's call log and leaves the other
        // two private.
        assertEquals(Arrays.asList("5551230003"), PhoneData.callNumbers());
        assertEquals(Arrays.asList("5551230001", "555-123-0002"), privateNumbers(myAppDB));
        assertEquals(2, list.getAdapter().getCount());
        // The success dialog lives in the fragment's child fragment manager, not the activity's.
        assertNotNull(logs.getChildFragmentManager().findFragmentByTag(RestoreSuccessDialogFragment.class.getName()));
    }

    @Test
    public void selectAllAndDeleteEmptiesThePrivateLogs() {
        logs.getView().findViewById(R.id.select_all_cb).performClick();
        logs.getView().findViewById(R.id.delete_button).performClick();
        PhoneData.runInBackground();
        assertEquals(3, list.getAdapter().getCount());
        PhoneData.runTasks();
        assertEquals(0, privateNumbers(myAppDB).size());
        // Delete removes entries from the private table without writing anything to the phone's
        // call log.
        assertEquals(0, PhoneData.callNumbers().size());
        assertEquals(View.VISIBLE, logs.getView().findViewById(R.id.no_private_call_ll).getVisibility());
    }

    /** Taps a row of a private logs list and presses its menu's delete. */
    static void deleteFromMenu(Fragment logs, ListView list, int position) {
        // Unlike the contacts screen, this menu is found in the fragment's child fragment manager.
        shadowOf(list).performItemClick(position);
        PhoneData.runTasks();
        DialogFragment menu = (DialogFragment) logs.getChildFragmentManager().findFragmentByTag(MenuDialogFragment.class.getName());
        menu.getView().findViewById(R.id.delete_log).performClick();
    }

    @Test
    public void rowMenuDeletesTheEntry() {
        // Row 1 of the list is the 555-123-0002 entry, so the other two numbers remain.
        deleteFromMenu(logs, list, 1);
        assertEquals(Arrays.asList("5551230001", "5551230003"), privateNumbers(myAppDB));
        assertEquals(2, list.getAdapter().getCount());
    }

    /** The phone's call log when the app may not write it. */
    public static class RefusingCallLog extends CallLogProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new SecurityException("Permission Denial: writing the call log");
        }
    }

    @Test
    public void anEntryTheCallLogRefusesStaysPrivate() {
        // Registered under the "call_log" authority for this test only, so the restore's insert
        // fails.
        Robolectric.setupContentProvider(RefusingCallLog.class, "call_log");
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox).performClick();
        logs.getView().findViewById(R.id.restore_button).performClick();
        PhoneData.runTasks();
        // A failed insert keeps the entry private and listed, and the success dialog still opens
        // with a count of 0.
        assertEquals(3, privateNumbers(myAppDB).size());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("0 Log Restore Successfully.", ((RestoreSuccessDialogFragment) logs.getChildFragmentManager()
                .findFragmentByTag(RestoreSuccessDialogFragment.class.getName())).getArguments().getString("message_count"));
    }
}
