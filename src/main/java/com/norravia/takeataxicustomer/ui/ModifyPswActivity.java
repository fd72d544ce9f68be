/*
 * Two-mode password screen chosen by the int extra type. The value 2005 (type_gorget) lets the
 * user type a phone number to reset a forgotten password. Any other value changes the logged-in
 * user's password, showing the stored phone masked and locked. The flow is three calls in order:
 * getCode requests a verification code and starts a countdown; checkCode validates the form and
 * verifies the code with the server; only when that succeeds does updatePassword send the new
 * password. A successful update logs the user out and finishes with RESULT_OK.
 */
package com.norravia.takeataxicustomer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LoginBean;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.CountDownTimerUtils;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ModifyPswActivity extends BaseActivity implements View.OnClickListener {
    TextView titleMenu, titleName, vGetCode;
    EditText vPhone, vCode, vPsw, vPswSure;
    /**
     * Instance constant used as the default mode; the mode value itself is also sent as
     * operationType.
     */
    public final int type_modify = 2004;
    public static final int type_gorget = 2005;
    /**
     * The phone actually sent to the server: the stored unmasked number in modify mode, or the
     * typed text in forget mode.
     */
    private String phone;
    private int type;
    private CountDownTimerUtils timerUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_modify_psw);
        titleName = findView(CommontUtil.findId(this, "title_name"));
        titleMenu = findView(CommontUtil.findId(this, "title_menu"));
        vPhone = findView(CommontUtil.findId(this, "modify_psw_phone"));
        vCode = findView(CommontUtil.findId(this, "modify_psw_code"));
        vGetCode = findView(CommontUtil.findId(this, "modify_psw_getCode"));
        vPsw = findView(CommontUtil.findId(this, "modify_psw_psw"));
        vPswSure = findView(CommontUtil.findId(this, "modify_psw_psw_sure"));
        findView(CommontUtil.findId(this, "title_back")).setOnClickListener(this);
        findView(CommontUtil.findId(this, "modify_psw_getCode")).setOnClickListener(this);
        findView(CommontUtil.findId(this, "modify_psw_sub")).setOnClickListener(this);

        // A missing extra falls back to modify mode, which needs a saved LoginBean.
        type = getIntent().getIntExtra("type", type_modify);
        if (type_gorget == type) {
            titleName.setText("找回密码");
        } else {
            titleName.setText("修改密码");
            vPhone.setEnabled(false);
            LoginBean loginBean = CommontUtil.readObject(this, LoginBean.class);
            phone = loginBean.getGuestPhone();
            // The field shows the masked form while phone keeps the full number, so in this mode
            // no request reads the field.
            vPhone.setText(loginBean.getGuestPhoneStar());
        }
        titleMenu.setVisibility(View.GONE);
        // Built with 60000 and 1000 on the get-code view, and started only after a code request
        // succeeds.
        timerUtils = new CountDownTimerUtils(vGetCode, 60000, 1000);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == CommontUtil.findId(this, "title_back")) {
            finish();
        } else if (i == CommontUtil.findId(this, "modify_psw_getCode")) {
            getCode();
        } else if (i == CommontUtil.findId(this, "modify_psw_sub")) {
            checkCode();
        }
    }

    private void getCode() {
        if (type_gorget == type) {
            // Re-read on every call so the latest typed number is used; adding an empty string
            // turns the Editable into a String.
            phone = vPhone.getText() + "";
        }
        if (!CommontUtil.isPhone(phone)) {
            showToast("手机号码错误");
        } else {
            OkGo.<LzyResponse<String>>post(Urls.URL_createCode)
                    .tag(this)
                    .params("operationType", type)
                    .params("phone", phone)
                    .execute(new DialogCallback<LzyResponse<String>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<String>> response) {
                            ModifyPswActivity.this.showToast("发送成功");
                            timerUtils.start();
                        }
                    });
        }
    }


    private void checkCode() {
        if (type_gorget == type) {
            phone = vPhone.getText() + "";
        }
        // The checks run in order and stop at the first failure: phone format, empty code, empty
        // password, then a mismatch with the confirmation.
        String codeText = vCode.getText() + "";
        String pswText = vPsw.getText() + "";
        String pswSureText = vPswSure.getText() + "";
        if (!CommontUtil.isPhone(phone)) {
            showToast("手机号码错误");
        } else if (CommontUtil.isEmpty(codeText)) {
            showToast("验证码为空");
        } else if (CommontUtil.isEmpty(pswText)) {
            showToast("密码为空");
        } else if (!pswText.equals(pswSureText)) {
            showToast("密码与确认密码不同");
        } else {
            // Only the code is verified here; the password goes out in a second request after this
            // one succeeds.
            OkGo.<LzyResponse<String>>post(Urls.URL_checkCode)
                    .tag(this)
                    .params("operationType", type)
                    .params("phone", phone)
                    .params("codeValue", codeText)
                    .execute(new DialogCallback<LzyResponse<String>>(this) {
                        @Override
                        public void onSuccess(Response<LzyResponse<String>> response) {
                            ModifyPswActivity.this.updatePassword();
                        }
                    });
        }

    }

    private void updatePassword() {
        if (type_gorget == type) {
            phone = vPhone.getText() + "";
        }
        // Read again rather than passed from checkCode, so any edits made while the check was
        // pending are what gets sent.
        String pswText = vPsw.getText() + "";
        OkGo.<LzyResponse<String>>post(Urls.URL_updatePassword)
                .tag(this)
                .params("guestPhone", phone)
                .params("loginPassword", pswText)
                .params("_method", "put")
                .execute(new DialogCallback<LzyResponse<String>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // Clears the login through CommontUtil.loginOut in both modes before
                        // reporting success.
                        CommontUtil.loginOut(ModifyPswActivity.this);
                        ModifyPswActivity.this.showToast("操作成功");
                        ModifyPswActivity.this.setResult(RESULT_OK);
                        ModifyPswActivity.this.finish();

                    }
                });
    }
}
