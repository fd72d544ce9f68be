/*
 * Drives the login screen, which offers phone-plus-code login, phone-plus-password login and
 * third-party login through the share SDK. Each path ends in a form POST whose successful reply is
 * stored as the current user before the screen finishes with RESULT_OK. Taps arrive in
 * widgetClick, which first copies the text fields into userName and password. login then validates
 * the fields, checks the phone-state permission and picks startSmsLogin or startLogin by the
 * isSmsLogin flag. Third-party logins fetch an id, then profile data, then call thirdLogin, which
 * may detour through BindPhoneActivity before bindSuccess; leaving by back clears all stored login
 * data.
 */
package org.dorretro.ym.module.personal.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.norravia.takeataxicustomer.ui.dialogfragment.HintDialogFragment;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.SpUtil;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.activity.WebActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.entry.UserResponse;
import org.dorretro.ym.module.personal.util.UserInfoKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.simple.eventbus.EventBus;

public class LoginActivity extends BaseActivity {

	/**
	 * Assigned to the current instance in initData; this class never sets it back to null.
	 */
	public static LoginActivity instance = null;

	@BindView(id = R.id.titlebar)
	private RelativeLayout ryt_titleBar;
	@BindView(id = R.id.login_id)
	private EditText edit_userName;
	@BindView(id = R.id.login_password)
	private EditText edit_password;
	@BindView(id = R.id.login_yzm)
	private EditText edit_login_yzm;
	@BindView(id = R.id.login_sina, touch = true)
	private ImageView iv_sina;
	@BindView(id = R.id.login_qq, touch = true)
	private ImageView iv_qq;
	@BindView(id = R.id.login_weixin, touch = true)
	private ImageView iv_weixin;
	@BindView(click = true, id = R.id.login_forget)
	private TextView forget;
	@BindView(id = R.id.login, touch = true)
	private Button login;
	@BindView(click = true, id = R.id.tv_login_fast)
	private TextView tv_login_fast;
	@BindView(click = true, id = R.id.tv_login_by_psw)
	private TextView tv_login_by_psw;
	@BindView(click = true, id = R.id.tv_get_yzm)
	private TextView tv_get_yzm;

	@BindView(id = R.id.ll_login_by_yzm)
	private LinearLayout ll_login_by_yzm;
	@BindView(id = R.id.ll_login_by_pwd)
	private LinearLayout ll_login_by_pwd;

	@BindView(id = R.id.view_line_fast)
	private View view_line_fast;
	@BindView(id = R.id.view_line_pwd)
	private View view_line_pwd;

	@BindView(click = true, id = R.id.tv_login_sign)
	TextView tv_login_sign;

