/*
 * Registration step for a new phone: it collects a password, requires the agreement checkbox,
 * posts both with the phone to the register URL, and hands the phone to its DialogSelectBack. The
 * phone comes from the arguments under "phone" and is read in initView during onCreateView. An eye
 * icon switches password visibility, and the agreement link opens XieYiWebActivity. On success the
 * dialog dismisses itself and then calls sureBack with its tag; in LoginDialog's chain that tag is
 * "SetPsw", which leads on to InputPswDialog.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.ui.XieYiWebActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class SetPswDialog extends DialogFragment implements View.OnClickListener {

    private View           view;
    /**
     * Receives the phone after registration; if it is unset, success only shows a toast and the
     * dialog stays open.
     */
    private DialogSelectBack selectBack;
    EditText   setPswPsw;
    ImageView  setPswEye;
    CheckBox   setPswXieyiCb;
    /**
     * Phone from the arguments, sent as guestPhone and returned to the listener on success.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches are ignored, so this step ends only through close or a successful
        // registration.
        getDialog().setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(getContext()).inflate(R.layout.takeataxi_dialog_set_psw, null);
        setPswPsw = (EditText) view.findViewById(CommontUtil.findId(getContext(), "set_psw_psw"));
        setPswEye = (ImageView) view.findViewById(CommontUtil.findId(getContext(), "set_psw_eye"));
        setPswXieyiCb = (CheckBox) view.findViewById(CommontUtil.findId(getContext(), "set_psw_xieyi_cb"));
        view.findViewById(CommontUtil.findId(getContext(), "set_psw_close")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "set_psw_btn")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "set_psw_eye")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "set_psw_xieyi")).setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {
        // Read once here, so setArguments with a "phone" entry must happen before the dialog is
        // shown.
        phone = getArguments().getString("phone");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CommontUtil.findId(getContext(), "set_psw_close")) {
            dismiss();
        } else if (id == CommontUtil.findId(getContext(), "set_psw_btn")) {
            register();
        } else if (id == CommontUtil.findId(getContext(), "set_psw_eye")) {
            // Works like the login password field: the selected state flips, and then the input
            // type and transformation method follow it.
            setPswEye.setSelected(!setPswEye.isSelected());
            if (setPswEye.isSelected()) {
                setPswPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                setPswPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                setPswPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                setPswPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == CommontUtil.findId(getContext(), "set_psw_xieyi")) {
            // Opens the agreement page without dismissing the dialog.
            Intent intent = new Intent(getContext(), XieYiWebActivity.class);
            startActivity(intent);
        }
    }

    public SetPswDialog setSelectBack(DialogSelectBack selectBack) {
        this.selectBack = selectBack;
        return this;
    }

    private void register() {
        String psw = setPswPsw.getText().toString().trim();
        // Checks run in order: trimmed length first, so "12345 " fails on length, then the
        // agreement checkbox; a request is made only when both pass.
        if (psw.length() < 6) {
            Toast.makeText(getContext(), "密码必须大于6位", Toast.LENGTH_SHORT).show();
        } else if (!setPswXieyiCb.isChecked()) {
            Toast.makeText(getContext(), "请阅读并同意协议", Toast.LENGTH_SHORT).show();
        } else {
            // The response carries no payload, so a successful response alone triggers the next
            // step.
            PostRequest<LzyResponse<Void>> request = OkGo.<LzyResponse<Void>>post(Urls.URL_register)
                    .params("guestPhone", phone)
                    .params("loginPassword", psw);
            request.execute(new DialogCallback<LzyResponse<Void>>(getActivity()) {
                @Override
                public void onSuccess(Response<LzyResponse<Void>> response) {
                    if (selectBack != null) {
                        // Dismiss first and then report the phone, so the next step opens after
                        // this one has closed.
                        SetPswDialog.this.dismiss();
                        selectBack.sureBack(phone, SetPswDialog.this.getTag());
                    } else {
                        Toast.makeText(SetPswDialog.this.getContext(), "selectBack 为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
