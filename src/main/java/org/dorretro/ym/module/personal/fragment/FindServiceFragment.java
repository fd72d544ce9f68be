/*
 * Shows a three-column grid of service tiles fetched from the server and opens the screen that
 * each tile's code maps to. initData creates the shared dataList and the adapter, and initWidget
 * wires pull-to-refresh and sends the first request, so both steps must run before
 * servicesResponse. A tap on the empty view retries the request. Only a reply whose response code
 * is "0" replaces dataList's contents, shows the grid and hides the empty view. Tiles whose code
 * needs a session start the login screen for a result, and onActivityResult reads the stored user
 * again and opens the screen chosen by the request code.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.norravia.takeataxi.MainAppActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.food.activity.MainFoodActivity;
import org.dorretro.ym.module.main.activity.BroadcastActivity;
import org.dorretro.ym.module.main.activity.BusinessActivity;
import org.dorretro.ym.module.main.activity.ConvenienceServicesActivity;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.main.activity.GovernmentOnlineWebActivity;
import org.dorretro.ym.module.main.activity.LiveListActivity;
import org.dorretro.ym.module.main.activity.NearToiletActivity;
import org.dorretro.ym.module.main.activity.SearchListActivity;
import org.dorretro.ym.module.main.activity.TradeListActivity;
import org.dorretro.ym.module.main.activity.TradeNoticeActivity;
import org.dorretro.ym.module.main.activity.VoteListActivity;
import org.dorretro.ym.module.main.entity.ConvenienceServicesEntity;
import org.dorretro.ym.module.news.activity.NewsActivity;
import org.dorretro.ym.module.news.activity.VideoOnDemandActivity;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.activity.RebellionActivity;
import org.dorretro.ym.module.recruit.RecruitActivity;
import org.dorretro.ym.module.scenery.activity.SceneryActivity;
import org.dorretro.ym.module.shopmarket.common.base.activity.MainTabActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.dorretro.ym.module.union.UnionActivity;
import org.dorretro.ym.module.volunteer.activity.VolunteerServiceActivity;
import org.dorretro.ym.module.weather.activity.WeatherActivity;
import org.dorretro.ym.module.yellowpage.activity.YellowPageActivity;

/**
 * @describe 发现页面的生活服务
 */

public class FindServiceFragment extends KJFragment {
    /**
     * Host activity, captured when the view is inflated. It is the context for inflating layouts,
     * building intents, loading images with Glide and reading preferences.
     */
    private FragmentActivity mActivity;

    @BindView(id = R.id.rv_service)
    RecyclerView recyclerView;

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * widgetClick handles this view's id by sending the service request again, so the empty view
     * acts as a retry button.
     */
    @BindView(id = R.id.empty, click = true)
    EmptyLayout emptyLayout;

