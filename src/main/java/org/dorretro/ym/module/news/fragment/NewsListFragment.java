/*
 * Shows one news class as a paged list with pull-to-refresh and load-more, plus a banner carousel
 * added as the list's header. The fragment arguments carry the class id, the class name and a flag
 * that is passed to the adapter. initData reads these arguments, loads cached banners from the
 * local database and registers a broadcast receiver. initWidget builds the header and the list,
 * then calls lazyLoad, which fetches the first news page and the banners once. Network results are
 * written to the database and read back from it when a request fails. Banner taps choose a target
 * screen from the banner's rule code, and a "refresh_newslist" broadcast reloads page one.
 */
package org.dorretro.ym.module.news.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import cn.hzgames.utils.SystemTool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.sdk.DataAnalySdkInit;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.MainBanner;
import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.imageview.AutoAdjustHeightImageView;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.GlideUtil;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.news.activity.NewsSearchActivity;
import org.dorretro.ym.module.news.adapter.NewsAdapter;
import org.dorretro.ym.module.news.entitiy.BannerResponse;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.base.activity.MainTabActivity;
import org.dorretro.ym.module.shopmarket.logic.home.activity.ShopMarketSeckillAndGroupBuyActivity;
import org.dorretro.ym.module.shopmarket.logic.shops.activity.ShopDetailsActivity;
import org.dorretro.ym.module.shopmarket.logic.sku.activity.SkuInfoActivity;
import org.dorretro.ym.module.shopmarket.logic.sku.activity.SkuListDiscountActivity;

/**
 * setUI reads newsList, handler and bannerAdapter, so initData must run before initWidget;
 * onDestroy undoes the receiver registration made in initData.
 */
