/*
 * Builds an AlertDialog from the title and message stored in the fragment's arguments. Each button
 * asks the current host activity whether it implements DialogFragmentCallback. If it does, the
 * click goes to the host; if not, the dialog is dismissed here.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Explains why a permission is asked for (a title and a message) with 允许 and 拒绝. A host activity that
 * implements DialogFragmentCallback hears the choice; otherwise the dialog only closes.
 */
public class HintDialogFragment extends DialogFragment {

    public interface DialogFragmentCallback {
        void doPositiveClick(DialogInterface dialog);

        void doNegativeClick(DialogInterface dialog);
    }

    /**
     * The text goes into the arguments Bundle, so it survives the fragment being recreated after a
     * configuration change.
     */
    public static HintDialogFragment newInstance(String title, String message) {
        HintDialogFragment fragment = new HintDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton("允许", (dialog, which) -> {
                    // The host is looked up at click time, so it is whichever activity hosts the
                    // fragment at that moment. The dialog is handed to that host rather than
                    // dismissed here.
                    if (getActivity() instanceof DialogFragmentCallback) {
                        ((DialogFragmentCallback) getActivity()).doPositiveClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("拒绝", (dialog, which) -> {
                    if (getActivity() instanceof DialogFragmentCallback) {
                        ((DialogFragmentCallback) getActivity()).doNegativeClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
