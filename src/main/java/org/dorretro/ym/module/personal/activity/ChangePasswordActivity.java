/*
 * Lets the logged-in user change their password. The three inputs are checked locally, then the
 * old and new passwords are posted together with the session id. On success the password held by
 * the application object is set to an empty string and the screen closes. On a server rejection
 * the server's message is shown instead.
 */
package org.dorretro.ym.module.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 修改密码
 *
 */
public class ChangePasswordActivity extends BaseActivity
{

	@BindView(id = R.id.change_oldpassword)
	private EditText edit_oldpassword;
	@BindView(id = R.id.change_newpassword)
	private EditText edit_newpassword;
	@BindView(id = R.id.change_surepassword)
	private EditText edit_surepassword;
	@BindView(id = R.id.change, touch = true)
	private Button btn_change;
	/**
	 * These fields hold the latest input values and are refreshed on each tap.
	 */
	private String oldPWD;
	private String newPWD;
	private String surePWD;
	private Map<String, String> mParam;
	/**
	 * Read in initData; its sid identifies the session to the server.
	 */
	private User user;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_changepassword);
	}

	@Override
	public void initData()
	{
		super.initData();
		user=UserKeeper.readUser(this);
		mParam = new HashMap<>();
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		showBack();
		setTitlebarText("修改密码");
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.change: // 修改事件
			changePasswordRequest();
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
	// 修改密码请求
	public void changePasswordRequest() {

		// Validation runs in order, and each failure shows a toast and returns: empty old, empty
		// new, empty confirmation, mismatch, then length.
		oldPWD = edit_oldpassword.getText().toString();
		newPWD = edit_newpassword.getText().toString();
		surePWD = edit_surepassword.getText().toString();

		if (StringUtils.isEmpty(oldPWD)) {
			toastShow(this, "请输入原密码", Toast.LENGTH_SHORT);
			return;
		}
		if (StringUtils.isEmpty(newPWD)) {
			toastShow(this, "请输入新密码", Toast.LENGTH_SHORT);
			return;
		}
		if (StringUtils.isEmpty(surePWD)) {
			toastShow(this, "请确认新密码", Toast.LENGTH_SHORT);
			return;
		}
		if (!newPWD.equals(surePWD)) {
			toastShow(this, "请核对新密码是否相同", Toast.LENGTH_SHORT);
			return;
		}

		// Length is checked only after the two entries match. For example, 5 characters are
		// rejected, 6 and 18 are accepted, and 19 is rejected.
		if (newPWD.length() < 6 || newPWD.length() > 18) {
			toastShow(this, "请输入6-18位密码", Toast.LENGTH_SHORT);
			return;
		}

		// The map is reused, so it is cleared before each request.
		mParam.clear();

		String url = "https://appclient.example:8089/fushionbaby-app/member/changePassword";
		mParam.put("sid", user.sid);
		mParam.put("oldPwd", oldPWD);
		mParam.put("newPwd", newPWD);
		mParam.put("sourceCode", "1");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				Result result = Parser.getResult(response);
				if (result.responseCode.equals("0")) {
					toastShow(ChangePasswordActivity.this, "密码已成功修改", Toast.LENGTH_SHORT);
					// Replaces the password held by the application object with an empty string,
					// since the old one is no longer valid.
					BaseApplication.getInstance().setPassword("");
					finish();
				} else {
					toastShow(ChangePasswordActivity.this, result.msg, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// Only transport failures arrive here; server rejections come through onResponse
				// with a code other than "0".
				toastShow(ChangePasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT);
			}
		});
	}

}
