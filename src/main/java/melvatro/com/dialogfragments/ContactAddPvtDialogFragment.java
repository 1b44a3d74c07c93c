package melvatro.com.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Confirms a number was added to the private list: the "nameX" and "numberX" arguments, then the
 * "callX" message.
 */
public class ContactAddPvtDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setMessage(bundle.getString("nameX") + "\n" + bundle.getString("numberX") + "\n" + bundle.getString("callX"))
                .setPositiveButton("OK", null)
                .create();
    }
}
