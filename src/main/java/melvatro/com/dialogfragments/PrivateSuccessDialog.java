package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Reports messages moved to the private box, with the text of the "message_count" argument.
 * "Open Private Box" asks the hosting activity to open it; OK only closes the dialog.
 */
public class PrivateSuccessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Success")
                .setMessage(getArguments().getString("message_count"))
                .setPositiveButton("Open Private Box", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        gotoPrivate();
                    }
                })
                .setNegativeButton("OK", null)
                .create();
    }

    protected void gotoPrivate() {
        ((GotoPrivateBox) getActivity()).gotoPrivate(true);
    }

    /**
     * Implemented by the hosting activity; true asks it to open the private box.
     */
    public interface GotoPrivateBox {
        public void gotoPrivate(boolean is_view_private_box);
    }
}
