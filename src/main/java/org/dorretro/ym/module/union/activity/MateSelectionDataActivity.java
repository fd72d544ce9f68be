/*
 * Shows and saves a user's partner-selection conditions, filling a form from the previous
 * conditions and lookup lists passed in the launching Intent. initToolBar reads those extras into
 * fields, and initData then uses them to prefill the text fields, radio groups and interest tags
 * and to attach listeners. Clicks on the text fields open a two-column picker or a single-list
 * dialog that writes the chosen text back into the field. On submit, saveWorkerPersonInfo maps the
 * displayed texts back to numeric values, joins the selected tag ids, and posts everything as
 * JSON. A successful post returns RESULT_OK and closes the screen.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.DetailListBean;
import org.dorretro.ym.module.union.bean.HobbyBean;
import org.dorretro.ym.module.union.bean.MineMateSelectionConditionBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * 择偶条件
 */
public class MateSelectionDataActivity extends BaseUnionActivity implements View.OnClickListener {

    private RadioGroup  view8;
    private RadioButton view9;
    private RadioButton view10;
    private RadioGroup  view11;
    private RadioButton view12;
    private RadioButton view13;
    private TagFlowLayout idBqZotjFlowLayout;
    private TextView      tvCommit;
    private EditText view_1;
    private EditText view_2;
    private EditText view_3;
    private EditText view_4;
    private EditText view_5;
    private EditText view_6;
    private EditText view_7;

