package melvatro.com.dialogfragments;

/**
 * The same please-wait spinner, shown while messages are being processed.
 */
public class SMSFetchProgressDialogFragments extends PleaseWaitDialogFragment {
}
