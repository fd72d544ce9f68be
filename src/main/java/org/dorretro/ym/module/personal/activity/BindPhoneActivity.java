/*
 * Binds a phone number to the logged-in user through two POST requests. The first asks for an SMS
 * code and receives a key from the server. The second sends the phone, the typed code, the session
 * id and that key. The key is saved in the "bind" preferences file and read back in initData, so
 * it survives a restart of this screen. After a code request succeeds, a Handler-driven countdown
 * hides the send button for 60 seconds. A successful bind writes the phone into the stored user,
 * returns RESULT_OK and closes the screen.
 */
package org.dorretro.ym.module.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.activity.WebActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 绑定手机
 *
 */
public class BindPhoneActivity extends BaseActivity
{

	@BindView(click = true, id = R.id.bind_get)
	private TextView tv_get;
	@BindView(click = true, id = R.id.bind_time)
	private TextView tv_time;
	@BindView(click = true, id = R.id.tv_bind_sign)
	TextView tv_bind_sign;
	@BindView(id = R.id.bind_id)
	private EditText edit_id;
	@BindView(id = R.id.bind_checkcode)
	private EditText edit_checkCode;
	@BindView(id = R.id.bind, touch = true)
	private Button btn_register;

	/**
	 * getInput refreshes userName and code from the input boxes before each request; codeKey is
	 * the server's key for the last SMS code.
	 */
	private String userName,  code,codeKey;
	/**
	 * Stored user read in initData; its sid identifies the session in the bind request.
	 */
	private User user;
	private long currentTime;
	/**
	 * Moment the resend wait ends, also persisted under "clicktime" by save.
	 */
	private long clickTime;
	private Handler mHandler = new Handler();
	private Activity mActivity;// UI主线程句柄
	private Map<String, String> mParam;

