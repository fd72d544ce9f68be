/*
 * Resets a forgotten password in three server calls: request an SMS code for an 11-digit phone
 * number, verify the typed code against the binding key the server returned, then post the new
 * password. The "findpassword" preferences hold that key under "codekey" and the resend deadline
 * under "clicktime", so a reopened screen keeps the key and resumes the 60-second resend
 * countdown. initWidget relies on countTime, which initData derives from the stored deadline. The
 * verification callback starts the password change, and all three calls share mParam, which is
 * cleared before each request.
 */
package org.dorretro.ym.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;

import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * 重置密码
 *
 */
public class ForgetPasswordActivity extends BaseActivity {
    private Activity mActivity = this;
    @BindView(id = R.id.change_id)
    private EditText edit_id;
    @BindView(id = R.id.change_checkcode)
    private EditText edit_checkCode;
    @BindView(id = R.id.change_password)
    private EditText edit_password;

    @BindView(id = R.id.change_time, click = true)
    private TextView tv_time;
    @BindView(id = R.id.change_get, click = true)
    private TextView tv_get;

    @BindView(id = R.id.change, touch = true)
    private Button btn_change;

    private String userName;
    private String code;
    private String password;
    /**
     * clickTime is the absolute deadline in milliseconds after which a new code may be requested,
     * and countTime is the milliseconds left until then; mAction counts countTime down by 1000 per
     * tick.
     */
    private long currentTime, countTime, clickTime;
    /**
     * The server binds the SMS code to this key; it is sent with both the verify and the
     * set-password calls, so it must survive a reopened screen.
     */
    private String key = "";
    private Handler mHandler = new Handler();
    /**
     * Reused by every request and cleared first, so fields from an earlier request are not sent
     * with the next one.
     */
    private Map<String, String> mParam = new HashMap<String, String>();
    private LoadingAlertDialog mLoadingAlertDialog;

