/*
 * Shows a trade topic's detail in TradeNewFragment, with a reply bar and a share menu. The topic
 * and the title come from intent extras. Two static SourceConstant flags decide whether the reply
 * bar shows and which image the share uses, and both are reset to 0 after reading, so each one
 * affects only one launch. A back press goes first to the fragment registered through
 * setSelectedFragment, and share results are forwarded to UMShareAPI.
 */
package org.dorretro.ym.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.umeng.socialize.UMShareAPI;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.widget.ReplyPopupWindow;
import org.dorretro.ym.module.main.fragment.TradeNewFragment;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class TradeActivity extends BaseActivity implements
		TradeNewFragment.BackHandlerInterface {
	private InteractTopic topic;
	private SharePopupWindow sharePopupWindow;
	private TradeNewFragment selectedFragment;
	@BindView(touch = true, id = R.id.interact_reply)
	private LinearLayout lyt_reply;
	private ReplyPopupWindow popupWindow;
	private InputMethodManager inputManager;
	private Handler handler;
	private String title;
	private String shareImgUrl;
	/**
	 * Passed to TradeNewFragment together with the topic.
	 */
	private int classId = 3;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_trade);
		
	}
	
	@Override
	public void initData() {
		super.initData();
		handler = new Handler();
		Bundle bundle =getIntent().getExtras();
		if(bundle!=null){
			topic = (InteractTopic) bundle.get("topic");
			title = (String) bundle.get("title");
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText(title);
		showMenu(R.mipmap.img_share_to);
		// A turn value of 4 hides the reply bar; any other value shows it.
		if (SourceConstant.MY_INTERACT_DETAIL_TURN == 4) {
			lyt_reply.setVisibility(View.GONE);
		}else{
			lyt_reply.setVisibility(View.VISIBLE);
		}
		SourceConstant.MY_INTERACT_DETAIL_TURN = 0;
		changeFragment(R.id.trade_content, TradeNewFragment.newInstance(topic, classId));
		// The reply and share popups are created only when a topic was passed in the extras.
		if (topic != null) {
			popupWindow = new ReplyPopupWindow(this, topic);
			// Share image choice: when the share flag is 1, the topic's imageUrl is used.
			// Otherwise the first entry of the comma-separated bodyImageUrls is used, so
			// "a.jpg,b.jpg" gives "a.jpg". With neither, it is an empty string.
			if (SourceConstant.GO_TO_SHARE == 1) {
				SourceConstant.GO_TO_SHARE = 0;
				shareImgUrl = topic.imageUrl;
			} else if (!StringUtils.isEmpty(topic.bodyImageUrls)) {
				String[] icons = topic.bodyImageUrls.split(",");
				shareImgUrl = icons[0];
			} else {
				shareImgUrl = "";
			}
			sharePopupWindow = new SharePopupWindow(this, topic.shareUrl,
					topic.title, topic.body, shareImgUrl);
			sharePopupWindow.setOnDismissListener(()->
					sharePopupWindow.backgroundAlpha(1.0f));
		}
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.interact_reply:
			popupWindow.show(getSupportFragmentManager(), "EditNameDialog");
			break;
		}
	}

	@Override
	protected void onBackClick() {
		finish();
	}

	@Override
	protected void onMenuClick() {
		super.onMenuClick();
		sharePopupWindow.setDisLine(false);
		sharePopupWindow.show(findViewById(R.id.trade_root));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed on pause so the share menu is not left open over another screen.
		if (sharePopupWindow != null) {
			sharePopupWindow.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The registered fragment gets the back press first. If its onBackPress returns true, the
		// press is consumed and the activity stays open.
		if (selectedFragment == null || !selectedFragment.onBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	public void setSelectedFragment(TradeNewFragment backHandledFragment) {
		this.selectedFragment = backHandledFragment;
	}

}
