/*
 * Runs a form that creates a yellow-page contact card or edits an existing one. The user picks a
 * card type from a list fetched from the server, enters a name, numbers and an address, and can
 * attach a photo from the gallery or the camera. initData reads the saved user and, when the
 * intent's isEdit flag is set, prefills the form from the card passed in. On submit, commit
 * validates the fields and either uploads the image first and posts the card with the value the
 * server returns, or posts the card at once. The shared mParams map, typeId, classType, imgFile
 * and mCurrentPhotoPath carry state between dialogs, activity results and submission, and a
 * successful post ends the screen with RESULT_OK.
 */
package org.dorretro.ym.module.yellowpage.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.BitmapUtils;
import org.dorretro.ym.common.util.FileUtils;
import org.dorretro.ym.common.util.GetPathFromUri4kitkat;
import org.dorretro.ym.common.util.OpenUriFiles;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.LoadingView;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.MyImageLoader;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.yellowpage.Fragment.TypeSelectDialogFragment;
import org.dorretro.ym.module.yellowpage.bean.LinkmanBean;
import org.dorretro.ym.module.yellowpage.bean.YellowClassType;

/**
 * 添加黄页信息Activity
 */

public class YellowPageAddInfoActivity extends BaseActivity {

    /**
     * Each annotated view field is filled from the id given in its BindView annotation, not by
     * findViewById calls in this class.
     */
    @BindView(id = R.id.title_bar_img_back)
    private ImageView iv_back;
    @BindView(id = R.id.title_bar_txt_title)
    private TextView txt_title;
    @BindView(id = R.id.tv_card_type)
    private TextView cardType;
    @BindView(id = R.id.iv_add_card_photo)
    private ImageView ivCardPhoto;
    @BindView(id = R.id.et_page_name)
    private EditText pageName;
    @BindView(id = R.id.et_page_phone_number)
    private EditText pagePhoneNumber;
    @BindView(id = R.id.et_page_telephone)
    private EditText pageTelephone;
    @BindView(id = R.id.et_page_address)
    private EditText pageAddress;
    @BindView(id = R.id.tv_add_card_submit)
    private TextView tvSubmit;
    @BindView(id = R.id.tv_page_type_name)
    private TextView cardTypeName;
    @BindView(id = R.id.tv_add_card_name)
    private TextView tvAddCardName;

    /**
     * Shown only while uploadFile runs; both upload callbacks dismiss it.
     */
    private LoadingView loadingDialog;
    /**
     * Read in initData; its sid is sent only by addCardResponse.
     */
    private User user;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int PHOTO_PICTURE = 0; // 从系统相册
    private static final int TAKE_PICTURE = 1;

