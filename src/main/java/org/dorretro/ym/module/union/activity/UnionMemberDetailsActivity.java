/*
 * Shows one worker's profile, handed over by the launching screen, and lets the current user apply
 * for a union connection with that worker. initToolBar reads the worker record, the detail lookup
 * and the activity data from the intent. onCreate then builds the loading dialog, binds the views
 * and calls initData, which fills the name, sex, age, home and photo views plus three tag lists.
 * initData also starts an asynchronous status request whose reply may disable the apply button and
 * show a note. A tap on the enabled button posts the application, and success returns RESULT_OK to
 * the caller and closes the screen.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.ninegrid.NineGridView;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.IntentionWorkerBean;
import org.dorretro.ym.module.union.bean.UnionStatusBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class UnionMemberDetailsActivity extends BaseUnionActivity implements View.OnClickListener {
    private NineGridView nineGrid;
    private TextView tvViewN2;
    private ImageView ivSex;
    private TextView tvViewN4;
    private TextView tvViewN5;
    private TextView tv_view01;
    private TextView tvViewN1;
    private TagFlowLayout idBqFlowLayout;
    private TextView tvGrzlView;
    private RelativeLayout rlGrzlListView;
    private TextView tvGrZwView;
    private TagFlowLayout idBqGrzlFlowLayout;
    private TextView tvZotjView;
    private RelativeLayout rlZotjListView;
    private TextView tvZotjZwView;
    private TagFlowLayout idBqZotjFlowLayout;
    private TextView tv_commit;

    private TagAdapter mTagAdapterXq;
    private TagAdapter mTagAdapterGr;
    private TagAdapter mTagAdapterZo;
    private List<String> mListGr;
    private List<String> mListXq;
    private List<String> mListZo;
    /**
     * Holds this Activity so the anonymous callbacks and tag adapters below can pass it to
     * inflaters, toasts and helpers.
     */
    private Activity mActivity = this;
    /**
     * Shared query map for unionStatus, sized for its two entries and cleared before each use so
     * no stale key is sent.
     */
    private Map<String, String> params = new HashMap<>(2);
    /**
     * Worker shown on this screen, set in initToolBar from the "listBean" extra; initData,
     * unionStatus and createTradeUnionConnection all dereference it, so that extra must be
     * present.
     */
    private IntentionWorkerBean.DataBean.ListBean listBean;
    private DetailListBean detailListBean;
    /**
     * Session id of the stored user, sent with both the status request and the apply request.
     */
    private String sid;
    private ActivityData mActivityData;
    private LoadingAlertDialog mLoadingAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        // The dialog must exist before initData runs, because unionStatus shows it at once.
        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
        initView();
        // Views are bound first because initData writes into all of them.
        initData();
    }

    private void initView() {
        sid = UserKeeper.readUser(this).sid;
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        tvViewN2 = (TextView) findViewById(R.id.tv_view_n2);
        ivSex = (ImageView) findViewById(R.id.tv_view_n3);
        tvViewN4 = (TextView) findViewById(R.id.tv_view_n4);
        tvViewN5 = (TextView) findViewById(R.id.tv_view_n5);
        tv_view01 = (TextView) findViewById(R.id.tv_view01);
        tvViewN1 = (TextView) findViewById(R.id.tv_view_n1);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        idBqFlowLayout = (TagFlowLayout) findViewById(R.id.id_bq_flow_layout);
        tvGrzlView = (TextView) findViewById(R.id.tv_grzl_view);
        rlGrzlListView = (RelativeLayout) findViewById(R.id.rl_grzl_list_view);
        tvGrZwView = (TextView) findViewById(R.id.tv_gr_zw_view);
        idBqGrzlFlowLayout = (TagFlowLayout) findViewById(R.id.id_bq_grzl_flow_layout);
        tvZotjView = (TextView) findViewById(R.id.tv_zotj_view);
        rlZotjListView = (RelativeLayout) findViewById(R.id.rl_zotj_list_view);
        tvZotjZwView = (TextView) findViewById(R.id.tv_zotj_zw_view);
        idBqZotjFlowLayout = (TagFlowLayout) findViewById(R.id.id_bq_zotj_flow_layout);
    }

    private void initData() {
        // The request runs asynchronously, so the profile below is filled before the reply
        // arrives, and onSuccess later overrides the button state.
        unionStatus();
        tv_commit.setOnClickListener(this);

        // The photo grid shows at most three pictures from getZpUrl.
        nineGrid.setMaxSize(3);

        // Each list is filled by a UnionCommon helper using detailListBean and then handed to its
        // tag adapter.
        mListXq = new ArrayList<>();
        mListGr = new ArrayList<>();
        mListZo = new ArrayList<>();
        setNameSexAd(listBean);
        UnionCommon.setPic(listBean.getZpUrl(), nineGrid, mActivity);

        // Unlike the other two lists, this one has no placeholder toggle, so an empty list just
        // leaves an empty flow layout.
        UnionCommon.setXQai(mListXq, listBean.getXq(), detailListBean);
        mTagAdapterXq = new TagAdapter(mListXq) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                // Inflating against the flow layout with attachToRoot false gives the tag that
                // parent's layout params without attaching it; the flow layout adds the returned
                // view itself.
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy2,
                        idBqFlowLayout, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        };
        idBqFlowLayout.setAdapter(mTagAdapterXq);

        //2.个人资料
        UnionCommon.setGR(mListGr, listBean, detailListBean);

        // Exactly one of the placeholder text and the flow layout is visible: the placeholder when
        // there are no personal tags, the flow layout otherwise.
        if (mListGr.size() == 0) {
            tvGrZwView.setVisibility(View.VISIBLE);
            idBqGrzlFlowLayout.setVisibility(View.GONE);
        } else {
            tvGrZwView.setVisibility(View.GONE);
            idBqGrzlFlowLayout.setVisibility(View.VISIBLE);
        }
        mTagAdapterGr = new TagAdapter(mListGr) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                // The view is inflated with no parent, and it uses the tag_zy3 layout rather than
                // tag_zy2 or tag_zy.
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy3,
                        null, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        };
        idBqGrzlFlowLayout.setAdapter(mTagAdapterGr);

        //3.择偶条件
        IntentionWorkerBean.DataBean.ListBean.SelectionConditionBean selectionCondition =
                listBean.getSelectionCondition();
        // setZOTj2 turns the selection conditions into display strings in mListZo.
        UnionCommon.setZOTj2(selectionCondition, detailListBean, mListZo);

        // The same placeholder rule as the personal list applies: when mListZo is empty, the text
        // shows and the flow layout is gone.
        if (mListZo.size() == 0) {
            tvZotjZwView.setVisibility(View.VISIBLE);
            idBqZotjFlowLayout.setVisibility(View.GONE);
        } else {
            tvZotjZwView.setVisibility(View.GONE);
            idBqZotjFlowLayout.setVisibility(View.VISIBLE);
        }

        mTagAdapterZo = new TagAdapter(mListZo) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy,
                        null, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        };
        idBqZotjFlowLayout.setAdapter(mTagAdapterZo);
    }

    /**
     * 1.用户工会申请状态
     */
    private void unionStatus() {
        params.clear();
        params.put("sid", sid);
        params.put("workerId", "" + listBean.getWorkerId());
        // Both callbacks dismiss this dialog, so it never stays up after a reply or an error.
        mLoadingAlertDialog.show("加载中...");
        OkGoUtil.okGoGet(mActivity, "https://app-service.example:8089/ymgh_service/worker/unionStatus", params, new
                OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                // The reply first resets the button to enabled and hides the note, so a reply with
                // no union or an empty status still allows an application.
                tv_commit.setBackgroundResource(R.drawable.background_view_rounded_middle);
                tv_commit.setEnabled(true);
                tv_view01.setVisibility(View.GONE);

                UnionStatusBean unionStatusBean = JSON.parseObject(response.body(),
                        UnionStatusBean.class);
                if (unionStatusBean != null) {
                    UnionStatusBean.DataBean data = unionStatusBean.getData();
                    UnionStatusBean.DataBean.UnionBean union = data == null ? null : data.getUnion();

                    if (union != null) {
                        String status = union.getStatus();
                        // Any non-empty status disables the button, greys it and shows the server
                        // note; the switch only relabels it. Status "1" gives a disabled button
                        // with the review label, while a value such as "5" stays disabled but
                        // keeps its current text.
                        if (!MyCommonUtil.isEmpty(status)) {
                            tv_commit.setBackgroundResource(R.drawable
                                    .background_view_rounded_middle_hui);
                            tv_commit.setEnabled(false);

                            tv_view01.setText(union.getNote());
                            tv_view01.setVisibility(View.VISIBLE);

                            switch (status) {
                                case "0":
                                    tv_commit.setText("申请无效...");
                                    break;
                                case "1":
                                    tv_commit.setText("工会审核中...");
                                    break;
                                case "2":
                                    tv_commit.setText("申请未通过...");
                                    break;
                                case "9":
                                    tv_commit.setText("申请已通过...");
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                // On error the button keeps whatever state the layout gave it, and only a toast is
                // shown.
                ToastMyUtil.showToast(mActivity, "网络原因加载失败!!");
            }
        });
    }

    /**
     * 1.立即申请
     */
    private void createTradeUnionConnection() {
        JSONObject jsonObject = new JSONObject();
        // The worker id goes in the JSON body, while the session id travels in the query string.
        jsonObject.put("workerId", listBean.getWorkerId());

        mLoadingAlertDialog.show("提交中...");
        OkGoUtil.okGoPostJson(mActivity,
                "https://app-service.example:8089/ymgh_service/worker/createTradeUnionConnection?sid=" + sid,
                jsonObject.toJSONString(), new OkGoUtil
                        .OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mLoadingAlertDialog.dismiss();
                        String body = response.body();
                        JSONObject jsonObject;
                        try {
                            jsonObject = JSONObject.parseObject(body);
                        } catch (JSONException e) {
                            jsonObject = null;
                        }
                        if (jsonObject != null) {
                            String responseCode = jsonObject.getString("responseCode");
                            // Calling equals on UnionCommon.responseCode means a missing
                            // responseCode compares false and leads to the failure toast instead
                            // of an exception.
                            if (UnionCommon.responseCode.equals(responseCode)) {
                                ToastMyUtil.showToast(mActivity, "申请成功!!");
                                Intent intent = new Intent();
                                // The "restart" extra set to "1" together with RESULT_OK lets the
                                // launching screen know an application was made before this screen
                                // finishes.
                                intent.putExtra("restart", "1");
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastMyUtil.showToast(mActivity, "提交失败!!");
                            }
                        } else {
                            // An unparseable body gets the same toast as a rejected code, and the
                            // screen stays open so the user can tap again.
                            ToastMyUtil.showToast(mActivity, "提交失败!!");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        mLoadingAlertDialog.dismiss();
                        ToastMyUtil.showToast(mActivity, "网络原因提交失败!!");
                    }
                });
    }

    /**
     * 值设置
     */
    private void setNameSexAd(IntentionWorkerBean.DataBean.ListBean data) {
        tvViewN2.setText(data.getName());
        // Only a sex value of 1 selects the boy icon; every other value, including 0, shows the
        // girl icon.
        if (data.getSex() == 1) {
            ivSex.setImageResource(R.mipmap.icon_volunteer_boy);
        } else {
            ivSex.setImageResource(R.mipmap.icon_volunteer_girl);
        }
        String csrq = data.getCsrq();
        // The age is computed only when a birth date is present: it is parsed with
        // DEFAULT_MM_DD_FORMAT and passed to getAgeByBirth, and the number gets the "岁" suffix.
        // Otherwise the view keeps its layout text.
        if (!MyCommonUtil.isEmpty(csrq)) {
            Date date = TimeUtils.string2Date(csrq, TimeUtils.DEFAULT_MM_DD_FORMAT);
            int age = TimeUtils.getAgeByBirth(date);
            tvViewN4.setText(age + "岁");
        }

        String hkd = data.getHkd();
        if (!MyCommonUtil.isEmpty(hkd)) {
            // Every "|" becomes a space, so "A|B|C" is shown as "A B C"; an empty or null value is
            // passed to setText unchanged.
            hkd = hkd.replace("|", " ");
        }
        tvViewN5.setText(hkd);
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Besides returning the toolbar title from getClassGroup, this reads every extra that
        // initData and the requests depend on, and it needs the "open_activity" extra to be
        // present.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        listBean = (IntentionWorkerBean.DataBean.ListBean) getIntent().getSerializableExtra
                ("listBean");

        detailListBean = (DetailListBean) getIntent().getSerializableExtra("detailListBean");
        return mActivityData.getClassGroup();
    }

    @Override
    public void onClick(View v) {
        // Only tv_commit is given this listener, in initData, so every other id is ignored.
        switch (v.getId()) {
            case R.id.tv_commit://立即申请
                createTradeUnionConnection();
                break;
            default:
                break;
        }
    }

}
