/*
 * Exercises the private box against messages and call logs put straight into MyAppDB. Conversation
 * pages open message screens, which restore checked messages into the phone's inbox or sent box
 * through the sms provider, delete them, or pass them to an email compose screen. Several tests
 * use PhoneData.runInBackground to hold back the main-thread half of background work, so they can
 * check that lists change only when results arrive, including when conversations vanish while one
 * is open. IgnoringSms registers an sms provider that writes no rows, to show that a failed
 * restore leaves messages private.
 */
package melvatro.com.myapp;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import melvatro.com.adapter.SMSPrivateReceiveAdapter;
import melvatro.com.been.CallLog;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.PleaseSelectMessageToRestore;
import melvatro.com.dialogfragments.RestoreSuccessDialogFragment;
import melvatro.com.fragments.PrivateCallLogsFragment;
import melvatro.com.fragments.ReceivePrivateBoxFragment;
import melvatro.com.fragments.SentPrivateBoxFragement;
import phone.provider.SmsProvider;

import static melvatro.com.myapp.PasscodeTest.next;
import static melvatro.com.myapp.SMSListActivityTest.bodies;
import static melvatro.com.myapp.SMSListActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateBoxActivityTest {
    private MyAppDB myAppDB;
    private PrivateBoxActivity activity;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        // Received conversation 0001 has two messages and 0002 has one. 0003 holds the only sent
        // message, and two private call logs back the logs page.
        myAppDB.addSMS(new SMSBox("5551230001", "7", "1700000000000", "Hi", "1", "Ann", false, 0));
        myAppDB.addSMS(new SMSBox("5551230001", "8", "1700000100000", "There", "1", "Ann", false, 0));
        myAppDB.addSMS(new SMSBox("5551230002", "9", "1700000200000", "Yo", "1", null, false, 0));
        myAppDB.addSMS(new SMSBox("5551230003", "4", "1700000300000", "Out", "2", null, false, 0));
        myAppDB.addCllLogtoPrivate(new CallLog("11", "5551230001", "1", "1700000000000", "65", "Ann", false));
        myAppDB.addCllLogtoPrivate(new CallLog("12", "5551230002", "2", "1700000100000", "5", null, false));
        activity = Robolectric.setupActivity(PrivateBoxActivity.class);
        // The box's pages load in the background, so the loads run before any test reads them.
        PhoneData.runTasks();
    }

    /** Opens a conversation of a page and returns its screen. */
    private FragmentActivity open(Fragment page, int conversation, Class<? extends FragmentActivity> screen) {
        // The sent page uses the same list id as the received page, so this helper serves both.
        shadowOf((ListView) page.getView().findViewById(R.id.recieve_pvt_box_listView)).performItemClick(conversation);
        Intent intent = next(activity, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void check(FragmentActivity messages, int position) {
        ListView list = (ListView) messages.findViewById(R.id.sms_recieve_listView);
        // The row is built straight from the adapter rather than taken from the list, so this
        // works whether or not the list has laid that row out.
        list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox).performClick();
    }

    /** Presses a button of a conversation; the rows shown change only once the work is back on the main thread. */
    private void press(FragmentActivity messages, int button) {
        ListView list = (ListView) messages.findViewById(R.id.sms_recieve_listView);
        int shown = list.getAdapter().getCount();
        messages.findViewById(button).performClick();
        // Asserting the unchanged count between the two halves shows the adapter is updated on the
        // main thread, not from the background task.
        PhoneData.runInBackground();
        assertEquals(shown, list.getAdapter().getCount());
        PhoneData.runTasks();
    }

    private String dialogText(FragmentActivity messages) {
        // The dialog's message text is carried in its arguments under message_count.
        return ((RestoreSuccessDialogFragment) messages.getSupportFragmentManager()
                .findFragmentByTag(RestoreSuccessDialogFragment.class.getName())).getArguments().getString("message_count");
    }

    @Test
    public void receivedMessagesAreRestoredToTheInboxOrDeleted() {
        FragmentActivity messages = open(page(activity, ReceivePrivateBoxFragment.class), 0, PrivateReceiveSMSClassActivity.class);
        // Restoring with nothing checked shows PleaseSelectMessageToRestore instead.
        messages.findViewById(R.id.restore_button).performClick();
        PhoneData.runTasks();
        assertNotNull(messages.getSupportFragmentManager().findFragmentByTag(PleaseSelectMessageToRestore.class.getName()));

        // Row 0 of 0001 is Hi. Restoring it writes it into the inbox and leaves one private
        // message, There, which becomes row 0 for the delete.
        check(messages, 0);
        press(messages, R.id.restore_button);
        assertNotNull(messages.getSupportFragmentManager().findFragmentByTag(RestoreSuccessDialogFragment.class.getName()));
        assertEquals(Arrays.asList("Hi"), bodies("inbox"));
        assertEquals(1, myAppDB.getAllSMSboxsRecieve().get("5551230001").size());

        check(messages, 0);
        press(messages, R.id.delete_button);
        // Deleting the last message removes the conversation's key, leaves the inbox untouched and
        // shows the empty-state layout.
        assertEquals(null, myAppDB.getAllSMSboxsRecieve().get("5551230001"));
        assertEquals("1 Messages Deleted Successfully.", dialogText(messages));
        assertEquals(Arrays.asList("Hi"), bodies("inbox"));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.no_messagess_LL).getVisibility());
    }

    @Test
    public void sentMessagesAreRestoredToTheSentBox() {
        FragmentActivity messages = open(page(activity, SentPrivateBoxFragement.class), 0, PrivateSentSMSClassActivity.class);
        check(messages, 0);
        press(messages, R.id.restore_button);
        assertEquals(Arrays.asList("Out"), bodies("sent"));
        // Restoring the only sent message leaves no sent conversation.
        assertEquals(0, myAppDB.getAllSentSMSKeys().size());
    }

    @Test
    public void emailButtonOpensTheComposeScreenWhichHandsTheMailOn() {
        // Row 1 of the received page is conversation 0002.
        FragmentActivity messages = open(page(activity, ReceivePrivateBoxFragment.class), 1, PrivateReceiveSMSClassActivity.class);
        messages.findViewById(R.id.email_private_button).performClick();
        Intent intent = next(messages, CommposeEmailActivity.class);
        CommposeEmailActivity compose = Robolectric.buildActivity(CommposeEmailActivity.class, intent).setup().get();
        compose.findViewById(R.id.send_button).performClick();
        // Sending with no address only sets an error on the address field.
        assertEquals("Please enter Email address.", ((EditText) compose.findViewById(R.id.to_et)).getError());

        ((EditText) compose.findViewById(R.id.to_et)).setText("me@example.com");
        ((EditText) compose.findViewById(R.id.subject_et)).setText("Saved");
        compose.findViewById(R.id.send_button).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT. Its mailto data carries the
        // address with the @ encoded as %40.
        Intent mail = shadowOf(compose).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:me%40example.com"), mail.getData());
        assertEquals("Saved", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void logsTabRowMenuDeletesTheEntry() {
        Fragment logs = page(activity, PrivateCallLogsFragment.class);
        // Row 0 holds 0002's log, so after it is deleted only 0001 stays private.
        PrivateLogsActivtyTest.deleteFromMenu(logs, (ListView) logs.getView().findViewById(R.id.call_log_listView), 0);
        assertEquals(Arrays.asList("5551230001"), PrivateLogsActivtyTest.privateNumbers(myAppDB));
    }

    @Test
    public void aConversationMissingFromTheMessagesIsDrawnEmpty() {
        ListView list = (ListView) page(activity, ReceivePrivateBoxFragment.class).getView().findViewById(R.id.recieve_pvt_box_listView);
        // An adapter whose map lacks the listed key still draws the row, with an empty count.
        TextView count = (TextView) new SMSPrivateReceiveAdapter(activity, new HashMap<String, ArrayList<SMSBox>>(),
                new ArrayList<>(Arrays.asList("5551230001"))).getView(0, null, list).findViewById(R.id.count);
        assertEquals("", count.getText().toString());
    }

    /**
     * Takes a page's two conversations out of the database one refresh at a time, with the first
     * one opened while the first refresh loads: the tap opens the conversation its row shows, the
     * emptied page shows no rows, and the opened screen's result then changes nothing.
     */
    private void emptyWhileOpen(Fragment page, Class<? extends FragmentActivity> screen, String type, String first, String second) {
        // Order matters here: the refresh's background half runs before the tap, so the list still
        // shows the removed conversation at row 0 when it is opened.
        ListView list = (ListView) page.getView().findViewById(R.id.recieve_pvt_box_listView);
        remove(first, type);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        PhoneData.runInBackground();
        FragmentActivity messages = open(page, 0, screen);
        // The opened screen gets the messages that row showed, those of first, even though they
        // are already gone from the database.
        assertEquals(first, ((ArrayList<SMSBox>) messages.getIntent().getSerializableExtra("info_sms")).get(0).getAddress());
        PhoneData.runTasks();
        // Once the refresh's result arrives, only second's row remains.
        assertEquals(1, list.getCount());

        remove(second, type);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        PhoneData.runTasks();
        assertEquals(0, list.getCount());
        // Backing out of the stale screen and delivering its result must not put any rows back.
        messages.onBackPressed();
        shadowOf(activity).receiveResult(messages.getIntent(), shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        assertEquals(0, list.getCount());
    }

    private void remove(String address, String type) {
        // Type "1" picks received conversations and anything else picks sent ones. The address
        // must have messages in that box, since a missing key gives the loop null.
        for (SMSBox sms : (type.equals("1") ? myAppDB.getAllSMSboxsRecieve() : myAppDB.getAllSMSboxsSent()).get(address)) {
            // removeSMS takes the id as a string, hence the concatenation.
            myAppDB.removeSMS("" + sms.getId(), type);
        }
    }

    @Test
    public void receivedConversationsEmptiedWhileOneIsOpen() {
        emptyWhileOpen(page(activity, ReceivePrivateBoxFragment.class), PrivateReceiveSMSClassActivity.class, "1", "5551230001", "5551230002");
    }

    @Test
    public void sentConversationsEmptiedWhileOneIsOpen() {
        // A second, newer sent conversation is added and the page refreshed, so the sent page has
        // two rows like the received page.
        myAppDB.addSMS(new SMSBox("5551230004", "5", "1700000400000", "Later", "2", null, false, 0));
        Fragment sent = page(activity, SentPrivateBoxFragement.class);
        ((SwipeRefreshLayout.OnRefreshListener) sent).onRefresh();
        PhoneData.runTasks();
        emptyWhileOpen(sent, PrivateSentSMSClassActivity.class, "2", "5551230003", "5551230004");
    }

    /** The phone's SMS store when the app is not the phone's messaging app: writes give back no row. */
    public static class IgnoringSms extends SmsProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void aMessageThePhoneDoesNotTakeBackStaysPrivate() {
        // Registering under the sms authority replaces, for this test only, the provider that
        // setUp installed.
        Robolectric.setupContentProvider(IgnoringSms.class, "sms");
        FragmentActivity messages = open(page(activity, ReceivePrivateBoxFragment.class), 0, PrivateReceiveSMSClassActivity.class);
        check(messages, 0);
        press(messages, R.id.restore_button);
        // Neither message is removed, the list keeps both rows, and the dialog counts 0 restored.
        assertEquals(2, myAppDB.getAllSMSboxsRecieve().get("5551230001").size());
        assertEquals(2, ((ListView) messages.findViewById(R.id.sms_recieve_listView)).getAdapter().getCount());
        assertEquals("0 Messages Restore Successfully.", dialogText(messages));
    }

    @Test
    public void aConversationScreenOpenedWithoutMessagesStillAnswers() {
        for (Class<? extends FragmentActivity> screen : Arrays.asList(PrivateReceiveSMSClassActivity.class, PrivateSentSMSClassActivity.class)) {
            // The screen is started with no intent extras, so it has no messages.
            FragmentActivity messages = Robolectric.setupActivity(screen);
            messages.findViewById(R.id.restore_button).performClick();
            assertEquals("No Messages Found", ShadowToast.getTextOfLatestToast());
            messages.onBackPressed();
            // Back still returns a result whose sms_list is an empty list rather than missing.
            assertEquals(0, ((ArrayList<?>) shadowOf(messages).getResultIntent().getSerializableExtra("sms_list")).size());
        }
    }
}
