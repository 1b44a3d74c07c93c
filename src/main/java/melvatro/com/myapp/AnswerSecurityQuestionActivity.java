/*
 * Shows the security question kept in PrimitiveDatabase, compares the typed answer with the stored
 * one and, on a match, opens the next screen and closes itself. The "forogot_password" extra, read
 * once in onCreate, picks that screen: SelectPasswordActivity, with the flag passed on, when it is
 * true, and ChangePassocodeActivity otherwise. An empty or wrong answer puts an error on the
 * field, and the next edit clears it again.
 */
package melvatro.com.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import melvatro.com.database.PrimitiveDatabase;

public class AnswerSecurityQuestionActivity extends BaseActivity {
    private Button answer_button,cancel_button;
    private EditText answer_et;
    private Context context;
    /**
     * Stays false when the launching Intent carries no "forogot_password" extra, which sends a
     * correct answer to ChangePassocodeActivity.
     */
    private boolean forogot_password = false;
    private PrimitiveDatabase primitiveDatabase;
    private TextView question_text_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ans_security_question_layout);
        answer_button = (Button) findViewById(R.id.answer_button);
        cancel_button = (Button) findViewById(R.id.cancel_button);
        answer_et = (EditText) findViewById(R.id.answer_et);
        question_text_view = (TextView) findViewById(R.id.question_text_view);
        context = AnswerSecurityQuestionActivity.this;
        primitiveDatabase = new PrimitiveDatabase(context);
        question_text_view.setText(primitiveDatabase.getQUESTION());
        forogot_password = getIntent().getBooleanExtra("forogot_password",false);
        answer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets "  blue " match a stored "blue", and input made only of spaces
                // counts as empty. The match is exact and case-sensitive, so "Blue" fails. A null
                // stored answer also fails, because equals(null) is false.
                String answer = answer_et.getText().toString().trim();
                if(answer.length()>0){
                    String ans = primitiveDatabase.getANSWER();
                    if(answer.equals(ans)){
                        if(forogot_password){
                            Intent intent = new Intent(context,SelectPasswordActivity.class);
                            intent.putExtra("forogot_password",true);
                            startActivity(intent);
                            // Finishing here removes the question screen, so pressing Back on the
                            // next screen does not return to it.
                            finish();
                        }else {
                            Intent intent = new Intent(context, ChangePassocodeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        answer_et.setError("Wrong Answer");
                        answer_et.requestFocus();
                    }
                }else{
                    answer_et.setError("Enter Answer");
                    answer_et.requestFocus();
                }
            }
        });
        answer_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change, so the error icon goes away as soon as the user edits
                // the answer.
                answer_et.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without checking the answer and without opening another
                // screen.
                finish();
            }
        });
    }
}
