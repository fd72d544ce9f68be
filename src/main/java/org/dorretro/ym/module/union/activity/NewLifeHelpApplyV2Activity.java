/*
 * Runs the living-assistance application form: it collects the applicant's details and bank card,
 * checks every required attachment slot, then posts the form to create a new record or update an
 * existing one. onCreate calls initView to bind widgets, then initData. initData reads the intent
 * extras, may start loading an existing record through dataEcho and lock the form, builds the
 * attachment slots with setList and wires the list adapter. onResume reloads the stored bank card
 * each time the screen returns. mParams and mDataBeans are shared state: dataEcho and subCommit
 * both refill mParams, and the slots collect image URLs and ids from the server or from the upload
 * screen.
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
import org.dorretro.ym.common.util.RegexUtils;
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
 * 生活救助申请界面
 */
public class NewLifeHelpApplyV2Activity extends PermissionBaseUnionActivity implements View.OnClickListener {

    /**
     * Form inputs. For statuses 1 and 3, editTextProhibit makes all of these read-only except
     * et_grades_bank_name.
     */
    private EditText et_name;
    private EditText et_population;
    private EditText et_income;
    private EditText et_company_name;
    private EditText et_telephone;
    private EditText et_reason;
    private EditText et_grades_bank_name;

    /**
     * tv_remark works as the bind or rebind link; onResume sets its label from whether a card is
     * stored.
     */
    private TextView tv_bind_bank_name;
    private TextView tv_remark;
    private TextView tv_commit;


