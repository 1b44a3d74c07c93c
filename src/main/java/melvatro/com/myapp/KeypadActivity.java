/*
 * Gates entry to the app with a four-digit PIN keypad. Each digit button appends its digit to
 * keyList and checks the radio indicator matching the new count. The delete button pops the last
 * digit and unchecks its indicator. The fourth digit triggers an exact comparison against the
 * passcode read from PrimitiveDatabase. On a match the screen hands off to SelectSecurityQuestion
 * (with the passcode, when launched with the for_change_que extra) or to DashBoardActivity, then
 * finishes itself; on a mismatch it clears the entry and shows InValidPinDialogFragment, while the
 * forgot button routes to AnswerSecurityQuestionActivity instead.
 */
package melvatro.com.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import java.util.ArrayList;

import melvatro.com.database.PrimitiveDatabase;
import melvatro.com.dialogfragments.InValidPinDialogFragment;

/**
 * PIN entry screen whose only shared state is keyList plus the four radio indicators; every click
 * handler edits both together so the number of checked indicators matches the number of digits
 * entered.
 */
public class KeypadActivity extends BaseActivity {

    /**
     * Holds this activity so the anonymous click listeners can build intents, because inside those
     * listeners the keyword this refers to the listener object, not the activity.
     */
    private Context context;
    /**
     * Source of the stored passcode; it is queried afresh on every fourth digit, so a passcode
     * changed elsewhere is seen on the next attempt without recreating the screen.
     */
    private PrimitiveDatabase primitiveDatabase;
    /**
     * Progress dots: radio_n is checked exactly when at least n digits have been entered, e.g.
     * after two digits radio_1 and radio_2 are checked and radio_3 and radio_4 are not.
     */
    private RadioButton radio_1,radio_2,radio_3,radio_4;
    /**
     * Ten digit buttons plus delete and forgot; each receives its own listener in onCreate.
     */
    private Button key_0,key_1,key_2,key_3,key_4,key_5,key_6,key_7,key_8,key_9,key_del,key_forogt;
    /**
     * Digits entered so far, in tap order, each stored as a one-character string; the add guard
     * keeps its size between 0 and 4, and a mismatch on the fourth digit empties it.
     */
    private ArrayList<String> keyList= new ArrayList<>();

    /**
     * True when the caller opened this keypad to confirm the PIN before changing the security
     * question; it decides where a correct PIN leads.
     */
    private boolean for_change_que = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups find
        // no views and the listener registrations would fail.
        setContentView(R.layout.key_pad_layout);
        context = this;
        // Created once per onCreate and kept in the field so every digit handler shares the same
        // database object.
        primitiveDatabase = new PrimitiveDatabase(context);

        // Each lookup is cast to Button because findViewById returns a plain View here; the ids
        // must exist in key_pad_layout.
        key_0 = (Button) findViewById(R.id.key_0);
        key_1 = (Button) findViewById(R.id.key_1);
        key_2 = (Button) findViewById(R.id.key_2);
        key_3 = (Button) findViewById(R.id.key_3);
        key_4 = (Button) findViewById(R.id.key_4);
        key_5 = (Button) findViewById(R.id.key_5);
        key_6 = (Button) findViewById(R.id.key_6);
        key_7 = (Button) findViewById(R.id.key_7);
        key_8 = (Button) findViewById(R.id.key_8);
        key_9 = (Button) findViewById(R.id.key_9);
        key_del = (Button) findViewById(R.id.key_del);
        key_forogt = (Button) findViewById(R.id.key_forgot);
        key_0 = (Button) findViewById(R.id.key_0);
        // The four indicators are only ever set programmatically by the handlers below; nothing
        // here registers listeners on them.
        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_3 = (RadioButton) findViewById(R.id.radio_3);
        radio_4 = (RadioButton) findViewById(R.id.radio_4);

        // Read once at creation; when the launching intent has no such extra the default false
        // sends a correct PIN to the dashboard.
        for_change_que = getIntent().getBooleanExtra("for_change_que",false);

