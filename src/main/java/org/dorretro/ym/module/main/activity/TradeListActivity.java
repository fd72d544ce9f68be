/*
 * Trade list screen with its own title bar. Back finishes the activity. The menu text opens
 * TradePostActivity, or the login screen first when there is no session id. The search row opens
 * TradeSearchActivity, and TradeListFragment for class id 3 fills the content area. When login
 * returns RESULT_OK, the stored user is re-read, so the next tap on the menu goes straight to
 * posting.
 */
package org.dorretro.ym.module.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.fragment.TradeListFragment;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;

public class TradeListActivity extends BaseActivity{
	@BindView(id = R.id.titlebar_img_back_search,click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_txt_menu_serach,click = true)
	private TextView titlebar_txt_menu;
	@BindView(id = R.id.ll_trad_search,click = true)
	private LinearLayout ll_trad_search;
	private int classId = 3;
	private User user;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_trade_comment);
	}
	
	@Override
	public void initData() {	
		// Read once when the screen is created. It is refreshed only when the login screen returns
		// RESULT_OK.
		user = UserKeeper.readUser(this);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_img_back.setOnClickListener(v->finish());
		// The session id is checked on each tap, so the user read after login takes effect without
		// recreating the screen.
		titlebar_txt_menu.setOnClickListener(v->{if (StringUtils.isEmpty(user.sid)) {
			startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
		} else {
			showActivity(this, TradePostActivity.class);
		}
	}
	);
		ll_trad_search.setOnClickListener(v->showActivity(this, TradeSearchActivity.class));
		changeFragment(R.id.comment_content,TradeListFragment.newInstance(classId));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == StaticNumber.LOGINREQUEST && resultCode == RESULT_OK) {
			user = UserKeeper.readUser(this);
		}
	}
}
