/*
 * Screen for writing a forum post: the user enters a title, body and optional phone number,
 * attaches photos and one video, picks a channel, and submits. Chosen photos live in
 * LocalImageHelper's checked-items list, which the grid adapter, the camera result handler and the
 * submit path all read and change. Submitting runs request(), then a background thread that turns
 * the photos into Base64, then the handler, then commit(). When a video is attached, commit
 * uploads the video, then its thumbnail, and only then getResponse posts the form with the
 * returned values gathered in requestArg. Camera, album and video actions first go through
 * applicationAuthority's permission check, keyed by request codes 100 to 103, and their results
 * come back through onActivityResult or videoPathCall.
 */
package org.dorretro.ym.module.interact.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.InteractChannel;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.localalbum.LocalAlbum;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.util.BitmapUtils;
import org.dorretro.ym.common.util.FileUtils;
import org.dorretro.ym.common.util.GetPathFromUri4kitkat;
import org.dorretro.ym.common.util.OpenUriFiles;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TextColorBean;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interact.entity.InteractResult;
import org.dorretro.ym.module.interact.widget.VideoInputDialog;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.MyImageLoader;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.util.PermissionUtil;

/**
 * Implements VideoInputDialog.VideoCall so the recording dialog opened by openTakeVideo can hand
 * the recorded file path back through videoPathCall.
 */
public class InteractPostActivity extends BaseActivity implements VideoInputDialog.VideoCall {
    @BindView(id = R.id.et_sendmessage)
    private EditText edit_content;

    @BindView(id = R.id.post_title)
    private EditText edit_title;
    @BindView(id = R.id.post_addpic, touch = true)
    private ImageView img_add;

    /**
     * Non-cancelable progress dialog. It is shown when a submit passes validation, and it is
     * cancelled when getResponse finishes or when any upload or post request reports an error.
     */
    private ProgressDialog proDialog;

    /**
     * Form fields for the final post. They are cleared at the start of each submit and then filled
     * in stages: the text fields in request, body_imgs in commit, and video_url and video_img in
     * the upload callbacks. getResponse sends whatever the map holds at that moment.
     */
    private Map<String, String> requestArg;
    @BindView(id = R.id.select_ll)
    private LinearLayout selectLayout;
    @BindView(id = R.id.post_send, touch = true)
    private Button btn_send;
    @BindView(id = R.id.post_changepic, touch = true)
    private ImageView img_change;
    @BindView(id = R.id.gv_addsku_icon)
    private MyGridView gv_addsku_icon;
    @BindView(id = R.id.post_phone)
    private EditText phoneEdit;
    /**
     * Assigned only inside request, just before the post is built. getResponse reads it, so
     * getResponse must only be reached through request.
     */
    private String url;
    /**
     * Channel id sent as classId. The value 0 means no channel and blocks submitting. It is set
     * from the intent extra or from the first remaining channel in initData, and it is overwritten
     * by radio button clicks in setBBSCheck.
     */
    private int classId;
    private GridPictureAdapter adapter;
    private List<ImageView> picList;
    private Bitmap bitmap;
    private DBHelper dbHelper;
    @BindView(id = R.id.post_check)
    private RadioGroup rg_check;
    /**
     * Channels loaded from the database with the first two entries removed. They drive the radio
     * buttons in setBBSCheck and the default classId.
     */
    private List<InteractChannel> tabList;
    private User user;
    private String className;
    /**
     * Absolute path of the empty file that callCamera creates for the camera to write into.
     * onActivityResult reads it back for TAKE_PICTURE to decode the captured photo.
     */
    String mCurrentPhotoPath;

