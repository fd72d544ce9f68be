/*
 * Shows a full-width dialog pinned to the bottom of the screen with two choice rows and a cancel
 * row, and reports the chosen row to a DialogSelectBack. Callers build it with newInstance, attach
 * a listener through the chainable setSelectBack, then show it with a tag. That tag is passed back
 * with each choice, so one listener can serve several dialogs. onCreate sets the style,
 * onCreateView wires the clicks, and onStart reshapes the window.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.CommontUtil;

public class BottomRecycleDialog extends AppCompatDialogFragment implements View.OnClickListener {

    private View      view;
    /**
     * Optional listener; when it is null, a choice still dismisses the dialog but reports nothing.
     */
    private DialogSelectBack selectBack;

    public static BottomRecycleDialog newInstance() {

        Bundle                args     = new Bundle();
        BottomRecycleDialog fragment = new BottomRecycleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.takeataxi_dialog_fragment_bottom);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted in onStart, where getDialog() already returns the shown dialog;
        // gravity BOTTOM with MATCH_PARENT width stretches it edge to edge along the bottom.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window background lets the inflated layout supply its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(getContext()).inflate(R.layout.takeataxi_dialog_bottom, null);
        // View IDs are looked up by name through CommontUtil.findId, and onClick compares against
        // the same lookups.
        view.findViewById(CommontUtil.findId(getContext(), "dialog_bottom_wx")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "dialog_bottom_alipay")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "dialog_bottom_cancel")).setOnClickListener(this);
        return view;
    }

    public BottomRecycleDialog setSelectBack(DialogSelectBack selectBack) {
        this.selectBack = selectBack;
        return this;
    }

    /**
     * Each branch resolves its ID by name again; the cancel row only dismisses and never calls
     * canleBack, so the listener hears nothing on cancel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CommontUtil.findId(getContext(), "dialog_bottom_wx")) {
            if (selectBack != null) {
                selectBack.sureBack("wx", getTag());
            }
            dismiss();
        } else if (id == CommontUtil.findId(getContext(), "dialog_bottom_alipay")) {
            if (selectBack != null) {
                selectBack.sureBack("alipay", getTag());
            }
            dismiss();
        } else if (id == CommontUtil.findId(getContext(), "dialog_bottom_cancel")) {
            dismiss();
        }
    }
}
