/*
 * A dialog that has the user enter a verification code for the phone number passed in its
 * arguments under "phone". When opened, and again on each tap of verify_send, it asks the server
 * for a code and starts a 60-second countdown once that succeeds. When the input reaches six
 * characters, it posts the code to the check endpoint. On success it passes the phone and this
 * fragment's tag to selectBack and closes. The arguments and setSelectBack must be set before the
 * dialog is shown.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.CountDownTimerUtils;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 验证码输入弹窗
 */
public class VerifyDialog extends DialogFragment implements View.OnClickListener {

    private View                    view;
    TextView                    verifyPhone, verifySend;
    EditText                        verifyVerify;
    /**
     * Created in initView, started only after a successful code request, and cancelled in
     * onDestroyView.
     */
    private CountDownTimer          timerUtils;
    /**
     * Read from the arguments, sent with both requests and handed back on a successful check.
     */
    private String                  phone;
    /**
     * If this is still null when a check succeeds, the dialog only shows a toast and stays open.
     */
    private DialogSelectBack        selectBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called in onCreateView because DialogFragment sets the dialog's content only after this
        // method returns, and window features must be requested before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        view =  LayoutInflater.from(getContext()).inflate(R.layout.takeataxi_dialog_verify,null);
        verifyPhone     = (TextView) view.findViewById(CommontUtil.findId(getContext(),"verify_phone"));
        verifySend      = (TextView) view.findViewById(CommontUtil.findId(getContext(),"verify_send"));
        verifyVerify    = (EditText) view.findViewById(CommontUtil.findId(getContext(),"verify_verify"));
        view.findViewById(CommontUtil.findId(getContext(),"verify_close")).setOnClickListener(this);
        view.findViewById(CommontUtil.findId(getContext(),"verify_send")).setOnClickListener(this);
        initView();
        return view;
    }

    private void initView() {
        // Throws if the fragment was shown without an arguments Bundle.
        phone = getArguments().getString("phone");
        verifyPhone.setText("验证码将发送至 "+phone);
        // Runs for 60000 ms and ticks every 1000 ms, which gives 60 ticks.
        timerUtils = new CountDownTimerUtils(verifySend, 60000, 1000);
        verifyVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // a complete 6-digit code is checked right away
                if (s!=null&&s.toString().length()==6) checkCode(s.toString());
            }
        });
        // The first code is requested as soon as the view is built, with no tap needed.
        createCode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown, which holds a reference to verifySend, once the view is gone.
        timerUtils.cancel();
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public VerifyDialog setSelectBack(DialogSelectBack selectBack) {
        this.selectBack = selectBack;
        return this;
    }

    @Override
    public void onClick(View v) {
        // IDs are compared against values looked up at runtime through CommontUtil.findId, not
        // against R.id constants.
        int id = v.getId();
        if(id== CommontUtil.findId(getContext(),"verify_close")){
            dismiss();
        }else if(id== CommontUtil.findId(getContext(),"verify_send")){
            // The resend path calls the same request as the initial one. onClick itself does not
            // check whether a countdown is running.
            createCode();
        }
    }

    private void createCode(){
        OkGo.<LzyResponse<String>>post(Urls.URL_createCode)
                .params("operationType",2001)
                .params("phone", phone)
                .execute(new DialogCallback<LzyResponse<String>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        // The countdown starts only on success, so a failed request starts no
                        // timer.
                        timerUtils.start();
                    }
                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        // The base DialogCallback handling runs first. A toast then shows the
                        // server message, but only when a body was parsed.
                        super.onError(response);
                        if (response.body() != null) {
                            Toast.makeText(getContext(),response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void checkCode(String code){
        // Uses the same operationType 2001 and phone as createCode, plus the typed code. There is
        // no onError override here, so failures get only DialogCallback's handling.
        OkGo.<LzyResponse<Void>>post(Urls.URL_checkCode)
                .params("operationType",2001)
                .params("phone", phone)
                .params("codeValue", code)
                .execute(new DialogCallback<LzyResponse<Void>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Void>> response) {
                        if (selectBack!=null) {
                            // The tag lets the receiver tell which shown dialog produced the
                            // result.
                            selectBack.sureBack(phone,getTag());
                            dismiss();
                        }else {
                            Toast.makeText(getContext(),"selectBack 为空",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
