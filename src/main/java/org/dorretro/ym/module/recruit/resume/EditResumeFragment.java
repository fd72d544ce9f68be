/*
 * Shows a resume form bound to a ResumeBean, fills it through pick lists, a text editor screen and
 * a camera or album picker, and submits it through the presenter. The presenter must be set with
 * setPresenter before onCreateView, because onCreateView calls start(). That call leads to
 * showData, which stores the bean that the sex listener, the name watcher and the submit click
 * then change or read. A chosen head image goes from the picker result through changeHeadRequest,
 * where getBitmap downscales and JPEG-compresses it. The Base64 text is then given to the
 * presenter for the next post.
 */
package org.dorretro.ym.module.recruit.resume;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.base.SupperFragment;
import org.dorretro.ym.common.util.GetPathFromUri4kitkat;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.OpenUriFiles;
import org.dorretro.ym.databinding.FragmentEditResumeBinding;
import org.dorretro.ym.module.recruit.EditActivity;
import org.dorretro.ym.module.recruit.bean.ResumeBean;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

public class EditResumeFragment extends SupperFragment implements EditResumeContract.View, View.OnClickListener {


    /**
     * Request code for the work history editor; both image pickers use 2, and onActivityResult
     * tells the results apart by these codes.
     */
    public static final int CODE = 1000;// 请求码
    private FragmentEditResumeBinding inflate;
    private EditResumeContract.Presenter mEditResumePresenter;
    private ResumeBean data;
    private Map<String, String> mParam;

    /**
     * One scratch list is reused for every pick dialog; each pick click clears and refills it
     * before showDialog passes it to SelectDialogFragment.
     */
    private ArrayList<String> strList = new ArrayList<>();

