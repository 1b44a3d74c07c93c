package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Reports a finished restore or delete. The text comes from the "message_count" argument.
 */
public class RestoreSuccessDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String message = bundle != null ? bundle.getString("message_count") : null;
        if (message == null) {
            message = "Done successfully.";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Success")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
    }
}
