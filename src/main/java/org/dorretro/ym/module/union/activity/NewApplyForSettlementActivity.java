/*
 * Collects a medical mutual-aid claim form and posts it as a multipart request, either as a new
 * claim or as an edit of an existing one. onCreate binds the views and listeners, then initData
 * fills the plan-type options and the applicant details from stored user records; when the intent
 * carries isUpdata it also calls dataEcho, which fetches the existing claim and prefills the
 * fields and image URLs. onClick routes taps to the plan-type dialog, the shared date picker, the
 * SMS-code request or subbmitGetData. subbmitGetData validates in a fixed order, builds mParams
 * and mFile, and hands them to applyUpdataAddSubbmit. mParams is shared by all three requests and
 * each clears it first, and the codeKey returned by getSmsCode is later sent as the binding key.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.SettlementDetialsBean;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;
import org.dorretro.ym.module.union.util.ViewDataUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.union.view.ViewEnabledUtil;

/**
 * 申报理赔
 */
public class NewApplyForSettlementActivity extends PermissionBaseUnionActivity implements View.OnClickListener {
    /**
     * Assigned in initWidget, which onCreate calls; onClick uses it to hide the keyboard before
     * handling any tap.
     */
    private InputMethodManager inputManager;
    private TextView tv_date;
    private TextView tv_apply_name;
    private TextView tv_phone_number;
    private TextView tv_idcard_number;
    private TextView tv_remark;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_readme;
    private TextView tv_get_sms_code;
    private TextView tv_subbmit;
    private EditText et_company_name;
    private TextView et_plan_type;
    private EditText et_bank_name;
    private EditText et_card_number;
    private EditText et_agency_staff_name;
    private EditText et_phone_number;
    private EditText et_encode_number;
    private EditText et_hospital_name;
    private MyGridView gv_union_add_pic;
    private String strCompanyName;
    private String strPlanType;
    private String strBankName;
    private String strCardNumber;
    private String strAgencyName;
    private String strPhoneNumber;
    private String strSmsCode;
    private String strHospitalName;
    private String strEndTime;

    /**
     * Plan-type options passed to SelectDialogFragment; filled once in initData.
     */
    private ArrayList<String> strList = new ArrayList<>();
    private TimePickerView pvTime;//时间选择器
    /**
     * Set by onClick just before the single pvTime picker is shown, and read in onTimeSelect to
     * decide whether the chosen date goes to the start or the end field.
     */
    private boolean isChooseStart = true;//是否选择开始时间
    /**
     * Request parameters reused by getSmsCode, dataEcho and submission; each of them clears it
     * before filling it, so keys never leak from one request to the next.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Local image files to upload, keyed by file name; a name already present gets an index
     * prefix, so two selected files with the same name are both kept.
     */
    private Map<String, File> mFile = new HashMap<>();
    /**
     * From the intent; chooses the update endpoint and drops the rule that at least one new file
     * must be attached.
     */
    private boolean isUpdata = false;
    /**
     * Claim status from the intent, also passed to GridUnionAdapter; a value of 3 disables every
     * control under the root layout.
     */
    private int status = 0;
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Claim id from the intent, defaulting to 0; it is used in the detail URL and sent as the id
     * parameter on update.
     */
    private int id;
    private String sid;
    private String strStrTime;
    private LinearLayout union_leave_root;
    /**
     * Moment 60 seconds after a successful SMS request, from which countTime is derived.
     */
    private long clickTime;

    @Override
    protected String initToolBar(Toolbar toolBar) {
        // Returns the toolbar title text.
        return "医疗互助";
    }
    private Handler handler;
    /**
     * Start time of the SMS countdown; countTime below holds the milliseconds still left and is
     * decremented by runnable.
     */
    private long currentTime;
    private long countTime;
    /**
     * Binding key returned in the data field of the SMS response; subbmitGetData requires it
     * whenever a contact phone is entered.
     */
    private String codeKey;
    /**
     * Applicant record read in initData; its name, tel and idCard are shown and always submitted
     * as name, telephone and idCard.
     */
    private PersonalUnionInfo.DataBean unionInfo;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below or they would return null.
        setContentView(R.layout.new_apply_settlement_activity);
        union_leave_root = (LinearLayout) findViewById(R.id.union_leave_root);
        // mContext is an inherited field, and the toasts, dialogs and intents in this class use
        // it.
        mContext = this;
        tv_date = (TextView) findViewById(R.id.tv_date);//日期

        tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);//申请人姓名
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);//申请人电话
        tv_idcard_number = (TextView) findViewById(R.id.tv_idcard_number);//申请人身份证
        tv_remark = (TextView) findViewById(R.id.tv_remark);//备注
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);//开始时间
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);//结束时间
        tv_readme = (TextView) findViewById(R.id.tv_readme);//申请理赔说明
        tv_get_sms_code = (TextView) findViewById(R.id.tv_get_sms_code);//获取验证码
        tv_subbmit = (TextView) findViewById(R.id.tv_subbmit);//提交


        et_company_name = (EditText) findViewById(R.id.et_company_name);//单位名称
        et_plan_type = (TextView) findViewById(R.id.et_plan_type);//计划类别
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);//银行名称
        et_agency_staff_name = (EditText) findViewById(R.id.et_agency_staff_name);//代理人员姓名
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);//联系人电话
        et_encode_number = (EditText) findViewById(R.id.et_encode_number);//短信验证码
        et_hospital_name = (EditText) findViewById(R.id.et_hospital_name);//住院医院名称
        et_card_number = (EditText) findViewById(R.id.et_card_number);//银行卡号
        gv_union_add_pic = (MyGridView) findViewById(R.id.gv_union_help);//gridView

        // Shows today's date; in update mode dataEcho replaces it with the claim's creation time.
        tv_date.setText("日期: " + TimeUtil.getYMD(System.currentTimeMillis()));
        //上传图片
        gv_union_add_pic.setOnItemClickListener((parent, view, position, id) -> {
            // Only a tap at index medias.size(), one past the last media, calls showPopMenu; for
            // example, with two images positions 0 and 1 are ignored and position 2 triggers it.
            if (position == medias.size())
                showPopMenu(R.id.union_leave_root);
        });
        tv_end_time.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_readme.setOnClickListener(this);
        tv_get_sms_code.setOnClickListener(this);
        tv_subbmit.setOnClickListener(this);
        et_plan_type.setOnClickListener(this);

        // initData creates the handler and adapter, and initWidget creates pvTime and
        // inputManager, which onClick relies on; all of this finishes before any click can arrive.
        initData();
        initPopWindow();
        initWidget();
    }

    /**
     * 初始化data
     */
    void initData() {
        strList.add("住院医疗");
        strList.add("住院津贴");
        strList.add("意外伤害");
        strList.add("重大疾病");
        strList.add("女工");
        strList.add("住院+重疾");
        // Created on the main thread, so the countdown runnable posted to it updates the button on
        // the UI thread.
        handler = new Handler();
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        LocalImageHelper.init(this);
        // Empties LocalImageHelper's checked-item list so this form starts with no prior
        // selection.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        unionInfo = UnionPersonInfo.readUser(this);
      // Session id sent as sid with the claim detail and submit requests.
      sid = UserKeeper.readUser(mContext).sid;
        tv_apply_name.setText(unionInfo.name);
        tv_phone_number.setText(unionInfo.tel);
        tv_idcard_number.setText(unionInfo.idCard);

        isUpdata = getIntent().getBooleanExtra("isUpdata", false);
        if (isUpdata) {
            status = getIntent().getIntExtra("status", 0);
            id = getIntent().getIntExtra("id", 0);
            // Asynchronous; its callback later fills the fields and appends to medias, using the
            // adapter that is assigned at the end of this method.
            dataEcho(id);
            // Only status 3 locks the form by disabling all child controls; any other status
            // leaves it editable.
            switch (status){
                case 3:
                    ViewEnabledUtil.disableSubControls(union_leave_root);
                    break;

            }
        }
        // The adapter wraps the inherited medias list, so appending to medias and notifying is
        // enough to refresh the grid.
        adapter = new GridUnionAdapter(medias,mContext,status);
        gv_union_add_pic.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any tapped action, using the window token of the
        // company-name field.
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(et_company_name.getWindowToken(), 0);
        }

        switch (v.getId()) {

            case R.id.et_plan_type://计划类别
                // Opens the bottom selection dialog; the chosen string becomes the plan type text.
                showDialog(et_plan_type, strList);
                break;
            case R.id.tv_end_time://结束时间
                // Marks the next picked date as the end date before the shared picker opens.
                isChooseStart = false;
                pvTime.show();
                break;
            case R.id.tv_get_sms_code://获取验证码
                // The request needs a non-empty number that passes RegexUtils.isMobileExact;
                // otherwise a toast is shown and no request is sent.
                String s = et_phone_number.getText().toString();
                if(MyCommonUtil.isEmpty(s)){
                    ToastMyUtil.showToast(mContext,"请输入联系人电话");
                    return;
                }
                if(!RegexUtils.isMobileExact(s)){
                    ToastMyUtil.showToast(mContext,"请输入正确手机号");
                    return;
                }
                getSmsCode();
                break;
            case R.id.tv_readme://申请理赔说明
                Intent intent = new Intent(mContext, MustReadActivity.class);
                intent.putExtra("title", "申请理赔说明");
                // Opens MustReadActivity with a title and a fixed page address for the claim
                // instructions.
                intent.putExtra("url", "http://static.example:9000/img/userfiles/html/calim/calimInfo.html");
                startActivity(intent);
                break;
            case R.id.tv_remark://备注
                // Shows the remarks dialog from DialogUtil.
                DialogUtil.showRemarks(mContext);
                break;
            case R.id.tv_start_time://开始时间
                isChooseStart = true;
                pvTime.show();
                break;
            case R.id.tv_subbmit://提交
                // Validates the form and, if every check passes, sends it.
                subbmitGetData();
                break;

            default:
                break;
        }
    }

    /**
     * 获取要提交的数据
     */
    private void subbmitGetData() {
        // Reads every input trimmed; the applicant name, phone and ID card come from unionInfo,
        // not from the views.
        strCompanyName = et_company_name.getText().toString().trim();
        strPlanType = et_plan_type.getText().toString().trim();
        strBankName = et_bank_name.getText().toString().trim();
        strCardNumber = et_card_number.getText().toString().trim();
        strAgencyName = et_agency_staff_name.getText().toString().trim();
        strPhoneNumber = et_phone_number.getText().toString().trim();
        strSmsCode = et_encode_number.getText().toString().trim();
        strHospitalName = et_hospital_name.getText().toString().trim();
        strStrTime = tv_start_time.getText().toString().trim();
        strEndTime = tv_end_time.getText().toString().trim();
        // Each check shows its own toast and stops the chain, so only the first missing item is
        // reported and nothing is sent.
        if (MyCommonUtil.isEmpty(strCompanyName)) {
            ToastMyUtil.showToast(mContext, "请输入单位名称");

        } else if (MyCommonUtil.isEmpty(strPlanType)) {
            ToastMyUtil.showToast(mContext, "请选择计划类别");
        } else if (MyCommonUtil.isEmpty(strBankName)) {
            ToastMyUtil.showToast(mContext, "请输入银行名称");

        } else if (MyCommonUtil.isEmpty(strCardNumber)) {
            ToastMyUtil.showToast(mContext, "请输入银行卡号");
        } else if (!MyCommonUtil.isEmpty(strPhoneNumber)&&!RegexUtils.isMobileExact(strPhoneNumber)) {
            ToastMyUtil.showToast(mContext, "请输入正确手机号");

        } else {
            // The SMS code and a fetched codeKey are required only when a contact phone is
            // entered; with an empty phone, validation goes straight to the date checks.
            if(!MyCommonUtil.isEmpty(strPhoneNumber)) {
                if (MyCommonUtil.isEmpty(strSmsCode)) {
                    ToastMyUtil.showToast(mContext, "请输入验证码");
                    return;
                }
                if (MyCommonUtil.isEmpty(codeKey)){
                    ToastMyUtil.showToast(mContext, "请获取验证码");
                    return;
                }
            }
            // Start and end dates are required, but their order is not compared.
            if (MyCommonUtil.isEmpty(strStrTime)) {
                ToastMyUtil.showToast(mContext, "请选择开始时间");

            } else if (MyCommonUtil.isEmpty(strEndTime)) {
                ToastMyUtil.showToast(mContext, "请选择结束时间");
            } else {

                // Clearing removes phone, sourceCode and macAddr left by getSmsCode, and sid left
                // by dataEcho, before the submit set is built.
                mParams.clear();
                mParams.put("sid",sid);
                // Concatenating with an empty string sends the trimmed code text, which may be
                // empty when no phone was entered.
                mParams.put("smsCode",""+strSmsCode);
                // A missing codeKey becomes an empty string, so the smsCodeBindingKey parameter is
                // always present.
                if (MyCommonUtil.isEmpty(codeKey)){
                    codeKey = "";
                }

                mParams.put("smsCodeBindingKey",codeKey);
                mParams.put("useTelephone",strPhoneNumber);
                mParams.put("name",unionInfo.name);
                mParams.put("telephone",unionInfo.tel);
                mParams.put("idCard",unionInfo.idCard);
                mParams.put("companyName",strCompanyName);
                mParams.put("bankName",strBankName);
                mParams.put("cardNumber",strCardNumber);
                mParams.put("agencyName",strAgencyName);
                mParams.put("hospitalName",strHospitalName);
                mParams.put("beginTime",strStrTime);
                mParams.put("endTime",strEndTime);
                mParams.put("planType",strPlanType);

                // Splits medias in two: paths that RegexUtils.isURL accepts, such as images loaded
                // by dataEcho, go into a comma list, and every other path is treated as a local
                // file for upload.
                StringBuffer mStringBuf = new StringBuffer();
                ViewDataUtil.fileUrlArrange(medias, mFile, mStringBuf);

                if (isUpdata){
                    String explainImgUrls = mStringBuf.toString();
                    if (!MyCommonUtil.isEmpty(explainImgUrls)){
                        // Drops the trailing comma; for example "a,b," becomes "a,b".
                        explainImgUrls = explainImgUrls.substring(0,explainImgUrls.length() -1);
                    }
                    mParams.put("id",""+id);
                    mParams.put("explainImgUrls",explainImgUrls);
                    // An update sends the claim id, the kept remote images in explainImgUrls and
                    // any newly added files, so an edit with no new files is allowed.
                    applyUpdataAddSubbmit("https://api.example:8089/ymgh_service/worker/updateWorkerApplyClaim");

                }else {
                    // A new claim must include at least one local file; if none is attached, the
                    // toast is shown and nothing is posted.
                    if (mFile.size() == 0) {
                        ToastMyUtil.showToast(mContext, "请上传资料");
                    } else {
                        applyUpdataAddSubbmit("https://api.example:8089/ymgh_service/worker/workerApplyClaim");

                    }
                }
            }
        }

    }

    /**
     * 申请理赔、更新理赔
     */
    private void applyUpdataAddSubbmit(String url) {
        MyCommonUtil.printLog(url, mParams);
        // Multipart POST: the mParams entries as form fields, and each mFile entry under the
        // explainImgFiles field.
        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .files("explainImgFiles", mFile)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog covers the request from start to finish, because
                        // onAfter dismisses it.
                        mLoadingAlertDialog.show("发送中...");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mLoadingAlertDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        // responseCode "0" means success: the activity returns RESULT_OK to its
                        // caller and closes; any other code shows the server msg and keeps the
                        // form open.
                        if ("0".equals(result.responseCode)) {
                            ToastMyUtil.showToast(mContext, "提交成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastMyUtil.showToast(mContext, result.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is logged and shown as a toast, and the form stays
                        // open for another try.
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        ToastMyUtil.showToast(mContext, "网络异常,请稍后再试");

                    }
                });
    }

    /**
     * 获取短信验证码
     */

    private void getSmsCode() {

        // Read untrimmed here, while submission sends the trimmed value as useTelephone.
        String phoneNumber = et_phone_number.getText().toString();
        // Safe to clear, because subbmitGetData rebuilds mParams from scratch before sending.
        mParams.clear();
        mParams.put("phone",phoneNumber);
        mParams.put("sourceCode","1");
        // The device IMEI from SystemUtil is sent under the macAddr key.
        String imei = SystemUtil.getIMEI(this);
        mParams.put("macAddr",imei);
        MyCommonUtil.printLog("https://api.example:8089/fushionbaby-appnewGH/worker/getApplyClaimSmsCode?",mParams);
        OkHttpUtils
                .get()
                .url("https://api.example:8089/fushionbaby-appnewGH/worker/getApplyClaimSmsCode?")
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mLoadingAlertDialog.show("发送中...");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mLoadingAlertDialog.dismiss();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The button is disabled only after the server accepts, so a rejected
                        // request leaves it clickable.
                        Result result = JSON.parseObject(response, Result.class);
                        if (result.responseCode.equals("0")) {
                            try {

                                tv_get_sms_code.setClickable(false);
                                // Keeps the server's binding key for the later submit.
                                codeKey = result.data;
                                ToastMyUtil.showToast(mContext, "验证码将会稍后发送到该手机号码上");
                                //才开始计时
                                currentTime = System.currentTimeMillis();
                                // countTime works out to 60000 ms; runnable shows 60s, then 59s,
                                // down to 1s, and on the tick when it reaches 0 it restores the
                                // label and makes the button clickable again.
                                clickTime = currentTime + 60 * 1000;
                                countTime = clickTime - currentTime;
                               handler.post(runnable);
                            } catch (Exception e) {
                                ToastMyUtil.showToast(mContext, "网络异常,请稍后再试");
                                tv_get_sms_code.setClickable(true);
                            }
                        } else {
                            ToastMyUtil.showToast(mContext, result.msg);
                            // On a non-zero code the server message is shown and the button stays
                            // usable.
                            tv_get_sms_code.setClickable(true);
                        }
                    }
                });
    }


    /**
     * 获取数据回显
     */

    private void dataEcho(int id) {
        // Only sid is sent as a parameter; the claim id goes into the URL path.
        mParams.clear();
        mParams.put("sid",sid);
        String url = "https://api.example:8089/ymgh_service/worker/workerApplyClaim/" + id;
        MyCommonUtil.printLog(url,mParams);
        OkHttpUtils.get()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    // Holds the parsed claim so the fields below can read it.
                    SettlementDetialsBean.DataBean detialsInfo;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastMyUtil.showToast(mContext, "网络异常,请稍后再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SettlementDetialsBean settlementDetialsBean = JSON.parseObject(response, SettlementDetialsBean.class);
                        // Fields are filled only on responseCode "0"; otherwise the form keeps the
                        // applicant defaults set in initData.
                        if ("0".equals(settlementDetialsBean.getResponseCode())){
                            detialsInfo = settlementDetialsBean.getData();
                            tv_date.setText("日期: "+detialsInfo.getCreateTime());
                            tv_apply_name.setText(""+detialsInfo.getName());
                            tv_phone_number.setText(""+detialsInfo.getTelephone());
                            tv_idcard_number.setText(""+detialsInfo.getIdCard());
                            et_company_name.setText(""+detialsInfo.getCompanyName());
                            et_plan_type.setText(""+detialsInfo.getPlanType());
                            et_bank_name.setText(""+detialsInfo.getBankName());
                            et_card_number.setText(detialsInfo.getCardNumber());
                            et_agency_staff_name.setText(""+detialsInfo.getAgencyName());
                            et_phone_number.setText(""+detialsInfo.getUseTelephone());
                            et_hospital_name.setText(""+detialsInfo.getHospitalName());
                            tv_start_time.setText(""+detialsInfo.getBeginTime());
                            tv_end_time.setText(""+detialsInfo.getEndTime());

                            // The stored images arrive as one comma-separated string, and each
                            // piece becomes a LocalMedia; as URLs, they later go back in
                            // explainImgUrls instead of being uploaded.
                            String explainImgUrls = detialsInfo.getExplainImgUrls();
                            if (!MyCommonUtil.isEmpty(explainImgUrls)) {

                                String[] split = explainImgUrls.split(",");
                                List<LocalMedia> localMedia = new ArrayList<LocalMedia>();
                                for (int i = 0; i <  split.length; i++) {
                                    String s1 = split[i];
                                    LocalMedia media = new LocalMedia(s1);
                                    localMedia.add(media);
                                }
                                // Appends to the shared medias list and refreshes the grid, so the
                                // add cell moves to the new end index.
                                medias.addAll(localMedia);
                                adapter.notifyDataSetChanged();
                            }



                        }

                    }
                });
    }






    /**
     * 显示dialog的方法
     */
    private void showDialog(final TextView textView, ArrayList<String> strings) {
        // Builds a bottom selection dialog from the given options.
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strings);
        selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(String str, Dialog dialog) {
                // Writes the picked option into the target view and closes the dialog.
                textView.setText(str);
                dialog.dismiss();
            }
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }


    //时间选择器
    private void initWidget() {
        // Gets the input method service through the company-name field's context for hiding the
        // keyboard in onClick.
        inputManager = (InputMethodManager) et_company_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // One picker serves both date fields and shows year, month and day only, over a range of
        // 20 years before to 20 years after the current year; isChooseStart picks the field that
        // receives the date.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date is formatted with TimeUtil.getDate, and that text is what gets
                // submitted as beginTime or endTime.
                String time = TimeUtil.getDate(date);
                if (isChooseStart) {//开始时间
                    tv_start_time.setText(time);
                } else {//结束时间
                    tv_end_time.setText(time);

                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.union_red))
                 .setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR) + 20)
                .isDialog(false).build();//是否显示为对话框样式
    }
    /**
     * Countdown driven by the handler: each run shows the seconds left and schedules itself one
     * second later until countTime is used up.
     */
    private Runnable runnable = new Runnable() {

        public void run() {

            if (countTime > 0) {

                // Integer division gives whole seconds; for example, 60000 shows as 60s.
                tv_get_sms_code.setText( countTime / 1000 + "s重发");
                countTime = countTime - 1000;
                // Schedules the next tick one second later on the same handler.
                handler.postDelayed(this, 1000);
            }
            else
            {

                tv_get_sms_code.setText("发送验证码");
                tv_get_sms_code.setClickable(true);
                // Restores the label and makes the button clickable again; removing callbacks
                // cancels any tick still queued.
                handler.removeCallbacks(runnable);
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
