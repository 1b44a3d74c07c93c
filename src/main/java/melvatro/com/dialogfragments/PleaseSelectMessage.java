package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user to select at least one message before moving messages to the private box.
 */
public class PleaseSelectMessage extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("Please select at least one message.")
                .setPositiveButton("OK", null)
                .create();
    }
}
