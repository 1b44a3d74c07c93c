package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Reports messages moved to the private box, with the text from the "message_count" argument.
 * "Open Private Box" calls gotoPrivate(true) on the hosting activity when it implements
 * GotoPrivateBox; OK only closes the dialog.
 */
public class PrivateSuccessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String message = bundle != null ? bundle.getString("message_count") : null;
        if (message == null) {
            message = "Messages added to the private box.";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Success")
                .setMessage(message)
                .setPositiveButton("Open Private Box", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PrivateSuccessDialog.this.getActivity() instanceof GotoPrivateBox) {
                            GotoPrivateBox gotoPrivateBox = (GotoPrivateBox) PrivateSuccessDialog.this.getActivity();
                            gotoPrivateBox.gotoPrivate(true);
                        }
                    }
                })
                .setNegativeButton("OK", null)
                .create();
    }

    /**
     * Implemented by the hosting activity; true asks it to open the private box.
     */
    public interface GotoPrivateBox {
        public void gotoPrivate(boolean is);
    }
}
