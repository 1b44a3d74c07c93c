/*
 * Runs a four-digit passcode setup screen. Digits tapped on an on-screen keypad collect in
 * keyList, four radio buttons act as filled dots, and the fourth digit completes an entry. The
 * first complete entry is kept and the screen switches to a confirmation round. A matching second
 * entry is then either stored before the dashboard opens, when the launching intent set the
 * forogot_password extra, or handed on to the security-question screen; a mismatch clears the
 * confirmation and shows an invalid-pin dialog. Each digit listener repeats the same steps with
 * only its digit changing, and all share keyList, first and passowrdString.
 */
package melvatro.com.myapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import melvatro.com.database.PrimitiveDatabase;
import melvatro.com.dialogfragments.InValidPinDialogFragment;

/**
 * Extends FragmentActivity so that getSupportFragmentManager is available for showing the mismatch
 * dialog.
 */
public class SelectPasswordActivity extends FragmentActivity{
	// Logging is disabled.
	public  void logD(String msg){
		}
	/**
	 * The digit listeners pass each completed key string here; with an empty body the entered
	 * digits go nowhere from this call.
	 */
	public  void logE(String msg){
	}
	/**
	 * One button per digit; each gets a listener in onCreate that appends its own digit to
	 * keyList.
	 */
	private Button key_0;
	private Button key_1;
	private Button key_2;
	private Button key_3;
	private Button key_4;
	private Button key_5;
	private Button key_6;
	private Button key_7;
	private Button key_8;
	private Button key_9;
	/**
	 * key_del removes the most recent digit, and key_forogt restarts the choice from the first
	 * entry.
	 */
	private Button key_del;
	private Button key_forogt;

	/**
	 * Prompt text, switched to the re-entry prompt once the first passcode is complete, and back
	 * to the choose prompt by key_forogt.
	 */
	private TextView password_type_tv;
	/**
	 * Written to only in the forgot-password path; the other path passes the confirmed passcode to
	 * the next screen instead.
	 */
	private PrimitiveDatabase primitiveDatabase;
	/**
	 * Read once in onCreate from the launching intent, false when the extra is absent; it decides
	 * where a confirmed passcode goes.
	 */
	private boolean forogot_password = false;

	private Context context;
	/**
	 * Dots for the entry in progress: radio_n is checked as the nth digit is added and unchecked
	 * by delete, reset or mismatch. After a first entry, the dots are cleared only when the
	 * delayed task runs.
	 */
	private RadioButton radio_1,radio_2,radio_3,radio_4;

	/**
	 * Digits of the entry in progress in tap order, one single-character string each; digits are
	 * appended only while it holds fewer than four, so it never exceeds four.
	 */
	private ArrayList<String> keyList =new ArrayList<String>();
	/**
	 * The first complete four-digit entry, null until one is made. Mismatches leave it unchanged;
	 * only the next first entry, after key_forogt resets the round, overwrites it.
	 */
	private String passowrdString =null;
	private String passwordConfirmString =null;

	/**
	 * False while the first passcode is being chosen and true during confirmation; only key_forogt
	 * sets it back to false.
	 */
	private boolean first = false;



