package melvatro.com.dialogfragments;

/**
 * Reports call logs moved to the private box, with the text of the "message_count" argument.
 * "Open Private Box" asks the hosting activity to open it; OK only closes the dialog.
 */
public class PrivateCallLogSuccess extends PrivateSuccessDialog {

    @Override
    protected void gotoPrivate() {
        ((GotoPrivateBoxCallLog) getActivity()).gotoPrivate(true);
    }

    /**
     * Implemented by the hosting activity; true asks it to open the private call logs.
     */
    public interface GotoPrivateBoxCallLog {
        public void gotoPrivate(boolean is_view_call_log);
    }
}
