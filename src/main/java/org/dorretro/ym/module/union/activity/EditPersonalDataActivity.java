/*
 * Edits a worker's personal record and submits it as JSON. initToolBar reads the title data, the
 * record and a dictionary bean from the intent, and splits the dictionary with
 * UnionCommon.getZdData codes XL, MZ and HY into the lists behind three picker fields. initView
 * binds the views, initData registers clicks, and initDatas fills the fields from the record and
 * then attaches the radio listeners. Picker fields hold display names chosen through
 * SelectDialogFragment. On submit, saveWorkerPersonInfo maps those names back to numeric values,
 * posts the JSON, and on success returns RESULT_OK and finishes.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.MineWorkerPersonInfoBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * 个人资料编辑修改
 */

public class EditPersonalDataActivity extends BaseUnionActivity implements View.OnClickListener {
    private Activity mActivity = this;
    private LinearLayout uploadLifeHelpRoot;
    private RadioGroup group1;
    private RadioButton radio1;
    private RadioButton radio2;
    private RadioGroup group2;
    private RadioButton radio3;
    private RadioButton radio4;
    private EditText et_xl_view1;
    private EditText et_mz_view2;
    private EditText et_gz_address;
    private EditText et_yue_view;
    private EditText et_sg_view;
    private EditText et_tz_view;
    private EditText view_7;
    private TextView tvCommit;
    /**
     * Record from the "file_activity" extra; supplies the initial values, and its id decides
     * whether "pp" is sent.
     */
    private MineWorkerPersonInfoBean.DataBean data;
    private String sid;
    /**
     * Dictionary entries for the three picker fields; their order is the order shown in the
     * dialog.
     */
    private List<DetailListBean.DataBean> mDataBeansXl;
    private List<DetailListBean.DataBean> mDataBeansMz;
    private List<DetailListBean.DataBean> mDataBeansHy;
    /**
     * Numeric codes that start from the record and are overwritten on submit when a displayed name
     * matches a dictionary entry.
     */
    private int xl;
    private int mz;
    private int hy;
    /**
     * "0"/"1" strings that start from the record and are then kept in step with the radio groups
     * by the listeners set in initDatas.
     */
    private String zn;
    private String fw;
    private LoadingAlertDialog mLoadingAlertDialog;
    private ActivityData mActivityData;
    private DetailListBean detailListBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_data);
        initView();
        initData();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // data and the three lists are assigned only here, so this must have run before initDatas
        // reads them.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        data = (MineWorkerPersonInfoBean.DataBean) getIntent().getSerializableExtra("file_activity");
        detailListBean = (DetailListBean) getIntent().getSerializableExtra("detailListBean");
        mDataBeansXl = UnionCommon.getZdData(detailListBean, UnionCommon.XL);//学历学位
        mDataBeansMz = UnionCommon.getZdData(detailListBean, UnionCommon.MZ);//民族
        mDataBeansHy = UnionCommon.getZdData(detailListBean, UnionCommon.HY);
        return mActivityData.getClassGroup();
    }

    private void initView() {
        // sid is read once here and is not refreshed while the screen stays open.
        sid = UserKeeper.readUser(EditPersonalDataActivity.this).sid;
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        uploadLifeHelpRoot = (LinearLayout) findViewById(R.id.upload_life_help_root);
        group1 = (RadioGroup) findViewById(R.id.group1);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        group2 = (RadioGroup) findViewById(R.id.group2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        et_xl_view1 = (EditText) findViewById(R.id.et_xl_view1);
        et_mz_view2 = (EditText) findViewById(R.id.et_mz_view2);
        et_gz_address = (EditText) findViewById(R.id.et_gz_address);
        et_yue_view = (EditText) findViewById(R.id.et_yue_view);
        et_sg_view = (EditText) findViewById(R.id.et_sg_view);
        et_tz_view = (EditText) findViewById(R.id.et_tz_view);
        view_7 = (EditText) findViewById(R.id.view_7);
    }

    private void initData() {
        view_7.setOnClickListener(this);
        et_xl_view1.setOnClickListener(this);
        et_mz_view2.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        initDatas();
    }

    private void initDatas() {
        xl = data.getXl();
        mz = data.getMz();
        hy = data.getHy();
        String gzd = data.getGzd();
        int ysr = data.getYsr();
        int sg = data.getSg();
        int tz = data.getTz();
        zn = data.getZn();
        fw = data.getFw();
        // UnionCommon.setData fills each picker field from its list and the stored code.
        UnionCommon.setData(mDataBeansXl, xl, et_xl_view1);
        UnionCommon.setData(mDataBeansMz, mz, et_mz_view2);
        UnionCommon.setData(mDataBeansHy, hy, view_7);
        //工作地
        if (!MyCommonUtil.isEmpty(gzd)) {
            et_gz_address.setText(gzd);
        }
        //月收入
        if (ysr > 0) {
            et_yue_view.setText(String.valueOf(ysr));
        }
        //身高
        if (sg > 0) {
            et_sg_view.setText(String.valueOf(sg));
        }
        //体重
        if (tz > 0) {
            et_tz_view.setText(String.valueOf(tz));
        }
        // "1" checks radio2, any other non-empty value checks radio1, and an empty value leaves
        // the layout's default checks.
        if (!MyCommonUtil.isEmpty(zn)) {
            if (zn.equals("1")) {
                radio1.setChecked(false);
                radio2.setChecked(true);
            } else {
                radio1.setChecked(true);
                radio2.setChecked(false);
            }
        }
        //是否服务工作者
        if (!MyCommonUtil.isEmpty(fw)) {
            if (fw.equals("1")) {
                radio3.setChecked(true);
                radio4.setChecked(false);
            } else {
                radio3.setChecked(false);
                radio4.setChecked(true);
            }
        }
        // The listeners are attached after the initial checks, so the setChecked calls above do
        // not rewrite zn or fw; a stored "2" stays "2" until the user taps a radio.
        group1.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == radio1.getId()) {
                zn = "0";
            } else if (checkedId == radio2.getId()) {
                zn = "1";
            }
        });
        group2.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == radio3.getId()) {
                fw = "1";
            } else if (checkedId == radio4.getId()) {
                fw = "0";
            }
        });
    }

    /**
     * Resolves the edited picker names back to codes, builds the JSON body and posts it with sid
     * in the query string.
     */
    private void saveWorkerPersonInfo() {
        String xlName = et_xl_view1.getText().toString();
        String mzName = et_mz_view2.getText().toString();
        String hyName = view_7.getText().toString();
        // Scans the whole list, so the last entry with a matching name wins; with no match, xl
        // keeps its earlier value, for example the code from the record.
        for (int i = 0; i < mDataBeansXl.size(); i++) {
            DetailListBean.DataBean dataBean = mDataBeansXl.get(i);
            String detailName = dataBean.getDetailName();
            if (detailName.equals(xlName)) {
                xl = dataBean.getDetailValue();
            }
        }
        for (int i = 0; i < mDataBeansMz.size(); i++) {
            DetailListBean.DataBean dataBean = mDataBeansMz.get(i);
            String detailName = dataBean.getDetailName();
            if (detailName.equals(mzName)) {
                mz = dataBean.getDetailValue();
            }
        }
        for (int i = 0; i < mDataBeansHy.size(); i++) {
            DetailListBean.DataBean dataBean = mDataBeansHy.get(i);
            String detailName = dataBean.getDetailName();
            if (detailName.equals(hyName)) {
                hy = dataBean.getDetailValue();
            }
        }
        //工作地
        String workPlace = et_gz_address.getText().toString();
        //月收入
        String monthlyIncome = et_yue_view.getText().toString();
        //身高
        String height = et_sg_view.getText().toString();
        //体重
        String weight = et_tz_view.getText().toString();
        // Income, height and weight are sent as the raw text entered, which may be an empty
        // string, while the codes go as numbers.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gzd", workPlace);
        jsonObject.put("ysr", monthlyIncome);
        jsonObject.put("sg", height);
        jsonObject.put("tz", weight);
        jsonObject.put("zn", zn);
        jsonObject.put("fw", fw);
        jsonObject.put("xl", xl);
        jsonObject.put("mz", mz);
        jsonObject.put("hy", hy);
        // The "pp" key is added only when the record's id is 0.
        int id = data.getId();
        if (id==0){
            jsonObject.put("pp", 0);
        }

        // The loading dialog is dismissed in both callbacks, so it never stays open after a
        // response.
        mLoadingAlertDialog.show("提交中...");
        OkGoUtil.okGoPostJson(mActivity, "https://api.example:8089/ymgh_service/worker/saveWorkerPersonInfo?sid=" + sid,
                jsonObject.toJSONString(), new OkGoUtil.OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mLoadingAlertDialog.dismiss();
                        // setResult comes before finish so the caller receives RESULT_OK; the
                        // toast still uses mActivity after finish.
                        setResult(RESULT_OK);
                        finish();
                        ToastMyUtil.showToast(mActivity, "提交成功!!");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the screen stays open with the input kept, so the user can
                        // submit again.
                        mLoadingAlertDialog.dismiss();
                        ToastMyUtil.showToast(mActivity, "网络原因提交失败!!");

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_mz_view2://民族
                showDialog(et_mz_view2, mDataBeansMz);
                break;
            case R.id.et_xl_view1:  //学历      学位
                showDialog(et_xl_view1, mDataBeansXl);
                break;
            case R.id.tv_commit://提交
                saveWorkerPersonInfo();
                break;
            case R.id.view_7:
                showDialog(view_7, mDataBeansHy);
                break;
        }
    }

    /**
     * Shows the list's names in order in a bottom dialog; a pick only writes the name into the
     * field, and the code is resolved at submit time.
     */
    private void showDialog(TextView textView, List<DetailListBean.DataBean> mDataBeans) {
        final ArrayList<String> sxtrList = new ArrayList<>();
        for (int i = 0; i < mDataBeans.size(); i++) {
            sxtrList.add(mDataBeans.get(i).getDetailName());
        }
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(sxtrList);
        selectDialogFragment.setOnClickListener((str, dialog) -> {
            textView.setText(str);
            dialog.dismiss();
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
