/*
 * Lets a union member bind a bank card in two network steps: request an SMS code, then submit the
 * card details along with that code's key. initView reads the stored union profile and user, and
 * initData prefills the holder name and phone, plus the card number and bank when the isEdit extra
 * is true. A successful code request stores codeKey and starts a 60-second resend countdown driven
 * by handler and runnable. submit will not post until codeKey is set. After a successful bind the
 * form gives way to the success panel, RESULT_OK is set, and isFinish turns the submit button into
 * a close button.
 */
package org.dorretro.ym.module.union.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.UnionPersonInfo;

public class UnionBindBankCardActivity extends BaseUnionActivity implements View.OnClickListener {

    private LinearLayout llAddBankCard, llAddSuccess;
    private EditText etBankNum, etBankTel, etBankSms;
    private TextView tvAgreement, tvName, tvBindBank, tvBindBankGetCode, tvBindSubmit;
    private ImageView ivBindHint;
    private CheckBox cbAgree;

    private HashMap<String, String> mParams;
    private ProgressDialog proDialog;
    /**
     * currentTime and clickTime serve only to derive countTime, the milliseconds left in the
     * resend countdown, which runnable reads and decrements.
     */
    private long currentTime, countTime, clickTime;
    private User user;
    private PersonalUnionInfo.DataBean unionInfo;
    /**
     * Key returned by the SMS-code request. submit sends it as smsCodeBindingKey and refuses to
     * post while it is empty. Once set, it stays set for the life of the activity.
     */
    private String codeKey;
    private Handler handler = new Handler();
    private boolean isEdit;

