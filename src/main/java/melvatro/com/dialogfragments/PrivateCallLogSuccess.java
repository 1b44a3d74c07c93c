package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Reports call logs moved to the private box, with the text from the "message_count" argument.
 * "Open Private Box" calls gotoPrivate(true) on the hosting activity when it implements
 * GotoPrivateBoxCallLog; OK only closes the dialog.
 */
public class PrivateCallLogSuccess extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String message = bundle != null ? bundle.getString("message_count") : null;
        if (message == null) {
            message = "Call logs added to the private box.";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Success")
                .setMessage(message)
                .setPositiveButton("Open Private Box", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (PrivateCallLogSuccess.this.getActivity() instanceof GotoPrivateBoxCallLog) {
                            GotoPrivateBoxCallLog gotoPrivateBoxCallLog = (GotoPrivateBoxCallLog) PrivateCallLogSuccess.this.getActivity();
                            gotoPrivateBoxCallLog.gotoPrivate(true);
                        }
                    }
                })
                .setNegativeButton("OK", null)
                .create();
    }

    /**
     * Implemented by the hosting activity; true asks it to open the private call logs.
     */
    public interface GotoPrivateBoxCallLog {
        public void gotoPrivate(boolean is_view_call_log);
    }
}