        // Forgot button skips PIN entry entirely and leaves whatever digits were typed behind.
        key_forogt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AnswerSecurityQuestionActivity.class);
                // Flags the next screen as reached through the forgot path; the extra key must
                // match whatever name AnswerSecurityQuestionActivity reads.
                intent.putExtra("forogot_password",true);
                startActivity(intent);
                // Finishing removes the keypad from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        });

        // Delete removes only the most recent digit and clears the dot for that position; with an
        // empty list none of the branches match and the tap does nothing.
        key_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is tested from highest to lowest so exactly one branch runs; e.g. with
                // three digits, index 2 is removed and radio_3 unchecked, leaving two digits and
                // two checked dots.
                if(keyList.size()==4)
                {
                    keyList.remove(3);
                    radio_4.setChecked(false);
                }
                else  if(keyList.size()==3)
                {
                    keyList.remove(2);
                    radio_3.setChecked(false);
                }
                else  if(keyList.size()==2)
                {
                    keyList.remove(1);
                    radio_2.setChecked(false);
                }
                else  if(keyList.size()==1)
                {
                    keyList.remove(0);
                    radio_1.setChecked(false);
                }
            }
        });

        // Digit handler for 0; the nine handlers that follow repeat the same steps with their own
        // digit, so a change to the PIN flow has to be made in all ten.
        key_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops a fifth digit from being added; taps past four fall through to
                // the logging branch below.
                if(keyList.size()<4) {
                    // The digit is appended before the size checks, so the branches below see the
                    // count including this tap.
                    keyList.add("0");
                    // Only one dot is checked per tap, the one at the new count; earlier dots are
                    // already checked from previous taps.
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        // The fourth digit completes the PIN, so this branch both fills the last
                        // dot and runs the verification.
                        radio_4.setChecked(true);
                        String key = "";
                        // Concatenates the entries in tap order, e.g. ["4","0","7","2"] becomes
                        // "4072"; each entry is a single digit, so the result is always four
                        // characters.
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // Exact string equality, so a stored passcode of any other length or
                        // containing other characters can never match a keypad entry.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            // A correct PIN branches on how this screen was opened:
                            // question-change mode continues to SelectSecurityQuestion, otherwise
                            // the dashboard.
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                // The verified passcode is forwarded as an extra together with the
                                // mode flag, so SelectSecurityQuestion receives both the PIN and
                                // the instruction to change the question.
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                // Finishing after a correct PIN keeps the keypad off the back
                                // stack; keyList is not cleared here, so until the activity is
                                // gone further taps see a full list.
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                // Same finish as above: after a correct PIN the user cannot
                                // navigate back to the keypad.
                                finish();
                            }
                        }
                        else
                        {
                            // A wrong PIN resets both the digit list and all four dots so the next
                            // tap starts a fresh attempt from the first position.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            // A new dialog instance is shown for every failed attempt, tagged with
                            // its class name in the fragment manager.
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    // Reached only when keyList already holds four digits, which happens only
                    // after a correct PIN and before the finished activity goes away, because a
                    // wrong PIN clears the list.
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }
                    // The regex dot matches every character of the key, so the log shows one
                    // asterisk per digit, e.g. "4072" logs as "****", and the digits themselves
                    // are never written.
                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 1; unlike the other handlers it also logs the masked key after the
        // fourth-digit comparison.
        key_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same four-digit cap as every other digit handler.
                if(keyList.size()<4) {
                    keyList.add("1");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        // Fourth digit: fill the last dot, build the PIN string and compare it
                        // with the stored passcode.
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // The passcode is fetched from the database on each comparison rather than
                        // cached in a field.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                // Forwards the verified PIN so the security-question screen can
                                // work with it.
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // Wrong PIN: empty the list and clear every dot before showing the
                            // error dialog.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }

                        // Runs on both outcomes. key is a local string built before
                        // keyList.clear(), so even after a mismatch it still holds the four
                        // entered digits and logs as four asterisks. On the success path it runs
                        // after finish(), which only schedules the activity to close and does not
                        // end this method.
                        logE("Key Entered is "+key.replaceAll(".", "*"));
                    }
                }
                else
                {
                    // Rebuilds the string from the full four-entry list only so it can be logged
                    // in masked form.
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 2, following the same append, dot, verify and route steps as the
        // handler for 0.
        key_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {
                    // Appends before checking the size, so a first tap leaves size 1 and checks
                    // radio_1.
                    keyList.add("2");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // Same exact-match test against the stored passcode as the other digit
                        // handlers.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                // Closes the keypad once question-change mode has been handed off.
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // Failed attempt: the dots are cleared explicitly because emptying
                            // keyList does not touch the views.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 3, identical in flow to the handler for 0 apart from the digit
        // appended.
        key_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {
                    keyList.add("3");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        // Concatenation in tap order yields a four-character string such as "1233"
                        // for taps 1, 2, 3, 3.
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                // Finishing after starting the next activity prevents a return to
                                // the keypad with the PIN still entered.
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // On a wrong PIN the entry is wiped so the user retypes all four
                            // digits.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 4, same sequence as the others.
        key_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {
                    keyList.add("4");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // The stored passcode must equal the four typed digits exactly for either
                        // success route to run.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // Reset on failure mirrors the state at launch: empty list, no dots
                            // checked.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 5, same sequence as the others.
        key_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {
                    keyList.add("5");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // Comparison against the stored passcode, repeated here because each
                        // handler holds its own copy of the check.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // Wrong PIN clears the list before the dialog opens, so any further
                            // tap behind the dialog starts a new entry.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 6, same sequence as the others.
        key_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {
                    keyList.add("6");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // Exact string match; success leads to the question screen or the
                        // dashboard depending on for_change_que.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // Failed attempt resets list and indicators together to keep them in
                            // step.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 7, same sequence as the others.
        key_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {
                    keyList.add("7");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // The database read happens only on the fourth digit, never for partial
                        // entries.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // After a mismatch no digits remain, so the delete button has nothing
                            // to remove until a new digit is typed.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 8, same sequence as the others.
        key_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {
                    keyList.add("8");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // Verification uses the full four-digit string built just above.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // Reset on mismatch mirrors the handlers for the other digits.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });

        // Digit handler for 9, the last of the ten; it repeats the same append, dot, verify and
        // route steps.
        key_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(keyList.size()<4) {

                    keyList.add("9");
                    if(keyList.size()==1)
                    {
                        radio_1.setChecked(true);
                    }
                    else if(keyList.size()==2)
                    {
                        radio_2.setChecked(true);
                    }
                    else if(keyList.size()==3)
                    {
                        radio_3.setChecked(true);
                    }
                    else if(keyList.size()==4)
                    {
                        radio_4.setChecked(true);
                        String key = "";
                        for(int i=0;i<keyList.size();i++)
                        {
                            key = key.trim()+keyList.get(i);
                        }
                        // Compares the four typed digits with the stored passcode exactly as the
                        // other handlers do.
                        if(primitiveDatabase.getPasscode().equals(key))
                        {
                            if(for_change_que) {
                                Intent intent = new Intent(context, SelectSecurityQuestion.class);
                                intent.putExtra("passcode",key);
                                intent.putExtra("for_change_que",true);
                                startActivity(intent);
                                finish();
                            }
                            else {
                                Intent intent = new Intent(context, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        else
                        {
                            // Wrong PIN: list emptied and all dots cleared before the error
                            // dialog, matching the other handlers.
                            keyList.clear();
                            radio_1.setChecked(false);
                            radio_2.setChecked(false);
                            radio_3.setChecked(false);
                            radio_4.setChecked(false);
                            InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
                            inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
                        }
                    }
                }
                else
                {
                    String key = "";
                    for(int i=0;i<keyList.size();i++)
                    {
                        key = key.trim()+keyList.get(i);
                    }

                    // Masked log for taps beyond the fourth digit, printing one asterisk per
                    // stored digit.
                    logE("Key Entered is "+key.replaceAll(".", "*"));
                }
            }
        });
    }
}