    private TextView tv_photo;
    private TextView tv_album;
    private TextView tv_cancel;
    private PopupWindow mImageMenuWnd = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_interactpost);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        requestArg = new HashMap<String, String>();
        picList = new ArrayList<ImageView>();
        dbHelper = DBHelper.getInstance(this);
        // The first two channels are dropped before use, so the list must hold at least two
        // entries or get(0) throws. When no classId extra is given, a third entry is needed too,
        // because the else branch below reads index 0 again.
        tabList = dbHelper.getInteractChannelListByImpack();
        tabList.remove(tabList.get(0));
        tabList.remove(tabList.get(0));
        // A nonzero classId extra fixes the channel. The channel picker and title field are
        // hidden, sending moves to the title bar menu, and the bottom send button is hidden.
        // Without the extra, the first remaining channel is the default and the phone field is
        // hidden instead.
        int classId = getIntent().getIntExtra("classId", 0);
        if (classId != 0) {
            this.classId = classId;
            selectLayout.setVisibility(View.GONE);
            edit_title.setVisibility(View.GONE);
            setTitlebarText("发布");
            showMenu(0, "发送", R.color.titlebar_txt_title_color);
            showBack(0, "取消", R.color.titlebar_txt_title_color);
            btn_send.setVisibility(View.GONE);
        } else {
            this.classId = (int) tabList.get(0).getId().longValue();
            phoneEdit.setVisibility(View.GONE);
            setTitlebarText("发帖");
            showBack();
        }
        className = getIntent().getStringExtra("title");
        // Runs after the branch above so the grid and the shared image list are reset for this
        // post whichever mode was chosen.
        initImage();
    }

    @Override
    protected void onMenuClick() {
        request();
    }

    @Override
    public void initWidget() {
        // Both popup menus and the progress dialog are built once here and reused. setBBSCheck
        // reads tabList, so this relies on initData having filled it earlier.
        super.initWidget();
        initPopWindow();
        initVideoPopWindow();
        proDialog = new ProgressDialog(this);
        proDialog.setMessage("发送中...");
        proDialog.setCancelable(false);
        setBBSCheck();
    }

    private void initImage() {
        // LocalImageHelper holds the checked images as shared state. Clearing it here starts every
        // post with no photos, and the adapter created next keeps the list returned by
        // getCheckedItems.
        LocalImageHelper.init(this);// 初始化
        LocalImageHelper.getInstance().getCheckedItems().clear();// 清空选择的图片
        adapter = new GridPictureAdapter(this);
        gv_addsku_icon.setAdapter(adapter);
    }

    @Override
    protected void onBackClick() {
        // The keyboard is hidden through edit_title's window token. Both visible text fields share
        // that window, so one call hides it whichever field had focus.
        finish();
        InputMethodManager inputManager = (InputMethodManager) edit_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edit_title.getWindowToken(), 0);
    }

    // 设置点击事件
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The add-photo and take-photo buttons both go through the storage permission check with
        // code 102, and the video button uses code 103. Once permission is held, the matching
        // popup menu opens rather than the camera directly.
        switch (v.getId()) {
            case R.id.post_addpic:
            case R.id.iv_take_photo:
                applicationAuthority("isHomeFirst",102,PermissionUtil.WRITE_EXTERNAL_PERMISSION);
                break;
            case R.id.post_send:
                request();
                break;
            case R.id.iv_video_pic:
                openView(videoPath);
                break;
            case R.id.iv_video_close:
                // Closing the preview hides the layout and drops the attached video and its
                // thumbnail.
                rl_video_pic.setVisibility(View.GONE);
                fileVideo = null;
                videoPic = null;
                videoPath = null;
                break;
            case R.id.iv_take_video:
                applicationAuthority("isHomeFirst",103,PermissionUtil.WRITE_EXTERNAL_PERMISSION);
                break;
            default:
                break;
        }
    }

    public void openView(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path);
        }
    }

    /** 设置check */
    private void setBBSCheck() {
        for (int i = 0; i < tabList.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.rb_interact, null);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Right margin of 20 pixels puts space between the buttons in the group.
            layoutParams.setMargins(0, 0, 20, 0);
            // The final local copy lets each click listener capture its own channel instead of the
            // loop index.
            final InteractChannel ic = tabList.get(i);
            rb.setText(ic.getName());
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    classId = (int) ic.getId().longValue();
                }
            });
            rg_check.addView(rb, layoutParams);
            if (i==0){
                rb.setChecked(true);
            }
        }
    }

    /** addImage */
    private void addImage(Intent data, ImageView imageView) {
        // Resolves a picked image Uri to a file path, stores the path as the view's tag, and shows
        // a bitmap sampled down to the view's layout width and height. Any exception falls back to
        // mCaptureFile when that file exists.
        try {
            // 图片url，外部路径
            Uri originalUri = data.getData();
            // Uris whose string contains "com." (a provider authority) are resolved by
            // GetPathFromUri4kitkat. Others are queried directly for the media DATA column.
            if (!originalUri.toString().contains("com.")) {
                Cursor cr = getContentResolver().query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cr.moveToFirst()) {
                    String localPath = cr.getString(cr.getColumnIndex(MediaStore.Images.Media.DATA));
                    imageView.setTag(localPath);
                    imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFd(localPath, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
                }
                // The cursor is closed even when it has no rows. In that case the view is left
                // unchanged.
                cr.close();
            } else {

                String localPath = GetPathFromUri4kitkat.getPath(this, originalUri);//4.4 拍照
                imageView.setTag(localPath);
                imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFd(localPath, imageView.getLayoutParams().width, imageView.getLayoutParams().height));
            }

        } catch (Exception e) {
            if (mCaptureFile != null && mCaptureFile.exists()) {
                imageView.setTag(mCaptureFile.getAbsolutePath());
                imageView.setImageBitmap(
                        BitmapUtils.decodeSampledBitmapFromFd(mCaptureFile.getAbsolutePath(), imageView.getLayoutParams().width, imageView.getLayoutParams().height));

            }
        }
    }

