/*
 * Adds picture picking on top of the volunteer shell: a bottom popup offering camera, album or
 * cancel. Each choice checks its permission through PermissionUtil. If the permission is missing,
 * it requests it with code 101 and resumes from onRequestPermissionsResult once granted. The
 * camera path launches with code REQUEST_CAMERA and writes to the saved imageUri, which is then
 * previewed. The album path launches with code REQUEST_MULTI_CROP and passes the first returned
 * path to the subclass through setImage. initPopWindow must run before showPopMenu. The window is
 * dimmed to half alpha while the popup is shown and restored when it is dismissed.
 */
package org.dorretro.ym.module.volunteer.base;

import android.Manifest;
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
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.util.PictureConfig;
import org.dorretro.ym.common.util.TUtils;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.crop.LocalAlbumDetailV2;
import org.dorretro.ym.module.crop.LocalAlbumV2;
import org.dorretro.ym.module.union.util.PermissionUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;

/**
 * 志愿服务中添加权限的基类
 */
public abstract class PermissionBaseVolunteerActivity extends BaseVolunteerActivity {
    // 拍照保存到的路径
    private Uri imageUri;
    /**
     * Null until initPopWindow is called; showPopMenu relies on it.
     */
    private PopupWindow mImageMenuWnd;
    /**
     * Not assigned in this class. Every PermissionUtil and toast call passes it, so subclasses
     * must set it before the popup is used.
     */
    public Context mContext;

    /**
     * 权限检查，有权限就去执行，没有权限就去申请
     *
     * @param permissionName 权限名
     */
    public void activityCheckPermission(final String permissionName) {

        // When the permission is already held, storage opens the album limited to one image, and
        // camera opens the camera. Any other permission name does nothing.
        PermissionUtil.checkPermission(mContext, permissionName, new PermissionUtil.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                switch (permissionName) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        // 只选一张图片
                        LocalAlbumDetailV2.imagesNumber = 1;
                        callPicture();
                        break;
                    case Manifest.permission.CAMERA:
                        callCamera();
                        break;
                }
            }

            // Both denial callbacks re-request the same permission with code 101, whose answer
            // arrives in onRequestPermissionsResult.
            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                //请求权限
                PermissionUtil.requestPermission(mContext, permissionName, 101);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                //请求权限
                PermissionUtil.requestPermission(mContext, permissionName, 101);
            }
        });
    }

    /**
     * 权限申请返回
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 101 is handled, and only the first entry of permissions and grantResults is
        // examined.
        switch (requestCode) {
            case 101:
                if (grantResults.length == 0 || permissions.length == 0) {
                    break;
                }
                // On denial, the app settings screen is opened and a toast names the missing
                // permission.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    //没有权限
                    PermissionUtil.toAppSetting(mContext);
                    switch (permissions[0]) {
                        case Manifest.permission.CAMERA:
                            ToastMyUtil.showToast(mContext, "请设置相机权限");
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            ToastMyUtil.showToast(mContext, "请设置读写手机存储权限");
                            break;
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有权限
                    //获取权限成功后，选择文件位置
                    switch (permissions[0]) {
                        case Manifest.permission.CAMERA:
                            callCamera();
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            // After a fresh storage grant, the image helper is initialised and its
                            // checked items are cleared before opening the album. The already-held
                            // path in activityCheckPermission does neither.
                            LocalImageHelper.init(this);
                            LocalImageHelper.getInstance().getCheckedItems().clear();
                            callPicture();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 回调函数，注意两个返回码的处理方法就行
     *
     * @param requestCode 跳转前发出的请求码，能让你知道你在那个页面来的数据
     * @param resultCode  用户响应后返回的请求码，能让你知道用户在哪个页面返回的数据
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a cancelled capture leaves imageUri unused.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍照返回
                case PictureConfig.REQUEST_CAMERA:
                    // imageUri was set in callCamera just before the capture was launched, so it
                    // points to the file the camera app wrote.
                    TUtils.setPreview(this, imageUri);

                    break;
                // 相册选图返回
                case PictureConfig.REQUEST_MULTI_CROP:
                    // The album returns a serialized list under this key. Only the first item is
                    // used, which matches the one-image limit set before launching.
                    List<LocalMedia> Outputlist = (List<LocalMedia>) data.getSerializableExtra("org.dorretro.ym.OutputUriList");
                    if (Outputlist != null && Outputlist.size() > 0) {
                        // Only the picked path reaches setImage; no file is read here.
                        String path = Outputlist.get(0).getPath();
                        setImage(path);
                    }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (imageUri == null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
    }

    // 拍照选图选择相册;
    private void callPicture() {
        Intent intent = new Intent(this, LocalAlbumV2.class);
        startActivityForResult(intent, PictureConfig.REQUEST_MULTI_CROP);
    }

    // 拍照
    private void callCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture is started only if some app can handle it; otherwise tapping the photo
        // option silently does nothing.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 初始化照片的URI
            imageUri = TUtils.getPathUri();
            // imageUri keeps the raw path Uri for the later preview. The camera receives the Uri
            // converted by TUtils.parUri instead.
            Uri newPathUri = TUtils.parUri(PermissionBaseVolunteerActivity.this, new File(
                    imageUri.getPath()));
            // 放入调用系统拍照接口的 Intent 里面

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, newPathUri);
            // Request code REQUEST_CAMERA ties this launch to the camera branch of onActivityResult.
            startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
        }
    }

    // 设置背景的透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, not just the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 在底部显示选择图片方式的弹出菜单。
     */
    public void showPopMenu(int id) {
        View contentView = findViewById(id);
        // The window stays dimmed at 0.5 until the popup's dismiss listener restores it to 1.
        backgroundAlpha(0.5f);
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化选择头像方式的弹出菜单。
     */
    public void initPopWindow() {

        // 初始化头像选择弹出窗口菜单
        View imageMenu = LayoutInflater.from(this).inflate(
                R.layout.popwin_head, null);

        // Full-width popup with height wrapped to the inflated menu content.
        mImageMenuWnd = new PopupWindow(imageMenu,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
        TextView tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
        TextView tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);

        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha before any permission dialog or new
                // screen appears.
                mImageMenuWnd.dismiss();
                // 启动照相机
                activityCheckPermission(Manifest.permission.CAMERA);
            }
        });

        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                // 选取照片
                activityCheckPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
            }
        });

        // Focusable plus outside-touchable with a background lets taps outside the popup dismiss
        // it, which also restores the alpha.
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        mImageMenuWnd.setBackgroundDrawable(dw);
        mImageMenuWnd.update();
        // Every way the popup closes (item tap, cancel or outside tap) ends here, so the dim is
        // always undone.
        mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);

            }
        });
    }

    /**
     * Receives only album picks, as a file path. Camera captures go to TUtils.setPreview instead
     * and never reach this method.
     */
    protected abstract void setImage(String path);
}
