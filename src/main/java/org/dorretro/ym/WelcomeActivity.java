/*
 * Splash screen that posts a request for welcome banners, shows up to two timed pictures, then
 * runs the permission check before opening MainNewActivity. With two or more entries, the first
 * picture's timer runs action, which shows the second picture, whose timer runs mAction; with one
 * entry, the first timer runs mAction directly. The jump button, an empty list, or a non-"0" code
 * or network error also start the check; the last two do so only if the check has not already
 * started. PermissionPassed and onDestroy cancel both pending runnables.
 */
package org.dorretro.ym;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.hzgames.KJActivity;
import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TextColorBean;
import org.dorretro.ym.module.main.entity.WelComeResponse;
import org.dorretro.ym.module.main.entity.Welcome;
import org.dorretro.ym.module.union.util.PermissionUtil;

public class WelcomeActivity extends KJActivity {
	/**
	 * handler carries action and the static mHandler carries mAction, so each runnable must be
	 * cancelled on its own handler.
	 */
	private Handler handler = new Handler();
	/**
	 * isJumpPer becomes true when the button or the final timer starts the check; the error paths
	 * read it so they don't start the check twice.
	 */
	@BindView(id = R.id.welcome_jump, touch = true)
	private boolean isJumpPer = false;
	private Activity mActivity = this;
	private WelComeResponse welcome;
	private List<TextColorBean> beanList = new ArrayList<>();
	@BindView(id = R.id.welcome_back)
	private ImageView iv_back;
	private static Handler mHandler = new Handler();
	// 定义一个Runnable，延时后执行权限申请
	private Runnable mAction = () -> {
		isJumpPer = true;
		applicationAuthority();
	};
	Runnable action = new Runnable() {
		public void run() {
			// This reads index 1, so action is posted only from the branch where the list has more
			// than one entry.
			Welcome secondWelcome = welcome.data.get(1);
			setWelcome(mHandler, mAction, secondWelcome);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			String data = intent.getDataString();
			if (data != null) {
				Toast.makeText(this, data, Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_welcome);
		try {
			// Any exception from clearing the launcher badge is swallowed, so the splash screen
			// still loads.
			ShortcutBadger.removeCount(mActivity);
		} catch (Exception e) {

		}

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		//进行网络请求图片地址
		getImgRequest();

	}


	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.welcome_jump:
				isJumpPer = true;
				mHandler.postDelayed(mAction, 200);
				break;
		}
	}

	private void getImgRequest() {
		String url = "https://appclient.example:8089/fushionbaby-app/appHome/showBanners?sourceCode=1";
		NetUtil.okGoPost(this, url, null, new NetUtil.OkGoUtilCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String body = response.body();
				welcome = Parser.getWelComeResponse(body);
				// Any code other than "0" goes on to permissions, as a network error does.
				if ("0".equals(welcome.responseCode)) {
					// Example: with two entries, action is posted on handler and the second
					// picture later posts mAction; with one entry, mAction is posted at once.
					if (welcome.data.size() >= 1) {
						Welcome firstWelcome = welcome.data.get(0);
						if (welcome.data.size() == 1) {
							setWelcome(mHandler, mAction, firstWelcome);
						} else {
							setWelcome(handler, action, firstWelcome);
						}
					} else {
						applicationAuthority();
					}
				} else if (!isJumpPer) {
					applicationAuthority();
				}

			}

			@Override
			public void onError(Response<String> response) {
				if (!isJumpPer) {
					applicationAuthority();
				}

			}
		});

	}

	//权限申请
	private void applicationAuthority() {
		// The two TextColorBean ranges are added only on the first call, so repeated checks don't
		// append duplicates.
		if (beanList != null && beanList.size() == 0) {
			//针对部分权限做特殊label显示
			beanList.add(new TextColorBean(7, 16));
			beanList.add(new TextColorBean(17, 25));
		}
		PermissionUtil.DetectionPermission
				(aty, PermissionUtil.WELCOME_PERMISSION, beanList, "isHomeFirst", 101, 1, () -> PermissionPassed());
	}


	private void PermissionPassed() {
		if (mAction != null) {
			mHandler.removeCallbacks(mAction);
		}
		if (action != null) {
			handler.removeCallbacks(action);
		}
		startActivity(new Intent(this, MainNewActivity.class));
		finish();
	}

	@Override //权限申请回调
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
			case 101:
				// Only onHasPermission moves on; a turned-down request leaves the activity on
				// screen.
				PermissionUtil.onPermissionsResult(permissions, grantResults, new PermissionUtil.PermissionRequestCallBack() {
					@Override
					public void onHasPermission() {
						PermissionPassed();
					}

					@Override
					public void onUserHasAlreadyTurnedDown(String... permission) {
					}
				});
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void setWelcome(Handler handler, Runnable action, Welcome welcome) {
		// A picture is shown only when isAuto is exactly "y" and picturePath isn't empty;
		// otherwise nothing is posted, and only the jump button moves on.
		if (welcome.isAuto.equals("y") && !"".equals(welcome.picturePath)) {
			Glide.with(mActivity).load(welcome.picturePath).fitCenter().into(iv_back);
			// autoTime is in seconds: a value of 3 gives a 3000 ms delay.
			handler.postDelayed(action, welcome.autoTime.intValue()*1000);
			if (!StringUtils.isEmpty(welcome.url)) {
				// Tapping cancels this picture's pending runnable, then opens the web page for
				// this entry and finishes the activity.
				iv_back.setOnClickListener(v -> {
					handler.removeCallbacks(action);
					//打开网页
					IntentUtils.showWelcomeWebActivity(mActivity, welcome);
					finish();
				});
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAction != null) {
			// mHandler is static and outlives this activity, so a pending mAction must be removed
			// here or it would run after destruction.
			mHandler.removeCallbacks(mAction);
		}
		if (action != null) {
			handler.removeCallbacks(action);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
