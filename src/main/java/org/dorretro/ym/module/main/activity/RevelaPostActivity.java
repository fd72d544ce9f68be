/*
 * Lets the user write a post with text, a contact number and pictures, then sends it to the server
 * as form parameters. Tapping the add-picture view opens a bottom popup that offers the camera or
 * the album. After the Android 6.0 permission checks, both choices start an activity with request
 * code 2, and onActivityResult turns the result into a thumbnail tagged with its file path. At
 * send time request() reads those tags back, recompresses each file to JPEG, Base64-encodes it and
 * joins the results with commas. If there is no session id, the user is sent to login first, and
 * the stored user is re-read when login returns OK.
 */
package org.dorretro.ym.module.main.activity;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.BitmapUtils;
import org.dorretro.ym.common.util.GetPathFromUri4kitkat;
import org.dorretro.ym.common.util.OpenUriFiles;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interact.entity.InteractResult;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

public class RevelaPostActivity extends BaseActivity{
	@BindView(id = R.id.post_phone)
	private EditText edit_phone;
	@BindView(id = R.id.post_picline)
	private LinearLayout lyt_picline;
	@BindView(id = R.id.post_content)
	private EditText edit_content;
	@BindView(id = R.id.post_changepic, touch = true)
	private ImageView img_change;
	@BindView(id = R.id.post_addpic, touch = true)
	private ImageView img_add;

	/**
	 * Thumbnails in the order they were added. Each one's tag holds the local file path that
	 * request() reads at send time, and a thumbnail with a null tag is skipped.
	 */
	private List<ImageView> picList;
	private ProgressDialog proDialog;
	private User user;
	/**
	 * Reused for every send and cleared at the start of each one.
	 */
	private Map<String, String> requestArg;
	/**
	 * Category sent as "classId". It is 9 when the launching intent carries no such extra.
	 */
	private int classId;

