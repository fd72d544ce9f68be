/*
 * Registers a new account by phone number and then logs straight in. The send-code request posts
 * the phone and device IMEI as JSON plus an Md5Utils digest of that JSON. On success it stores the
 * returned binding key under "codekey" in the "regist" preferences and starts a one-minute
 * countdown that swaps the send button for a timer label. The register request posts phone,
 * password, SMS code and that key; on success login() reuses the same credentials, writes the
 * user, broadcasts "refresh_newslist" and finishes both this screen and LoginActivity.instance.
 * All three requests share mParam, and userName/password must already be filled before a request
 * method reads them.
 */
package org.dorretro.ym.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.SpUtil;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.RegistBean;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.UserResponse;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.Md5Utils;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class RegistActivity extends BaseActivity {

    @BindView(id = R.id.reg_id)
    private EditText edit_id;
    @BindView(id = R.id.reg_password)
    private EditText edit_password;
    @BindView(id = R.id.reg_checkcode)
    private EditText edit_checkCode;
    @BindView(id = R.id.register, touch = true)
    private Button btn_register;
    @BindView(id = R.id.reg_time, click = true)
    private TextView tv_time;
    @BindView(id = R.id.reg_get, click = true)
    private TextView tv_get;
    private InputMethodManager inputMethodManager;
    /**
     * Handler bound to the activity's thread; it drives the mAction countdown, and onDestroy
     * removes its pending callbacks.
     */
    private Handler mHandler = new Handler();
    private long currentTime;
    /**
     * clickTime is the absolute end of the resend wait in epoch milliseconds, persisted as
     * "clicktime"; countTime is the remaining milliseconds, lowered by 1000 on each mAction tick.
     */
    private long countTime, clickTime;
    private String code;
    private LoadingAlertDialog mLoadingAlertDialog;

    private Map<String, String> mParam;
    private Activity mActivity = this;
    /**
     * Binding key from the last successful send-code reply, restored in initData so a register
     * sent after reopening the screen can still match the texted code; stays "" if none was ever
     * saved.
     */
    private String codeKey = "";
    private String password;
    private String userName;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {
        super.initData();
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        codeKey = getSharedPreferences("regist", Context.MODE_PRIVATE)
                .getString("codekey", "");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mParam = new HashMap<String, String>();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        this.showBack();
        this.setTitlebarText("注册");
        // load() restores only clickTime, defaulting to the current time when nothing is saved;
        // countTime stays 0, so no countdown is restarted here.
        load();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.reg_get:
                // Validation before sending a code only rejects an empty value or a length other
                // than 11 characters; the characters themselves are not checked.
                userName = edit_id.getText().toString();
                if (userName.equals("")) {
                    toastShow(this, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (userName.length() != 11) {
                    toastShow(this, "请输入11位手机号码", Toast.LENGTH_SHORT);
                } else {
                    getCodeRequest();
                }
                break;
            case R.id.register:
                registRequest();
                break;
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    // 获得数据
    public void getInput() {
        userName = edit_id.getText().toString();
        password = edit_password.getText().toString();
        code = edit_checkCode.getText().toString();
    }

    /**
     * 获取验证码
     */
    public void getCodeRequest() {
        // mParam is shared with registRequest and login, so leftover keys from an earlier request
        // must be dropped first.
        mParam.clear();
        String url = "https://client.example:8089/fushionbaby-app/register/getRegisterSmsCode";
        String imei = SystemUtil.getIMEI(mActivity);
        mParam.put("macAddr", imei);
        RegistBean registBean = new RegistBean(userName, "1",imei);
        String data = JsonUtil.entityToJson(registBean);
        // The digest is taken over the exact JSON string sent as originalJsonData, so both values
        // must come from the same data string.
        String mac = Md5Utils.getMac(data);
        mParam.put("originalJsonData", data);
        mParam.put("encryptData", mac);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toastShow(RegistActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT);

            }
            @Override
            public void onResponse(String response, int id) {
                Result result = Parser.getResult(response);
                // Only responseCode "0" counts as success; any other code shows the server's msg
                // and leaves the send button visible.
                if (result.responseCode.equals("0")) {
                    try {
                        codeKey = result.data;
                        getSharedPreferences("regist", Context.MODE_PRIVATE).edit()
                                .putString("codekey", codeKey).commit();

                        toastShow(RegistActivity.this, "验证码将会稍后发送到该手机号码上", Toast.LENGTH_SHORT);
                        currentTime = System.currentTimeMillis();
                        // With a 60000 ms window, countTime starts at 60000, so mAction shows 60,
                        // 59, … 1 seconds and swaps the views back on the tick after countTime
                        // reaches 0.
                        clickTime = currentTime + 1 * 60 * 1000;
                        countTime = clickTime - currentTime;
                        // Persisting clickTime lets load() see the end of the wait after the
                        // screen is recreated.
                        save();

                        tv_get.setVisibility(View.GONE);
                        tv_time.setVisibility(View.VISIBLE);
                        // post rather than postDelayed, so the first label ("60秒后重新发送") appears
                        // immediately.
                        mHandler.post(mAction);

                    } catch (Exception e) {
                        toastShow(RegistActivity.this, "网络异常,请稍后再试",
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    toastShow(RegistActivity.this, result.msg, Toast.LENGTH_SHORT);
                }

            }
        });

    }

    // 保存点击时间
    public void save() {
        getSharedPreferences("regist", Context.MODE_PRIVATE).edit()
                .putLong("clicktime", clickTime).commit();

    }

    // 读取保存的点击时间
    public void load() {
        clickTime = getSharedPreferences("regist", Context.MODE_PRIVATE)
                .getLong("clicktime", System.currentTimeMillis());

    }

    // 删除数据
    public void delete() {
        getSharedPreferences("regist", Context.MODE_PRIVATE).edit().remove("clicktime")
                .commit();
    }

     //注册
    public void registRequest() {
        // Checks run in order: phone empty, phone not 11 characters, password empty, code empty,
        // then password length outside 6–18 inclusive; the first failure shows a toast and nothing
        // is sent.
        getInput();
        if (StringUtils.isEmpty(userName)) {
            toastShow(this, "请输入手机号", Toast.LENGTH_SHORT);
        } else if (userName.length() != 11) {
            toastShow(this, "请输入11位手机号码", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(password)) {
            toastShow(this, "请输入密码", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(code)) {
            toastShow(this, "请输入验证码", Toast.LENGTH_SHORT);
        } else if (password.length() < 6 || password.length() > 18) {
            toastShow(this, "建议密码为6-18位", Toast.LENGTH_SHORT);
        } else {
            String url = "https://client.example:8089/fushionbaby-app/register/commit";
            mParam.clear();
            mParam.put("phone", userName);
            mParam.put("password", password);
            mParam.put("smsCode", code);
            mParam.put("macAddr", SystemUtil.getIMEI(mActivity));
            mParam.put("sourceCode", "1");
            // Ties the entered SMS code to the earlier send-code request; it is "" if no code was
            // ever requested on this device.
            mParam.put("smsCodeBindingKey", codeKey);
            // The dialog is dismissed in both onError and onResponse, so every outcome closes it.
            mLoadingAlertDialog.show("请稍等...");
            OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mLoadingAlertDialog.dismiss();
                    toastShow(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    mLoadingAlertDialog.dismiss();
                    Result result = Parser.getResult(response);
                    if (result.responseCode.equals("0")) {
                        BaseApplication.getInstance().setUsername(userName);
                        toastShow(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT);
                        inputMethodManager.hideSoftInputFromWindow(
                                edit_id.getWindowToken(), 0);
                        inputMethodManager.hideSoftInputFromWindow(
                                edit_checkCode.getWindowToken(), 0);
                        inputMethodManager.hideSoftInputFromWindow(
                                edit_password.getWindowToken(), 0);
                        // Marks the login screen's result as OK before the automatic login, so it
                        // is already set even if that login later fails.
                        LoginActivity.instance.setResult(RESULT_OK);
                        login();

                    } else {
                        toastShow(RegistActivity.this, result.msg, Toast.LENGTH_SHORT);

                    }

                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Without removing mAction, a queued tick could still run and touch tv_time after the
        // activity is gone.
        mHandler.removeCallbacks(mAction);
        super.onDestroy();
    }

    /**
     * 计时器
     */
    private Runnable mAction = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the whole seconds left and then takes one second off; for example,
            // countTime 3000 shows "3秒后重新发送" and becomes 2000.
            if (countTime > 0) {
                tv_time.setText((countTime / 1000) + "秒后重新发送");
                countTime = countTime - 1000;
                mHandler.postDelayed(this, 1000);

            } else {
                tv_time.setVisibility(View.GONE);
                tv_get.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(mAction);
                // Once the countdown ends this removes the stored clicktime; the stored codekey
                // is kept, so a reopened screen can still register with the texted code.
                delete();
            }

        }
    };


    /**
     * 注册成功后调登陆接口
     */
    private void login() {
        mParam.clear();

        String url = "https://client.example:8089/fushionbaby-app/login/enter";
        mParam.put("userName", userName);
        mParam.put("password", password);
        mParam.put("sourceCode", "1");
        mParam.put("macAddr", SystemUtil.getIMEI(mActivity));
        // visitKey comes from the "cart" preferences and is sent as "" when none is stored.
        mParam.put("visitKey", getSharedPreferences("cart", Context.MODE_PRIVATE).getString("visitkey", ""));
        // Push registration id read through SpUtil and sent as pushSignAddr.
        String regid = SpUtil.getJPushString(mActivity, "regid");
        mParam.put("pushSignAddr", regid);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toastShow(RegistActivity.this, "登录失败", Toast.LENGTH_SHORT);
                // A transport failure here closes this screen although the account was already
                // created, leaving the user registered but not logged in.
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                UserResponse result = Parser.getUserResponse(response);
                if (result.responseCode.equals("0")) {
                    UserKeeper.writeUser(RegistActivity.this, result.data);
                    toastShow(RegistActivity.this, "登录成功", Toast.LENGTH_SHORT);
                    // Writes the current clickTime back to "clicktime" after login.
                    save();
                    sendBroadcast(new Intent("refresh_newslist"));
                    BaseApplication.getInstance().setUsername(userName);
                    // Closes the login screen as well, so the user returns past both screens; a
                    // non-zero response instead only shows the message and keeps this screen open.
                    LoginActivity.instance.finish();
                    finish();
                } else {
                    toastShow(RegistActivity.this, result.msg, Toast.LENGTH_SHORT);
                }
            }


        });

    }


}
