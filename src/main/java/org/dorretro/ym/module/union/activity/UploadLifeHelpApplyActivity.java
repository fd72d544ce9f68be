/*
 * Lets the user pick and submit the images for one document item, then hands the result back to
 * the caller through setResult. onCreate reads the item bean, an article code and a status from
 * the Intent. setMedias turns the item's comma-separated paths, and for a nonzero status its ids,
 * into the medias list that GridUnionAdapter draws and edits. Statuses 1 and 3 make the screen
 * read-only by hiding the commit button and the grid's add cell. uploadFile posts only local
 * files; images that are already URLs are merged back into the server reply, and when nothing
 * local remains the result is built without a request.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.FileResponseBean;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.base.PermissionBaseUnionActivity;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

public class UploadLifeHelpApplyActivity extends PermissionBaseUnionActivity implements View.OnClickListener {
    private MyGridView gvUnionLifeHelp;
    private SmartRefreshLayout refreshLayout;
    private TextView tv_commit;
    private TextView tv_readme;
    private TextView tv_update_file_name;
    /**
     * Item being edited, passed in under the "open_activity" extra; its tag is copied onto every
     * result so the caller can tell which item the result belongs to.
     */
    private FileResponseBean.DataBean fileRes;
    private String articleCode;

    private String sid;
    /**
     * 0 means the images come from getPath with no ids; any other value reads getImgs and getIds,
     * and 1 or 3 also make the screen read-only.
     */
    private int status = 0;
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Reused for every submit, so uploadFile clears it before filling in the form fields.
     */
    private Map<String, String> params = new HashMap<>(5);

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "上传资料";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_material);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Must be read before initView, which shows fileRes.getName().
        fileRes = (FileResponseBean.DataBean) getIntent().getSerializableExtra("open_activity");
        articleCode = getIntent().getStringExtra("articleCode");
        status = getIntent().getIntExtra("status", 0);
        // Set before initData, which hands mContext to the adapter and reads it in the upload
        // callbacks.
        mContext = this;
        mActivity = this;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        initView();
        initData();
        initPopWindow();
    }

    void initView() {
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        gvUnionLifeHelp = (MyGridView) findViewById(R.id.gv_union_help);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_readme = (TextView) findViewById(R.id.tv_readme);
        tv_update_file_name = (TextView) findViewById(R.id.tv_update_file_name);
        tv_commit.setOnClickListener(this);
        tv_readme.setOnClickListener(this);
        tv_update_file_name.setText(fileRes.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so the sid sent by uploadFile follows the user currently
        // stored by UserKeeper.
        sid = UserKeeper.readUser(mContext).sid;
    }

    void initData() {
        LocalImageHelper.init(this);
        // Clears any selection left in the shared LocalImageHelper instance so earlier picks are
        // not carried into this screen.
        LocalImageHelper.getInstance().getCheckedItems().clear();
        setMedias();
        // Read-only statuses 1 and 3 hide the commit button; the adapter gets the same status and
        // drops its add cell for them.
        switch (status) {
            case 1:
            case 3:
                tv_commit.setVisibility(View.GONE);
                break;
            default:
                tv_commit.setVisibility(View.VISIBLE);
                break;
        }
        adapter = new GridUnionAdapter(medias, mContext, status);
        gvUnionLifeHelp.setAdapter(adapter);
        // The adapter puts the add cell at index medias.size(), so only a click there opens the
        // picker menu; with 2 images the add cell is position 2.
        gvUnionLifeHelp.setOnItemClickListener((parent, view, position, id) -> {
            // 展示pop的点击事件
            if (position == medias.size() && status != 3 && status != 1) {
                showPopMenu(R.id.upload_life_help_root);
            }
        });
    }

    /**
     * Pairs path i with id i: imgs "a.jpg,b.jpg" with ids "7,9" yields LocalMedia("a.jpg", 7) and
     * LocalMedia("b.jpg", 9), while an empty ids value keeps spids empty and adds the paths
     * without ids.
     */
    private void setMedias() {
        String[] spids = new String[]{};
        String path;
        if (status == 0) {
            path = fileRes.getPath();
        } else {
            path = fileRes.getImgs();
            String ids = fileRes.getIds();
            if (!MyCommonUtil.isEmpty(ids)) {
                spids = ids.split(",");
            }
        }
        if (!MyCommonUtil.isEmpty(path)) {
            String[] split = path.split(",");
            if (spids.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    String paths = split[i];
                    medias.add(new LocalMedia(paths, Integer.parseInt(spids[i])));
                }
            } else {
                for (int i = 0; i < split.length; i++) {
                    String paths = split[i];
                    medias.add(new LocalMedia(paths));
                }
            }
        }
    }

    /**
     * 提交上传资料
     */
    public void uploadFile() {
        if (medias.size() == 0) {
            ToastMyUtil.showToast(mContext, "请选择上传的资料");
        } else {
            // Only paths that RegexUtils does not take for a URL are sent as files; online images
            // stay in medias and are merged into the reply later.
            List<File> files = new ArrayList<>();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < medias.size(); i++) {
                LocalMedia localMedia = medias.get(i);
                String path = localMedia.getPath();
                // 校验是否是在线路径
                if (!RegexUtils.isURL(path)) {
                    stringBuffer.append(path + ",");
                    File file = new File(path);
                    files.add(file);
                }
            }
            String localPaths = "";
            // For status 0 the joined local paths lose their trailing comma, so "/a.jpg,/b.jpg,"
            // becomes "/a.jpg,/b.jpg" and becomes the result's path on success; for other statuses
            // finishIfAllOnline ends the screen without a request when every image is already
            // online.
            if (status == 0) {
                String s = stringBuffer.toString();
                localPaths = s.substring(0, s.length() - 1);
            } else {
                // 如果 上传需要上传文件的连接 都已经是服务器返回值
                if (finishIfAllOnline(files)) return;
            }
            // Cleared first because params persists across attempts, such as a retry after
            // onError.
            params.clear();
            params.put("sid", sid);
            params.put("articleCode", articleCode);
            params.put("articleValue", "");
            params.put("tag", fileRes.getTag());
            params.put("source", "1");
            // Copied into an effectively final local so the anonymous callback can read it; for
            // nonzero statuses it stays "" because the path is not set then.
            String finalLocalPaths = localPaths;
            OkGoUtil.okGoPostFile(mActivity, "https://upload.example:8089/service/resource/fileUpload", params, files, new Callback<String>() {
                @Override
                public void onStart(Request<String, ? extends Request> request) {
                    mLoadingAlertDialog.show("提交中...");
                    // Commit is disabled while the request runs so a second tap cannot send the
                    // files twice; onError enables it again.
                    tv_commit.setClickable(false);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    FileResponseBean fileResponseBean = JSONObject.parseObject(response.body(), FileResponseBean.class);
                    FileResponseBean.DataBean data = fileResponseBean.getData();
                    // Status 0 keeps the local paths as the result path. Otherwise the ids and
                    // URLs of images that were already online are appended to those the server
                    // returned: server ids "12" plus online ids "7,9" give "12,7,9".
                    if (status == 0) {
                        data.setPath(finalLocalPaths);
                    } else {
                        String ids = data.getIds();
                        String imgs = data.getImgs();
                        String mediasIsURLIds = getMediasIsURLIds();
                        String mediasImgs = getMediasImgs();
                        if (!MyCommonUtil.isEmpty(mediasIsURLIds)) {
                            data.setIds(ids + "," + mediasIsURLIds);
                        }
                        if (!MyCommonUtil.isEmpty(mediasImgs)) {
                            data.setImgs(imgs + "," + mediasImgs);
                        }
                    }
                    // 设置tag方便区分是哪个Item的
                    data.setTag(fileRes.getTag());
                    mLoadingAlertDialog.dismiss();
                    ToastMyUtil.showToast(mContext, "提交成功");
                    // Returns the whole response bean under "org.dorretro.ym.OutputUriList" before
                    // closing, so the caller receives it in onActivityResult.
                    setResult(RESULT_OK, new Intent().putExtra("org.dorretro.ym.OutputUriList", fileResponseBean));
                    TUtils.closeActivity(UploadLifeHelpApplyActivity.this);
                }

                @Override
                public void onCacheSuccess(Response<String> response) {

                }

                @Override
                public void onError(Response<String> response) {
                    mLoadingAlertDialog.dismiss();
                    // Re-enables commit so the user can retry; medias is unchanged, so the same
                    // files are sent again.
                    tv_commit.setClickable(true);
                    ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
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

    /**
     * 如果 上传需要上传文件的连接 都已经是服务器返回值
     */
    public boolean finishIfAllOnline(List<File> files) {
        // Runs its body only when every image is already a URL; medias is non-empty here because
        // uploadFile stops earlier on an empty list, so both buffers end with a comma to trim.
        // With online images of ids 7 and 9 the result carries ids "7,9" and their URLs in the
        // same order, shaped like a server reply so the caller handles both alike.
        if (files.size() == 0) {
            StringBuffer idBuffer = new StringBuffer();
            StringBuffer pathBuffer = new StringBuffer();
            for (int i = 0; i < medias.size(); i++) {
                LocalMedia localMedia = medias.get(i);
                idBuffer.append(localMedia.getId() + ",");
                pathBuffer.append(localMedia.getPath() + ",");
            }
            String ids = idBuffer.toString();
            ids = ids.substring(0, ids.length() - 1);
            String imgUrls = pathBuffer.toString();
            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
            FileResponseBean fileResponseBean = new FileResponseBean();
            FileResponseBean.DataBean fileResponseBeanData = new FileResponseBean.DataBean();
            fileResponseBeanData.setIds(ids);
            fileResponseBeanData.setImgs(imgUrls);
            fileResponseBeanData.setTag(fileRes.getTag());
            fileResponseBean.setData(fileResponseBeanData);
            mLoadingAlertDialog.dismiss();
            ToastMyUtil.showToast(mContext, "提交成功");
            setResult(RESULT_OK, new Intent().putExtra("org.dorretro.ym.OutputUriList", fileResponseBean));
            TUtils.closeActivity(UploadLifeHelpApplyActivity.this);
            return true;
        }
        // False tells uploadFile to go on and upload the local files.
        return false;
    }

    /**
     * Collects the ids of media whose path is a URL, comma-joined without a trailing comma, or ""
     * when there are none; getMediasImgs walks the list the same way, so the i-th id lines up with
     * the i-th URL.
     */
    public String getMediasIsURLIds() {
        StringBuffer idsBuffer = new StringBuffer();
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia localMedia = medias.get(i);
            String path = localMedia.getPath();
            if (RegexUtils.isURL(path)) {
                int id = localMedia.getId();
                idsBuffer.append(id + ",");
            }
        }
        String IsURLIds = idsBuffer.toString();
        return MyCommonUtil.isEmpty(IsURLIds) ? "" : IsURLIds.substring(0, IsURLIds.length() - 1);
    }

    public String getMediasImgs() {
        StringBuffer pathsBuffer = new StringBuffer();
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia localMedia = medias.get(i);
            String path = localMedia.getPath();
            if (RegexUtils.isURL(path)) {
                pathsBuffer.append(localMedia.getPath() + ",");
            }
        }
        String mediaPath = pathsBuffer.toString();
        return MyCommonUtil.isEmpty(mediaPath) ? "" : mediaPath.substring(0, mediaPath.length() - 1);
    }

    @Override
    public void onClick(View v) {
        // Commit starts uploadFile; the readme view shows the R.string.read_life text in a
        // must-read dialog.
        switch (v.getId()) {
            case R.id.tv_commit:
                uploadFile();
                break;
            case R.id.tv_readme:
                DialogUtil.showMustRead(this, getString(R.string.read_life));
                break;
        }
    }

}
