/*
 * Shows a full-screen, untitled menu with a transparent background for one phone number. It offers
 * call and SMS buttons, a delete or remove button, and, in one mode, an edit button. onCreateView
 * reads the number, list position, mode, name and id from the arguments bundle, then wires each
 * button according to the mode. Delete clicks go back to the hosting activity through DeleteLog
 * with the stored position. Each click handler dismisses the dialog after acting.
 */
package melvatro.com.dialogfragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvatro.com.myapp.AddContactPrivateActivity;
import melvatro.com.myapp.R;

public class MenuDialogFragment extends DialogFragment {

    private Button make_call_button, send_sms_button,delete_log_button;
    private TextView number_text_view;
    /**
     * List index of the entry the menu was opened for, taken from the "position" argument and
     * handed back unchanged in deleteLog and in the edit intent.
     */
    private int postion = 0;
    private LinearLayout delete_ll,edit_ll;
    private Button edit_button;
    private String number = null;
    /**
     * Mode taken from "from_number", 0 when absent: 0 and 3 label the button Delete Log and hide
     * the edit row, 1 labels it Remove Contact and wires edit, and any other value leaves the
     * delete button without a listener.
     */
    private  int from_number=0;
    /**
     * Read only from the arguments, and passed on only by the edit button in mode 1.
     */
    private String name;
    private String id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart(){
        super.onStart();
        // Runs each time the dialog becomes visible and sizes its window to fill the screen;
        // getDialog() is null when the fragment is not shown as a dialog, hence the check.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.menu_layout, container, false);
        // requestFeature must come before the dialog's content is set, which DialogFragment does
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Touching outside the menu or pressing back cancels it without any action.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);

        make_call_button = (Button) rootView.findViewById(R.id.make_call_button);
        send_sms_button = (Button) rootView.findViewById(R.id.send_sms_button);
        delete_log_button = (Button) rootView.findViewById(R.id.delete_log);
        number_text_view = (TextView) rootView.findViewById(R.id.number_tv);
        delete_ll = (LinearLayout) rootView.findViewById(R.id.delete_ll);
        edit_ll = (LinearLayout) rootView.findViewById(R.id.edit_ll);
        edit_button = (Button) rootView.findViewById(R.id.edit_log);

        // Arguments are required, since a null bundle would throw on the next line. Absent keys
        // give 0 for the ints and null for the strings. PrivateCallLogsFragment, for example,
        // sends number, position and from_number 0, so name and id stay null.
        Bundle bundle = getArguments();
        postion = bundle.getInt("position");
        number = bundle.getString("number");
        from_number = bundle.getInt("from_number",0);
        name=bundle.getString("name");
        id=bundle.getString("id");
        // With a null number the text view keeps whatever text the layout gave it.
        if(number!=null)
        {
            number_text_view.setText(number);
        }


        if(from_number==0)
        {

            delete_log_button.setText("Delete Log");
            delete_log_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The hosting activity must implement DeleteLog or this cast throws
                    // ClassCastException. getActivity() is that activity even when the dialog is
                    // shown through a child fragment manager.
                    DeleteLog deleteLog = (DeleteLog) MenuDialogFragment.this.getActivity();
                    deleteLog.deleteLog(postion);
                    MenuDialogFragment.this.dismiss();
                }
            });
            edit_ll.setVisibility(View.GONE);

        }
        else if(from_number==3)
        {
            delete_log_button.setText("Delete Log");
            delete_log_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DeleteLog deleteLog = (DeleteLog) MenuDialogFragment.this.getActivity();
                    deleteLog.deleteLog(postion);
                    MenuDialogFragment.this.dismiss();
                }
            });
            edit_ll.setVisibility(View.GONE);
        }
        else if(from_number==1)
        {

            delete_log_button.setText("Remove Contact");
            delete_log_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DeleteLog deleteLog = (DeleteLog) MenuDialogFragment.this.getActivity();
                    deleteLog.deleteLog(postion);
                    MenuDialogFragment.this.dismiss();
                }
            });
            edit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Because the activity, not this fragment, starts the edit screen, the result
                    // arrives in the activity's onActivityResult under request code 131, the same
                    // value sent as the "type" extra.
                    Intent intent = new Intent(MenuDialogFragment.this.getActivity(), AddContactPrivateActivity.class);
                    intent.putExtra("position",postion);
                    intent.putExtra("number",number);
                    intent.putExtra("name",name);
                    intent.putExtra("id",id);
                    intent.putExtra("type",131);
                    MenuDialogFragment.this.getActivity().startActivityForResult(intent,131);
                    dismiss();
                }
            });


        }

        make_call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_CALL dials at once rather than opening the dialer, so the app needs the
                // CALL_PHONE permission; without it startActivity throws SecurityException.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(callIntent);
                MenuDialogFragment.this.dismiss();
            }
        });

        send_sms_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // SENDTO with an "sms:" URI opens a messaging app addressed to the number.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.setData(Uri.parse("sms:" + number));
                startActivity(sendIntent);
                MenuDialogFragment.this.dismiss();

            }
        });

        return rootView;
    }

    /**
     * Callback the hosting activity provides; it receives the list position from the arguments and
     * decides what deleting or removing means there.
     */
    public interface DeleteLog{
        public void deleteLog(int postion);
    }
}
