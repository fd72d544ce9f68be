/*
 * Base activity for screens that attach pictures. A bottom popup offers camera or album, and each
 * choice checks its permission through PermissionUtil before launching the system camera or the
 * local album picker. Results come back through onActivityResult: album picks are appended to
 * medias, capped at 16, and shown by adapter; a camera shot is previewed from imageUri; and upload
 * results for request 1000 are merged into mDataBeans by tag and shown by mRescueHelpAdaper.
 * getIdsImg joins the stored ids and image URLs into comma-separated request parameters.
 * Subclasses must set mContext, adapter and mRescueHelpAdaper, and must call initPopWindow before
 * showPopMenu.
 */
package org.dorretro.ym.module.union.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.FileResponseBean;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.PictureConfig;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.crop.LocalAlbumDetailV2;
import org.dorretro.ym.module.crop.LocalAlbumV2;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.GridUnionAdapter;
import org.dorretro.ym.module.union.adapter.RescueHelpAdaper;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;

/**
 * Description: 解决权限问题的基类
 */
public abstract class PermissionBaseUnionActivity extends BaseUnionActivity {
    public Context mContext;
    public Activity mActivity;


    /**
     * Pictures picked from the album. Each new pick is appended, and the list is trimmed back to
     * 16 entries.
     */
    public List<LocalMedia> medias = new ArrayList<>();
    public GridUnionAdapter adapter;
    public RescueHelpAdaper mRescueHelpAdaper;


    /**
     * Created in initPopWindow. showPopMenu and the click handlers use it, so initPopWindow has to
     * run first.
     */
    private PopupWindow mImageMenuWnd;//头像修改的弹出框
    /**
     * Set by callCamera just before the capture starts and read when REQUEST_CAMERA returns. It is
     * saved and restored so it survives the activity being recreated.
     */
    private Uri imageUri;

