/*
 * Shows the temporary-relief application form, fills it from an earlier submission when editing,
 * and posts it to the server. onCreate binds the views, then initData reads the intent extras,
 * starts the echo request for an existing record and builds the attachment rows with setList. The
 * adapter shows those rows, and each row opens the upload screen. onResume reloads the stored bank
 * card every time the screen returns. On submit, subCommit checks the fields in order, fills the
 * shared mParams map and posts either a create or an update request, finishing with RESULT_OK once
 * the server reports success.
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
import org.dorretro.ym.module.union.bean.LifeHelpBeanObj;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.UnionPersonInfo;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * 临时救助界面
 */
public class NewTempHelpApplyV2Activity extends PermissionBaseUnionActivity implements View.OnClickListener {


    /**
     * True when the intent asks to edit an earlier submission; it starts the echo request, adds
     * the id to the post and selects the update endpoint.
     */
    private boolean isUpdata = false;
    /**
     * Status of the record being edited, taken from the intent; 3 makes the form read-only, and
     * the value is forwarded to the upload screen.
     */
    private int status = 0;

    /**
     * Server id of the edited record, used in the echo path and sent as the id parameter on
     * update; stays 0 for a new application.
     */
    private int id;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_create_list;


    private String sid;
    /**
     * Parameters shared by the echo GET and the submit POST; each request clears the map first, so
     * no keys carry over from one to the other.
     */
    private Map<String, String> mParams = new HashMap<>();
    private LoadingAlertDialog mLoadingAlertDialog;
    private EditText et_name;
    private EditText et_population;
    private EditText et_income;
    private EditText et_company_name;
    private EditText et_telephone;
    private EditText et_reason;
    private TextView tv_commit;

