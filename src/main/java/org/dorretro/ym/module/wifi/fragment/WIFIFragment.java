/*
 * Drives a screen that signs the device onto a captive-portal Wi-Fi network named by `wifiName`.
 * When the fragment is shown, or the user returns from the system Wi-Fi settings, it checks
 * whether the phone is on the expected SSID. It then picks a path: look up the account linked to
 * the device IMEI, show the phone/code/password form for registration or phone binding, or go
 * straight to the portal request. Every successful path ends in `getWIFIRequset`, which switches
 * the status icon and text and reports the outcome through `bindWIFIRequest`. All requests share
 * the single `mParam` map and the `mHandler` runnables.
 */
package org.dorretro.ym.module.wifi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.VolleyError;
import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.KJStringRequest;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.MyPopurWindow;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.entry.UserResponse;
import org.dorretro.ym.module.personal.request.CodeRequset;
import org.dorretro.ym.module.personal.request.RegistRequest;
import org.dorretro.ym.module.wifi.entity.WIFIName;
import org.dorretro.ym.module.wifi.entity.WIFIResult;

public class WIFIFragment extends KJFragment {
	private Activity activity;
	/**
	 * Shared request queue; every network call in this fragment is queued here and its listener
	 * runs later, so UI changes happen inside the callbacks, not after `addRequest` returns.
	 */
	private AsyncHttp asynchttp = AsyncHttp.getInstance();
	
	/**
	 * Each field is bound by id from the inflated layout; views marked click=true deliver their
	 * clicks to `widgetClick`.
	 */
	@BindView(id = R.id.wifi_connect, click = true)
	private RelativeLayout lyt_connect;
	@BindView(id = R.id.wifi_login)
	private LinearLayout lyt_login;
	@BindView(id = R.id.wifi_img_connect)
	private ImageView iv_connect;
	@BindView(id = R.id.wifi_txt_connect)
	private TextView tv_connect;
	@BindView(id = R.id.wifi_edit_phone)
	private EditText edit_phone;
	@BindView(id = R.id.wifi_edit_code)
	private EditText edit_code;
	@BindView(id = R.id.wifi_edit_password)
	private EditText edit_password;
	@BindView(id = R.id.wifi_txt_code,click=true)
	private TextView tv_code;
	@BindView(id = R.id.wifi_passwordline)
	private LinearLayout lyt_pwdline;
	@BindView(id = R.id.wifi_btn_ok,touch=true)
	private Button btn_ok;
	@BindView(id = R.id.wifi_txt_time,click=true)
	private TextView tv_time;
	/**
	 * Countdown bookkeeping for the resend-code link: `clickTime` is the moment resending is
	 * allowed again, and `countTime` is the milliseconds still left on screen.
	 */
	private long currentTime;
	private long clickTime;
	private long countTime;
	
	/**
	 * Allows the connect prompt to pop up automatically only once while off the target network; a
	 * successful portal reply sets it back to true so the prompt can appear again.
	 */
	private boolean first = true;
	
	private AnimationDrawable aniDraw;
	private View view;
	private MyPopurWindow popurWindow;
	/**
	 * One parameter map reused by every request; each request method clears it before filling, so
	 * a method that skipped the `clear()` would send keys left over from the previous request.
	 */
	private Map<String,String> mParam;
	
	private User user;
	
	private String userName;
	private String password;
	private String code;
	/**
	 * Key returned by the SMS-code request; it must be sent back with the register or bind request
	 * so the server can match the code the user typed.
	 */
	private String codeKey;
	
