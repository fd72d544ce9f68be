/*
 * Shows the stored user's profile header, points, daily check-in state and a message badge, and
 * sends taps on its tiles to other screens. setRootView registers with EventBus, and initData
 * reads the stored user and the cached type-1 notices. initWidget then fills the header through
 * load() and, when a sid exists, posts three requests whose callbacks update the score, check-in
 * and badge views. After any returned activity result or a "login" event, the same refresh runs
 * again from a freshly read user. With no sid, each path resets those views to their default
 * labels. All requests share mParam, which each request clears before filling it.
 */
package org.dorretro.ym.module.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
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
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.ColorTouch;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.notice.acitvity.NoticeActivity;
import org.dorretro.ym.module.notice.entity.NoticeResponse;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.activity.MyRebellionActivity;
import org.dorretro.ym.module.shopmarket.logic.address.activity.ListAddressActivity;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.AllOrderActivity;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人中心
 *
 */
public class PersonalCenterActivity extends BaseActivity {
    @BindView(id = R.id.person_head_enter, click = true)
    private ImageView iv_head;

    @BindView(id = R.id.person_login, touch = true)
    private LinearLayout person_login;

    @BindView(id = R.id.person_enter)
    private LinearLayout person_enter;

    @BindView(id = R.id.person_shop, touch = true)
    private LinearLayout person_shop;

    @BindView(id = R.id.person_lottery, touch = true)
    private LinearLayout person_lottery;

    @BindView(id = R.id.person_message, touch = true)
    private LinearLayout person_message;

    @BindView(id = R.id.person_interact, touch = true)
    private LinearLayout person_interact;

    @BindView(id = R.id.person_task, touch = true)
    private LinearLayout person_task;

    @BindView(id = R.id.person_revela, touch = true)
    private LinearLayout person_revela;

    @BindView(id = R.id.person_rebellion, touch = true)
    private LinearLayout person_rebellion;

    @BindView(id = R.id.person_name_enter)
    private TextView tv_nickname;

    @BindView(id = R.id.person_address, touch = true)
    private LinearLayout person_address;

    @BindView(id = R.id.person_sign, touch = true)
    private LinearLayout person_sign;

    @BindView(id = R.id.person_img_sign)
    private ImageView iv_sign;

    @BindView(id = R.id.person_check, touch = true)
    private LinearLayout person_check;

    @BindView(id = R.id.person_score, touch = true)
    private LinearLayout person_score;

    @BindView(id = R.id.person_txt_score)
    private TextView tv_score;
    /**
     * Replaced by load(), onMenuClick and onActivityResult. Every branch treats an empty sid as
     * logged out.
     */
    private User user;
    /**
     * Request parameters shared by all four POST methods. Each method clears it first, so keys
     * from an earlier request are not sent along.
     */
    private Map<String, String> mParam;

    @BindView(id = R.id.person_img_message)
    private ImageView iv_message;

    @BindView(id = R.id.person_trade, touch = true)
    private LinearLayout person_trade;

    @BindView(id = R.id.person_collect, touch = true)
    private LinearLayout person_collect;

    @BindView(id = R.id.person_comment, touch = true)
    private LinearLayout person_comment;

    @BindView(id = R.id.person_order, touch = true)
    private LinearLayout person_order;

    @BindView(id = R.id.person_txt_sign)
    private TextView tv_sign;

    @BindView(id = R.id.person_find_customer_service, touch = true)
    private LinearLayout person_find_customer_service;

    /**
     * Local copy of type-1 notices. getNoticeRequest reads it to carry over read flags and to
     * decide whether the database needs rewriting.
     */
    private List<Notice> noticeList;
    private DBHelper dbHelper;
    @BindView(id = R.id.person_myexpress, touch = true)
    private LinearLayout person_myexpress;
    /**
     * Set in setRootView so the anonymous touch handler and the HTTP callbacks have the activity
     * as their Context.
     */
    private PersonalCenterActivity mActivity;

    @Override
    public void setRootView() {
        mActivity = this;
        // Registration here is paired with unregister in onDestroy, and loginEvent only fires
        // while this pairing holds.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_personal_center);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        mParam = new HashMap<String, String>();
        dbHelper = DBHelper.getInstance(mActivity);
        // Type 1 is the only notice type this screen reads, requests and checks for read state.
        noticeList = dbHelper.getNoticeListByType(1);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("我的");
        showMenu(R.mipmap.takeataxi_ic_set);
        // load() re-reads the user before the sid check below, so that check sees the latest
        // stored user.
        load();
        // Every tile shares one ColorTouch. Only the avatar uses the click binding routed to
        // widgetClick.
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
        // The three requests are independent and may complete in any order, since each callback
        // touches only its own views.
        if (!StringUtils.isEmpty(user.sid)) {
            getScoreRequest();
            checkRequest();
            getNoticeRequest();

        } else {
            // Logged-out defaults. The same five settings are repeated in loginEvent and
            // onActivityResult.
            person_sign.setEnabled(true);
            tv_score.setText("积分");
            iv_sign.setSelected(false);
            tv_sign.setText("签到");
            iv_message.setSelected(false);
        }
    }

