/*
 * Builds a home screen as a list with one header and one body row. The header holds an
 * auto-scrolling image banner and a paged grid of shortcut buttons. The body row stacks news,
 * video, rebellion and trade sections, a shop banner carousel, up to three store icons and up to
 * three sku cards. initData loads cached banners, buttons, shop banners, stores and skus from
 * DBHelper, and initWidget builds the header and calls request. request posts to the home
 * endpoint, writes changed data back to the database, rebuilds both header carousels and notifies
 * the body adapter; on failure it falls back to cached data. refresh is a lighter reload, fired by
 * the "refresh_newslist" broadcast, that touches only body data.
 */
package org.dorretro.ym.module.main.fragment;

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
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.MainBanner;
import org.dorretro.greendao.MainButton;
import org.dorretro.greendao.MainShopBanner;
import org.dorretro.greendao.MainSku;
import org.dorretro.greendao.MainStore;
import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.ui.imageview.AutoAdjustHeightImageView;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.main.activity.BroadcastActivity;
import org.dorretro.ym.module.main.activity.BusinessActivity;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.main.activity.LiveListActivity;
import org.dorretro.ym.module.main.activity.SearchListActivity;
import org.dorretro.ym.module.main.activity.TradeActivity;
import org.dorretro.ym.module.main.activity.TradeListActivity;
import org.dorretro.ym.module.main.activity.TradeNoticeActivity;
import org.dorretro.ym.module.main.activity.VoteListActivity;
import org.dorretro.ym.module.main.entity.MainEntity;
import org.dorretro.ym.module.main.ui.MainXListView;
import org.dorretro.ym.module.news.acitivity.NewVideoDetailActivity;
import org.dorretro.ym.module.news.acitivity.NewsActivity;
import org.dorretro.ym.module.news.acitivity.NewsDetailActivity;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.activity.RebellionActivity;
import org.dorretro.ym.module.rebellion.activity.RebellionContentActivity;
import org.dorretro.ym.module.rebellion.entity.ResultBean;
import org.dorretro.ym.module.scenery.activity.SceneryActivity;
import org.dorretro.ym.module.shopmarket.common.base.activity.MainTabActivity;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.weather.activity.WeatherActivity;

/**
 * Every list field below is shared by the network callbacks, the pager and list adapters and the
 * page-change listeners. Rebuilds must clear a page list, its dot list and its dot container
 * before refilling them, or views pile up.
 */
public class MainNewFragment extends KJFragment {
    /**
     * The two auto-scrolling pagers in the header: viewPager_pic shows image banners and
     * viewPager_button shows pages of shortcut buttons.
     */
    private AutoScrollViewPager viewPager_pic, viewPager_button;
    private MainNewAdapter mainAdapter;
    /**
     * Containers for the dot indicators under each header pager. The dot views in them are the
     * same objects held in bannerBallList and buttonBallList.
     */
    private LinearLayout ballLine_banner, ballLine_button;
    /**
     * Dot views, indexed so that dot i belongs to page i. onPageSelected reads these lists to move
     * the highlight.
     */
    private List<ImageView> bannerBallList, buttonBallList;
    /**
     * The current listener for each header pager is kept so a rebuild can remove it before adding
     * a new one. Without this, every request would stack one more listener on the pager.
     */
    private ViewPager.OnPageChangeListener picPageListener, buttonPageListener;
    /**
     * The page views shown by BannerPagerAdapter and ButtonPagerAdapter. Both adapters read these
     * lists directly, so they must be filled before setAdapter or notifyDataSetChanged.
     */
    private ArrayList<View> picPagers, buttonPagers;
    /**
     * Cached banners of type 0, read in initData. request compares them with the server banners to
     * choose between inserting, updating or leaving the cache alone, and onError rebuilds the
     * banner pager from them.
     */
    private List<MainBanner> bannerList;

    /**
     * Current user. Its sid is added to every request when present. It is reread on the refresh
     * broadcast, when the fragment is shown again and after a successful login result.
     */
    private User user;
    private DBHelper dbHelper;
    /**
     * One parameter map shared by request, refresh and jumpNewsRequest. Each of them clears it
     * before adding its own keys.
     */
    private Map<String, String> mParams;
    /**
     * Body section data rendered by MainNewAdapter. request and refresh refill these lists in
     * place, and only newsList and videoList can also be filled from the database after a failed
     * request.
     */
    private List<ResultBean> rebellions;

    private List<News> newsList, videoList;
    private List<InteractTopic> tradesList;

    private BannerPagerAdapter picAdapter;
    private ButtonPagerAdapter btnAdapter;
    /**
     * The pull-to-refresh list that hosts the header view and the single body row.
     */
    @BindView(id = R.id.listview)
    private MainXListView xListView;
    /**
     * Shop banner data with its pages, dots and adapter. Unlike the header pagers, this carousel
     * lives inside the body row and is rebuilt on every MainNewAdapter.getView call.
     */
    private List<MainShopBanner> shopBannerList;
    private ArrayList<View> shopPicPagers;
    private List<ImageView> shopBannerBallList;
    private ShopBannerPagerAdapter shopPicAdapter;

    /**
     * Stores and skus read from the database at start. The body row shows at most the first three
     * of each.
     */
    private List<MainStore> storeList;
    private List<MainSku> skuList;


    // button
    private List<MainButton> allShowButton;
    /**
     * Buttons per grid page. The page count is size/10 rounded up: 23 buttons give 3 pages, and 20
     * give exactly 2.
     */
    private static final int BUTTON_LENGTH = 10;
    /**
     * allShowButton split into pages of at most BUTTON_LENGTH. Each inner list backs one
     * GridAdapter.
     */
    private ArrayList<ArrayList<MainButton>> buttonsList;

    /**
     * Number of button pages from the last setViewPagerBtn call with buttons. initDotsBtn uses it
     * as its dot count.
     */
    private int buttonPageNumber;

    private Activity mActivity;
    /**
     * The "alisp" preferences are used to hand store codes, sku codes and banner codes to
     * MainTabActivity before it is started.
     */
    private SharedPreferences fileNameAli;
    private View header;
    /**
     * Shown while loading or on error. Because it is bound with click enabled, a tap on it reaches
     * widgetClick, which retries the request.
     */
    @BindView(click = true, id = R.id.empty)
    private EmptyLayout emptyLayout;

    //refresh
    private static final int RefreshLength = 3;
    /**
     * Used to delay the pull-to-refresh reload by one second.
     */
    private Handler mHandler;


    /**
     * Caches the host activity first, because every later method uses mActivity as its context for
     * inflation, Glide, preferences and navigation.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.mActivity = getActivity();
        return View.inflate(mActivity, R.layout.fragment_main, null);
    }

    /**
     * Reads the cached home data, allocates every list and adapter the other methods write into,
     * and registers the refresh receiver. The receiver registered here is unregistered in
     * onDestroy.
     */
    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(mActivity);
        dbHelper = DBHelper.getInstance(mActivity);
        fileNameAli = mActivity.getSharedPreferences("alisp", Context.MODE_PRIVATE);

        mHandler = new Handler();

        //sql
        buttonsList = new ArrayList<ArrayList<MainButton>>();
        // The argument 1 here is the same value request uses when it rereads the buttons after
        // merging, so both paths see the same set.
        allShowButton = dbHelper.getButtonListByImpact(1);
        // Banners are cached with type 0. request sets type 0 on server banners before storing
        // them, so this query finds them again on the next start.
        bannerList = dbHelper.getBannerListByType(0);

        mParams = new HashMap<String, String>();
        picPagers = new ArrayList<View>();
        buttonPagers = new ArrayList<View>();
        bannerBallList = new ArrayList<ImageView>();
        buttonBallList = new ArrayList<ImageView>();
        picAdapter = new BannerPagerAdapter();
        btnAdapter = new ButtonPagerAdapter();