	/**
	 * Binds the views, reads the extra, opens PrimitiveDatabase and registers every listener;
	 * after this, all passcode state changes happen inside those listeners.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_passocde_layout);
		context = SelectPasswordActivity.this;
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
		key_forogt= (Button) findViewById(R.id.key_forgot);
		key_0 = (Button) findViewById(R.id.key_0);

		radio_1 = (RadioButton) findViewById(R.id.radio_1);
		radio_2 = (RadioButton) findViewById(R.id.radio_2);
		radio_3 = (RadioButton) findViewById(R.id.radio_3);
		radio_4 = (RadioButton) findViewById(R.id.radio_4);
		
		password_type_tv = (TextView) findViewById(R.id.password_type_tv);
		
		// With true, a confirmed passcode is saved through PrimitiveDatabase and the dashboard
		// opens; with false or no extra, it goes to the security-question screen.
		forogot_password = getIntent().getBooleanExtra("forogot_password", false);
		
		primitiveDatabase = new PrimitiveDatabase(context);
		// Delete handler: removes the last digit and unchecks its dot, picking the branch by the
		// current size. With keyList empty, no branch matches and nothing changes. Example: after
		// taps 7 and 3 the size is 2, so index 1 goes and radio_2 is unchecked, leaving 7 with
		// radio_1 checked.
		key_del.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if(keyList.size()==4){
					keyList.remove(3);
					radio_4.setChecked(false);
				}else if(keyList.size()==3){
					keyList.remove(2);
					radio_3.setChecked(false);
				}else if(keyList.size()==2){
					keyList.remove(1);
					radio_2.setChecked(false);
				}else if(keyList.size()==1){
					keyList.remove(0);
					radio_1.setChecked(false);
				}
				}
		});	
		
		
		// Reset handler: drops the digits in progress and sets first to false, so the next four
		// digits form a new first passcode. passowrdString keeps its old value until that new
		// entry overwrites it.
		key_forogt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				password_type_tv.setText("Please Choose Passcode");
				keyList.clear();
				first  = false;
				radio_1.setChecked(false);
				radio_2.setChecked(false);
				radio_3.setChecked(false);
				radio_4.setChecked(false);

				
			}
		});	
		
		
		// Every digit listener follows these steps: append if fewer than four digits are held,
		// check the dot for the new size, and on the fourth digit either keep the entry as the
		// first passcode or compare it as the confirmation.
		key_0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// keyList stays at four only after a matching confirmation, until finish closes
				// the screen; taps in that window reach the else branch.
				if(keyList.size()<4){
					keyList.add("0");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						// Joins the digits in tap order; for example, taps 1, 9, 4, 0 give "1940".
						// trim removes nothing from a string of digits.
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						// First round: the entry becomes the first passcode, and keyList is
						// emptied at once so that the confirmation starts from zero digits.
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							// The 200 ms wait leaves the fourth dot visibly filled before the dots
							// of digits not entered again by then are cleared for re-entry.
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							// Plain string equality of the four digits. On a match keyList is left
							// at four, because the screen finishes.
							if(keyX.equals(passowrdString)){
								// The forgot-password path stores the passcode before the
								// dashboard opens. The toast is shown after startActivity and just
								// before finish.
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								// Nothing is stored in this path; the confirmed passcode travels
								// to SelectSecurityQuestion in the "passcode" extra.
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								// first stays true, so the next four digits are again compared
								// with the same first passcode.
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					// Builds and logs the digits without changing any state, so extra taps at four
					// digits have no visible effect.
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 1.
		key_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("1");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							// Unlike the other digit keys, this one also sets the re-entry prompt
							// at once, so the text changes before the delayed task sets it again.
							password_type_tv.setText("Renter Passcode");
							first = true;
							keyList.clear();
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 2.
		key_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("2");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							// The task reads keyList when it runs, not when it is posted. If two
							// confirmation digits arrive first, size 2 keeps radio_1 and radio_2
							// checked and unchecks radio_3 and radio_4.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									password_type_tv.setText("Renter Passcode");
									radio_1.setChecked(keyList.size() > 0);
									radio_3.setChecked(keyList.size() > 2);
									radio_2.setChecked(keyList.size() > 1);
									radio_4.setChecked(keyList.size() > 3);
									// Each setVisibility call shown for key_forogt sits in one of
									// these delayed tasks, which run only after a first passcode
									// exists. Its state before that comes from the layout.
									key_forogt.setVisibility(View.VISIBLE);

								}
							}, 200);
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 3.
		key_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("3");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							
							
							// The Handler is created on the UI thread inside onClick, so its task
							// also runs on the UI thread and may touch the views.
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 4.
		key_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("4");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							// A match hands off and finishes; a mismatch keeps the confirmation
							// round open for another try.
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 5.
		key_5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("5");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 6.
		key_6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("6");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							if(keyX.equals(passowrdString)){
								// In the forgot-password path the value saved is passowrdString,
								// which equals keyX and key at this point.
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 7.
		key_7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("7");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 8.
		key_8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("8");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							passowrdString = key;
							first = true;
							keyList.clear();
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							// Comparing against passowrdString, not against what the dots show,
							// decides the outcome.
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
						
						
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		// Same flow as the 0 key, with digit 9.
		key_9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(keyList.size()<4){
					keyList.add("9");
					if(keyList.size()==1){
						radio_1.setChecked(true);
					}else if(keyList.size()==2){
						radio_2.setChecked(true);
					}else if(keyList.size()==3){
						radio_3.setChecked(true);
					}else if(keyList.size()==4){
						radio_4.setChecked(true);
						String key= "";
						for (int i = 0; i < keyList.size(); i++) {
							key = key.trim()+keyList.get(i);
						}

						logE("Key Entered is "+key);
						if(!first){
							// This key clears keyList before saving the passcode; the order does
							// not matter, because key was already built from the list.
							keyList.clear();
							passowrdString = key	;
							first = true;
							
							new Handler().postDelayed(new Runnable() {
								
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
							
						}else if(first ){
							String keyX = "";
							for (int i = 0; i < keyList.size(); i++) {
								keyX = keyX.trim()+keyList.get(i);
							}
							if(keyX.equals(passowrdString)){
								if(forogot_password){
									primitiveDatabase.setPascode(passowrdString);
									Intent intent = new Intent(context,DashBoardActivity.class);
									startActivity(intent);
									Toast.makeText(context, "Passocode changed successfully", Toast.LENGTH_LONG).show();
									finish();
								}else
								{
								Intent intent = new Intent(context,SelectSecurityQuestion.class);
								intent.putExtra("passcode", key);
								startActivity(intent);
								finish();
								}
							}else{
								passcodeMismatch();
							}
							
						
						}
						
						
					}
				}else{
					String key= "";
					for (int i = 0; i < keyList.size(); i++) {
						key = key.trim()+keyList.get(i);
					}

					logE("Key Entered is "+key);
				}
				
			}
		});
		
		
		
		
	}
	
	

	/**
	 * A confirmation that differs from the first passcode is cleared with its dots, and the dialog
	 * asks for it again.
	 */
	private void passcodeMismatch() {
		keyList.clear();
		// Unlike the first-entry reset, the dots are unchecked immediately rather than by a
		// delayed task.
		radio_1.setChecked(false);
		radio_2.setChecked(false);
		radio_3.setChecked(false);
		radio_4.setChecked(false);
		// A new dialog instance is shown for each mismatch through the support fragment manager,
		// tagged with its class name.
		InValidPinDialogFragment inValidPinDialogFragment = new InValidPinDialogFragment();
		inValidPinDialogFragment.show(getSupportFragmentManager(),inValidPinDialogFragment.getClass().getName());
	}
}
