package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Reports a finished restore or delete, with the text of the "message_count" argument.
 */
public class RestoreSuccessDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Success")
                .setMessage(getArguments().getString("message_count"))
                .setPositiveButton("OK", null)
                .create();
    }
}
