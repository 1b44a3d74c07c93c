package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user to select messages first. Shows the "msg" argument when given, otherwise asks
 * for messages to restore.
 */
public class PleaseSelectMessageToRestore extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String message = bundle != null ? bundle.getString("msg") : null;
        if (message == null) {
            message = "Select the Messages to Restore.";
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }
}