    @Override
    protected void onBackClick() {
        this.finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.person_head_enter:
                // Inside this case the id is always person_head_enter, so only the empty sid
                // decides between login and the profile screen.
                if (StringUtils.isEmpty(user.sid)
                        && v.getId() != R.id.titlebar_frame_back) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, StaticNumber.LOGINREQUEST);
                } else {
                    // Request code 4 has no special handling, because onActivityResult refreshes
                    // the screen for every code.
                    startActivityForResult(new Intent(mActivity, DataActivity.class), 4);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        // Read again because the stored user may have changed since this screen last loaded it.
        user = UserKeeper.readUser(mActivity);
        if (StringUtils.isEmpty(user.sid)) {
            startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
        } else {
            startActivityForResult(new Intent(this, SetActivity.class), 1);
        }
    }

    /**
     * This is the shared touch handler for every tile. When logged out, any tile opens
     * LoginActivity with request code LOGINREQUEST. onActivityResult then reloads the user no
     * matter which request code comes back.
     */
    private ColorTouch colorTouch = new ColorTouch() {

        @Override
        public void onTouchUp(View v) {
            // Checked before the switch, so with no sid every tile leads to login, whatever its
            // id.
            if (StringUtils.isEmpty(user.sid)) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivityForResult(intent, StaticNumber.LOGINREQUEST);
            } else {
                switch (v.getId()) {
                    case R.id.person_login:
                        startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                        break;
                    case R.id.person_lottery:
                        Intent intent = new Intent(mActivity,
                                GoBackWebviewActivity.class);
                        // The lottery page gets the current sid appended as a query value. Request
                        // code 7 is shared with the points and shop screens.
                        intent.putExtra("url",
                                "https://appclient.example:8089/aladingshop-wap/lottery/lotteryDetail?sid=" + user.sid);
                        intent.putExtra("title", "抽奖");
                        startActivityForResult(intent, 7);
                        break;
                    case R.id.person_message:
                        startActivityForResult(new Intent(PersonalCenterActivity.this, NoticeActivity.class), 9);
                        break;
                    case R.id.person_interact:
                        showActivity(mActivity, MyInteractActivity.class);
                        break;
                    case R.id.person_sign:
                        // The selected state is set only by checkRequest or getSignRequest, so a
                        // second tap after a successful check-in sends no new request.
                        if (!iv_sign.isSelected()) {
                            getSignRequest();
                        }
                        break;
                    case R.id.person_score:
                    // Both the points tile and the check tile open the same points list.
                    case R.id.person_check:
                        startActivityForResult(new Intent(mActivity, ScoreListActivity.class), 7);
                        break;
                    case R.id.person_shop:
                        startActivityForResult(new Intent(mActivity, ScoreShopActivity.class), 7);
                        break;
                    case R.id.person_rebellion:
                        showActivity(mActivity, MyRebellionActivity.class);
                        break;
                    case R.id.person_revela:
                        showActivity(mActivity, MyRebellionActivity.class);
                        break;
                    case R.id.person_address:
                        showActivity(mActivity, ListAddressActivity.class);
                        break;
                    case R.id.person_comment:
                        showActivity(mActivity, MyCommentActivity.class);
                        break;
                    case R.id.person_task:
                        showActivity(mActivity, MyTaskActivity.class);
                        break;
                    case R.id.person_order:
                        Intent toAllOrderIntent = new Intent(mActivity, AllOrderActivity.class);
                        toAllOrderIntent.putExtra("allOrderFirst", 0);
                        showActivity(mActivity, toAllOrderIntent);
                        break;
                    case R.id.person_trade:
                        showActivity(mActivity, MyTradeActivity.class);
                        break;
                    case R.id.person_collect:
                        showActivity(mActivity, MyColllectActivity.class);
                        break;
                    case R.id.person_myexpress:
                        showActivity(mActivity, MyExpressInfoActivity.class);
                        break;
                    case R.id.person_find_customer_service:
                        showActivity(mActivity, FindCustomerServiceActivity.class);
                        break;
                    default:
                        break;
                }

            }

        }
    };

    /**
     * Asks whether the user has already checked in. With responseCode "0", data "y" marks the tile
     * as done and disables it, and any other data re-enables it. A non-zero code or a network
     * error leaves the views unchanged.
     */
    private void checkRequest() {
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-app/member/isMemberSignIn";
        mParam.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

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
        });
    }

    /**
     * Fetches type-1 messages, with the sid only when present. Each server notice inherits the
     * read flag of an equal cached notice, so a refresh doesn't reset what the user has read.
     * Example: cache [A read, B unread] and server [A, B, C] give A read and B unread, while C
     * keeps its server value. The lists differ, so the database is rewritten. The badge is then
     * lit whenever isNoticeRead(1) returns false.
     */
    private void getNoticeRequest() {
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-app/message/findMessage";
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("type", "1");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                iv_message.setSelected(false);
            }

            @Override
            public void onResponse(String response, int id) {
                NoticeResponse result = Parser.getNoticeResponse(response);
                // The list is taken before responseCode is checked, but it is used only on the "0"
                // branch.
                List<Notice> newNoticeList = result.data;
                if (result.responseCode.equals("0")) {
                    for (Notice noticeNew : newNoticeList) {
                        noticeNew.setType(1);
                        // Each server notice is compared with every cached one. If several cached
                        // entries are equal, the last one's read flag wins.
                        for (int i = 0; i < noticeList.size(); i++) {
                            if (noticeList.get(i).equals(noticeNew)) {
                                noticeNew.setRead(noticeList.get(i).getRead());
                            }
                        }
                    }
                    // List.equals compares element by element with Notice.equals and in order, so
                    // the same notices in a new order still cause a write.
                    if (!noticeList.equals(newNoticeList)) {
                        dbHelper.updataNoticeList(newNoticeList);
                    }
                    // The badge reflects the database after any update, not the in-memory lists.
                    if (dbHelper.isNoticeRead(1)) {
                        iv_message.setSelected(false);
                    } else {
                        iv_message.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * Sends the check-in. On "0" it marks the tile done and shows a fixed "+10积分" toast that isn't
     * taken from the response. It then calls getScoreRequest so the shown points come from the
     * server after the check-in. Failures change nothing.
     */
    private void getSignRequest() {
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-app/member/memberSignIn";
        mParam.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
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
        });
    }

    /**
     * Fetches the point balance. A "0" response with data "120" shows "积分120". Any other code
     * shows the server's msg as a toast, and a network error resets the label to plain "积分".
     */
    private void getScoreRequest() {
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-app/member/getMemberEpoints";
        mParam.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_score.setText("积分");
            }

            @Override
            public void onResponse(String response, int id) {
                Result result = Parser.getResult(response);
                if (result.responseCode.equals("0")) {
                    // String concatenation shows "积分null" if data is null.
                    tv_score.setText("积分" + result.data);
                } else {
                    toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Posted under the "login" tag. The int payload is ignored, and load() re-reads the user
     * before the sid check below.
     */
    @Subscriber(tag = "login")
    private void loginEvent(int event) {
        load();
        if (!StringUtils.isEmpty(user.sid)) {
            checkRequest();
            getScoreRequest();
            // The cache is reloaded before the request so the read-flag merge uses the database as
            // it is now.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for every request code and result code, so returning from any screen reads the stored
     * user again and redraws. The message request is only sent when the database reports type 1 as
     * read. Otherwise the badge is lit straight from local state, with no network call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        user = UserKeeper.readUser(mActivity);
        load();
        if (!StringUtils.isEmpty(user.sid)) {
            getScoreRequest();
            checkRequest();
            noticeList = dbHelper.getNoticeListByType(1);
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
     * 加载数据到界面上
     */
    public void load() {
        // Overwrites the field, so each caller of load() sees the latest stored user.
        user = UserKeeper.readUser(this);
        // The early return leaves the nickname and avatar views with whatever they last showed.
        // They stay hidden inside person_enter.
        if (user == null || StringUtils.isEmpty(user.sid)) {
            person_enter.setVisibility(View.GONE);
            person_login.setVisibility(View.VISIBLE);
            return;
        }
        person_enter.setVisibility(View.VISIBLE);
        person_login.setVisibility(View.GONE);
        // An empty nickname shows the fixed "昵称" label.
        if (StringUtils.isEmpty(user.nickName)) {
            tv_nickname.setText("昵称");
        } else {
            tv_nickname.setText(user.nickName);
        }
        // The placeholder shows while the image loads, and GlideCircleTransform crops the loaded
        // image before it reaches iv_head.
        Glide.with(mActivity).load(user.imgPath)
                .placeholder(R.mipmap.img_person_head)
                .transform(new GlideCircleTransform(mActivity)).into(iv_head);
    }

}