//----------------------------------处理视频----start----------------------------
    private void openTakeVideo() {
        // Opens the recording dialog at the Q720 setting. The recorded path comes back through
        // videoPathCall, not onActivityResult.
        VideoInputDialog.show(getSupportFragmentManager(), this, VideoInputDialog.Q720, this);
    }

    private void openLocalVideo() {
        //选择本地视频
        Intent openVideoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The picked video returns under TAKE_VIDEO, where onActivityResult converts the Uri to a
        // file path with uri2filePath.
        startActivityForResult(openVideoIntent, TAKE_VIDEO);
    }

    private PopupWindow videoPopWindow;

    private void initVideoPopWindow() {
        View videoMenu = LayoutInflater.from(this).inflate(R.layout.popwin_take_video, null);
        // Built once and shown again by showVideoPopWindow each time it is needed. Its three
        // actions are wired here, unlike the image menu, whose actions are attached on every show.
        videoPopWindow = new PopupWindow(videoMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_take_video = (TextView) videoMenu.findViewById(R.id.tv_pop_take_video);//拍视频
        TextView tv_local_video = (TextView) videoMenu.findViewById(R.id.tv_pop_local_video);//选择本地
        TextView tv_video_cancel = (TextView) videoMenu.findViewById(R.id.tv_pop_cancel);//取消
        tv_video_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPopWindow.dismiss();
            }
        });
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // popup dismisses it. The dismiss listener then restores the window alpha that
        // showVideoPopWindow lowered.
        videoPopWindow.setFocusable(true);
        videoPopWindow.setOutsideTouchable(true);
        videoPopWindow.setAnimationStyle(R.style.ImageSelectMenuStyle);
        videoPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoPopWindow.update();
        videoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        tv_take_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPopWindow.dismiss();
                //拍摄视频
                applicationAuthority("isCameraAudioFirst",100,PermissionUtil.CAMERA_AUDIO_PERMISSION);

            }
        });
        tv_local_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPopWindow.dismiss();
                //本地视频
                openLocalVideo();
            }
        });
    }

    private void showVideoPopWindow() {
        View contentView = findViewById(R.id.post_root);
        backgroundAlpha(0.5f); // 设置背景透明度
        // The window is dimmed to half opacity first, and the popup is anchored to the bottom of
        // the post_root layout.
        videoPopWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

//----------------------------------end----------------------------
    public void initPopWindow() {
        View imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_head, null);
        // Only the cancel action is wired here. The photo and album listeners are set in
        // showPopMenu each time the menu opens.
        mImageMenuWnd = new PopupWindow(imageMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
        tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
        tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
            }
        });
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mImageMenuWnd.update();

        mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. The value is 0.5 while a menu is open
        // and 1.0 again when either popup is dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**ShowPopMenu */
    private void showPopMenu() {
        View contentView = findViewById(R.id.post_root);
        backgroundAlpha(0.5f); // 设置背景透明度
        // Taking a photo asks for camera permission with code 101, which leads to callCamera. The
        // album option needs no further check, because the storage permission was already handled
        // with code 102 before this menu opened.
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                mImageMenuWnd.dismiss();
                applicationAuthority("isCameraFirst",101,PermissionUtil.CAMERA_PERMISSION);
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                callPicture();
            }
        });
        mImageMenuWnd.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
    }

    /**
     * Checks run in a fixed order, and only the first failing one reports. The order is login,
     * then the title (only when the title field is visible), then the body, then the channel. Only
     * when all pass are the video size check and the upload chain started.
     */
    private void request() {
        // 验证sid
        if (StringUtils.isEmpty(user.sid)) {
            // Without a session id the login screen opens with request code LOGINREQUEST.
            // onActivityResult then re-reads the user, and the user must tap send again.
            startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
        } else if (edit_title.getVisibility() == View.VISIBLE && StringUtils.isEmpty(edit_title.getText().toString())) {
            toastShow(this, "请输入标题", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(edit_content.getText().toString()) && LocalImageHelper.getInstance().getCheckedItems().size() == 0) {
            toastShow(this, "请输入内容", Toast.LENGTH_SHORT);
        } else if (classId == 0) {
            toastShow(this, "请选择发帖版块", Toast.LENGTH_SHORT);
        } else {
            //判断视频大小
            long length = -1;
            try {
                // If getFileSize throws, length stays -1, which passes the size check below.
                length = FileUtils.getFileSize(fileVideo);
            } catch (Exception e) {
               e.printStackTrace();
            }

            // The limit is 21 * 1024 * 1024 = 22,020,096 bytes, while the toast says 20MB. For
            // example, a 20.5 MB video (about 21.5 million bytes) is still accepted.
            if (length > 21 * 1024 * 1024) {
                toastShow(this, "发送视频不得大于20MB", Toast.LENGTH_SHORT);
            } else {
                // Clearing the map keeps fields such as video_url from a failed earlier attempt
                // out of this post. The dialog is shown before the thread starts so the user
                // cannot send twice while encoding runs.
                requestArg.clear();
                proDialog.show();
                 url ="https://client.example:8089/fushionbaby-app/bbsTopic/addTopicV2";
                requestArg.put("sid", user.sid);
                requestArg.put("source", "1");
                requestArg.put("classId", "" + classId);
                requestArg.put("title", edit_title.getText().toString());
                requestArg.put("body", edit_content.getText().toString());
                requestArg.put("contact", phoneEdit.getText().toString());

                // 图片在子线程中转为 Base64，再交给 handler 提交
                new Thread() {
                    @Override
                    public void run() {
                        String[] strings = new String[LocalImageHelper.getInstance().getCheckedItems().size()];
                        for (int i = 0; i < LocalImageHelper.getInstance().getCheckedItems().size(); i++) {

                            String string = BitmapUtils.bitmapToBase64(LocalImageHelper.getInstance().getCheckedItems().get(i).getBitmap());
                            strings[i] = string;
                        }
                        // StringUtils.format combines the per-image strings into the single value
                        // that commit sends as body_imgs when it is not empty.
                        String bitmapString = StringUtils.format(strings);
                        Message message = new Message();
                        message.obj = bitmapString;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        }
    }

    /**
     * Created during field initialization on the main thread, so messages from the encoding thread
     * are handled there. Message code 1 carries the combined image string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String bitmapStrings = (String) msg.obj;
                    commit(bitmapStrings);
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * There are two routes. With neither a video file nor a thumbnail, the form is posted
     * directly. With a video file, the video is uploaded as fileType 1, its callback uploads the
     * thumbnail as fileType 2, and that callback calls getResponse, so the post always carries
     * both results.
     */
    private void commit(String bitmapStrings) {
        if (!StringUtils.isEmpty(bitmapStrings)) {
            requestArg.put("body_imgs", bitmapStrings);
        }
        if (fileVideo == null && videoPic == null) {
            getResponse();
        } else {
            if (fileVideo != null) {
                //视频
                OkHttpUtils.post()
                        .url("https://client.example:8089/fushionbaby-app/uploadFile/fileUploadVideo")
                        .addFile("file", fileVideo.getName(), fileVideo)
                        .addParams("fileType", "1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                // The response is parsed into Result. A non-empty data field is
                                // stored as video_url, and only then does the chain move on to the
                                // thumbnail upload.
                                Result result = JSONObject.parseObject(response, Result.class);
                                if (result != null && !StringUtils.isEmpty(result.data)) {
                                    requestArg.put("video_url", result.data);
                                    getUploadVideoPic();
                                } else {
                                    proDialog.cancel();
                                    toastShow(InteractPostActivity.this, getTitlebarText() + "失败，请稍候再试", Toast.LENGTH_SHORT);
                                }
                                LogUtil.e("InteractPostActivity===", "result====" + response);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                proDialog.cancel();
                                toastShow(InteractPostActivity.this, getTitlebarText() + "失败，请稍候再试", Toast.LENGTH_SHORT);
                            }
                        });
            }

        }
    }


    /**
     * Second stage of the video chain, called only from the video upload's success callback. It
     * uploads the thumbnail file made by saveBitmapFile.
     */
    private void getUploadVideoPic() {
        //视频缩略图
        if (videoPic != null) {
            OkHttpUtils.post()
                    .url("https://client.example:8089/fushionbaby-app/uploadFile/fileUploadVideo")
                    .addFile("file", videoPic.getName(), videoPic)
                    .addParams("fileType", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // A non-empty data field becomes video_img, and only then is the final
                            // post sent.
                            Result result = JSONObject.parseObject(response, Result.class);
                            if (result != null && !StringUtils.isEmpty(result.data)) {
                                requestArg.put("video_img", result.data);
                                getResponse();
                            } else {
                                proDialog.cancel();
                                toastShow(InteractPostActivity.this, getTitlebarText() + "失败，请稍候再试", Toast.LENGTH_SHORT);
                            }
                            LogUtil.e("InteractPostActivity===", "图片====" + response);

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            proDialog.cancel();
                            toastShow(InteractPostActivity.this, getTitlebarText() + "失败，请稍候再试", Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    private void getResponse() {
        OkHttpUtils.post().url(url).params(requestArg).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                proDialog.cancel();
                InteractResult result = Parser.getInteractResult(response);
                // A responseCode of "0" means the post was accepted. The activity reports success,
                // sets RESULT_OK for its caller and closes. Any other code shows the server's msg
                // and keeps the screen open so the user can retry.
                if (result.responseCode.equals("0")) {
                    toastShow(InteractPostActivity.this, getTitlebarText() + "成功,等待审核", Toast.LENGTH_SHORT);
                    // When data.result is 1, a second, longer toast shows the points gained from
                    // data.changeEpoint.
                    if (result.data != null && result.data.result==1) {
                            //提示加积分
                            Toast.makeText(InteractPostActivity.this,"积分+"+result.data.changeEpoint,Toast.LENGTH_LONG).show();
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toastShow(InteractPostActivity.this, result.msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                proDialog.cancel();
                toastShow(InteractPostActivity.this, getTitlebarText() + "失败，请稍候再试", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onRestart() {
        // The shared checked-items list may change while another screen, such as the album, is in
        // front, so the grid is redrawn on return. The null check covers a call before initImage
        // has created the adapter.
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

    @Override
    protected void onDestroy() {
        // The refresh_interact broadcast is sent on every destroy, whether or not a post was sent.
        Intent intent = new Intent("refresh_interact");
        sendBroadcast(intent);
        super.onDestroy();
    }

    /**
     * Request codes for onActivityResult. LOGINREQUEST (0) is taken by the login screen in request,
     * so these start at 1.
     */
    private final static int TAKE_PICTURE = 1;
    private final static int CHOOSE_PICTURE = 2;
    private static final int TAKE_VIDEO = 3;
    private File mCaptureFile = null;
    /**
     * Set in callCamera to the file Uri of the capture target.
     */
    private Uri imgUri;

    // 调用相册
    private void callPicture() {
        // LocalAlbum is expected to write its selection into LocalImageHelper's checked items. The
        // CHOOSE_PICTURE result therefore only toggles grid visibility.
        Intent intent = new Intent(this, LocalAlbum.class);
        startActivityForResult(intent, CHOOSE_PICTURE);
    }

    // 调用摄像头
    private void callCamera() {
        // A file named after the current millisecond is created in a subfolder of external
        // storage. Any file with that name is deleted and recreated empty so the camera writes
        // into a fresh file.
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

        // The path is kept so onActivityResult can decode the photo after the camera returns. The
        // camera itself receives a provider Uri from OpenUriFiles as EXTRA_OUTPUT.
        mCurrentPhotoPath = outputImage.getAbsolutePath();
        imgUri = Uri.fromFile(outputImage);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, OpenUriFiles.getUriForFile(this, outputImage));
        // The camera is only launched when some app handles ACTION_IMAGE_CAPTURE. Otherwise
        // nothing happens.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            // 参数1表示拍照时请求状态码
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case StaticNumber.LOGINREQUEST:
                // 在登录页面登录完毕返回
                user = UserKeeper.readUser(this);
                break;
            case TAKE_PICTURE:
                // A photo is added only when the camera returned RESULT_OK and fewer than 11
                // images are already checked.
                if (LocalImageHelper.getInstance().getCheckedItems().size() < 11 && resultCode == RESULT_OK) {

                    // The photo is decoded by BitmapUtils.getimage from the saved path and stored
                    // on the new LocalFile. request later encodes exactly this bitmap, not the
                    // file on disk.
                    bitmap = BitmapUtils.getimage(mCurrentPhotoPath);

                    File file = new File(mCurrentPhotoPath);
                    if (file.exists()) {
                        gv_addsku_icon.setVisibility(View.VISIBLE);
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
                break;
            case CHOOSE_PICTURE:
                // The result intent is not read here, because the album changes the shared list
                // itself. The grid is only made visible when that list has items.
                if (LocalImageHelper.getInstance().getCheckedItems().size() > 0) {
                    gv_addsku_icon.setVisibility(View.VISIBLE);
                }
                break;
            case TAKE_VIDEO:
                // resultCode is not checked, only whether data is present. The Uri is resolved to
                // a path, a MINI_KIND thumbnail is made from the file, and it is saved to disk.
                // Setting fileVideo and videoPic switches commit onto the upload route.
                if (data != null) {
                    // 选择本地视频
                    rl_video_pic.setVisibility(View.VISIBLE);
                    Uri uri = data.getData();
                    fileVideo =new File(uri2filePath(uri));
                    videoPath =fileVideo.getPath();
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fileVideo.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    iv_video_pic.setImageBitmap(bitmap);
                    videoPic = saveBitmapFile(bitmap);
                }
                break;
        }
    }

    @Override
    public void videoPathCall(String path) {
        // 拍摄视频
        rl_video_pic.setVisibility(View.VISIBLE);
        videoPath =path;
        fileVideo = new File(path);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        iv_video_pic.setImageBitmap(bitmap);
        videoPic = saveBitmapFile(bitmap);
    }

    /**
     * Reads the media DATA column from the first row the query returns. managedQuery leaves the
     * cursor's lifecycle to the activity, so it is not closed here.
     */
    private String uri2filePath(Uri uri) {
        // 通过媒体库查询 uri 对应的文件路径
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int dataColumnIndex = cursor.getColumnIndexOrThrow(proj[0]);
        cursor.moveToFirst();
        return cursor.getString(dataColumnIndex);
    }

    /**
     * The selected or recorded video. request checks its size, and when it is non-null commit
     * uploads it before posting.
     */
    private File fileVideo;
    @BindView(id = R.id.iv_take_video, touch = true)
    private ImageView iv_take_video;
    @BindView(id = R.id.iv_take_photo, touch = true)
    private ImageView iv_take_photo;
    @BindView(id = R.id.iv_video_pic, touch = true)
    private ImageView iv_video_pic;
    @BindView(id = R.id.iv_video_close, touch = true)
    private ImageView iv_video_close;
    private String videoPath;
    @BindView(id = R.id.rl_video_pic)
    private RelativeLayout rl_video_pic;
    /**
     * Thumbnail file written by saveBitmapFile. It is uploaded as fileType 2, and its returned
     * value is sent as video_img.
     */
    private File videoPic;

    /**
     * The file name comes from a timestamp down to the second, so two thumbnails saved within the
     * same second use the same file in the external storage root. The bitmap is written as JPEG at
     * quality 100, and the File is returned whether or not the write succeeded.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filename = format.format(date);
        File file = new File(Environment.getExternalStorageDirectory(), filename + ".png");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 照片适配器: the post's picture grid (interact.adapter.GridPictureAdapter), which this screen hides once no picture
     * is left.
     */
    public class GridPictureAdapter extends org.dorretro.ym.module.interact.adapter.GridPictureAdapter {

        public GridPictureAdapter(Context c) {
            super(c);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (LocalImageHelper.getInstance().getCheckedItems().size() < 1) {
                gv_addsku_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Text-colour spans passed to PermissionUtil. The list is reused and cleared on every
     * permission request.
     */
    private List<TextColorBean> beanList = new ArrayList<TextColorBean>();

    /**
     * 请求权限：100 拍视频，101 拍照，102 选择图片，103 选择视频
     */
    private void applicationAuthority(String firstKey, int requestCode, String[] permission) {
        beanList.clear();
        int typeContent=0;
        if (beanList != null || beanList.size() == 0) {
            switch (requestCode) {
                case 102:
                    beanList.add(new TextColorBean(7, 15));
                    typeContent=4;
                    break;
                case 103:
                    beanList.add(new TextColorBean(7, 15));
                    typeContent=4;
                    break;
                case 101:
                    beanList.add(new TextColorBean(7, 11));
                    typeContent=2;
                    break;
                case 100:
                    beanList.add(new TextColorBean(7, 11));
                    beanList.add(new TextColorBean(12, 16));
                    typeContent=3;
                    break;
            }
        }

        PermissionUtil.DetectionPermission(aty, permission, beanList, firstKey, requestCode,typeContent, new PermissionUtil.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                // Action table: 102 opens the image menu, 103 the video menu, 101 the camera and
                // 100 the recording dialog. onPermissionsResultHasPermission repeats this table,
                // so both must change together.
                switch (requestCode) {
                    case 102:
                        showPopMenu();
                        break;
                    case 103:
                        showVideoPopWindow();
                        break;
                        case 101:
                        //调相机
                        callCamera();
                        break;
                        case 100:
                        openTakeVideo();
                        break;
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the four codes used by applicationAuthority are handled here. Any other code goes
        // to the superclass.
        switch (requestCode) {
            case 102:
            case 103:
            case 101:
            case 100:
            onPermissionsResultHasPermission(requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onPermissionsResultHasPermission(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs the same actions as applicationAuthority once PermissionUtil reports the permission
        // granted. A refusal does nothing, and the user must tap the button again.
        PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
            @Override
            public void onHasPermission() {
                switch (requestCode) {
                    case 102:
                        showPopMenu();
                        break;
                    case 103:
                        showVideoPopWindow();
                        break;
                        case 101:
                        //调相机
                        callCamera();
                        break;
                        case 100:
                        openTakeVideo();
                        break;
                }
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {

            }
        });
    }
}
