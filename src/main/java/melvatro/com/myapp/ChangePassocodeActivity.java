/*
 * Runs a two-stage, four-digit passcode change on a keypad screen: the first four digits become
 * the candidate, and the next four must match it. Each digit button appends to the shared keyList
 * and checks the dot whose position equals the new list size, so the list and the four radio
 * buttons move together. The delete button undoes the newest step, and the reset button returns to
 * the first stage. The flag first decides, when a fourth digit arrives, whether to store the
 * digits or compare them. A match passes the string to PrimitiveDatabase.setPascode and closes the
 * activity; a mismatch clears the entry, keeps the candidate and shows InValidPinDialogFragment.
 */
package melvatro.com.myapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import melvatro.com.database.PrimitiveDatabase;
import melvatro.com.dialogfragments.InValidPinDialogFragment;

/**
 * Screen for choosing a new passcode. All its state lives in the fields below and is changed from
 * onCreate, the click handlers and passcodeMismatch; one delayed Runnable only reads it.
 */
public class ChangePassocodeActivity extends BaseActivity {
    /**
     * Ten digit buttons plus delete and reset. key_forogt is bound to R.id.key_forgot and, when
     * pressed, restarts the passcode choice rather than checking anything.
     */
    private Button key_0, key_1, key_2, key_3, key_4, key_5, key_6, key_7, key_8, key_9, key_del, key_forogt;
    /**
     * Progress dots: the handlers check radio_n when the nth digit of the current stage is entered
     * and uncheck it when that digit is deleted or the entry is cleared.
     */
    private RadioButton radio_1, radio_2, radio_3, radio_4;
    /**
     * Set to this activity in onCreate and used for the Toast and for the database helper.
     */
    private Context context;
    /**
     * Digits entered in the current stage, one single-character string each, never more than four
     * because every digit handler tests the size before adding. Its size picks which dot to
     * change, so the list and the dots must be updated together.
     */
    private ArrayList<String> keyList = new ArrayList<String>();
    private TextView password_type_tv;
    /**
     * passowrdString holds the four digits from the first stage and is what the confirmation
     * digits are compared to. It is overwritten each time a first stage completes.
     */
    private String passowrdString = null, passwordConfirmString = null;
    /**
     * false while the first passcode is being chosen and true while it is being confirmed. The
     * fourth digit of the first stage sets it, and only the reset key clears it again.
     */
    private boolean first = false;
    /**
     * Created once in onCreate with this activity as context; it receives the confirmed passcode.
     */
    private PrimitiveDatabase primitiveDatabase;

