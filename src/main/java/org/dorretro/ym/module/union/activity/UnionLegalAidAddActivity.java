/*
 * Collects a legal aid application (name, employer, phone, case reason, requested items and
 * supporting images) and posts it as a multipart request, either creating a new record or updating
 * an existing one. When the intent carries isEdit, the serialized bean pre-fills the fields and
 * existing image URLs, and its status decides whether the form is locked. Images live in the
 * inherited medias list shown by the grid adapter. submit splits them into kept URLs and new files
 * before the upload. A successful response returns RESULT_OK to the caller and closes the screen.
 */
package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.LifeHelpBean;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.ViewDataUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.union.view.ViewEnabledUtil;

/**
 * 工会法律援助申请   添加和修改
 */
public class UnionLegalAidAddActivity extends PermissionBaseUnionActivity implements View.OnClickListener {
    private EditText etName, etCompanyName, etTel, etReason, etMatterReason;
    private TextView tv_submit;
    private String sid;
    private MyGridView gvUnionLegalAid;
    private Map<String, String> mParams;
    private LoadingAlertDialog mLoadingAlertDialog;
    private HashMap<String, File> mFile;
    private LinearLayout union_legal_aid_root;
    private boolean isEdit;
    private int status = 0;
    /**
     * Source record in edit mode; it is set only when the intent's isEdit flag is true, and stays
     * null when creating.
     */
    private LifeHelpBean.DataBean legalAidBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and initView because status must be known when initData
        // builds the grid adapter.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            // 如果是修改，从intent中获取值，设置到控件中
            legalAidBean = (LifeHelpBean.DataBean) getIntent().getExtras().getSerializable("legalAidBean");
            if (legalAidBean != null) {
                // status stays 0 for new applications or when the bean is missing, which leaves
                // the form editable.
                status = legalAidBean.getStatus();
            }
        }
        setContentView(R.layout.activity_union_legal_aid_add);
        mParams = new HashMap<>();
        initView();
        initPopWindow();
    }
    private void initView() {
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        sid = UserKeeper.readUser(this).sid;
        mContext = this;
        mFile = new HashMap<>();
        LocalImageHelper.init(this);
        // Clears images checked in the helper instance so the picker starts with no selection for
        // this form.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        union_legal_aid_root = (LinearLayout) findViewById(R.id.union_legal_aid_root);
        etName = (EditText) findViewById(R.id.et_union_name);
        etCompanyName = (EditText) findViewById(R.id.et_union_company_name);
        etTel = (EditText) findViewById(R.id.et_union_tel);
        etReason = (EditText) findViewById(R.id.et_union_reason);
        etMatterReason = (EditText) findViewById(R.id.et_union_matter_reason);
        tv_submit = (TextView) findViewById(R.id.tv_unit_add_submit);
        gvUnionLegalAid = (MyGridView) findViewById(R.id.gv_union_help);
        TextView tv_readme = (TextView) findViewById(R.id.tv_readme);
        tv_readme.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_readme:
                DialogUtil.showMustRead(this,getString(R.string.read_legal_aid));
                break;
            case R.id.tv_unit_add_submit:
                submit();
                break;
        }
    }

    private void initData() {
        // The adapter receives status so it can render the image grid according to the record's
        // state.
        adapter = new GridUnionAdapter(medias, mContext,status);
        gvUnionLegalAid.setAdapter(adapter);
        gvUnionLegalAid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has one cell past the last media item. Only a tap on that cell (index
                // equal to medias.size(), e.g. 3 when three images are shown) opens the picker
                // menu; taps on existing images do nothing here.
                if (position == medias.size()) {
                    showPopMenu(R.id.union_legal_aid_root);
                }
            }
        });
        if (isEdit) {
            setData();
        }
    }

    private void setData() {
        // Status 3 disables every child control under the root layout, making the record
        // read-only; any other value keeps the form editable.
        switch (status) {
            case 3:
                ViewEnabledUtil.disableSubControls(union_legal_aid_root);
                break;
            default:
                break;
        }

        etName.setText(legalAidBean.getName()) ;
        etCompanyName.setText(legalAidBean.getCompanyName());
        etTel.setText(legalAidBean.getTelephone());
        etReason.setText(legalAidBean.getCaseReason());
        etMatterReason.setText(legalAidBean.getReplyItems());

        // Stored images arrive as one comma-separated string, e.g. "a.jpg,b.jpg" becomes two
        // LocalMedia entries appended to medias; an empty value adds nothing.
        String explainImgUrls = legalAidBean.getExplainImgUrls();
        if (!MyCommonUtil.isEmpty(explainImgUrls)) {
            String[] split = explainImgUrls.split(",");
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

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "法律援助";
    }

    /**
     * Fields are checked in form order, and the first empty one shows its prompt and stops; no
     * request is sent until all five are filled.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        String companyName = etCompanyName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        String reason = etReason.getText().toString().trim();
        String matterReason = etMatterReason.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }

        if (StringUtils.isEmpty(companyName)) {
            toast("请输入工作单位");
            return;
        }

        if (StringUtils.isEmpty(tel)) {
            toast("请输入联系电话");
            return;
        }

        if (StringUtils.isEmpty(reason)) {
            toast("请输入案由");
            return;
        }
        if (StringUtils.isEmpty(matterReason)) {
            toast("请输入申请单事项及理由");
            return;
        }

        // Clearing first keeps keys such as id or explainImgUrls from a previous attempt out of
        // this request.
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("name", name);
        mParams.put("companyName", companyName);
        mParams.put("telephone", tel);
        mParams.put("caseReason", "" + reason);
        mParams.put("replyItems", matterReason);

        StringBuffer mStringBuf = new StringBuffer();
        // Splits medias into newly picked local files, collected into mFile, and already uploaded
        // URLs, appended to mStringBuf.
        ViewDataUtil.fileUrlArrange(medias, mFile, mStringBuf);
        String url;
        if (isEdit) {
            String explainImgUrls = mStringBuf.toString();
            if (!MyCommonUtil.isEmpty(explainImgUrls)) {
                // Drops the final character of the accumulated URL string before it is sent. The
                // emptiness check keeps substring from getting an end index of -1.
                explainImgUrls = explainImgUrls.substring(0, explainImgUrls.length() - 1);
            }
            mParams.put("id", "" + legalAidBean.getId());
            mParams.put("explainImgUrls", explainImgUrls);
            url = "https://union-app.example:8089/ymgh_service/worker/updateWorkerLegelAid?";

            // An edit needs at least one image, either a kept URL or a new file; removing all of
            // both blocks submission.
            if (MyCommonUtil.isEmpty(explainImgUrls) && mFile.size() == 0) {
                ToastMyUtil.showToast(mContext, "请上传资料");
                return;
            }

        } else {
            url = "https://union-app.example:8089/ymgh_service/worker/workerLegelAid?";
            // A new application needs at least one newly picked file, since there are no earlier
            // URLs to fall back on.
            if (mFile.size() == 0) {
                ToastMyUtil.showToast(mContext, "请上传资料");
                return;
            }
        }
        // Stays unclickable until a callback fires, so repeated taps cannot send duplicate
        // requests; both callbacks restore it.
        tv_submit.setClickable(false);
        mLoadingAlertDialog.show("提交中...");
        MyCommonUtil.printLog(url, mParams);
        OkHttpUtils//
                .post()//
                .url(url)//
                .params(mParams)//
                .files("explainImgFiles", mFile)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mLoadingAlertDialog.dismiss();
                        tv_submit.setClickable(true);
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mLoadingAlertDialog.dismiss();
                        tv_submit.setClickable(true);
                        String responseCode = JSONObject.parseObject(response).getString("responseCode");
                        // Only the code matching UnionCommon.responseCode counts as success. Any
                        // other code shows the same retry message as a network error and keeps the
                        // form open.
                        if (UnionCommon.responseCode.equals(responseCode)) {
                            ToastMyUtil.showToast(mContext, "提交成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                        }
                    }
                });
    }

    private void editTextProhibit(EditText view) {
        view.setCursorVisible(false);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

}
