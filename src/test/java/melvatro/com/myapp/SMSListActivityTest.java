/*
 * Robolectric tests for the SMS list screen and its two conversation screens. Setup adds contact
 * Ann and five phone messages: three received, two of them from Ann, and two sent. It then opens
 * SMSListActivity, whose pages are found by fragment type. A test opens a conversation from a
 * page, checks messages and makes them private. It then compares what remains in the phone's SMS
 * provider, read with bodies, against MyAppDB's private maps, which are keyed by number. Results
 * of the conversation screens are handed back with receiveResult to check what the list screen
 * does next.
 */
package melvatro.com.myapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import melvatro.com.adapter.SMSHashAdapter;
import melvatro.com.been.SMSBox;
import melvatro.com.database.MyAppDB;
import melvatro.com.dialogfragments.PleaseSelectMessage;
import melvatro.com.dialogfragments.PrivateSuccessDialog;
import melvatro.com.fragments.RecieveSMSFragment;
import melvatro.com.fragments.SentSMSFragment;

import static melvatro.com.myapp.PasscodeTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SMSListActivityTest {
    private MyAppDB myAppDB;
    private SMSListActivity activity;

    @Before
    public void phone() {
        PhoneData.install();
        myAppDB = new MyAppDB(RuntimeEnvironment.getApplication());
        PhoneData.addContact("Ann", "5551230001");
        PhoneData.addSms("inbox", "5551230001", "Hi", 1700000000000L);
        PhoneData.addSms("inbox", "5551230001", "There", 1700000100000L);
        PhoneData.addSms("inbox", "5551230002", "Yo", 1700000200000L);
        PhoneData.addSms("sent", "5551230001", "Back", 1700000300000L);
        PhoneData.addSms("sent", "5551230003", "Out", 1700000400000L);
        activity = Robolectric.setupActivity(SMSListActivity.class);
        PhoneData.runTasks();
    }

    /**
     * Returns the first fragment of the given type in the activity's fragment manager, and fails
     * the test if there is none.
     */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Bodies of the phone's messages in a box, newest first. */
    static List<String> bodies(String box) {
        List<String> bodies = new ArrayList<>();
        // A null sort order leaves the order to the provider.
        android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(android.net.Uri.parse("content://sms/" + box), null, null, null, null);
        while (cursor.moveToNext()) {
            bodies.add(cursor.getString(cursor.getColumnIndex("body")));
        }
        cursor.close();
        return bodies;
    }

    /** Opens a conversation of a page, checks the messages at the positions and makes them private. */
    private FragmentActivity makePrivate(Fragment page, int listId, int conversation, Class<? extends Activity> screen, int... positions) {
        shadowOf((ListView) page.getView().findViewById(listId)).performItemClick(conversation);
        Intent intent = next(activity, screen);
        FragmentActivity messages = (FragmentActivity) Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.sms_recieve_listView);
        for (int position : positions) {
            // Each checkbox is clicked on a newly built row view, as on the call log screen.
            list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox).performClick();
        }
        int shown = list.getAdapter().getCount();
        messages.findViewById(R.id.make_private_button).performClick();
        PhoneData.runInBackground();
        // The conversation still shows every message after only the background step; the change
        // lands after runTasks.
        assertEquals(shown, list.getAdapter().getCount());
        PhoneData.runTasks();
        return messages;
    }

    @Test
    public void receivedMessagesMadePrivateLeaveThePhoneAndTheDialogOpensThePrivateBox() {
        RecieveSMSFragment inbox = page(activity, RecieveSMSFragment.class);
        ListView conversations = (ListView) inbox.getView().findViewById(R.id.sms_recieve_listView);
        // Received messages are grouped by number into 2 conversations. 5551230002 holds the
        // newest message, so Ann's conversation is at position 1 and each item is that
        // conversation's list of SMSBox.
        assertEquals(2, conversations.getAdapter().getCount());
        SMSBox ann = ((ArrayList<SMSBox>) conversations.getAdapter().getItem(1)).get(0);
        assertEquals("Ann", ann.getName_in_phone());

        // Within Ann's conversation "There" (newer) is position 0 and "Hi" is position 1. Checking
        // position 1 moves "Hi", so the phone inbox keeps "Yo" and "There".
        FragmentActivity messages = makePrivate(inbox, R.id.sms_recieve_listView, 1, SMSClassActivity.class, 1);
        assertEquals(Arrays.asList("Yo", "There"), bodies("inbox"));
        assertEquals("Hi", myAppDB.getAllSMSboxsRecieve().get("5551230001").get(0).getMsg());

        DialogFragment success = (DialogFragment) messages.getSupportFragmentManager().findFragmentByTag(PrivateSuccessDialog.class.getName());
        ((AlertDialog) success.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneData.runTasks();
        assertTrue(messages.isFinishing());
        shadowOf(activity).receiveResult(messages.getIntent(), shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        next(activity, PrivateBoxActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sentMessagesMadePrivateAndNothingSelectedGivesItsNotice() {
        SentSMSFragment sent = page(activity, SentSMSFragment.class);
        FragmentActivity none = makePrivate(sent, R.id.sms_sent_listView, 0, SMSSentClassActivity.class);
        assertNotNull(none.getSupportFragmentManager().findFragmentByTag(PleaseSelectMessage.class.getName()));

        // On the sent page "Out" is newest, so Ann's conversation is position 1 and its only
        // message "Back" is position 0.
        FragmentActivity messages = makePrivate(sent, R.id.sms_sent_listView, 1, SMSSentClassActivity.class, 0);
        assertEquals(Arrays.asList("Out"), bodies("sent"));
        assertEquals("Back", myAppDB.getAllSMSboxsSent().get("5551230001").get(0).getMsg());

        // The action bar's user image closes the screen. After its result the sent page reloads
        // and shows one conversation, 5551230003.
        messages.getActionBar().getCustomView().findViewById(R.id.user_image).performClick();
        shadowOf(activity).receiveResult(messages.getIntent(), shadowOf(messages).getResultCode(), shadowOf(messages).getResultIntent());
        assertEquals(1, ((ListView) sent.getView().findViewById(R.id.sms_sent_listView)).getAdapter().getCount());
    }

    @Test
    public void aConversationWithNoMessagesLeftIsDrawnEmpty() {
        HashMap<String, ArrayList<SMSBox>> conversations = new HashMap<>();
        conversations.put("5551230001", new ArrayList<SMSBox>());
        ListView list = (ListView) page(activity, RecieveSMSFragment.class).getView().findViewById(R.id.sms_recieve_listView);
        // The adapter takes the conversations map and the list of keys giving their order. A key
        // whose list is empty is drawn with an empty count text.
        TextView count = (TextView) new SMSHashAdapter(activity, conversations, new ArrayList<>(Arrays.asList("5551230001")))
                .getView(0, null, list).findViewById(R.id.count);
        assertEquals("", count.getText().toString());
    }

    @Test
    public void sentPageReloadsWhatThePhoneHolds() {
        SentSMSFragment sent = page(activity, SentSMSFragment.class);
        ListView list = (ListView) sent.getView().findViewById(R.id.sms_sent_listView);
        // Deletes each sent message by its _id so that the refresh below finds an empty sent box
        // and shows the no-SMS notice.
        android.database.Cursor ids = RuntimeEnvironment.getApplication().getContentResolver()
                .query(android.net.Uri.parse("content://sms/sent"), null, null, null, null);
        while (ids.moveToNext()) {
            RuntimeEnvironment.getApplication().getContentResolver()
                    .delete(android.net.Uri.parse("content://sms/" + ids.getString(ids.getColumnIndex("_id"))), null, null);
        }
        ids.close();
        sent.onRefresh();
        PhoneData.runTasks();
        assertEquals(View.VISIBLE, sent.getView().findViewById(R.id.no_sms_ll).getVisibility());

        PhoneData.addSms("sent", "5551230001", "Back", 1700000300000L);
        // The leading space in " 5551230001" does not start a new conversation. The sent page ends
        // with 5551230003 at position 0 and a 2-message conversation ("Back", "Again") at position
        // 1.
        PhoneData.addSms("sent", " 5551230001", "Again", 1700000000000L);
        PhoneData.addSms("sent", "5551230003", "Out", 1700000400000L);
        sent.onRefresh();
        PhoneData.runInBackground();
        // The refresh clears the list before reloading, so it shows 0 conversations until runTasks
        // delivers the reload.
        assertEquals(0, list.getAdapter().getCount());
        PhoneData.runTasks();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, ((ArrayList<SMSBox>) list.getAdapter().getItem(1)).size());
        assertEquals(View.GONE, sent.getView().findViewById(R.id.no_sms_ll).getVisibility());
    }

    @Test
    public void loadsEndingAfterTheScreenIsLeftFinishQuietly() {
        // The screen is destroyed before its loads run; the test passes only if runTasks then
        // throws nothing.
        ActivityController<SMSListActivity> left = Robolectric.buildActivity(SMSListActivity.class).setup();
        left.destroy();
        PhoneData.runTasks();
    }

    @Test
    public void aConversationScreenOpenedWithoutMessagesAsksForASelection() {
        for (Class<? extends FragmentActivity> screen : Arrays.asList(SMSClassActivity.class, SMSSentClassActivity.class)) {
            // Started without an intent, so the screen has no messages, and make private must
            // still answer with the notice.
            FragmentActivity messages = Robolectric.setupActivity(screen);
            messages.findViewById(R.id.make_private_button).performClick();
            PhoneData.runTasks();
            assertNotNull(messages.getSupportFragmentManager().findFragmentByTag(PleaseSelectMessage.class.getName()));
        }
    }
}