	/**
	 * Milliseconds left in the resend wait, lowered by 1000 on each tick.
	 */
	private long countTime;
	/**
	 * Ticks once per second on the handler. Starting at 60000 it shows "60秒后重新发送", then 59 and so
	 * on down to 1. On the next tick countTime is 0, so the send button comes back.
	 */
	private Runnable mAction = new Runnable()
	{
		public void run()
		{
			if (countTime > 0) {
				tv_time.setText((countTime / 1000) + "秒后重新发送");
				countTime = countTime - 1000;
				// Reposts itself so the next tick runs one second later.
				mHandler.postDelayed(this, 1000);
			} else {
				tv_time.setVisibility(View.GONE);
				tv_get.setVisibility(View.VISIBLE);
				// Removes the stored clicktime from the "bind" preferences file; the stored codekey
				// is kept.
				mHandler.removeCallbacks(mAction);
				delete();
			}
		}
	};


	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_bindphone);
	}

	@Override
	public void initData()
	{
		super.initData();
		mActivity = this;
		mParam = new HashMap<>();
		user= UserKeeper.readUser(this);
		SharedPreferences sp=getSharedPreferences("bind", Context.MODE_PRIVATE);
		// Stays empty until a code has been requested; bindRequest sends it as it is.
		codeKey=sp.getString("codekey","");
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		showBack();
		setTitlebarText("绑定手机");
		// load restores clicktime, defaulting to the current time.
		load();
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bind: // 绑定事件
			bindRequest();
			break;
		case R.id.bind_get: // 获取短信
			userName = edit_id.getText().toString();
			// Checks run in order: an empty number first, then a length other than 11 characters;
			// the digits themselves are not checked.
			if (userName.equals("")) {
				toastShow(this, "请输入手机号码", Toast.LENGTH_SHORT);
			} else if (userName.length() != 11) {
				toastShow(this, "请输入11位手机号码", Toast.LENGTH_SHORT);
			} else {
				getCodeRequest();
			}
			break;
			case R.id.tv_bind_sign:
				Intent intent = new Intent(this,WebActivity.class);
				intent.putExtra("url","http://static.example:9000/img/userfiles/files/ym_computer_netsafe.html");
				intent.putExtra("title","网络安全制度保障");
				showActivity(this,intent);
				break;
		default:
			break;
		}
	}

	@Override
	protected void onBackClick()
	{
		super.onBackClick();
		finish();
	}

	// 从输入框获取数据
	public void getInput()
	{
		userName = edit_id.getText().toString();
		code = edit_checkCode.getText().toString();
	}

	// 获取短信验证码请求
	public void getCodeRequest() {
		getInput();
		String url= "https://appclient.example:8089/fushionbaby-app/binding/getBinDingSmsCode";
		// mParam is shared with bindRequest, so it is cleared to drop keys left from the other
		// request.
		mParam.clear();

		mParam.put("phone", userName);
		String imei = SystemUtil.getIMEI(this);
		mParam.put("macAddr", imei);
		mParam.put("sourceCode", "1");

		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				Result result = Parser.getResult(response);
				if (result.responseCode.equals("0")) {
					try {
						// The response's data field is the key that the bind request must send
						// back as smsCodeBindingKey.
						codeKey=result.data;
						SharedPreferences sp=getSharedPreferences("bind", Context.MODE_PRIVATE);
						sp.edit().putString("codekey",codeKey).commit();
						toastShow(BindPhoneActivity.this, "验证码将会稍后发送到该手机号码上", Toast.LENGTH_SHORT);
						currentTime = System.currentTimeMillis();
						// clickTime is set 60 s ahead, so countTime comes out as exactly 60000.
						clickTime = currentTime + (60 * 1000);
						countTime = clickTime - currentTime;
						save();
						tv_get.setVisibility(View.GONE);
						tv_time.setVisibility(View.VISIBLE);
						// post runs the first tick at once, so the 60-second text appears
						// immediately.
						mHandler.post(mAction);
					} catch (Exception e) {
						toastShow(BindPhoneActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT);
					}
				} else {
					toastShow(BindPhoneActivity.this, result.msg, Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void onError(Call call, Exception e, int id) {
				toastShow(BindPhoneActivity.this ,"发送失败,请重试",Toast.LENGTH_SHORT);
			}
		});
	}

	//实现倒计时的存储
	public void save()
	{
		SharedPreferences sp=getSharedPreferences("bind", Context.MODE_PRIVATE);
		sp.edit().putLong("clicktime", clickTime).commit();
	}

	//实现倒计时的读取
	public void load()
	{
		SharedPreferences sp=getSharedPreferences("bind", Context.MODE_PRIVATE);
		// With nothing stored, clickTime becomes now, meaning no wait is left.
		clickTime = sp.getLong("clicktime", System.currentTimeMillis());
	}
	public void delete()
	{
		SharedPreferences sp=getSharedPreferences("bind", Context.MODE_PRIVATE);
		sp.edit().remove("clicktime").commit();
	}

	// 绑定请求
	public void bindRequest() {
		getInput();
		// Checks stop at the first failure: empty phone, length not 11, then empty code.
		if (userName.equals(""))
		{
				toastShow(this, "请输入手机号码!", Toast.LENGTH_SHORT);
		} else if (userName.length() != 11)
		{
			toastShow(this, "请输入11位手机号码!", Toast.LENGTH_SHORT);
		} else if (code.equals("")) {
			toastShow(this, "请输入验证码!", Toast.LENGTH_SHORT);
		} else {
			mParam.clear();
			String url = "https://appclient.example:8089/fushionbaby-app/binding/binDingPhone";
			mParam.put("phone", userName);

			// sid comes from the user read in initData.
			mParam.put("sid",user.sid);
			mParam.put("smsCode", code);
			mParam.put("macAddr", SystemUtil.getIMEI(mActivity));
			mParam.put("sourceCode", "1");
			mParam.put("smsCodeBindingKey", codeKey);

			OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
				@Override
				public void onResponse(String response, int id) {

					Result result = Parser.getResult(response);
					if (result.responseCode.equals("0")) {
						// Re-reads the stored user, sets telephone and writes it back, so the
						// saved user carries the new number.
						User user=UserKeeper.readUser(BindPhoneActivity.this);
						user.telephone=userName;
						UserKeeper.writeUser(BindPhoneActivity.this,user);
						toastShow(BindPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT);
						// Tells a caller that started this screen for a result that the binding
						// succeeded.
						setResult(RESULT_OK);
						finish();
					} else {
						toastShow(BindPhoneActivity.this, result.msg, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					toastShow(BindPhoneActivity.this, "绑定失败", Toast.LENGTH_SHORT);
				}
			});
		}
	}

	@Override
	protected void onDestroy()
	{
		// Removes pending ticks so the runnable does not keep updating views after the activity is
		// destroyed.
		mHandler.removeCallbacks(mAction);
		super.onDestroy();
	}

}