    /**
     * Ticks once a second until countTime reaches zero, then restores the "get code" button and
     * clears the stored deadline.
     */
    private Runnable mAction = new Runnable() {
        public void run() {
            if (countTime > 0) {
                // Integer division shows whole seconds: a fresh countdown starts at 60000 and
                // shows 60, then 59, and so on, and the last text is 1 before countTime hits 0 and
                // the else branch runs; a resumed 42500 shows 42.
                tv_time.setText(countTime / 1000 + "秒后重新发送");
                countTime -= 1000;
                mHandler.postDelayed(this, 1000);
            } else {
                tv_time.setVisibility(View.GONE);
                tv_get.setVisibility(View.VISIBLE);
                tv_get.setClickable(true);
                mHandler.removeCallbacks(mAction);
                // Removes only the stored deadline; codekey stays, so a reopened screen can still
                // use the texted code.
                delete();
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forgetpassword);
        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
    }

    @Override
    public void initData() {
        super.initData();
        // With no stored deadline the default is the current time, so countTime below comes out at
        // about zero or negative and no countdown starts.
        load();
        currentTime = System.currentTimeMillis();
        // Example: a deadline saved 30 seconds ago for 60 seconds ahead leaves 60000 - 30000 =
        // 30000 ms, so the countdown resumes at 30.
        countTime = clickTime - currentTime;
        key = getSharedPreferences("findpassword", Context.MODE_PRIVATE).getString("codekey", "");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("初始化密码");
        // Shows either the countdown or the "get code" button, never both; an expired deadline is
        // removed from preferences here.
        if (countTime > 0) {
            tv_get.setVisibility(View.GONE);
            tv_time.setVisibility(View.VISIBLE);
            mHandler.post(mAction);
        } else {
            delete();
            tv_get.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.change:
                getInput();
                // Checks run in order and the first failure shows its toast without sending
                // anything; the password must be 6 to 18 characters inclusive.
                if (userName.equals("")) {
                    toastShow(mActivity, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (userName.length() != 11) {
                    toastShow(mActivity, "请输入11位手机号码", Toast.LENGTH_SHORT);
                } else if (code.equals("")) {
                    toastShow(mActivity, "请输入验证码", Toast.LENGTH_SHORT);
                } else if (password.equals("")) {
                    toastShow(mActivity, "请输入新密码!", Toast.LENGTH_SHORT);
                } else if (password.length() < 6 || password.length() > 18) {
                    toastShow(mActivity, "建议密码为6-18位!", Toast.LENGTH_SHORT);
                } else {
                    checkCodeRequest();
                }
                break;

            case R.id.change_get:
                // Only the phone number is read because the code request needs nothing else.
                userName = edit_id.getText().toString();
                if (userName.equals("")) {
                    toastShow(mActivity, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (userName.length() != 11) {
                    toastShow(mActivity, "请输入11位手机号码", Toast.LENGTH_SHORT);
                } else {
                    getCodeRequest();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        mActivity.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so mAction does not touch the views after destruction; the saved
        // deadline lets a reopened screen resume.
        mHandler.removeCallbacks(mAction);
        super.onDestroy();
    }

    // 保存点击时间
    public void save() {
        // commit() writes synchronously, so the deadline is stored before the countdown starts.
        getSharedPreferences("findpassword", Context.MODE_PRIVATE).edit().putLong("clicktime", clickTime).commit();
    }

    // 读取点击时间
    public void load() {
        clickTime = getSharedPreferences("findpassword", Context.MODE_PRIVATE).getLong("clicktime",
                System.currentTimeMillis());
    }

    // 清空缓存
    public void delete() {
        getSharedPreferences("findpassword", Context.MODE_PRIVATE).edit().remove("clicktime").commit();
    }

    // 获取输入框内容
    public void getInput() {
        userName = edit_id.getText().toString();
        code = edit_checkCode.getText().toString();
        password = edit_password.getText().toString();
    }

    // 得到验证码
    public void getCodeRequest() {
        String url = "https://app-server.example:8089/fushionbaby-app/forgetpwd/getForgetPwdSmsCode";
        mParam.clear();
        mParam.put("phone", userName);
        String imei;
        try {
            // If the IMEI cannot be read, a random UUID string is sent as macAddr instead.
            imei = SystemUtil.getIMEI(mActivity);
        } catch (Exception e) {
            imei = UUID.randomUUID().toString().replace("_", "");
        }
        mParam.put("macAddr", imei);
        mParam.put("sourceCode", "1");
        mLoadingAlertDialog.show("请稍后...");
        // Disabled to block repeat requests while one is pending; every failure path re-enables
        // it, and on success mAction re-enables it when the countdown ends.
        tv_get.setClickable(false);
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                Result result = Parser.getResult(response.body());
                // A responseCode of "0" means success; any other code shows the server's msg.
                if (result.responseCode.equals("0")) {
                    try {
                        key = result.data;
                        // 缓存key和时间倒计时
                        getSharedPreferences("findpassword", Context.MODE_PRIVATE).edit()
                                .putString("codekey", key).commit();
                        toastShow(mActivity, "验证码将会稍后发送到该手机号码上", Toast.LENGTH_SHORT);
                        currentTime = System.currentTimeMillis();
                        // Sets a deadline 60 seconds ahead, so countTime starts at 60000 and
                        // save() persists the deadline for a reopened screen.
                        clickTime = currentTime + 60 * 1000;
                        countTime = clickTime - currentTime;
                        save();

                        tv_get.setVisibility(View.GONE);
                        tv_time.setVisibility(View.VISIBLE);
                        mHandler.post(mAction);
                    } catch (Exception e) {
                        tv_get.setClickable(true);
                        toastShow(mActivity, "网络异常,请稍后再试", Toast.LENGTH_SHORT);
                    }
                } else {
                    tv_get.setClickable(true);
                    toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                tv_get.setClickable(true);
                toastShow(mActivity, "发送失败,请重试", Toast.LENGTH_SHORT);
            }
        });
    }

    // 校验验证码
    public void checkCodeRequest() {
        String url = "https://app-server.example:8089/fushionbaby-app/forgetpwd/checkVerfiyCode";
        mParam.clear();
        mParam.put("phone", userName);
        mParam.put("smsCode", code);
        mParam.put("smsCodeBindingKey", key);
        mParam.put("sourceCode", "1");
        OkHttpUtils.post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Result result = Parser.getResult(response);
                        // The password change runs only after the server accepts the code, reusing
                        // userName, password and key from this attempt.
                        if (result.responseCode.equals("0")) {
                            changePasswordRequest();
                        } else {
                            toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastShow(mActivity, "修改密码失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    // 修改密码
    public void changePasswordRequest() {
        String url = "https://app-server.example:8089/fushionbaby-app/forgetpwd/setNewPwd";
        mParam.clear();
        mParam.put("phone", userName);
        mParam.put("password", password);
        mParam.put("smsCodeBindingKey", key);
        mParam.put("sourceCode", "1");
        OkHttpUtils.post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Result result = Parser.getResult(response);
                        if (result.responseCode.equals("0")) {
                            toastShow(mActivity, "密码已成功修改", Toast.LENGTH_SHORT);
                            // Clears the password held by the application instance after the
                            // change, then closes the screen.
                            BaseApplication.getInstance().setPassword("");
                            finish();
                        } else {
                            toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastShow(mActivity, "修改密码失败", Toast.LENGTH_SHORT);
                    }
                });
    }
}
