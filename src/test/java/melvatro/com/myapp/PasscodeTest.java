/*
 * Drives the passcode screens through their views. The splash chooses between first-run setup and
 * the unlock keypad. Setup stores a confirmed passcode, a question and an answer in
 * PrimitiveDatabase, the keypad unlocks or warns, and the forgot path resets the passcode after a
 * right answer. The static helpers idle, type, next and prefs are shared with the other screen
 * tests, and storeLogin sets the login state the keypad tests start from.
 */
package melvatro.com.myapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import melvatro.com.database.PrimitiveDatabase;
import melvatro.com.dialogfragments.InValidPinDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    /**
     * Indexed by digit value, so KEYS[3] is the view of key 3.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    /**
     * Moves the main looper's clock forward, running anything posted with a delay up to that time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses the digit keys of a keypad screen, letting each press's delayed work run. */
    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '7' into 7. A non-digit character falls outside the array and
            // throws.
            activity.findViewById(KEYS[digit - '0']).performClick();
            idle(300);
        }
    }

    /** The screen the activity started last, checked by class, to be run next. */
    static Intent next(Activity activity, Class<? extends Activity> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call sees
        // the activity started after it, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static PrimitiveDatabase prefs() {
        // A new instance is made per call, and the asserts rely on stored values being visible
        // across instances.
        return new PrimitiveDatabase(RuntimeEnvironment.getApplication());
    }

    static void storeLogin(String passcode, String question, String answer) {
        prefs().setPascode(passcode);
        prefs().setQuestion(question);
        prefs().setAnswer(answer);
        prefs().setUserLogin(true);
    }

    @Test
    public void splashOpensSetupOnFirstRunAndKeypadOnceLoggedIn() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // 3000 ms lets the splash's delayed start fire.
        idle(3000);
        next(splash, SelectPasswordActivity.class);
        assertTrue(splash.isFinishing());

        prefs().setUserLogin(true);
        splash = Robolectric.setupActivity(SplashActivity.class);
        idle(3000);
        next(splash, KeypadActivity.class);
    }

    @Test
    public void firstRunSetupStoresPasscodeQuestionAndAnswer() {
        SelectPasswordActivity select = Robolectric.setupActivity(SelectPasswordActivity.class);
        type(select, "1234");
        // The second entry differs from the first, so the invalid-PIN dialog appears and the entry
        // dots are cleared.
        type(select, "1243");
        assertNotNull(select.getSupportFragmentManager().findFragmentByTag(InValidPinDialogFragment.class.getName()));
        assertFalse(((RadioButton) select.findViewById(R.id.radio_1)).isChecked());
        // One more 1234 is enough to move on, so the first entry survives the mismatch.
        type(select, "1234");
        Intent intent = next(select, SelectSecurityQuestion.class);
        assertEquals("1234", intent.getStringExtra("passcode"));

        SelectSecurityQuestion question = Robolectric.buildActivity(SelectSecurityQuestion.class, intent).setup().get();
        EditText answer = (EditText) question.findViewById(R.id.answer_et);
        // Saving with an empty answer only sets an error, and login stays off.
        question.findViewById(R.id.save_answer_button).performClick();
        assertEquals("Please Enter Answer", answer.getError());
        assertFalse(prefs().isUserLogin());

        ((Spinner) question.findViewById(R.id.spinner)).setSelection(1);
        // The padded answer is stored without its spaces. The stored question is entry 1 of
        // question_array, which is the spinner's selection.
        answer.setText(" Rex ");
        question.findViewById(R.id.save_answer_button).performClick();
        next(question, DashBoardActivity.class);
        assertEquals("1234", prefs().getPasscode());
        assertEquals("Rex", prefs().getANSWER());
        assertEquals(question.getResources().getStringArray(R.array.question_array)[1], prefs().getQUESTION());
        assertTrue(prefs().isUserLogin());
    }

    @Test
    public void unlockOpensDashboardOnRightPinAndWarnsOnWrongPin() {
        storeLogin("1234", "Pet?", "Rex");
        KeypadActivity keypad = Robolectric.setupActivity(KeypadActivity.class);
        // A wrong PIN shows the dialog, clears all four dots and starts nothing.
        type(keypad, "1243");
        assertNotNull(keypad.getSupportFragmentManager().findFragmentByTag(InValidPinDialogFragment.class.getName()));
        for (int radio : new int[]{R.id.radio_1, R.id.radio_2, R.id.radio_3, R.id.radio_4}) {
            assertFalse(((RadioButton) keypad.findViewById(radio)).isChecked());
        }
        assertEquals(null, shadowOf(keypad).getNextStartedActivity());

        type(keypad, "1234");
        next(keypad, DashBoardActivity.class);
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void forgotPasscodeAsksTheQuestionThenStoresTheNewPasscode() {
        storeLogin("1234", "Pet?", "Rex");
        KeypadActivity keypad = Robolectric.setupActivity(KeypadActivity.class);
        keypad.findViewById(R.id.key_forgot).performClick();
        Intent intent = next(keypad, AnswerSecurityQuestionActivity.class);

        AnswerSecurityQuestionActivity answer = Robolectric.buildActivity(AnswerSecurityQuestionActivity.class, intent).setup().get();
        EditText answer_et = (EditText) answer.findViewById(R.id.answer_et);
        // A wrong answer sets an error and starts nothing. The right one leads to
        // SelectPasswordActivity, where the new passcode is entered twice.
        answer_et.setText("Max");
        answer.findViewById(R.id.answer_button).performClick();
        assertEquals("Wrong Answer", answer_et.getError());
        assertEquals(null, shadowOf(answer).getNextStartedActivity());

        answer_et.setText("Rex");
        answer.findViewById(R.id.answer_button).performClick();
        intent = next(answer, SelectPasswordActivity.class);

        FragmentActivity select = Robolectric.buildActivity(SelectPasswordActivity.class, intent).setup().get();
        type(select, "5678");
        type(select, "5678");
        next(select, DashBoardActivity.class);
        assertEquals("5678", prefs().getPasscode());
    }
}
