/*
 * Drives a medical-assistance application form that either creates a new claim or edits an
 * existing one, chosen by the intent's isUpdata extra. In edit mode, initData starts dataEcho,
 * which fetches the saved claim, fills the fields and merges the saved attachment URLs and ids
 * into mDataBeans by tag. setList builds one mDataBeans entry per required document, and
 * RescueHelpAdaper shows that list; tapping an entry opens the upload screen. subCommit checks
 * every field and attachment, then posts the form to the create or update endpoint. onResume
 * reloads the stored union profile so the bound bank card shown stays current.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.FileResponseBean;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.adapter.RescueHelpAdaper;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.MedicalClaimBeanObj;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * 医疗救助申请
 */
public class NewMedicalHelpApplyV2Activity extends PermissionBaseUnionActivity implements View.OnClickListener {
    private EditText et_company_name, et_telephone,
            et_grades_bank_name;
    private TextView tv_remark, tv_commit, tv_bind_bank_name;
    private TextView tv_readme;
    /**
     * Shared request-parameter map used by both dataEcho and subCommit; each clears it before
     * filling it, so neither request carries the other's keys.
     */
    private Map<String, String> mParams = new HashMap<>();
    private LoadingAlertDialog mLoadingAlertDialog;
    private String sid;
    private EditText et_name, et_population, et_income, et_weak_name;
    private EditText et_ownpay;
    /**
     * When true, the screen edits an existing claim: dataEcho runs, and subCommit adds the claim
     * id and posts to the update endpoint.
     */
    private boolean isUpdata = false;
    /**
     * Read from the intent only in edit mode; the value 3 locks the form, and it is forwarded to
     * the upload screen.
     */
    private int status = 0;
    private int id;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_create_list;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "医疗救助";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activi_new_medical_help_apply_v2);
        initView();
        initData();
        // initData must run after initView, because it locks the views and attaches the adapter to
        // rv_create_list.
        initPopWindow();
    }

    void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_create_list = findViewById(R.id.rv_create_list);
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        mContext = this;
        mActivity = this;
        et_name = findViewById(R.id.et_name);
        et_population = findViewById(R.id.et_population);
        et_income = findViewById(R.id.et_income);
        et_company_name = findViewById(R.id.et_company_name);
        et_telephone = findViewById(R.id.et_telephone);
        et_weak_name = findViewById(R.id.et_weak_name);
        et_ownpay = findViewById(R.id.et_ownpay);
        et_grades_bank_name = findViewById(R.id.et_grades_bank_name);
        tv_remark = findViewById(R.id.tv_remark);
        tv_bind_bank_name = findViewById(R.id.tv_bind_bank_name);
        tv_commit = findViewById(R.id.tv_commit);
        tv_readme = (TextView) findViewById(R.id.tv_readme);
        tv_readme.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        refreshLayout.setEnableRefresh(false);
        // Both gestures are turned off, so the refresh layout never fires a refresh or load-more
        // here.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, including from
        // UnionSettingActivity opened by tv_remark, so a card bound or changed there appears at
        // once. subCommit reads the bank name from tv_bind_bank_name, set together with the card.
        PersonalUnionInfo.DataBean unionInfo = UnionPersonInfo.readUser(this);
        String bankCardNumber = unionInfo.getBankCardNumber();
        if (!MyCommonUtil.isEmpty(bankCardNumber)) {
            // In edit mode, a later dataEcho response overwrites this field and the bank label
            // with the card saved on the claim.
            et_grades_bank_name.setText(bankCardNumber);
            tv_bind_bank_name.setText(unionInfo.getIssuingBank());
            tv_remark.setText("换绑");
        } else {
            tv_remark.setText("立即绑定");
        }
    }

    void initData() {
        sid = UserKeeper.readUser(mContext).sid;
        isUpdata = getIntent().getBooleanExtra("isUpdata", false);
        if (isUpdata) {
            status = getIntent().getIntExtra("status", 0);
            id = getIntent().getIntExtra("id", 0);
            // The request is asynchronous. Its handler reads mDataBeans and mRescueHelpAdaper,
            // which are filled and created further down in this method.
            dataEcho(id);
            switch (status) {
                // Status 3 makes the form read-only. The text fields lose focus, the bind-card
                // link stops responding and the submit button is hidden. The attachment list stays
                // clickable, and status is passed along to the upload screen.
                case 3:
                    editTextProhibit(et_company_name);
                    editTextProhibit(et_name);
                    editTextProhibit(et_population);
                    editTextProhibit(et_income);
                    editTextProhibit(et_telephone);
                    editTextProhibit(et_weak_name);
                    editTextProhibit(et_ownpay);
                    tv_remark.setClickable(false);
                    tv_commit.setVisibility(View.GONE);
                    break;
            }
        }
        // Must run before the adapter is built, so the adapter receives the already-filled
        // mDataBeans list.
        setList();
        rv_create_list.setLayoutManager(new LinearLayoutManager(this));
        mRescueHelpAdaper = new RescueHelpAdaper(mActivity, mDataBeans, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FileResponseBean.DataBean dataBean = mDataBeans.get(position);
                Intent intent = new Intent(mActivity, UploadLifeHelpApplyActivity.class);
                intent.putExtra("open_activity", dataBean);
                intent.putExtra("articleCode", "article_medical_claim");
                intent.putExtra("status", status);
                // The upload screen is started for a result with request code 1000, and the tapped
                // document entry is passed in the open_activity extra.
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onLongItemClick(int position) {
            }
        });
        rv_create_list.setAdapter(mRescueHelpAdaper);
    }

    /**
     * 提交内容
     */
    void subCommit() {
        String name = et_name.getText().toString();
        String population = et_population.getText().toString();
        String income = et_income.getText().toString();
        String telephone = et_telephone.getText().toString();
        String companyName = et_company_name.getText().toString();
        String diseaseName = et_weak_name.getText().toString();
        String selfPayingCase = et_ownpay.getText().toString();
        String bankNum = et_grades_bank_name.getText().toString();

        // Only the first empty field in this order gets a toast, so the user fixes the fields one
        // at a time.
        if (MyCommonUtil.isEmpty(name)) {
            ToastMyUtil.showToast(mContext, "请输入姓名");
        } else if (MyCommonUtil.isEmpty(population)) {
            ToastMyUtil.showToast(mContext, "请输入家庭人口数");
        } else if (MyCommonUtil.isEmpty(income)) {
            ToastMyUtil.showToast(mContext, "请输入人均收入");
        } else if (MyCommonUtil.isEmpty(companyName)) {
            ToastMyUtil.showToast(mContext, "请输入工作单位");
        } else if (MyCommonUtil.isEmpty(telephone)) {
            ToastMyUtil.showToast(mContext, "请输入联系电话");
        } else if (MyCommonUtil.isEmpty(diseaseName)) {
            ToastMyUtil.showToast(mContext, "请输入诊断病名");
        } else if (MyCommonUtil.isEmpty(selfPayingCase)) {
            ToastMyUtil.showToast(mContext, "请输入自费情况");
        } else if (MyCommonUtil.isEmpty(bankNum)) {
            ToastMyUtil.showToast(mContext, "请绑定银行卡");
        } else {
            // Every required document entry must hold at least one image. The first entry with an
            // empty imgs string stops the submission and is named in the toast.
            for (int i = 0; i < mDataBeans.size(); i++) {
                FileResponseBean.DataBean dataBean = mDataBeans.get(i);
                if (MyCommonUtil.isEmpty(dataBean.getImgs())) {
                    ToastMyUtil.showToast(mContext, "请上传：" + dataBean.getName());
                    return;
                }
            }
            // Disabled so repeated taps cannot send duplicate requests. Both callbacks turn it
            // back on.
            tv_commit.setClickable(false);

            mParams.clear();
            mParams.put("sid", sid);
            mParams.put("name", name);
            mParams.put("population", population);
            mParams.put("income", income);
            mParams.put("companyName", companyName);
            mParams.put("telephone", telephone);
            mParams.put("cardNumber", bankNum);
            // The bank name comes from tv_bind_bank_name, which onResume and dataEcho always set
            // together with the card number shown in et_grades_bank_name.
            mParams.put("bankName", tv_bind_bank_name.getText().toString());
            mParams.put("diseaseName", diseaseName);
            mParams.put("selfPayingCase", selfPayingCase);

            // Only the ids and explainImgUrls entries of the returned map are sent.
            Map<String, String> idsImg = getIdsImg();
            mParams.put("ids", idsImg.get("ids"));
            mParams.put("explainImgUrls", idsImg.get("explainImgUrls"));
            LogUtil.d(UnionCommon.TAG, idsImg.get("ids"));
            LogUtil.d(UnionCommon.TAG, idsImg.get("explainImgUrls"));
            String url;
            if (isUpdata) {
                mParams.put("id", String.valueOf(id));
                url = "https://appclient.example:8089/ymgh_service/workerV2/updateWorkerMedicalClaim";
            } else {
                url = "https://appclient.example:8089/ymgh_service/workerV2/workerMedicalClaim";
            }
            mLoadingAlertDialog.show("提交中...");

            OkGoUtil.okGoPost(mContext, url, mParams, new OkGoUtil.OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    mLoadingAlertDialog.dismiss();
                    tv_commit.setClickable(true);

                    JSONObject jb = JSONObject.parseObject(response.body());
                    String responseCode = jb.getString("responseCode");
                    // Any body whose responseCode differs from UnionCommon.responseCode is treated
                    // as a failure and gets the same retry toast as a network error.
                    if (UnionCommon.responseCode.equals(responseCode)) {
                        ToastMyUtil.showToast(mContext, "提交成功");
                        // RESULT_OK tells the caller that a claim was saved before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    mLoadingAlertDialog.dismiss();
                    tv_commit.setClickable(true);
                    ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                }
            });

        }
    }

    /**
     * Loads one saved claim by id and echoes it into the form.
     */
    private void dataEcho(int id) {
        mParams.clear();
        mParams.put("sid", sid);

        String url = "https://appclient.example:8089/ymgh_service/workerV2/workerMedicalClaim/" + id;
        OkGoUtil.okGoGet(mActivity, url, mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MedicalClaimBeanObj medicalClaimBeanObj = JSON.parseObject(response.body(), MedicalClaimBeanObj.class);
                if (UnionCommon.responseCode.equals(medicalClaimBeanObj.getResponseCode())) {
                    MedicalClaimBeanObj.DataBean data = medicalClaimBeanObj.getData();
                    et_name.setText(data.getName());
                    // Population and income are shown with %s, so whatever type the bean returns
                    // is displayed through its string form.
                    et_population.setText(String.format("%s", data.getPopulation()));
                    et_income.setText(String.format("%s", data.getIncome()));
                    et_company_name.setText(data.getCompanyName());
                    et_telephone.setText(data.getTelephone());
                    et_ownpay.setText(data.getSelfPayingCase());
                    et_weak_name.setText(data.getDiseaseName());
                    // 回显时将该申请标记为已读
                    if (isUpdata) {
                        // The read-mark request is sent only when the saved claim's isReaded is 2
                        // and the screen was opened with status 3.
                        if (data.getIsReaded() == 2&&status==3) {
                            FindPersonUnionInfo.messageRead("https://appclient.example:8089/ymgh_service/worker/workerMedicalClaimRead/" + data.getId(), sid);
                        }
                    }

                    et_grades_bank_name.setText(data.getCardNumber());
                    tv_bind_bank_name.setText(data.getBankName());

                    List<MedicalClaimBeanObj.DataBean.ResMapListBean> resMapList = data.getResMapList();
                    // Each saved resource is merged into the local document entry that carries the
                    // same tag. Resources whose tag matches no entry are skipped.
                    for (int i = 0; i < resMapList.size(); i++) {
                        MedicalClaimBeanObj.DataBean.ResMapListBean resMapListBean = resMapList.get(i);
                        if (getIsCz(resMapListBean)) {
                            getImages(resMapListBean);
                        }
                    }
                    LogUtil.d(UnionCommon.TAG, JSONObject.toJSONString(mDataBeans));
                    // The adapter holds mDataBeans itself, so this refresh shows the merged images
                    // without rebuilding the list.
                    mRescueHelpAdaper.notifyDataSetChanged();
                } else {
                    ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                }
            }

            @Override
            public void onError(Response<String> response) {
                ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
            }
        });
    }

    /**
     * Returns true as soon as any document entry's tag equals the resource's tag, and false if
     * mDataBeans is empty or nothing matches.
     */
    public boolean getIsCz(MedicalClaimBeanObj.DataBean.ResMapListBean resMapListBean) {
        boolean b = false;
        FileResponseBean.DataBean dataBean = null;
        for (int i = 0; i < mDataBeans.size(); i++) {
            dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();
            if (tag.equals(resMapListBean.getTag())) {
                b = true;
                break;
            }
        }
        return b;
    }

    public void getImages(MedicalClaimBeanObj.DataBean.ResMapListBean resMapListBean) {
        FileResponseBean.DataBean dataBean = null;
        for (int i = 0; i < mDataBeans.size(); i++) {
            dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();
            // The loop does not stop at the first match, so every entry sharing the tag receives
            // the resource.
            if (tag.equals(resMapListBean.getTag())) {
                int resId = resMapListBean.getResId();
                String url = resMapListBean.getUrl();

                String imgs = dataBean.getImgs();
                String ids = dataBean.getIds();
                String images;
                String dis;
                // Values are appended as comma-joined lists. For example, a first resource with
                // url a and resId 7 gives imgs "a" and ids "7". A second with url b and resId 9
                // gives "a,b" and "7,9", so the URL and id positions stay aligned.
                if (MyCommonUtil.isEmpty(imgs)) {
                    images = url;
                    dis = String.valueOf(resId);
                } else {
                    images = imgs + "," + url;
                    dis = ids + "," + resId;
                }
                dataBean.setImgs(images);
                dataBean.setIds(dis);
            }
        }
    }

    /**
     * The view keeps showing its text, but it can no longer take focus, so the keyboard cannot
     * open for it.
     */
    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                subCommit();
                break;
            case R.id.tv_readme:
                // The notice text is the read_life string followed by the read_medical string.
                DialogUtil.showMustRead(this, getString(R.string.read_life) + getString(R.string.read_medical));
                break;
            case R.id.tv_remark:
                // UnionSettingActivity is not started for a result. The new card is picked up by
                // onResume when the user returns.
                Intent intent = new Intent(mContext, UnionSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void setList() {
        // Entries are built by index, pairing each name in YLJZ_NAME with the tag at the same
        // index in YLJZ_TAG. YLJZ_TAG must therefore be at least as long. Those tags are the keys
        // that getIsCz and getImages match against saved resources.
        for (int i = 0; i < UnionCommon.YLJZ_NAME.length; i++) {
            FileResponseBean.DataBean fileRes = new FileResponseBean.DataBean();
            fileRes.setName(UnionCommon.YLJZ_NAME[i]);
            fileRes.setTag(UnionCommon.YLJZ_TAG[i]);
            // Entries are appended without clearing first, so mDataBeans is expected to be empty
            // when initData runs.
            mDataBeans.add(fileRes);
        }
    }
}
