/*
 * Shows and edits the signed-in member's profile: head image, name, sex, birthday, nickname, ID
 * card number and phone. On start it fills the screen from the locally stored UserInfo, then
 * replaces it with the server copy from userInfoRequest, which also writes that copy back to
 * UserInfoKeeper. Touching a row opens the image popup, a date picker, or another activity started
 * with request code 4; an OK result from that activity triggers a fresh userInfoRequest. Camera
 * and gallery results both return through onActivityResult, which resolves a file path, shrinks
 * and JPEG-compresses the image in getBitmap and uploads it as Base64 in changeHeadRequest. All
 * three network calls share the mParam map and the session id in user.sid.
 */
package org.dorretro.ym.module.personal.activity;

import Decoder.BASE64Encoder;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.GetPathFromUri4kitkat;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.OpenUriFiles;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.ColorTouch;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.entry.UserInfo;
import org.dorretro.ym.module.personal.entry.UserInfoResponse;
import org.dorretro.ym.module.personal.util.UserInfoKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

public class DataActivity extends BaseActivity {

	@BindView(id = R.id.data_head, touch = true)
	private RelativeLayout ryt_head;
	@BindView(id = R.id.data_img_head)
	private ImageView iv_head;
	@BindView(id = R.id.data_name, touch = true)
	private LinearLayout ryt_name;
	@BindView(id = R.id.data_txt_name)
	private TextView tv_name;
	@BindView(id = R.id.data_sex, touch = true)
	private LinearLayout ryt_sex;
	@BindView(id = R.id.data_txt_sex)
	private TextView tv_sex;
	@BindView(id = R.id.data_birthday, touch = true)
	private LinearLayout ryt_birthday;
	@BindView(id = R.id.data_txt_birthday)
	private TextView tv_birthday;
	@BindView(id = R.id.data_nickname, touch = true)
	private LinearLayout ryt_nickname;
	@BindView(id = R.id.data_txt_nickname)
	private TextView tv_nickname;
	@BindView(id = R.id.data_card, touch = true)
	private LinearLayout ryt_card;
	@BindView(id = R.id.data_txt_card)
	private TextView tv_card;
	@BindView(id = R.id.data_phone, touch = true)
	private LinearLayout ryt_phone;
	@BindView(id = R.id.data_txt_phone)
	private TextView tv_phone;
	@BindView(id = R.id.pop_album, click = true)
	private TextView tv_photo;

	private TextView tv_album;
	private TextView tv_cancel;
	private ProgressDialog proDialog;
	private DatePickerDialog dialog;

	private UserInfo userInfo;
	/**
	 * Reused by every request, and each request clears it first so keys from an earlier request,
	 * such as birthday, are not sent with a later one.
	 */
	private Map<String, String> mParam;

	private PopupWindow mImageMenuWnd = null;
	private View imageMenu = null;
	private User user = null;