    /**
     * One map reused by dataEcho and subCommit; each clears it before filling, so keys from one
     * request never leak into the next, such as an "id" left over from an update.
     */
    private Map<String, String> mParams = new HashMap<>();
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Read once in initData and sent with every request.
     */
    private String sid;
    /**
     * Set from the "isUpdata" extra; when true, the screen loads record id through dataEcho and
     * posts to the update endpoint instead of the create endpoint.
     */
    private boolean isUpdata = false;
    private int id;
    /**
     * Review status from the intent, default 0; 1 and 3 lock the form, and it is passed on to the
     * upload screen.
     */
    private int status = 0;
    private RecyclerView rv_create_list;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "生活救助";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activi_new_life_help_apply_v2);
        // initView must run first, because initData uses mContext, mActivity and the bound views.
        initView();
        initData();
        initPopWindow();
    }

    void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rv_create_list = (RecyclerView) findViewById(R.id.rv_create_list);
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        // Set here so initData can pass mContext to UserKeeper.readUser.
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

        // The refresh layout is only a container here; both pull gestures are turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again after returning from UnionSettingActivity. When no card is
        // stored, the else branch leaves et_grades_bank_name unchanged, so text set earlier by
        // dataEcho stays.
        PersonalUnionInfo.DataBean unionInfo = UnionPersonInfo.readUser(this);
        String bankCardNumber = unionInfo.getBankCardNumber();
        if (!MyCommonUtil.isEmpty(bankCardNumber)) {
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
            // The request is asynchronous; its handler expects mDataBeans to have been filled by
            // setList below before the response is processed.
            dataEcho(id);
            // Statuses 1 and 3 make the form read-only: fields stop taking focus, rebinding is
            // blocked and the submit button is hidden. Any other status keeps the form editable.
            switch (status) {
                case 1:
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
        // Must run before the adapter is built, because the adapter is given the same mDataBeans
        // list.
        setList();

        rv_create_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mDataBeans, so changes to a slot's imgs show after
        // notifyDataSetChanged.
        mRescueHelpAdaper = new RescueHelpAdaper(mActivity, mDataBeans, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FileResponseBean.DataBean dataBean = mDataBeans.get(position);

                // Opens the upload screen for the tapped slot with a fixed article code and the
                // current status; its result comes back under request code 1000.
                Intent intent = new Intent(mActivity, UploadLifeHelpApplyActivity.class);
                intent.putExtra("open_activity", dataBean);
                intent.putExtra("articleCode", "article_live_claim");
                intent.putExtra("status", status);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onLongItemClick(int position) {

            }
        });
        rv_create_list.setAdapter(mRescueHelpAdaper);
    }

    /**
     * Checks fields in a fixed order and shows only the first failure. For example, with both name
     * and phone empty, only the name prompt appears, and no request is sent.
     */
    void subCommit() {
        String name = et_name.getText().toString();
        String population = et_population.getText().toString();
        String income = et_income.getText().toString();
        String telephone = et_telephone.getText().toString();
        String companyName = et_company_name.getText().toString();
        String mainReason = et_reason.getText().toString();
        String bankNum = et_grades_bank_name.getText().toString();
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
        } else if (!RegexUtils.isMobileExact(telephone)) {//正则表达式的运用
            ToastMyUtil.showToast(mContext, "请输入正确联系电话");
        } else if (MyCommonUtil.isEmpty(mainReason)) {
            ToastMyUtil.showToast(mContext, "请输入困难主要原因");
        } else if (MyCommonUtil.isEmpty(bankNum)) {
            ToastMyUtil.showToast(mContext, "请绑定银行卡");
        } else {

            // Every attachment slot needs at least one image; the first empty slot is named in the
            // toast and the method returns before any request.
            for (int i = 0; i < mDataBeans.size(); i++) {
                FileResponseBean.DataBean dataBean = mDataBeans.get(i);
                if (MyCommonUtil.isEmpty(dataBean.getImgs())) {
                    ToastMyUtil.showToast(mContext, "请上传：" + dataBean.getName());
                    return;
                }
            }

            // Disabled to block a second submit while the request is in flight; both callbacks
            // enable it again.
            tv_commit.setClickable(false);
            mParams.clear();
            mParams.put("sid", sid);
            mParams.put("name", name);
            mParams.put("population", population);
            mParams.put("income", income);
            mParams.put("companyName", companyName);
            mParams.put("telephone", telephone);
            mParams.put("mainReason", mainReason);

            // cardNumber comes from the field's text, and bankName from tv_bind_bank_name, which is
            // always set together with that field.
            mParams.put("cardNumber", bankNum);
            mParams.put("bankName", tv_bind_bank_name.getText().toString());

            // getIdsImg supplies the attachment ids and image URLs under the keys "ids" and
            // "explainImgUrls".
            Map<String, String> idsImg = getIdsImg();

            mParams.put("ids", idsImg.get("ids"));
            mParams.put("explainImgUrls", idsImg.get("explainImgUrls"));

            LogUtil.d(UnionCommon.TAG, idsImg.get("ids"));
            LogUtil.d(UnionCommon.TAG, idsImg.get("explainImgUrls"));

            String url;
            // Updates send the record id and use the update endpoint; creates send no id.
            if (isUpdata) {
                mParams.put("id", String.valueOf(id));
                url = "https://union.example:8089/service/workerV2/updateWorkerLiveClaim?";
            } else {
                url = "https://union.example:8089/service/workerV2/workerLiveClaim?";
            }
            mLoadingAlertDialog.show("提交中...");
            OkGoUtil.okGoPost(mContext, url, mParams, new OkGoUtil.OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    mLoadingAlertDialog.dismiss();
                    tv_commit.setClickable(true);
                    String content = response.body();
                    JSONObject jsonObject = JSONObject.parseObject(content);

                    String responseCode = jsonObject.getString("responseCode");

                    // Success is decided only by responseCode matching UnionCommon.responseCode.
                    // On success the caller gets RESULT_OK and the screen closes; any other code
                    // shows the generic retry toast.
                    if (UnionCommon.responseCode.equals(responseCode)) {
                        ToastMyUtil.showToast(mContext, "提交成功");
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
     * Fetches the existing record by id, fills the form from it and merges its server-side
     * attachments into the matching local slots.
     */
    private void dataEcho(int id) {

        mParams.clear();
        mParams.put("sid", sid);
        String url = "https://union.example:8089/service/workerV2/workerLiveClaim/" + id;
        OkGoUtil.okGoGet(mActivity, url, mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String content = response.body();

                LifeHelpBeanObj mlifeHelp = JSON.parseObject(content, LifeHelpBeanObj.class);
                String responseCode = mlifeHelp.getResponseCode();

                if (UnionCommon.responseCode.equals(responseCode)) {

                    LifeHelpBeanObj.DataBean data = mlifeHelp.getData();
                    et_name.setText(data.getName());
                    // Appending "" turns these values into text before they are displayed.
                    et_population.setText(data.getPopulation() + "");
                    et_income.setText(data.getIncome() + "");
                    et_company_name.setText(data.getCompanyName());
                    et_telephone.setText(data.getTelephone());
                    et_reason.setText(data.getMainReason());

                    // A read receipt is sent only in edit mode, when the record's isReaded is 2
                    // and the status is 3.
                    if (isUpdata && data.getIsReaded() == 2) {
                        if (status == 3) {
                            FindPersonUnionInfo.messageRead("https://union.example:8089/service/worker/workerLiveClaimRead/" + data.getId(), sid);
                        }
                    }


                    // These replace any card shown by onResume if the response arrives after it.
                    et_grades_bank_name.setText(data.getCardNumber());
                    tv_bind_bank_name.setText(data.getBankName());

                    // Each server attachment goes into the slot with the same tag; attachments
                    // whose tag matches no slot are dropped.
                    List<LifeHelpBeanObj.DataBean.ResMapListBean> resMapList = data.getResMapList();

                    for (int i = 0; i < resMapList.size(); i++) {
                        LifeHelpBeanObj.DataBean.ResMapListBean resMapListBean = resMapList.get(i);
                        if (getIsCz(resMapListBean)) {
                            getImages(resMapListBean);
                        }
                    }

                    LogUtil.d(UnionCommon.TAG, JSONObject.toJSONString(mDataBeans));
                    // The slot beans were changed in place, so refreshing the adapter is enough to
                    // show the merged images.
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
     * 判断是不是它的tag存在
     *
     * @param resMapListBean
     * @return
     */
    public boolean getIsCz(LifeHelpBeanObj.DataBean.ResMapListBean resMapListBean) {
        // Scans the slots in order and returns true at the first tag match; with no slots, or no
        // match, it returns false.
        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();
            if (tag.equals(resMapListBean.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取其图片
     *
     * @param resMapListBean
     */
    public void getImages(LifeHelpBeanObj.DataBean.ResMapListBean resMapListBean) {
        // Appends the resource's url and resId to every slot whose tag matches, as comma-separated
        // lists. For example, a slot with imgs "a.jpg" and ids "5" that receives url "b.jpg" and
        // resId 7 ends with "a.jpg,b.jpg" and "5,7".
        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            String tag = dataBean.getTag();

            if (tag.equals(resMapListBean.getTag())) {

                int resId = resMapListBean.getResId();
                String url = resMapListBean.getUrl();

                String imgs = dataBean.getImgs();
                String ids = dataBean.getIds();

                String Img;
                String Img_id;

                // An empty slot starts a new list, so no leading comma is written.
                if (MyCommonUtil.isEmpty(imgs)) {
                    Img = url;
                    Img_id = String.valueOf(resId);
                } else {
                    Img = imgs + "," + url;
                    Img_id = ids + "," + resId;
                }
                dataBean.setImgs(Img);
                dataBean.setIds(Img_id);
            }
        }
    }

    /**
     * Blocks focus and hides the cursor, so the text stays visible but the keyboard can't edit it.
     */
    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);//将光标隐藏
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_readme:
                DialogUtil.showMustRead(this, getString(R.string.read_life));
                break;
            case R.id.tv_commit:
                subCommit();
                break;
            case R.id.tv_remark:
                // Opens the settings screen to bind or change the card; onResume picks up the
                // result when this screen returns.
                Intent intent = new Intent(mContext, UnionSettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * SHJZ_NAME and SHJZ_TAG are read as parallel arrays with the same index, so SHJZ_TAG needs at
     * least as many entries. Slots are appended without clearing, so each call adds another full
     * set.
     */
    private void setList() {
        for (int i = 0; i < UnionCommon.SHJZ_NAME.length; i++) {
            FileResponseBean.DataBean fileRes = new FileResponseBean.DataBean();
            fileRes.setName(UnionCommon.SHJZ_NAME[i]);
            fileRes.setTag(UnionCommon.SHJZ_TAG[i]);
            mDataBeans.add(fileRes);
        }
    }
}
