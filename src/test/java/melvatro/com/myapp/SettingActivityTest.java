/*
 * Robolectric tests for the settings screen. They follow each settings action through the screens
 * it opens, taking each started intent with next and building the following activity from it. Each
 * test ends by reading the stored preferences. storeLogin seeds passcode 1234 with a question and
 * answer where a flow needs them.
 */
package melvatro.com.myapp;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static melvatro.com.myapp.PasscodeTest.next;
import static melvatro.com.myapp.PasscodeTest.prefs;
import static melvatro.com.myapp.PasscodeTest.storeLogin;
import static melvatro.com.myapp.PasscodeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void changePasscodeGoesThroughTheQuestion() {
        // The answer "Rex" must match the stored one for the question screen to open the
        // change-passcode keypad.
        storeLogin("1234", "Pet?", "Rex");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.change_passcode_button).performClick();
        Intent intent = next(settings, AnswerSecurityQuestionActivity.class);

        AnswerSecurityQuestionActivity answer = Robolectric.buildActivity(AnswerSecurityQuestionActivity.class, intent).setup().get();
        ((EditText) answer.findViewById(R.id.answer_et)).setText("Rex");
        answer.findViewById(R.id.answer_button).performClick();
        intent = next(answer, ChangePassocodeActivity.class);

        ChangePassocodeActivity change = Robolectric.buildActivity(ChangePassocodeActivity.class, intent).setup().get();
        // The new passcode is typed twice, once to enter and once to confirm. Only then is it
        // stored and the keypad screen finishes.
        type(change, "4321");
        type(change, "4321");
        assertEquals("4321", prefs().getPasscode());
        assertTrue(change.isFinishing());
    }

    @Test
    public void changeQuestionGoesThroughTheKeypadAndCloses() {
        storeLogin("1234", "Pet?", "Rex");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.change_question_button).performClick();
        Intent intent = next(settings, KeypadActivity.class);

        KeypadActivity keypad = Robolectric.buildActivity(KeypadActivity.class, intent).setup().get();
        // Changing the question first needs the current passcode 1234 on the keypad.
        type(keypad, "1234");
        intent = next(keypad, SelectSecurityQuestion.class);

        SelectSecurityQuestion question = Robolectric.buildActivity(SelectSecurityQuestion.class, intent).setup().get();
        ((Spinner) question.findViewById(R.id.spinner)).setSelection(2);
        ((EditText) question.findViewById(R.id.answer_et)).setText("Blue");
        question.findViewById(R.id.save_answer_button).performClick();
        // Saving finishes the question screen without starting another, and shows the update
        // toast.
        assertTrue(question.isFinishing());
        assertEquals(null, shadowOf(question).getNextStartedActivity());
        assertEquals("Security Questions Updated.", ShadowToast.getTextOfLatestToast());
        // The stored question is the text of entry 2 in question_array, not its index, and the
        // passcode stays 1234.
        assertEquals(question.getResources().getStringArray(R.array.question_array)[2], prefs().getQUESTION());
        assertEquals("Blue", prefs().getANSWER());
        assertEquals("1234", prefs().getPasscode());
    }

    @Test
    public void hideAllCallLogsSwitchIsKept() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        Switch hideAll = (Switch) settings.findViewById(R.id.hide_all_log_switch);
        assertFalse(hideAll.isChecked());
        hideAll.performClick();
        assertTrue(prefs().getHIDE_ALL_LOG());

        // A newly built screen shows the switch checked, so its state is read back from the stored
        // preference.
        settings = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(((Switch) settings.findViewById(R.id.hide_all_log_switch)).isChecked());
    }
}