    public static EditResumeFragment newInstance() {
        Bundle args = new Bundle();
        EditResumeFragment fragment = new EditResumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is inflated first because initView and initPopWindow both reach their views
        // through it.
        inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_resume, container, false);
        initView();
        initPopWindow();
        // start() ends in showData, which sets the data field; the sex listener and the submit
        // click both dereference that field, so it must be set before the user interacts.
        mEditResumePresenter.start();
        return inflate.getRoot();
    }

    private void initView() {
        // Maps the radio choice to the sex code, 1 for rb_nan and 2 for rb_nv; 0 means no choice,
        // and isDataComplete rejects it.
        inflate.rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_nan:
                        data.setSex(1);
                        break;
                    case R.id.rb_nv:
                        data.setSex(2);
                        break;
                }
            }
        });
        // All the clickable form rows share this fragment's onClick, which dispatches on the view
        // id.
        inflate.post.setOnClickListener(this);
        inflate.birthday.setOnClickListener(this);
        inflate.education.setOnClickListener(this);
        inflate.workYear.setOnClickListener(this);
        inflate.salary.setOnClickListener(this);
        inflate.workExperience.setOnClickListener(this);
        inflate.header.setOnClickListener(this);
    }

    @Override
    public void setPresenter(EditResumeContract.Presenter presenter) {
        this.mEditResumePresenter = presenter;
    }

    @Override
    public void showData(final ResumeBean data) {
        // Kept so that the listeners and later clicks edit and submit this same bean instance.
        this.data = data;

        // Checking a radio button fires the sex listener, which writes the same code back into the
        // bean; sex 0 leaves both buttons unchecked.
        switch (data.getSex()) {
            case 1:
                inflate.rbNan.setChecked(true);
                break;
            case 2:
                inflate.rbNv.setChecked(true);
                break;
        }

        if (!StringUtils.isEmpty(data.getHeadImgurl())) {
            Glide.with(getSupperActivity()).load(data.getHeadImgurl()).placeholder(R.mipmap.button_default).centerCrop().transform(new GlideCircleTransform(getSupperActivity())).into(inflate.icon);
        }

        // A bean that already has a name is treated as an existing resume, so the submit button
        // text is changed to the confirm-changes wording.
        if ( !StringUtils.isEmpty(data.getName())) {
            inflate.post.setText("确认修改");
        }
        // Hands the bean to the layout's data binding. The name is then set by hand, with the
        // cursor placed at the end of the text, or at 0 when the name is null.
        inflate.setData(data);
        inflate.name.setText(data.getName());
        inflate.name.setSelection(data.getName()==null?0:data.getName().length());
        // The watcher is added after setText, so filling in the initial name does not trigger it;
        // every later edit copies the text into the bean.
        inflate.name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                data.setName(s.toString());
            }
        });

    }

    @Override
    public void showMsg(String msg, Exception e) {
        toast(msg);
    }

    @Override
    public void postResponse(String msg) {
        // Runs after a successful submit: the message is shown and the hosting activity is closed,
        // which ends the edit.
        toast(msg);
        getSupperActivity().finish();
    }

    @Override
    public void postError() {
        // Only a toast is shown; the form stays open with its data, so the user can submit again.
        toast("上传失败 .....");
    }

    /**
     * Returns true only when every required field is filled and the phone passes the check;
     * the first missing field is reported by toast and the rest are not checked.
     */
    private boolean isDataComplete(ResumeBean data) {
        boolean complete = false;
        if (StringUtils.isEmpty(data.getName())) {
            toast("请填写名字");
        } else if (data.getSex() == 0) {
            toast("请选择性别");
        } else if (StringUtils.isEmpty(data.getBirthday())) {
            toast("请选择你的出生年份");
        } else if (StringUtils.isEmpty(data.getEducation())) {
            toast("请选择你的最高学历");
        } else if (StringUtils.isEmpty(data.getWorkTime())) {
            toast("请选择你的工作年限");
        } else if (!StringUtils.isPhone(data.getPhone())) {
            toast("请填写正确手机号码");
        } else if (StringUtils.isEmpty(data.getMonthlySalary())) {
            toast("请选择期望的薪资");
        } else if (StringUtils.isEmpty(data.getPosition())) {
            toast("请填写期望职位");
        } else if (StringUtils.isEmpty(data.getWorkAddress())) {
            toast("请填写求职区域");
        } else if (StringUtils.isEmpty(data.getWorkHistory())) {
            toast("请填写工作经历");
        } else if (StringUtils.isEmpty(data.getSelfEvaluation())) {
            toast("请填写您的亮点");
        } else {
            complete = true;
        }
        return complete;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post:
                // Nothing is sent unless every required field passes; the bean checked here is the
                // same one the form listeners change.
                if (isDataComplete(data))
                    mEditResumePresenter.post(data);
                break;
            case R.id.birthday:
                strList.clear();
                // Offers 80 years, from 1970 up to 1970 + 79 = 2049.
                for (int i = 0; i < 80; i++) {
                    strList.add((1970 + i) + "");
                }
                // showDialog only puts the chosen string into the birthday text view; it does not
                // write to the bean.
                showDialog(inflate.birthday, strList);
                break;
            case R.id.education:
                strList.clear();
                strList.add("初中");
                strList.add("中技");
                strList.add("高中");
                strList.add("中专");
                strList.add("大专");
                strList.add("本科");
                strList.add("硕士");
                strList.add("博士");
                strList.add("其他");
                showDialog(inflate.education, strList);
                break;
            case R.id.work_year:
                strList.clear();
                strList.add("1年以下");
                strList.add("1-3年");
                strList.add("3-5年");
                strList.add("5年以上");
                showDialog(inflate.workYear, strList);
                break;
            case R.id.salary:
                strList.clear();
                strList.add("1000元/月以下");
                strList.add("1000-2000元/月");
                strList.add("2001-4000元/月");
                strList.add("4001-6000元/月");
                strList.add("6001-8000元/月");
                strList.add("8001-10000元/月");
                strList.add("10000元/月以上");
                strList.add("面议");
                showDialog(inflate.salary, strList);
                break;
            case R.id.work_experience:
                // The current work history text is passed to the editor so it opens with that
                // text; the edited text comes back under CODE.
                Intent intent = new Intent(getSupperActivity(), EditActivity.class);
                intent.putExtra("title", "工作经历");
                intent.putExtra("content",inflate.workExperience.getText().toString());
                startActivityForResult(intent, CODE);
                break;
            case R.id.header:
                // Opens the image source popup; the chosen image comes back through
                // onActivityResult under request code 2.
                changeHead();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's RESULT_EDITED result for CODE updates work history, reading the text
        // from the "edit" extra.
        if (requestCode == CODE && resultCode == EditActivity.RESULT_EDITED) {
            CharSequence edit = data.getCharSequenceExtra("edit");
            inflate.workExperience.setText(edit);
        }
        // Request 2 is used by both camera and album. A missing data intent or URI throws into the
        // catch, which uses mCaptureFile if the camera wrote it. callPicture clears that field, so
        // a failed album pick posts an error instead.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            try {
                Uri uri = data.getData();
                String localPath;
                // URIs whose text contains "com." are resolved by GetPathFromUri4kitkat. Other
                // URIs are resolved by querying the media store DATA column for a file path.
                if(!uri.toString().contains("com.")) {
                    Cursor cr = getSupperActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    try {
                        // An empty cursor leaves the head image unchanged; the finally block
                        // closes the cursor in both cases.
                        if (cr.moveToFirst()) {
                            localPath = cr.getString(cr.getColumnIndex(MediaStore.Images.Media.DATA));
                            changeHeadRequest(localPath);
                        }
                    } finally {
                        cr.close();
                    }
                }else{
                    localPath = GetPathFromUri4kitkat.getPath(getSupperActivity(),uri);
                    changeHeadRequest(localPath);
                }
            } catch (Exception e) {
                if(mCaptureFile!=null&&mCaptureFile.exists()){
                    changeHeadRequest(mCaptureFile.getAbsolutePath());
                } else {
                    postError();
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 4 ) {
            changeHeadRequest(null);
        }
    }

    /**
     * Shows a bottom pick list of the given strings; tapping an item writes it into textView and
     * dismisses the dialog.
     */
    private void showDialog(final TextView textView, ArrayList<String> strings) {
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(strings);
        selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(String str, Dialog dialog) {
                textView.setText(str);
                dialog.dismiss();
            }
        });
        selectDialogFragment.show(getFragmentManager(), "fragment_bottom_dialog");
    }

    /**
     * Popup for choosing where the head image comes from. It is built once in initPopWindow and
     * shown by changeHead.
     */
    private View imageMenu = null;
    private PopupWindow mImageMenuWnd = null;
    private TextView tv_photo, tv_album, tv_cancel;

    public void initPopWindow() {
        // The menu view is inflated without a parent because the PopupWindow below becomes its
        // container.
        imageMenu = LayoutInflater.from(getContext()).inflate(R.layout.popwin_head, null);
        tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
        tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
        // Every popup entry dismisses the popup first. Photo then goes through the camera
        // permission check, and album through the storage read permission check.
        tv_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                checkCamera();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();

                checkRead();

            }
        });
        tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
            }
        });

        mImageMenuWnd = new PopupWindow(imageMenu, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //将窗口里的控件可用
        mImageMenuWnd.setFocusable(true);
        //设置点击窗口框外时的事件处理
        mImageMenuWnd.setOutsideTouchable(true);
        // Show/hide animation of the popup
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        // A background drawable is set so that outside touches can close the popup; it is
        // transparent, so it adds no visible background.
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mImageMenuWnd.update();
        // changeHead dims the window to 0.5 before showing the popup; resetting it to 1 on dismiss
        // undoes that however the popup closes.
        mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 检测摄像头权限
     */
    private void checkCamera() {
        // Runtime permission checks apply from API 23 (M); on older versions the camera opens at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int cameraPermission = ContextCompat.checkSelfPermission(getSupperActivity(), Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                // Without a rationale to show, the user is sent to the app's settings page instead
                // of a system prompt; when a rationale would be shown the permission is requested.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getSupperActivity(), Manifest.permission.CAMERA)) {
                    ToastUtil.showMessageOKCancel("你需要获取拍照的权限\n设置方法:权限管理-相机-允许", getSupperActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            Intent intent = new Intent();
                            // Opens this app's page in the system settings, where the user can
                            // grant the permission by hand.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:org.dorretro.ym"));
                            startActivity(intent);
                        }
                    });
                    return;
                }
                // Asks for the permission with request code 1; when it is already granted, the
                // camera opens straight away.
                ActivityCompat.requestPermissions(getSupperActivity(), new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                callCamera();
            }
        } else {
            callCamera();
        }
    }

    private File mCaptureFile = null;

    private void callCamera() {
        // Each capture gets a new JPEG, named by the current time in milliseconds, in the app's
        // external DCIM folder. It is kept in mCaptureFile so onActivityResult can fall back to
        // it.
        mCaptureFile = new File(getSupperActivity().getExternalFilesDir(
                Environment.DIRECTORY_DCIM), new java.util.Date().getTime() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to a content URI for that file from OpenUriFiles, and its result
        // arrives under request 2, like an album pick.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, OpenUriFiles.getUriForFile(getActivity(), mCaptureFile));
        startActivityForResult(intent, 2);
    }


    /**
     * 检测读取权限
     */
    private void checkRead() {
        // Same flow as checkCamera, but for READ_EXTERNAL_STORAGE, and it ends in the album
        // picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int readPermission = ContextCompat.checkSelfPermission(getSupperActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getSupperActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ToastUtil.showMessageOKCancel("你需要获取读取的权限\n设置方法:权限管理-相册-允许", getSupperActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:org.dorretro.ym"));
                            startActivity(intent);
                        }
                    });
                    return;
                }
                ActivityCompat.requestPermissions(getSupperActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                callPicture();
            }
        } else {
            callPicture();
        }
    }

    /**
     * open the album
     */
    private void callPicture() {
        // Clearing the capture file stops a failed album result from reusing an earlier camera
        // photo in the catch of onActivityResult.
        mCaptureFile = null;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * set the background
     *
     * @param bgAlpha window alpha, 0.0 - 1.0
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing lp alone does not update the window; the attributes must be applied again with
        // setAttributes.
        WindowManager.LayoutParams lp = getSupperActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0 - 1.0
        getSupperActivity().getWindow().setAttributes(lp);
    }

    /**
     * change head icon
     */
    private void changeHead() {

        View contentView = inflate.getRoot();

        // Dims the whole activity window while the popup shows; the popup's dismiss listener
        // restores full opacity.
        backgroundAlpha(0.5f);

        // Anchored to the fragment's root view, at the bottom and full width, with no offset.
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Shows the picked image as head icon and hands its Base64 form to the presenter.
     *
     * @param localPath image path
     */
    private void changeHeadRequest(String localPath) {
        // A null path does nothing, so neither the preview nor the presenter's stored image
        // changes.
        if(localPath!=null) {
            BASE64Encoder encode = new BASE64Encoder();
            // Glide loads the circular preview on its own, while getBitmap reads the same file
            // synchronously on this thread.
            Glide.with(getSupperActivity()).load(localPath).placeholder(R.mipmap.button_default).centerCrop().transform(new GlideCircleTransform(getSupperActivity())).into(inflate.icon);
            String encode1 = encode.encode(getBitmap(localPath));
            // Replaces any earlier Base64 image in the presenter; it is only sent with the next
            // post.
            mEditResumePresenter.setBase64Icon(encode1);
        }
    }


    /**
     * compress image
     *
     * @param localPath image path
     * @return JPEG bytes
     */
    private byte[] getBitmap(String localPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes the file once at full size only to read its width and height; the second decode
        // below applies inSampleSize.
        Bitmap tBitmap = BitmapFactory.decodeFile(localPath);
        int width = tBitmap.getWidth();
        int height = tBitmap.getHeight();
        options.inSampleSize = 1;

        // Example: for a 1080x1920 image, heightRatio = round(1920/720) = 3 and widthRatio =
        // round(1080/1280) = 1. The smaller value, 1, is used. BitmapFactory treats any
        // inSampleSize of 1 or less as no downsampling.
        if (height > 1280 || width > 720) {
            final int heightRatio = Math.round((float) height / 720);
            final int widthRatio = Math.round((float) width / 1280);
            if (heightRatio >= widthRatio)
                options.inSampleSize = widthRatio;
            else
                options.inSampleSize = heightRatio;

        }
        options.inJustDecodeBounds = false;
        // The first bitmap is recycled before the second decode, so two full copies are never held
        // at once.
        tBitmap.recycle();
        tBitmap = BitmapFactory.decodeFile(localPath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 40 keeps the encoded upload small; the bitmap is recycled once its bytes
        // are in the stream.
        tBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        tBitmap.recycle();
        return baos.toByteArray();
    }
}
