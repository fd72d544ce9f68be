/*
 * Lets a logged-in user compose a trade post (title, price or "negotiable", phone, description,
 * pictures) and upload it as a form POST. Pictures come from a shared LocalImageHelper
 * checked-item list, fed by the camera through a permission prompt or by the LocalAlbum screen,
 * and shown in the grid. On confirm, request() checks the fields and fills requestArg, then a
 * worker thread Base64-encodes every checked bitmap. The handler brings that string back to the UI
 * thread, and commit() attaches it and posts. A successful response finishes the screen with
 * RESULT_OK.
 */
package org.dorretro.ym.module.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.localalbum.LocalAlbum;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.BitmapUtils;
import org.dorretro.ym.common.util.OpenUriFiles;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interact.adapter.GridPictureAdapter;
import org.dorretro.ym.module.interact.entity.InteractResult;
import org.dorretro.ym.module.main.ui.EditTextJudgeNumberWatcher;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.util.DialogUtil;

/**
 * 发布页面
 */
public class TradePostActivity extends BaseActivity {

    /**
     * The BindView annotation binds these fields by id; the other views below are looked up by
     * hand in initWidget.
     */
    @BindView(id = R.id.post_title)
    private EditText edit_title;

    @BindView(id = R.id.post_price)
    private EditText edit_price;
    @BindView(id = R.id.post_phone)
    private EditText edit_phone;
    @BindView(id = R.id.et_sendmessage)
    private EditText edit_content;
    @BindView(id = R.id.gv_add_pic)
    private MyGridView gv_add_pic;
    private PopupWindow mImageMenuWnd = null;
    private View imageMenu = null;
    private TextView tv_photo, tv_album, tv_cancel;

    /**
     * Its value is 1, so it serves both as the camera request code (passed in callCamera and
     * matched in onActivityResult) and as the message.what that the upload thread sends to the
     * handler.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private Bitmap bitmap;
    private List<ImageView> picList;
    String mCurrentPhotoPath;
    /**
     * Form fields for one post; request() clears and refills it, and commit() adds body_imgs just
     * before sending.
     */
    private Map<String, String> requestArg;
    private String url;
    /**
     * Sent unchanged as the classId form field on every post.
     */
    private int classId = 3;
    private User user;
    private ProgressDialog proDialog;
    private GridPictureAdapter adapter;
    ImageView post_addpic;
    private ImageView iv_trade_post_img;