    /**
     * Inflates the keypad layout, looks up every view and wires all twelve buttons. Nothing is
     * entered until a key is pressed, so keyList starts empty, first starts false and no dot is
     * checked by this code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_passocode_layout);
        context = this;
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
        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_3 = (RadioButton) findViewById(R.id.radio_3);
        radio_4 = (RadioButton) findViewById(R.id.radio_4);
        password_type_tv = (TextView) findViewById(R.id.password_type_tv);
        // Built before any listener is attached, so every confirmation branch finds it already
        // set.
        primitiveDatabase = new PrimitiveDatabase(context);
        // Removes only the newest digit and unchecks its dot. The chain of size checks picks index
        // size minus one: with ["7","3","1"] it removes index 2 and unchecks radio_3. On an empty
        // list no branch matches and nothing changes. It never touches first, so deleting during
        // confirmation cannot bring back the first stage.
        key_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyList.size() == 4) {
                    keyList.remove(3);
                    radio_4.setChecked(false);
                } else if (keyList.size() == 3) {
                    keyList.remove(2);
                    radio_3.setChecked(false);
                } else if (keyList.size() == 2) {
                    keyList.remove(1);
                    radio_2.setChecked(false);
                } else if (keyList.size() == 1) {
                    keyList.remove(0);
                    radio_1.setChecked(false);
                }

            }
        });
        // Returns to the first stage. The prompt asks for a new passcode, entered digits and dots
        // are dropped, and first goes false, so the next fourth digit overwrites passowrdString
        // instead of being compared with it.
        key_forogt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password_type_tv.setText("Please Choose Passcode");
                keyList.clear();
                first = false;
                radio_1.setChecked(false);
                radio_2.setChecked(false);
                radio_3.setChecked(false);
                radio_4.setChecked(false);
            }
        });
        // Every digit key repeats this same logic with only the appended character changed, so any
        // change to the flow has to be made in all ten handlers to keep the keys in step.
        key_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size test caps the list at four. A press that finds four digits already held
                // falls to the else branch below.
                if (keyList.size() < 4) {
                    keyList.add("0");
                    // The new size names the dot to light: adding a digit to ["5","2"] gives size
                    // 3, so radio_3 is checked and the others keep their state.
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        // Joins the four entries in order, for example ["1","0","9","0"] becomes
                        // "1090". trim() never alters these digit strings, so the result always
                        // has four characters.
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        // logE is overridden below with an empty body, so this call produces no
                        // output from this class.
                        logE("Key Entered is " + key);
                        // First stage: the four digits become the candidate, and the list is
                        // emptied so that the same list can collect the confirmation.
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            keyList.clear();
                            // A Handler built without arguments uses the looper of the calling
                            // thread, here the main thread running this click, so the Runnable
                            // never runs at the same time as a key handler.
                            Handler handler = new Handler();
                            // The indicators are reset only after 200 ms, so the fourth indicator
                            // stays lit for that time. The list is already empty at this point, and
                            // only indicators of digits not entered again by then clear.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    // Each dot is recomputed from the list size at run time and
                                    // set on its own, so the order of these four calls does not
                                    // change the outcome.
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    // The reset key is shown from here, once a candidate has been
                                    // stored.
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            // Repeats the join above on the same list, so keyX always equals key.
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            // passowrdString is never null here, because it is assigned in the
                            // same branch that sets first to true.
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                // The list is not cleared on success, so it stays at four entries
                                // until the activity is gone.
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                // A mismatch leaves first true, so the next four digits are
                                // checked against the same candidate.
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    // Reached only when four digits are already held. After a mismatch or a first
                    // stage the list is emptied, so this happens only after a matching
                    // confirmation, before the activity closes. The press adds nothing and only
                    // makes the empty log call.
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "1"; otherwise it follows the 0 key's two-stage flow.
        key_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("1");
                    // Pressing 1 on an empty list gives size 1 and checks radio_1 only.
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        if (!first) {
                            passowrdString = key;
                            // Only this digit handler sets the prompt at once as well as in the
                            // delayed Runnable, so the text changes immediately after a first
                            // passcode that ends in 1.
                            password_type_tv.setText("Renter Passcode");
                            first = true;
                            // Emptying the list here means a digit pressed within the next 200 ms
                            // already counts as the first confirmation digit.
                            keyList.clear();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            // Candidate "4821" and confirmation "4821" succeed; "4812" fails
                            // because the string comparison checks digit order as well.
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "2"; otherwise it matches the 0 key handler.
        key_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once first is true, the size reached here counts confirmation digits, not
                // candidate digits.
                if (keyList.size() < 4) {
                    keyList.add("2");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            // Cleared only after key was built, so the stored candidate keeps all
                            // four digits.
                            keyList.clear();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                // The Toast and the database call both happen before this close
                                // request.
                                ChangePassocodeActivity.this.finish();
                            } else {
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    // Only a press after a matching confirmation, with the list still full, lands
                    // here.
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "3"; it follows the same two-stage flow as the other digit keys.
        key_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("3");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            keyList.clear();
                            Handler handler = new Handler();
                            // The delay of 200 is in milliseconds, the unit that postDelayed uses.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            // Only an exact four-character match saves; any other confirmation
                            // goes to passcodeMismatch.
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "4"; it follows the same two-stage flow as the other digit keys.
        key_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("4");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        // This test on first is the only point that chooses between storing the
                        // digits and comparing them.
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            keyList.clear();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                // Only a matching confirmation reaches this call, so the value
                                // passed always has four digits.
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "5"; it follows the same two-stage flow as the other digit keys.
        key_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("5");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        // radio_4 is checked before the stage logic runs, so all four dots show as
                        // the fourth digit lands, whether or not the entry is then cleared.
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            keyList.clear();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                // The mismatch helper empties the list and the dots, so typing
                                // resumes at the first confirmation dot.
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "6"; it follows the same two-stage flow as the other digit keys.
        key_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("6");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        // With first false, for example ["6","6","0","1"], the candidate becomes
                        // "6601" and the prompt switches after the delay.
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            keyList.clear();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            // With candidate "6601", a confirmation of "6601" saves and closes;
                            // "6610" shows the invalid dialog.
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "7"; it follows the same two-stage flow as the other digit keys.
        key_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("7");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        // Until the reset key is pressed, each completed first stage happens only
                        // once, because first stays true after it.
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            keyList.clear();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                // The stored candidate is kept on mismatch; only the reset key
                                // lets the user choose a different one.
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "8"; it follows the same two-stage flow as the other digit keys.
        key_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("8");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        // The first four digits, in whatever mix of keys they were pressed, reach
                        // this branch through the handler of the last key pressed.
                        if (!first) {
                            passowrdString = key;
                            first = true;
                            keyList.clear();

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
        // Appends "9"; it follows the same two-stage flow as the other digit keys.
        key_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyList.size() < 4) {
                    keyList.add("9");
                    if (keyList.size() == 1) {
                        radio_1.setChecked(true);
                    } else if (keyList.size() == 2) {
                        radio_2.setChecked(true);
                    } else if (keyList.size() == 3) {
                        radio_3.setChecked(true);
                    } else if (keyList.size() == 4) {
                        radio_4.setChecked(true);
                        String key = "";
                        for (int i = 0; i < keyList.size(); i++) {
                            key = key.trim() + keyList.get(i);
                        }
                        logE("Key Entered is " + key);
                        if (!first) {
                            // Here the list is cleared before the candidate is stored, but key was
                            // already built from it, so the stored value matches what the other
                            // handlers store.
                            keyList.clear();
                            passowrdString = key;
                            first = true;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    password_type_tv.setText("Renter Passcode");
                                    radio_1.setChecked(keyList.size() > 0);
                                    radio_3.setChecked(keyList.size() > 2);
                                    radio_2.setChecked(keyList.size() > 1);
                                    radio_4.setChecked(keyList.size() > 3);
                                    key_forogt.setVisibility(View.VISIBLE);

                                }
                            }, 200);
                        } else if (first) {
                            String keyX = "";
                            for (int i = 0; i < keyList.size(); i++) {
                                keyX = keyX.trim() + keyList.get(i);
                            }
                            if (keyX.equals(passowrdString)) {
                                Toast.makeText(context, "Passcode Reset Successfully.", Toast.LENGTH_LONG).show();
                                primitiveDatabase.setPascode(keyX);
                                ChangePassocodeActivity.this.finish();
                            } else {
                                // The confirmation failed; the stage and candidate stay as they
                                // are.
                                passcodeMismatch();
                            }
                        }
                    }
                } else {
                    String key = "";
                    for (int i = 0; i < keyList.size(); i++) {
                        key = key.trim() + keyList.get(i);
                    }
                    logE("Key Entered is " + key);
                }
            }
        });
    }

    /**
     * Empty override, so logD calls made from this class produce no output.
     */
    @Override
    public void logD(String msg) {

    }

    /**
     * Empty override, so every "Key Entered" call in the digit handlers produces nothing from this
     * class.
     */
    @Override
    public void logE(String msg) {

    }


    /**
     * A confirmation that differs from the first passcode is cleared with its dots, and the dialog
     * asks for it again.
     */
    private void passcodeMismatch() {
        // Emptying the list makes the next digit reach size 1 and light radio_1 again.
        keyList.clear();
        radio_1.setChecked(false);
        radio_2.setChecked(false);
        radio_3.setChecked(false);
        radio_4.setChecked(false);
        // A new dialog is created for each mismatch and shown with its class name as the fragment
        // tag.
        InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
        inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
    }
}


// vim: tabstop=8 expandtab shiftwidth=4 softtabstop=4
