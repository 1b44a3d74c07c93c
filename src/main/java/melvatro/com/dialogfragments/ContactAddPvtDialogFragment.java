package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Confirms a number was added to the private list. Shows the "nameX" and "numberX" arguments
 * followed by the "callX" message; missing or empty values are left out.
 */
public class ContactAddPvtDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        StringBuilder message = new StringBuilder();
        if (bundle != null) {
            appendLine(message, bundle.getString("nameX"));
            appendLine(message, bundle.getString("numberX"));
            appendLine(message, bundle.getString("callX"));
        }
        if (message.length() == 0) {
            message.append("Successfully added to private list.");
        }
        return new AlertDialog.Builder(getActivity())
                .setMessage(message.toString())
                .setPositiveButton("OK", null)
                .create();
    }

    private static void appendLine(StringBuilder message, String line) {
        if (line != null && line.length() > 0) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(line);
        }
    }
}
