/*
 * First login dialog and coordinator of the sign-in chain: it checks whether a phone is
 * registered, opens InputPswDialog for known numbers or VerifyDialog for new ones, and acts as the
 * DialogSelectBack for each step. sureBack routes by the step's tag: "Verify" leads to
 * SetPswDialog, "SetPsw" leads back to InputPswDialog, and "InputPsw" stores the LoginBean through
 * CommontUtil.login and closes the chain. newInstance returns one shared instance, and show does
 * nothing when a "sid" value is already stored or the dialog is already showing. onDestroy clears
 * the static instance, so the next newInstance builds a fresh one.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LoginBean;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.StringUtils;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class LoginDialog extends DialogFragment implements View.OnClickListener, DialogSelectBack {
    private View           view;
    private DialogSelectBack selectBack;
    EditText   loginPhone;
    /**
     * Shared instance handed out by newInstance; set back to null when that instance is destroyed.
     */
    private static LoginDialog fragment;
    /**
     * True from a successful show until onDismiss, which blocks a second show of the same
     * instance.
     */
    private boolean show;

    public static LoginDialog newInstance() {

        // Repeated calls return the same object until onDestroy clears it, so a listener set
        // earlier stays attached.
        if (fragment == null) {
            fragment = new LoginDialog();
        }
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Log.e("LoginDialog", "show: " + isVisible());
        // Opens only when CommontUtil.get finds no "sid" value and the flag is clear; otherwise
        // the call does nothing.
        if (StringUtils.isEmpty(CommontUtil.get(getContext(), "sid")) && !show) {
            show = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets the same instance be shown again after it closes.
        show = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared slot is cleared only if it still points at this instance, so destroying an
        // older instance does not drop a newer one.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(getContext()).inflate(R.layout.takeataxi_dialog_login, null);
        loginPhone = (EditText) view.findViewById(CommontUtil.findId(getContext(), "login_phone"));
        view.findViewById(CommontUtil.findId(getContext(), "login_close")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(), "login_next")).setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {

    }

    public LoginDialog setSelectBack(DialogSelectBack selectBack) {
        this.selectBack = selectBack;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CommontUtil.findId(getContext(), "login_close")) {
            dismiss();
        } else if (id == CommontUtil.findId(getContext(), "login_next")) {
            String phone = loginPhone.getText().toString();
            // CommontUtil.isPhone decides whether the number is valid; an invalid number shows a
            // toast and sends no request.
            if (CommontUtil.isPhone(phone)) {
                checkIsRegister(phone);
            } else {
                Toast.makeText(getContext(), "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private void checkIsRegister(final String phone) {
        GetRequest<LzyResponse<Boolean>> request = OkGo.<LzyResponse<Boolean>>get(Urls.URL_checkIsRegister)
                .tag(this)
                .params("phone", phone);
        request.execute(new DialogCallback<LzyResponse<Boolean>>(getActivity()) {
            @Override
            public void onSuccess(Response<LzyResponse<Boolean>> response) {
                // An obj of true means the phone is registered, so the password step follows;
                // otherwise the number goes to verification. Either way the phone travels in the
                // arguments, and this dialog stays open underneath as the listener.
                if (response.body().obj) {
                    Bundle            bundle = new Bundle();
                    bundle.putString("phone", phone);
                    InputPswDialog dialog = new InputPswDialog();
                    dialog.setArguments(bundle);
                    dialog.setSelectBack(LoginDialog.this);
                    dialog.show(LoginDialog.this.getFragmentManager(), "InputPsw");

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    VerifyDialog dialog = new VerifyDialog();
                    dialog.setArguments(bundle);
                    dialog.setSelectBack(LoginDialog.this);
                    dialog.show(LoginDialog.this.getFragmentManager(), "Verify");
                }
            }
        });

    }

    @Override
    public void sureBack(Object object, String tag) {
        // Tags must match exactly the literals passed to show in checkIsRegister and below.
        if ("Verify".equals(tag)) {
            String phone = (String) object;
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            SetPswDialog dialog = new SetPswDialog();
            dialog.setArguments(bundle);
            dialog.setSelectBack(this);
            dialog.show(getFragmentManager(), "SetPsw");
        } else if ("SetPsw".equals(tag)) {
            String            phone  = (String) object;
            Bundle            bundle = new Bundle();
            bundle.putString("phone", phone);
            InputPswDialog dialog = new InputPswDialog();
            dialog.setArguments(bundle);
            dialog.setSelectBack(this);
            dialog.show(getFragmentManager(), "InputPsw");
        } else if ("InputPsw".equals(tag)) {
            // Final step: store the login, then either show a success toast or notify the outer
            // listener with a null result and this dialog's tag, and then close.
            LoginBean bean = (LoginBean) object;
            CommontUtil.login(getContext(), bean);
            if (selectBack == null) {
                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
            } else {
                selectBack.sureBack(null, getTag());
            }
            dismiss();
        }
    }

    /**
     * Empty, so a step reporting cancellation changes nothing here.
     */
    @Override
    public void canleBack(Object object, String tag) {

    }
}