    /**
     * Ticks once per second on the main-thread handler. Example: with countTime 60000 the label
     * shows "60s重发", countTime drops to 59000 and the tick reposts itself. After 60 ticks
     * countTime is 0, the label returns to the send text and nothing is reposted.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countTime > 0) {
                tvBindBankGetCode.setText(countTime / 1000 + "s重发");
                countTime = countTime - 1000;
                handler.postDelayed(this, 1000);
            } else {
                tvBindBankGetCode.setText("发送验证码");
                handler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Fixed choices offered by showDialog. The picked name is copied into tvBindBank and later
     * sent as issuingBank.
     */
    private String[] strList = new String[]{"中国工商银行", "中国农业银行", "中国建设银行", "中国银行", "招商银行", "中国民生银行",
            "中国光大银行", "中信银行", "交通银行", "兴业银行", "中国人民银行", "华夏银行", "中国邮政储蓄银行"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_bind_card);
        // isEdit only decides whether initData also prefills the existing card number and issuing
        // bank.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
        initListener();
    }

    private void initView() {
        llAddBankCard = (LinearLayout) findViewById(R.id.ll_add_bank_card);
        llAddSuccess = (LinearLayout) findViewById(R.id.ll_add_success);
        tvName = (TextView) findViewById(R.id.tv_card_person_name);
        etBankNum = (EditText) findViewById(R.id.et_bind_bank_num);
        tvBindBank = (TextView) findViewById(R.id.tv_bind_bank);
        etBankTel = (EditText) findViewById(R.id.et_bind_bank_tel);
        ivBindHint = (ImageView) findViewById(R.id.iv_bind_hint);
        tvBindBankGetCode = (TextView) findViewById(R.id.tv_bind_get_code);
        etBankSms = (EditText) findViewById(R.id.et_bind_bank_sms);
        tvAgreement = (TextView) findViewById(R.id.tv_bind_bank_agreement);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        tvBindSubmit = (TextView) findViewById(R.id.tv_add_bank_submit);
        // unionInfo and user must be read before initData, which dereferences unionInfo for the
        // name and phone. They are also needed before any request, since every request sends
        // user.sid.
        unionInfo = UnionPersonInfo.readUser(this);
        user = UserKeeper.readUser(this);
        initData();
    }

    private void initData() {
        mParams = new HashMap<>();
        proDialog = new ProgressDialog(this);
        tvName.setText(String.format("持 卡 人：%s", unionInfo.getName()));
        etBankTel.setText(unionInfo.getTel());
        // The phone is already filled above, so this branch only adds the stored card number and
        // issuing bank.
        if (isEdit) {
            etBankNum.setText(unionInfo.getBankCardNumber());
            tvBindBank.setText(unionInfo.getIssuingBank());
            etBankTel.setText(unionInfo.getTel());
        }
    }

    private void initListener() {
        tvBindBank.setOnClickListener(this);
        tvBindBankGetCode.setOnClickListener(this);
        ivBindHint.setOnClickListener(this);
        tvBindSubmit.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "绑定银行卡";
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_bind_bank:
                showDialog();
                break;
            case R.id.iv_bind_hint:
                showDialogHint();
                break;
            case R.id.tv_add_bank_submit:
                // isFinish flips only after a successful bind, so the same button then closes the
                // screen instead of submitting again.
                if (!isFinish) {
                    if (cbAgree.isChecked()) {
                        submit();
                    } else {
                        toast("请同意用户协议");
                    }
                } else {
                    finish();
                    return;
                }
                break;
            case R.id.tv_bind_bank_agreement:
                Intent intent = new Intent(this, MustReadActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://static.example:9000/img/userfiles/html/worker/binding_card_info.html");
                startActivity(intent);
                break;
            case R.id.tv_bind_get_code:
                // Only the trimmed phone is validated here. getSmsCode reads the field again,
                // trimmed, when it builds the request.
                if (countTime > 0) {
                    break;
                }
                String tel = etBankTel.getText().toString().trim();
                if (StringUtils.isEmpty(tel)) {
                    toast("请输入银行预留电话");
                } else if (!RegexUtils.isMobileExact(tel)) {
                    toast("请输入正确手机号");
                } else {
                    getSmsCode();
                }
                break;
        }
    }

    /**
     * Read by onClick and set to true only in submit's success callback.
     */
    private boolean isFinish = false;

    /**
     * Checks the fields in a fixed order and toasts only the first failure. The card number must
     * be exactly 19 characters, so a 16-digit number gets the card-number error. The issuing bank
     * is taken from the label text without a check. Only when every check passes, including a
     * non-empty codeKey, is a JSON body posted.
     */
    private void submit() {
        String phone = etBankTel.getText().toString().trim();
        String bankCardNumber = etBankNum.getText().toString();
        String issuingBank = tvBindBank.getText().toString();
        String smsCode = etBankSms.getText().toString();
        if (StringUtils.isEmpty(bankCardNumber)) {
            toast("请输入银行卡号");
        } else if (bankCardNumber.length() != 19) {
            toast("银行卡号有误");
        } else if (StringUtils.isEmpty(phone)) {
            toast("请输入联系人电话");
        } else if (!RegexUtils.isMobileExact(phone)) {
            toast("请输入正确手机号");
        } else if (StringUtils.isEmpty(smsCode)) {
            toast("请输入验证码");
        } else if (StringUtils.isEmpty(codeKey)) {
            toast("请获取短信验证码");
        } else {
            // mParams is shared with getSmsCode, but the body here is built in its own JSONObject.
            mParams.clear();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", user.sid);
            jsonObject.put("phone", phone);
            jsonObject.put("bankCardNumber", bankCardNumber);
            jsonObject.put("issuingBank", issuingBank);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("smsCodeBindingKey", codeKey);
            OkGo.<String>post("https://api.example:8089/fushionbaby-appnewGH/worker/bindingCard?")
                    .upJson(JSON.toJSONString(jsonObject)).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Result result = JSON.parseObject(response.body(), Result.class);
                    // A responseCode of "0" is success. Any other code shows the server's msg as a
                    // toast.
                    if ("0".equals(result.responseCode)) {
                        toast("绑定成功");
                        llAddBankCard.setVisibility(View.GONE);
                        llAddSuccess.setVisibility(View.VISIBLE);
                        tvBindSubmit.setText("完成");
                        isFinish = true;
                        // Lets a caller that used startActivityForResult see that the bind
                        // succeeded.
                        setResult(RESULT_OK);
                    } else {
                        toast(result.msg);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast("网络异常");
                }
            });
        }
    }


    /**
     * Posts form fields: sid, the phone, a fixed sourceCode, and the device IMEI sent as macAddr.
     * The progress dialog cannot be cancelled; it is shown in onBefore and dismissed in onAfter.
     */
    private void getSmsCode() {
        mParams.clear();
        mParams.put("sid", user.sid);
        mParams.put("phone", etBankTel.getText().toString().trim());
        mParams.put("sourceCode", "1");
        String imei = SystemUtil.getIMEI(this);
        mParams.put("macAddr", imei);
        OkHttpUtils.post().url("https://api.example:8089/fushionbaby-appnewGH/worker/getWorkerCardSmsCode?")
                .params(mParams).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                proDialog.setMessage("发送中...");
                proDialog.setCancelable(false);
                proDialog.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                proDialog.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                toast("网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                Result result = JSON.parseObject(response, Result.class);
                if (result.responseCode.equals("0")) {
                    try {
                        // The returned data becomes codeKey, which submit requires before it will
                        // post.
                        codeKey = result.data;
                        toast("验证码将会稍后发送到该手机号码上");
                        currentTime = System.currentTimeMillis();
                        // clickTime minus currentTime is always 60000 ms, so countTime always
                        // starts at 60 seconds whatever the clock reads.
                        clickTime = currentTime + 1000 * 60;
                        countTime = clickTime - currentTime;
                        // post runs the first tick at once, and runnable schedules each later tick
                        // itself.
                        handler.removeCallbacks(runnable);
                        handler.post(runnable);
                    } catch (Exception e) {
                        toast("网络异常,请稍后再试");
                    }
                } else {
                    toast(result.msg);
                }
            }
        });
    }

    /**
     * Copies strList into an ArrayList, the list type handed to SelectDialogFragment.newInstance.
     */
    private void showDialog() {
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(strList));
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(list);
        selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(String str, Dialog dialog) {
                tvBindBank.setText(str);
                dialog.dismiss();
            }
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bank_dialog");
    }

    /**
     * Shows a transparent-background dialog built from the hint layout that closes on an outside
     * touch. tvKnow is looked up only after show, once the dialog has built its content, and
     * tapping it dismisses the dialog.
     */
    private void showDialogHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = View.inflate(this, R.layout.dialog_show_hint, null);
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView tvKnow = (TextView) dialog.findViewById(R.id.tv_hint_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
