/*
 * Runs the form for applying to set up a union for a work unit: the user enters company, union and
 * contact details, requests an SMS code for the contact phone and attaches images, then everything
 * is posted as one multipart request. Launch extras pick the mode: isBuildEdit pre-fills the form
 * from a passed WorkerCompanyUnionList and sends its id back, while isBuildCheck makes every field
 * read-only. The codeKey returned by getSmsCode must exist before submitResponse will send
 * anything, and the shared Handler drives the resend countdown on tvGetCode. On a success code the
 * activity returns RESULT_OK and closes.
 */
package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.UnionMemberShip;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.ViewDataUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class ApplyUnitBuildMeetingActivity extends PermissionBaseUnionActivity implements View.OnClickListener{

    private EditText etCompanyName;
    private EditText etUnionName;
    private EditText etCreditCode;
    private EditText etContactName;
    private EditText etContactTel;
    private EditText etSmsCode;
    private TextView tvGetCode;
    private TextView tvSubmit;

    private MyGridView gvUnion;
    /**
     * Both flags come from the launch intent and default to false, so a plain launch is a new,
     * editable application.
     */
    private boolean isBuildEdit;
    private boolean isBuildCheck;

    private Handler handler;
    private User user;
    /**
     * Local images to upload, keyed by file name; a repeated name is prefixed with its position,
     * so two files with the same name in different folders are both kept.
     */
    private HashMap<String, File> mFile;
    private LoadingAlertDialog mLoadingAlertDialog;
    private HashMap<String, String> mParams;
    private UnionMemberShip.UnionMemberShipData.WorkerCompanyUnionList workerCompanyUnion;
    /**
     * Countdown state: countTime holds the milliseconds left before the resend label is restored,
     * counted down in 1000 ms steps by runnable.
     */
    private long currentTime;
    private long clickTime;
    private long countTime;
    /**
     * Binding key returned by the SMS request; it is sent with the code so the server can match
     * them, and submission is refused while it is empty.
     */
    private String codeKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_build_meet);

        isBuildEdit = getIntent().getBooleanExtra("isBuildEdit",false);
        isBuildCheck = getIntent().getBooleanExtra("isBuildCheck",false);
        // The serializable extra is read only in edit mode; setData dereferences it, so an edit
        // launch without it fails there.
        if (isBuildEdit) {
            workerCompanyUnion = (UnionMemberShip.UnionMemberShipData.WorkerCompanyUnionList) getIntent().getExtras().getSerializable("WorkerCompanyUnion");
        }
        initView();
        initPopWindow();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "单位建会";
    }
    private void initView() {
        this.mContext = this;
        this.mActivity = this;
        handler = new Handler();
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        mFile = new HashMap<>();
        LocalImageHelper.init(this);
        // Clears the shared picker's checked items before this screen adds to the image list.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        etCompanyName = findViewById(R.id.et_union_company_name);
        etUnionName = findViewById(R.id.et_union_name);
        etCreditCode = findViewById(R.id.et_union_credit_code);
        etContactName = findViewById(R.id.et_union_contact_name);
        etContactTel = findViewById(R.id.et_union_contact_tel);
        etSmsCode = findViewById(R.id.et_union_sms_code);
        tvGetCode = findViewById(R.id.tv_get_sms_code);
        tvSubmit = findViewById(R.id.tv_unit_apply_submit);
        gvUnion = findViewById(R.id.gv_union_add_pic);
        tvGetCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        adapter = new GridUnionAdapter(medias, mContext);
        gvUnion.setAdapter(adapter);

        // Only a position equal to medias.size(), one past the last image, opens the picker menu;
        // taps on existing images do nothing here.
        gvUnion.setOnItemClickListener((parent, view, position, id) -> {
            if (position == medias.size()) {
                showPopMenu(R.id.union_apply_build_root);
            }
        });

        if (isBuildEdit) {
            setData();
        }

        // Must run after the listeners are set, because setOnClickListener makes a view clickable
        // again and would undo setClickable(false).
        if (isBuildCheck) {
            editTextProhibit(etCompanyName);
            editTextProhibit(etUnionName);
            editTextProhibit(etCreditCode);
            editTextProhibit(etContactName);
            editTextProhibit(etContactTel);
            editTextProhibit(etSmsCode);
            tvGetCode.setClickable(false);
            tvSubmit.setClickable(false);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                // The phone must be non-empty and pass the exact mobile-number check before a code
                // is requested; either failure only shows a toast.
                String tel = etContactTel.getText().toString().trim();
                if (StringUtils.isEmpty(tel)) {
                    toast("请输入联系人电话");
                }else if (!RegexUtils.isMobileExact(tel)) {
                    toast("请输入正确手机号");
                }else {
                    getSmsCode();
                }
                break;
            case R.id.tv_unit_apply_submit:
                submitResponse();
                break;
        }
    }
    private void setData() {
        etCompanyName.setText(workerCompanyUnion.getCompanyName());
        etCreditCode.setText(workerCompanyUnion.getCreditCode());
        etContactTel.setText(workerCompanyUnion.getContactTel());
        etContactName.setText(workerCompanyUnion.getContactName());
        etUnionName.setText(workerCompanyUnion.getUnionName());

        // The stored license is a comma-separated list of image URLs; each becomes a LocalMedia so
        // it shows in the grid next to newly picked files.
        String businessLicenseUrls = workerCompanyUnion.getBusinessLicense();
        if (!MyCommonUtil.isEmpty(businessLicenseUrls)) {
            String[] split = businessLicenseUrls.split(",");
            List<LocalMedia> localMedia = new ArrayList<>();
           for (int i = 0; i < split.length; i++) {
               String s = split[i];
               LocalMedia media = new LocalMedia(s);
               localMedia.add(media);
           }
            medias.addAll(localMedia);
            adapter.notifyDataSetChanged();
        }
    }
    private void submitResponse() {
        String companyName = etCompanyName.getText().toString();
        String unionName = etUnionName.getText().toString().trim();
        String creditCode = etCreditCode.getText().toString();
        String contactName = etContactName.getText().toString();
        String tel = etContactTel.getText().toString().trim();
        String smsCode  =  etSmsCode.getText().toString();
        // Checks run in form order and stop at the first missing value, so only one toast appears
        // per tap; only the union name and the phone are trimmed.
        if (StringUtils.isEmpty(companyName)) {
            toast("请输入单位名称");
        }else if (StringUtils.isEmpty(unionName)) {
            toast("请输入工会名称");
        }else if (StringUtils.isEmpty(creditCode)) {
            toast("请输入单位信用代码");
        }else if (StringUtils.isEmpty(contactName)) {
            toast("请输入联系人姓名");
        }else if (StringUtils.isEmpty(tel)) {
            toast("请输入联系人电话");
        }else if (StringUtils.isEmpty(smsCode)) {
            toast("请输入验证码");
        }else if (StringUtils.isEmpty(codeKey)) {
            toast("请获取验证码");
        }else {
            mParams.clear();
            mParams.put("sid", user.sid);
            mParams.put("companyName", companyName);
            mParams.put("unionName", unionName);
            mParams.put("creditCode", creditCode);
            mParams.put("contactName", contactName);
            mParams.put("contactTel", tel);
            mParams.put("sourceCode","2");
            mParams.put("smsCode",smsCode);
            if (StringUtils.isEmpty(codeKey)) codeKey = "";
            mParams.put("smsCodeBindingKey",codeKey);
            // 上传图片
            // Splits the images: paths that match a URL are already on the server and are joined
            // with commas, anything else is treated as a local file to upload.
            StringBuffer mStringBuf = new StringBuffer();
            ViewDataUtil.fileUrlArrange(medias, mFile, mStringBuf);

            // Only in edit mode are the kept URLs and unionId sent; for two URLs "a" and "b" the
            // buffer holds "a,b," and the trailing comma is cut to give "a,b".
            if (isBuildEdit) {
                String businessLicenseUrls = mStringBuf.toString();
                if (!MyCommonUtil.isEmpty(businessLicenseUrls)) {
                    businessLicenseUrls = businessLicenseUrls.substring(0, businessLicenseUrls.length() - 1);
                }
                mParams.put("unionId", workerCompanyUnion.getId()+"");
                mParams.put("businessLicense", businessLicenseUrls);
            }

            mLoadingAlertDialog.show("发送中...");
            MyCommonUtil.printLog("https://app.example:8089/fushionbaby-appnewGH/union/addCompanyUnionUrl",mParams);
            // Local files go as multipart parts under the field "imageFiles", next to the text
            // parameters in mParams.
            OkHttpUtils.post().url("https://app.example:8089/fushionbaby-appnewGH/union/addCompanyUnionUrl").params(mParams).files("imageFiles", mFile).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    mLoadingAlertDialog.dismiss();
                    Result result = JSON.parseObject(response, Result.class);
                    // A responseCode of "0" means success; any other code shows the server's msg
                    // and leaves the form open for correction.
                    if ("0".equals(result.responseCode)) {
                        toast("提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        toast(result.msg);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    mLoadingAlertDialog.dismiss();
                    toast("提交失败，请稍后重试");
                }
            });
        }
    }
    private void getSmsCode() {
        if (countTime > 0) return;
        OkGoUtil.getSmsCode(mActivity, "https://app.example:8089/fushionbaby-appnewGH/union/getUnionSmsCode", user.sid, etContactTel.getText().toString().trim(), mLoadingAlertDialog, code -> {
            codeKey = code;
            ToastMyUtil.showToast(mActivity, "验证码将会稍后发送到该手机号码上");
            // clickTime minus currentTime is always 60000 ms, so each successful request restarts
            // a 60-second countdown.
            currentTime = System.currentTimeMillis();
            clickTime = currentTime + 1000 * 60;
            countTime = clickTime - currentTime;
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        });
    }
    /**
     * With countTime at 60000 the first pass shows 60s and reposts itself every second; the pass
     * after the 1s label finds 0 and restores the send label, about 60 seconds in all.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countTime > 0) {
                tvGetCode.setText((countTime / 1000) + "s重发");
                countTime -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                tvGetCode.setText("发送验证码");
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
     * Removes the cursor and both kinds of focus so the text cannot be edited, while the field
     * still shows its value.
     */
    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }
}
