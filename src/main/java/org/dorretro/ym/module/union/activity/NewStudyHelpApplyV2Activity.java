/*
 * Shows a study-aid application form that starts blank for a new request, or is filled from the
 * server when opened with the "isUpdata" extra; a "status" extra of 3 then locks the form for
 * viewing only. onCreate builds the views first, then initData, which reads the session id, may
 * start the asynchronous load in dataEcho, and creates one upload slot per entry in
 * UnionCommon.ZXJZ_NAME before attaching the adapter. Images returned by the server are merged
 * into those slots by tag through getIsCz and getImages, and tapping a slot opens
 * UploadLifeHelpApplyActivity. subCommit checks every field and slot, then posts the form with
 * comma-joined image ids and urls to a create or an update endpoint. onResume rereads the bound
 * bank card from the stored union profile each time the screen comes back.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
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
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.StudyHelpBeanObj;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * All three clickable views (readme, commit, bind card) are routed to the single onClick in this
 * class.
 */
public class NewStudyHelpApplyV2Activity extends PermissionBaseUnionActivity implements View.OnClickListener {

    private RecyclerView rv_create_list;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_remark, tv_commit, tv_bind_bank_name;
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Session id from UserKeeper, sent with both the load request and the submission.
     */
    private String sid;
    private EditText et_name, et_population, et_income, et_company_name, et_telephone, et_reason, et_month_income, et_workerNumber,
            et_student_name, et_relation, et_examScore, et_enrollInfo, et_enrollSchool, et_grades_bank_name;
    /**
     * When true, the saved application is loaded, and submission goes to the update endpoint with
     * the id added.
     */
    private boolean isUpdata = false;
    /**
     * status comes from the intent and is also forwarded to the upload screen; only the value 3
     * changes this screen. id is the server id of the application, 0 when the extra is absent.
     */
    private int status = 0, id;
    /**
     * Reused by both requests; dataEcho puts only sid, and subCommit clears it before filling it
     * again.
     */
    private Map<String, String> mParams = new HashMap<>();

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Text the base class shows in the toolbar.
        return "助学救助";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activi_new_study_help_apply_v2);
        // initView must come before initData, because initData locks these views and the load
        // callback writes into them.
        initView();
        initData();
        initPopWindow();
    }

    void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_create_list = findViewById(R.id.rv_create_list);
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        // Assigned here because initData reads the user from mContext and builds the adapter with
        // mActivity.
        mContext = this;
        mActivity = this;
        et_name = findViewById(R.id.et_name);
        et_population = findViewById(R.id.et_population);
        et_income = findViewById(R.id.et_income);
        et_company_name = findViewById(R.id.et_company_name);
        et_telephone = findViewById(R.id.et_telephone);
        et_reason = findViewById(R.id.et_reason);
        et_month_income = findViewById(R.id.et_month_income);
        et_workerNumber = findViewById(R.id.et_workerNumber);
        et_student_name = findViewById(R.id.et_student_name);
        et_relation = findViewById(R.id.et_relation);
        et_examScore = findViewById(R.id.et_examScore);
        et_enrollInfo = findViewById(R.id.et_enrollInfo);
        et_enrollSchool = findViewById(R.id.et_enrollSchool);
        et_grades_bank_name = findViewById(R.id.et_grades_bank_name);
        tv_remark = findViewById(R.id.tv_remark);
        tv_bind_bank_name = findViewById(R.id.tv_bind_bank_name);
        tv_commit = findViewById(R.id.tv_commit);
        TextView tv_readme = findViewById(R.id.tv_readme);
        tv_readme.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        // Both refresh and load-more are turned off, so the layout never triggers any loading
        // gestures.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the return from UnionSettingActivity, so a
        // newly bound card shows without reloading the page. When the load in dataEcho finishes
        // later, it overwrites these card views with the saved card, so whichever of the two runs
        // last decides what is shown.
        PersonalUnionInfo.DataBean unionInfo = UnionPersonInfo.readUser(this);
        String bankCardNumber = unionInfo.getBankCardNumber();
        if (!MyCommonUtil.isEmpty(bankCardNumber)) {
            et_grades_bank_name.setText(bankCardNumber);
            tv_bind_bank_name.setText(unionInfo.getIssuingBank());
            // The link reads "rebind" when a card exists and "bind now" when it does not.
            tv_remark.setText("换绑");
        } else {
            tv_remark.setText("立即绑定");
        }

    }

    void initData() {
        sid = UserKeeper.readUser(mContext).sid;
        // The default of false means a plain launch creates a new application.
        isUpdata = getIntent().getBooleanExtra("isUpdata", false);
        if (isUpdata) {
            status = getIntent().getIntExtra("status", 0);
            id = getIntent().getIntExtra("id", 0);
            // The response arrives after initData has returned, so setList and the adapter below
            // are already in place when the callback merges images into the slots.
            dataEcho(id);
            // Any status other than 3 leaves the form fully editable.
            switch (status) {
                case 3:

                    editTextProhibit(et_company_name);
                    editTextProhibit(et_name);
                    editTextProhibit(et_population);
                    editTextProhibit(et_income);
                    editTextProhibit(et_telephone);
                    editTextProhibit(et_reason);
                    editTextProhibit(et_month_income);
                    editTextProhibit(et_workerNumber);
                    editTextProhibit(et_student_name);
                    editTextProhibit(et_relation);
                    editTextProhibit(et_examScore);
                    editTextProhibit(et_enrollInfo);
                    editTextProhibit(et_enrollSchool);
                    // The bind link stops responding and the submit button is removed, so nothing
                    // can be changed or sent in this state.
                    tv_remark.setClickable(false);
                    tv_commit.setVisibility(View.GONE);
                    break;
            }
        }
        // The slots must exist before the adapter is built and before dataEcho's response is
        // merged by tag.
        setList();

        rv_create_list.setLayoutManager(new LinearLayoutManager(this));
        mRescueHelpAdaper = new RescueHelpAdaper(mActivity, mDataBeans, new ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The position indexes mDataBeans, the same list the adapter displays.
                FileResponseBean.DataBean dataBean = mDataBeans.get(position);
                Intent intent = new Intent(mActivity, UploadLifeHelpApplyActivity.class);
                intent.putExtra("open_activity", dataBean);
                // The article code and the current status go to the upload screen, which is
                // started for a result with request code 1000.
                intent.putExtra("articleCode", "article_school_claim");
                intent.putExtra("status", NewStudyHelpApplyV2Activity.this.status);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onLongItemClick(int position) {

            }

        });
        rv_create_list.setAdapter(mRescueHelpAdaper);

    }

    private void dataEcho(int id) {
        // Only sid is sent as a parameter; the application id is part of the path.
        mParams.put("sid", sid);
        String url = "https://service.example:8089/ymgh_service/workerV2/workerSchoolClaim/" + id;
        OkGoUtil.okGoGet(mActivity, url, mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StudyHelpBeanObj mStudyHelpBean = JSON.parseObject(response.body(), StudyHelpBeanObj.class);
                // Any response code other than UnionCommon.responseCode shows the same retry toast
                // as a network failure.
                if (UnionCommon.responseCode.equals(mStudyHelpBean.getResponseCode())) {
                    StudyHelpBeanObj.DataBean data = mStudyHelpBean.getData();
                    et_name.setText(data.getName());
                    // Values that are not text are joined with "" to turn them into strings before
                    // they go into the fields.
                    et_population.setText(data.getPopulation() + "");
                    et_income.setText(data.getIncome() + "");
                    et_company_name.setText(data.getCompanyName());
                    et_telephone.setText(data.getTelephone());
                    et_reason.setText(data.getSelfPayingCase());
                    et_month_income.setText(data.getMonthIncome() + "");
                    et_workerNumber.setText(data.getWorkerNumber() + "");
                    et_student_name.setText(data.getStudentName());
                    et_relation.setText(data.getRelation());
                    et_examScore.setText(data.getExamScore() + "");
                    et_enrollInfo.setText(data.getEnrollInfo());
                    et_enrollSchool.setText(data.getEnrollSchool());
                    // The server is told the application was read only when editing, the server
                    // reports isReaded as 2, and the status is 3.
                    if (isUpdata && data.getIsReaded() == 2 && status == 3) {
                        FindPersonUnionInfo.messageRead("https://service.example:8089/ymgh_service/worker/workerSchoolClaimRead/" + data.getId(), sid);
                    }
                    // The card saved with the application replaces the one onResume took from the
                    // profile.
                    et_grades_bank_name.setText(data.getCardNumber());
                    tv_bind_bank_name.setText(data.getBankName());

                    List<StudyHelpBeanObj.DataBean.ResMapListBean> resMapList = data.getResMapList();
                    // Each returned resource is merged into the slot that has the same tag, and
                    // resources whose tag matches no slot are skipped. For example, two resources
                    // with one tag end up as "url1,url2" and "id1,id2" in that slot.
                    for (int i = 0; i < resMapList.size(); i++) {
                        StudyHelpBeanObj.DataBean.ResMapListBean resMapListBean = resMapList.get(i);
                        if (getIsCz(resMapListBean)) {
                            getImages(resMapListBean);
                        }
                    }
                    LogUtil.d(UnionCommon.TAG, JSONObject.toJSONString(mDataBeans));
                    // The list is redrawn once, after all resources have been merged.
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
     * Checks run in form order and stop at the first empty field, so each tap shows at most one
     * prompt. Only when all checks pass is a request sent.
     */
    void subCommit() {
        String name = et_name.getText().toString();
        String population = et_population.getText().toString();
        String income = et_income.getText().toString();
        String companyName = et_company_name.getText().toString();
        String telephone = et_telephone.getText().toString();
        String monthIncome = et_month_income.getText().toString();
        String relation = et_relation.getText().toString();
        String workerNumber = et_workerNumber.getText().toString();
        String studentName = et_student_name.getText().toString();
        String examScore = et_examScore.getText().toString();
        String enrollInfo = et_enrollInfo.getText().toString();
        String enrollSchool = et_enrollSchool.getText().toString();
        String selfPayingCase = et_reason.getText().toString();
        String bankNum = et_grades_bank_name.getText().toString();
        if (MyCommonUtil.isEmpty(name)) {
            ToastMyUtil.showToast(mContext, "请输入姓名");
            return;
        }
        if (MyCommonUtil.isEmpty(population)) {
            ToastMyUtil.showToast(mContext, "请输入家庭人口数");
            return;
        }
        if (MyCommonUtil.isEmpty(income)) {
            ToastMyUtil.showToast(mContext, "请输入人均收入");
            return;
        }
        if (MyCommonUtil.isEmpty(companyName)) {
            ToastMyUtil.showToast(mContext, "请输入工作单位");
            return;
        }
        if (MyCommonUtil.isEmpty(telephone)) {
            ToastMyUtil.showToast(mContext, "请输入联系电话");
            return;
        }
        if (MyCommonUtil.isEmpty(monthIncome)) {
            ToastMyUtil.showToast(mContext, "请输入月均工资");
            return;
        }
        if (MyCommonUtil.isEmpty(relation)) {
            ToastMyUtil.showToast(mContext, "请输入学生与职工关系");
            return;
        }
        if (MyCommonUtil.isEmpty(workerNumber)) {
            ToastMyUtil.showToast(mContext, "请输入就业人数");
            return;
        }
        if (MyCommonUtil.isEmpty(studentName)) {
            ToastMyUtil.showToast(mContext, "请输入学生姓名");
            return;
        }
        if (MyCommonUtil.isEmpty(examScore)) {
            ToastMyUtil.showToast(mContext, "请输入高考分数");
            return;
        }
        if (MyCommonUtil.isEmpty(enrollInfo)) {
            ToastMyUtil.showToast(mContext, "请输入录取时间批次");
            return;
        }
        if (MyCommonUtil.isEmpty(enrollSchool)) {
            ToastMyUtil.showToast(mContext, "请输入录取学校");
            return;
        }
        if (MyCommonUtil.isEmpty(selfPayingCase)) {
            ToastMyUtil.showToast(mContext, "请输入救助理由");
            return;
        }
        if (MyCommonUtil.isEmpty(bankNum)) {
            ToastMyUtil.showToast(mContext, "请绑定银行卡");
            return;
        }
        // Every slot needs at least one image, and the toast names the first slot that has none.
        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            if (MyCommonUtil.isEmpty(dataBean.getImgs())) {
                ToastMyUtil.showToast(mContext, "请上传：" + dataBean.getName());
                return;
            }
        }

        // Blocks a second submission while the request is running; both callbacks turn clicking
        // back on.
        tv_commit.setClickable(false);

        // Clearing removes the entry left by dataEcho, and sid is then put back.
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("name", name);
        mParams.put("population", population);
        mParams.put("income", income);
        mParams.put("companyName", companyName);
        mParams.put("telephone", telephone);
        mParams.put("cardNumber", bankNum);
        // The bank name comes from the text in tv_bind_bank_name, which is set together with the
        // card number shown in et_grades_bank_name.
        mParams.put("bankName", tv_bind_bank_name.getText().toString());
        mParams.put("selfPayingCase", selfPayingCase);
        mParams.put("monthIncome", monthIncome);
        mParams.put("workerNumber", workerNumber);
        mParams.put("studentName", studentName);
        mParams.put("relation", relation);
        mParams.put("examScore", examScore);
        mParams.put("enrollInfo", enrollInfo);
        mParams.put("enrollSchool", enrollSchool);
        // The image ids and urls are read from the map returned by getIdsImg, under the keys "ids"
        // and "explainImgUrls".
        Map<String, String> idsImg = getIdsImg();
        mParams.put("ids", idsImg.get("ids"));
        mParams.put("explainImgUrls", idsImg.get("explainImgUrls"));
        LogUtil.d(UnionCommon.TAG, idsImg.get("ids"));
        LogUtil.d(UnionCommon.TAG, idsImg.get("explainImgUrls"));
        String url;
        // Editing adds the id and uses the update endpoint; otherwise the create endpoint is used.
        if (isUpdata) {
            mParams.put("id", String.valueOf(id));
            url = "https://service.example:8089/ymgh_service/workerV2/updateWorkerSchoolClaim";
        } else {
            url = "https://service.example:8089/ymgh_service/workerV2/workerSchoolClaim";
        }
        mLoadingAlertDialog.show("提交中...");
        OkGoUtil.okGoPost(mContext, url, mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                tv_commit.setClickable(true);
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String responseCode = jsonObject.getString("responseCode");
                // On success the caller receives RESULT_OK and the screen closes; any other code
                // keeps the form open for another try.
                if (UnionCommon.responseCode.equals(responseCode)) {
                    ToastMyUtil.showToast(mContext, "提交成功");
                    setResult(Activity.RESULT_OK);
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

    // Whether an upload slot with the same tag as the returned resource exists
    public boolean getIsCz(StudyHelpBeanObj.DataBean.ResMapListBean resMapListBean) {
        // A linear scan that returns at the first match. equals is called on the slot's tag, which
        // setList sets for every slot.
        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();
            if (tag.equals(resMapListBean.getTag())) {
                return true;
            }
        }

        return false;
    }

    // Appends the resource's url and id to the comma-separated lists of the matching upload slot
    public void getImages(StudyHelpBeanObj.DataBean.ResMapListBean resMapListBean) {
        // Unlike getIsCz, this does not stop at the first match, so every slot with the tag
        // receives the resource.
        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();
            if (tag.equals(resMapListBean.getTag())) {
                int resId = resMapListBean.getResId();
                String url = resMapListBean.getUrl();
                String imgs = dataBean.getImgs();
                String ids = dataBean.getIds();
                // An empty slot starts its lists without a leading comma. For example, an empty
                // slot given "a.jpg" with id 7 holds "a.jpg" and "7"; adding "b.jpg" with id 9
                // gives "a.jpg,b.jpg" and "7,9".
                if (MyCommonUtil.isEmpty(imgs)) {
                    imgs = url;
                    ids = String.valueOf(resId);
                } else {
                    imgs += "," + url;
                    ids += "," + resId;
                }
                dataBean.setImgs(imgs);
                dataBean.setIds(ids);
            }
        }
    }

    /**
     * The field is left enabled, so its text still shows normally, but it can no longer take
     * focus, open the keyboard or show a cursor.
     */
    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_readme:
                // The must-read dialog shows two string resources joined into one text.
                DialogUtil.showMustRead(this, getString(R.string.read_life) + getString(R.string.read_study));
                break;

            case R.id.tv_commit:
                subCommit();
                break;
            case R.id.tv_remark:
                // Opens the settings screen to bind or change the card, and onResume picks up the
                // new card on return.
                Intent intent = new Intent(this, UnionSettingActivity.class);
                startActivity(intent);
                break;


        }
    }

    private void setList() {
        // One empty slot per name, with its tag taken from ZXJZ_TAG at the same index, so ZXJZ_TAG
        // must be at least as long as ZXJZ_NAME.
        for (int i = 0; i < UnionCommon.ZXJZ_NAME.length; i++) {
            FileResponseBean.DataBean fileRes = new FileResponseBean.DataBean();
            fileRes.setName(UnionCommon.ZXJZ_NAME[i]);
            fileRes.setTag(UnionCommon.ZXJZ_TAG[i]);
            mDataBeans.add(fileRes);
        }
    }

}
