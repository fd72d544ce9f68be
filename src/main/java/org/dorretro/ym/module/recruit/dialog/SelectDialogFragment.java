/*
 * Shows a list of strings in a dialog pinned to the bottom of the screen and reports the tapped
 * string to a listener the caller supplies. newInstance stores the list in the fragment arguments.
 * onCreateDialog builds the window, dims the host activity and calls initView, which reads the
 * list back and wires up the list view. onDismiss restores the host's opacity. setOnClickListener
 * must be called before a tap for the tap to be reported; with no listener set, taps do nothing.
 */
package org.dorretro.ym.module.recruit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;

public class SelectDialogFragment extends DialogFragment {


    /**
     * Read from the arguments in initView, so it is null until the dialog has been created.
     */
    private ArrayList<String> strList;
    private OnClickListener onClickListener;


    /**
     * Keeping the list in the arguments Bundle rather than only in a field lets initView read it
     * back each time the dialog is built.
     */
    public static SelectDialogFragment newInstance(ArrayList<String> strList) {
        Bundle args = new Bundle();
        args.putStringArrayList("strList", strList);
        SelectDialogFragment fragment = new SelectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // Halves the alpha of the host activity's window while the dialog is up; onDismiss sets it
        // back to 1.
        backgroundAlpha(0.5f);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom);
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Bottom gravity with MATCH_PARENT width stretches the dialog across the full width of the
        // screen's bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        initView(dialog);

        return dialog;
    }

    private void initView(final Dialog dialog) {
       strList = getArguments().getStringArrayList("strList");
        XListView listview = (XListView) dialog.findViewById(R.id.xListView);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        listview.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,strList));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(onClickListener != null){
                    // The clicked position is one higher than the string's index, so a tap at
                    // position 1 returns strList.get(0). The dialog is passed along so the
                    // listener can dismiss it.
                    onClickListener.onClick(strList.get(position - 1),dialog);
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        backgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the host activity's whole window, not the dialog's.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public interface OnClickListener{
       void onClick(String str,Dialog dialog);
    }
}
