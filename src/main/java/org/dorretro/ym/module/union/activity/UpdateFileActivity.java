/*
 * Lets the user pick office documents from local storage and upload them as attachments to the
 * news item passed in the "news" extra. onCreate binds the views, shows the item's title and wires
 * a list adapter whose delete callback removes an entry from mUploadFileBeans. initData then roots
 * a file picker at FileUtil.INIT_PATH. Each picked file goes through setFileData, which accepts
 * only listed document types and refuses repeated names. The submit button sends every listed file
 * with the sid and news id in one post, and the sid is reread from stored user data on each
 * onResume.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.FilePicker;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UpdateFileAdapter;
import org.dorretro.ym.module.union.bean.UploadFileBean;
import org.dorretro.ym.module.union.util.FileUtil;
import org.dorretro.ym.module.union.util.FileUtils;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class UpdateFileActivity extends BaseUnionActivity implements View.OnClickListener{
    private TextView tvUpdateFileName;
    private ListView lvListFileName;
    private RelativeLayout rlUpdateFileBt;
    private FilePicker pickerFile;
    private Context mContext;
    /**
     * Files queued for upload, shared with the adapter; every add or remove is followed by
     * notifyDataSetChanged.
     */
    private List<UploadFileBean> mUploadFileBeans = new ArrayList<>();
    private UpdateFileAdapter mUpdateFileAdapter;
    private LoadingAlertDialog mLoadingAlertDialog;
    private News news;
    private TextView tvUnitApplySubmit;
    private String sid;
    /**
     * Reused for every upload attempt; uploadFile clears it first so no earlier values remain.
     */
    private Map<String, String> params = new HashMap<>(5);
    private Activity mActivity;


    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "上传文件";
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Read on every resume, which runs before any click, so the upload always uses the sid
        // stored when the screen last came to the foreground.
        sid = UserKeeper.readUser(mContext).sid;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_file);
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        mContext = this;
        mActivity = this;
        // The news extra is required: its title is shown in the header and its id is sent as
        // articleValue.
        news = (News) getIntent().getExtras().getSerializable("news");
        tvUpdateFileName = (TextView)findViewById(R.id.tv_update_file_name);
        lvListFileName = (ListView) findViewById(R.id.lv_list_file_name);
        rlUpdateFileBt = (RelativeLayout) findViewById(R.id.rl_update_file_bt);
        tvUnitApplySubmit = (TextView) findViewById(R.id.tv_unit_apply_submit);
        rlUpdateFileBt.setOnClickListener(this);
        tvUnitApplySubmit .setOnClickListener(this);

        tvUpdateFileName.setText(news.getTitle());
        // The delete callback removes that exact bean from the shared list and then redraws the
        // rows.
        mUpdateFileAdapter = new UpdateFileAdapter(mContext, mUploadFileBeans, uploadFileBean -> {
            mUploadFileBeans.remove(uploadFileBean);
            mUpdateFileAdapter.notifyDataSetChanged();
        });
        lvListFileName.setAdapter(mUpdateFileAdapter);

        initData();
    }


    void initData(){
        pickerFile = new FilePicker(this, FilePicker.FILE);
        // The directory is created if missing so the picker's root path exists.
        FileUtils.createOrExistsDir(FileUtil.INIT_PATH);
        pickerFile.setRootPath(FileUtil.INIT_PATH);
        pickerFile.setShowHideDir(false);
    }
    /**
     * 选择文档文件
     */
    public void onFilePicker(){
        // The listener is reset on each open; every pick is passed as type 1, the only case
        // setFileData handles.
        pickerFile.setOnFilePickListener(new FilePicker.OnFilePickListener() {
            @Override
            public void onFilePicked(String currentPath) {
                setFileData(currentPath, 1);
            }
        });
        pickerFile.show();
    }

    /**
     * 文件操作
     * @param pathFile
     * @param type 1 文档
     */
    private void setFileData(String pathFile,Integer type) {
        // Only type 1 is handled; any other value matches no case and does nothing.
        switch (type){
            case 1:
                //文档类型
                boolean isDocument = !MyCommonUtil.isEmpty(pathFile) && (pathFile.endsWith(".doc") || pathFile.endsWith(".docx") || pathFile.endsWith(".xlsx") || pathFile.endsWith(".xls") || pathFile.endsWith(".pdf"));
                // Both the extension test and FileUtils.isFile must pass before the file is
                // queued.
                if(isDocument && FileUtils.isFile(pathFile)){
                    File file = FileUtils.getFileByPath(pathFile);
                    String name = file.getName();
                    // Duplicates are judged by file name only, so a.pdf picked from two different
                    // folders counts as one file and the second pick is refused.
                    for (int i = 0; i < mUploadFileBeans.size(); i++){
                        UploadFileBean uploadFileBean = mUploadFileBeans.get(i);
                        String fileName = uploadFileBean.getFileName();
                        if(fileName.equals(name)){
                            ToastUtil.MyToast(mContext, "无需要重复添加");
                            return;
                        }
                    }
                    UploadFileBean uploadFileBean = new UploadFileBean(name, pathFile);
                    mUploadFileBeans.add(uploadFileBean);
                    mUpdateFileAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.MyToast(mContext, "请选择.doc|.docx|.xls|.xlsx|.pdf文件");
                }
                break;

        }

    }

    public void uploadFile() {
        // An empty list shows a hint and sends nothing.
        if(mUploadFileBeans.size()== 0){
            ToastMyUtil.showToast(mContext,"请选择上传的文件");
        }else {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < mUploadFileBeans.size(); i++){
                UploadFileBean uploadFileBean = mUploadFileBeans.get(i);
                String pathName = uploadFileBean.getPathName();
                files.add(new File(pathName));
            }
            params.clear();
            params.put("sid", sid);
            params.put("articleCode", "article_news_app");
            // Links the upload to the news item; tag is sent empty and source is fixed to "1".
            params.put("articleValue", String.valueOf(news.getId()));
            params.put("tag", "");
            params.put("source", "1");

            // All queued files go in a single post through OkGoUtil.okGoPostFile, together with
            // the fields above.
            OkGoUtil.okGoPostFile(mActivity,"https://appclient.example:8089/ymgh_service/resource/fileUpload", params,files,new Callback<String>() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    mLoadingAlertDialog.show("提交中...");
                    // Submit is disabled during the upload so a second tap cannot start a parallel
                    // post. Only onError enables it again, because success closes the screen.
                    tvUnitApplySubmit.setClickable(false);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    mLoadingAlertDialog.dismiss();

                    ToastMyUtil.showToast(mContext,"提交成功");
                    // Any success callback counts as done: the body is not read and the screen
                    // closes through TUtils.closeActivity.
                    TUtils.closeActivity(UpdateFileActivity.this);
                }

                @Override
                public void onCacheSuccess(Response<String> response) {

                }

                @Override
                public void onError(Response<String> response) {
                    mLoadingAlertDialog.dismiss();
                    tvUnitApplySubmit.setClickable(true);
                    ToastMyUtil.showToast(mContext,"网络原因请稍后重试");
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void uploadProgress(Progress progress) {

                }

                @Override
                public void downloadProgress(Progress progress) {

                }

                @Override
                public String convertResponse(okhttp3.Response response) {
                    return null;
                }
            });

        }
    }
    @Override
    public void onClick(View v) {
        // Two views share this handler: the picker row opens the file picker and the submit text
        // starts the upload.
        switch (v.getId()){
            case R.id.rl_update_file_bt:
                onFilePicker();
                break;
            case R.id.tv_unit_apply_submit:
                //提交
                uploadFile();
                break;
        }
    }
}
