/*
 * Lets the user choose a security question from the R.array.question_array strings in a spinner
 * and type an answer. The passcode from the intent, the chosen question and the trimmed answer are
 * written to PrimitiveDatabase. The "for_change_que" extra picks the mode. In change mode, the
 * screen saves, shows a toast and closes. In setup mode, it also marks the user as logged in and
 * opens DashBoardActivity. An empty answer saves nothing and puts an error on the field.
 */
package melvatro.com.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import melvatro.com.database.PrimitiveDatabase;

public class SelectSecurityQuestion extends FragmentActivity {
    private Context context;
    private Spinner spinner;
    private PrimitiveDatabase primitiveDatabase;
    private Button save_answer_button;
    private String[] auestionLIst;
    private EditText answer_et;
    private boolean for_change_que = false;
    private String passcode = null;
    private Button reset_passcode_button;
    private LinearLayout rate_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        primitiveDatabase = new PrimitiveDatabase(context);
        setContentView(R.layout.select_question_laout);
        reset_passcode_button = (Button) findViewById(R.id.reset_passcode_button);
        spinner = (Spinner) findViewById(R.id.spinner);
        save_answer_button = (Button) findViewById(R.id.save_answer_button);
        answer_et = (EditText) findViewById(R.id.answer_et);
        auestionLIst = context.getResources().getStringArray(R.array.question_array);
        setSpinner(spinner, auestionLIst);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that value is what both
        // branches pass to setPascode.
        passcode = intent.getStringExtra("passcode");
        for_change_que = intent.getBooleanExtra("for_change_que", false);

        save_answer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only answer count as empty, so "  " becomes "" and
                // raises the error.
                String answer = answer_et.getText().toString().trim();
                if (answer.length() > 0) {
                    if (for_change_que) {
                        primitiveDatabase.setPascode(passcode);
                        primitiveDatabase.setQuestion((String) spinner.getSelectedItem());
                        primitiveDatabase.setAnswer(answer);
                        Toast.makeText(context, "Security Questions Updated.", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        primitiveDatabase.setPascode(passcode);
                        primitiveDatabase.setQuestion((String) spinner.getSelectedItem());
                        primitiveDatabase.setAnswer(answer);
                        // Only the setup branch sets the login flag. SplashActivity reads that
                        // flag to choose between the keypad and password setup.
                        primitiveDatabase.setUserLogin(true);
                        Intent intentX = new Intent(context, DashBoardActivity.class);
                        startActivity(intentX);
                        finish();
                    }
                } else {
                    answer_et.setError("Please Enter Answer");
                    answer_et.requestFocus();
                }
            }
        });

        answer_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The error is cleared as soon as the text starts to change, so it shows only
                // until the next edit.
                answer_et.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white1));
                ((TextView) parent.getChildAt(0)).setSingleLine(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * No separate drop-down resource is set, so the closed spinner and its drop-down rows both use
     * the platform's simple_spinner_dropdown_item layout.
     */
    private void setSpinner(Spinner spin, String[] args) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, args);
        spin.setAdapter(adapter);
    }

}