    private RelativeLayout rl_trade_post_view;
    private LinearLayout ll_tr_post_view;
    /**
     * Tracks whether the price-mode panel ll_tr_post_view is expanded; only the rl_trade_post_view
     * click handler reads or flips it.
     */
    private boolean isOpen = false;
    /**
     * Set when a post starts (its pictures being encoded, then sent) and cleared when it fails, so
     * a further 确定 meanwhile starts no second post.
     */
    private boolean sending = false;
    /**
     * Whichever of these marks is visible is the chosen price mode: jia1 means fixed price, jia2
     * means negotiable; request() reads jia1's visibility to pick what price to send.
     */
    private ImageView iv_tr_post_jia1, iv_tr_post_jia2;
    private RelativeLayout rl_tr_post_q1, rl_tr_post_q2;
    private TextView post_price1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_tradepostv2);
    }

    @Override
    public void initData() {
        super.initData();
        // An empty sid means nobody is logged in; request() checks it and onActivityResult
        // re-reads it after the login screen returns.
        user = UserKeeper.readUser(this);
        requestArg = new HashMap<>();
        picList = new ArrayList<>();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        post_addpic = findViewById(R.id.post_addpic);
        rl_trade_post_view = findViewById(R.id.rl_trade_post_view);
        iv_trade_post_img = findViewById(R.id.iv_trade_post_img);
        ll_tr_post_view = findViewById(R.id.ll_tr_post_view);
        iv_tr_post_jia1 = findViewById(R.id.iv_tr_post_jia1);
        iv_tr_post_jia2 = findViewById(R.id.iv_tr_post_jia2);
        rl_tr_post_q1 = findViewById(R.id.rl_tr_post_q1);
        rl_tr_post_q2 = findViewById(R.id.rl_tr_post_q2);
        post_price1 = findViewById(R.id.post_price1);
        showBack(0, "取消", R.color.titlebar_txt_title_color);
        showMenu(0, "确定", R.color.titlebar_txt_title_color);
        setTitlebarText("发布");
        edit_price.addTextChangedListener(new EditTextJudgeNumberWatcher(edit_price));

        initPopWindow();
        // Both fields use the phone input type, so the numeric keypad is shown; the price field
        // also gets the number-checking watcher added above.
        edit_price.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);

        proDialog = new ProgressDialog(this);
        proDialog.setMessage("发送中...");
        proDialog.setCancelable(true);
        LocalImageHelper.init(this);
        // The checked-item list lives in a shared singleton, so it is emptied here; otherwise
        // images picked for an earlier post would show in the grid and be uploaded again.
        LocalImageHelper.getInstance().getCheckedItems().clear();//清空原有的选中图片

        gv_add_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridPictureAdapter(this);
        gv_add_pic.setAdapter(adapter);
        setOnclik();

    }

    private void setOnclik() {
        // Only the cell one past the last picked image opens the photo menu: with 2 checked
        // images, positions 0 and 1 are images and a click on position 2 shows the menu.
        gv_add_pic.setOnItemClickListener((adapterView, view, i, l) -> {
            if (i == LocalImageHelper.getInstance().getCheckedItems().size()) {
                showPopMenu();
            }
        });
        //1.判断价格方式是否显示
        rl_trade_post_view.setOnClickListener(v -> {
            // Toggles the price-mode panel and turns the arrow image 180 degrees while it is open.
            if (isOpen) {
                isOpen = false;
                iv_trade_post_img.setRotation(0);
                ll_tr_post_view.setVisibility(View.GONE);

            } else {
                isOpen = true;
                iv_trade_post_img.setRotation(180);
                ll_tr_post_view.setVisibility(View.VISIBLE);
            }

        });
        //2.选择一口价
        rl_tr_post_q1.setOnClickListener(v -> setPrice());
        //3.选择面议
        rl_tr_post_q2.setOnClickListener(v -> {
            // Negotiable mode: the price field is made non-focusable so it can't be typed in, and
            // the summary shows 面议; request() will then send price "-1".
            iv_tr_post_jia1.setVisibility(View.GONE);
            iv_tr_post_jia2.setVisibility(View.VISIBLE);
            edit_price.setCursorVisible(false);
            edit_price.setFocusable(false);
            edit_price.setFocusableInTouchMode(false);
            post_price1.setText("面议");
        });
        // A click still reaches the price field while it is non-focusable, and it switches back to
        // fixed-price mode and makes the field editable again.
        edit_price.setOnClickListener(v -> setPrice());
        edit_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the summary label in step with the typed price, falling back to the prompt
                // text when the field is empty.
                if (StringUtils.isEmpty(s.toString())) {
                    post_price1.setText("请选择交易方式");
                } else {
                    post_price1.setText(s.toString());
                }
            }
        });
    }

    /**
     * Fixed-price mode: shows the jia1 mark, re-enables editing of the price field and refreshes
     * the summary from its current text.
     */
    private void setPrice() {
        iv_tr_post_jia1.setVisibility(View.VISIBLE);
        iv_tr_post_jia2.setVisibility(View.GONE);
        edit_price.setCursorVisible(true);
        edit_price.setFocusable(true);
        edit_price.setFocusableInTouchMode(true);
        String price = edit_price.getText().toString();
        if (StringUtils.isEmpty(price)) {
            post_price1.setText("请选择交易方式");
        } else {
            post_price1.setText(price);
        }
    }

    /**
     * Shows an explanation dialog before the camera permission request; the dialog's button is the
     * only path from it to checkCamera. The view is built only if the dialog from DialogUtil is
     * not already showing.
     */
    private void setDialog() {
        AlertDialog alertDialog = DialogUtil.getAlertDialog(aty);
        if (!alertDialog.isShowing()) {
            View dialogView = View.inflate(aty, R.layout.dialog_show_is_permission, null);
            alertDialog.setView(dialogView);
            Button tv_protocol_permission = (Button) dialogView.findViewById(R.id.tv_protocol_permission);
            TextView tv_dialog_permission = dialogView.findViewById(R.id.tv_dialog_permission);
            String content = aty.getString(R.string.content2);

            // Colours characters 7 to 13 and 15 to 18 of the R.string.content2 text.
            setTextColor(7, 14, 15, 19, content, tv_dialog_permission);

            tv_protocol_permission.setOnClickListener(v -> {
                alertDialog.dismiss();
                checkCamera();
            });

            alertDialog.show();
        }
    }


    /**
     * Applies the colour span to the range [start, end) and, unless start2 is 0, a second span to
     * [start2, end2); each end index is exclusive, so setTextColor(7, 14, 15, 19, ...) colours
     * indices 7–13 and 15–18.
     */
    private void setTextColor(int start, int end, int start2, int end2, String content, TextView mTextView) {
        SpannableString sp = new SpannableString(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fe812c"));
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.parseColor("#fe812c"));
        sp.setSpan(redSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (start2 != 0) {
            sp.setSpan(redSpan2, start2, end2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(sp);
    }


    /**
     * Gets AndPermission's outcome through onRequestPermissionsResult; only request code 101
     * (camera) leads to further action.
     */
    private PermissionListener listener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode) {

            if (requestCode == 100) {

            } else if (requestCode == 101) {
                // 相机权限申请成功。
                callCamera();

            }

        }

        // 权限申请失败
        @Override
        public void onFailed(int requestCode) {
        }
    };


    //请求相机权限
    private void checkCamera() {

        // Asks for CAMERA under request code 101; if it is granted, the listener's onSucceed opens
        // the camera.
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.CAMERA)
                .send();
    }


    /**
     * 权限变化
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Passes the system's permission result to AndPermission, which calls listener with the
        // granted or denied request code; without this the camera would never open after a grant.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onMenuClick() {
        // The title bar's 确定 menu is the only trigger for posting.
        request();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

        }

    }

    //初始化popupwindow
    public void initPopWindow() {

        // Builds the photo/album/cancel menu once; the photo and album click handlers are set each
        // time in showPopMenu.
        imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_head, null);
        mImageMenuWnd = new PopupWindow(imageMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
        tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
        tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);
        tv_cancel.setOnClickListener(v -> mImageMenuWnd.dismiss());
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mImageMenuWnd.update();
        // 当PopupWindow消失的时候
        mImageMenuWnd.setOnDismissListener(() -> backgroundAlpha(1.0f));

    }

    //设置手机屏幕背景透明，以及背景还原
    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it behind the popup, 1.0
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //设置popupwindow点击事件
    private void showPopMenu() {
        // Dims the window, wires photo to the permission dialog and album to LocalAlbum, then
        // anchors the popup to the bottom of the post_root view.
        View contentView = findViewById(R.id.post_root);
        backgroundAlpha(0.5f);
        tv_photo.setOnClickListener(v -> {
            mImageMenuWnd.dismiss();
            setDialog();
        });

        tv_album.setOnClickListener(v -> {
            mImageMenuWnd.dismiss();
            callPicture();
        });

        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 发送信息
     */
    @SuppressLint("StaticFieldLeak")
    private void request() {
        // With no session it opens LoginActivity under LOGINREQUEST, and onActivityResult
        // re-reads the user when it returns. Otherwise the fields are checked in order (title,
        // price, phone, description) and the first failure shows a toast and stops the send.
        if (StringUtils.isEmpty(user.sid)) {
            startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
        } else {
            String title = edit_title.getText().toString();
            if (StringUtils.isEmpty(title)) {
                toastShow(this, "请输入标题", Toast.LENGTH_SHORT);
            } else {
                String price = edit_price.getText().toString();
                // The price is required only in fixed-price mode and only while picList is empty;
                // in negotiable mode the typed text is replaced by "-1".
                int visibility = iv_tr_post_jia1.getVisibility();
                if (visibility == View.VISIBLE) {
                    if (StringUtils.isEmpty(price) && picList.size() == 0) {
                        toastShow(this, "请输入价格", Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    price = "-1";
                }
                String phone = edit_phone.getText().toString();
                if (StringUtils.isEmpty(phone) && picList.size() == 0) {
                    toastShow(this, "请输入联系电话", Toast.LENGTH_SHORT);
                } else {
                    String content = edit_content.getText().toString();
                    if (StringUtils.isEmpty(content) && LocalImageHelper.getInstance().getCheckedItems().size() == 0) {
                        toastShow(this, "请输入描述", Toast.LENGTH_SHORT);
                    } else if (!sending) {
                        // Cleared first so fields left from an earlier attempt, such as body_imgs,
                        // are not sent again.
                        requestArg.clear();
                        url = "https://appserver.example:8089/fushionbaby-app/bbsTopic/addTopicV2";
                        requestArg.put("sid", user.sid);
                        requestArg.put("source", String.valueOf(1));
                        requestArg.put("classId", String.valueOf(classId));
                        requestArg.put("title", title);
                        requestArg.put("body", content);
                        requestArg.put("price", price);
                        requestArg.put("contact", phone);
                        // Base64-encoding every bitmap can be slow, so it runs off the UI thread;
                        // the result goes back through the handler because commit() shows a dialog
                        // and fires the request on the UI thread.
                        sending = true;
                        new Thread() {
                            @Override
                            public void run() {
                                // The array has one slot per checked image, in list order; with no
                                // images it is empty and the joined string goes to commit() as is.
                                String strings[] = new String[LocalImageHelper.getInstance().getCheckedItems().size()];
                                for (int i = 0; i < LocalImageHelper.getInstance().getCheckedItems().size(); i++) {
                                    strings[i] = BitmapUtils.bitmapToBase64(LocalImageHelper.getInstance().getCheckedItems().get(i).getBitmap());
                                }
                                Message message = new Message();
                                message.obj = StringUtils.format(strings);
                                message.what = TAKE_PICTURE;
                                // handleMessage matches TAKE_PICTURE and, unless the screen is
                                // finishing, calls commit() with the joined string.
                                handler.sendMessage(message);
                            }
                        }.start();
                    }
                }
            }
        }
    }

    /**
     * @param bodyImages 图片的Base64字符串
     */
    private void commit(String bodyImages) {
        // An empty image string stops the post with a prompt to choose a picture, so at least one
        // image is needed to publish.
        if (cn.hzgames.utils.StringUtils.isEmpty(bodyImages)) {
            toastShow(this, "请选择图片", Toast.LENGTH_SHORT);
            sending = false;
        } else {
            proDialog.show();
            requestArg.put("body_imgs", bodyImages);
            OkHttpUtils.post().url(url).params(requestArg).build().execute(new StringCallback() {

                @Override
                public void onResponse(String response, int id) {
                    proDialog.cancel();
                    InteractResult result = Parser.getInteractResult(response);
                    // A responseCode of "0" means the post went through. If data.result is 1, a
                    // second toast shows the points gained from changeEpoint; then RESULT_OK is
                    // set and the screen closes.
                    if (result.responseCode.equals("0")) {
                        toastShow(TradePostActivity.this, "发布成功,等待审核", Toast.LENGTH_SHORT);
                        if (result.data != null) {
                            if (result.data.result == 1) {
                                Toast.makeText(TradePostActivity.this, "积分+" + result.data.changeEpoint, Toast.LENGTH_LONG).show();
                            }
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // On any other code the server's msg text is shown and the screen stays
                        // open so the user can retry.
                        toastShow(TradePostActivity.this, result.msg, Toast.LENGTH_SHORT);
                        sending = false;
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    proDialog.cancel();
                    toastShow(TradePostActivity.this, "发布失败，请稍候再试", Toast.LENGTH_SHORT);
                    sending = false;
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAKE_PICTURE:
                    // A screen left while the pictures were being encoded posts nothing.
                    if (!isFinishing()) {
                        commit((String) msg.obj);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    //调用相机
    private void callCamera() {
        // Makes an aiyum folder in external storage (mkdir creates only that one level) and an
        // empty file named after the current milliseconds with .jpg, such as 1700000000000.jpg.
        File appDir = new File(Environment.getExternalStorageDirectory(), "/aiyum/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String fileName = timeStamp + ".jpg";
        File outputImage = new File(appDir, fileName);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is kept in a field because, with EXTRA_OUTPUT set, the camera writes the photo
        // into that file, and onActivityResult reads it from there.
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, OpenUriFiles.getUriForFile(this, outputImage));
        // The camera is started only if some app can handle the capture intent; otherwise nothing
        // happens.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }

    }

    //调用相册
    private void callPicture() {
        // The album screen is started without waiting for a result; the grid is refreshed in
        // onRestart and onResume when this screen comes back.
        Intent intent = new Intent(this, LocalAlbum.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LOGINREQUEST is the return from LoginActivity and re-reads the stored user; TAKE_PICTURE
        // is the camera.
        switch (requestCode) {
            case StaticNumber.LOGINREQUEST:
                user = UserKeeper.readUser(this);
                break;
            case TAKE_PICTURE://拍照
                // A photo is added only while fewer than 11 images are checked, so the camera can
                // bring the list to at most 11; at 11 a new photo is ignored with no message.
                if (LocalImageHelper.getInstance().getCheckedItems().size() < 11) {
                    if (resultCode == RESULT_OK) {
                        // The bitmap is loaded from the stored file path; the returned intent is
                        // not used.
                        bitmap = BitmapUtils.getimage(mCurrentPhotoPath);
                        File file = new File(mCurrentPhotoPath);
                        if (file.exists()) {
                            Uri uri = Uri.fromFile(file);
                            LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                            localFile.setBitmap(bitmap);
                            localFile.setOriginalUri(uri.toString());
                            LogUtil.e("照片的数据为——=", localFile.toString());
                            LocalImageHelper.getInstance().getCheckedItems().add(localFile);
                        } else {
                            Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onRestart() {
        // Both lifecycle hooks refresh the grid, so images added while another screen was on top,
        // such as the album or camera, show up on return.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