    private EditText et_grades_bank_name;
    private TextView tv_remark;
    private TextView tv_bind_bank_name;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "临时救助";
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which locks fields and attaches the adapter to those views.
        setContentView(R.layout.activi_new_temp_help_apply_v2);
        initView();
        initData();
        initPopWindow();
    }


    void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv_create_list = (RecyclerView) findViewById(R.id.rv_create_list);

        mLoadingAlertDialog = new LoadingAlertDialog(this);
        mContext = this;
        mActivity = this;

        et_name = (EditText) findViewById(R.id.et_name);
        et_population = (EditText) findViewById(R.id.et_population);
        et_income = (EditText) findViewById(R.id.et_income);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_telephone = (EditText) findViewById(R.id.et_telephone);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_grades_bank_name = (EditText) findViewById(R.id.et_grades_bank_name);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_bind_bank_name = (TextView) findViewById(R.id.tv_bind_bank_name);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        TextView tv_readme = (TextView) findViewById(R.id.tv_readme);
        tv_readme.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_remark.setOnClickListener(this);


        // The refresh layout only wraps the list here, so both pull-to-refresh and load-more are
        // switched off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so a card bound or changed in the settings screen opened from
        // tv_remark shows up when the user comes back.
        PersonalUnionInfo.DataBean unionInfo = UnionPersonInfo.readUser(this);
        String bankCardNumber = unionInfo.getBankCardNumber();

        // With a card on file the button offers rebinding, otherwise it offers binding; the
        // issuing bank label is only set in the first case.
        if (!MyCommonUtil.isEmpty(bankCardNumber)) {
            et_grades_bank_name.setText(bankCardNumber);
            tv_bind_bank_name.setText(unionInfo.getIssuingBank());
            tv_remark.setText("换绑");
        } else {
            tv_remark.setText("立即绑定");
        }
    }


    void initData() {

        // Session id read once here and sent with both the echo request and the submit.
        sid = UserKeeper.readUser(mContext).sid;
        isUpdata = getIntent().getBooleanExtra("isUpdata", false);
        // Only an edit loads the old record; for status 3 the six text fields are made
        // unfocusable, the bind button is disabled and submit is hidden.
        if (isUpdata) {
            status = getIntent().getIntExtra("status", 0);
            id = getIntent().getIntExtra("id", 0);
            dataEcho(id);
            switch (status) {
                case 3:
                    editTextProhibit(et_company_name);
                    editTextProhibit(et_name);
                    editTextProhibit(et_population);
                    editTextProhibit(et_income);
                    editTextProhibit(et_telephone);
                    editTextProhibit(et_reason);

                    tv_remark.setClickable(false);
                    tv_commit.setVisibility(View.GONE);

                    break;
            }
        }

        // Builds the attachment rows that the adapter shows and that the echo callback matches by
        // tag, so the rows must exist before that response is handled.
        setList();

        rv_create_list.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a row opens the upload screen for that row with request code 1000, passing the
        // row itself and the current status.
        mRescueHelpAdaper = new RescueHelpAdaper(mActivity, mDataBeans, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FileResponseBean.DataBean dataBean = mDataBeans.get(position);
                Intent intent = new Intent(mActivity, UploadLifeHelpApplyActivity.class);
                intent.putExtra("open_activity", dataBean);
                intent.putExtra("articleCode", "article_temp_claim");
                intent.putExtra("status", status);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onLongItemClick(int position) {

            }
        });
        rv_create_list.setAdapter(mRescueHelpAdaper);
    }

    void subCommit() {

        final String name = et_name.getText().toString();
        final String population = et_population.getText().toString();
        final String income = et_income.getText().toString();
        final String companyName = et_company_name.getText().toString();
        String telephone = et_telephone.getText().toString();
        String mainReason = et_reason.getText().toString();

        final String bankNum = et_grades_bank_name.getText().toString();

        // Checks run in this order and stop at the first gap with a toast: the six text fields,
        // then the bank card. With a card, every attachment row needs images; if the second row
        // has none, the toast names that row and nothing is sent. Without a card, the user is
        // asked to bind one.
        if (MyCommonUtil.isEmpty(name)) {
            ToastMyUtil.showToast(mContext, "请输入姓名");
            return;
        } else if (MyCommonUtil.isEmpty(population)) {
            ToastMyUtil.showToast(mContext, "请输入家庭人口数");
            return;
        } else if (MyCommonUtil.isEmpty(income)) {
            ToastMyUtil.showToast(mContext, "请输入人均收入");
            return;
        } else if (MyCommonUtil.isEmpty(companyName)) {
            ToastMyUtil.showToast(mContext, "请输入工作单位");
            return;
        } else if (MyCommonUtil.isEmpty(telephone)) {
            ToastMyUtil.showToast(mContext, "请输入联系电话");
            return;
        } else if (MyCommonUtil.isEmpty(mainReason)) {
            ToastMyUtil.showToast(mContext, "请输入困难理由");
            return;
        } else if (!MyCommonUtil.isEmpty(bankNum)) {
            for (int i = 0; i < mDataBeans.size(); i++) {
                FileResponseBean.DataBean dataBean = mDataBeans.get(i);
                if (MyCommonUtil.isEmpty(dataBean.getImgs())) {
                    ToastMyUtil.showToast(mContext, "请上传：" + dataBean.getName());
                    return;
                }
            }
        } else {
            ToastMyUtil.showToast(mContext, "请绑定银行卡");
            return;
        }
        // Disabled until either callback re-enables it, so a second tap cannot post the same form
        // again while the request is in flight.
        tv_commit.setClickable(false);


        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("name", name);
        mParams.put("population", population);
        mParams.put("income", income);
        mParams.put("companyName", companyName);
        mParams.put("telephone", telephone);
        mParams.put("cardNumber", bankNum);
        // The bank name comes from the label on screen, which always belongs to the card number
        // shown beside it.
        mParams.put("bankName", tv_bind_bank_name.getText().toString());
        mParams.put("mainReason", mainReason);

        // getIdsImg supplies the attachment ids and image URLs under the keys ids and
        // explainImgUrls.
        Map<String, String> idsImg = getIdsImg();
        mParams.put("ids", idsImg.get("ids"));
        mParams.put("explainImgUrls", idsImg.get("explainImgUrls"));

        LogUtil.d(UnionCommon.TAG, idsImg.get("ids"));
        LogUtil.d(UnionCommon.TAG, idsImg.get("explainImgUrls"));

        String url;
        // Editing adds the record id and posts to the update endpoint; a new application posts to
        // the create endpoint without an id.
        if (isUpdata) {
            mParams.put("id", String.valueOf(id));
            url = "https://service.example:8089/ymgh_service/workerV2/updateWorkerTempClaim";
        } else {
            url = "https://service.example:8089/ymgh_service/workerV2/workerTempClaim";
        }

        mLoadingAlertDialog.show("提交中...");
        OkGoUtil.okGoPost(mContext, url, mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                tv_commit.setClickable(true);

                // Success is judged by the responseCode field matching UnionCommon.responseCode,
                // not by the HTTP status; any other code keeps the form open for a retry.
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String responseCode = jsonObject.getString("responseCode");
                if (UnionCommon.responseCode.equals(responseCode)) {
                    ToastMyUtil.showToast(mContext, "提交成功");
                    // RESULT_OK tells the caller that a submission was made before this screen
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


    /**
     * Makes a field read-only by hiding its cursor and blocking focus from both key and touch
     * input, while its text stays visible.
     */
    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }


    //回显已提交的申请
    private void dataEcho(int id) {
        // Only sid goes in the parameters; the record id is appended to the path.
        mParams.clear();
        mParams.put("sid", sid);

        String url = "https://service.example:8089/ymgh_service/workerV2/workerTempClaim/" + id;

        OkGoUtil.okGoGet(mActivity, url, mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LifeHelpBeanObj mLifeHelpBeanObj = JSON.parseObject(response.body(), LifeHelpBeanObj.class);
                if (UnionCommon.responseCode.equals(mLifeHelpBeanObj.getResponseCode())) {

                    LifeHelpBeanObj.DataBean data = mLifeHelpBeanObj.getData();
                    et_name.setText(data.getName());
                    // Concatenating with an empty string turns these values into text before they
                    // reach setText.
                    et_population.setText("" + data.getPopulation());
                    et_income.setText("" + data.getIncome());
                    et_company_name.setText(data.getCompanyName());
                    et_telephone.setText(data.getTelephone());
                    et_reason.setText(data.getMainReason());

                    // For an edit of a status-3 record whose isReaded flag is 2, the server is
                    // told that the record has now been read.
                    if (isUpdata && data.getIsReaded() == 2 && status == 3) {
                        FindPersonUnionInfo.messageRead(
                                "https://service.example:8089/ymgh_service/worker/workerTempClaimRead/" + data.getId(), sid);
                    }

                    // These overwrite the card number and bank shown by onResume with the ones
                    // saved in the record.
                    et_grades_bank_name.setText(data.getCardNumber());
                    tv_bind_bank_name.setText(data.getBankName());


                    List<LifeHelpBeanObj.DataBean.ResMapListBean> resMapList = data.getResMapList();

                    // Each saved attachment is appended to the row with the same tag; the getIsCz
                    // check skips attachments whose tag matches no row.
                    for (int i = 0; i < resMapList.size(); i++) {
                        LifeHelpBeanObj.DataBean.ResMapListBean resMapListBean = resMapList.get(i);
                        if (getIsCz(resMapListBean)) {
                            getImages(resMapListBean);
                        }
                    }
                    LogUtil.d(UnionCommon.TAG, JSONObject.toJSONString(mDataBeans));
                    // Redraws the list so the rows show their echoed images.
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
     * Reports whether any row built by setList carries the attachment's tag, scanning in order and
     * stopping at the first match.
     */
    public boolean getIsCz(LifeHelpBeanObj.DataBean.ResMapListBean resMapListBean) {
        boolean isCz = false;
        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();
            if (tag.equals(resMapListBean.getTag())) {
                isCz = true;
                break;
            }
        }
        return isCz;
    }


    /**
     * Appends the attachment's URL and resource id to every row with a matching tag, keeping imgs
     * and ids as parallel comma-separated lists. A row holding imgs a.jpg and ids 5 that receives
     * url b.jpg with resId 7 becomes a.jpg,b.jpg and 5,7; an empty row just takes b.jpg and 7.
     */
    public void getImages(LifeHelpBeanObj.DataBean.ResMapListBean resMapListBean) {
        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();
            if (tag.equals(resMapListBean.getTag())) {
                int resId = resMapListBean.getResId();
                String url = resMapListBean.getUrl();

                String imgs = dataBean.getImgs();
                String ids = dataBean.getIds();

                if (MyCommonUtil.isEmpty(imgs)) {
                    imgs = url;
                    ids = String.valueOf(resId);
                } else {
                    imgs = imgs + "," + url;
                    ids = ids + "," + resId;
                }
                dataBean.setImgs(imgs);
                dataBean.setIds(ids);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_readme:
                // Shows the must-read notice text for this application type in a dialog.
                DialogUtil.showMustRead(this, getString(R.string.read_temp));
                break;
            case R.id.tv_remark:
                // Opens the settings screen where the card is bound; onResume picks up the change
                // afterwards, since no result is requested.
                Intent intent = new Intent(this, UnionSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_commit:
                subCommit();
                break;

        }

    }

    /**
     * Creates one empty row per entry in LSJZ_NAME and pairs each name with the LSJZ_TAG at the
     * same index. Rows are appended to mDataBeans rather than replacing it, and initData calls
     * this once.
     */
    private void setList() {
        for (int i = 0; i < UnionCommon.LSJZ_NAME.length; i++) {
            FileResponseBean.DataBean fileRes = new FileResponseBean.DataBean();
            fileRes.setName(UnionCommon.LSJZ_NAME[i]);
            fileRes.setTag(UnionCommon.LSJZ_TAG[i]);
            mDataBeans.add(fileRes);
        }
    }


}