	/**
	 * Initial SSID literal; `initData` replaces it with the cached value, and `getWIFINameRequest`
	 * may replace that with the server's answer.
	 */
	private String wifiName = "YMWXCS";
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		view = LayoutInflater.from(activity).inflate(R.layout.fragment_wifi, null);
		return view;
	}
	@Override
	protected void initData() {
		super.initData();
		user = UserKeeper.readUser(activity);
		mParam = new HashMap<String, String>();
		// Loads the SSID cached by an earlier `getWIFINameRequest`, falling back to the same
		// literal when nothing is stored yet.
		wifiName = activity.getSharedPreferences("wifi", activity.MODE_PRIVATE).getString("name", "YMWXCS");
	}
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Two-button prompt; the second button opens the system Wi-Fi settings with
		// `StaticNumber.WIFIREQUEST`, so the return is handled in `onActivityResult`.
		popurWindow = new MyPopurWindow(activity, MyPopurWindow.Number.TWO);
		popurWindow.setMessage("请连接 "+wifiName+" 免费上网");
		popurWindow.setButtonText("稍后", "现在去");
		popurWindow.setButtonClickListener(new MyPopurWindow.ButtonClickListener() {
			
			@Override
			public void secondClick(View v) {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);  
		        startActivityForResult(intent, StaticNumber.WIFIREQUEST);
				popurWindow.dismiss();
			}
			
			@Override
			public void firstClick(View v) {
				popurWindow.dismiss();
			}
		});
		popurWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Restores the window's full opacity whenever the prompt closes, however it was
				// dismissed.
				popurWindow.backgroundAlpha(1f);
			}
		});
		// Runs after the popup exists because the success callback writes the fetched SSID into
		// the popup message.
		getWIFINameRequest();
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// An empty `user.sid` marks a visitor with no session, who gets the registration flow; a
		// user with a sid gets the phone-binding flow instead.
		switch (v.getId()) {
		case R.id.wifi_txt_code:
			if(StringUtils.isEmpty(user.sid)){
				getCodeRequest(false);
			}else{
				getCodeRequest(true);
			}
			break;
		case R.id.wifi_btn_ok:
			if(StringUtils.isEmpty(user.sid)){
				registRequest();
			}else{
				bindPhoneRequest();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Persists the resend deadline in the "regist" preferences file.
	 */
	public void save(){
		SharedPreferences preferences = activity.getSharedPreferences("regist", activity.MODE_PRIVATE);
		preferences.edit().putLong("clicktime", clickTime).commit();
	}
	
	public void load(){
		SharedPreferences preferences = activity.getSharedPreferences("regist", activity.MODE_PRIVATE);
		// With nothing stored, the default is the current time, meaning the resend deadline has
		// already passed.
		clickTime = preferences.getLong("clicktime", System.currentTimeMillis());
	}
	
	/**
	 * Clears the whole "regist" file, which removes both the saved deadline and the "codekey"
	 * written by `getCodeRequest`.
	 */
	public void delete(){
		SharedPreferences preferences = activity.getSharedPreferences("regist", activity.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}
	
	/**
	 * Snapshots the three inputs into fields; each request method calls this first so it validates
	 * and sends what is on screen now.
	 */
	public void getInput(){
		userName = edit_phone.getText().toString();
		password = edit_password.getText().toString();
		code = edit_code.getText().toString();
	}
	
	private Handler mHandler = new Handler();
	
	/**
	 * Ticks once per second from 60000 ms: it shows 60, then 59, down to 1 while subtracting 1000
	 * and reposting itself. On the tick after 1000 reaches 0 it restores the send-code link and
	 * clears the saved state.
	 */
	private Runnable count = new Runnable() {
		
		@Override
		public void run() {
			if(countTime>0){
				tv_time.setText(countTime/1000+ "s后重发");
				countTime -= 1000;
				mHandler.postDelayed(this, 1000);
			}else{
				tv_time.setVisibility(View.GONE);
				tv_code.setVisibility(View.VISIBLE);
				mHandler.removeCallbacks(count);
				delete();
			}
		}
	};
	
	/**
	 * Switches the screen to the connecting state and starts the frame animation;
	 * `getAnimationDrawable` only works after the background resource is set on the previous line.
	 */
	private Runnable connecting = new Runnable() {
		
		@Override
		public void run() {
			lyt_login.setVisibility(View.GONE);
			lyt_connect.setVisibility(View.VISIBLE);
			tv_connect.setText("WIFI正在连接");
			iv_connect.setBackgroundResource(R.drawable.wifi_imgs);
			aniDraw = (AnimationDrawable) iv_connect.getBackground();
			aniDraw.start();
		}
	};
	
	
	/**
	 * imei参与操作
	 */
	private void checkIMEIRequest(){
		// Posted before the request is queued so the animation shows while the lookup is in
		// flight.
		mHandler.post(connecting);
		mParam.clear();
		String url = "https://appserver.example:8443/fushionbaby-app/binding/findByMac";
		// The device IMEI is sent under the key "macAddr".
		String macAddr = BaseApplication.getInstance().getImei();
		mParam.put("macAddr", macAddr);
		asynchttp.addRequest(new KJStringRequest(url, mParam, 
				new Listener<String>() {
					
					@Override
					public void onSuccess(String response) {
						UserResponse result = Parser.getUserResponse(response);
						// A response code of "0" with a telephone on the returned user means the
						// device already has a bound account, so the portal request goes ahead for
						// that user; any other reply shows the full form including the password
						// line.
						if(result.responseCode.equals("0")){
							if(result.data!=null&&!StringUtils.isEmpty(result.data.telephone)){
								getWIFIRequset(result.data);
							}else{
								lyt_login.setVisibility(View.VISIBLE);
								lyt_pwdline.setVisibility(View.VISIBLE);
								lyt_connect.setVisibility(View.GONE);
							}
						}else{
							lyt_login.setVisibility(View.VISIBLE);
							lyt_pwdline.setVisibility(View.VISIBLE);
							lyt_connect.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onError(VolleyError error) {
						// On a network failure the fragment treats itself as offline: the icon
						// becomes tappable and opens the connect prompt.
						lyt_login.setVisibility(View.GONE);
						lyt_pwdline.setVisibility(View.GONE);
						lyt_connect.setVisibility(View.VISIBLE);
						iv_connect.setEnabled(true);
						iv_connect.setBackgroundResource(R.mipmap.img_unwifi);
						iv_connect.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								popurWindow.show(view.findViewById(R.id.wifi_root));
							}
						});
						tv_connect.setText("WIFI未连接");
						BaseApplication.getInstance().setWIFI(false);
					}
				}));
	}
	/**
	 * 获取验证码
	 */
	public void getCodeRequest(boolean isThird){
		// Validation stops at the first failure: empty number first, then a length other than 11.
		getInput();
		if(StringUtils.isEmpty(userName)){
			toastShow(activity, "请输入手机号", Toast.LENGTH_SHORT);
			return;
		}
		if(userName.length()!=11){
			toastShow(activity, "请输入11位手机号码", Toast.LENGTH_SHORT);
			return;
		}
		
		// `isThird` is true for users who already have a sid and selects the binding SMS endpoint;
		// otherwise the registration SMS endpoint is used.
		String url = isThird?"https://appserver.example:8443/fushionbaby-app/binding/getBinDingSmsCode":"https://appserver.example:8443/fushionbaby-app/register/getRegisterSmsCode";
		final String macAddr = BaseApplication.getInstance().getImei();
		asynchttp.addRequest(new CodeRequset(url,userName, macAddr, new Listener<Result>() {
			
			@Override
			public void onSuccess(Result response) {
				if(response.responseCode.equals("0")){
					try {
						codeKey = response.data;
						// The key is also saved to "regist", but `delete()` erases that copy when
						// the countdown ends; requests read the in-memory `codeKey` field.
						activity.getSharedPreferences("regist", activity.MODE_PRIVATE).edit().putString("codekey", codeKey).commit();
						toastShow(activity, "验证码将会稍后发送到该手机号码上", Toast.LENGTH_SHORT);
						// The deadline is 60000 ms ahead, so `countTime` starts at exactly 60000
						// and `count` shows 60 first.
						currentTime = System.currentTimeMillis();
						clickTime = currentTime+60*1000;
						countTime = clickTime - currentTime;
						save();
						tv_code.setVisibility(View.GONE);
						tv_time.setVisibility(View.VISIBLE);
						mHandler.post(count);
					} catch (Exception e) {
						// Any exception while storing the key or starting the countdown is shown
						// as a generic network error, and the send-code link stays as it was.
						toastShow(activity, "网络异常,请稍后再试", Toast.LENGTH_SHORT);
					}
				}else{
					toastShow(activity, response.msg, Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				toastShow(activity, "发送失败,请重试", Toast.LENGTH_SHORT);
			}
		}));
	}
	/**
	 * 注册
	 */
	public void registRequest(){
		// Checks run in order, and only the first problem is toasted: phone empty, phone length,
		// password empty, code empty, then password length.
		getInput();
		if(StringUtils.isEmpty(userName)){
			toastShow(activity, "请输入手机号!", Toast.LENGTH_SHORT);
		}else if(userName.length()!=11){
			toastShow(activity, "请输入11位手机号码!", Toast.LENGTH_SHORT);
		}else if(StringUtils.isEmpty(password)){
			toastShow(activity, "请输入密码!", Toast.LENGTH_SHORT);
		}else if(StringUtils.isEmpty(code)){
			toastShow(activity, "请输入验证码!", Toast.LENGTH_SHORT);
		}else if(password.length()<6||password.length()>18){
			toastShow(activity, "建议密码为6-18位!", Toast.LENGTH_SHORT);
		}else{
			String url = "https://appserver.example:8443/fushionbaby-app/register/commit";
			final String macAddr = BaseApplication.getInstance().getImei();
			asynchttp.addRequest(new RegistRequest(activity, url,userName, password, code, codeKey, macAddr, new Listener<Result>() {
				
				@Override
				public void onSuccess(Result response) {
					if(response.responseCode.equals("0")){
						BaseApplication.getInstance().setUsername(userName);
						lyt_login.setVisibility(View.GONE);
						lyt_connect.setVisibility(View.VISIBLE);
						// After registering, `login` reuses the same `userName` and `password`
						// fields captured by `getInput`.
						login();
					}else{
						toastShow(activity, response.msg, Toast.LENGTH_SHORT);
					}
				}
				
				@Override
				public void onError(VolleyError error) {
					toastShow(activity, "验证失败", Toast.LENGTH_SHORT);
				}
			}));
		}
	}
	/**
	 * 绑定手机号码
	 */
	public void bindPhoneRequest(){
		getInput();
		if(StringUtils.isEmpty(userName)){
			toastShow(activity, "请输入手机号!", Toast.LENGTH_SHORT);
		}else if(userName.length()!=11){
			toastShow(activity, "请输入11位手机号码!", Toast.LENGTH_SHORT);
		}else if(StringUtils.isEmpty(code)){
			toastShow(activity, "请输入验证码!", Toast.LENGTH_SHORT);
		}else{
			// Binding needs no password, only the phone, the session sid, the SMS code and the key
			// from `getCodeRequest`.
			mParam.clear();
			String url = "https://appserver.example:8443/fushionbaby-app/binding/binDingPhone";
			mParam.put("phone", userName);
			mParam.put("sid", user.sid);
			mParam.put("smsCode", code);
			mParam.put("macAddr", BaseApplication.getInstance().getImei());
			mParam.put("sourceCode", "1");
			mParam.put("smsCodeBindingKey", codeKey);
			asynchttp.addRequest(new KJStringRequest(url, mParam, null, 
					new Listener<String>() {
						
						@Override
						public void onSuccess(String response) {
							Result result = Parser.getResult(response);
							if(result.responseCode.equals("0")){
								lyt_login.setVisibility(View.GONE);
								lyt_connect.setVisibility(View.VISIBLE);
								// The phone number is stored on the cached user so later visits
								// skip the form: `onHiddenChanged` and `onActivityResult` check
								// `user.telephone`.
								user.telephone = userName;
								UserKeeper.writeUser(activity, user);
								getWIFIRequset(user);
								toastShow(activity, "绑定成功", Toast.LENGTH_SHORT);
							}else{
								toastShow(activity, result.msg, Toast.LENGTH_SHORT);
							}
						}
						
						@Override
						public void onError(VolleyError error) {
							toastShow(activity, "网络异常,请稍后再试", Toast.LENGTH_SHORT);
						}
					}));
		}
		
	}
	/**
	 * 登录
	 */
	private void login(){
		mParam.clear();
		String macAddr = BaseApplication.getInstance().getImei();
		String url = "https://appserver.example:8443/fushionbaby-app/login/enter.do";
		mParam.put("userName", userName);
		mParam.put("password", password);
		mParam.put("sourceCode", "1");
		mParam.put("macAddr",macAddr );
		// An empty string is sent when no visit key has been stored.
		mParam.put("visitKey", activity.getSharedPreferences("cart", activity.MODE_PRIVATE).getString("visitkey", ""));
		// The push registration id is added only when one exists; otherwise the key is left out
		// entirely.
		if(!StringUtils.isEmpty(activity.getSharedPreferences("jpush", activity.MODE_PRIVATE).getString("regid", ""))){
			mParam.put("pushSignAddr", activity.getSharedPreferences("jpush", activity.MODE_PRIVATE).getString("regid", ""));
		}
		mHandler.post(connecting);
		asynchttp.addRequest(new KJStringRequest(url, mParam, null,
				new Listener<String>() {

					@Override
					public void onSuccess(String response) {
						UserResponse result = Parser.getUserResponse(response);
						if (result.responseCode.equals("0")) {
							// The returned user replaces the cached one before the portal request,
							// so later `readUser` calls see the new sid.
							UserKeeper.writeUser(activity, result.data);
							getWIFIRequset(result.data);
						} else {
							toastShow(activity, result.msg, Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onError(VolleyError error) {
						toastShow(activity, "登录失败" , Toast.LENGTH_SHORT);
						// Clears the password so the user has to retype it before trying again.
						edit_password.setText("");
					}
				}));
	}
	/**
	 * 绑定到服务器
	 * @param muser
	 */
	public void bindWIFIRequest(User muser,String json){
		// Reports the device, network and app details plus the raw portal reply to the server; the
		// callbacks ignore the outcome, so the UI does not depend on this call.
		mParam.clear();
		String url = "https://appserver.example:8443/fushionbaby-app/binding/certiWifi";
		mParam.put("ssid", BaseApplication.getInstance().getWIFIName(activity));
		mParam.put("bssid", BaseApplication.getInstance().getBssid(activity));
		mParam.put("netWorkId", BaseApplication.getInstance().getNetWortId(activity));
		mParam.put("memberId", muser.memberId+"");
		mParam.put("sysVer", android.os.Build.VERSION.RELEASE);
		mParam.put("macAddr",BaseApplication.getInstance().getMac());
		mParam.put("sourceCode", "1");
		mParam.put("attach", 1 + "");
		mParam.put("intel",android.os.Build.MANUFACTURER);
		mParam.put("ipAddress", BaseApplication.getInstance().getIp());
		// The raw portal response body, or an empty string when the portal request failed.
		mParam.put("reqResult", json);
		mParam.put("appVer", BaseApplication.getInstance().getAppVersionName(activity));
		asynchttp.addRequest(new KJStringRequest(url, mParam, null, new Listener<String>() {
			
			@Override
			public void onSuccess(String response) {
				Parser.getResult(response);
			}
			
			@Override
			public void onError(VolleyError error) {
			}
		}));
		
	}
	/**
	 * 已登录的WIFI连接上网
	 * @param muser
	 */
	private void getWIFIRequset(final User muser){
		// Posts the connecting view again, because this method can be reached from paths that did
		// not post it.
		mHandler.post(connecting);
		mParam.clear();
		String url = "http://10.8.26.3:8080/app/portal/ajax";
		mParam.put("mid", muser.memberId+"");
		mParam.put("usermac", BaseApplication.getInstance().getMac());
		mParam.put("wlanuserip", BaseApplication.getInstance().getIp());
		asynchttp.addRequest(new KJStringRequest(url, mParam, null, 
				new Listener<String>() {
					
					@Override
					public void onSuccess(String response) {
						WIFIResult result = Parser.getWIFIResult(response);
						// Removes a queued `connecting` that has not run yet, so it cannot
						// overwrite the state set below.
						mHandler.removeCallbacks(connecting);
						// The portal codes "0" and "2" both lead to the connected state; "3" keeps
						// the connecting animation and asks the user to retry; every other code
						// shows the not-connected state.
						if(result.errcode.equals("0")||result.errcode.equals("2")){
							first = true;
							lyt_login.setVisibility(View.GONE);
							lyt_connect.setVisibility(View.VISIBLE);
							iv_connect.setEnabled(false);
							iv_connect.setBackgroundResource(R.mipmap.wifi_5);
							tv_connect.setText("WIFI已连接");
							toastShow(activity, wifiName+"连接成功，可以上网啦", Toast.LENGTH_SHORT);
							BaseApplication.getInstance().setWIFI(true);
							// The "connected" flag is written once and never cleared here;
							// `onHiddenChanged` reads it to choose between the IMEI lookup and the
							// first-time paths.
							boolean connected = activity.getSharedPreferences("wifi", activity.MODE_PRIVATE).getBoolean("connected", false);
							if(!connected){
								activity.getSharedPreferences("wifi", activity.MODE_PRIVATE).edit().putBoolean("connected", true).commit();
							}
						}else if(result.errcode.equals("3")){
							mHandler.post(connecting);
							toastShow(activity, "正在连接中，请稍后重试", Toast.LENGTH_SHORT);
						}else{
							lyt_login.setVisibility(View.GONE);
							lyt_connect.setVisibility(View.VISIBLE);
							iv_connect.setEnabled(true);
							iv_connect.setBackgroundResource(R.mipmap.img_unwifi);
							iv_connect.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									 // Falls back to opening the system Wi-Fi settings directly
									 // when no popup exists.
									 if(popurWindow!=null){
										 popurWindow.show(view.findViewById(R.id.wifi_root));
									 }else{
										 Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);  
								         startActivityForResult(intent, StaticNumber.WIFIREQUEST);
									 }
								}
							});
							tv_connect.setText("WIFI未连接");
							BaseApplication.getInstance().setWIFI(false);
							toastShow(activity, wifiName+"请连接免费上网", Toast.LENGTH_SHORT);
						}
						// The portal reply is reported for every code, including failures.
						bindWIFIRequest(muser,response);
					}
					
					@Override
					public void onError(VolleyError error) {
						 mHandler.removeCallbacks(connecting);
						 // Branches on the `user` field rather than on `muser`, so the outcome
						 // depends on the cached user, which `onHiddenChanged` and
						 // `onActivityResult` refresh.
						 if(StringUtils.isEmpty(user.sid)){
							 lyt_login.setVisibility(View.VISIBLE);
							 lyt_connect.setVisibility(View.GONE);
						 }else{
							 lyt_login.setVisibility(View.GONE);
							 lyt_connect.setVisibility(View.VISIBLE);
							 iv_connect.setEnabled(true);
							 iv_connect.setBackgroundResource(R.mipmap.img_unwifi);
							 iv_connect.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(popurWindow!=null){
										 popurWindow.show(view.findViewById(R.id.wifi_root));
									 }else{
										 Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);  
								         startActivityForResult(intent, StaticNumber.WIFIREQUEST);
									 }
								}
							});
							 iv_connect.setBackgroundResource(R.mipmap.img_unwifi);
							 tv_connect.setText("WIFI未连接");
							 BaseApplication.getInstance().setWIFI(false);
						 }
						 // The prompt is shown after any portal failure, even when the form was
						 // just put back on screen.
						 bindWIFIRequest(muser,"");
						 popurWindow.setMessage("请连接 "+wifiName+" 免费上网");
						 popurWindow.show(view.findViewById(R.id.wifi_root));
						 toastShow(activity, wifiName+"请连接免费上网", Toast.LENGTH_SHORT);
					}
				}));
	}
	
	/**
	 * 获取WIFI的名字
	 */
	private void getWIFINameRequest(){
		// Asks the server which SSID the device should join; the reply drives every later SSID
		// comparison.
		mParam.clear();
		String url = "https://appserver.example:8443/fushionbaby-app/binding/findWifiName";
		mParam.put("sourceCode", "1");
		mParam.put("usermac", BaseApplication.getInstance().getMac());
		mParam.put("wlanuserip", BaseApplication.getInstance().getIp());
		asynchttp.addRequest(new KJStringRequest(url, mParam, null, new Listener<String>() {
			
			@Override
			public void onSuccess(String response) {
				WIFIName result = Parser.getWIFIName(response);
				if(result!=null){
					// The cache is written only when the name changes, and the popup text is
					// refreshed in both cases.
					if(!wifiName.equals(result.wifiName)){
						wifiName = result.wifiName;
						activity.getSharedPreferences("wifi", activity.MODE_PRIVATE).edit().putString("name", result.wifiName).commit();
					}
				}
				popurWindow.setMessage("请连接 "+wifiName+" 免费上网");
			}
			@Override
			public void onError(VolleyError error) {
				super.onError(error);
			}
		}));
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Re-read on every visibility change because other screens may have logged in or out.
		user = UserKeeper.readUser(activity);
		// First case: the app flag says connected, APN type is 1, and the current SSID matches.
		// The SSID has its double quotes and surrounding spaces removed, so "\"ABC\"" compares
		// equal to ABC. In that case the connected view is shown with no request.
		if(!hidden){
			//检测网络
			if(BaseApplication.getInstance().getWIFI()
					&&NetUtil.getAPNType(activity)==1
					&&BaseApplication.getInstance().getSSID().replace("\"", "").trim().equals(wifiName)){
				lyt_login.setVisibility(View.GONE);
				lyt_connect.setVisibility(View.VISIBLE);
				iv_connect.setBackgroundResource(R.mipmap.wifi_5);
				iv_connect.setEnabled(false);
				tv_connect.setText("WIFI已连接");
				return;
			}
			// On the target SSID but not yet marked connected in the app, so the path depends on
			// the stored flag and the cached user.
			if(NetUtil.getAPNType(activity)==1
					&&BaseApplication.getInstance().getSSID().replace("\"", "").trim().equals(wifiName)){
				//已连接目标WIFI
				boolean connected = activity.getSharedPreferences("wifi", activity.MODE_PRIVATE).getBoolean("connected", false);
				if(connected){//判断是否已经连接过一次
					// A device that connected before but has no session is matched to an account
					// by its IMEI; with a session, the portal request is sent directly.
					if(StringUtils.isEmpty(user.sid)){//判断是否是sid
						//判断imei对应的user
						checkIMEIRequest();
					}else{
						getWIFIRequset(user);
					}
				}else{//一次都没连接过
					if(StringUtils.isEmpty(user.sid)){
						// A first-time device with no session shows the connecting state and tries
						// the IMEI lookup.
						lyt_login.setVisibility(View.GONE);
						lyt_connect.setVisibility(View.VISIBLE);
						tv_connect.setText("WIFI正在连接");
						iv_connect.setEnabled(false);
						iv_connect.setBackgroundResource(R.drawable.wifi_imgs);
						checkIMEIRequest();
					}else if(StringUtils.isEmpty(user.telephone)){
						// A first-time user with a session but no phone sees the form without the
						// password line, which matches the bind flow in `widgetClick`.
						lyt_login.setVisibility(View.VISIBLE);
						lyt_pwdline.setVisibility(View.GONE);
						lyt_connect.setVisibility(View.GONE);
					}else{
						getWIFIRequset(user);
					}
				}
			}else{
				// Off the target network, the prompt is forced only on the first such visit, and
				// afterwards only when `first` has been reset.
				if(first){//第一次打开
					popurWindow.show(view.findViewById(R.id.wifi_root));
					first = false;
				}
				// Each visit off the target network resets the app-wide flag and makes the icon
				// reopen the prompt.
				lyt_login.setVisibility(View.GONE);
				lyt_connect.setVisibility(View.VISIBLE);
				tv_connect.setText("WIFI未连接");
				BaseApplication.getInstance().setWIFI(false);
				iv_connect.setEnabled(true);
				iv_connect.setBackgroundResource(R.mipmap.img_unwifi);
				iv_connect.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(popurWindow!=null){
							 popurWindow.show(view.findViewById(R.id.wifi_root));
						 }else{
							 Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);  
					         startActivityForResult(intent, StaticNumber.WIFIREQUEST);
						 }
					}
				});
			}
		}
	}
	
	/**
	 * Handles the return from the settings screen opened by the prompt or the icon; other request
	 * codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike `onHiddenChanged`, this path ignores the stored "connected" flag and decides only
		// from the cached user.
		user = UserKeeper.readUser(activity);
		if(requestCode==StaticNumber.WIFIREQUEST){
			//检测网络
			if(NetUtil.getAPNType(activity)==1
							&&BaseApplication.getInstance().getSSID().replace("\"", "").trim().equals(wifiName)){
				//已连接目标WIFI
				if(StringUtils.isEmpty(user.sid)){//判断是否是sid
					//判断imei对应的user
					checkIMEIRequest();
				}else if(StringUtils.isEmpty(user.telephone)){
					// A user with a session but no phone gets the bind form with the password line
					// hidden.
					lyt_login.setVisibility(View.VISIBLE);
					lyt_pwdline.setVisibility(View.GONE);
					lyt_connect.setVisibility(View.GONE);
				}else{//登录过
					// A user with both a session and a phone goes straight to the portal request.
					getWIFIRequset(user);
				}
			}else{
				// Still not on the target SSID, so the prompt is shown again on every return, not
				// just the first one.
				popurWindow.show(view.findViewById(R.id.wifi_root));
				lyt_login.setVisibility(View.GONE);
				lyt_connect.setVisibility(View.VISIBLE);
				tv_connect.setText("WIFI未连接");
				BaseApplication.getInstance().setWIFI(false);
				iv_connect.setEnabled(true);
				iv_connect.setBackgroundResource(R.mipmap.img_unwifi);
				iv_connect.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 if(popurWindow!=null){
							 popurWindow.show(view.findViewById(R.id.wifi_root));
						 }else{
							 Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);  
					         startActivityForResult(intent, StaticNumber.WIFIREQUEST);
						 }
					}
				});
			}
		}
	 }
}