        newsList = new ArrayList<News>();
        videoList = new ArrayList<News>();
        tradesList = new ArrayList<InteractTopic>();
        rebellions = new ArrayList<ResultBean>();

        shopBannerList = dbHelper.getShopBannerList();
        shopPicPagers = new ArrayList<View>();
        shopBannerBallList = new ArrayList<ImageView>();
        shopPicAdapter = new ShopBannerPagerAdapter();


        storeList = dbHelper.getMainStoreList();
        skuList = dbHelper.getMainSkuList();

        // The action added here must match the string checked in onReceive, or refresh broadcasts
        // are ignored.
        myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_newslist");
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * setUI must run before request, because both request callbacks write into header views such
     * as viewPager_pic and ballLine_banner that setUI looks up.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        setUI();
        request();
    }

    /**
     * A tap on the empty layout puts it in state 2 and reissues the full home request. request's
     * callbacks later hide it or set state 3.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                emptyLayout.setErrorType(2);
                request();
                break;
        }
    }

    //收到刷新广播后重新读取用户并刷新页面
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh_newslist")) {
                user = UserKeeper.readUser(mActivity);
                refresh();
            }
        }
    };
    private IntentFilter myIntentFilter;

    /**
     * Inflates the header, finds its pagers and dot rows, attaches it to the list and installs the
     * body adapter and the pull listener.
     */
    private void setUI() {
        header = LayoutInflater.from(mActivity).inflate(R.layout.header_main_new, null);
        viewPager_pic = (AutoScrollViewPager) header.findViewById(R.id.viewpager_pic);
        viewPager_button = (AutoScrollViewPager) header.findViewById(R.id.viewpager_button);
        ballLine_banner = (LinearLayout) header.findViewById(R.id.ballline_banner);
        ballLine_button = (LinearLayout) header.findViewById(R.id.ballline_button);

        // The header sits inside a list, so it needs AbsListView.LayoutParams: full width and
        // wrap-content height.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The header is added before setAdapter, because older ListView versions reject headers
        // added after an adapter is set.
        xListView.addHeaderView(header);

        mainAdapter = new MainNewAdapter();

        xListView.setAdapter(mainAdapter);

        xListView.setPullLoadEnable(true);
        // A pull-to-refresh waits 1000 ms and then runs the full request. request's onAfter later
        // stops the refresh indicator and stamps the time.
        xListView.setXListViewListener(new MainXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        request();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Appends one page per banner to picPagers and installs the adapter and dot listener. Callers
     * clear picPagers, bannerBallList and ballLine_banner first. An empty list yields a single
     * default-image page with no listener and no auto-scroll.
     */
    private void setViewPagerBanner(List<MainBanner> bannerList) {
        if (bannerList.size() > 0) {

            for (int i = 0; i < bannerList.size(); i++) {
                // banner is final so each page's click handler keeps its own banner rather than
                // the loop variable.
                final MainBanner banner = bannerList.get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);
                // Glide gets the application context, so the load follows the application
                // lifecycle instead of this activity's.
                Glide.with(mActivity.getApplicationContext())
                        .load(bannerList.get(i).getPicturePath()).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click routing: skip code "YM-11-02" fetches the news whose id is the
                        // skip value and opens its detail. Any other non-empty code opens the
                        // banner URL in the web view if one is set. An empty code also falls back
                        // to the URL, and with no URL the tap does nothing.
                        if(!StringUtils.isEmpty(banner.getSkipRuleCode())){
                            switch (banner.getSkipRuleCode()){
                                case "YM-11-02":
                                    //跳转新闻详情
                                    jumpNewsRequest(banner.getSkipRuleValue());
                                    break;
                                default:
                                    if(!StringUtils.isEmpty(banner.getUrl())) {
                                        Intent intent = new Intent();
                                        intent.setClass(mActivity, GoBackWebviewActivity.class);
                                        intent.putExtra("url", banner.getUrl());
                                        intent.putExtra("title", banner.getTitle());
                                        showActivity(mActivity, intent);
                                    }
                                    break;
                            }

                        } else if ( !StringUtils.isEmpty(banner.getUrl())) {
                            Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                            intent.putExtra("url", banner.getUrl());
                            intent.putExtra("title", banner.getTitle());
                            showActivity(mActivity, intent);
                        }
                    }
                });

                picPagers.add(view);
            }
            // The adapter is set only after all pages are added, since getCount reads
            // picPagers.size() directly.
            viewPager_pic.setAdapter(picAdapter);
            // Removes the listener from the previous rebuild, so exactly one stays registered.
            if (picPageListener != null) {
                viewPager_pic.removeOnPageChangeListener(picPageListener);
            }
            picPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Clears every dot and then lights the one for the page, using position modulo
                    // the page count so the index stays within the page list.
                    for (int i = 0; i < picPagers.size(); i++) {
                        bannerBallList.get(i).setSelected(false);
                    }
                    bannerBallList.get(position % picPagers.size()).setSelected(true);
                }
            };
            viewPager_pic.addOnPageChangeListener(picPageListener);
            // Auto-scroll and its interval are taken from the first banner only. The interval is
            // autoTime seconds times 1000, so 5 becomes 5000 ms; 0 falls back to 3000 ms.
            if (bannerList.get(0).getIsAuto().equals("y")) {
                viewPager_pic.startAutoScroll();
            }
            if (bannerList.get(0).getAutoTime() != 0) {
                viewPager_pic.setInterval(bannerList.get(0).getAutoTime() * 1000);
            } else {
                viewPager_pic.setInterval(3000);
            }
        } else {
            // With no banners, a single default-image page keeps the pager from being empty.
            // initDotsBanner adds no dots for one page.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner_default, null);
            AutoAdjustHeightImageView imageView = (AutoAdjustHeightImageView) view.findViewById(R.id.main_banner);
            imageView.setImageResource(R.mipmap.banner_default);
            picPagers.add(view);
            viewPager_pic.setAdapter(picAdapter);
        }
    }

    /**
     * Splits allShowButton into pages of BUTTON_LENGTH and builds one grid page per chunk. Callers
     * clear buttonPagers, buttonBallList, buttonsList and ballLine_button first. An empty list
     * gives a single error-layout page.
     */
    public void setViewPagerBtn(List<MainButton> allShowButton) {
        if (allShowButton.size() > 0) {
            int i, m;
            // m carries over between pages. The inner loop breaks on a full page without advancing
            // m, so the next page starts at the first unused button. With 23 buttons: page 0 takes
            // 0–9, page 1 takes 10–19, and page 2 takes 20–22.
            i = m = 0;
            buttonPageNumber = allShowButton.size() % BUTTON_LENGTH == 0 ? allShowButton.size() / BUTTON_LENGTH : allShowButton.size() / BUTTON_LENGTH + 1;
            for (i = 0; i < buttonPageNumber; i++) {
                ArrayList<MainButton> buttonList = new ArrayList<MainButton>();
                for (; m < allShowButton.size(); m++) {
                    if (buttonList.size() != BUTTON_LENGTH) {
                        buttonList.add(allShowButton.get(m));
                    } else {
                        break;
                    }
                }
                buttonsList.add(buttonList);
            }
            for (i = 0; i < buttonPageNumber; i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.main_buttonpage, null);
                MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
                // Each page gets its own GridAdapter over its chunk, so a grid position maps to
                // buttonsList.get(page).get(position).
                GridAdapter adapter = new GridAdapter(buttonsList.get(i));
                gridView.setAdapter(adapter);
                buttonPagers.add(view);
            }
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.view_error_layout, null);
            buttonPagers.add(view);
        }

        // Attaches the adapter and notifies it, so the pager recounts after buttonPagers was
        // cleared and refilled.
        viewPager_button.setAdapter(btnAdapter);
        btnAdapter.notifyDataSetChanged();
        // As with the banner pager, the old listener is removed before the new one is added.
        if (buttonPageListener != null) {
            viewPager_button.removeOnPageChangeListener(buttonPageListener);
        }
        buttonPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets all dots and lights the dot for the selected page, taken modulo the page
                // count.
                for (int i = 0; i < buttonPagers.size(); i++) {
                    buttonBallList.get(i).setSelected(false);
                }
                buttonBallList.get(position % buttonPagers.size()).setSelected(true);
            }
        };
        viewPager_button.addOnPageChangeListener(buttonPageListener);
    }

    /**
     * Adds one 20×20 px dot with 5 px margins per banner page, only when there is more than one
     * page, and lights the dot for the current item. Dots must be built after setViewPagerBanner,
     * because their count comes from picPagers.
     */
    private void initDotsBanner() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(5, 5, 5, 5);
        if (picPagers.size() > 1) {
            for (int i = 0; i < picPagers.size(); i++) {
                ImageView ball = new ImageView(mActivity);
                ball.setImageResource(R.drawable.ball_selector);
                ball.setLayoutParams(params);
                ball.setSelected(false);
                bannerBallList.add(ball);
                ballLine_banner.addView(ball);
            }
            try {
                bannerBallList.get(viewPager_pic.getCurrentItem() % picPagers.size())
                        .setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Like initDotsBanner, but the dot count is buttonPageNumber. That equals buttonPagers.size()
     * whenever the button list was non-empty, and dots appear only when there are at least two
     * pages.
     */
    public void initDotsBtn() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(5, 5, 5, 5);
        if (buttonPagers.size() > 1) {
            for (int i = 0; i < buttonPageNumber; i++) {
                ImageView ball = new ImageView(mActivity);
                ball.setImageResource(R.drawable.mainbuttonball_selector);
                ball.setLayoutParams(params);
                ball.setSelected(false);
                buttonBallList.add(ball);
                ballLine_button.addView(ball);
            }
            try {
                buttonBallList.get(viewPager_button.getCurrentItem() % picPagers.size())
                        .setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages are stored views, so instantiateItem adds the view itself and returns it as the key
     * object. isViewFromObject then matches by identity. Positions stay below getCount, so the
     * modulo leaves them unchanged.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(picPagers.get(position % picPagers.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageView = picPagers.get(position % picPagers.size());
            view.addView(imageView);
            return picPagers.get(position % picPagers.size());
        }
    }

    /**
     * Serves buttonPagers the same way BannerPagerAdapter serves picPagers.
     */
    class ButtonPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return buttonPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(buttonPagers.get(position % buttonPagers.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View v = buttonPagers.get(position % buttonPagers.size());
            // If v is still a child from an earlier instantiate, it is detached first, because
            // ViewGroup.addView throws for a child that already has a parent.
            if (v.getParent() != null) {
                view.removeView(v);
            }
            view.addView(v);
            return buttonPagers.get(position % buttonPagers.size());
        }
    }

    /**
     * Always exactly one row, and getView rebuilds every body section from the current field lists
     * each time it runs. Callers push new data by changing the fields and calling
     * notifyDataSetChanged.
     */
    class MainNewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The holder is recreated and every view looked up again on each call, including for a
            // reused convertView.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_main_new, null);
            }
            holder.tv_shoptitle2 = (TextView) convertView.findViewById(R.id.shop_title2);
            holder.tv_shoptitle3 = (TextView) convertView.findViewById(R.id.shop_title3);
            holder.tv_shoptitle4 = (TextView) convertView.findViewById(R.id.shop_title4);
            holder.tv_shopprice2 = (TextView) convertView.findViewById(R.id.shop_price2);
            holder.tv_shopprice3 = (TextView) convertView.findViewById(R.id.shop_price3);
            holder.tv_shopprice4 = (TextView) convertView.findViewById(R.id.shop_price4);

            holder.iv_shopicon1_1 = (ImageView) convertView.findViewById(R.id.shop_icon1_1);
            holder.iv_shopicon1_2 = (ImageView) convertView.findViewById(R.id.shop_icon1_2);
            holder.iv_shopicon1_3 = (ImageView) convertView.findViewById(R.id.shop_icon1_3);
            holder.iv_shopicon2 = (ImageView) convertView.findViewById(R.id.shop_icon2);
            holder.iv_shopicon3 = (ImageView) convertView.findViewById(R.id.shop_icon3);
            holder.iv_shopicon4 = (ImageView) convertView.findViewById(R.id.shop_icon4);

            holder.viewPager = (AutoScrollViewPager) convertView.findViewById(R.id.viewpager_shop);
            holder.ballline = (LinearLayout) convertView.findViewById(R.id.ballline_shop);
            holder.lyt_news = (LinearLayout) convertView.findViewById(R.id.news_line);
            holder.lyt_video = (LinearLayout) convertView.findViewById(R.id.video_line);
            holder.lyt_rebellions = (LinearLayout) convertView.findViewById(R.id.rebellions_line);
            holder.lyt_trades = (LinearLayout) convertView.findViewById(R.id.tradesList_line);
            holder.lyt_shop2 = (LinearLayout) convertView.findViewById(R.id.shop_line2);
            holder.lyt_shop3 = (LinearLayout) convertView.findViewById(R.id.shop_line3);
            holder.lyt_shop4 = (LinearLayout) convertView.findViewById(R.id.shop_line4);


            // Each section container is emptied before it is rebuilt, so an empty list leaves that
            // section blank instead of showing stale rows. Every set* helper assumes a non-empty
            // list, because it reads element 0.
            holder.lyt_news.removeAllViews();
            if (newsList.size() > 0) {
                holder.lyt_news.removeAllViews();
                // The third argument becomes the section heading shown by the main_more header
                // view.
                setNewsList(newsList, holder.lyt_news, "新闻头条");
            }
            holder.lyt_video.removeAllViews();
            if (videoList.size() > 0) {
                holder.lyt_video.removeAllViews();
                setVideoList(videoList, holder.lyt_video, "影像玉门");
            }
            holder.lyt_rebellions.removeAllViews();
            if (rebellions.size() > 0) {
                holder.lyt_rebellions.removeAllViews();
                setRebllionsList(rebellions, holder.lyt_rebellions, "爆料");
            }
            holder.lyt_trades.removeAllViews();
            if (tradesList.size() > 0) {
                holder.lyt_trades.removeAllViews();
                setTradesList(tradesList, holder.lyt_trades, "同城交易");
            }

            // The shop banner pages and dots are rebuilt from scratch on each getView. Without
            // these clears, each notifyDataSetChanged would add another copy of every banner page.
            shopPicPagers.clear();
            shopBannerBallList.clear();
            holder.ballline.removeAllViews();
            setViewPagerShopBanner(holder.viewPager, shopBannerList);
            initDotsShopBanner(holder.viewPager, holder.ballline);

            // One editor is shared by the store and sku click handlers below. Each handler writes
            // a code, commits it synchronously, sets a SourceConstant static and starts
            // MainTabActivity, so the values are in place before the activity opens.
            final SharedPreferences.Editor editor = fileNameAli.edit();
            // Store icons are nested by count: slot 2 appears only when there are at least 2
            // stores, and slot 3 only with 3. Each handler captures a fixed index, so it reads
            // storeList when clicked.
            if (storeList.size() > 0) {
                holder.iv_shopicon1_1.setVisibility(View.VISIBLE);
                Glide.with(mActivity)
                        .load(storeList.get(0).getStoreImage())
                        .placeholder(R.mipmap.news_default)
                        .fitCenter()
                        .into(holder.iv_shopicon1_1);
                holder.iv_shopicon1_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor.putString("storeCode", storeList.get(0).getCode());
                        editor.commit();
                        SourceConstant.YU_MEN_TO_SHOP_STORE = 6;
                        startActivity(new Intent(mActivity, MainTabActivity.class));
                    }
                });
                if (storeList.size() > 1) {
                    holder.iv_shopicon1_2.setVisibility(View.VISIBLE);
                    Glide.with(mActivity)
                            .load(storeList.get(1).getStoreImage())
                            .placeholder(R.mipmap.news_default)
                            .fitCenter()
                            .into(holder.iv_shopicon1_2);
                    holder.iv_shopicon1_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editor.putString("storeCode", storeList.get(1).getCode());
                            editor.commit();
                            SourceConstant.YU_MEN_TO_SHOP_STORE = 6;
                            startActivity(new Intent(mActivity, MainTabActivity.class));
                        }
                    });

                    if (storeList.size() > 2) {
                        holder.iv_shopicon1_3.setVisibility(View.VISIBLE);
                        Glide.with(mActivity)
                                .load(storeList.get(2).getStoreImage())
                                .placeholder(R.mipmap.news_default)
                                .fitCenter()
                                .into(holder.iv_shopicon1_3);
                        holder.iv_shopicon1_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editor.putString("storeCode", storeList.get(2).getCode());
                                editor.commit();
                                SourceConstant.YU_MEN_TO_SHOP_STORE = 6;
                                startActivity(new Intent(mActivity, MainTabActivity.class));
                            }
                        });

                    }

                }

            }

            // Sku cards follow the same nested pattern as the store icons. Each shows a name, a
            // price prefixed with ￥ and an image, and a click passes that sku's code through the
            // preferences.
            if (skuList.size() > 0) {
                holder.lyt_shop2.setVisibility(View.VISIBLE);
                holder.tv_shoptitle2.setText(skuList.get(0).getName());
                holder.tv_shopprice2.setText("￥" + skuList.get(0).getCurrentPrice());
                Glide.with(mActivity)
                        .load(skuList.get(0).getImgPath())
                        .placeholder(R.mipmap.news_default)
                        .fitCenter()
                        .into(holder.iv_shopicon2);
                holder.lyt_shop2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SourceConstant.YU_MEN_TO_SHOP_SKU_INFO = 5;
                        editor.putString("skuCode", skuList.get(0).getSkuCode());
                        editor.commit();
                        startActivity(new Intent(mActivity, MainTabActivity.class));
                    }
                });
                if (skuList.size() > 1) {
                    holder.lyt_shop3.setVisibility(View.VISIBLE);
                    holder.tv_shoptitle3.setText(skuList.get(1).getName());
                    holder.tv_shopprice3.setText("￥" + skuList.get(1).getCurrentPrice());
                    Glide.with(mActivity)
                            .load(skuList.get(1).getImgPath())
                            .placeholder(R.mipmap.news_default)
                            .fitCenter()
                            .into(holder.iv_shopicon3);
                    holder.lyt_shop3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SourceConstant.YU_MEN_TO_SHOP_SKU_INFO = 5;
                            editor.putString("skuCode", skuList.get(1).getSkuCode());
                            editor.commit();
                            startActivity(new Intent(mActivity, MainTabActivity.class));
                        }
                    });

                    if (skuList.size() > 2) {
                        holder.lyt_shop4.setVisibility(View.VISIBLE);
                        holder.tv_shoptitle4.setText(skuList.get(2).getName());
                        holder.tv_shopprice4.setText("￥" + skuList.get(2).getCurrentPrice());
                        Glide.with(mActivity)
                                .load(skuList.get(2).getImgPath())
                                .placeholder(R.mipmap.news_default)
                                .fitCenter()
                                .into(holder.iv_shopicon4);
                        holder.lyt_shop4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SourceConstant.YU_MEN_TO_SHOP_SKU_INFO = 5;
                                editor.putString("skuCode", skuList.get(2).getSkuCode());
                                editor.commit();
                                startActivity(new Intent(mActivity, MainTabActivity.class));
                            }
                        });
                    }

                }

            }
            convertView.setTag(holder);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_shopicon1_1, iv_shopicon1_2, iv_shopicon1_3, iv_shopicon2, iv_shopicon3, iv_shopicon4;
            TextView tv_shoptitle2, tv_shoptitle3, tv_shoptitle4, tv_shopprice2, tv_shopprice3, tv_shopprice4;


            AutoScrollViewPager viewPager;

            LinearLayout ballline, lyt_news, lyt_video, lyt_rebellions, lyt_trades, lyt_shop2, lyt_shop3, lyt_shop4;
        }
    }

    /**
     * Serves shopPicPagers and attaches the click handler when a page is instantiated. The handler
     * reads shopBannerList at the same position, which relies on setViewPagerShopBanner having
     * built one page per entry in list order. When the list is empty, the single default page
     * ignores taps.
     */
    class ShopBannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return shopPicPagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(shopPicPagers.get(position % shopPicPagers.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageView = shopPicPagers.get(position % shopPicPagers.size());
            view.addView(imageView);
            shopPicPagers.get(position % shopPicPagers.size()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shopBannerList.size() != 0) {
                        // Each skip code routes to MainTabActivity with different handover data.
                        // Codes 02 and 03 set the group/flash flag with a BannerCode and
                        // BannerName. Code 04 passes the skip value as skuCode. Codes 05 to 08
                        // pass it as storeCode, and 06 to 08 also set a store banner code.
                        if(!StringUtils.isEmpty(shopBannerList.get(position).getSkipRuleCode())) {
                            Intent intent = new Intent();
                            String skipRuleCode = shopBannerList.get(position).getSkipRuleCode();
                            final SharedPreferences.Editor editor = fileNameAli.edit();
                            switch (skipRuleCode) {
                                case "YM-06-01":
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    break;
                                case "YM-06-02":
                                    SourceConstant.YU_MEN_TO_SHOP_TUAN_MIAO = 1;
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    editor.putString("BannerCode", "TOGEGHER");
                                    editor.putString("BannerName", "团购");
                                    break;
                                case "YM-06-03":
                                    SourceConstant.YU_MEN_TO_SHOP_TUAN_MIAO = 1;
                                    editor.putString("BannerCode", "TIMELIMIT");
                                    editor.putString("BannerName", "秒杀");
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    break;
                                case "YM-06-04":
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    SourceConstant.YU_MEN_TO_SHOP_SKU_INFO = 5;
                                    editor.putString("skuCode", shopBannerList.get(position).getSkipRuleValue());
                                    break;
                                case "YM-06-05":
                                    editor.putString("storeCode", shopBannerList.get(position).getSkipRuleValue());
                                    SourceConstant.YU_MEN_TO_SHOP_STORE = 6;
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    break;
                                case "YM-06-06":
                                    editor.putString("storeCode", shopBannerList.get(position).getSkipRuleValue());
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    SourceConstant.YU_MEN_TO_SHOP_STORE_TUAN_MIAO = 3;
                                    editor.putString("BannerCode", "storeTogether");
                                    editor.putString("BannerName", "团购");
                                    break;
                                case "YM-06-07":
                                    editor.putString("storeCode", shopBannerList.get(position).getSkipRuleValue());
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    SourceConstant.YU_MEN_TO_SHOP_STORE_TUAN_MIAO = 3;
                                    editor.putString("BannerCode", "StoreTimeLimit");
                                    editor.putString("BannerName", "秒杀");
                                    break;
                                case "YM-06-08":
                                    editor.putString("storeCode", shopBannerList.get(position).getSkipRuleValue());
                                    intent.setClass(mActivity, MainTabActivity.class);
                                    SourceConstant.YU_MEN_TO_SHOP_STORE_CXZQ = 4;
                                    editor.putString("BannerCode", "STORE_CXZQ");
                                    editor.putString("BannerName", "促销专区");
                                    break;
                            }
                            // The commit runs before showActivity, so the written codes are
                            // already in the preferences when the target starts.
                            editor.commit();
                            showActivity(mActivity, intent);
                        }
                    }

                }
            });
            return shopPicPagers.get(position % shopPicPagers.size());
        }
    }

    /**
     * Backs one grid page of at most BUTTON_LENGTH buttons. A click routes by the button's code; a
     * button without a known code opens its link in the web view, or does nothing when it has no
     * link.
     */
    class GridAdapter extends BaseAdapter {
        private ArrayList<MainButton> list;

        public GridAdapter(ArrayList<MainButton> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // As in MainNewAdapter, the holder and the view lookups are redone on every call.
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_mainbutton, null);
            }
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.button_icon);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.button_name);
            viewHolder.tv_name.setText(list.get(position).getName());
            Glide.with((Activity) mActivity)
                    .load(list.get(position).getIcon())
                    .placeholder(R.mipmap.button_default)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.mipmap.button_default)
                    .into(viewHolder.iv_icon);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (list.get(position).getCode()) {
                        case "YM-03"://商务服务
                            showActivity(mActivity, BusinessActivity.class);
                            break;
                        case "YM-06"://商城
                            showActivity(mActivity, MainTabActivity.class);
                            break;
                        case "YM-11"://新闻
                            showActivity(mActivity, NewsActivity.class);
                            break;
                        case "YM-14"://同城交易
                            // The "trade" preference "first" defaults to true, so a user who has
                            // never had it set sees the notice page, and the list page otherwise.
                            SharedPreferences sp = mActivity.getSharedPreferences("trade", Context.MODE_PRIVATE);
                            boolean first = sp.getBoolean("first", true);
                            if (first) {
                                showActivity(mActivity, TradeNoticeActivity.class);
                            } else {
                                showActivity(mActivity, TradeListActivity.class);
                            }
                            break;
                        case "YM-04-02"://广播
                            showActivity(mActivity, BroadcastActivity.class);
                            break;
                        case "YM-13-13"://天气
                            showActivity(mActivity, WeatherActivity.class);
                            break;
                        case "YM-17-01"://爆料
                            showActivity(mActivity, RebellionActivity.class);
                            break;
                        case "YM-17-02"://投票
                            showActivity(mActivity, VoteListActivity.class);
                            break;
                        case "YM-17-03"://搜索列表
                            showActivity(mActivity, SearchListActivity.class);
                            break;
                        case "YM-18"://抽奖
                            // The lottery needs a logged-in user. Without a sid, the login screen
                            // is opened with request code LOGINREQUEST, which onActivityResult
                            // handles.
                            if (StringUtils.isEmpty(user.sid)) {
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivityForResult(intent, StaticNumber.LOGINREQUEST);
                            } else {
                                Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                                intent.putExtra("url", "https://wap.app.example/aladingshop-wap//lottery/lotteryDetail?sid=" + user.sid);
                                intent.putExtra("title", "抽奖");
                                showActivity(mActivity, intent);
                            }
                            break;
                        case "YM-12"://直播
                            showActivity(mActivity, LiveListActivity.class);
                            break;
                        case "YM-19"://景区
                            showActivity(mActivity, SceneryActivity.class);
                            break;
                        default://其他按钮有链接时打开网页
                            if (!StringUtils.isEmpty(list.get(position).getLinkUrl())) {
                                Intent intentWeb = new Intent(mActivity, GoBackWebviewActivity.class);
                                intentWeb.putExtra("url", list.get(position).getLinkUrl());
                                intentWeb.putExtra("title", list.get(position).getName());
                                showActivity(mActivity, intentWeb);
                            }
                            break;
                    }
                }
            });

            convertView.setTag(viewHolder);
            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView tv_name;
        }
    }

    /**
     * Full reload: posts sourceCode 1 plus the sid when logged in, then on success rebuilds the
     * header carousels and all body data, or on failure falls back to cached data.
     */
    public void request() {
        mParams.clear();
        String url = "https://client.app.example:8443/fushionbaby-app/appHome/homeList";
        mParams.put("sourceCode", "1");
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }
        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    // onAfter runs after both success and error. It ends the pull-to-refresh and
                    // load-more states and shows the current time as the last refresh.
                    @Override
                    public void onAfter(int id) {
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setRefreshTime(SystemTool.getDateforHHmm());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rebuilds the banner pager from the cached bannerList, then the dots. The
                        // order matters because initDotsBanner counts picPagers.
                        picPagers.clear();
                        bannerBallList.clear();
                        ballLine_banner.removeAllViews();
                        setViewPagerBanner(bannerList);
                        initDotsBanner();

                        // Buttons are rebuilt only when cached ones exist. Otherwise the button
                        // pager keeps whatever it showed before.
                        if (allShowButton.size() != 0) {
                            buttonPagers.clear();
                            buttonBallList.clear();
                            buttonsList.clear();
                            ballLine_button.removeAllViews();
                            setViewPagerBtn(allShowButton);
                            initDotsBtn();
                        }
                        newsList.clear();
                        // News and videos come from the database, up to RefreshLength rows each,
                        // with 1 and 3 as the second argument for the news and video lists.
                        newsList.addAll(dbHelper.getNewslList(RefreshLength, 1));
                        videoList.clear();
                        videoList.addAll(dbHelper.getNewslList(RefreshLength, 3));
                        // If neither list has cached rows, the empty layout switches to state 3.
                        // Otherwise the list is shown with whatever cache exists.
                        if (newsList.size() == 0 && videoList.size() == 0) {
                            emptyLayout.setErrorType(3);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                            mainAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        MainEntity result = Parser.getMainEntity(response);
                        // Only responseCode "0" is handled. Any other code leaves the screen as it
                        // was, apart from onAfter.
                        if (result.responseCode.equals("0")) {
                            List<MainBanner> banners = result.data.banner;
                            // Server banners are tagged type 0 so they match the type used by
                            // getBannerListByType when cached.
                            for (MainBanner b : banners) {
                                b.setType(0);
                            }
                            // Three cases: an empty or missing cache gets the server banners
                            // inserted; an equal cache is left as it is; a different cache is
                            // updated from the server list. The pager is then built from the
                            // server list either way.
                            if (bannerList == null || bannerList.size() == 0 || bannerList.equals(banners)) {
                                if (bannerList == null || bannerList.size() == 0) {
                                    dbHelper.addBannerList(banners);
                                }
                            } else {
                                dbHelper.updataBannerList(bannerList, banners);
                            }

                            picPagers.clear();
                            bannerBallList.clear();
                            ballLine_banner.removeAllViews();
                            setViewPagerBanner(banners);
                            initDotsBanner();



                            int i, impact, maxImpact;
                            i = impact = maxImpact = 1;
                            boolean iseq = false;
                            List<MainButton> mainButtons = new ArrayList<MainButton>();
                            // Each server button keeps its server id as nativeId and takes its
                            // list index as id, so the first button has id 0, the second id 1, and
                            // so on.
                            for (long x = 0; x < result.data.block.size(); x++) {
                                MainButton button = result.data.block.get((int) x);
                                button.setNativeId(button.getId());
                                button.setId(x);
                                mainButtons.add(button);
                            }
                            List<MainButton> mainButtonList = dbHelper.getButtonListByImpact(1);

                            // After removeAll, mainButtonList holds only cached buttons that equal
                            // no server button. The merge runs when any such button remains or
                            // when the counts differ.
                            mainButtonList.removeAll(mainButtons);

                            if (mainButtonList.size() != 0 || allShowButton.size() != mainButtons.size()) {
                                allShowButton = dbHelper.getButtonListByImpact(1);

                                // maxImpact ends one above the highest cached impact, or stays 1
                                // when none is 1 or more. Cached impacts 1, 2, 3 give 4.
                                for (i = 0; i < allShowButton.size(); i++) {
                                    if (maxImpact <= allShowButton.get(i).getImpact()) {
                                        maxImpact = allShowButton.get(i).getImpact() + 1;
                                    }
                                }

                                // Server buttons matching a cached one by equalsId keep its impact
                                // and show flag. New ones get maxImpact plus a running counter:
                                // with maxImpact 4, the first new button gets 5 and the second 6.
                                // If the cache was empty, new buttons get impact 0. All new
                                // buttons default to show 1.
                                for (MainButton b : mainButtons) {
                                    b.setShow(1);
                                    iseq = false;
                                    for (i = 0; i < allShowButton.size(); i++) {
                                        if (allShowButton.get(i).equalsId(b)) {
                                            iseq = true;
                                            b.setImpact(allShowButton.get(i).getImpact());
                                            b.setShow(allShowButton.get(i).getShow());
                                        }
                                    }
                                    if (!iseq) {
                                        b.setImpact((allShowButton.size() == 0) ? 0 : maxImpact + impact);
                                        impact++;
                                    }
                                }

                                dbHelper.updataButtonList(mainButtons);
                            }

                            // The buttons are reread from the database after any merge, so the
                            // pager shows the stored impact and show values rather than the raw
                            // server list.
                            allShowButton = dbHelper.getButtonListByImpact(1);
                            buttonPagers.clear();
                            buttonBallList.clear();
                            buttonsList.clear();
                            ballLine_button.removeAllViews();
                            setViewPagerBtn(allShowButton);
                            initDotsBtn();

                            // News and videos from the server replace the in-memory lists and are
                            // written to the database. A missing or empty server list leaves that
                            // section empty.
                            List<News> newses = result.data.newsListDtos;
                            newsList.clear();
                            if (newses != null && newses.size() > 0) {
                                if (!newsList.equals(newses)) {
                                    dbHelper.updataNewslList(newses);
                                }
                                newsList.addAll(newses);
                            }
                            // Trade and rebellion lists are kept in memory only. Unlike news, they
                            // have no database copy for the error path.
                            List<InteractTopic> tradeList = result.data.bbsJYList;
                            tradesList.clear();
                            if (tradeList != null && tradeList.size() > 0) {
                                if (!tradesList.equals(tradeList)) {
                                }
                                tradesList.addAll(tradeList);
                            }
                            List<ResultBean> rebellion = result.data.bbsBLList;
                            rebellions.clear();
                            if (rebellion != null && rebellion.size() > 0) {
                                if (!rebellions.equals(rebellion)) {
                                }
                                rebellions.addAll(rebellion);
                            }
                            List<News> videos = result.data.videoListDtos;
                            videoList.clear();
                            if (videos != null && videos.size() > 0) {
                                if (!videoList.equals(videos)) {
                                    dbHelper.updataNewslList(videos);
                                }
                                videoList.addAll(videos);
                            }
                            // Shop banners use the same three cases as header banners: update the
                            // cache when it differs, insert when it is empty, and otherwise just
                            // take the server list. The field always ends up pointing at the
                            // server list.
                            if (shopBannerList != null && shopBannerList.size() != 0 && !shopBannerList.equals(result.data.shopbanner)) {
                                dbHelper.updataShopBannerList(shopBannerList, result.data.shopbanner);
                                shopBannerList = result.data.shopbanner;
                            } else if (shopBannerList == null || shopBannerList.size() == 0) {
                                dbHelper.addShopBannerList(result.data.shopbanner);
                                shopBannerList = result.data.shopbanner;
                            } else {
                                shopBannerList = result.data.shopbanner;
                            }
                            // Stores and skus are replaced only when the server sends a non-empty
                            // list, so an empty response keeps the cached ones on screen. The
                            // database is written only when the lists differ.
                            List<MainStore> stores = result.data.store;
                            if (stores != null && stores.size() > 0) {
                                if (!storeList.equals(stores)) {
                                    dbHelper.updataStoreList(stores);
                                }
                                storeList.clear();
                                storeList.addAll(stores);
                            }
                            List<MainSku> skus = result.data.sku;
                            if (skus != null && skus.size() > 0) {
                                if (!skuList.equals(skus)) {
                                    dbHelper.updataSkuList(skus);
                                }
                                skuList.clear();
                                skuList.addAll(skus);
                            }
                            // A single notify makes MainNewAdapter.getView rebuild every body
                            // section, including the shop banner carousel.
                            mainAdapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Lighter reload used by the refresh broadcast. It sends the same request but updates only
     * news, videos, shop banners, stores and skus. The header banners, the buttons and the trade
     * and rebellion lists keep their current contents.
     */
    public void refresh() {
        mParams.clear();
        String url = "https://client.app.example:8443/fushionbaby-app/appHome/homeList";
        mParams.put("sourceCode", "1");
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }

        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path refills news and videos from the database as request
                        // does, but leaves the header carousels untouched.
                        newsList.clear();
                        newsList.addAll(dbHelper.getNewslList(RefreshLength, 1));
                        videoList.clear();
                        videoList.addAll(dbHelper.getNewslList(RefreshLength, 3));
                        if (newsList.size() == 0 && videoList.size() == 0) {
                            emptyLayout.setErrorType(3);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                            mainAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setRefreshTime(SystemTool.getDateforHHmm());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MainEntity result = Parser.getMainEntity(response);
                        if (result.responseCode.equals("0")) {
                            List<News> newses = result.data.newsListDtos;
                            newsList.clear();
                            if (newses != null && newses.size() > 0) {
                                if (!newsList.equals(newses)) {
                                    dbHelper.updataNewslList(newses);
                                }
                                newsList.addAll(newses);
                            }
                            List<News> videos = result.data.videoListDtos;
                            videoList.clear();
                            if (videos != null && videos.size() > 0) {
                                if (!videoList.equals(videos)) {
                                    dbHelper.updataNewslList(videos);
                                }
                                videoList.addAll(videos);
                            }
                            if (shopBannerList != null && shopBannerList.size() != 0 && !shopBannerList.equals(result.data.shopbanner)) {
                                dbHelper.updataShopBannerList(shopBannerList, result.data.shopbanner);
                                shopBannerList = result.data.shopbanner;
                            } else if (shopBannerList == null || shopBannerList.size() == 0) {
                                dbHelper.addShopBannerList(result.data.shopbanner);
                                shopBannerList = result.data.shopbanner;
                            } else {
                                shopBannerList = result.data.shopbanner;
                            }
                            List<MainStore> stores = result.data.store;
                            if (stores != null && stores.size() > 0) {
                                if (!storeList.equals(stores)) {
                                    dbHelper.updataStoreList(stores);
                                }
                                storeList.clear();
                                storeList.addAll(stores);
                            }
                            List<MainSku> skus = result.data.sku;
                            if (skus != null && skus.size() > 0) {
                                if (!skuList.equals(skus)) {
                                    dbHelper.updataSkuList(skus);
                                }
                                skuList.clear();
                                skuList.addAll(skus);
                            }

                            mainAdapter.notifyDataSetChanged();

                            emptyLayout.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fetches one news item by id for the banner skip rule. It opens the video detail screen when
     * detailType is "3" and the news detail screen otherwise, passing the item as the "news"
     * extra. A non-zero response code shows the server message, and a network error shows a toast.
     */
    private void jumpNewsRequest(String id) {
        // This clears the shared parameter map, which also holds the home request's keys.
        mParams.clear();
        String url = "https://client.app.example:8443/fushionbaby-app/news/findNewsById";
        mParams.put("newsId", id);
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }

        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
                        if (newsDetailResponse.responseCode.equals("0")) {
                            // A successful response without a news object opens nothing.
                            if (newsDetailResponse.data.news != null) {
                                News news = newsDetailResponse.data.news;
                                Intent intent = new Intent();

                                Bundle bundle = new Bundle();
                                if (news.getDetailType().equals("3")) {
                                    intent.setClass(mActivity, NewVideoDetailActivity.class);
                                } else {
                                    intent.setClass(mActivity, NewsDetailActivity.class);

                                }
                                bundle.putSerializable("news", news);
                                intent.putExtras(bundle);
                                showActivity(mActivity, intent);
                            }
                        } else {
                            toastShow(mActivity, newsDetailResponse.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastShow(mActivity, "网络请求失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Renders the news section into newsline: a heading row whose "more" button opens NewsActivity
     * with classid 0, then one large first item and one small row per remaining item, each
     * followed by a divider. The caller guarantees a non-empty list, because element 0 is read
     * unconditionally.
     */
    private void setNewsList(final List<News> newsList, LinearLayout newsline, String name) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
        View line1 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        ((TextView) v.findViewById(R.id.main_name)).setText(name);
        v.findViewById(R.id.main_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, NewsActivity.class);
                intent.putExtra("classid", 0);
                showActivity(mActivity, intent);
            }
        });
        newsline.addView(v);
        newsline.addView(line1);

        final News newsHead = newsList.get(0);
        // iconUrls is a comma-separated list. split always yields at least one element for a
        // non-null string, so index 0 exists; "a,b" gives two icons.
        String[] newsHeadIcon = newsHead.getIconUrls().split(",");
        View head;
        // View type "2" uses the three-image layout and loads up to three icons, skipping slots
        // with no URL. Any other type uses one large image.
        if (newsHead.getViewType().equals("2")) {//三张
            head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_3p, null);
            ((TextView) head.findViewById(R.id.item_title)).setText(newsHead.getTitle());
            ((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(newsHead.getCreateTime()));
            Glide.with(mActivity).load(newsHeadIcon[0]).fitCenter()
                    .placeholder(R.mipmap.news_default)
                    .into((ImageView) head.findViewById(R.id.item_icon1));
            if (newsHeadIcon.length > 1) {
                Glide.with(mActivity).load(newsHeadIcon[1]).fitCenter()
                        .placeholder(R.mipmap.news_default)
                        .into((ImageView) head.findViewById(R.id.item_icon2));
                if (newsHeadIcon.length > 2) {
                    Glide.with(mActivity).load(newsHeadIcon[2]).fitCenter()
                            .placeholder(R.mipmap.news_default)
                            .into((ImageView) head.findViewById(R.id.item_icon3));
                }
            }
        } else {
            head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p_large, null);
            ((TextView) head.findViewById(R.id.item_title)).setText(newsHead.getTitle());
            ((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(newsHead.getCreateTime()));
            Glide.with(mActivity).load(newsHeadIcon[0]).fitCenter()
                    .placeholder(R.mipmap.banner_default)
                    .into((ImageView) head.findViewById(R.id.item_icon1));
        }

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", newsHead);
                intent.putExtra("title", "新闻头条");
                intent.putExtras(bundle);
                // The class set in the constructor is replaced here: detail type "3" opens the
                // video detail screen, and anything else the news detail screen.
                if (newsHead.getDetailType().equals("3")) {
                    intent.setClass(mActivity, NewVideoDetailActivity.class);
                } else {
                    intent.setClass(mActivity, NewsDetailActivity.class);
                }
                showActivity(mActivity, intent);
            }
        });
        newsline.addView(head);
        View line2 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        newsline.addView(line2);
        // Items after the first use the small one-image layout with a center-cropped first icon,
        // and click through with the same detail-type rule.
        for (int i = 1; i < newsList.size(); i++) {
            final News news = newsList.get(i);
            String[] newsicon = news.getIconUrls().split(",");
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p, null);
            ((TextView) view.findViewById(R.id.item_title)).setText(news.getTitle());
            ((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(news.getCreateTime()));
            Glide.with(mActivity).load(newsicon[0]).centerCrop().placeholder(R.mipmap.news_default)
                    .into((ImageView) view.findViewById(R.id.item_icon1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news", news);
                    intent.putExtra("title", "新闻头条");

                    intent.putExtras(bundle);
                    if (news.getDetailType().equals("3")) {
                        intent.setClass(mActivity, NewVideoDetailActivity.class);
                    } else {
                        intent.setClass(mActivity, NewsDetailActivity.class);
                    }
                    showActivity(mActivity, intent);
                }
            });
            newsline.addView(view);
            View line3 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
            newsline.addView(line3);
        }
    }

    /**
     * Renders the rebellion section in the same shape as the news section. Each body text is
     * passed through FaceConversionUtil.getExpressionString before display, and each image comes
     * from the item's single imageUrl. Requires a non-empty list.
     */
    private void setRebllionsList(final List<ResultBean> rebellions, LinearLayout rebellionsLine, String name) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
        View line1 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        ((TextView) v.findViewById(R.id.main_name)).setText(name);
        v.findViewById(R.id.main_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RebellionActivity.class);
                showActivity(mActivity, intent);
            }
        });
        rebellionsLine.addView(v);
        rebellionsLine.addView(line1);

        final ResultBean rebellionsHead = rebellions.get(0);
        View head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p_large, null);
        TextView itemTitle1 = (TextView) head.findViewById(R.id.item_title);
        SpannableString spannableString1 = FaceConversionUtil.getInstace().getExpressionString(mActivity, rebellionsHead.getBody(), itemTitle1);
        itemTitle1.setText(spannableString1);
        ((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(rebellionsHead.getCreateTime()));
        Glide.with(mActivity).load(rebellionsHead.getImageUrl()).fitCenter()
                .placeholder(R.mipmap.banner_default)
                .into((ImageView) head.findViewById(R.id.item_icon1));

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening the content screen, SourceConstant.GO_TO_SHARE is set to 3 and
                // the item is passed as "data". Trade items use 1 and "topic" instead.
                Intent intent = new Intent(mActivity, RebellionContentActivity.class);
                Bundle bundle = new Bundle();
                SourceConstant.GO_TO_SHARE = 3;
                bundle.putSerializable("data", rebellionsHead);
                intent.putExtra("title", "爆料");
                intent.putExtras(bundle);
                showActivity(mActivity, intent);
            }
        });
        rebellionsLine.addView(head);
        View line2 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        rebellionsLine.addView(line2);
        for (int i = 1; i < rebellions.size(); i++) {
            final ResultBean rebellion = rebellions.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p, null);
            TextView itemTitle2 = (TextView) view.findViewById(R.id.item_title);
            SpannableString spannableString2 = FaceConversionUtil.getInstace().getExpressionString(mActivity, rebellion.getBody(), itemTitle2);
            itemTitle2.setText(spannableString2);
            ((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(rebellion.getCreateTime()));
            Glide.with(mActivity).load(rebellion.getImageUrl()).centerCrop().placeholder(R.mipmap.news_default)
                    .into((ImageView) view.findViewById(R.id.item_icon1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, RebellionContentActivity.class);
                    Bundle bundle = new Bundle();
                    SourceConstant.GO_TO_SHARE = 3;
                    bundle.putSerializable("data", rebellion);
                    intent.putExtra("title", "爆料");
                    intent.putExtras(bundle);
                    showActivity(mActivity, intent);
                }
            });
            rebellionsLine.addView(view);
            View line3 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
            rebellionsLine.addView(line3);
        }
    }

    /**
     * Renders the trade section in the same shape, with title, update time and imageUrl. Its
     * "more" button applies the same first-visit rule as the YM-14 grid button. Requires a
     * non-empty list.
     */
    private void setTradesList(final List<InteractTopic> tradesList, LinearLayout tradesLine, String name) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
        View line1 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        ((TextView) v.findViewById(R.id.main_name)).setText(name);
        v.findViewById(R.id.main_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断之前是否进过同城交易，没有进到公告页面，有进到列表页面
                SharedPreferences sp = mActivity.getSharedPreferences("trade", Context.MODE_PRIVATE);

                boolean first = sp.getBoolean("first", true);

                if (first) {
                    showActivity(mActivity, TradeNoticeActivity.class);
                } else {
                    showActivity(mActivity, TradeListActivity.class);
                }
            }
        });
        tradesLine.addView(v);
        tradesLine.addView(line1);

        final InteractTopic tradesHead = tradesList.get(0);
        View head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p_large, null);
        ((TextView) head.findViewById(R.id.item_title)).setText(tradesHead.title);
        ((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(tradesHead.updateTime));
        Glide.with(mActivity).load(tradesHead.imageUrl).fitCenter()
                .placeholder(R.mipmap.banner_default)
                .into((ImageView) head.findViewById(R.id.item_icon1));
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TradeActivity.class);
                Bundle bundle = new Bundle();
                SourceConstant.GO_TO_SHARE = 1;
                bundle.putSerializable("topic", tradesHead);
                intent.putExtra("title", "同城交易");
                intent.putExtras(bundle);   //传递数据
                showActivity(mActivity, intent);
            }
        });
        tradesLine.addView(head);
        View line2 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        tradesLine.addView(line2);
        for (int i = 1; i < tradesList.size(); i++) {
            final InteractTopic trade = tradesList.get(i);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p, null);
            ((TextView) view.findViewById(R.id.item_title)).setText(trade.title);
            ((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(trade.updateTime));
            Glide.with(mActivity).load(trade.imageUrl).centerCrop().placeholder(R.mipmap.news_default)
                    .into((ImageView) view.findViewById(R.id.item_icon1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, TradeActivity.class);
                    Bundle bundle = new Bundle();
                    SourceConstant.GO_TO_SHARE = 1;
                    bundle.putSerializable("topic", trade);
                    intent.putExtra("title", "同城交易");
                    intent.putExtras(bundle);   //传递数据
                    showActivity(mActivity, intent);
                }
            });
            tradesLine.addView(view);
            View line3 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
            tradesLine.addView(line3);
        }
    }

    /**
     * Renders the video section with the video layouts. "more" opens NewsActivity with classid 1,
     * and each item opens by the same detailType "3" rule as news. Requires a non-empty list.
     */
    private void setVideoList(final List<News> newsList, LinearLayout newsline, String name) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
        View line1 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        ((TextView) v.findViewById(R.id.main_name)).setText(name);
        v.findViewById(R.id.main_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, NewsActivity.class);
                intent.putExtra("classid", 1);
                showActivity(mActivity, intent);
            }
        });
        newsline.addView(v);
        newsline.addView(line1);

        final News newsHead = newsList.get(0);
        String[] newsHeadIcon = newsHead.getIconUrls().split(",");
        View head = LayoutInflater.from(mActivity).inflate(R.layout.item_video_1p_large, null);
        ((TextView) head.findViewById(R.id.item_title)).setText(newsHead.getTitle());
        ((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(newsHead.getCreateTime()));
        Glide.with(mActivity).load(newsHeadIcon[0]).fitCenter()
                .placeholder(R.mipmap.banner_default)
                .into((ImageView) head.findViewById(R.id.item_icon1));

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", newsHead);
                intent.putExtra("title", "影像玉门");

                intent.putExtras(bundle);
                if (newsHead.getDetailType().equals("3")) {
                    intent.setClass(mActivity, NewVideoDetailActivity.class);
                } else {
                    intent.setClass(mActivity, NewsDetailActivity.class);
                }
                showActivity(mActivity, intent);
            }
        });
        newsline.addView(head);

        View line2 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
        newsline.addView(line2);

        for (int i = 1; i < newsList.size(); i++) {
            final News news = newsList.get(i);
            String[] newsicon = news.getIconUrls().split(",");
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_video_1p, null);
            ((TextView) view.findViewById(R.id.item_title)).setText(news.getTitle());
            ((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(news.getCreateTime()));
            Glide.with(mActivity).load(newsicon[0]).fitCenter()
                    .placeholder(R.mipmap.news_default)
                    .into((ImageView) view.findViewById(R.id.item_icon1));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("title", "影像玉门");

                    bundle.putSerializable("news", news);
                    intent.putExtras(bundle);
                    if (news.getDetailType().equals("3")) {
                        intent.setClass(mActivity, NewVideoDetailActivity.class);
                    } else {
                        intent.setClass(mActivity, NewsDetailActivity.class);
                    }
                    showActivity(mActivity, intent);
                }
            });
            newsline.addView(view);
            View line3 = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
            newsline.addView(line3);
        }
    }

    /**
     * Builds the shop banner dots the same way initDotsBanner does, but on the pager and dot row
     * passed in from the body row, and only when there are at least two pages.
     */
    private void initDotsShopBanner(AutoScrollViewPager viewPager, LinearLayout ballline) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(5, 5, 5, 5);
        if (shopPicPagers.size() > 1) {
            for (int i = 0; i < shopPicPagers.size(); i++) {
                ImageView ball = new ImageView(mActivity);
                ball.setImageResource(R.drawable.ball_selector);
                ball.setLayoutParams(params);
                ball.setSelected(false);
                shopBannerBallList.add(ball);
                ballline.addView(ball);
            }
            try {
                shopBannerBallList.get(viewPager.getCurrentItem() % shopPicPagers.size())
                        .setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One final listener instance is shared by every shop carousel rebuild. setViewPagerShopBanner
     * removes it before adding it, so a pager never holds it twice.
     */
    private final ViewPager.OnPageChangeListener shopPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < shopPicPagers.size(); i++) {
                shopBannerBallList.get(i).setSelected(false);
            }
            shopBannerBallList.get(position % shopPicPagers.size()).setSelected(true);
        }
    };

    /**
     * Fills shopPicPagers with one image page per shop banner; click handling is attached later in
     * ShopBannerPagerAdapter.instantiateItem. Auto-scroll and interval come from the first banner,
     * as in the header (autoTime 0 gives 3000 ms). An empty list gives one default page with no
     * listener.
     */
    private void setViewPagerShopBanner(AutoScrollViewPager viewPager, List<MainShopBanner> shopBannerList) {
        if (shopBannerList.size() > 0) {
            for (int i = 0; i < shopBannerList.size(); i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);
                Glide.with(mActivity).load(shopBannerList.get(i).getPicturePath())
                        .placeholder(R.mipmap.banner_default)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);

                shopPicPagers.add(view);
            }
            viewPager.setAdapter(shopPicAdapter);
            viewPager.removeOnPageChangeListener(shopPageChangeListener);
            viewPager.addOnPageChangeListener(shopPageChangeListener);
            if (shopBannerList.get(0).getIsAuto().equals("y")) {
                viewPager.startAutoScroll();
            }
            if (shopBannerList.get(0).getAutoTime() != 0) {
                viewPager.setInterval(shopBannerList.get(0).getAutoTime() * 1000);
            } else {
                viewPager.setInterval(3000);
            }
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner_default, null);
            AutoAdjustHeightImageView imageView = (AutoAdjustHeightImageView) view.findViewById(R.id.main_banner);
            imageView.setImageResource(R.mipmap.banner_default);
            shopPicPagers.add(view);
            viewPager.setAdapter(shopPicAdapter);
        }
    }

    /**
     * When the fragment is shown again, the user is reread so later requests send the current sid.
     * The page itself is not reloaded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            user = UserKeeper.readUser(mActivity);
        }
    }

    /**
     * Unregisters the receiver registered in initData before the superclass tears the fragment
     * down.
     */
    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Results for other request codes, and cancelled logins, only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the lottery's login request (LOGINREQUEST) reloads the user.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
            user = UserKeeper.readUser(mActivity);
        }
    }
}
