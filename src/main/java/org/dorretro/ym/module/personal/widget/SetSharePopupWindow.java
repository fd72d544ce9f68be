/*
 * Builds an AlertDialog around an inflated share panel and, when a platform button is released,
 * sends a fixed title, text, link and the bundled logo through the Umeng ShareAction. The
 * constructor attaches one ZoomTouch listener to all six buttons; its onTouchUp switches on the
 * view id and either calls shareTo with a platform or dismisses the dialog. show() reads the saved
 * user before showing, and addShareRequest() posts that user's sid, so it relies on show() having
 * run first. backgroundAlpha() dims or restores the host activity's window.
 */
package org.dorretro.ym.module.personal.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.utils.StringUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.KJStringRequest;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.ZoomTouch;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 自定义分享弹出窗
 *
 */
public class SetSharePopupWindow {
	private Activity activity;
	private final AlertDialog dialog;
	private String shareurl;
	/**
	 * 微信朋友
	 */
	private LinearLayout weixin;
	/**
	 * 微信朋友圈
	 */
	private LinearLayout friendcircle;
	/**
	 * QQ好友
	 */
	private LinearLayout qqfriend;
	/**
	 * QQ空间
	 */
	private LinearLayout qqspace;
	/**
	 * 新浪微博
	 */
	private LinearLayout sina;
	/**
	 * 取消分享
	 */
	private ImageView cancel;
	/**
	 * 分享标题
	 */
	private String sharetitle;
	/**
	 * 分享内容
	 */
	private String sharetext;

	private UMShareAPI mController;

	private User user;
	
	private AsyncHttp asynchttp = AsyncHttp.getInstance();
	private Map<String, String> mParams;

	/**
	 * Arguments come in title, text, url order, and no method here changes the stored values
	 * afterwards.
	 */
	public SetSharePopupWindow(Activity activity,String title,String text,String url) {
		AlertDialog.Builder adb =new AlertDialog.Builder(activity);
		dialog=adb.create();
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwin_set_share_friends, null);
		weixin = (LinearLayout) view.findViewById(R.id.share_weixin);
		friendcircle = (LinearLayout) view.findViewById(R.id.share_friendcircle);
		qqfriend = (LinearLayout) view.findViewById(R.id.share_qqfriend);
		qqspace = (LinearLayout) view.findViewById(R.id.share_qqspace);
		sina = (LinearLayout) view.findViewById(R.id.share_sina);
		cancel = (ImageView) view.findViewById(R.id.share_cancel);
		this.activity = activity;
		mParams = new HashMap<String, String>();
		// zoomTouch is built by a field initializer, which runs before the constructor body, so it
		// is already non-null when attached here.
		weixin.setOnTouchListener(zoomTouch);
		friendcircle.setOnTouchListener(zoomTouch);
		qqfriend.setOnTouchListener(zoomTouch);
		qqspace.setOnTouchListener(zoomTouch);
		sina.setOnTouchListener(zoomTouch);
		cancel.setOnTouchListener(zoomTouch);
		this.shareurl = url;
		this.sharetitle = title;
		this.sharetext = text;
		// Zero spacing on every side lets the inflated layout fill the dialog without the
		// builder's default padding.
		dialog.setView(view,0,0,0,0);
		initSocialSDK();
	}


	public void initSocialSDK() {
		mController = UMShareAPI.get(activity);
	}

	private void shareTo(Context context, SHARE_MEDIA media) {
		// The attached image is always the bundled logo drawable; there is no way to pass another
		// one.
		UMImage image = new UMImage(activity, R.drawable.logo);
		
		new ShareAction(activity).setPlatform(media)
				.withText(sharetext).withTitle(sharetitle)
				.withTargetUrl(shareurl).withMedia(image)
				.setListenerList(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(activity, "分享取消", Toast.LENGTH_LONG).show();
					}
				}).share();
	}

	private ZoomTouch zoomTouch = new ZoomTouch() {
		@Override
		public void onTouchUp(View v) {
			// Only the six listed ids act; any other view this listener is attached to does
			// nothing.
			switch (v.getId()) {
			case R.id.share_weixin://微信好友
				shareTo(activity,SHARE_MEDIA.WEIXIN);
				break;
			case R.id.share_friendcircle://微信朋友圈
				shareTo(activity,SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.share_qqfriend://QQ好友
				shareTo(activity,SHARE_MEDIA.QQ);
				break;
			case R.id.share_qqspace://QQ空间
				shareTo(activity,SHARE_MEDIA.QZONE);
				break;
			case R.id.share_sina://新浪微博
				shareTo(activity,SHARE_MEDIA.SINA);
				break;
			case R.id.share_cancel://取消分享
				// Cancel only closes the dialog; no share is started.
				dialog.dismiss();
				break;
			}
		}
	};


	public void show() {
		// The user is re-read on every show so that addShareRequest sends the sid that is saved at
		// that moment.
		user = UserKeeper.readUser(activity);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		// The edited attributes take effect only when written back to the window, so this call is
		// required.
		activity.getWindow().setAttributes(lp);
	}
	/**
	 * 调分享+积分接口
	 */
	public void addShareRequest() {
		// Clearing first means a sid from an earlier call is not sent again when the current user
		// has none.
		mParams.clear();
		String url = "https://api.example:8089/fushionbaby-app/member/shareEpoints";
		// user is assigned only in show(), so show() must be called before this method.
		if (!StringUtils.isEmpty(user.sid)) {
			mParams.put("sid", user.sid);
		}
		// The server's response is not read; the request only reports the share.
		asynchttp.addRequest(new KJStringRequest(url, mParams, null, new Listener<String>() {

			@Override
			public void onSuccess(String httpResult) {
			}

		}));
	}
}