	/**
	 * Passed as the context inside anonymous callbacks, where this would refer to the callback
	 * object instead of the activity.
	 */
	private Activity mActivity = this;
	/**
	 * One map shared by all requests; getSmsCode, startSmsLogin, startLogin and thirdLogin each
	 * clear it before filling it, so no keys carry over from an earlier request.
	 */
	private Map<String, String> mParam;
	private InputMethodManager inputMethodManager;
	private LoadingAlertDialog mLoadingAlertDialog;
	/**
	 * Password-login endpoint; login and onRequestPermissionsResult both pass it to startLogin.
	 */
	String url = "https://app.example:8089/fushionbaby-app/login/enter";
	/**
	 * Only element 0 is ever checked or requested, in login and onRequestPermissionsResult.
	 */
	String[] requestpermission = {Manifest.permission.READ_PHONE_STATE};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_login);
	}

	private Intent intent;

	private UMShareAPI mController;
	private String userName;
	private String password;
	/**
	 * Request code given to requestPermissions in login; onRequestPermissionsResult ignores
	 * results carrying any other code.
	 */
	private static final int permissioncode = 1002;

	@Override
	public void initData() {
		super.initData();
		mLoadingAlertDialog = new LoadingAlertDialog(this);
		instance = this;
		// Fills both edit texts with the username and password held by the application object, so
		// a returning user sees them prefilled.
		load();
		mParam = new HashMap<String, String>();
		// The countdown runnable and onDestroy both use this handler, so it has to exist before a
		// code request succeeds or the screen is destroyed.
		handler = new Handler();

		intent = getIntent();
		// 获取输入法管理器
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 初始化登录 API
		mController = UMShareAPI.get(this);
		// Kept in a field rather than inline because onActivityResult also hands it to
		// HandleQQError.
		qqListener = new UMAuthListener() {

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				// Without an openid there is nothing to log in with, so the flow stops with a
				// toast before asking for profile data.
				if (map == null || TextUtils.isEmpty(map.get("openid"))) {
					toastShow(mActivity, "用户信息获取失败1", Toast.LENGTH_SHORT);
					return;
				}
				// Captured as final so the nested profile callback can send it on to thirdLogin.
				final String openId = map.get("openid");
				mController.getPlatformInfo(mActivity, SHARE_MEDIA.QQ, new UMAuthListener() {
					@Override
					public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
						String loginName = map.get("screen_name");
						String headImagePath = map.get("profile_image_url");
						// Channel 2 marks QQ in the otherLogin request; WeChat uses 3 and Sina 4.
						thirdLogin(2, openId, loginName, headImagePath);
					}

					@Override
					public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
						toastShow(mActivity, "用户信息获取失败2", Toast.LENGTH_SHORT);
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {

					}
				});
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				toastShow(mActivity, "登录失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {

			}
		};
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setTitlebarText("登录");
		showBack();
		showMenu(0, "注册", R.color.titlebar_txt_title_color);
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		// clearInfo runs before finish so the caller receives RESULT_OK with the stored user
		// already removed.
		clearInfo();
		finish();
		InputMethodManager imm = (InputMethodManager) edit_userName.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_userName.getWindowToken(), 0);
	}

	private void clearInfo() {
		// Leaving the screen without logging in wipes every stored trace of a user: the user
		// records, the union preferences and the auto-login flag.
		UserKeeper.clear(this);
		UserInfoKeeper.clear(this);
		SharedPreferences union = getSharedPreferences("union",
				Context.MODE_PRIVATE);
		union.edit().clear().apply();// 清除联盟该数据
		// Reverse of save, which sets the flag to true after a successful login.
		BaseApplication.getInstance().setIsauto(false);
		sendBroadcast(new Intent("refresh_newslist"));// 清空时刷新新闻页
		// No intent is attached here, unlike the success paths, which pass the launching intent.
		setResult(RESULT_OK);
	}

	@Override
	protected void onMenuClick() {
		super.onMenuClick();
		showActivity(this, RegistActivity.class);
	}

	@Override
	public void onBackPressed() {
		// Back key and title-bar back both clear stored data, so either exit leaves the app logged
		// out.
		clearInfo();
		super.onBackPressed();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Runs for every tap so login and the other branches see the current, trimmed field text
		// rather than what load placed there.
		getInput();
		switch (v.getId()) {
		case R.id.login:// 登录
			login();
			break;
		case R.id.login_forget:// 跳转忘记密码界面
			showActivity(mActivity, ForgetPasswordActivity.class);
			break;
		case R.id.login_qq:// qq登录
			// QQ authorisation starts only when the client is installed; otherwise a toast
			// explains why nothing happens.
			boolean isQQInstall = mController.isInstall(LoginActivity.this, SHARE_MEDIA.QQ);
			if (isQQInstall) {
				mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, qqListener);
			} else {
				ToastUtil.MyToast(this, "QQ客户端未安装");
			}
			break;
		case R.id.login_sina:// 新浪登录
			// Sina has no install check and identifies the user by the uid key instead of openid.
			mController.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
					if (map == null || StringUtils.isEmpty(map.get("uid"))) {
						toastShow(mActivity, "用户信息获取失败", Toast.LENGTH_SHORT);
						return;
					}
					final String openId = map.get("uid");
					mController.getPlatformInfo(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
						@Override
						public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
							String loginName = map.get("screen_name");
							String headImagePath = map.get("profile_image_url");
							thirdLogin(4, openId, loginName, headImagePath);
						}

						@Override
						public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
							toastShow(mActivity, "用户信息获取失败", Toast.LENGTH_SHORT);
						}

						@Override
						public void onCancel(SHARE_MEDIA share_media, int i) {

						}
					});
				}

				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
					toastShow(mActivity, "登录失败", Toast.LENGTH_SHORT);
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {

				}
			});

			break;
		case R.id.login_weixin:// 微信登录
			// WeChat authorisation starts only when its client is installed.
			boolean isWEIXINInstall = mController.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN);
			if (isWEIXINInstall) {
				mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
					@Override
					public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
						if (map == null || TextUtils.isEmpty(map.get("openid"))) {
							toastShow(mActivity, "用户信息获取失败", Toast.LENGTH_SHORT);
							return;
						}
						final String openId = map.get("openid");
						mController.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
							@Override
							public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
								String loginName = map.get("screen_name");
								String headImagePath = map.get("profile_image_url");
								thirdLogin(3, openId, loginName, headImagePath);
							}

							@Override
							public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
								toastShow(mActivity, "用户信息获取失败", Toast.LENGTH_SHORT);
							}

							@Override
							public void onCancel(SHARE_MEDIA share_media, int i) {

							}
						});
					}

					@Override
					public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
						toastShow(mActivity, "登录失败", Toast.LENGTH_SHORT);
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {

					}
				});
			}
			break;
		case R.id.tv_get_yzm:
			// A running countdown means a code was sent within the last 60 seconds, so further
			// taps are ignored until it reaches zero.
			if (countTime > 0) {
				return;
			}
			String phone = edit_userName.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				ToastUtil.MyToast(this, "请输入手机号");
				return;
			}
			// A non-empty value still has to pass the exact mobile-number check before any request
			// is sent.
			if (!RegexUtils.isMobileExact(phone)) {
				ToastUtil.MyToast(this, "请输入正确手机号");
				return;
			}
			getSmsCode();
			break;
		case R.id.tv_login_by_psw:
			// Switching tabs only flips isSmsLogin and toggles visibility; text already typed in
			// either form is kept.
			isSmsLogin = false;
			tv_login_fast.setTextColor(getResources().getColor(R.color.black));
			tv_login_by_psw.setTextColor(getResources().getColor(R.color.titlebar_txt_title_color));
			view_line_fast.setVisibility(View.INVISIBLE);
			view_line_pwd.setVisibility(View.VISIBLE);
			ll_login_by_yzm.setVisibility(View.GONE);
			ll_login_by_pwd.setVisibility(View.VISIBLE);
			forget.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_login_fast:
			isSmsLogin = true;
			tv_login_fast.setTextColor(getResources().getColor(R.color.titlebar_txt_title_color));
			tv_login_by_psw.setTextColor(getResources().getColor(R.color.black));
			view_line_fast.setVisibility(View.VISIBLE);
			view_line_pwd.setVisibility(View.INVISIBLE);
			ll_login_by_yzm.setVisibility(View.VISIBLE);
			ll_login_by_pwd.setVisibility(View.GONE);
			forget.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_login_sign:
			// Opens the privacy policy page in WebActivity, passing its address and title as
			// extras.
			String aiyumenYinSi = "http://static.example:9000/img/userfiles/files/ym_statement.html";
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", aiyumenYinSi);
			intent.putExtra("title", "爱玉门用户隐私协议政策");
			showActivity(this, intent);
			break;
		default:
			break;
		}
	}

	private Handler handler;
	/**
	 * Milliseconds left before a new code may be requested; zero means none is pending.
	 */
	private long countTime;
	/**
	 * Both timestamps exist only to derive countTime in getSmsCode: 60000 ms after the request
	 * minus the request time gives 60000.
	 */
	private long clickTime;
	private long currentTime;
	/**
	 * Starting from countTime 60000, each run shows 60s, 59s and so on down to 1s, subtracting
	 * 1000 and rescheduling itself one second later; the run that finds 0 restores the button text
	 * and stops the chain.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (countTime > 0) {
				tv_get_yzm.setText(countTime / 1000 + "s重发");
				countTime -= 1000;
				handler.postDelayed(this, 1000);
			} else {
				tv_get_yzm.setText("获取验证码");
				handler.removeCallbacks(runnable);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Stops a pending countdown so the runnable does not touch views after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Filled from the data field of a successful code request and sent back as smsCodeBindingKey;
	 * stays empty until a code has been requested.
	 */
	private String codeKey = "";
	/**
	 * Starts true, so login uses the code path until the password tab is tapped.
	 */
	private boolean isSmsLogin = true;

	// 获取验证码
	private void getSmsCode() {
		// Sends the phone number and the device IMEI so the server can text a login code.
		mParam.clear();
		mParam.put("phone", edit_userName.getText().toString().trim());
		mParam.put("sourceCode", "1");
		String imei = SystemUtil.getIMEI(this);
		mParam.put("macAddr", imei);
		mLoadingAlertDialog.show("发送中...");
		OkGoUtil.okGoPost(mActivity, "https://app.example:8089/fushionbaby-app/register/getEnterSmsCode", mParam,
				new OkGoUtil.OkGoUtilCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						mLoadingAlertDialog.dismiss();
						Result result = JSON.parseObject(response.body(), Result.class);
						// responseCode "0" means success; any other value shows the server's msg.
						if (result.responseCode.equals("0")) {
							try {
								codeKey = result.data;
								ToastUtil.MyToast(mActivity, "验证码将会稍后发送到该手机号码上");
								currentTime = System.currentTimeMillis();
								clickTime = currentTime + 60 * 1000;
								countTime = clickTime - currentTime;
								// Removing first guarantees a single countdown chain even if a
								// previous one were still posted.
								handler.removeCallbacks(runnable);
								handler.post(runnable);
							} catch (Exception e) {
								ToastUtil.MyToast(mActivity, "网络异常,请稍后再试");
							}
						} else {
							ToastUtil.MyToast(mActivity, result.msg);
						}
					}

					@Override
					public void onError(Response<String> response) {
						mLoadingAlertDialog.dismiss();
						ToastUtil.MyToast(mActivity, "网络异常");
					}
				});
	}

	/**
	 * 获取输入数据
	 */
	private void getInput() {
		// Both values are trimmed, so a field of only spaces counts as empty in login.
		userName = edit_userName.getText().toString().trim();
		password = edit_password.getText().toString().trim();
	}

	/**
	 * 保存数据
	 */
	private void save() {
		// Marks the session for auto-login and stores only the username; the password is not saved
		// here.
		BaseApplication.getInstance().setIsauto(true);
		BaseApplication.getInstance().setUsername(userName);

	}

	private void load() {
		userName = BaseApplication.getInstance().getUsername();
		password = BaseApplication.getInstance().getPassword();
		set();
	}

	private void set() {
		edit_userName.setText(userName);
		edit_password.setText(password);
	}

	/**
	 * 登录操作
	 */
	private void login() {
		// Validation order: phone first, then either the code field, which is not trimmed, or the
		// trimmed password, depending on the active tab.
		if (StringUtils.isEmpty(userName)) {
			toastShow(mActivity, "请输入手机号", Toast.LENGTH_SHORT);
		} else {
			if (isSmsLogin) {
				if (StringUtils.isEmpty(edit_login_yzm.getText().toString())) {
					toastShow(mActivity, "请输入验证码", Toast.LENGTH_SHORT);
					return;
				}
			} else {
				if (StringUtils.isEmpty(password)) {
					toastShow(mActivity, "请输入密码", Toast.LENGTH_SHORT);
					return;
				}
			}
			// Login needs the phone-state permission because every login request sends the IMEI as
			// macAddr.
			if (ContextCompat.checkSelfPermission(mActivity, requestpermission[0]) != PackageManager.PERMISSION_GRANTED) {
				Log.i("MY", "没有权限");

				// A rationale dialog is shown when the system asks for one; otherwise the
				// permission is requested and the flow resumes in onRequestPermissionsResult.
				if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
						requestpermission[0])) {
					DialogFragment newFragment = HintDialogFragment.newInstance("你能允许权限吗?",
							"你好,需要获得读取手机状态。你能允许吗?");
					newFragment.show(getSupportFragmentManager(), HintDialogFragment.class.getSimpleName());
				} else {
					Log.i("MY", "返回false 不需要解释为啥要权限，可能是第一次请求，也可能是勾选了不再询问");
					ActivityCompat.requestPermissions(mActivity, requestpermission, permissioncode);
				}
			} else {
				Log.i("MY", "已获得读取手机状态权限");
				// Avoids showing the loading dialog twice when login is tapped again during a
				// request.
				if (!mLoadingAlertDialog.isShowing()) {
					mLoadingAlertDialog.show("登录中...");
				}
				if (isSmsLogin) {
					startSmsLogin();
				}else {
					startLogin(url);
				}
			}
		}
	}

	private void startSmsLogin() {
		mParam.clear();
		// visitKey comes from the cart preferences and defaults to an empty string when no key has
		// been saved.
		String visitKey = getSharedPreferences("cart", Context.MODE_PRIVATE).getString("visitkey", "");
		mParam.put("phone", userName);
		mParam.put("smsCode", edit_login_yzm.getText().toString());
		mParam.put("sourceCode", "1");
		String imei = SystemUtil.getIMEI(this);
		String regid = SpUtil.getJPushString(this, "regid");
		mParam.put("macAddr", imei);
		mParam.put("pushSignAddr", regid);
		// Binds this login to the code request made by getSmsCode; codeKey is empty if no code was
		// requested in this session.
		mParam.put("smsCodeBindingKey", codeKey);
		mParam.put("visitKey", visitKey);

		OkGoUtil.okGoPost(mActivity, "https://app.example:8089/fushionbaby-app/login/smsEnter", mParam,
				new OkGoUtil.OkGoUtilCallback() {

					@Override
					public void onSuccess(Response<String> response) {
						mLoadingAlertDialog.dismiss();
						UserResponse result = Parser.getUserResponse(response.body());
						// On success the user is written first, so FindPersonUnionInfo and the
						// listeners notified by the broadcast and EventBus can read it before
						// finish closes the screen.
						if (result.responseCode.equals("0")) {
							UserKeeper.writeUser(mActivity, result.data);
							ToastMyUtil.showToast(mActivity, "登录成功");
							save();
							FindPersonUnionInfo.accreditMemberToUnion(result.data.sid,
									mActivity);
							sendBroadcast(new Intent("refresh_newslist"));// 刷新新闻页
							setResult(RESULT_OK, intent);
							// 隐藏软键盘
							inputMethodManager.hideSoftInputFromWindow(
									edit_userName.getWindowToken(), 0);
							inputMethodManager.hideSoftInputFromWindow(
									edit_password.getWindowToken(), 0);
							// Tells EventBus subscribers registered under the "login" tag that a
							// login finished.
							EventBus.getDefault().post(0, "login");
							finish();
						} else {
							toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onError(Response<String> response) {
						mLoadingAlertDialog.dismiss();
						toastShow(mActivity, "登录失败", Toast.LENGTH_SHORT);
						// A network failure clears only the code field, so the phone number stays
						// for a retry.
						edit_login_yzm.setText("");
					}
				});
	}

	/**
	 * 提交登录信息到服务器
	 */
	private void startLogin(String url) {
		// Same request shape as startSmsLogin, with userName and password in place of the phone
		// number, code and binding key.
		mParam.clear();
		String visitKey = getSharedPreferences("cart", Context.MODE_PRIVATE).getString("visitkey", "");
		mParam.put("userName", userName);
		mParam.put("password", password);
		mParam.put("sourceCode", "1");
		mParam.put("visitKey", visitKey);
		String imei = SystemUtil.getIMEI(this);
		String regid = SpUtil.getJPushString(this, "regid");
		mParam.put("macAddr", imei);
		mParam.put("pushSignAddr", regid);
		OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				mLoadingAlertDialog.dismiss();
				UserResponse result = Parser.getUserResponse(response.body());
				if (result.responseCode.equals("0")) {
					UserKeeper.writeUser(mActivity, result.data);
					ToastMyUtil.showToast(mActivity, "登录成功");
					save();
					FindPersonUnionInfo.accreditMemberToUnion(result.data.sid,
							mActivity);
					sendBroadcast(new Intent("refresh_newslist"));// 刷新新闻页
					setResult(RESULT_OK, intent);
					// 隐藏软键盘
					inputMethodManager.hideSoftInputFromWindow(
							edit_userName.getWindowToken(), 0);
					inputMethodManager.hideSoftInputFromWindow(
							edit_password.getWindowToken(), 0);
					EventBus.getDefault().post(0, "login");
					finish();
				} else {
					toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Response<String> response) {
				mLoadingAlertDialog.dismiss();
				toastShow(mActivity, "登录失败", Toast.LENGTH_SHORT);
				// Clears only the password on a network failure, keeping the username.
				edit_password.setText("");
			}
		});
	}


	private UMAuthListener qqListener;
	private User thirdLoginData;

	/**
	 * 第三方登录
	 */
	private void thirdLogin(final int sourceChanel, final String openId, final String loginName, final String headImagePath) {
		// Sends the platform id, channel number and profile name and avatar to the otherLogin
		// endpoint; no loading dialog is shown for this request.
		mParam.clear();
		String visitKey = getSharedPreferences("cart", Context.MODE_PRIVATE).getString("visitkey", "");
		String url = "https://app.example:8089/fushionbaby-app/login/otherLogin";
		mParam.put("openId", openId);
		mParam.put("sourceChannel", sourceChanel + "");
		mParam.put("sourceCode", "1");
		mParam.put("loginName", loginName);
		mParam.put("headImagePath", headImagePath);
		mParam.put("visitKey", visitKey);
		String imei = SystemUtil.getIMEI(this);
		String regid = SpUtil.getJPushString(this, "regid");
		mParam.put("macAddr", imei);
		mParam.put("pushSignAddr", regid);
		OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				// The try block turns a reply that fails to parse, or lacks data, into a single
				// error toast instead of a crash.
				try {
					UserResponse result = JSON.parseObject(response.body(), UserResponse.class);
					if (result.responseCode.equals("0")) {
						// Stored before BindPhoneActivity is launched because bindSuccess, which
						// runs later from onActivityResult, reads its sid.
						thirdLoginData = result.data;
						UserKeeper.writeUser(mActivity, result.data);
						// An account with no phone number must bind one first; request code 1
						// routes the result back to bindSuccess.
						if (StringUtils.isEmpty(result.data.telephone)) {
							startActivityForResult(
									new Intent(mActivity, BindPhoneActivity.class), 1);
						} else {
							bindSuccess();
						}
					} else {
						toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
					}
				}catch (Exception e){
					toastShow(mActivity, "登录异常", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Response<String> response) {
				toastShow(mActivity, "登录失败", Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Finishes a third-party login with the same steps as the phone logins, using thirdLoginData
	 * instead of a fresh reply.
	 */
	private void bindSuccess() {
		ToastMyUtil.showToast(mActivity, "登录成功");
		save();
		FindPersonUnionInfo.accreditMemberToUnion(thirdLoginData.sid, mActivity);
		sendBroadcast(new Intent("refresh_newslist"));// 刷新新闻页
		setResult(RESULT_OK, intent);
		// 隐藏软键盘
		inputMethodManager.hideSoftInputFromWindow(edit_userName.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
		EventBus.getDefault().post(0, "login");
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both calls forward every result to the share SDK so its authorisation callbacks,
		// including qqListener, are delivered.
		UMShareAPI.get(this).HandleQQError(mActivity, requestCode, qqListener);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the BindPhoneActivity launch in thirdLogin; only RESULT_OK completes
		// the login.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			bindSuccess();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//回调,处理结果
		if (requestCode == permissioncode) {
			// An empty result array means the request was interrupted, so the dialog asks again
			// instead of reading grantResults[0].
			if (grantResults.length <= 0) {
				// 权限请求被中断
				DialogFragment newFragment = HintDialogFragment.newInstance("你能允许权限吗?",
						"你好,登录需要获取手机状态权限。你能允许吗?");
				newFragment.show(getSupportFragmentManager(), HintDialogFragment.class.getSimpleName());
			} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i("MY", "权限已获取");
				// When granted, the flow continues with the same choice login makes, by the
				// isSmsLogin flag.
				if (isSmsLogin) {
					startSmsLogin();
				}else {
					startLogin(url);
				}

			} else {
				Log.i("MY", "权限被拒绝");
				DialogFragment newFragment = HintDialogFragment.newInstance("你能允许权限吗?",
						"你好,登录需要获取手机状态权限。你能允许吗?");
				newFragment.show(getSupportFragmentManager(), HintDialogFragment.class.getSimpleName());
				Log.i("MY", "false 勾选了不再询问，并引导用户去设置中手动设置权限");
			}
		}
	}
}
