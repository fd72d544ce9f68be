/*
 * Shows a title-less dialog pinned to the bottom edge at full width, listing the class names of
 * the YellowClassType passed to newInstance, and hands a tapped class to the registered listener.
 * newInstance stores that object in the arguments bundle, and onCreateDialog reads it back under
 * the same key. The names are built in the same order as the bean list, so a list position leads
 * straight back to its bean. Until setOnClickListener is called, taps do nothing.
 */
package org.dorretro.ym.module.yellowpage.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.yellowpage.bean.YellowClassType;
import org.dorretro.ym.common.ui.listview.XListView;

/**
 * Bottom picker of the phone directory's classes; reports the tapped class together with its
 * dialog, so the caller decides whether to dismiss.
 */
public class TypeSelectDialogFragment extends DialogFragment {

    /**
     * Null until setOnClickListener is called; the click handler checks for null, so a tap with no
     * listener is dropped.
     */
    private OnClickListener onClickListener;

    public static TypeSelectDialogFragment newInstance(YellowClassType classType) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreateDialog; a mismatch yields null there and a
        // NullPointerException on getData().
        args.putSerializable("classType", classType);
        TypeSelectDialogFragment fragment = new TypeSelectDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bottom);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        // The attributes are changed after setContentView and written back with setAttributes;
        // only this makes the dialog sit at the bottom and span the screen width.
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        final List<YellowClassType.DataBean> types =
                ((YellowClassType) getArguments().getSerializable("classType")).getData();
        // Built in the same order as types, so adapter row i shows the name of types.get(i).
        ArrayList<String> names = new ArrayList<>();
        for (YellowClassType.DataBean type : types) {
            names.add(type.getClassName());
        }
        XListView listview = (XListView) dialog.findViewById(R.id.xListView);
        // Pull-to-load and pull-to-refresh are both switched off because the list is fixed to the
        // classes passed in.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        listview.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        // XListView counts its header as row 0, so the first class arrives as position 1.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            if (onClickListener != null) {
                // A tap on the first class gives position 1, so types.get(0) is passed along with
                // the dialog.
                onClickListener.onClick(types.get(position - 1), dialog);
            }
        });
        return dialog;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(YellowClassType.DataBean bean, Dialog dialog);
    }
}