    private ConvenienceServicesAdapter adapter;
    /**
     * Backing list that the adapter reads by position. It is cleared and refilled in place on each
     * successful load, so the adapter always sees the same list object.
     */
    private List<ConvenienceServicesEntity.ServicesBean> dataList;
    /**
     * Stored login snapshot, read in initData and read again after a login returns. A blank sid
     * makes the session-gated tile codes ask for login first.
     */
    private User user;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_find_service, null);
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(mActivity);
        dataList = new ArrayList<>();
        // Three tiles per row. Row count follows from dataList.size(), so 7 services give rows of
        // 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new ConvenienceServicesAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // A pull sends the same full request again. The indicator is closed after a fixed 1000 ms
        // and marked successful, whether or not the request has returned by then.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            servicesResponse();
            refreshLayout.finishRefresh(1000, true);//传入false表示刷新失败
        });
        // The request carries no paging parameters and one reply holds the whole tile set, so
        // load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        // Initial load as soon as the widgets are set up.
        servicesResponse();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                servicesResponse();
                break;
        }
    }

    /**
     * Posts to the static config endpoint with no parameters. onError does nothing, and a reply
     * with any code other than "0" leaves the list and the views as they were.
     */
    private void servicesResponse() {
        OkHttpUtils
                .post()
                .url("https://api.example:8089/fushionbaby-app/sysmgrAppStaticHtmlConfig/findAll")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // fastjson maps the whole body onto ConvenienceServicesEntity, and the
                        // list of tiles comes from getData.
                        ConvenienceServicesEntity entity = JSON.parseObject(response, ConvenienceServicesEntity.class);
                        if ("0".equals(entity.getResponseCode())) {
                            // Clearing before addAll keeps repeated refreshes from stacking
                            // duplicate tiles.
                            dataList.clear();
                            dataList.addAll(entity.getData());
                            adapter.notifyDataSetChanged();
                            // The grid is shown and the empty view hidden only after a successful
                            // load, so a failed first load leaves the empty view in place for a
                            // retry tap.
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Adapter
     */
    class ConvenienceServicesAdapter extends RecyclerView.Adapter<ConvenienceServicesAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one tile with the RecyclerView as parent and attachToRoot false, because
            // the RecyclerView attaches the view itself.
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_service, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions run from 0 to getItemCount() - 1, which is dataList.size(), so this index
            // is always in range for the current list.
            ConvenienceServicesEntity.ServicesBean servicesBean = dataList.get(position);
            Glide.with(mActivity).load(servicesBean.getIcon()).into(holder.logo);
            holder.name.setText(servicesBean.getTitle());

            // The listener captures this binding's servicesBean and is replaced each time the
            // holder is rebound, so a recycled tile never opens the previous tile's target.
            holder.itemView.setOnClickListener(v -> {
                // A tile with a code is dispatched by code. A tile without one falls to the URL
                // check in the else branch.
                if (!StringUtils.isEmpty(servicesBean.getCode())) {
                    switch (servicesBean.getCode()) {
                        // Both codes share one web screen that gets the tile's own url and title
                        // as extras.
                        case "YM-02":
                        case "YM-20":
                            Intent mIntent = new Intent(mActivity, GovernmentOnlineWebActivity.class);
                            mIntent.putExtra("url", servicesBean.getUrl());
                            mIntent.putExtra("title", servicesBean.getTitle());
                            showActivity(mActivity, mIntent);
                            break;
                        case "YM-03":
                            showActivity(mActivity, BusinessActivity.class);
                            break;
                        case "YM-04-02":
                            showActivity(mActivity, BroadcastActivity.class);
                            break;
                        // A blank sid means nobody is logged in; login is requested with code
                        // LOGINREQUEST and a successful return opens the express screen from
                        // onActivityResult.
                        case "YM-04-04":
                            if (cn.hzgames.utils.StringUtils.isEmpty(user.sid)) {
                                startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                            } else {
                                showActivity(mActivity, MyExpressInfoActivity.class);
                            }
                            break;
                        case "YM-06":
                            showActivity(mActivity, MainTabActivity.class);
                            break;
                        case "YM-07":
                            showActivity(mActivity, MainFoodActivity.class);
                            break;
                        case "YM-10-04":
                            if (cn.hzgames.utils.StringUtils.isEmpty(user.sid)) {
                                // After this login succeeds, onActivityResult opens the taxi
                                // screen for request code 1.
                                startActivityForResult(new Intent(mActivity, LoginActivity.class), 1);
                            } else {
                                // 打车
                                Intent intenttaxi = new Intent(mActivity, MainAppActivity.class);
                                // The taxi screen gets the session id and phone number as extras,
                                // and onActivityResult builds the same intent after a login with
                                // request code 1.
                                intenttaxi.putExtra("sid", user.sid);
                                intenttaxi.putExtra("telephone", user.telephone);
                                showActivity(mActivity, intenttaxi);
                            }
                            break;
                        case "YM-11":
                            showActivity(mActivity, NewsActivity.class);
                            break;
                        case "YM-12":
                            showActivity(mActivity, LiveListActivity.class);
                            break;
                        case "YM-12-03":
                            showActivity(mActivity, VideoOnDemandActivity.class);
                            break;
                        case "YM-13":
                            showActivity(mActivity, ConvenienceServicesActivity.class);
                            break;
                        case "YM-13-06":
                            showActivity(mActivity, NearToiletActivity.class);
                            break;
                        case "YM-13-12":
                            showActivity(mActivity, YellowPageActivity.class);
                            break;
                        case "YM-13-13":
                            showActivity(mActivity, WeatherActivity.class);
                            break;
                        case "YM-13-16":
                            // Same routing as YM-04-04: login with LOGINREQUEST when there is no
                            // session, otherwise the express screen.
                            if (StringUtils.isEmpty(user.sid)) {
                                startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                            } else {
                                showActivity(mActivity, MyExpressInfoActivity.class);
                            }
                            break;
                        case "YM-14":
                            // The "first" flag in the "trade" preferences defaults to true, so the
                            // notice screen is shown until some code stores false. Nothing in this
                            // class writes the flag.
                            SharedPreferences sp = mActivity.getSharedPreferences("trade", Context.MODE_PRIVATE);
                            boolean first = sp.getBoolean("first", true);
                            if (first) {
                                showActivity(mActivity, TradeNoticeActivity.class);
                            } else {
                                showActivity(mActivity, TradeListActivity.class);
                            }
                            break;
                        case "YM-16":
                            showActivity(mActivity, RecruitActivity.class);
                            break;
                        case "YM-17-01":
                            showActivity(mActivity, RebellionActivity.class);
                            break;
                        case "YM-17-02":
                            showActivity(mActivity, VoteListActivity.class);
                            break;
                        case "YM-17-03":
                            showActivity(mActivity, SearchListActivity.class);
                            break;
                        case "YM-18":
                            // Request code 2 tells onActivityResult to open the lottery page once
                            // the login has succeeded.
                            if (cn.hzgames.utils.StringUtils.isEmpty(user.sid)) {
                                startActivityForResult(new Intent(mActivity, LoginActivity.class), 2);
                            } else {
                                Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                                // The session id is sent to the lottery page as the sid query
                                // parameter.
                                intent.putExtra("url", "https://api.example:8089/aladingshop-wap/lottery/lotteryDetail?sid=" + user.sid);
                                intent.putExtra("title", "抽奖");
                                showActivity(mActivity, intent);
                            }
                            break;
                        case "YM-19":
                            showActivity(mActivity, SceneryActivity.class);
                            break;
                        case "YM-50":
                            showActivity(mActivity, UnionActivity.class);
                            break;
                        case "YM-51":
                            showActivity(mActivity, VolunteerServiceActivity.class);
                            break;
                        default:
                            // An unlisted code still opens the web screen if the tile carries a
                            // url. With neither a known code nor a url, the tap does nothing.
                            if (!cn.hzgames.utils.StringUtils.isEmpty(servicesBean.getUrl())) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, GoBackWebviewActivity.class);
                                intent.putExtra("url", servicesBean.getUrl());
                                intent.putExtra("title", servicesBean.getTitle());
                                showActivity(mActivity, intent);
                            }
                            break;
                    }

                } else {
                    // Without a code, a url is opened only if it contains the substring "http". A
                    // url lacking that text opens nothing. This branch uses startActivity
                    // directly, not showActivity.
                    if (!StringUtils.isEmpty(servicesBean.getUrl()) && servicesBean.getUrl().contains("http")) {
                        Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                        intent.putExtra("title", servicesBean.getTitle());
                        intent.putExtra("url", servicesBean.getUrl());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Read from the shared list, so the count changes only after notifyDataSetChanged in
            // servicesResponse.
            return dataList.size();
        }

        /**
         * Caches the icon and name views once per inflated tile, so binding needs no lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView logo;
            private TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                logo = (ImageView) itemView.findViewById(R.id.iv_service_logo);
                name = (TextView) itemView.findViewById(R.id.tv_service_name);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with a session is a finished login (leaving the login screen by
        // back also returns RESULT_OK, with none); requestCode picks the screen opened
        // afterwards: 1 taxi, 2 lottery, otherwise express.
        if (resultCode == Activity.RESULT_OK) {
            // The user is read again because a successful login stores a new session that the old
            // snapshot does not hold.
            user = UserKeeper.readUser(mActivity);
            // With no session after the result, nothing is opened.
            if (StringUtils.isEmpty(user.sid)) {
                return;
            }
            if (requestCode == 1) {
                Intent intenttaxi = new Intent(mActivity, MainAppActivity.class);
                intenttaxi.putExtra("sid", user.sid);
                intenttaxi.putExtra("telephone", user.telephone);
                showActivity(mActivity, intenttaxi);
            } else if (requestCode == 2) {
                Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                intent.putExtra("url", "https://api.example:8089/aladingshop-wap/lottery/lotteryDetail?sid=" + user.sid);
                intent.putExtra("title", "抽奖");
                showActivity(mActivity, intent);
            } else {
                // Reached for LOGINREQUEST, which YM-04-04 and YM-13-16 send, and also for any
                // other request code that arrives here with RESULT_OK.
                showActivity(mActivity, MyExpressInfoActivity.class);
            }
        }
    }
}
