/*
 * Shows the personal-center screen for the user stored by UserKeeper. It shows either the
 * logged-in header (nickname and round avatar) or a login row. It also shows sign-in state, the
 * score label and an unread-notice marker, and it routes touches on each row to its activity.
 * load() switches the header, while checkRequest, getScoreRequest and getNoticeRequest post to the
 * server and update widgets from their callbacks. Refreshes happen in initWidget (through
 * lazyLoad), in the "login" EventBus handler and in onActivityResult. The EventBus registration
 * made in inflaterView is removed in onDestroyView. All requests fill the same mParam map,
 * clearing it first.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;
import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.Notice;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.ColorTouch;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.notice.acitvity.NoticeActivity;
import org.dorretro.ym.module.notice.entity.NoticeResponse;
import org.dorretro.ym.module.personal.activity.DataActivity;
import org.dorretro.ym.module.personal.activity.FindCustomerServiceActivity;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.activity.MyColllectActivity;
import org.dorretro.ym.module.personal.activity.MyCommentActivity;
import org.dorretro.ym.module.personal.activity.MyInteractActivity;
import org.dorretro.ym.module.personal.activity.MyTaskActivity;
import org.dorretro.ym.module.personal.activity.MyTradeActivity;
import org.dorretro.ym.module.personal.activity.ScoreListActivity;
import org.dorretro.ym.module.personal.activity.ScoreShopActivity;
import org.dorretro.ym.module.personal.activity.SetActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.activity.MyRebellionActivity;
import org.dorretro.ym.module.shopmarket.logic.address.activity.ListAddressActivity;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.AllOrderActivity;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonFragment extends LazyFragment {
	/**
	 * Current user, re-read from UserKeeper in initData, load and onActivityResult; an empty sid
	 * means logged out, and every click and touch handler checks it first.
	 */
	private User user;
	/**
	 * Shared parameter map for every POST this fragment sends; each request method clears it and
	 * puts its own keys before posting.
	 */
	private Map<String, String> mParam;
	private Activity mActivity;
	private DBHelper dbHelper;
	/**
	 * Type-1 notices cached in the database; getNoticeRequest copies their read flags onto freshly
	 * fetched notices, and it is reloaded after login and after activity results.
	 */
	private List<Notice> noticeList;
	@BindView(id = R.id.person_enter)
	private LinearLayout person_enter;
	@BindView(id = R.id.person_login, touch = true)
	private LinearLayout person_login;
	@BindView(id = R.id.person_head_enter, click = true)
	private ImageView iv_head;
	@BindView(id = R.id.person_name_enter)
	private TextView tv_phone;
	@BindView(id = R.id.person_img_sign)
	private ImageView iv_sign;
	@BindView(id = R.id.person_txt_sign)
	private TextView tv_sign;
	@BindView(id = R.id.person_sign, touch = true)
	private LinearLayout person_sign;
	@BindView(id = R.id.person_txt_score)
	private TextView tv_score;
	@BindView(id = R.id.person_score, touch = true)
	private LinearLayout person_score;
	@BindView(id = R.id.person_collect, touch = true)
	private LinearLayout person_collect;
	@BindView(id = R.id.person_order, touch = true)
	private LinearLayout person_order;
	@BindView(id = R.id.person_myexpress, touch = true)
	private LinearLayout person_myexpress;
	@BindView(id = R.id.person_check, touch = true)
	private LinearLayout person_check;
	@BindView(id = R.id.person_shop, touch = true)
	private LinearLayout person_shop;
	@BindView(id = R.id.person_lottery, touch = true)
	private LinearLayout person_lottery;
	@BindView(id = R.id.person_message, touch = true)
	private LinearLayout person_message;
	@BindView(id = R.id.person_interact, touch = true)
	private LinearLayout person_interact;
	@BindView(id = R.id.person_trade, touch = true)
	private LinearLayout person_trade;
	@BindView(id = R.id.person_task, touch = true)
	private LinearLayout person_task;
	@BindView(id = R.id.person_comment, touch = true)
	private LinearLayout person_comment;
	@BindView(id = R.id.person_revela, touch = true)
	private LinearLayout person_revela;
	@BindView(id = R.id.person_rebellion, touch = true)
	private LinearLayout person_rebellion;
	@BindView(id = R.id.person_set, touch = true)
	private ImageView iv_set;
	@BindView(id = R.id.person_img_message)
	private ImageView iv_message;
	@BindView(id = R.id.person_address, touch = true)
	private LinearLayout person_address;
	@BindView(id = R.id.person_find_customer_service, touch = true)
	private LinearLayout person_find_customer_service;

	/**
	 * Set true in initWidget only when a sid exists; lazyLoad resets it after firing the requests,
	 * so a later lazyLoad call does nothing until it is set again.
	 */
	private boolean isPrepared;
	/**
	 * One touch listener shared by every row registered in initWidget; rows are told apart by view
	 * id.
	 */
	private ColorTouch colorTouch = new ColorTouch() {
		@Override
		public void onTouchUp(View v) {
			// Without a sid every row opens login with request code LOGINREQUEST, whatever row was
			// touched. The switch below runs only for a logged-in user.
			if (StringUtils.isEmpty(user.sid)) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(intent, StaticNumber.LOGINREQUEST);
			} else {
				switch (v.getId()) {
				case R.id.person_address:
					showActivity(mActivity, ListAddressActivity.class);
					break;
				// Score and check rows both open the score list with request code 7;
				// onActivityResult refreshes everything whatever the code.
				case R.id.person_score:
				case R.id.person_check:
					startActivityForResult(new Intent(mActivity, ScoreListActivity.class), 7);
					break;
				case R.id.person_collect:
					showActivity(mActivity, MyColllectActivity.class);
					break;
				case R.id.person_comment:
					showActivity(mActivity, MyCommentActivity.class);
					break;
				case R.id.person_find_customer_service:
					showActivity(mActivity, FindCustomerServiceActivity.class);
					break;
				case R.id.person_interact:
					showActivity(mActivity, MyInteractActivity.class);
					break;
				case R.id.person_login:
					startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
					break;
				case R.id.person_lottery:
					// The lottery page gets the user's sid as a query parameter and a title extra,
					// and opens with request code 7.
					Intent intentL = new Intent(mActivity, GoBackWebviewActivity.class);
					intentL.putExtra("url", "https://app.example:8089/aladingshop-wap/lottery/lotteryDetail?sid="
							+ user.sid);
					intentL.putExtra("title", "抽奖");
					startActivityForResult(intentL, 7);
					break;
				case R.id.person_message:
					startActivityForResult(new Intent(mActivity, NoticeActivity.class), 9);
					break;
				case R.id.person_myexpress:
					showActivity(mActivity, MyExpressInfoActivity.class);
					break;
				case R.id.person_order:
					Intent intentO = new Intent(mActivity, AllOrderActivity.class);
					// allOrderFirst 0 is handed to the order list as its starting selection.
					intentO.putExtra("allOrderFirst", 0);
					showActivity(mActivity, intentO);
					break;
				case R.id.person_rebellion:
					showActivity(mActivity, MyRebellionActivity.class);
					break;
				case R.id.person_revela:
					showActivity(mActivity, MyRebellionActivity.class);
					break;
				case R.id.person_shop:
					startActivityForResult(new Intent(mActivity, ScoreShopActivity.class), 7);
					break;
				case R.id.person_sign:
					// A selected sign icon means the server already reported a sign-in
					// (checkRequest or getSignRequest), so no second sign request is sent.
					if (!iv_sign.isSelected()) {
						getSignRequest();
					}
					break;
				case R.id.person_task:
					showActivity(mActivity, MyTaskActivity.class);
					break;
				case R.id.person_trade:
					showActivity(mActivity, MyTradeActivity.class);
					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		// mActivity is cached here and used as the context by every later method and callback.
		mActivity = getActivity();
		// Registers for the "login" tag so loginEvent is called; unregistered in onDestroyView.
		EventBus.getDefault().register(this);
		return View.inflate(mActivity, R.layout.fragment_person, null);
	}

	@Override
	protected void lazyLoad() {
		// isVisible comes from LazyFragment; the three requests run only when the view is prepared
		// and the fragment visible.
		if (isPrepared && isVisible) {
			getScoreRequest();
			checkRequest();
			getNoticeRequest();
			isPrepared = false;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		user = UserKeeper.readUser(mActivity);
		mParam = new HashMap<String, String>();
		dbHelper = DBHelper.getInstance(mActivity);
		// Loads the cached type-1 notices that getNoticeRequest merges read flags from.
		noticeList = dbHelper.getNoticeListByType(1);
	}

	@Override
	public void initWidget(View parentView) {
		super.initWidget(parentView);
		// load() runs before the listeners are set, so the header already matches the stored login
		// state.
		load();
		person_login.setOnTouchListener(colorTouch);
		person_sign.setOnTouchListener(colorTouch);
		person_score.setOnTouchListener(colorTouch);
		person_collect.setOnTouchListener(colorTouch);
		person_order.setOnTouchListener(colorTouch);
		person_check.setOnTouchListener(colorTouch);
		person_shop.setOnTouchListener(colorTouch);
		person_lottery.setOnTouchListener(colorTouch);
		person_message.setOnTouchListener(colorTouch);
		person_myexpress.setOnTouchListener(colorTouch);
		person_interact.setOnTouchListener(colorTouch);
		person_trade.setOnTouchListener(colorTouch);
		person_task.setOnTouchListener(colorTouch);
		person_comment.setOnTouchListener(colorTouch);
		person_revela.setOnTouchListener(colorTouch);
		person_rebellion.setOnTouchListener(colorTouch);
		person_address.setOnTouchListener(colorTouch);
		person_find_customer_service.setOnTouchListener(colorTouch);

		// With a sid, lazyLoad is tried at once; if the fragment is not visible yet, isPrepared
		// stays true and the requests wait for the next lazyLoad call.
		if (!StringUtils.isEmpty(user.sid)) {
			isPrepared = true;
			lazyLoad();
		} else {
			// Logged-out defaults. Sign-in stays enabled here, as loginEvent and onActivityResult
			// set it in the same state.
			person_sign.setEnabled(true);
			tv_score.setText("积分");
			iv_sign.setSelected(false);
			tv_sign.setText("签到");
			iv_message.setSelected(false);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// When logged out, the title-bar back button does nothing here and every other click opens
		// login.
		if (StringUtils.isEmpty(user.sid)) {
			if (v.getId() == R.id.titlebar_frame_back) {
			} else {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				startActivityForResult(intent, StaticNumber.LOGINREQUEST);
			}
		} else {
			switch (v.getId()) {
			case R.id.person_head_enter:
				startActivityForResult(new Intent(mActivity, DataActivity.class), 4);
				break;
			case R.id.person_set:
				if (user == null || StringUtils.isEmpty(user.sid)) {
					startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
				} else {
					startActivityForResult(new Intent(mActivity, SetActivity.class), 1);
				}
				break;
			}
		}

	}

	/**
	 * Asks whether the member has signed in; data "y" marks the sign row as done and disables it,
	 * and anything else re-enables it. A non-"0" response code or a network error leaves the
	 * widgets as they were.
	 */
	private void checkRequest() {
		mParam.clear();
		String url = "https://app.example:8089/fushionbaby-app/member/isMemberSignIn";
		mParam.put("sid", user.sid);

		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response, int id) {
				Result result = Parser.getResult(response);
				if (result.responseCode.equals("0")) {
					if (result.data.equals("y")) {
						iv_sign.setSelected(true);
						tv_sign.setText("已签到");
						person_sign.setEnabled(false);
					} else {
						person_sign.setEnabled(true);
						iv_sign.setSelected(false);
						tv_sign.setText("签到");
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
			}
		});
	}

	private void getNoticeRequest() {
		mParam.clear();
		String url = "https://app.example:8089/fushionbaby-app/message/findMessage";
		// The sid is sent only when present, while type "1" is always sent.
		if (!StringUtils.isEmpty(user.sid)) {
			mParam.put("sid", user.sid);
		}
		mParam.put("type", "1");
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response, int id) {
				NoticeResponse result = Parser.getNoticeResponse(response);
				List<Notice> notices = result.data;
				if (result.responseCode.equals("0")) {
					// Each fetched notice is tagged type 1 and takes the read flag of any equal
					// cached notice (by Notice.equals), so read state survives a refresh.
					for (Notice n : notices) {
						n.setType(1);
						for (int i = 0; i < noticeList.size(); i++) {
							if (noticeList.get(i).equals(n)) {
								n.setRead(noticeList.get(i).getRead());
							}
						}
					}
					// The database is rewritten only when the merged list differs from the cached
					// one.
					if (!noticeList.equals(notices)) {
						dbHelper.updataNoticeList(notices);
					}

					// The marker is lit when the database still holds unread type-1 notices.
					if (dbHelper.isNoticeRead(1)) {
						iv_message.setSelected(false);
					} else {
						iv_message.setSelected(true);
					}
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// A network error clears the marker instead of leaving a stale one.
				iv_message.setSelected(false);
			}

		});
	}

	/**
	 * Posts the sign-in; on response code "0" the row is disabled and marked, a toast shows, and
	 * the score is fetched again so the label shows the new total.
	 */
	private void getSignRequest() {
		mParam.clear();
		String url = "https://app.example:8089/fushionbaby-app/member/memberSignIn";
		mParam.put("sid", user.sid);

		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			public void onResponse(String response, int id) {
				Result result = Parser.getResult(response);
				if (result.responseCode.equals("0")) {
					person_sign.setEnabled(false);
					iv_sign.setSelected(true);
					tv_sign.setText("已签到");
					toastShow(mActivity, "+10积分", Toast.LENGTH_SHORT);
					getScoreRequest();
				}
			}

			public void onError(Call call, Exception e, int id) {

			}
		});
	}

	/**
	 * On code "0" the label becomes the score prefix followed by the returned data. Another code
	 * shows the server message as a toast, and a network error resets the label to the bare
	 * prefix.
	 */
	private void getScoreRequest() {
		mParam.clear();
		String url = "https://app.example:8089/fushionbaby-app/member/getMemberEpoints";
		mParam.put("sid", user.sid);
		OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				Result result = Parser.getResult(response);
				if (result.responseCode.equals("0")) {
					tv_score.setText("积分" + result.data);
				} else {
					toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				tv_score.setText("积分");
			}
		});
	}

	@Subscriber(tag = "login")
	private void loginEvent(int i) {
		load();
		if (!StringUtils.isEmpty(user.sid)) {
			checkRequest();
			getScoreRequest();
			// The cache is reloaded before getNoticeRequest so the merge uses current read flags.
			noticeList = dbHelper.getNoticeListByType(1);
			getNoticeRequest();
		} else {
			person_sign.setEnabled(true);
			tv_score.setText("积分");
			iv_sign.setSelected(false);
			tv_sign.setText("签到");
			iv_message.setSelected(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is handled alike: the user is re-read and the screen refreshed, since
		// any launched activity may have changed login state.
		user = UserKeeper.readUser(mActivity);
		load();
		if (!StringUtils.isEmpty(user.sid)) {
			getScoreRequest();
			checkRequest();
			noticeList = dbHelper.getNoticeListByType(1);
			// If every notice is read, the server is asked for new ones; otherwise the marker is
			// lit without a request.
			if (dbHelper.isNoticeRead(1)) {
				getNoticeRequest();
			} else {
				iv_message.setSelected(true);
			}
		} else {
			person_sign.setEnabled(true);
			tv_score.setText("积分");
			iv_sign.setSelected(false);
			tv_sign.setText("签到");
			iv_message.setSelected(false);
		}
	}

	/**
	 * 填充数据
	 */
	public void load() {
		// Re-reads the user, so a null user or an empty sid shows the login row instead of the
		// header.
		user = UserKeeper.readUser(mActivity);
		if (user != null && !StringUtils.isEmpty(user.sid)) {
			person_enter.setVisibility(View.VISIBLE);
			person_login.setVisibility(View.GONE);
			// An empty nickname falls back to a placeholder label.
			if (StringUtils.isEmpty(user.nickName)) {
				tv_phone.setText("昵称");
			} else {
				tv_phone.setText(user.nickName);
			}
			// The avatar loads through Glide with a circular transform, showing the default head
			// image until it arrives.
			Glide.with(mActivity).load(user.imgPath).placeholder(R.mipmap.img_person_head)
					.transform(new GlideCircleTransform(mActivity)).into(iv_head);
		} else {
			person_enter.setVisibility(View.GONE);
			person_login.setVisibility(View.VISIBLE);
		}
	}
}