public class NewsListFragment extends LazyFragment {
    private Activity mActivity;
    @BindView(id = R.id.listview)
    private XListView xListView;
    private Handler handler;
    /**
     * One-based page index sent as pageIndex; a refresh resets it to 1 and a load-more raises it
     * by one.
     */
    private int page = 1;
    /**
     * The adapter is built on this same list object, so clearing or appending here and then
     * calling notifyDataSetChanged updates the rows.
     */
    private List<News> newsList;
    private NewsAdapter adapter;
    /**
     * One dot per carousel page, in the same order as pagers; filled only when there is more than
     * one page.
     */
    private List<ImageView> ballList;
    /**
     * Starts as the database copy for classId and is replaced by each successful response; the
     * error path rebuilds the carousel from it.
     */
    private List<MainBanner> bannerList;
    private DBHelper dbHelper;
    /**
     * Request parameters shared by getNewsListRequest and jumpNewsRequest; each clears it before
     * filling it.
     */
    private Map<String, String> mParams;
    private AutoScrollViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TextView tv_headbrief;
    private LinearLayout lyt_ballline;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Backing list for BannerPagerAdapter, where index i holds the view for banner i; it is
     * cleared before each rebuild.
     */
    private ArrayList<View> pagers;
    private User user;
    /**
     * Set once the views exist and cleared after the first load, so lazyLoad fetches data only
     * once.
     */
    private boolean isPrepared;
    private View header;
    private int classId;
    private String className;
    private boolean show = false;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;
    /**
     * Banner taps that target a store write "storeCode" into these preferences before they start
     * the next screen.
     */
    private SharedPreferences fileNameAli;
    private DataAnalySdkInit dataanaly = ActionUtil.init();
    private IntentFilter myIntentFilter;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the user before reloading, so the next request sends the current sid.
            if (intent.getAction().equals("refresh_newslist")) {
                user = UserKeeper.readUser(mActivity);
                getNewsListRequest(true);
            }
        }
    };

    /**
     * initData casts these values back to Integer, String and boolean, so each key must keep the
     * type it is stored with here.
     */
    public static NewsListFragment newInstance(int classId, String name, boolean show) {
        NewsListFragment newsListFragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("classid", classId);
        bundle.putSerializable("classname", name);
        bundle.putSerializable("show", show);
        newsListFragment.setArguments(bundle);
        return newsListFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Kept for every later call that needs a Context, including the receiver and the network
        // callbacks.
        mActivity = getActivity();
        return View.inflate(mActivity, R.layout.fragment_newslist, null);
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold; clearing isPrepared afterwards stops later visibility changes from
        // loading again.
        if (isPrepared && isVisible) {
            getNewsListRequest(true);
            getBannerRequest();
            isPrepared = false;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(mActivity);
        mParams = new HashMap<String, String>();
        Bundle bundle = getArguments();
        // With no arguments, classId stays 0, className stays null and show stays false.
        if (null != bundle) {
            classId = (Integer) bundle.get("classid");
            className = (String) bundle.get("classname");
            show = (boolean) bundle.get("show");
        }
        fileNameAli = mActivity.getSharedPreferences("alisp", Context.MODE_PRIVATE);
        dbHelper = DBHelper.getInstance(mActivity);
        newsList = new ArrayList<>();
        // Loaded before any request, so a failed banner request still has cached banners to show.
        bannerList = dbHelper.getBannerListByType(classId);
        ballList = new ArrayList<>();
        pagers = new ArrayList<>();
        bannerAdapter = new BannerPagerAdapter();
        handler = new Handler();
        myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_newslist");
        // Registered on the activity, not the fragment; onDestroy must unregister the same
        // receiver.
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Inflated without a parent; setUI attaches it to the list as a header.
        header = LayoutInflater.from(mActivity).inflate(R.layout.header_news, null);
        viewPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
        tv_headbrief = (TextView) header.findViewById(R.id.news_headerbrief);
        lyt_ballline = (LinearLayout) header.findViewById(R.id.news_ballline);
        setUI();
        // Marks the views as ready before calling lazyLoad, so a fragment that is already visible
        // loads here.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Tapping the empty layout retries both the news request and the banner request.
            case R.id.empty:
                getNewsListRequest(true);
                getBannerRequest();
                break;
            default:
                break;
        }
    }

    private void setUI() {
        // The adapter shares newsList, so the rows follow later changes to that list.
        adapter = new NewsAdapter(mActivity, newsList, show);
        xListView.addHeaderView(header);
        xListView.setAdapter(adapter);
        // Turns on the load-more footer, whose callback requests page + 1.
        xListView.setPullLoadEnable(true);
        //再刷新控件中设置监听
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // The refresh waits one second before it requests page one; load-more uses the
                // same delay.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        //获取数据
                        getNewsListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // false means the next page is appended to the list rather than replacing
                        // it.
                        getNewsListRequest(false);
                    }
                }, 1000);
            }
        });
        xListView.setOnItemClickListener(((parent, view, position, id) -> {
            // the list has two header rows before the first news item
            int index = position - 2;
            if (index < 0 || index >= newsList.size()) {
                return;
            }
            News news = newsList.get(index);
            // Opens the detail screen for the tapped item, passing 1 and this fragment's class
            // name.
            IntentUtils.showActivity(mActivity, news, 1, className);
            
        }));
    }

    /**
     * 设置轮播图
     *
     * @param banners
     */
    private void setViewPager(final List<MainBanner> banners) {
        // setViewPager runs after every banner response or error, so the old listener is removed
        // first; otherwise listeners would pile up.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Any banners give one page each with dots and captions; an empty list gives a single
        // placeholder page.
        if (banners.size() > 0) {
            for (final MainBanner banner : banners) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner, null);
                // The layout holds two images; this page hides main_banner and loads the picture
                // into main_banner2.
                view.findViewById(R.id.main_banner).setVisibility(View.GONE);
                ImageView bannerImage = (ImageView) view.findViewById(R.id.main_banner2);
                bannerImage.setVisibility(View.VISIBLE);
                // Skips the Glide load when GlideUtil reports that the activity is destroyed.
                if (!GlideUtil.isDestroy(mActivity))
                    Glide.with(mActivity).load(banner.getPicturePath())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT).into(bannerImage);
                //跳转链接
                bannerImage.setOnClickListener(v -> {
                    // A non-empty rule code goes through the switch; without one, a non-empty URL
                    // opens the web view; with neither, the tap does nothing.
                    if (!StringUtils.isEmpty(banner.getSkipRuleCode())) {
                        //跳转到哪个模块
                        Intent intent = new Intent();
                        // A fresh editor is made on each tap; only the store cases put storeCode,
                        // and it is committed just before startActivity.
                        SharedPreferences.Editor editor = fileNameAli.edit();
                        switch (banner.getSkipRuleCode()) {
                            //home
                            case "YM-06-01":
                                // Returns at once, so the editor is not committed and the shared
                                // intent is never started.
                                showActivity(mActivity, MainTabActivity.class);
                                return;
                            //拼团，要CODE和NAME判断的
                            case "YM-06-02":
                                intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
                                intent.putExtra("BannerCode", "TOGEGHER");
                                intent.putExtra("BannerName", "团购");
                                break;
                            //秒杀，要CODE和NAME判断的
                            case "YM-06-03":
                                intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
                                intent.putExtra("BannerCode", "TIMELIMIT");
                                intent.putExtra("BannerName", "秒杀");
                                break;
                            //商品详情
                            case "YM-06-04":
                                intent.setClass(mActivity, SkuInfoActivity.class);
                                intent.putExtra("skuCode", banner.getSkipRuleValue());
                                break;
                            //店铺code,跳到店铺详情
                            case "YM-06-05":
                                editor.putString("storeCode", banner.getSkipRuleValue());
                                intent.setClass(mActivity, ShopDetailsActivity.class);
                                break;
                            case "YM-06-06"://团购活动,某个门店
                                editor.putString("storeCode", banner.getSkipRuleValue());
                                intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
                                intent.putExtra("BannerCode", "storeTogether");
                                intent.putExtra("BannerName", "团购");
                                break;
                            case "YM-06-07"://秒杀活动,某个门店
                                editor.putString("storeCode", banner.getSkipRuleValue());
                                intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
                                intent.putExtra("BannerCode", "StoreTimeLimit");
                                intent.putExtra("BannerName", "秒杀");
                                break;
                            case "YM-06-08"://门店促销专区,某个门店
                                editor.putString("storeCode", banner.getSkipRuleValue());
                                intent.setClass(mActivity, SkuListDiscountActivity.class);
                                intent.putExtra("BannerCode", "STORE_CXZQ");
                                intent.putExtra("BannerName", "促销专区");
                                break;
                            //新闻规则code
                            case "YM-11-02":

                                // The detail is fetched over the network first, and
                                // jumpNewsRequest opens the screen when the response arrives, so
                                // this case returns here.
                                jumpNewsRequest((banner.getSkipRuleValue()));
                                return;
                            case "YM-11-03":
                                intent.setClass(mActivity, NewsSearchActivity.class);
                                intent.putExtra("searchKey", banner.getSkipRuleValue());
                                break;
                            default:
                                // An unknown rule code falls back to the banner URL; with no URL
                                // it returns without starting anything.
                                if (!StringUtils.isEmpty(banner.getUrl())) {
                                    intent.setClass(mActivity, GoBackWebviewActivity.class);
                                    intent.putExtra("url", banner.getUrl());
                                    intent.putExtra("title", "新闻详情");
                                } else {
                                    return;
                                }
                                break;
                        }
                        // commit writes synchronously, so storeCode is stored before the target
                        // activity starts.
                        editor.commit();
                        startActivity(intent);
                    } else if (!StringUtils.isEmpty(banner.getUrl())) {
                        Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                        intent.putExtra("url", banner.getUrl());
                        intent.putExtra("title", "新闻详情");
                        startActivity(intent);
                    }
                });
                // Pages are added in banner order, so page index i matches banners.get(i) in
                // onPageSelected.
                pagers.add(view);
            }
            // Starts with the first banner's caption, because no page has been selected yet.
            tv_headbrief.setText(banners.get(0).getRemark());
            viewPager.setAdapter(bannerAdapter);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Clears every dot, then selects one using position % page count; with 3
                    // banners, position 4 selects dot 1 and shows banners.get(1)'s remark.
                    for (int i = 0; i < pagers.size(); i++) {
                        ballList.get(i).setSelected(false);
                    }
                    ballList.get(position % pagers.size()).setSelected(true);
                    tv_headbrief.setText(banners.get(position % pagers.size()).getRemark());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Auto-scroll and its interval come from the first banner only, and getIsAuto must
            // return a non-null value.
            if (banners.get(0).getIsAuto().equals("y")) {
                viewPager.startAutoScroll();
            }
            // autoTime is in seconds: 5 gives 5000 ms, and 0 falls back to 3000 ms.
            if (banners.get(0).getAutoTime() != 0) {
                viewPager.setInterval(1000 * banners.get(0).getAutoTime());
            } else {
                viewPager.setInterval(1000 * 3);
            }
        } else {
            // The placeholder page adds no click handler, listener or caption, and initDots draws
            // no dot for a single page.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner_default, null);
            ((AutoAdjustHeightImageView) view.findViewById(R.id.main_banner)).setImageResource(R.mipmap.banner_default);
            pagers.add(view);
            viewPager.setAdapter(bannerAdapter);
        }
    }


    private void initDots() {
        // The sizes are raw pixels: each dot is 20 by 20 with a 5-pixel margin on every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
        layoutParams.setMargins(5, 5, 5, 5);
        // A single page gets no dots.
        if (pagers.size() > 1) {
            for (int i = 0; i < pagers.size(); i++) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setImageResource(R.drawable.ball_selector);
                imageView.setLayoutParams(layoutParams);
                imageView.setSelected(false);
                ballList.add(imageView);
                lyt_ballline.addView(imageView);
            }
            try {
                // Marks the dot of the page currently shown, using the same modulo as
                // onPageSelected.
                ballList.get(viewPager.getCurrentItem() % pagers.size()).setSelected(true);
            } catch (ArithmeticException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }

    }

    /**
     * 轮播图数据请求
     */
    private void getBannerRequest() {
        String url = "https://api.example:8089/app/news/findPicByClass?classId=" + classId;
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears the pages, dots and dot views before rebuilding from the cached
                // bannerList, so nothing is added twice.
                pagers.clear();
                ballList.clear();
                lyt_ballline.removeAllViews();
                setViewPager(bannerList);
                initDots();
            }

            @Override
            public void onResponse(String response, int id) {
                BannerResponse result = Parser.getBannerResponse(response);
                // Only responseCode "0" changes anything; any other code leaves the carousel as it
                // is.
                if (result.responseCode.equals("0")) {
                    final List<MainBanner> banners = result.data.picList;
                    // Tags each banner with classId so that getBannerListByType(classId) returns
                    // it next time.
                    for (MainBanner banner : banners) {
                        banner.setType(classId);
                    }
                    // With no cached banners the new ones are added; with an equal list
                    // (List.equals compares element by element) nothing is written; otherwise the
                    // cache is updated from the old list to the new one.
                    if (bannerList == null || bannerList.size() == 0 || bannerList.equals(banners)) {
                        if (bannerList == null || bannerList.size() == 0)
                            dbHelper.addBannerList(banners);
                    } else {
                        dbHelper.updataBannerList(bannerList, banners);
                    }
                    // bannerList then holds the new list, so a later network error rebuilds the
                    // pager from it and a later response compares against it.
                    bannerList = banners;
                    // Rebuilds the carousel from scratch, in the same way as the error path.
                    pagers.clear();
                    ballList.clear();
                    lyt_ballline.removeAllViews();
                    setViewPager(banners);
                    initDots();
                }
            }
        });
    }

    private void getNewsListRequest(final boolean reflush) {
        // Cleared first, because jumpNewsRequest fills the same map.
        mParams.clear();
        if (reflush) {
            page = 1;
        } else {
            // Load-more moves to the next page before the request; onError steps it back when
            // that request fails.
            page++;
        }
        String url = "https://api.example:8089/app/news/findNewsListByClass";
        mParams.put("classId", "" + classId);
        mParams.put("pageIndex", "" + page);
        // The page size is fixed at 10 here, and the refresh fallback also reads 10 cached items.
        mParams.put("pageSize", "10");

        // The sid is sent only when the user has one; user comes from UserKeeper in initData or in
        // the receiver.
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a refresh falls back to the first 10 cached items. A failed
                // load-more keeps the list as it is and steps the page number back.
                if (reflush) {
                    newsList.clear();
                    newsList.addAll(dbHelper.getNewslList(0, 10, classId));
                } else {
                    page--;
                }
                // When nothing is left to show, the empty layout is set to error type 3; otherwise
                // the list is shown with whatever it already holds.
                if (newsList.size() == 0) {
                    emptyLayout.setErrorType(3);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfter(int id) {
                // Stops both the refresh and the load-more indicators whichever one started this
                // request, then stamps the refresh time.
                super.onAfter(id);
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onResponse(String response, int id) {
                NewsResponse newsResponse = Parser.getNewsResponse(response);
                final List<News> pageNews = newsResponse.data.newsList;
                // An empty page skips the cache step. Otherwise the database is queried with the
                // last item's create time, the page size and the class id, and updataNewslList
                // runs only when that result differs from the page.
                if (pageNews.size() > 0) {
                    if (!dbHelper.getNewslList(pageNews.get(pageNews.size() - 1).getCreateTime(), pageNews.size(), classId).equals(pageNews)) {
                        dbHelper.updataNewslList(pageNews, classId);
                    }
                }
                // A refresh replaces the list and a load-more appends to it; either way the list
                // is shown and the empty layout is hidden.
                if (reflush) {
                    newsList.clear();
                }
                newsList.addAll(pageNews);
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 根据新闻id(skipRuleValue)跳到详情页面
     *
     * @param id
     */
    private void jumpNewsRequest(String id) {
        // Clears the shared map, then sends the news id and the sid if the user has one.
        mParams.clear();
        String url = "https://api.example:8089/app/news/findNewsById";
        mParams.put("newsId", id);
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toastShow(mActivity, "网络请求失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response, int id) {
                NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
                // Opens the detail only for responseCode "0" with a non-null news item; any other
                // code shows the server's msg in a toast.
                if (newsDetailResponse.responseCode.equals("0")) {
                    if (newsDetailResponse.data.news != null) {
                        News news = newsDetailResponse.data.news;
                        IntentUtils.showActivity(mActivity, news, 1, className);
                    }
                } else {
                    toastShow(mActivity, newsDetailResponse.msg, Toast.LENGTH_SHORT);
                }
            }


        });
    }

    /**
     * Pages are the views held in pagers; getCount returns its size, and each lookup wraps the
     * position with a modulo.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the view from the container, but pagers keeps it so it can be shown again.
            view.removeView(pagers.get(position % pagers.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View v = pagers.get(position % pagers.size());
            // The same view objects are reused when the adapter is set again, so a view is
            // detached from the container before it is re-added.
            if ((v).getParent() != null)
                view.removeView(v);
            view.addView(v);
            // Setting a listener that does nothing makes the page root clickable; the image inside
            // still handles the banner tap.
            pagers.get(position % pagers.size()).setOnClickListener(v1 -> {
            });
            return pagers.get(position % pagers.size());
        }


    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in initData, before the base class tears down.
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