	/**
	 * Target file of the last camera capture; onActivityResult falls back to it when the result
	 * Intent carries no usable Uri, and callPicture resets it to null.
	 */
	private File mCaptureFile = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_data);
	}

	@Override
	public void initData() {
		super.initData();
		user = UserKeeper.readUser(this);
		userInfo = UserInfoKeeper.readUser(this);
		mParam = new HashMap<String, String>();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("个人资料");
		proDialog = new ProgressDialog(this);
		proDialog.setMessage("保存中...");
		proDialog.setCancelable(false);
		initPopWindow();
		ryt_head.setOnTouchListener(colorTouch);
		ryt_name.setOnTouchListener(colorTouch);
		ryt_sex.setOnTouchListener(colorTouch);
		ryt_birthday.setOnTouchListener(colorTouch);
		ryt_card.setOnTouchListener(colorTouch);
		ryt_nickname.setOnTouchListener(colorTouch);
		ryt_phone.setOnTouchListener(colorTouch);
		// The stored copy is shown at once and is overwritten when the server reply arrives.
		refreshUser(userInfo);
		userInfoRequest();
	}

	/**
	 * Builds the bottom image menu once; the camera and album entries dismiss it before starting
	 * their permission checks, so the dismiss listener restores the window alpha first.
	 */
	public void initPopWindow() {
		imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_head,
				null);
		tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
		tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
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

		mImageMenuWnd = new PopupWindow(imageMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mImageMenuWnd.setFocusable(true);
		mImageMenuWnd.setOutsideTouchable(true);
		mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
		mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mImageMenuWnd.update();
		// Runs however the popup closes, including outside touches, so the dimming set in
		// changeHead is undone.
		mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		finish();
	}

	/**
	 * The "title" extra tells WriteActivity which field to edit. Head and birthday are handled in
	 * place, phone opens BindPhoneActivity without the userinfo bundle, and unknown ids return
	 * before any Intent is started.
	 */
	private ColorTouch colorTouch = new ColorTouch() {

		@Override
		public void onTouchUp(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.data_head:
					changeHead();
					break;
				case R.id.data_name:
					intent.putExtra("title", "姓名");
					break;
				case R.id.data_sex:
					intent.putExtra("title", "性别");
					break;
				case R.id.data_birthday:
					changeBirthdayRequest(userInfo);
					break;
				case R.id.data_card:
					intent.putExtra("title", "身份证号");
					break;
				case R.id.data_nickname:
					intent.putExtra("title", "昵称");
					break;
				case R.id.data_phone:
					break;
				default:
					return;
			}

			// Only name, sex, ID card and nickname reach the first branch; both branches use
			// request code 4, so onActivityResult reloads the profile on RESULT_OK.
			if(v.getId() != R.id.data_head && v.getId() != R.id.data_birthday && v.getId() != R.id.data_phone) {
				intent.setClass(DataActivity.this, WriteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userinfo", userInfo);
				intent.putExtras(bundle);
				startActivityForResult(intent, 4);
			} else if(v.getId() == R.id.data_phone) {
				intent.setClass(DataActivity.this, BindPhoneActivity.class);
				startActivityForResult(intent, 4);
			}
		}

	};

	private void changeHead() {
		View contentView = findViewById(R.id.data_root);
		// Dims the window to half opacity behind the popup; the popup's dismiss listener sets it
		// back to 1.
		backgroundAlpha(0.5f);
		mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Uploads the picked image and, on responseCode "0", takes result.data as the new image path,
	 * updating the shown UserInfo and persisting it into the stored User too. The progress dialog
	 * is not cancelable, so it blocks the screen until one of the two callbacks cancels it.
	 */
	private void changeHeadRequest(String localPath) {
		mParam.clear();
		String url = "https://api.example:8089/fushionbaby-app/member/changeHeadImg";
		mParam.put("sid", user.sid);
		BASE64Encoder encode = new BASE64Encoder();
		// The bytes come from getBitmap, already scaled down and compressed, and are sent as a
		// single Base64 form field.
		mParam.put("base64DataHeadImg", encode.encode(getBitmap(localPath)));
		proDialog.show();
		OkHttpUtils
				.post()
				.url(url)
				.params(mParam)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						proDialog.cancel();
						toastShow(DataActivity.this, "设置失败，请检查网络后重试",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response, int id) {
						proDialog.cancel();
						Result result = Parser.getResult(response);
						if (result.responseCode.equals("0")) {
							userInfo.imgPath = result.data;
							refreshUser(userInfo);
							user.imgPath = result.data;
							UserKeeper.writeUser(DataActivity.this, user);
						} else {
							toastShow(DataActivity.this, result.msg,
									Toast.LENGTH_SHORT);
						}
					}
				});
	}

	/**
	 * Fetches the full profile with the session id; on success it replaces the userInfo field,
	 * saves it and redraws, and on failure it only shows a toast, leaving the old values on
	 * screen.
	 */
	private void userInfoRequest() {
		mParam.clear();
		String url = "https://api.example:8089/fushionbaby-app/member/memberInfo";
		mParam.put("sid", user.sid);
		OkHttpUtils.post().url(url).params(mParam).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						toastShow(DataActivity.this, "获取用户信息失败，请检查网络连接",
								Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response, int id) {
						UserInfoResponse userInfoResponse = Parser
								.getUserInfoResponse(response);
						if (userInfoResponse.responseCode.equals("0")) {
							userInfo = userInfoResponse.data;
							UserInfoKeeper.writeUser(DataActivity.this,
									userInfo);
							refreshUser(userInfo);
						} else {
							toastShow(DataActivity.this,
									userInfoResponse.msg, Toast.LENGTH_SHORT);
						}
					}
				});
	}

	/**修改用户出生日期*/
	private void changeBirthdayRequest(UserInfo userInfo) {
		// The picker opens at the stored birthday, or at today when none is stored.
		final Calendar calendar = Calendar.getInstance();
		if(!StringUtils.isEmpty(userInfo.birthday))
			calendar.setTimeInMillis(TimeUtil.getDateFromString(userInfo.birthday).getTime());
		else
			calendar.setTimeInMillis(System.currentTimeMillis());

		dialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
			// Confirming the date already shown does nothing; Calendar months are zero-based on
			// both sides, so monthOfYear 0 is January.
			if (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != monthOfYear || calendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, monthOfYear, dayOfMonth);
				// A date after the current moment is refused: picking tomorrow shows a toast and
				// sends nothing. Today passes because picked keeps the time of day from its
				// creation, which is not later than the check.
				if (picked.getTimeInMillis() > System.currentTimeMillis())
					toastShow(this, "还未出生", Toast.LENGTH_SHORT);
				else {
					calendar.set(year, monthOfYear, dayOfMonth);
					mParam.clear();
					String url = "https://api.example:8089/fushionbaby-app/member/changeOtherInfo";
					mParam.put("sid", user.sid);
					mParam.put("birthday", TimeUtil.getYMD(calendar.getTimeInMillis()));
					// The endpoint takes all four fields together; only birthday carries a value
					// here and the other three are sent empty.
					mParam.put("identityCard", "");
					mParam.put("name", "");
					mParam.put("sex", "");
					OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							toastShow(DataActivity.this, "请检查网络", Toast.LENGTH_SHORT);
						}

						@Override
						public void onResponse(String response, int id) {
							Result result = Parser.getResult(response);
							// A successful save is not applied locally; the profile is reloaded
							// from the server instead.
							if (result.responseCode.equals("0"))
								userInfoRequest();
							else
								toastShow(DataActivity.this, result.msg, Toast.LENGTH_SHORT);
						}
					});
				}
			}
		}, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Shared by camera capture and gallery pick, so both results arrive in the
	 * requestCode == CHOOSE_PICTURE branch.
	 */
	private static final int CHOOSE_PICTURE = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String localPath;
		// Rereads the stored User so the sid and phone used below come from storage rather than
		// from the value read at startup.
		user = UserKeeper.readUser(this);
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOOSE_PICTURE) {
				try {
				    Uri uri = data.getData();
				    // Uris whose string contains "com." are resolved through
				    // GetPathFromUri4kitkat; any other Uri is looked up in the content resolver's
				    // DATA column, and an empty cursor uploads nothing.
				    if(!uri.toString().contains("com.")) {
                        Cursor cr = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        try {
                        if (cr.moveToFirst()) {
                            localPath = cr.getString(cr.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            changeHeadRequest(localPath);
                        }
                        } finally {
                            cr.close();
                        }
                    } else {
                        localPath = GetPathFromUri4kitkat.getPath(this, uri);
                        changeHeadRequest(localPath);
                    }
				}catch(Exception e){
					// a camera capture returns no data; fall back to the captured file
					if(mCaptureFile != null && mCaptureFile.exists())
						changeHeadRequest(mCaptureFile.getAbsolutePath());
					else
						toastShow(DataActivity.this, "图片读取失败", Toast.LENGTH_SHORT);
				}
			}
		}

		// Request code 4 is shared by WriteActivity and BindPhoneActivity; either one returning OK
		// reloads the profile.
		if(resultCode == RESULT_OK && requestCode == 4)
			userInfoRequest();

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void refreshUser(UserInfo userInfo) {
		// Only "girl" and "boy" map to a label and any other string shows the unset label;
		// userInfo.sex must not be null, since a string switch on null throws.
		switch (userInfo.sex) {
		case "girl":
			tv_sex.setText("女");
			break;
		case "boy":
			tv_sex.setText("男");
			break;
		default:
			tv_sex.setText("未设置");
			break;
		}
		// With no image path the view keeps whatever it showed before, so an earlier head image is
		// not cleared.
		if(!StringUtils.isEmpty(userInfo.imgPath))
			Glide.with(this).load(userInfo.imgPath).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(this)).into(iv_head);

		// The phone number is read from the stored User, not from UserInfo, so it changes only
		// when the User is reread or rewritten.
		tv_phone.setText(StringUtils.isEmpty(user.telephone)?"未设置":user.telephone);
		tv_name.setText(StringUtils.isEmpty(userInfo.name)?"未设置":userInfo.name);
		tv_birthday.setText(StringUtils.isEmpty(userInfo.birthday)?"未设置":userInfo.birthday);
		tv_nickname.setText(StringUtils.isEmpty(userInfo.nickName)?"未设置":userInfo.nickName);
		tv_card.setText(StringUtils.isEmpty(userInfo.identityCard)?"未设置":userInfo.identityCard);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Returns the image at localPath as JPEG bytes, downsampled when it exceeds 720 by 1280.
	 */
	private byte[] getBitmap(String localPath){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap tBitmap = BitmapFactory.decodeFile(localPath);

		int width = tBitmap.getWidth();
		int height = tBitmap.getHeight();
		// Rounding can keep the sample size at 1 even above the limits: a 1000x1500 photo gives
		// round(1500/1280)=1 and round(1000/720)=1, so it decodes at full size.
		options.inSampleSize = 1;
		// Limits are 720 wide by 1280 high. Example: a 1440x2560 photo gives ratios
		// round(2560/1280)=2 and round(1440/720)=2. The smaller, 2, is used, so the image decodes
		// at half size.
		if (height > 1280 || width > 720) {
			final int heightRatio = Math.round((float) height / (float) 1280);
			final int widthRatio = Math.round((float) width / (float) 720);
			options.inSampleSize = heightRatio < widthRatio ? heightRatio
					: widthRatio;
		}
		options.inJustDecodeBounds = false;
		tBitmap.recycle();
		tBitmap = BitmapFactory.decodeFile(localPath, options);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality is 40 of 100; the bitmap is recycled once compressed, leaving only the byte
		// array.
		tBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		tBitmap.recycle();
		return baos.toByteArray();
	}

	/**检测拍照权限*/
	private void checkCamera() {
		// Below Android M the permission is granted at install, so the camera opens directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
				callCamera();
			} else {
				// When no rationale is due, which happens on first ask or after "don't ask again",
				// the user is sent to the app's settings page. Otherwise the permission is requested
				// at runtime.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
					ToastUtil.showMessageOKCancel("你需要获取拍照的权限\n设置方法:权限管理-相机-允许", this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setData(Uri.parse("package:" + "org.dorretro.ym"));
							startActivity(intent);
						}
					});
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
				}
			}
		} else
			callCamera();
	}

	/**拍照*/
	private void callCamera() {
		// The file name is the current time in milliseconds, so each capture gets a new file in
		// the app's DCIM folder under external files.
		mCaptureFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), (new Date()).getTime() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this Uri instead of returning the picture in the Intent, so the
		// result handler reads mCaptureFile directly.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, OpenUriFiles.getUriForFile(this, mCaptureFile));
		startActivityForResult(intent, CHOOSE_PICTURE);
	}

	/**检测读取权限*/
	private void checkRead() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			if (hasReadPermission == PackageManager.PERMISSION_GRANTED) {
				callPicture();
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
					ToastUtil.showMessageOKCancel("你需要获取读取的权限\n设置方法:权限管理-相册-允许", this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setData(Uri.parse("package:" + "org.dorretro.ym"));
							startActivity(intent);
						}
					});
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
				}
			}
		} else
			callPicture();
	}

	/**调用图片*/
	private void callPicture() {
		// Cleared so that a failed gallery result cannot fall back to an earlier camera capture.
		mCaptureFile = null;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, CHOOSE_PICTURE);
	}
}
