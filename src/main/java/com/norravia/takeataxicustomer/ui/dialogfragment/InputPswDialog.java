/*
 * Second login step for a registered phone: it shows the number masked, collects a password, posts
 * both to the login URL, and hands the returned LoginBean to its DialogSelectBack. The phone
 * arrives in the arguments Bundle under "phone", and initView reads it during onCreateView, so
 * arguments must be set before the dialog is shown. An eye icon switches the password between
 * plain and hidden text, and a forgot link opens ModifyPswActivity. On success the dialog
 * dismisses itself and then calls sureBack with its own tag.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LoginBean;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.ui.ModifyPswActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class InputPswDialog extends DialogFragment implements View.OnClickListener {

    private View           view;
    ImageView        inputPswEye;
    TextView         inputPswPhone;
    EditText         inputPswPsw;
    /**
     * Unmasked phone from the arguments, reused as the guestPhone request parameter.
     */
    private String phone;
    /**
     * Receives the LoginBean on success; if it is unset, a successful login only shows a toast and
     * the dialog stays open.
     */
    private DialogSelectBack selectBack;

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
        // Touching outside does not close the dialog, so this step ends only through close, the
        // forgot link or a successful login.
        getDialog().setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(getContext()).inflate(R.layout.takeataxi_dialog_input_psw, null);
        inputPswPhone = (TextView) view.findViewById(CommontUtil.findId(getContext(), "input_psw_phone"));
        inputPswPsw = (EditText) view.findViewById(CommontUtil.findId(getContext(), "input_psw_psw"));
        inputPswEye = (ImageView) view.findViewById(CommontUtil.findId(getContext(), "input_psw_eye"));
        view.findViewById(CommontUtil.findId(getContext(), "input_psw_close")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "input_psw_eye")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "input_psw_forget")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "input_psw_btn")).setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {
        phone = getArguments().getString("phone");
        // Keeps the first three characters and everything from index 7 on, replacing indices 3 to
        // 6: "12345678901" shows as "123****8901". The value needs at least seven characters, or
        // substring throws StringIndexOutOfBoundsException.
        inputPswPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CommontUtil.findId(getContext(), "input_psw_close")) {
            dismiss();
        } else if (id == CommontUtil.findId(getContext(), "input_psw_eye")) {
            // The icon's selected state is the only record of whether the password is visible;
            // each click flips it, and then the input type and transformation method are set to
            // match.
            inputPswEye.setSelected(!inputPswEye.isSelected());
            if (inputPswEye.isSelected()) {
                inputPswPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                inputPswPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                inputPswPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputPswPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == CommontUtil.findId(getContext(), "input_psw_forget")) {
            // Dismisses before opening password recovery; type_gorget is the type value passed to
            // ModifyPswActivity.
            dismiss();
            Intent intent = new Intent(getContext(), ModifyPswActivity.class);
            intent.putExtra("type", ModifyPswActivity.type_gorget);
            startActivity(intent);
        } else if (id == CommontUtil.findId(getContext(), "input_psw_btn")) {
            login();
        }
    }

    public InputPswDialog setSelectBack(DialogSelectBack selectBack) {
        this.selectBack = selectBack;
        return this;
    }

    private void login() {
        String psw = inputPswPsw.getText().toString().trim();
        // Length is checked after trimming, so six characters pass, while five, or six with a
        // space that trims to five, are rejected with a toast and no request is sent.
        if (psw.length() < 6) {
            Toast.makeText(getContext(), "密码必须大于6位", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the phone and password as the guestPhone and loginPassword form parameters.
            PostRequest<LzyResponse<LoginBean>> request = OkGo.<LzyResponse<LoginBean>>post(Urls.URL_login)
                    .params("guestPhone", phone)
                    .params("loginPassword", psw);
            request.execute(new DialogCallback<LzyResponse<LoginBean>>(getActivity()) {
                @Override
                public void onSuccess(Response<LzyResponse<LoginBean>> response) {
                    // The obj of the response body is the LoginBean passed on to the listener.
                    LoginBean bean = response.body().obj;
                    if (selectBack != null) {
                        // Dismissing before sureBack closes this step before the listener reacts,
                        // for example before LoginDialog stores the login and dismisses itself.
                        InputPswDialog.this.dismiss();
                        selectBack.sureBack(bean, InputPswDialog.this.getTag());
                    } else {
                        Toast.makeText(InputPswDialog.this.getContext(), "selectBack 为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
