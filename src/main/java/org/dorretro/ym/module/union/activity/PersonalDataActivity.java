/*
 * Shows the signed-in worker's profile and lets the user open editors for its three sections. On
 * start it runs three chained GET requests (detailList, then findMineWorkerPersonInfo, then
 * findMineMateSelectionCondition), each started from the previous one's success callback. The
 * results fill three tag lists, a name/sex/age header, a photo grid and a two-button "pp" choice.
 * All three requests share the same params map and sid. One loading dialog covers the whole chain.
 * When the editor or login screen returns RESULT_OK for request code 0, sid is read again and the
 * chain restarts.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.MineMateSelectionConditionBean;
import org.dorretro.ym.module.union.bean.MineWorkerPersonInfoBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class PersonalDataActivity extends BaseUnionActivity implements View.OnClickListener {

    /**
     * Parcelable read from the "open_activity" extra. The same object is changed in onClick and
     * passed on to each editor screen.
     */
    private ActivityData mActivityData;
    /**
     * Alias of this activity so the anonymous adapters and HTTP callbacks can use it as a Context.
     */
    private Activity mActivity = this;
    private TagFlowLayout mIdBqFlowLayout, mIdBqGrzlFlowLayout, mIdBqZotjFlowLayout;
    /**
     * Backing lists for the three tag adapters. The adapters keep these exact list objects, so the
     * code always changes them in place (clear/add) and then calls notifyDataChanged, never
     * reassigning them.
     */
    private List<String> mListXq, mListGr, mListZo;
    private TagAdapter mTagAdapterXq, mTagAdapterGr, mTagAdapterZo;
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Shared by all three GET requests. Each request puts "sid" again before sending, so a sid
     * changed after login replaces the old entry instead of adding one.
     */
    private Map<String, String> params = new HashMap<>(2);
    private String sid;
    private TextView person_view1, person_view3, person_view4;
    private ImageView person_view2;
    /**
     * Personal info from the latest findMineWorkerPersonInfo load. It is null until that load
     * succeeds, and is passed as-is to the hobby and personal-data editors.
     */
    private MineWorkerPersonInfoBean.DataBean data;
    /**
     * Mate-selection data from the latest findMineMateSelectionCondition load. It is passed to the
     * mate-selection editor and may be null.
     */
    private MineMateSelectionConditionBean.DataBean dataZo;
    private RadioGroup group1;
    private RadioButton radio1, radio2;
    private NineGridView nineGrid;
    private TextView tvXqahView;
    private RelativeLayout rlXqAhListView;
    private TextView tvZwView;
    private TextView tvGrzlView;
    private RelativeLayout rlGrzlListView;
    private TextView tvGrZwView;
    private TextView tvZotjView;
    private RelativeLayout rlZotjListView;
    private TextView tvZotjZwView;
    /**
     * Dictionary from detailList. It is kept both to look up tag names and to pass to every editor
     * screen.
     */
    private DetailListBean detailListBean;
    private TextView tv_xq_view;
    private TextView tv_gr_zl_view;
    private TextView tv_zo_tj_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        // Views and adapters must exist before initData, because the network callbacks write
        // straight into them.
        initView();
        initData();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Requires the "open_activity" extra. If it is missing, getClassGroup throws a
        // NullPointerException. The returned class group is this method's result.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }

    private void initView() {
        // sid comes from the saved user. onActivityResult reads it again after a possible
        // re-login.
        sid = UserKeeper.readUser(this).sid;
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        nineGrid = ((NineGridView) findViewById(R.id.nineGrid));
        mIdBqFlowLayout = ((TagFlowLayout) findViewById(R.id.id_bq_flow_layout));
        mIdBqGrzlFlowLayout = ((TagFlowLayout) findViewById(R.id.id_bq_grzl_flow_layout));
        mIdBqZotjFlowLayout = ((TagFlowLayout) findViewById(R.id.id_bq_zotj_flow_layout));
        person_view1 = ((TextView) findViewById(R.id.person_view1));
        person_view2 = ((ImageView) findViewById(R.id.person_view2));
        person_view3 = ((TextView) findViewById(R.id.person_view3));
        person_view4 = ((TextView) findViewById(R.id.person_view4));
        group1 = ((RadioGroup) findViewById(R.id.group1));
        radio1 = ((RadioButton) findViewById(R.id.radio1));
        radio2 = ((RadioButton) findViewById(R.id.radio2));
        nineGrid = ((NineGridView) findViewById(R.id.nineGrid));
        tvXqahView = ((TextView) findViewById(R.id.tv_xqah_view));
        rlXqAhListView = ((RelativeLayout) findViewById(R.id.rl_xq_ah_list_view));
        tvZwView = ((TextView) findViewById(R.id.tv_zw_view));
        tvGrzlView = ((TextView) findViewById(R.id.tv_grzl_view));
        rlGrzlListView = ((RelativeLayout) findViewById(R.id.rl_grzl_list_view));
        tvGrZwView = ((TextView) findViewById(R.id.tv_gr_zw_view));
        tvZotjView = ((TextView) findViewById(R.id.tv_zotj_view));
        rlZotjListView = ((RelativeLayout) findViewById(R.id.rl_zotj_list_view));
        tvZotjZwView = ((TextView) findViewById(R.id.tv_zotj_zw_view));
        tv_xq_view = ((TextView) findViewById(R.id.tv_xq_view));
        tv_gr_zl_view = ((TextView) findViewById(R.id.tv_gr_zl_view));
        tv_zo_tj_view = ((TextView) findViewById(R.id.tv_zo_tj_view));

        // The three section headers open their editors through onClick.
        tv_xq_view.setOnClickListener(this);
        tv_gr_zl_view.setOnClickListener(this);
        tv_zo_tj_view.setOnClickListener(this);


        nineGrid.setMaxSize(3);
        mListXq = new ArrayList<>();
        mListGr = new ArrayList<>();
        mListZo = new ArrayList<>();
        // Each adapter inflates R.layout.tag_zy with no parent and shows the item's
        // String.valueOf. The three adapters differ only in their backing list.
        mTagAdapterXq = new TagAdapter(mListXq) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy, null, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        };
        mTagAdapterGr = new TagAdapter(mListGr) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy, null, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        };
        mTagAdapterZo = new TagAdapter(mListZo) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy, null, false);
                tv.setText(String.valueOf(s));
                return tv;
            }
        };
        mIdBqFlowLayout.setAdapter(mTagAdapterXq);
        mIdBqGrzlFlowLayout.setAdapter(mTagAdapterGr);
        mIdBqZotjFlowLayout.setAdapter(mTagAdapterZo);

    }

    private void initData() {
        // Loading always starts with the dictionary, because the later steps need detailListBean
        // to turn codes into names.
        detailList();
    }

    /**
     * Saves the "pp" flag of the worker's personal info.
     *
     * @param pp "1" or "0"
     */
    private void saveWorkerPersonInfo(String pp) {
        // Request body is a single-key JSON object, e.g. pp "1" gives {"pp":"1"}. sid goes in the
        // query string, not in the body.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pp", pp);
        mLoadingAlertDialog.show("提交中...");
        OkGoUtil.okGoPostJson(mActivity, "https://api.example:8089/ymgh_service/worker/saveWorkerPersonInfo?sid=" + sid, jsonObject.toJSONString(), new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is dismissed on both paths. The success toast is shown whenever the
                // success callback fires, without reading the response body.
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "修改成功!!");
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "网络原因修改失败!!");
            }
        });
    }

    private void detailList() {
        // Shown here and dismissed by the last request in the chain, by an onError, or before the
        // login screen opens on responseCode201.
        mLoadingAlertDialog.show("加载中...");
        params.put("sid", sid);
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/worker/detailList",
                params, new OkGoUtil.OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        detailListBean = JSON.parseObject(response.body(), DetailListBean.class);
                        String responseCode = detailListBean.getResponseCode();
                        // On responseCode201 the chain stops and the login screen opens with
                        // request code LOGINREQUEST. Its RESULT_OK comes back through
                        // onActivityResult and reloads everything. This path dismisses the dialog
                        // first.
                        if (UnionCommon.responseCode201.equals(responseCode)) {
                            mLoadingAlertDialog.dismiss();
                            ToastMyUtil.showToast(mActivity, "请重新登录!");
                            startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                        } else {
                            // Any other response code continues the chain. The parsed dictionary
                            // is passed along and also stays in the detailListBean field.
                            findMineWorkerPersonInfo(detailListBean);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mLoadingAlertDialog.dismiss();
                        ToastMyUtil.showToast(mActivity, "网络原因加载失败!!");
                    }
                });
    }

    private void findMineWorkerPersonInfo(DetailListBean detailListBean) {
        params.put("sid", sid);
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/worker/findMineWorkerPersonInfo",
                params, new OkGoUtil.OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The mate-selection request starts before this response is parsed, so it
                        // runs whatever the result here. That final request is the one that
                        // dismisses the loading dialog.
                        findMineMateSelectionCondition(detailListBean);

                        MineWorkerPersonInfoBean workerPersonInfoBean = JSON.parseObject(response.body(), MineWorkerPersonInfoBean.class);
                        String responseCode = workerPersonInfoBean.getResponseCode();
                        if (UnionCommon.responseCode.equals(responseCode)) {
                            data = workerPersonInfoBean.getData();
                            if (data != null) {
                                // Default for a non-null result: personal tags visible,
                                // placeholder hidden. The workerId == 0 branch and setGR's empty
                                // check may reverse this.
                                tvGrZwView.setVisibility(View.GONE);
                                mIdBqGrzlFlowLayout.setVisibility(View.VISIBLE);
                                int workerId = data.getWorkerId();
                                // workerId 0 means no saved profile. Only the header (name, sex,
                                // age, hkd) is filled, and the hobby and personal sections show
                                // their placeholders.
                                if (workerId == 0) {
                                    setNameSexAd(data);
                                    tvZwView.setVisibility(View.VISIBLE);   // xq
                                    mIdBqFlowLayout.setVisibility(View.GONE);
                                    tvGrZwView.setVisibility(View.VISIBLE);  //grzl
                                    mIdBqGrzlFlowLayout.setVisibility(View.GONE);

                                } else {
                                    setGR(data, detailListBean);
                                    setXq(data);
                                }
                            } else {
                                tvGrZwView.setVisibility(View.VISIBLE);
                                mIdBqGrzlFlowLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mLoadingAlertDialog.dismiss();
                        ToastMyUtil.showToast(mActivity, "网络原因加载失败!!");
                    }
                });
    }

    private void findMineMateSelectionCondition(DetailListBean detailListBean) {
        params.put("sid", sid);
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/worker/findMineMateSelectionCondition", params,
                new OkGoUtil.OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mLoadingAlertDialog.dismiss();
                        // Cleared before parsing, so a reload never leaves tags from an earlier
                        // load in the list.
                        mListZo.clear();
                        MineMateSelectionConditionBean mineMateSelectionConditionBean = JSON.parseObject(response.body(),
                                MineMateSelectionConditionBean.class);
                        String responseCode = mineMateSelectionConditionBean.getResponseCode();
                        if (UnionCommon.responseCode.equals(responseCode)) {
                            dataZo = mineMateSelectionConditionBean.getData();
                            // Null data is treated like workerId 0, so both cases show the
                            // placeholder.
                            int workerId = dataZo != null ? dataZo.getWorkerId() : 0;
                            if (dataZo != null && workerId != 0) {
                                tvZotjZwView.setVisibility(View.GONE);
                                mIdBqZotjFlowLayout.setVisibility(View.VISIBLE);
                                // UnionCommon.setZOTj fills mListZo from dataZo and the
                                // dictionary. The adapter is then told to redraw.
                                UnionCommon.setZOTj(dataZo, detailListBean, mListZo);
                                mTagAdapterZo.notifyDataChanged();                       // zo
                            } else {
                                tvZotjZwView.setVisibility(View.VISIBLE);
                                mIdBqZotjFlowLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mLoadingAlertDialog.dismiss();
                        ToastMyUtil.showToast(mActivity, "网络原因加载失败!!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case renames the shared mActivityData's class group before sending it. The next
        // screen therefore receives that label instead of the one this screen was opened with.
        switch (v.getId()) {
            case R.id.tv_xq_view:
                mActivityData.setClassGroup("个人资料编辑");
                Intent intent = new Intent(mActivity, HobbyDataActivity.class);
                intent.putExtra("open_activity", mActivityData);
                // data may still be null if the profile load has not finished or failed. The
                // editor receives whatever the field holds.
                intent.putExtra("data", data);
                intent.putExtra("detailListBean", detailListBean);
                // All editors use request code 0, the same as login, so any of them returning
                // RESULT_OK triggers a full reload.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_gr_zl_view:
                mActivityData.setClassGroup("个人资料编辑");
                Intent intent1 = new Intent(mActivity, EditPersonalDataActivity.class);
                intent1.putExtra("open_activity", mActivityData);
                intent1.putExtra("file_activity", data);
                intent1.putExtra("detailListBean", detailListBean);
                startActivityForResult(intent1, 0);
                break;
            case R.id.tv_zo_tj_view:
                mActivityData.setClassGroup("择偶条件编辑");
                Intent intent2 = new Intent(mActivity, MateSelectionDataActivity.class);
                intent2.putExtra("open_activity", mActivityData);
                intent2.putExtra("file_activity", dataZo);
                intent2.putExtra("detailListBean", detailListBean);
                startActivityForResult(intent2, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled editor, leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == 0) {
            sid = UserKeeper.readUser(mActivity).sid;
            detailList();
        }
    }


    private void setGR(MineWorkerPersonInfoBean.DataBean data, DetailListBean detailListBean) {
        // Rebuilt from scratch on every load. Tags appear in fixed order: gzd, ysr, sg, tz, zn,
        // fw, then whatever UnionCommon.setZd adds.
        mListGr.clear();
        int xl = data.getXl();
        int mz = data.getMz();
        String gzd = data.getGzd();
        int ysr = data.getYsr();
        int sg = data.getSg();
        int tz = data.getTz();
        int hy = data.getHy();
        String zn = data.getZn();
        String fw = data.getFw();
        if (!MyCommonUtil.isEmpty(gzd)) {
            mListGr.add("工作地: " + gzd);
        }
        // Numeric fields are shown only when greater than 0. For example, sg = 170 gives "身高:
        // 170cm", while sg = 0 adds nothing.
        if (ysr > 0) {
            mListGr.add("月薪：" + ysr);
        }
        if (sg > 0) {
            mListGr.add("身高: " + sg + "cm");
        }
        if (tz > 0) {
            mListGr.add("体重: " + tz + "kg");
        }
        if (!MyCommonUtil.isEmpty(zn)) {
            // Only the exact string "1" counts as yes. Any other non-empty value, such as "0" or
            // "2", gives the "no" tag, and an empty value adds no tag. fw follows the same rule.
            if (zn.equals("1")) {
                mListGr.add("是否有子女:有");
            } else {
                mListGr.add("是否有子女:无");
            }
        }
        if (!MyCommonUtil.isEmpty(fw)) {
            if (fw.equals("1")) {
                mListGr.add("已购房");
            } else {
                mListGr.add("未购房");
            }
        }
        // xl, mz and hy are passed with the dictionary so UnionCommon.setZd can add their tags to
        // mListGr.
        UnionCommon.setZd(xl, mz, hy, mListGr, detailListBean);
        mTagAdapterGr.notifyDataChanged();
        // The size is checked after setZd, so the placeholder appears only if neither this method
        // nor setZd added a tag.
        if (mListGr.size() == 0) {
            tvGrZwView.setVisibility(View.VISIBLE);
            mIdBqGrzlFlowLayout.setVisibility(View.GONE);
        }
    }

    private void setXq(MineWorkerPersonInfoBean.DataBean data) {
        String pp = data.getPp();
        group1.setOnCheckedChangeListener(null);
        // "1" checks radio1 and any other non-empty pp checks radio2. An empty pp leaves both
        // radio buttons as they were.
        if (!MyCommonUtil.isEmpty(pp)) {
            if (pp.equals("1")) {
                radio1.setChecked(true);
                radio2.setChecked(false);
            } else {
                radio1.setChecked(false);
                radio2.setChecked(true);
            }
        }
        // Installed after the check state is set, so on every load that setup does not post a
        // save. Afterwards radio1 saves "1" and radio2 saves "0".
        group1.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == radio1.getId()) {
                saveWorkerPersonInfo("1");
            } else if (checkedId == radio2.getId()) {
                saveWorkerPersonInfo("0");
            }
        });
        UnionCommon.setPic(data.getZpUrl(), nineGrid, mActivity);
        setNameSexAd(data);
        setXQai(data);
    }

    private void setNameSexAd(MineWorkerPersonInfoBean.DataBean data) {
        person_view1.setText(data.getName());           //name
        String hkd = data.getHkd();
        if (!MyCommonUtil.isEmpty(hkd)) {
            // The "|" separators become spaces for display, e.g. "A|B" is shown as "A B".
            hkd = hkd.replace("|", " ");
        }
        person_view4.setText(hkd);      //hkd
        // Only sex == 1 shows the boy icon. Every other value, including 0, shows the girl icon.
        if (data.getSex() == 1) {                       //sex
            person_view2.setImageResource(R.mipmap.icon_volunteer_boy);
        } else {
            person_view2.setImageResource(R.mipmap.icon_volunteer_girl);
        }
        String csrq = data.getCsrq();                           //age
        // The age is computed from csrq parsed with TimeUtils.DEFAULT_MM_DD_FORMAT. When csrq is
        // empty, person_view3 keeps its previous text.
        if (!MyCommonUtil.isEmpty(csrq)) {
            Date date = TimeUtils.string2Date(csrq, TimeUtils.DEFAULT_MM_DD_FORMAT);
            int age = TimeUtils.getAgeByBirth(date);
            person_view3.setText(age + "岁");
        }

    }

    private void setXQai(MineWorkerPersonInfoBean.DataBean data) {
        mListXq.clear();
        String xq = data.getXq();
        if (!MyCommonUtil.isEmpty(xq)) {
            // Each comma-separated entry is parsed with Integer.parseInt, so a non-numeric or
            // blank entry throws NumberFormatException.
            String[] split = xq.split(",");
            List<DetailListBean.DataBean> zdData = UnionCommon.getZdData(detailListBean, UnionCommon.XQ);//喜好
            // The outer loop walks dictionary category XQ and the inner loop walks xq, so tags
            // follow dictionary order. For example, xq "5,3" with dictionary values 3 then 5 gives
            // tags for 3 then 5. A value repeated in xq adds its name twice, and values not in the
            // dictionary are dropped.
            for (int i = 0; i < zdData.size(); i++) {
                DetailListBean.DataBean dataBean = zdData.get(i);
                int detailValue = dataBean.getDetailValue();
                for (int i1 = 0; i1 < split.length; i1++) {
                    String s = split[i1];
                    if (detailValue == Integer.parseInt(s)) {
                        mListXq.add(dataBean.getDetailName());
                    }
                }
            }
            // Codes that match nothing in the dictionary leave the list empty, and then the
            // placeholder is shown as if xq were blank.
            if (mListXq.size() == 0) {
                tvZwView.setVisibility(View.VISIBLE);   // xq
                mIdBqFlowLayout.setVisibility(View.GONE);
            } else {
                mIdBqFlowLayout.setVisibility(View.VISIBLE);
                tvZwView.setVisibility(View.GONE);
            }
            mTagAdapterXq.notifyDataChanged();
        } else {
            tvZwView.setVisibility(View.VISIBLE);   // xq
            mIdBqFlowLayout.setVisibility(View.GONE);
        }

    }
}
