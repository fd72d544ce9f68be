/*
 * Shows a form where a union member leaves a message or asks a typed question, optionally with
 * images, and posts it as a multipart form, either as a new entry or as an edit of an existing
 * one. onCreate reads the intent extras that set the mode and type. initView then binds the views
 * and picks labels from advisoryType, and initData fills the profile fields, wires the submit
 * button and image grid, and preloads an edited entry. submitData checks the text, splits media
 * into remote URLs and local files, and sends the form, closing with RESULT_OK when the response
 * code is "0".
 */
package org.dorretro.ym.module.union.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.bean.LegalConsultation;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionPersonInfo;
import org.dorretro.ym.module.union.util.ViewDataUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class UnionAssistanceMessageActivity extends PermissionBaseUnionActivity {
    private TextView tvName, tvTel, tvCompanyName, tvSubmit;
    private EditText etTitle, etBody;
    private PersonalUnionInfo.DataBean unionInfo;
    private String title;
    private User user;
    private int advisoryType;//咨询类型,0-留言，1-劳动合同，2-工资福利，3-五险一金，4-休息休假，5-其他
    /**
     * Form fields sent by submitData; created once in initView, so a repeated submit overwrites
     * the same keys.
     */
    private HashMap<String, String> mParams;
    /**
     * Local files to upload, keyed by file name; a later file sharing a name gets its index as a
     * prefix.
     */
    private HashMap<String, File> mFile;
    private LoadingAlertDialog mLoadingAlertDialog;
    private MyGridView gvUnionAdvice;
    /**
     * True when the intent opens an existing entry for editing; this switches both the preload in
     * initData and the endpoint and fields in submitData.
     */
    private boolean isEdit;
    private LegalConsultation.DataBean itemConsultData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initView runs, because initView and initData branch on
        // isEdit and advisoryType.
        title = getIntent().getStringExtra("title");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            // Edit mode needs a serializable itemConsultData extra; the next line dereferences it,
            // so a missing extra fails here.
            itemConsultData = (LegalConsultation.DataBean) getIntent().getExtras().getSerializable("itemConsultData");
            // When editing, the type comes from the stored entry and any advisoryType extra is
            // ignored.
            advisoryType = itemConsultData.getAdvisoryType();
        } else {
            advisoryType = getIntent().getIntExtra("advisoryType", 0);
        }
        setContentView(R.layout.activity_assistance_message);
        initView();
        initPopWindow();
    }

    private void initView() {
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        mContext = this;
        user = UserKeeper.readUser(this);
        unionInfo = UnionPersonInfo.readUser(this);
        mParams = new HashMap<>();
        mFile = new HashMap<>();
        LocalImageHelper.init(this);//初始化
        // Clears the images checked in the shared helper, so the picker starts with nothing
        // selected.
        LocalImageHelper.getInstance().getCheckedItems().clear();

        tvName = (TextView) findViewById(R.id.tv_assistance_name);
        tvTel = (TextView) findViewById(R.id.tv_assistance_tel);
        tvCompanyName = (TextView) findViewById(R.id.tv_assistance_company_name);
        TextView tvType = (TextView) findViewById(R.id.tv_assistance_type);
        TextView tvMessageTitle = (TextView) findViewById(R.id.tv_message_title);
        etTitle = (EditText) findViewById(R.id.tv_assistance_message_title);
        etBody = (EditText) findViewById(R.id.tv_assistance_message_body);
        tvSubmit = (TextView) findViewById(R.id.tv_unit_apply_submit);
        LinearLayout llAssistanceType = (LinearLayout) findViewById(R.id.ll_assistance_type);
        gvUnionAdvice = (MyGridView) findViewById(R.id.gv_union_advice);
        // Type 0 is a plain message, so the type row is hidden; any other value shows it with a
        // consultation label.
        if (advisoryType == 0) {
            tvMessageTitle.setText("留言标题：");
            etTitle.setHint("请输入你想留言的标题");
            etBody.setHint("请输入你想留言的详细内容");
            llAssistanceType.setVisibility(View.GONE);
        } else {
            tvMessageTitle.setText("咨询标题：");
            etTitle.setHint("请输入你想咨询的标题");
            etBody.setHint("请输入你想咨询的详细内容");
            llAssistanceType.setVisibility(View.VISIBLE);
            // A value outside 1 to 5 leaves tvType with whatever text the layout gives it.
            switch (advisoryType) {
                case 1:
                    tvType.setText("劳动合同");
                    break;
                case 2:
                    tvType.setText("工资福利");
                    break;
                case 3:
                    tvType.setText("五险一金");
                    break;
                case 4:
                    tvType.setText("休息休假");
                    break;
                case 5:
                    tvType.setText("其他");
                    break;
            }
        }
        initData();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The toolbar title is the "title" intent extra read in onCreate, which runs before this
        // is used.
        return title;
    }

    private void initData() {
        tvName.setText(unionInfo.name);
        tvTel.setText(unionInfo.tel);
        tvCompanyName.setText(unionInfo.workUnit);
        tvSubmit.setOnClickListener(v -> submitData());
        adapter = new GridUnionAdapter(medias, mContext);
        gvUnionAdvice.setAdapter(adapter);
        // Only a tap on the position just past the last media item opens the pop menu; taps on
        // existing items do nothing here.
        gvUnionAdvice.setOnItemClickListener((parent, view, position, id) -> {
            if (position == medias.size()) {
                showPopMenu(R.id.union_protection_root);
            }
        });
        if (isEdit) {
            etTitle.setText(itemConsultData.getAdvisoryTitle());
            etBody.setText(itemConsultData.getAdvisoryContent());
            // Stored images come as one comma-joined string; each part becomes a LocalMedia, so
            // the grid shows them like picked images.
            String materialsUrls = itemConsultData.getMaterialsUrls();
            if (!MyCommonUtil.isEmpty(materialsUrls)) {
                String[] split = materialsUrls.split(",");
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
    }

    private void submitData() {
        String title = etTitle.getText().toString().trim();
        String body = etBody.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            toast("请输入标题");
        } else if (StringUtils.isEmpty(body)) {
            toast("请输入内容");
        } else {
            StringBuffer mStringBuf = new StringBuffer();
            // Paths that match a URL were already uploaded and go into a comma list; any other
            // path is treated as a local file to send under "materialsFiles".
            ViewDataUtil.fileUrlArrange(medias, mFile, mStringBuf);
            mParams.put("sid", user.sid);
            mParams.put("advisoryType", advisoryType + "");
            mParams.put("advisoryName", unionInfo.name);
            mParams.put("telephone", unionInfo.tel);
            mParams.put("companyName", unionInfo.workUnit);
            mParams.put("advisoryTitle", title);
            mParams.put("advisoryContent", body);
            String url;
            if (isEdit) {
                // An edit sends back the stored business type unchanged instead of deriving it
                // from advisoryType.
                mParams.put("advisoryBizType", itemConsultData.getAdvisoryBizType() + "");
                // The URL list is only sent when editing; for a new entry, media paths that match
                // a URL are left out of the request.
                String materialsUrls = mStringBuf.toString();
                if (!MyCommonUtil.isEmpty(materialsUrls)) {
                    // drop the trailing comma
                    materialsUrls = materialsUrls.substring(0, materialsUrls.length() - 1);
                }
                // The entry id tells the update endpoint which record to replace.
                mParams.put("id", itemConsultData.getId() + "");
                // Tracing two kept images, the buffer "a,b," becomes "a,b"; with none kept, an
                // empty string is sent.
                mParams.put("materialsUrls", materialsUrls);
                url = "https://appclient.example:8089/ymgh_service/worker/updateWorkerAdvisory";
            } else {
                // A new entry's business type comes from advisoryType: 0 (message) maps to "2",
                // and any consultation type 1 to 5 maps to "1".
                mParams.put("advisoryBizType", advisoryType == 0 ? "2" : "1");
                url = "https://appclient.example:8089/ymgh_service/worker/workerAdvisory";
            }
            // The dialog stays up until one of the callbacks dismisses it.
            mLoadingAlertDialog.show("提交中...");
            OkHttpUtils.post().url(url).params(mParams).files("materialsFiles", mFile)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // The reply is parsed as a Result, and only responseCode "0" counts as
                    // success; otherwise the server's msg is shown and the screen stays open.
                    Result result = JSON.parseObject(response, Result.class);
                    mLoadingAlertDialog.dismiss();
                    if ("0".equals(result.responseCode)) {
                        toast("提交成功");
                        // RESULT_OK lets the calling screen know an entry was created or changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        toast(result.msg);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error the form and the collected maps are kept, so the user can
                    // tap submit again.
                    mLoadingAlertDialog.dismiss();
                    ToastMyUtil.showToast(mContext, "网络异常，请稍后重试");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class teardown.
        super.onDestroy();
    }
}
