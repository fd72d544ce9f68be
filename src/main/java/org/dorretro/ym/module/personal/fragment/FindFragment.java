/*
 * Shows the points shop: the member's point balance, a grid of point-priced items and a link to
 * the exchange record. initWidget fires two POSTs, one for the balance with the cached user's sid
 * and one for the item list; both parse the body through Parser.getResult and treat responseCode
 * "0" as success. An empty sid makes any click other than the empty layout open the login screen.
 * The cached user is read again on the "login" EventBus event and when login or an item screen
 * returns RESULT_OK, and then the balance is fetched again. EventBus registration in inflaterView
 * is undone in onDestroyView.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.activity.ScoreRecordActivity;
import org.dorretro.ym.module.personal.activity.ScoreSkuInfoActivity;
import org.dorretro.ym.module.personal.adapter.ScoreSkuAdapter;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.ScoreSku;
import org.dorretro.ym.module.personal.entry.User;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 发现页
 */
public class FindFragment extends KJFragment {

    @BindView(id = R.id.scoreshop_score)
    private TextView tv_score;
    /**
     * touch = true routes taps to widgetClick, which opens the exchange record.
     */
    @BindView(id = R.id.scoreshop_record, touch = true)
    private LinearLayout lyt_record;
    @BindView(id = R.id.gv_score_shop_sku)
    private GridView gv_score_shop_sku;
    /**
     * click = true makes the empty layout a retry button in widgetClick.
     */
    @BindView(click = true, id = R.id.empty)
    private EmptyLayout emptyLayout;

    /**
     * Cached member; its sid decides whether clicks need a login, and it is the balance request
     * parameter.
     */
    private User user;
    private Activity activity;
    /**
     * One parameter map shared by both requests, so each request clears it first.
     */
    private Map<String, String> mParam;
    /**
     * Set on a successful item response; the grid position i maps straight to skuList.get(i) in
     * the click listener.
     */
    private List<ScoreSku> skuList;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Kept because the network callbacks and setData need a Context after this call.
        activity = getActivity();
        // Registers for the "login" subscriber below; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        return LayoutInflater.from(activity).inflate(R.layout.fragment_find, null);
    }

    @Override
    public void initData() {
        super.initData();
        mParam = new HashMap<>();
        // user must be set before getScoreRequest reads user.sid.
        user = UserKeeper.readUser(activity);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Both loads start together; the balance hides itself on failure and the grid shows the
        // empty layout on failure.
        getScoreRequest();
        getScoreSku();
    }

    /**
     * Runs when a "login" event is posted; the int payload is not read.
     */
    @Subscriber(tag = "login")
    private void loginEvent(int code) {
        user = UserKeeper.readUser(activity);
        // Empty sid means logged out, so the balance is hidden instead of requested.
        if (StringUtils.isEmpty(user.sid)) {
            tv_score.setVisibility(View.GONE);
        } else {
            getScoreRequest();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Tapping the empty layout still retries without a login; every other bound view needs a
        // sid.
        if (StringUtils.isEmpty(user.sid) && v.getId() != R.id.empty) {
            // Request code LOGINREQUEST; a successful login comes back through onActivityResult and
            // refreshes the score.
            startActivityForResult(new Intent(activity, LoginActivity.class), StaticNumber.LOGINREQUEST);
        } else {
            switch (v.getId()) {
                // Retry reloads both the balance and the items.
                case R.id.empty:
                    getScoreRequest();
                    getScoreSku();
                    break;
                // Reached only with a non-empty sid, so the record screen opens for a logged-in
                // member.
                case R.id.scoreshop_record:
                    showActivity(activity, ScoreRecordActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取积分情况
     */
    private void getScoreRequest() {

        // Clears what an earlier request left in the shared map.
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-app/member/getMemberEpoints";
        mParam.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure hides the balance and shows no error.
                tv_score.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String s, int i) {
                Result result = Parser.getResult(s);
                // Shown before the code check; the else branch hides it again on a non-zero code.
                tv_score.setVisibility(View.VISIBLE);
                if (result.responseCode.equals("0")) {
                    // Saves the balance text under "score_num" in the "alisp" preferences; commit
                    // writes it synchronously.
                    activity.getSharedPreferences("alisp", Context.MODE_PRIVATE).edit().putString("score_num", result.data).commit();
                    tv_score.setVisibility(View.VISIBLE);
                    tv_score.setText(result.data);
                } else {
                    tv_score.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取积分商品
     */
    private void getScoreSku() {
        // Clears the shared map even though this request sends no parameters.
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-app/epoints/epointHome";
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                emptyLayout.setVisibility(View.VISIBLE);
                // Same error type as the non-zero response branch below, so both failures look
                // alike.
                emptyLayout.setErrorType(3);
            }

            @Override
            public void onResponse(String s, int i) {
                Result result = Parser.getResult(s);
                if (result.responseCode.equals("0")) {
                    // result.data is the raw JSON list, parsed into ScoreSku objects.
                    skuList = Parser.getListScoreSku(result.data);
                    // A new adapter is built on each successful load, so a retry replaces the
                    // whole grid.
                    setData();
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(3);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void setData() {
        // Screen width in pixels goes to the adapter; a 1080-pixel-wide screen passes 1080.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        ScoreSkuAdapter adapter = new ScoreSkuAdapter(activity, skuList, dm.widthPixels);
        gv_score_shop_sku.setAdapter(adapter);
        gv_score_shop_sku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ScoreSkuInfoActivity.class);
                // The detail screen gets the tapped item's skuCode under the key "skuCode".
                intent.putExtra("skuCode", skuList.get(i).skuCode);

                // The constant expression must match the case in onActivityResult; change both
                // together.
                startActivityForResult(intent, 27 + 12);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns refresh. LOGINREQUEST is the login screen and 39 is an exchange.
        // The user is re-read because a login changes the sid.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // No break, so a returning login runs the same body as an exchange.
                case StaticNumber.LOGINREQUEST:
                case 27+12://积分兑换
                    user = UserKeeper.readUser(activity);
                    getScoreRequest();
                    break;
                default:
                    break;
            }
        }
    }
}