	// 图像相关
	private File mCaptureFile = null;
	/**
	 * Built once in initPopWindow and shown again on each add-picture tap. Its choice listeners
	 * are reattached in showPopMenu.
	 */
	private PopupWindow mImageMenuWnd = null;
	private View imageMenu = null;
	private TextView tv_photo;
	private TextView tv_album;
	private TextView tv_cancel;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_revelapost);
	}

	@Override
	public void initData() {
		super.initData();
		classId = getIntent().getIntExtra("classId", 9);
		// Read once here. It is refreshed only when the login screen returns RESULT_OK.
		user = UserKeeper.readUser(this);
		requestArg = new HashMap<>();
		picList = new ArrayList<>();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack(0, "取消", R.color.titlebar_txt_title_color);
		// The right-hand menu acts as the send button, because onMenuClick calls request().
		showMenu(0, "发送", R.color.titlebar_txt_title_color);
		setTitlebarText("发布");
		initPopWindow();
		proDialog = new ProgressDialog(this);
		proDialog.setMessage("发送中...");
		// Not cancelable, so the user cannot dismiss it while a post is in flight. Both the
		// success and error callbacks cancel it.
		proDialog.setCancelable(false);
	}

	@Override
	protected void onBackClick() {
		finish();
	}

	@Override
	protected void onMenuClick() {
		request();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.post_addpic:
			showPopMenu();
			break;
		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code LOGINREQUEST is the login screen started from request(). The user is re-read
		// so the new sid is used on the next send.
		if (requestCode == StaticNumber.LOGINREQUEST && resultCode == RESULT_OK) {
			user = UserKeeper.readUser(this);
		}
		// Request code 2 covers both camera and album results. addImage tells them apart by
		// whether the returned Intent carries a usable Uri.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			View view = LayoutInflater.from(this).inflate(R.layout.picture_post,
					null);
			ImageView imageView = (ImageView) view.findViewById(R.id.post_img);
			// Sizes are raw pixels, not dp. The same 150x150 layout size is later read back as the
			// target size for the sampled decode in addImage.
			int width = 150;
			int height = 150;
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
					width, height);
			viewParams.setMargins(5, 0, 5, 0);
			view.setLayoutParams(viewParams);
			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
					width, height);
			imageView.setLayoutParams(ivParams);
			addImage(data, imageView);
			// Tapping a thumbnail removes it from both the row and picList, and brings the add
			// button back in place of img_change.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					lyt_picline.removeView(view);
					picList.remove(imageView);
					img_add.setVisibility(View.VISIBLE);
					img_change.setVisibility(View.GONE);
				}
			});
			picList.add(imageView);
			lyt_picline.addView(view);
			// Once a third picture is in the list, the add button is hidden, so no more can be
			// added until one is removed.
			if (picList.size() > 2) {
				img_add.setVisibility(View.GONE);
				img_change.setVisibility(View.VISIBLE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resolves the picked or captured image to a file path, stores it as the view's tag and shows
	 * a sampled bitmap. A Uri without "com." in it is looked up through the MediaStore DATA
	 * column; any other Uri goes through GetPathFromUri4kitkat. Any exception, including a null
	 * Intent or Uri from the camera, falls back to mCaptureFile when that file exists. If none of
	 * these succeed, the tag stays null.
	 */
	private void addImage(Intent data, ImageView imageView) {
		try {
			Uri uri = data.getData();
			if (!uri.toString().contains("com.")) {
				Cursor cr = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				try {
				if (cr.moveToFirst()) {
					String localPath = cr.getString(cr
							.getColumnIndex(MediaStore.Images.Media.DATA));
					imageView.setTag(localPath);
					imageView.setImageBitmap(BitmapUtils
							.decodeSampledBitmapFromFd(localPath,
									imageView.getLayoutParams().width,
									imageView.getLayoutParams().height));
				}
				} finally {
					// Closed in finally, so the cursor is released even if the decode throws.
					cr.close();
				}
			} else {
				String localPath = GetPathFromUri4kitkat.getPath(this, uri);
				imageView.setTag(localPath);
				imageView.setImageBitmap(BitmapUtils
						.decodeSampledBitmapFromFd(localPath,
								imageView.getLayoutParams().width,
								imageView.getLayoutParams().height));
			}
		} catch (Exception e) {
			// 拍照返回时没有数据，改用拍照保存的文件
			if (mCaptureFile != null && mCaptureFile.exists()) {
				imageView.setTag(mCaptureFile.getAbsolutePath());
				imageView.setImageBitmap(BitmapUtils
						.decodeSampledBitmapFromFd(
								mCaptureFile.getAbsolutePath(),
								imageView.getLayoutParams().width,
								imageView.getLayoutParams().height));
			}
		}
	}

	/**
	 * 初始化PopWindow控件
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void initPopWindow() {
		// 获取自定义布局文件的视图
		imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_head,
				null);

		// 创建PopupWindow对象
		mImageMenuWnd = new PopupWindow(imageMenu,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取控件对象
		tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
		tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
		tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageMenuWnd.dismiss();
			}
		});

		mImageMenuWnd.setFocusable(true); // 设置PopupWindow可获得焦点
		// With outside touch enabled and the non-null background set below, a touch outside the
		// popup dismisses it.
		mImageMenuWnd.setOutsideTouchable(true);
		mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
		mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景透明
		mImageMenuWnd.update();
		// Every way of closing the popup (cancel, an outside touch, or choosing camera or album)
		// ends here. This restores the full window alpha that showPopMenu dimmed to 0.5.
		mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1.0f);
			}
		});
	}

	// 设置添加屏幕的背景透明度
	private void backgroundAlpha(float bgAlpha) {
		// Dims the whole activity window by rewriting its attributes, not just the popup's area.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 显示选择图片方式的菜单
	 */
	private void showPopMenu() {
		// 点击更新图像按钮的时候弹出“选择相机或相册图像”菜单
		View contentView = findViewById(R.id.post_root);
		backgroundAlpha(0.5f);
		tv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first restores the window alpha before the permission check or the
				// camera starts.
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
		// Anchored to the root view so the menu slides up at the bottom centre of the screen.
		mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void request() {
		// The checks run in order: login first, then content, then send. A post is allowed with
		// text only or with pictures only; only the case of empty text and no pictures is refused.
		if (StringUtils.isEmpty(user.sid)) {
			startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
		} else if (StringUtils.isEmpty(edit_content.getText().toString())
				&& picList.size() == 0) {
			toastShow(this, "请输入内容", Toast.LENGTH_SHORT);
		} else {
			// Clearing removes a body_imgs value left from an earlier send that had pictures.
			requestArg.clear();
			proDialog.show();
			String url = "https://app.example:8089/fushionbaby-app/bbsTopic/addTopicV2";
			requestArg.put("sid", user.sid);
			requestArg.put("source", "1");
			requestArg.put("classId", classId + "");
			requestArg.put("body", edit_content.getText().toString());
			requestArg.put("contact", edit_phone.getText().toString());
			StringBuilder sb = new StringBuilder();
			BASE64Encoder encode = new BASE64Encoder();
			// Each encoded picture is followed by a comma, so two pictures give "A,B," with a
			// trailing comma. Pictures with no tag, or whose file cannot be decoded, are skipped.
			for (ImageView imageView : picList) {
				if (imageView.getTag() == null) {
					continue;
				}
				byte[] imgBytes = getCompressedJpeg(imageView.getTag().toString());
				if (imgBytes == null) {
					continue;
				}
				sb.append(encode.encode(imgBytes)
						+ ",");
			}
			// body_imgs is sent only when at least one picture was encoded.
			if (!StringUtils.isEmpty(sb.toString())) {
				requestArg.put("body_imgs", sb.toString());
			}
			OkHttpUtils.post().url(url).params(requestArg)
					.build().execute(new StringCallback() {

						@Override
						public void onResponse(String response, int id) {
							proDialog.cancel();
							InteractResult result = Parser
									.getInteractResult(response);
							// A response code of "0" means the post was accepted and awaits
							// review. If the returned data has result 1, the points gained are
							// also shown. RESULT_OK then goes back to the caller. Any other code
							// shows the server's message and keeps the screen open so the user can
							// retry.
							if (result.responseCode.equals("0")) {
								toastShow(RevelaPostActivity.this, "发送成功,等待审核",
										Toast.LENGTH_SHORT);
								if (result.data != null && result.data.result == 1) {
									Toast.makeText(RevelaPostActivity.this, "积分+" + result.data.changeEpoint, Toast.LENGTH_LONG).show();
								}
								setResult(RESULT_OK);
								finish();
							} else {
								toastShow(RevelaPostActivity.this, result.msg,
										Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							proDialog.cancel();
							toastShow(RevelaPostActivity.this, "发帖失败，请稍候再试",
									Toast.LENGTH_SHORT);
						}
					});
		}
	}

	/**
	 * 获得图片
	 * 
	 * @param localPath
	 *            本地路径
	 * @return 图片数组
	 */
	private byte[] getCompressedJpeg(String localPath) {
		// Decodes the file once without options just to read its size, and returns null if the
		// file cannot be decoded. It then picks inSampleSize, decodes the file again with that
		// value and compresses it to JPEG at quality 40.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap tBitmap = BitmapFactory.decodeFile(localPath);
		if (tBitmap == null) {
			return null;
		}
		int width = tBitmap.getWidth();
		int height = tBitmap.getHeight();
		options.inSampleSize = 1; // 默认不压缩

		if (height > 1280 || width > 720) {
			int ratio;
			// Example: height 3000 and width 2000 give h_r = round(4.17) = 4 and w_r = round(1.56)
			// = 2, so the smaller value, 2, is used. A ratio of 0 or 1 makes BitmapFactory decode
			// without subsampling.
			int h_r = Math.round(height / 720.0f);
			int w_r = Math.round(width / 1280.0f);
			// 计算缩放比例，取较小值
			ratio = h_r >= w_r ? w_r : h_r;
			options.inSampleSize = ratio;
		}
		options.inJustDecodeBounds = false;
		// The first full-size bitmap is recycled before the second decode, so both are never held
		// at once.
		tBitmap.recycle();
		tBitmap = BitmapFactory.decodeFile(localPath, options);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		tBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		tBitmap.recycle();
		return baos.toByteArray();
	}
	
	/****************6.0上相机、读取的兼容*****************/
	//6.0权限处理相机
	private void checkCamera() {
		//Android6.0及以上
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			// The rationale dialog pointing to app settings is shown only when the system won't
			// show a rationale. Otherwise the permission is requested again.
			if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CAMERA)){
					ToastUtil.showMessageOKCancel("你需要获取拍照的权限\n设置方法:权限管理-相机-允许",
							this,new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										// Opens this app's own details page in system settings,
										// where the user can grant the permission by hand.
										intent.setData(Uri.parse("package:org.dorretro.ym"));
										startActivity(intent);

								}

							});

				}else{
					// Requests the permission with request code 1. This call does not itself open
					// the camera.
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},1);
				}
			}else{
				callCamera();
			}

		}else{
			callCamera();
		}
	}
	private void callCamera(){
		// The file is named by the current time in milliseconds inside the app-specific DCIM
		// folder. It is kept in mCaptureFile so addImage can fall back to it when the camera
		// returns no data.
		mCaptureFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), new Date().getTime()+ ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, OpenUriFiles.getUriForFile(RevelaPostActivity.this,mCaptureFile));
		// Shares request code 2 with the album picker, so onActivityResult handles both the same
		// way.
		startActivityForResult(intent, 2);
	}
	private void checkRead() {
		//Android6.0及以上
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			// Follows the same grant, rationale or settings pattern as checkCamera, but for
			// READ_EXTERNAL_STORAGE, and ends in the album picker.
			if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.READ_EXTERNAL_STORAGE)){
					ToastUtil.showMessageOKCancel("你需要获取读取的权限\n设置方法:权限管理-相册-允许",
							this,new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.setData(Uri.parse("package:org.dorretro.ym"));
									startActivity(intent);

								}

							});
				}else{
					ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
				}
			}else{
				callPicture();
			}

		}else{
			callPicture();
		}
	}
	private void callPicture(){
		// Cleared so that a failed album result in addImage cannot fall back to a photo taken
		// earlier.
		mCaptureFile = null;
		Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}
}