    /**
     * Two-entry map that no shown method reads or writes.
     */
    private Map<String, String> params = new HashMap<>(2);
    private String sid;
    private Activity mActivity = this;
    private TagAdapter mTagAdapter;
    private List<HobbyBean> mList;
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Holds "0" or "1" once a button in view8 is checked, but keeps whatever the stored conditions
     * held until the user changes the choice.
     */
    private String zn;
    private String fw;
    /**
     * Numeric values sent on submit. They start from the stored conditions (or 0 when there are
     * none) and are overwritten only when a displayed name matches a lookup entry.
     */
    private int xl;
    private int mz;
    private int hy;
    private DetailListBean detailListBean;
    private List<DetailListBean.DataBean> mDataBeansXl;
    private List<DetailListBean.DataBean> mDataBeansMz;
    private List<DetailListBean.DataBean> mDataBeansHy;
    private ActivityData mActivityData;
    private MineMateSelectionConditionBean.DataBean dataZo;
    /**
     * Both lists are filled in place by UnionCommon.getTquXq and later merged into the tag list,
     * so they must exist before initToolBar runs.
     */
    private List<DetailListBean.DataBean> dataXq = new ArrayList<>();
    private List<DetailListBean.DataBean> dataYxXq = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mate_selection_data);
        initView();
        initData();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {

        // Every field assigned here is read by initData, so this method must run before initData.
        // A missing "open_activity" extra would fail on the getClassGroup call below.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        dataZo = (MineMateSelectionConditionBean.DataBean) getIntent().getSerializableExtra("file_activity");
        detailListBean = (DetailListBean) getIntent().getSerializableExtra("detailListBean");
        // Each list is the lookup table used to turn a stored number into display text and, on
        // submit, the chosen text back into a number.
        mDataBeansXl = UnionCommon.getZdData(detailListBean, UnionCommon.XL);
        mDataBeansMz = UnionCommon.getZdData(detailListBean, UnionCommon.MZ);
        mDataBeansHy = UnionCommon.getZdData(detailListBean, UnionCommon.HY);

        UnionCommon.getTquXq(detailListBean, dataXq, null, dataZo, dataYxXq);

        // The returned string is taken from the launching data, not from a resource.
        return mActivityData.getClassGroup();
    }

    private void initView() {

        mLoadingAlertDialog = new LoadingAlertDialog(this);

        view8 = findViewById(R.id.view_8);
        view9 = findViewById(R.id.view_9);
        view10 = findViewById(R.id.view_10);
        view11 = findViewById(R.id.view_11);
        view12 = findViewById(R.id.view_12);
        view13 = findViewById(R.id.view_13);

        idBqZotjFlowLayout = findViewById(R.id.id_bq_zotj_flow_layout);
        tvCommit = findViewById(R.id.tv_commit);

        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
        view_6 = findViewById(R.id.view_6);
        view_7 = findViewById(R.id.view_7);
    }

    private void initData() {
        // The sid is appended to the save request's query string, so it must be read before any
        // submit.
        sid = UserKeeper.readUser(this).sid; //用户sid


        view_2.setOnClickListener(this);
        view_1.setOnClickListener(this);
        view_3.setOnClickListener(this);
        view_4.setOnClickListener(this);
        view_5.setOnClickListener(this);
        view_6.setOnClickListener(this);
        view_7.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        // Prefilling happens only when earlier conditions were passed. Otherwise every field stays
        // empty and xl, mz and hy stay 0.
        if (dataZo != null) {
            String csrq = dataZo.getCsrq();
            if (!MyCommonUtil.isEmpty(csrq)) {
                view_1.setText(csrq);
            }

            xl = dataZo.getXl();
            mz = dataZo.getMz();
            hy = dataZo.getHy(); //婚姻状态

            // Looks up the display name for each stored number and writes it into the matching
            // field, so the same lists can map it back on submit.
            UnionCommon.setData(mDataBeansMz, mz, view_2);
            UnionCommon.setData(mDataBeansXl, xl, view_3);
            UnionCommon.setData(mDataBeansHy, hy, view_7);

            String ysr = dataZo.getYsr();
            if (!MyCommonUtil.isEmpty(ysr)) {
                view_4.setText(ysr);
            }


            String sg = dataZo.getSg();
            String tz = dataZo.getTz();

            zn = dataZo.getZn();
            fw = dataZo.getFw();

            if (!MyCommonUtil.isEmpty(sg)) {
                view_5.setText(sg);
            }

            if (!MyCommonUtil.isEmpty(tz)) {
                view_6.setText(tz);
            }

            // A zn of "1" checks view10, and any other non-empty value checks view9. The listeners
            // are attached only afterwards, so these setChecked calls do not overwrite zn or fw.
            if (!MyCommonUtil.isEmpty(zn)) {
                if (zn.equals("1")) {
                    view9.setChecked(false);
                    view10.setChecked(true);
                } else {
                    view9.setChecked(true);
                    view10.setChecked(false);
                }
            }

            // Here the mapping is the reverse of zn: "1" checks the first button (view12) and
            // anything else checks view13.
            if (!MyCommonUtil.isEmpty(fw)) {
                if (fw.equals("1")) {
                    view12.setChecked(true);
                    view13.setChecked(false);
                } else {
                    view12.setChecked(false);
                    view13.setChecked(true);
                }
            }
        }

        // Keeps zn in step with the radio buttons, using the same "0"/"1" mapping that the prefill
        // step reads back.
        view8.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == view9.getId()) {
                zn = "0";
            } else if (checkedId == view10.getId()) {
                zn = "1";
            }
        });

        view11.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == view12.getId()) {
                fw = "1";
            } else if (checkedId == view13.getId()) {
                fw = "0";
            }
        });

        // Builds the tag list from the two lists filled in initToolBar. The isSelected flag on
        // each bean is the selection state sent on submit.
        mList = UnionCommon.getHobbyBeans(dataXq, dataYxXq);

        // Lifts the selection limit so any number of tags can be chosen.
        idBqZotjFlowLayout.setMaxSelectCount(-1);
        mTagAdapter = new TagAdapter(mList) {
            @Override
            public View getView(FlowLayout parent, int position, Object s) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_zy1, idBqZotjFlowLayout, false);
                HobbyBean hobbyBean = (HobbyBean) s;
                tv.setText(hobbyBean.getName());
                tv.setBackgroundResource(R.drawable.selector_btn_ck);
                return tv;
            }

            @Override
            public boolean setSelected(int position, Object o) {
                HobbyBean hobbyBean = (HobbyBean) o;
                return hobbyBean.isSelected();
            }
        };
        idBqZotjFlowLayout.setAdapter(mTagAdapter);

        // Flips the bean's flag on every click so it mirrors the tag's toggle. Submit reads only
        // these flags, not the layout's own selection set.
        idBqZotjFlowLayout.setOnTagClickListener((view, position, parent) -> {
            HobbyBean hobbyBean = mList.get(position);
            boolean selected = hobbyBean.isSelected();
            if (selected) {
                hobbyBean.setSelected(false);
            } else {
                hobbyBean.setSelected(true);
            }
            return true;
        });
    }

    private void saveWorkerPersonInfo() {
        String birthYears = view_1.getText().toString();
        String mzName = view_2.getText().toString();
        String xlName = view_3.getText().toString();

        String hyName = view_7.getText().toString();


        // Linear search from the displayed text back to its value. If nothing matches, such as an
        // empty field, the earlier value is kept. If names repeat, the last match wins.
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

        String monthlyIncome = view_4.getText().toString();
        String height = view_5.getText().toString();
        String weight = view_6.getText().toString();

        StringBuffer stringBuffer = new StringBuffer();

        // Collects ids of selected tags with a comma after each. For example, ids 3 and 7 give
        // "3,7,", and with nothing selected the string stays empty.
        for (int i = 0; i < mList.size(); i++) {
            HobbyBean hobbyBean = mList.get(i);
            boolean selected = hobbyBean.isSelected();
            if (selected) {
                int id = hobbyBean.getId();
                stringBuffer.append(id + ",");
            }
        }

        String hobbyIds = stringBuffer.toString();


        // 去掉末尾的逗号
        if (!MyCommonUtil.isEmpty(hobbyIds)) {
            // Drops the trailing comma only when something was appended, so "3,7," becomes "3,7"
            // and an empty string stays empty.
            hobbyIds = hobbyIds.substring(0, hobbyIds.length() - 1);
        }

        // The text fields are sent exactly as displayed. For picker fields that is the
        // "first-second" text built by initNoLinkOptionsPicker.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("csrq", birthYears);
        jsonObject.put("xl", xl);
        jsonObject.put("mz", mz);
        jsonObject.put("hy", hy); //婚姻状态
        jsonObject.put("ysr", monthlyIncome);
        jsonObject.put("sg", height);
        jsonObject.put("tz", weight);
        jsonObject.put("zn", zn);
        jsonObject.put("fw", fw);
        jsonObject.put("xq", hobbyIds);

        // The dialog is dismissed in both callbacks, so it cannot stay open after the request
        // ends.
        mLoadingAlertDialog.show("提交中...");
        OkGoUtil.okGoPostJson(mActivity, "https://api.example:8089/service/worker/saveMateSelectionCondition?sid=" + sid, jsonObject.toJSONString(), new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                // The result is set before finish so the launching screen receives RESULT_OK. The
                // toast uses the captured activity as its context after finish has been called.
                setResult(RESULT_OK);
                MateSelectionDataActivity.this.finish();
                ToastMyUtil.showToast(mActivity, "提交成功!!");
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "网络原因提交失败!!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_1:
                // Each picker case builds a fresh picker, shows it, and then preselects the given
                // first- and second-column indexes, which must lie within the lists passed in.
                ArrayList<ArrayList<String>> n2 = UnionCommon.getNl2();
                ArrayList<String> n1 = UnionCommon.getNl1();
                initNoLinkOptionsPicker(view_1, n1, n2);
                pvNoLinkOptions.show();
                pvNoLinkOptions.setSelectOptions(10, 1);
                break;
            case R.id.view_2:
                // These fields use a single-column chooser whose pick replaces the field text
                // directly. That text must equal a lookup entry's name for saveWorkerPersonInfo to
                // find its value.
                showDialog(view_2, UnionCommon.getMz());
                break;
            case R.id.view_3:
                showDialog(view_3, UnionCommon.getXl());
                break;
            case R.id.view_7:
                showDialog(view_7, UnionCommon.getHyZt());
                break;

            case R.id.view_4:
                ArrayList<ArrayList<String>> yux = UnionCommon.getYux();
                ArrayList<String> yux1 = UnionCommon.getYux1();
                initNoLinkOptionsPicker(view_4, yux1, yux);
                pvNoLinkOptions.show();
                break;
            case R.id.view_5:
                ArrayList<ArrayList<String>> s2 = UnionCommon.getSg2();
                ArrayList<String> s1 = UnionCommon.getSg1();
                initNoLinkOptionsPicker(view_5, s1, s2);
                pvNoLinkOptions.show();
                pvNoLinkOptions.setSelectOptions(30, 1);
                break;
            case R.id.view_6:
                ArrayList<ArrayList<String>> t2 = UnionCommon.getTz2();
                ArrayList<String> t1 = UnionCommon.getTz1();
                initNoLinkOptionsPicker(view_6, t1, t2);
                pvNoLinkOptions.show();
                pvNoLinkOptions.setSelectOptions(10, 1);
                break;
            case R.id.tv_commit:
                saveWorkerPersonInfo();
                break;
            default:
                break;

        }
    }

    /**
     * Replaced on every picker click, so it always refers to the picker for the field last tapped.
     */
    private OptionsPickerView pvNoLinkOptions;

    /**
     * The second list is indexed by the first column's position, so both lists must have the same
     * number of entries. Choosing "A" in the first column and "B" in the second writes "A-B" into
     * the field. The third column is passed as null, so only two columns are shown.
     */
    private void initNoLinkOptionsPicker(EditText field, ArrayList<String> firstColumn, ArrayList<ArrayList<String>> secondColumn) {
        pvNoLinkOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            String s1 = firstColumn.get(options1);
            String s2 = secondColumn.get(options1).get(options2);
            field.setText(s1 + "-" + s2);
        }).build();
        pvNoLinkOptions.setPicker(firstColumn, secondColumn, null);
    }

    /**
     * Opens the chooser as a fragment tagged "bottom_dialog". The callback writes the chosen
     * string into the given field and closes the dialog.
     */
    private void showDialog(TextView textView, ArrayList<String> strings) {
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strings);
        selectDialogFragment.setOnClickListener((str, dialog) -> {
            textView.setText(str);
            dialog.dismiss();
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled here, so results only reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
