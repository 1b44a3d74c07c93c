package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user the PIN they entered is wrong. OK only closes the dialog.
 */
public class InValidPinDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Invalid PIN")
                .setMessage("The PIN you entered is wrong. Please try again.")
                .setPositiveButton("OK", null)
                .create();
    }
}
