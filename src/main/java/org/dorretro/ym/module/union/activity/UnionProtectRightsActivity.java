/*
 * Shows a banner carousel and a paged list of legal news, both taken from one list request, plus
 * four entry buttons that open category lists, dial a hotline after a permission check, or open an
 * online advice screen. onCreate binds the views first, then initData sets up the adapter and
 * refresh listeners and fires the first list request and the membership lookup. homeResponse
 * builds the banner pages and their dots only on the first successful response, and on every
 * success either replaces or appends to newsList depending on pageIndex. The user and membership
 * flag are read again when another screen returns a result.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.MainBanner;
import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.BannerPagerAdapter;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.ProtectRight;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.net.CommonNetUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * 工会维权
 */
public class UnionProtectRightsActivity extends BaseUnionActivity implements View.OnClickListener {

    private Activity mActivity = this;

    private AutoScrollViewPager bannerViewPager;
    private LinearLayout ballLine;//点
    private RecyclerView recycleView;
    private ProtectRightsAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Backs the adapter directly, so any change to it must be followed by notifyDataSetChanged;
     * cleared on page 1 and appended to on later pages.
     */
    private List<News> newsList; //动态数据

    private BannerPagerAdapter bannerAdapter;
    private User user;
    /**
     * Index-matched with ballList: dot i belongs to banner page i, which onPageSelected relies on.
     */
    private ArrayList<View> pagers;
    private ArrayList<ImageView> ballList;//点集合
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Refresh resets it to 1 and load-more increments it before the request, so it always names
     * the page being fetched; sent as a string.
     */
    private int pageIndex = 1; //每次增加1
    /**
     * Cleared only inside a response with code "0", so if the first load fails, a later refresh or
     * load-more still builds the banner.
     */
    private boolean isFirst = true;
    /**
     * Passed only to CommonNetUtil.jumpNewsRequest when a banner with a news jump rule is tapped.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * Stays null until getInfo succeeds; onClick blocks only on the exact value "n".
     */
    private String isUnionMember;//是否加入工会
    private String phoneNumber = "12351";
    private ActivityData activityData = new ActivityData();
    /**
     * Shared by getInfo and homeResponse, each of which clears it before filling, so its contents
     * are whatever the most recent request put there.
     */
    private Map<String, String> params = new HashMap<>(2);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_rights);

        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);

        // initView must run first, because initData uses recycleView and refreshLayout, and
        // getInfo needs the user read in initView.
        initView();
        initData();
    }

    private void initView() {
        user = UserKeeper.readUser(UnionProtectRightsActivity.this);
        refreshLayout = findViewById(R.id.refreshLayout);
        bannerViewPager = findViewById(R.id.union_viewpager_pic);//轮播图
        ballLine = findViewById(R.id.ll_union_ball_line);
        recycleView = findViewById(R.id.rv_news_list);
        findViewById(R.id.tv_union_democratic_manager).setOnClickListener(this);//民主管理
        findViewById(R.id.tv_union_legal_advice).setOnClickListener(this);//法律法规
        findViewById(R.id.tv_union_legal_aid).setOnClickListener(this);//法律援助
        findViewById(R.id.tv_union_leave_message).setOnClickListener(this);//法律在线
    }

    private void initData() {

        ballList = new ArrayList<>();
        pagers = new ArrayList<>();
        bannerAdapter = new BannerPagerAdapter(pagers);
        newsList = new ArrayList<>();

        adapter = new ProtectRightsAdapter();
        // Turned off so the list does not run its own nested scrolling and leaves scrolling to its
        // container.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleView.setAdapter(adapter);

        // Page 1 makes the success handler clear newsList before adding, so a refresh replaces the
        // list; the indicator closes after a fixed 1000 ms, not when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            homeResponse();
            refreshLayout.finishRefresh(1000, true);
        });

        // With pageIndex at 1, a pull-up fetches page 2 and the success handler appends those
        // items after the first ten.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            homeResponse();
            refreshLayout.finishLoadMore(1000);
        });

        homeResponse();

        getInfo();//获取个人信息

    }

    /**
     * 个人信息
     */
    private void getInfo() {
        // Only the session id is sent; an empty sid still issues the request.
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener<PersonalUnionInfo.DataBean>() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean dataBean) {
                // Only stores the flag; the lawyer-online button reads it later.
                isUnionMember = dataBean.getIsUnionMember();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCode() {
            }
        });
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "职工维权";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_union_democratic_manager://民主管理
                // activityData is one shared object, so each click overwrites both fields before
                // navigating.
                activityData.setClassGroup("民主管理");
                activityData.setData("15");
                IntentTlUtil.get().goActivity(mActivity, UnionLegalAdviceActivity.class, activityData);
                break;
            case R.id.tv_union_legal_advice://法律法规
                activityData.setClassGroup("法律法规");
                activityData.setData("12");
                IntentTlUtil.get().goActivity(mActivity, UnionLegalAdviceActivity.class, activityData);
                break;
            case R.id.tv_union_legal_aid://法律援助
                // Dialing needs confirmation first; the positive button starts the permission
                // request, and a grant leads to callPhone through listener.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(UnionProtectRightsActivity.this);
                builder.setTitle("提示").setMessage("确认拨打" + phoneNumber + "热线吗?")
                        .setPositiveButton("确定", (dialog, which) -> {
                            checkIsOpenCall();
                        })
                        .setNegativeButton("取消", (dialog, whichButton) -> {

                        }).show();
                break;
            case R.id.tv_union_leave_message://法律在线
                // An empty sid counts as not logged in; onActivityResult rereads the user and
                // membership whatever the result code.
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(UnionProtectRightsActivity.this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else if ("n".equals(isUnionMember)) {
                    ToastMyUtil.showToast(mActivity, "请先加入工会");
                    startActivity(new Intent(UnionProtectRightsActivity.this, MembershipActivity.class));
                } else {
                    Intent intent = new Intent(UnionProtectRightsActivity.this, UnionAssistanceMessageActivity.class);
                    intent.putExtra("title", "律师在线");
                    intent.putExtra("advisoryType", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 动态接口
     */
    private void homeResponse() {

        // Shown for every request and dismissed in both callbacks.
        mLoadingAlertDialog.show("加载中...");

        params.clear();
        // pageSize is fixed at 10, so page n asks for items 10·(n−1)+1 through 10·n.
        params.put("pageIndex", pageIndex + "");
        final int requestPage = pageIndex;
        params.put("pageSize", "10");
        OkGoUtil.okGoPost(mActivity, "https://appserver.example:8089/fushionbaby-appnewGH/legal/v1/legalHomeList?",
                params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                mLoadingAlertDialog.dismiss();

                // Any responseCode other than "0" leaves the list and banner untouched and shows
                // no message.
                ProtectRight right = JSON.parseObject(response.body(), ProtectRight.class);
                if ("0".equals(right.getResponseCode())) {

                    // Clearing pages, dots and the dot container first keeps the two lists
                    // index-matched before they are rebuilt.
                    if (isFirst) {
                        List<MainBanner> banner = right.getData().getBannerList();
                        pagers.clear();
                        ballList.clear();
                        ballLine.removeAllViews();
                        setViewPager(banner);
                        initDots();
                        isFirst = false;
                    }

                    // Page 1 replaces the list; any later page is appended.
                    if (requestPage == 1) {
                        newsList.clear();
                    }
                    newsList.addAll(right.getData().getNewsList());

                    adapter.notifyDataSetChanged();

                } else if (pageIndex > 1) {
                    pageIndex--;
                }

            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastMyUtil.showToast(mActivity, "网络异常");
            }
        });
    }

    /**
     * 设置轮播图
     */
    private void setViewPager(List<MainBanner> bannerList) {

        // A non-empty list gives one page per banner with auto-scroll settings; an empty list
        // gives a single default-image page with no dots and no auto-scroll.
        if (bannerList.size() > 0) {

            for (int i = 0; i < bannerList.size(); i++) {
                MainBanner banner = bannerList.get(i);
                // Inflated against the content view only for layout parameters; it is not attached
                // there, and the adapter owns it.
                View view = LayoutInflater.from(this).
                        inflate(R.layout.header_food_main_banner, (ViewGroup) findViewById(android.R.id.content), false);
                ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);

                Glide.with(this)
                        .load(bannerList.get(i).getPicturePath())
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(imageView);

                // Captures this iteration's banner. A "YM-11-02" rule with a non-empty value
                // fetches that news item; any other rule code, or no rule code, opens
                // MustReadActivity with the url and title when the url is non-empty.
                imageView.setOnClickListener(v -> {
                    if (!StringUtils.isEmpty(banner.getSkipRuleCode())) { //有跳转规则
                        switch (banner.getSkipRuleCode()) {
                            case "YM-11-02": //跳转到某条新闻
                                String skipRuleValue = banner.getSkipRuleValue();
                                if (!MyCommonUtil.isEmpty(skipRuleValue)) { //有id进入接口获取新闻，并跳转
                                    CommonNetUtil.jumpNewsRequest(banner.getSkipRuleValue(), mParams, user, mActivity);
                                }
                                break;
                            default:
                                if (!StringUtils.isEmpty(banner.getUrl())) {//地址不为空
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MustReadActivity.class);
                                    intent.putExtra("url", banner.getUrl());
                                    intent.putExtra("title", banner.getTitle());
                                    startActivity(intent);
                                }
                                break;
                        }
                    } else {
                        if (!StringUtils.isEmpty(banner.getUrl())) {//地址不为空
                            Intent intent = new Intent(mActivity, MustReadActivity.class);
                            intent.putExtra("url", banner.getUrl());
                            intent.putExtra("title", banner.getTitle());
                            startActivity(intent);
                        }

                    }
                });
                pagers.add(view);
            }

            bannerViewPager.setAdapter(bannerAdapter);

            bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Clears every dot, then selects one; the modulo maps the position into range,
                    // e.g. with 3 pages, position 4 selects dot 1.
                    for (int i = 0; i < pagers.size(); i++) {
                        ballList.get(i).setSelected(false);
                    }
                    ballList.get(position % pagers.size()).setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
            // Auto-scroll and interval are read only from the first banner and apply to the whole
            // carousel.
            if (bannerList.get(0).getIsAuto().equals("y")) {//是否自动轮播
                bannerViewPager.startAutoScroll();
            }
            // The value is in seconds: 5 gives a 5000 ms interval, and 0 falls back to 3000 ms.
            if (bannerList.get(0).getAutoTime() != 0) {
                bannerViewPager.setInterval(bannerList.get(0).getAutoTime() * 1000);  //自动轮播时间
            } else {
                bannerViewPager.setInterval(3000);
            }
        } else {
            View view = LayoutInflater.from(this).
                    inflate(R.layout.header_food_main_banner, (ViewGroup) findViewById(android.R.id.content), false);
            ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);
            imageView.setImageResource(R.mipmap.banner_default);
            pagers.add(view);
            bannerViewPager.setAdapter(bannerAdapter);
        }
    }

    private void initDots() {//数据传入后，设置点数目

        // One 20×20 pixel LayoutParams with 5-pixel margins is shared by every dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(5, 5, 5, 5);

        // Dots appear only for more than one page, so a single banner or the default page shows
        // none.
        if (pagers.size() > 1) {
            for (int i = 0; i < pagers.size(); i++) {
                ImageView ball = new ImageView(this);
                ball.setImageResource(R.drawable.union_ball_selector);
                ball.setLayoutParams(params);
                ball.setSelected(false);
                ballList.add(ball);
                ballLine.addView(ball);

            }
            try {
                // pagers.size() is above 1 inside this branch, so the modulo maps the current item
                // onto an existing dot.
                ballList.get(bannerViewPager.getCurrentItem() % pagers.size()).setSelected(true);
            } catch (ArithmeticException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up a login or logout made on another screen; membership is not fetched again here.
        user = UserKeeper.readUser(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returned screen, including login (request code LOGINREQUEST), so a fresh sid
        // immediately refreshes the membership flag.
        user = UserKeeper.readUser(this);
        getInfo();//获取个人信息
    }

    /**
     * 打电话给工会
     */
    private void callPhone() {
        DialUtil dialUtil = new DialUtil(this);
        // The call starts only for a non-empty number, using the intent built by DialUtil.getTel.
        if (!org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils.isEmpty(phoneNumber)) {
            startActivity(dialUtil.getTel(phoneNumber));
        }
    }

    /**
     * 是否有打电话的权限
     */
    private void checkIsOpenCall() {
        // Request code 101 ties this request to the listener, which dials only when it sees that
        // code.
        AndPermission.with(UnionProtectRightsActivity.this)
                .requestCode(101)
                .permission("android.permission.CALL_PHONE")
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which reports success or failure through
        // listener.
        AndPermission.onRequestPermissionsResult(UnionProtectRightsActivity.this, requestCode, permissions, grantResults, listener);
    }

    /**
     * A grant for code 101 places the call; a refusal is ignored and nothing is shown.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            switch (requestCode) {
                case 101:
                    callPhone();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {
        }
    };

    /**
     * Reads the outer activity's newsList directly and holds no data of its own.
     */
    class ProtectRightsAdapter extends RecyclerView.Adapter<ProtectRightsAdapter.ViewHolder> {

        @Override
        public ProtectRightsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(UnionProtectRightsActivity.this).inflate(R.layout.item_union_dynamic_page, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            News news = newsList.get(position);

            // Shows a placeholder until the icon loads, with a rounded-corner transform of 2.
            Glide.with(UnionProtectRightsActivity.this)
                    .load(news.getIconUrls())
                    .placeholder(R.mipmap.union_img_sy_pic)
                    .transform(new GlideRoundTransform(UnionProtectRightsActivity.this, 2))
                    .into(holder.img);

            holder.name.setText(news.getTitle());
            // checkTime is formatted to a date by TimeUtil.getYMD.
            holder.time.setText(TimeUtil.getYMD(news.getCheckTime()));
            holder.browse.setText(news.getHints());

            // Every item opens the same detail screen with the class name "其他" and the item's
            // detail URL.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(UnionProtectRightsActivity.this, UnionLegalAdviceDetailActivity.class);
                intent.putExtra("className", "其他");
                intent.putExtra("newsUrl", news.getDetailUrl());
                startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView time;
            private final TextView browse;
            private final ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);

                name = (TextView) itemView.findViewById(R.id.tv_union_dynamic_title);
                time = (TextView) itemView.findViewById(R.id.tv_union_dynamic_time);
                browse = (TextView) itemView.findViewById(R.id.tv_union_browse);
                img = (ImageView) itemView.findViewById(R.id.iv_union_dynamic);

            }
        }
    }
}