    /**
     * Shared by both card posts; each clears it before refilling, so keys from one request never
     * leak into the other.
     */
    private HashMap<String, String> mParams;
    private PopupWindow mImageMenuWnd;
    /**
     * Set only in onActivityResult; when non-null, commit sends the card through uploadFile
     * instead of posting directly.
     */
    private File imgFile;
    /**
     * Filled by callCamera before the camera starts, because the capture result carries no path
     * and TAKE_PICTURE reads it from here.
     */
    private String mCurrentPhotoPath;// 用于保存拍照图片的位置
    /**
     * Stays null until pageTypeResponse gets a parseable response; the type tap checks it to
     * choose between opening the dialog and fetching again.
     */
    private YellowClassType classType;
    /**
     * Stays 0 until a type is picked in the dialog; editCardResponse treats 0 as no pick.
     */
    private int typeId;
    /**
     * When true, dataBean holds the card being edited and is non-null.
     */
    private boolean isEdit;
    private LinkmanBean.DataBean dataBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page_info);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        // Defaults to false, so a launch without the extra opens in add mode.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        if (isEdit){
            // getExtras is read directly here because the isEdit extra already showed that extras
            // exist.
            dataBean = (LinkmanBean.DataBean) getIntent().getExtras().getSerializable("linkmanData");
            initEdit();
        }

    }

    @Override
    public void initWidget() {
        // The same title is used in both add and edit mode.
        txt_title.setText("添加名片");
        mParams = new HashMap<>();
        loadingDialog = new LoadingView(this, R.style.ProgressDialog);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The type dialog can only open after pageTypeResponse has stored classType. Until then,
        // a tap requests the type list again.
        cardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classType != null) {
                    showChooseType(classType);
                } else {
                    pageTypeResponse();
                }
            }
        });
        ivCardPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // Built here so mImageMenuWnd exists before a photo tap can reach showPopWindow.
        initPopWindow();
        // Fetching early lets the first tap on the type field open the dialog directly.
        pageTypeResponse();
    }

    /**
     * Only the type's name is shown; typeId stays 0, so an unchanged type is sent back as
     * dataBean's classId. imgFile stays null, so the old image is kept unless a new one is picked.
     */
    private void initEdit() {
        cardType.setText(dataBean.getClassName());
        pageName.setText(dataBean.getTelName());
        pagePhoneNumber.setText(dataBean.getPhoneNumber());
        pageTelephone.setText(dataBean.getTelPhone());
        pageAddress.setText(dataBean.getAddress());
        if (!StringUtils.isEmpty(dataBean.getHeadImg())){
            Glide.with(this).load(dataBean.getHeadImg()).into(ivCardPhoto);
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. Either number field may
     * be empty, but not both. The card type text is not trimmed.
     */
    private void commit() {
        String cardType = this.cardType.getText().toString();
        String pageName = this.pageName.getText().toString().trim();
        String pagePhoneNumber = this.pagePhoneNumber.getText().toString().trim();
        String pageTelephone = this.pageTelephone.getText().toString().trim();
        String pageAddress = this.pageAddress.getText().toString().trim();
        if (StringUtils.isEmpty(cardType)) {
            ToastUtil.MyToast(this, "请选择名片类型");
        }else if (StringUtils.isEmpty(pageName)) {
            ToastUtil.MyToast(this, "请输入名称");
        } else if (StringUtils.isEmpty(pagePhoneNumber) && StringUtils.isEmpty(pageTelephone)) {
            ToastUtil.MyToast(this, "请输入号码");
        } else if (!StringUtils.isEmpty(pagePhoneNumber) && (pagePhoneNumber.length() > 11 || pagePhoneNumber.length() < 7)) {
            ToastUtil.MyToast(this, "请输入正确号码");
        } else if (!StringUtils.isEmpty(pageTelephone) &&  !RegexUtils.isMobileExact(pageTelephone)) {
            ToastUtil.MyToast(this, "请输入正确手机号码");
        } else if (StringUtils.isEmpty(pageAddress)) {
            ToastUtil.MyToast(this, "请输入地址");
        } else if (imgFile != null) {
            uploadFile(pageName, pagePhoneNumber, pageTelephone, pageAddress);
        } else if (isEdit){
            // Without a new image, the edit resends the card's current head image value.
            editCardResponse(pageName, pagePhoneNumber, pageTelephone, pageAddress, dataBean.getHeadImg());
        }else {
            // A new card without an image sends an empty headImg.
            addCardResponse(pageName, pagePhoneNumber, pageTelephone, pageAddress, "");
        }
    }

    /**
     * The update request keys on the existing card's telId taken from dataBean. classId is typeId
     * when a type was picked in the dialog, otherwise the existing card's classId.
     */
    private void editCardResponse(String pageName, String pagePhoneNumber, String pageTelephone, String pageAddress, String headImg) {
        mParams.clear();
        mParams.put("classCode","TEL");
        // Example: after picking a type with id 5 this is "5"; with no pick, typeId is 0 and
        // dataBean.getClassId() is sent.
        mParams.put("classId", (typeId != 0 ? typeId : dataBean.getClassId()) + "");
        mParams.put("telName", pageName);
        mParams.put("phoneNumber", pagePhoneNumber);
        mParams.put("telPhone", pageTelephone);
        mParams.put("address", pageAddress);
        mParams.put("headImg", headImg);
        // Identifies which existing card the update applies to.
        mParams.put("telId", dataBean.getId()+"");

        OkHttpUtils
                .post()
                .url("https://api.example:8089/fushionbaby-app/telbook/update_telbook?")
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.MyToast(YellowPageAddInfoActivity.this, "提交失败，请重试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        // The response code "0" means success; any other code shows the server's
                        // msg to the user.
                        if ("0".equals(result.responseCode)) {
                            // Tells the launching screen that a card was saved before this one
                            // closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.MyToast(YellowPageAddInfoActivity.this, result.msg);
                        }
                    }
                });
    }

    private void addCardResponse(String pageName, String pagePhoneNumber, String pageTelephone, String pageAddress, String headImg) {
        mParams.clear();
        // Unlike the update, the add request sends the user's sid and no classCode or telId.
        mParams.put("sid", user.sid);
        // typeId is sent as it stands; if no type was picked in the dialog it is "0".
        mParams.put("classId", typeId + "");
        mParams.put("telName", pageName);
        mParams.put("phoneNumber", pagePhoneNumber);
        mParams.put("telPhone", pageTelephone);
        mParams.put("address", pageAddress);
        mParams.put("headImg", headImg);

        OkHttpUtils
                .post()
                .url("https://api.example:8089/fushionbaby-app/telbook/add_telbook?")
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.MyToast(YellowPageAddInfoActivity.this, "提交失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        if ("0".equals(result.responseCode)) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.MyToast(YellowPageAddInfoActivity.this, result.msg);
                        }
                    }
                });
    }

    private void uploadFile(String pageName, String pagePhoneNumber, String pageTelephone, String pageAddress) {
        // The post that follows in onResponse is only queued, so this dialog closes once the
        // upload answers, not when the card is saved.
        loadingDialog.show();
        OkHttpUtils
                .post()
                .url("https://api.example:8089/fushionbaby-app/uploadFile/fileUpload/7?")
                .addFile("file", imgFile.getName(), imgFile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.MyToast(YellowPageAddInfoActivity.this, "图片上传失败");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        // On success, result.data becomes the headImg value of the card post; the
                        // branch on isEdit mirrors the one in commit.
                        if ("0".equals(result.responseCode)) {
                            if (isEdit){
                                editCardResponse(pageName,pagePhoneNumber,pageTelephone,pageAddress,result.data);
                            }else {
                                addCardResponse(pageName,pagePhoneNumber,pageTelephone,pageAddress,result.data);
                            }
                        } else {
                            ToastUtil.MyToast(YellowPageAddInfoActivity.this, "图片上传失败");
                        }
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Requests the card types for class code "TEL" and keeps the parsed response for
     * showChooseType.
     */
    private void pageTypeResponse() {
        OkHttpUtils
                .post()
                .url("https://api.example:8089/fushionbaby-app/class/getClass?")
                .addParams("classCode", "TEL")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Assigned before the response code is checked, so any parsed response
                        // lets the next type tap open the dialog.
                        classType = JSON.parseObject(response, YellowClassType.class);
                        if ("0".equals(classType.getResponseCode())) {
                        }
                    }
                });
    }

    /**
     * Opens the type list; a pick updates the shown type and typeId and relabels the form. For a
     * type named X, the labels become "X名称" and "请上传X照片".
     */
    private void showChooseType(YellowClassType classType) {
        TypeSelectDialogFragment fragment = TypeSelectDialogFragment.newInstance(classType);
        fragment.setOnClickListener(new TypeSelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(YellowClassType.DataBean bean, Dialog dialog) {
                cardType.setText(bean.getClassName());
                // This id is what both card posts send as classId.
                typeId = bean.getId();
                cardTypeName.setText(bean.getClassName()+"名称");
                tvAddCardName.setText("请上传"+bean.getClassName()+"照片");
                dialog.dismiss();
            }
        });
        // Shown through the support fragment manager under a fixed tag.
        fragment.show(getSupportFragmentManager(), "TypeSelectDialogFragment");
    }

    /**
     * Builds the bottom image menu once. Each button dismisses the menu first, which fires the
     * dismiss listener and restores the window's alpha.
     */
    public void initPopWindow() {

        // 加载popupWindow的布局文件
        View imageMenu = LayoutInflater.from(this).inflate(
                R.layout.popwin_head, null);

        // 初始化popupWindow上的Button控件
        TextView tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
        TextView tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);

        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                // The camera goes through a permission request first; the album path below starts
                // its picker without one.
                checkCamera();
            }
        });

        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image comes back to onActivityResult under PHOTO_PICTURE.
                startActivityForResult(intent, PHOTO_PICTURE);
            }
        });

        TextView tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
            }
        });

        // 设置popupWindow的高和宽
        mImageMenuWnd = new PopupWindow(imageMenu, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // 【设置popupWindow显示和消失的动画】
        mImageMenuWnd.setFocusable(true);
        // Focusable, outside-touchable and a set background together let a tap outside the menu
        // close it.
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mImageMenuWnd.setBackgroundDrawable(dw);
        mImageMenuWnd.update();
        // Any dismissal, by button or by an outside tap, undims the window here.
        mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    // 在底部弹出图片选择菜单
    private void showPopWindow() {
        // The menu is anchored to the form's root view and shown at the bottom, centred
        // horizontally.
        View contentView = findViewById(R.id.add_root);

        // Dims the screen while the menu is open; the dismiss listener sets it back to 1f.
        backgroundAlpha(0.5f);
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to this activity's whole window: 0.5f is half opaque and 1f fully
        // opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Receives permission results forwarded by onRequestPermissionsResult; only request code 101,
     * used by checkCamera, starts the camera.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            if (requestCode == 101) {
                // 你申请的权限被允许了。
                callCamera();
            }
        }

        @Override
        public void onFailed(int requestCode) {

        }
    };

    /**
     * The grant or denial arrives through onRequestPermissionsResult, which hands it to listener.
     */
    private void checkCamera() {
        AndPermission
                .with(this)
                .requestCode(101)
                .permission(Manifest.permission.CAMERA)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the system result to AndPermission, which reports it to listener under the
        // original request code.
        AndPermission
                .onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

    /**
     * Creates an empty file named with the current millisecond timestamp plus ".jpg" in the aiyum
     * folder of external storage. It then starts the camera with that file's Uri as EXTRA_OUTPUT,
     * so the photo is written there.
     */
    private void callCamera() {
        // 创建File对象，用于存储拍照后的图片
        // SD卡根目录
        File appDir = new File(Environment.getExternalStorageDirectory(), "/aiyum/");
        if (!appDir.exists()) {
            // 目录不存在则创建目录
            appDir.mkdir();
        }
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String fileName = timeStamp + ".jpg";
        File outputImage = new File(appDir, fileName);
        try {
            // A file with the same name is removed so createNewFile starts from an empty file.
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Saved before the camera starts, because onActivityResult needs this path to find the
        // photo.
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app receives a Uri from OpenUriFiles rather than a raw file path.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, OpenUriFiles.getUriForFile(this, outputImage));
        // If no app handles image capture, nothing starts and no result arrives, although
        // mCurrentPhotoPath was already set.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and captures leave imgFile unchanged, so a previously chosen image is
        // still uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_PICTURE: // 从相册获取

                    Uri uri = data.getData();
                    // The preview path and imgFile's path come from two different helpers for the
                    // same Uri.
                    String localPath = GetPathFromUri4kitkat.getPath(this, uri);
                    MyImageLoader.displayImage(localPath, ivCardPhoto);
                    imgFile = new File(BitmapUtils.getRealPathFromURI(this, uri));
                    break;

                case TAKE_PICTURE: // 拍照
                    // The capture is decoded through BitmapUtils and also saved again under a new
                    // timestamp name, but imgFile keeps pointing at the original capture path.
                    Bitmap bitmap = BitmapUtils.getimage(mCurrentPhotoPath);
                    String fileName = String.valueOf(System.currentTimeMillis());
                    FileUtils.saveBitmap(bitmap, fileName);
                    imgFile = new File(mCurrentPhotoPath);
                    // The preview is shown only if the capture file exists. imgFile is set either
                    // way, so commit will still try to upload it.
                    if (imgFile.exists()) {
                        ivCardPhoto.setImageBitmap(bitmap);
                    } else {
                        Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any other request code is ignored.
                default:
                    break;
            }
        }
    }
}