    /**
     * If the permission is already held, storage opens the album and camera opens the camera.
     * Otherwise, whether or not the user chose "don't ask again", it is requested again with code
     * 101 and handled in onRequestPermissionsResult. A granted permission other than these two
     * does nothing.
     */
    public void activityCheckPermission(final String mpermission) {
        PermissionUtil.checkPermission(mContext, mpermission, new PermissionUtil.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {

                switch (mpermission) {
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        // Sets the picker's imagesNumber to 16, the same limit the album result is
                        // trimmed to.
                        LocalAlbumDetailV2.imagesNumber=16;
                        callPicture();
                        break;
                    case "android.permission.CAMERA":
                        callCamera();
                        break;
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                PermissionUtil.requestPermission(mContext, mpermission, 101);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtil.requestPermission(mContext, mpermission, 101);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the first entry of grantResults is read, so this assumes one permission per
                // request. An empty array, as when the request is interrupted, is ignored.
                if (grantResults.length == 0) {
                    break;
                }
                // On denial the app settings screen opens and a toast names the missing
                // permission. A permission other than camera or storage leaves chooseType at -1,
                // so no toast is shown.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {//无权限
                    PermissionUtil.toAppSetting(mContext);
                    int chooseType = -1;
                    switch (permissions[0]) {
                        case "android.permission.CAMERA":
                            chooseType = 1;//前往设置拍照权限
                            break;

                        case "android.permission.WRITE_EXTERNAL_STORAGE":
                            chooseType = 0;//前往选择存储权限
                            break;
                    }

                    switch (chooseType) {
                        case 0:
                            ToastMyUtil.showToast(mContext, "请设置读写手机存储权限");
                            break;
                        case 1:
                            ToastMyUtil.showToast(mContext, "请设置相机权限");
                            break;
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int chooseType = -1;
                    switch (permissions[0]) {

                        case "android.permission.CAMERA":
                            chooseType = 1;//拍照
                            break;

                        case "android.permission.WRITE_EXTERNAL_STORAGE":
                            chooseType = 0;//选择相册图片
                            break;
                    }

                    switch (chooseType) {
                        case 0:
                            // When storage is granted through the request dialog, the image helper
                            // is initialised and its checked items are cleared, so the album opens
                            // with nothing selected.
                            LocalImageHelper.init(this);
                            LocalImageHelper.getInstance().getCheckedItems().clear();
                            callPicture();
                            break;
                        case 1:
                            callCamera();
                            break;
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_MULTI_CROP:
                    List<LocalMedia> mediasd = (List<LocalMedia>) data.getSerializableExtra("org.dorretro.ym.OutputUriList");
                    this.medias.addAll(mediasd);
                    //获取到数组之后的处理
                    if (medias.size() > 16) {
                        ToastMyUtil.showToast(mContext, "上传图片限制16张");
                        for (int i = medias.size() - 1; i >= 16; i--) {
                            medias.remove(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    // imageUri was set in callCamera before the capture started. If the activity
                    // is recreated meanwhile, it is restored from the saved state.
                    TUtils.setPreview(this, imageUri);
                    break;
                case 1000:
                    //图片上传后的回调
                    FileResponseBean fileResponseBean = (FileResponseBean) data.getSerializableExtra("org.dorretro.ym.OutputUriList");
                    // The returned tag picks which stored entries to update. Every entry with an
                    // equal tag gets the new ids, imgs and path. If no entry matches, nothing is
                    // added and the list stays the same.
                    FileResponseBean.DataBean fileResponseDataBean = fileResponseBean.getData();

                    String resultTag = fileResponseDataBean.getTag();
                    String path = fileResponseDataBean.getPath();

                    for (int i = 0; i < mDataBeans.size(); i++) {
                        FileResponseBean.DataBean dataBean = mDataBeans.get(i);
                        String tag = dataBean.getTag();
                        if (resultTag.equals(tag)) {
                            dataBean.setIds(fileResponseDataBean.getIds());
                            dataBean.setImgs(fileResponseDataBean.getImgs());
                            dataBean.setPath(path);
                        }
                    }
                    mRescueHelpAdaper.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture target across recreation while the camera app is in front, since the
        // REQUEST_CAMERA result needs it.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved value is used only when imageUri is still unset, so a value already assigned
        // is kept.
        if (imageUri == null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    //相册
    private void callPicture() {
        Intent intent = new Intent(this, LocalAlbumV2.class);
        this.startActivityForResult(intent, PictureConfig.REQUEST_MULTI_CROP);//相片返回，在结果中进行处理
    }

    //相机
    private void callCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Nothing happens when no app can handle the capture intent, and imageUri then stays
        // unchanged.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            imageUri = TUtils.getPathUri();
            // The Uri kept in imageUri is turned by parUri into the Uri given to the camera as its
            // output target.
            Uri newPathUri = TUtils.parUri(this, new File(imageUri.getPath()));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPathUri);
            this.startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
        }
    }


    /**
     * Dims the whole window behind the popup: showPopMenu uses 0.5 and the dismiss listener
     * restores 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    public void showPopMenu(int id) {
        View contentView = findViewById(id);
        backgroundAlpha(0.5f);
        // The popup is anchored to the view with the given id and placed at the bottom, centred
        // horizontally.
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //选择图片的弹出框
    public void initPopWindow() {
        View imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_head, null);
        mImageMenuWnd = new PopupWindow(imageMenu, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
        TextView tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
        TextView tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);

        tv_photo.setOnClickListener(v -> {
            mImageMenuWnd.dismiss();
            activityCheckPermission("android.permission.CAMERA");
        });

        tv_album.setOnClickListener(v -> {
            mImageMenuWnd.dismiss();
            activityCheckPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        });

        tv_cancel.setOnClickListener(v -> mImageMenuWnd.dismiss());

        // A focusable, outside-touchable popup with a background drawable closes on an outside
        // touch, which also runs the dismiss listener that restores the window alpha.
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mImageMenuWnd.update();
        mImageMenuWnd.setOnDismissListener(() -> backgroundAlpha(1.0f));
    }

    //上传图片时
    //服务器返回的图片id和地址（为了可以删除，显示）
    public List<FileResponseBean.DataBean> mDataBeans = new ArrayList<>();

    /**
     * Joins every entry's ids and imgs with commas and then drops the trailing comma. Two entries
     * with ids a and b give "a,b". An empty list gives empty strings for both keys.
     */
    public Map<String, String> getIdsImg() {
        Map<String, String> params = new HashMap<>(2);

        StringBuffer idsBuffer = new StringBuffer();
        StringBuffer imgUrlsBuffer = new StringBuffer();

        for (int i = 0; i < mDataBeans.size(); i++) {
            FileResponseBean.DataBean dataBean = mDataBeans.get(i);
            //拿到图片id
            idsBuffer.append(dataBean.getIds() + ",");
            //拿到图片地址
            imgUrlsBuffer.append(dataBean.getImgs() + ",");
        }
        String ids = idsBuffer.toString();
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }

        String explainImgUrls = imgUrlsBuffer.toString();
        if (explainImgUrls.length() > 0) {
            explainImgUrls = explainImgUrls.substring(0, explainImgUrls.length() - 1);
        }


        params.put("ids", ids);
        params.put("explainImgUrls", explainImgUrls);


        return params;

    }
}
