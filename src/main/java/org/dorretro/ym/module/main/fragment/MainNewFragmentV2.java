/*
 * Builds a home screen that loads one home payload by POST and draws many stacked sections from
 * it: an image banner pager, a paged button grid, a fast-block pager, a rotating message line, and
 * lists of news, video, trades, rebellions, live channels, shop goods and food. A second GET fills
 * a volunteer project list. When the home request fails, onError redraws what it can from local
 * caches instead: DBHelper tables plus JSON strings kept in the "home" and "home_food"
 * SharedPreferences. Each section is redrawn by clearing its page list, dot list and container
 * before a set* method adds the views again. request uses mParams and the lists created in
 * initData, so initData has to run before initWidget. Pull to refresh, a tap on the empty layout
 * and the "refresh_newslist" broadcast all call request again.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norravia.takeataxi.MainAppActivity;
import com.galvovex.sdk.DataAnalySdkInit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.BaseTimer;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.food.activity.MainFoodActivity;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.main.activity.BroadcastActivity;
import org.dorretro.ym.module.main.activity.BusinessActivity;
import org.dorretro.ym.module.main.activity.ConvenienceServicesActivity;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.main.activity.GovernmentOnlineWebActivity;
import org.dorretro.ym.module.main.activity.LiveListActivity;
import org.dorretro.ym.module.main.activity.LivePicTextActivity;
import org.dorretro.ym.module.main.activity.LiveRadioActivity;
import org.dorretro.ym.module.main.activity.LiveTVActivity;
import org.dorretro.ym.module.main.activity.LiveVideoActivity;
import org.dorretro.ym.module.main.activity.SearchListActivity;
import org.dorretro.ym.module.main.activity.TradeActivity;
import org.dorretro.ym.module.main.activity.TradeListActivity;
import org.dorretro.ym.module.main.activity.TradeNoticeActivity;
import org.dorretro.ym.module.main.activity.VoteListActivity;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.entity.MainEntity;
import org.dorretro.ym.module.main.entity.MainFoodSku;
import org.dorretro.ym.module.main.entity.MessageList;
import org.dorretro.ym.module.news.activity.NewsActivity;
import org.dorretro.ym.module.news.activity.NewsSearchActivity;
import org.dorretro.ym.module.news.activity.VideoOnDemandActivity;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.activity.RebellionActivity;
import org.dorretro.ym.module.rebellion.activity.RebellionContentActivity;
import org.dorretro.ym.module.rebellion.entity.ResultBean;
import org.dorretro.ym.module.recruit.RecruitActivity;
import org.dorretro.ym.module.scenery.activity.SceneryActivity;
import org.dorretro.ym.module.shopmarket.common.base.activity.MainTabActivity;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.dorretro.ym.module.union.UnionActivity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.activity.VolunteerProjectDetailsActivity;
import org.dorretro.ym.module.volunteer.activity.VolunteerServiceActivity;
import org.dorretro.ym.module.volunteer.bean.HomeVolunteerProjectBean;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;
import org.dorretro.ym.module.weather.activity.WeatherActivity;

/**
 * Implementing ViewSwitcher.ViewFactory lets initTextSwitcher pass this fragment to setFactory, so
 * makeView builds each TextView that the message switcher shows.
 */
public class MainNewFragmentV2 extends KJFragment implements ViewSwitcher.ViewFactory{

	/**
	 * Captured in inflaterView before any other callback runs. It is the Context used for
	 * inflating, Glide, preferences, intents and the receiver registration, so it has to be set
	 * before initData touches it.
	 */
	private Activity mActivity;

	/**
	 * Number of buttons on one grid page. For example, 23 buttons become pages of 10, 10 and 3 in
	 * setViewPagerBtn.
	 */
	private static final int BUTTON_LENGTH = 10;

	/**
	 * Passed as the first argument to dbHelper.getNewslList when onError reads cached news (second
	 * argument 1) and cached video (second argument 3).
	 */
	private static final int RefreshLength = 3;
	/**
	 * Read in initData and read again on the broadcast, when the fragment is shown, and after a
	 * successful login. An empty sid is treated as logged out: several click handlers start
	 * LoginActivity instead of the target screen, and request leaves sid out of the parameters.
	 */
	private User user;
	/**
	 * click = true sends taps on the empty layout to widgetClick, which retries the home request.
	 */
	@BindView(id = R.id.empty, click = true)
	private EmptyLayout emptyLayout;
	@BindView(id = R.id.refreshLayout)
	private SmartRefreshLayout refreshLayout;
    /**
     * The banner, button and fast-block pagers. The first two have a dot row below them
     * (ballLine_banner and ballLine_button). The fast-block pager has none.
     */
    @BindView(id = R.id.viewpager_pic)  private AutoScrollViewPager viewPager_pic;
    @BindView(id = R.id.viewpager_button)  private AutoScrollViewPager viewPager_button;
	@BindView(id = R.id.viewpager_fast_block)  private AutoScrollViewPager viewpager_fast_block;
    @BindView(id = R.id.ballline_banner)   private LinearLayout ballLine_banner;
    @BindView(id = R.id.ballline_button)   private LinearLayout ballLine_button;

	/**
	 * Containers for the section lists. onResponse calls removeAllViews on each one before it adds
	 * fresh rows, so rows from older responses do not pile up.
	 */
	@BindView(id = R.id.food_List_line) private LinearLayout lyt_food;
	@BindView(id = R.id.news_line)  private LinearLayout	  lyt_news;
    @BindView(id = R.id.video_line) private LinearLayout	  lyt_video;
    @BindView(id = R.id.tradesList_line) private LinearLayout lyt_trades;
	@BindView(id = R.id.rebellions_line) private LinearLayout lyt_rebellions;
	@BindView(id = R.id.live_line) private LinearLayout       lyt_live;
	@BindView(id = R.id.shopList_line)   private LinearLayout lyt_shop;
	@BindView(id = R.id.volunteer_line)
	private LinearLayout  lyt_volunteer_project;

	//取好要发送http的参数时存放的Map集合对象
	private Map<String, String> mParams;


    /**
     * Each of these three adapters is created once in initData and kept. They read picPagers,
     * buttonPagers and fastPagers when asked, so they see the lists' current contents each time
     * the pager asks.
     */
    private BannerPagerAdapter     picAdapter;
    private ButtonPagerAdapter     btnAdapter;
	private BannerFastPagerAdapter fastAdapter;
	/**
	 * Starts as the cached type-0 banners from the database. It is replaced by each successful
	 * response, and its size and equality decide whether the database gets an update or an insert.
	 */
	private List<MainBanner>       bannerList;
	private List<MainButton>       allShowButton;
	private List<News>             newsList;
	private List<News>             videoList;
	private List<LiveChannel>      liveList;
	private List<InteractTopic>    tradesList;
	private List<ResultBean>       rebellions;
	/**
	 * Page views that back the pager adapters. getCount returns their size, so a list is cleared
	 * and refilled before the pager is given its adapter again.
	 */
	private ArrayList<View>        picPagers;
	private ArrayList<View>        fastPagers;
	private ArrayList<View>        buttonPagers;
	/**
	 * Indicator dots, one per page. Page listeners index them with position % page count, so they
	 * must hold exactly one dot per page when there is more than one page.
	 */
	private List<ImageView>        bannerBallList;
	private List<ImageView>        buttonBallList;
	/**
	 * allShowButton split into chunks of at most BUTTON_LENGTH. Entry i feeds the GridAdapter of
	 * button page i.
	 */
	private ArrayList<ArrayList<MainButton>> buttonsList;
	/**
	 * The current page listeners are kept so the next rebuild can remove them before adding new
	 * ones. Otherwise every refresh would add another listener to the same pager.
	 */
	private ViewPager.OnPageChangeListener picPageListener;
	private ViewPager.OnPageChangeListener buttonPageListener;

	//商超推荐驿家相关<start>
	private List<MainShopBanner>   shopBannerList;
	/**
	 * Dots for the shop banner pager. setShopList clears them, then initDotsShopBanner adds them
	 * again.
	 */
	private List<ImageView>        shopBannerBallList;
	private List<MainStore>        storeList;
	private List<MainSku>          skuList;
	private ArrayList<View>        shopPicPagers;
	/**
	 * Created once in initData and reused by setViewPagerShopBanner for every freshly inflated
	 * shop pager.
	 */
	private ShopBannerPagerAdapter shopPicAdapter;
	/**
	 * The "alisp" preferences. Shop clicks write storeCode, skuCode, BannerCode and BannerName
	 * here just before they start MainTabActivity.
	 */
	private SharedPreferences      fileNameAli;
	//商超推荐驿家相关<end>

	//美食推荐相关<start>
	private List<MainShopBanner>   foodBannerList;
	/**
	 * Dots for the food banner. setFoodList clears them before initDotsFoodBanner adds them again.
	 */
	private List<ImageView>        foodBannerBallList;
	private List<MainStore>        foodStoreList;
	private List<MainFoodSku>      foodSkuList;
	/**
	 * Page views for the food banner pager. They are rebuilt on each setFoodList call that has
	 * banners.
	 */
	private List<View>             foodPicPagers;
	/**
	 * Created in setViewPagerFoodBanner, not in initData. It stays null until a food banner list
	 * has been drawn at least once.
	 */
	private FoodBannerPagerAdapter foodPicAdapter;
	//美食推荐相关<end>

    private int buttonPageNumber;
	/**
	 * Singleton database helper. It supplies cached banners, buttons, news and shop data, and it
	 * receives fresh data after a successful response.
	 */
	private DBHelper dbHelper;

	/**
	 * Row that holds the message switcher. It is hidden when the response carries no messages.
	 */
	@BindView(id = R.id.ll_message_list) private LinearLayout ll_message_list;

	//消息列表滚动
	private String[] switcherMessage;
	/**
	 * At most one interval timer drives the switcher. The old one is killed before a new one
	 * starts, and again in onDestroy.
	 */
	private BaseTimer mBaseTimer;
	/**
	 * Messages from the latest response. The switcher's click handler looks the shown title up
	 * here to find its detail URL.
	 */
	private List<MessageList> messageLists;
	@BindView(id = R.id.txt_switcher_message) private TextSwitcher txt_switcher_message;

	/**
	 * Stores the hosting activity first, because the inflate call and every later method use
	 * mActivity as their Context.
	 */
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
		return View.inflate(mActivity, R.layout.fragment_main_new, null);
	}

	/**
	 * Creates every list and adapter that the request callbacks fill, and reads the cached
	 * banners, buttons and shop data that onError draws from when the network fails.
	 */
	@Override
	protected void initData() {
		super.initData();
		user = UserKeeper.readUser(mActivity);
		dbHelper = DBHelper.getInstance(mActivity);

		// The "alisp" preferences are opened once here. setShopList and ShopBannerPagerAdapter
		// both take editors from this one object.
		fileNameAli=mActivity.getSharedPreferences("alisp", Context.MODE_PRIVATE);

		buttonsList = new ArrayList<ArrayList<MainButton>>();
		// Reads the cached buttons with argument 1. onResponse marks fresh buttons with setShow(1)
		// before saving them through updataButtonList.
		allShowButton = dbHelper.getButtonListByImpact(1);
		// Type 0 matches the type that onResponse gives every fresh banner before it stores them.
		bannerList = dbHelper.getBannerListByType(0);

		mParams = new HashMap<>();
		picPagers = new ArrayList<>();
		buttonPagers = new ArrayList<>();
		fastPagers = new ArrayList<>();
		bannerBallList = new ArrayList<>();
		buttonBallList = new ArrayList<>();

		picAdapter = new BannerPagerAdapter();
        btnAdapter = new ButtonPagerAdapter();
		fastAdapter = new BannerFastPagerAdapter();

		newsList = new ArrayList<>();
        videoList = new ArrayList<>();
		liveList = new ArrayList<>();
		tradesList = new ArrayList<>();
		rebellions = new ArrayList<>();

		//商超推荐驿家相关
		shopBannerList = dbHelper.getShopBannerList();
		shopPicPagers  = new ArrayList<>();
		shopBannerBallList = new ArrayList<>();
		shopPicAdapter = new ShopBannerPagerAdapter();
		// Loading the store and SKU lists now gives the response handler a baseline to compare
		// fresh data with, and gives onError something to draw.
		storeList = dbHelper.getMainStoreList();
		skuList = dbHelper.getMainSkuList();

		//美食推荐相关
		foodPicPagers = new ArrayList<>();
		// The food lists start empty. They are filled only from the "home_food" preferences in
		// onError or from a response.
		foodBannerBallList = new ArrayList<>();
		foodBannerList = new ArrayList<>();
		foodStoreList = new ArrayList<>();
		foodSkuList = new ArrayList<>();
		// The filter is a field declared below. The registration here is paired with
		// unregisterReceiver in onDestroy.
		myIntentFilter=new IntentFilter();
		myIntentFilter.addAction("refresh_newslist");
		mActivity.registerReceiver(mBroadcastReceiver,myIntentFilter);

	}
	//注册广播接受者
	private IntentFilter myIntentFilter;
	/**
	 * Reloads the home data when a "refresh_newslist" broadcast arrives while the fragment is
	 * registered.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("refresh_newslist")) {
				// The user is read again first so that request sends the current sid, for example
				// right after a login elsewhere.
				user = UserKeeper.readUser(mActivity);
				request();
			}
		}
	};
	/**
	 * request and VolunteerProjectResponse run as two separate calls. Neither waits for the other,
	 * so the volunteer section can appear before or after the rest.
	 */
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		setUI();
		request();
		VolunteerProjectResponse();
	}


	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.empty:
				// The empty layout is switched to error type 2 before the retry. onError sets type
				// 3 when it still has no news or video.
				emptyLayout.setErrorType(2);
				request();
				break;
			default:
				break;
		}
	}

	private void setUI() {
		// The refresh indicator is finished after 1000 ms whether or not the request has returned
		// or failed.
		refreshLayout.setOnRefreshListener((refreshLayout) -> {
            request();
            refreshLayout.finishRefresh(1000, true);
        });

		// Load-more is turned off because the home page is loaded as a single payload.
		refreshLayout.setEnableLoadMore(false);
	}

	/**
	 * 获取首页数据.
	 */
	public void request() {
		// mParams is shared with jumpNewsRequest. Clearing it drops a newsId left behind by a
		// banner click.
		mParams.clear();
		String url = "https://client-api.example:8089/fushionbaby-app/appHome/homeList";
		mParams.put("sourceCode", "1");
		// sid is sent only when non-empty. user has to be non-null here, which initData ensures by
		// reading it before initWidget calls request.
		if(!StringUtils.isEmpty(user.sid)){
			mParams.put("sid", user.sid);
		}
		OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Fallback path: each section is redrawn from the database or from preferences. A
				// section with no cached data keeps whatever views it already had.
				if(bannerList.size() != 0){
					picPagers.clear();
					bannerBallList.clear();
					ballLine_banner.removeAllViews();
					setViewPagerBanner(bannerList);
					initDotsBanner();
				}
				if(allShowButton.size() != 0){
					buttonPagers.clear();
					buttonBallList.clear();
					buttonsList.clear();
					ballLine_button.removeAllViews();
					setViewPagerBtn(allShowButton);
					initDotsBtn();
				}
				newsList.clear();
				// Cached news and video come from the same table, read with second argument 1 for
				// news and 3 for video.
				newsList.addAll(dbHelper.getNewslList(RefreshLength, 1));
				if (newsList.size() > 0) {
					lyt_news.removeAllViews();
					setNewsList(newsList, lyt_news, "新闻头条");
				}

				videoList.clear();
				videoList.addAll(dbHelper.getNewslList(RefreshLength, 3));
				if(videoList !=null&&videoList.size()>0) {
					lyt_video.removeAllViews();
					setVideoList(videoList, lyt_video, "影像玉门");
				}

				tradesList.clear();
				// The "home" preferences hold the JSON that onResponse stored for trades and
				// rebellions. An empty default means nothing was saved, and that section's views
				// are left as they are.
				SharedPreferences sharedPreferences = mActivity.getSharedPreferences("home", Context.MODE_PRIVATE);
				String tradesStrings = sharedPreferences.getString("trades_list", "");
				if(!"".equals(tradesStrings)) {
					tradesList.addAll(JSONArray.parseArray(tradesStrings, InteractTopic.class));
					lyt_trades.removeAllViews();
					setTradesList(tradesList, lyt_trades, "同城交易");
				}
				rebellions.clear();
				String rebellionStrings = sharedPreferences.getString("rebellion_list", "");
				if(!"".equals(rebellionStrings)) {
					rebellions.addAll(JSONArray.parseArray(rebellionStrings, ResultBean.class));
					lyt_rebellions.removeAllViews();
					setRebellionsList(rebellions, lyt_rebellions, "爆料");
				}

				//商超推荐驿家相关---begin-------------------
				shopBannerList = dbHelper.getShopBannerList();
				storeList = dbHelper.getMainStoreList();
				skuList = dbHelper.getMainSkuList();
				// The shop section is drawn when there are banners or SKUs. Stores alone do not
				// cause it to be drawn.
				if(shopBannerList.size()>0||skuList.size()>0){
					lyt_shop.removeAllViews();
					setShopList(lyt_shop, "商超推荐");
				}
				//商超推荐驿家相关---end-------------------

				//美食推荐相关---begin-------------------
				foodBannerList.clear();
				// Food banners, stores and SKUs are parsed back from the three JSON strings that
				// onResponse saved in "home_food".
				SharedPreferences foodSharedPreferences = mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE);
				String food_banner_list = foodSharedPreferences.getString("food_banner_list", "");
				if(!"".equals(food_banner_list)) {
					foodBannerList.addAll(JSONArray.parseArray(food_banner_list, MainShopBanner.class));
				}
				foodStoreList.clear();
				String food_store_list = foodSharedPreferences.getString("food_store_list", "");
				if(!"".equals(food_store_list)) {
					foodStoreList.addAll(JSONArray.parseArray(food_store_list, MainStore.class));
				}
				foodSkuList.clear();
				String food_sku_list = foodSharedPreferences.getString("food_sku_list", "");
				if(!"".equals(food_sku_list)) {
					foodSkuList.addAll(JSONArray.parseArray(food_sku_list, MainFoodSku.class));
				}
				// The food section is drawn when there are stores or SKUs. Banners alone do not
				// cause it to be drawn.
				if(foodStoreList.size()>0||foodSkuList.size()>0){
					lyt_food.removeAllViews();
					setFoodList(lyt_food, "美食推荐");
				}
				//美食推荐相关---end----------------------

				if(newsList.size() == 0&&videoList.size() == 0){
					// Only news and video decide the empty state. With both empty, error type 3 is
					// shown even if other sections drew from cache.
					emptyLayout.setErrorType(3);
				}else {
					emptyLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtil.d(UnionCommon.TAG, response);
				MainEntity result = Parser.getMainEntity(response);
				// Any responseCode other than "0" leaves every section and the empty layout
				// unchanged.
				if (result.responseCode.equals("0")) {
					List<MainBanner> banners = result.data.banner;
					// Each fresh banner is given type 0 so it matches the getBannerListByType(0)
					// read in initData.
					for (MainBanner b : banners) {
						b.setType(0);
					}
					// An existing cache is updated from the old list. An empty or missing cache is
					// filled, replacing a banner already stored under its id.
					if(bannerList!=null&&bannerList.size()!=0&&!bannerList.equals(banners)){
						//更新本地数据库
						dbHelper.updataBannerList(bannerList, banners);
					}
					else if(bannerList==null||bannerList.size()==0){
						//没有本地数据缓存，插入banner数据
						dbHelper.addBannerList(banners);
					}
					// The field now points at the server list, so the next response is compared
					// with this payload.
					bannerList = banners;
					// Pages and dots are cleared before they are rebuilt. Without this, every
					// refresh would add the banners again as extra pages and dots.
					picPagers.clear();
					bannerBallList.clear();
					ballLine_banner.removeAllViews();
					setViewPagerBanner(banners);
					initDotsBanner();

					List<MainButton> mainButtons = result.data.block;
					for (MainButton b : mainButtons) {
						b.setShow(1);
					}
					// Fresh buttons are written through updataButtonList on every successful
					// response, without any comparison first.
					dbHelper.updataButtonList(mainButtons);
					allShowButton = mainButtons;
					buttonPagers.clear();
					buttonBallList.clear();
					buttonsList.clear();
					ballLine_button.removeAllViews();
					setViewPagerBtn(allShowButton);
					initDotsBtn();

					//快捷操作块
					fastPagers.clear();
					List<MainButton> functionFastBlock = result.data.functionFastBlock;
					// fastPagers was already cleared, so when the block is missing the pager is
					// hidden and its list stays empty.
					if(functionFastBlock!=null&&functionFastBlock.size()>0){
						viewpager_fast_block.setVisibility(View.VISIBLE);
						setFastBlock(functionFastBlock);
					}else{
						viewpager_fast_block.setVisibility(View.GONE);
					}

					//滚动消息列表
					messageLists = result.data.messageList;
					// messageList is expected in every successful payload. Its size picks whether
					// the message row is shown.
					if(messageLists.size()>0){
						ll_message_list.setVisibility(View.VISIBLE);
						setMessageList();
					}else{
						ll_message_list.setVisibility(View.GONE);
					}

					List<News> newses = result.data.newsListDtos;
					newsList.clear();
					// The news container is cleared before the check, so a response with no news
					// removes the old news rows.
					lyt_news.removeAllViews();
					if (newses != null&&newses.size()>0) {
						//加载网络数据成功后,更新本地数据库
						if (!newsList.equals(newses)) {
							dbHelper.updataNewslList(newses);
						}
						newsList.addAll(newses);
						lyt_news.removeAllViews();
						setNewsList(newsList, lyt_news, "新闻头条");

					}

					//同城交易
					List<InteractTopic> tradeList = result.data.bbsJYList;
					// Trades and rebellions are saved as JSON in the "home" preferences. onError
					// parses these strings back with JSONArray.parseArray.
					tradesList.clear();
					lyt_trades.removeAllViews();
					if(tradeList!=null&&tradeList.size()>0){
						//本地保存一份数据
						String tradeLists = JsonUtil.entityToJson(tradeList);
						SharedPreferences sharedPreferences = mActivity.getSharedPreferences("home", Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("trades_list",tradeLists).apply();

						tradesList.addAll(tradeList);
						lyt_trades.removeAllViews();
						setTradesList(tradesList, lyt_trades, "同城交易");
					}

					List<ResultBean> rebellion = result.data.bbsBLList;
					rebellions.clear();
					lyt_rebellions.removeAllViews();
					if(rebellion!=null&&rebellion.size()>0){
						String rebellionLists = JsonUtil.entityToJson(rebellion);
						//本地保存一份数据
						SharedPreferences sharedPreferences = mActivity.getSharedPreferences("home", Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("rebellion_list",rebellionLists).apply();
						rebellions.addAll(rebellion);
						lyt_rebellions.removeAllViews();
						setRebellionsList(rebellions, lyt_rebellions, "爆料");
					}

					List<News> videos = result.data.videoListDtos;
					videoList.clear();
					// Unlike news, lyt_video is cleared only when videos arrive. A response with
					// no video keeps the previous video rows on screen.
					if(videos !=null&&videos.size()>0){
						//更新本地数据库
						if (!videoList.equals(videos)) {
							dbHelper.updataNewslList(videos);
						}
						videoList.addAll(videos);
						lyt_video.removeAllViews();
						setVideoList(videoList, lyt_video, "影像玉门");
					}

					List<LiveChannel> liveBlocks = result.data.liveBlock;
					liveList.clear();
					// Live channels get no local cache. An empty or missing liveBlock leaves the
					// section empty, even in onError.
					lyt_live.removeAllViews();
					if(liveBlocks!=null&&liveBlocks.size()>0){
						liveList.addAll(liveBlocks);
						lyt_live.removeAllViews();
						setLiveList(liveList, lyt_live, "直播");
					}

					//商超推荐驿家相关---begin-------------------
					if(shopBannerList!=null&&shopBannerList.size()!=0&&!shopBannerList.equals(result.data.shopbanner)){
						//更新本地数据库
						dbHelper.updataShopBannerList(shopBannerList, result.data.shopbanner);
						// Existing cached shop banners are updated against the new ones. An empty
						// cache is filled by addShopBannerList instead.
						shopBannerList = result.data.shopbanner;
					}
					else if(shopBannerList==null||shopBannerList.size()==0){
						//没有本地数据缓存，插入banner数据
						dbHelper.addShopBannerList(result.data.shopbanner);
						shopBannerList = result.data.shopbanner;
					}
					// Whichever branch ran, shopBannerList ends up as the server list that
					// setShopList draws below.
					shopBannerList = result.data.shopbanner;
					List<MainStore> stores = result.data.store;
					if(stores!=null&&stores.size()>0) {
						// storeList is the list object read from the database. It is refilled in
						// place after any DB update.
						if (!storeList.equals(stores)) {
							//更新本地数据库
							dbHelper.updataStoreList(stores);
						}
						storeList.clear();
						storeList.addAll(stores);
					}
					List<MainSku> skus = result.data.sku;
					if(skus!=null&&skus.size()>0) {
						if (!skuList.equals(skus)) {
							//更新本地数据库
							dbHelper.updataSkuList(skus);
						}
						skuList.clear();
						skuList.addAll(skus);
					}
					// Clearing before the check removes the shop section when both banners and
					// SKUs are empty.
					lyt_shop.removeAllViews();
					if(shopBannerList.size()>0||skuList.size()>0){
						lyt_shop.removeAllViews();
						setShopList(lyt_shop, "商超推荐");
					}
					//商超推荐驿家相关---end-------------------

					//美食推荐相关---begin-------------------------
					List<MainShopBanner> foodBanner = result.data.foodbanner;
					// Each food list is replaced and saved only when the response has entries for
					// it. Otherwise the values from cache or from an earlier response stay.
					if(foodBanner!=null&&foodBanner.size()>0){
						foodBannerList.clear();
						foodBannerList.addAll(foodBanner);
						//本地缓存一份数据
						String foodBanners = JsonUtil.entityToJson(foodBanner);
						SharedPreferences sharedPreferences = mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("food_banner_list",foodBanners).apply();
					}
					List<MainStore> foodStore = result.data.foodStore;
					if(foodStore!=null&&foodStore.size()>0){
						foodStoreList.clear();
						foodStoreList.addAll(foodStore);
						//本地缓存一份数据
						String foodStores = JsonUtil.entityToJson(foodStore);
						SharedPreferences sharedPreferences = mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("food_store_list",foodStores).apply();

					}
					List<MainFoodSku> foodSku = result.data.foodSku;
					if(foodSku!=null&&foodSku.size()>0){
						foodSkuList.clear();
						foodSkuList.addAll(foodSku);
						//本地缓存一份数据
						String foodSkuList = JsonUtil.entityToJson(foodSku);
						SharedPreferences sharedPreferences = mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE);
						sharedPreferences.edit().putString("food_sku_list",foodSkuList).apply();
					}
					// The food container is cleared first, so with no stores and no SKUs the food
					// section disappears.
					lyt_food.removeAllViews();
					if(foodStoreList.size()>0||foodSkuList.size()>0){
						lyt_food.removeAllViews();
						setFoodList(lyt_food, "美食推荐");
					}
					//美食推荐相关---end----------------------------

					emptyLayout.setVisibility(View.GONE);
					// A successful response shows the content even when news and video are empty,
					// unlike the check in onError.
					refreshLayout.setVisibility(View.VISIBLE);
				}
			}
		});
    }
	//获取志愿者活动
	private void VolunteerProjectResponse() {
		// GET with no parameters. onError is empty, so a failed call leaves the volunteer section
		// as it was.
		OkHttpUtils.get().url("https://client-api.example:8089/volunteer_service/service/project/list2").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id){

			}

			@Override
			public void onResponse(String response, int id) {
				HomeVolunteerProjectBean homeVolunteerProjectBean = JSON.parseObject(response, HomeVolunteerProjectBean.class);
				// Only a state of true changes the section. An empty item list hides it, and a
				// non-empty list redraws it under the title passed in.
				if (homeVolunteerProjectBean.isState()) {
					List<HomeVolunteerProjectBean.DataBean.ItemsBean> items = homeVolunteerProjectBean.getData().getItems();
					if (items.size() > 0) {
						lyt_volunteer_project.setVisibility(View.VISIBLE);
						lyt_volunteer_project.removeAllViews();
						setVolunteerProject(items, "文明实践");
					} else {
						lyt_volunteer_project.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void setMessageList() {
		// The titles are copied into an array here, before initTextSwitcher runs. makeView reads
		// switcherMessage[messageIndex] while the factory is being set, so the array has to be
		// filled first.
		switcherMessage = new String[messageLists.size()];
		for (int i = 0; i < messageLists.size(); i++) {
			switcherMessage[i] = messageLists.get(i).getTitle();
		}
		// Resetting the index keeps it inside the new array, which can be shorter than the one
		// from the last response.
		messageIndex = 0;
		initTextSwitcher();
	}

	/**
	 * 设置TextSwitcher
	 */
	int messageIndex = 0;
	private void initTextSwitcher() {
		// A ViewSwitcher holds at most two children, and setFactory adds two through makeView.
		// Removing the old ones first lets this method run again on every refresh.
		txt_switcher_message.removeAllViews();
		txt_switcher_message.setFactory(this);

		if (mBaseTimer != null) {
			mBaseTimer.killTimer();
		}
		mBaseTimer = new BaseTimer();
		// Every 3000 ms the next title is shown. A new BaseTimer is created on each call, after the
		// earlier one is stopped.
		mBaseTimer.startInterval(3000, () -> {
            // The first title is already shown by makeView. So with titles A, B and C, the first
            // tick after 3000 ms moves the index from 0 to 1 and shows B.
            messageIndex = next();
            updateText();
        });
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(mActivity);
		tv.setTextSize(14);
		tv.setTextColor(getResources().getColor(R.color.union_text));
		tv.setLines(1);
		tv.setText(switcherMessage[messageIndex]);
		return tv;
	}

	/**
	 * 更新显示文本
	 */
	private void updateText() {
		// The click listener is set again on every tick. A click opens GoBackWebviewActivity for
		// each message whose title equals the one shown and whose detail URL is non-empty, so two
		// messages with the same title open two pages.
		txt_switcher_message.setText(switcherMessage[messageIndex]);
		txt_switcher_message.setOnClickListener((View v) -> {
            Intent intent = new Intent();
            for (int i = 0; i < messageLists.size(); i++) {
                if (switcherMessage[messageIndex].equals(messageLists.get(i).getTitle())) {
                    MessageList message = messageLists.get(i);
                    if (!StringUtils.isEmpty(message.getDetailUrl())) {
                        intent.setClass(mActivity, GoBackWebviewActivity.class);
                        intent.putExtra("url", message.getDetailUrl());
                        intent.putExtra("title", message.getTitle());
                        showActivity(mActivity, intent);
                    }
                }
            }
        });
	}

	/**
	 * 获取下一条消息的下标
	 */
	private int next() {
		// Advances the message index and wraps it to the start. For example, with 4 messages and
		// messageIndex 3, next becomes 4, which is greater than 3, so 4 - 4 = 0 and the first
		// message shows again. The result always stays inside switcherMessage.
		int next = messageIndex + 1;
		if (next > switcherMessage.length - 1) {
			next -= switcherMessage.length;
		}
		return next;
	}

	/**
	 * 快捷操作块
	 * @param functionFastBlock
	 */
	private void setFastBlock(List<MainButton> functionFastBlock) {
		// Builds one page per fast-block entry and gives each image a click handler keyed by the
		// entry's code. The pager's adapter is set only after every page has been added.
		for(int i=0;i<functionFastBlock.size();i++){
			// Kept as a final local so each click lambda reads the entry for its own page, not the
			// loop variable.
			final MainButton banner = functionFastBlock.get(i);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.home_fast_block, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_fast_banner);
			Glide.with(mActivity).load(functionFastBlock.get(i).getIcon()).placeholder(R.mipmap.banner_default)
					.transform(new GlideRoundTransform(mActivity,3)).into(imageView);
			// Pages are added in entry order, so page i of viewpager_fast_block shows entry i.
			fastPagers.add(view);
			imageView.setOnClickListener(v -> {
                // An entry without a code, or with a code not in the switch, opens its linkUrl in
                // GoBackWebviewActivity when one is set. Otherwise the tap does nothing.
                if (!StringUtils.isEmpty(banner.getCode())) {
                    switch (banner.getCode()) {
                        case "YM-03":
                            showActivity(mActivity, BusinessActivity.class);
                            break;
						case "YM-50":
							showActivity(mActivity, UnionActivity.class);
							break;
						case "YM-51":
							showActivity(mActivity, VolunteerServiceActivity.class);
							break;
                        case "YM-06":
							showActivity(mActivity, MainTabActivity.class);
							break;
						case "YM-07":
							showActivity(mActivity, MainFoodActivity.class);
							break;
                        case "YM-12-03":
							showActivity(mActivity, VideoOnDemandActivity.class);
							break;
                        case "YM-13":
							showActivity(mActivity, ConvenienceServicesActivity.class);
							break;
                        case "YM-11":
							showActivity(mActivity, NewsActivity.class);
							break;
                        case "YM-14":
							// The "first" flag in the "trade" preferences defaults to true, which
							// sends the user to TradeNoticeActivity. Nothing in this class writes
							// that flag.
							SharedPreferences sharedPreferences = mActivity.getSharedPreferences("trade", Context.MODE_PRIVATE);
							boolean first = sharedPreferences.getBoolean("first",true);
							if(first){
								showActivity(mActivity, TradeNoticeActivity.class);
							}else {
								showActivity(mActivity, TradeListActivity.class);
							}
                            break;
                        case "YM-04-02":
							showActivity(mActivity, BroadcastActivity.class);
							break;
                        case "YM-13-13":
							showActivity(mActivity, WeatherActivity.class);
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
							// Not logged in starts LoginActivity with LOGINREQUEST, so
							// onActivityResult reloads the user. The lottery page then opens on
							// the next tap.
							if(StringUtils.isEmpty(user.sid)){
								startActivityForResult(new Intent(mActivity,
										LoginActivity.class), StaticNumber.LOGINREQUEST);
							}else {
								Intent intent=new Intent(mActivity, GoBackWebviewActivity.class);

								intent.putExtra("url", "https://client-api.example:8089/aladingshop-wap/lottery/lotteryDetail?sid="+ user.sid);
								intent.putExtra("title", "抽奖");
								showActivity(mActivity, intent);
							}
							break;
						case "YM-12":
							showActivity(mActivity, LiveListActivity.class);
							break;
						case "YM-19":
							showActivity(mActivity, SceneryActivity.class);
							break;
						case "YM-16":
							showActivity(mActivity, RecruitActivity.class);
							break;
						case "YM-04-04":
							if(StringUtils.isEmpty(user.sid)){
								startActivityForResult(new Intent(mActivity,
										LoginActivity.class), StaticNumber.LOGINREQUEST);
							}else {
								showActivity(mActivity, MyExpressInfoActivity.class);
							}
							break;
						// YM-20 has no statements of its own and falls through to YM-02, so both
						// codes open the entry's linkUrl in GovernmentOnlineWebActivity.
						case "YM-20":
							//政务网上办事大厅
						case "YM-02":
							//惠民服务
							Intent mIntent=new Intent(mActivity,GovernmentOnlineWebActivity.class);
							mIntent.putExtra("url", banner.getLinkUrl());
							mIntent.putExtra("title", banner.getName());
							showActivity(mActivity,mIntent);
							break;
						case "YM-10-04":
							//网络约车
							if(StringUtils.isEmpty(user.sid)){
								startActivityForResult(new Intent(mActivity,
										LoginActivity.class), StaticNumber.LOGINREQUEST);
							}else {
								// The sid and telephone of the current user are passed as extras
								// to MainAppActivity.
								Intent intenttaxi=new Intent(mActivity,MainAppActivity.class);
								intenttaxi.putExtra("sid",user.sid);
								intenttaxi.putExtra("telephone",user.telephone);
								showActivity(mActivity,intenttaxi);
							}
							break;
						default:
							if (!StringUtils.isEmpty(banner.getLinkUrl())) {
                                Intent intent2 = new Intent();
                                intent2.setClass(mActivity,
                                        GoBackWebviewActivity.class);
                                intent2.putExtra("url", banner.getLinkUrl());
                                intent2.putExtra("title", banner.getName());
                                showActivity(mActivity, intent2);
                            }
                            break;
                    }
                } else {
                    if (!StringUtils.isEmpty(banner.getLinkUrl())) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity,
                                GoBackWebviewActivity.class);
                        intent.putExtra("url", banner.getLinkUrl());
                        intent.putExtra("title", banner.getName());
                        showActivity(mActivity, intent);
                    }
                }
            });
		}
		// The adapter is set after fastPagers is filled, so getCount returns the full count when
		// the pager asks for it.
		viewpager_fast_block.setAdapter(fastAdapter);

	}

	/**
	 *Banner
	 * @param bannerList
	 */
    private void setViewPagerBanner(List<MainBanner> bannerList) {
        // With banners, one page per banner is built and the pager is set up from the first
        // banner's auto settings. With none, a single default image page is shown.
        if(bannerList.size()>0){
            for(int i=0;i<bannerList.size();i++){
                final MainBanner banner = bannerList.get(i);
                View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.main_banner);
                // Images are loaded with the application context and DiskCacheStrategy.RESULT,
                // unlike most loads here, which use the activity.
                Glide.with(mActivity.getApplicationContext()).load(bannerList.get(i).getPicturePath())
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
                imageView.setOnClickListener(v -> {
					if (!StringUtils.isEmpty(banner.getSkipRuleCode())) {
						switch (banner.getSkipRuleCode()) {
							// YM-11-02 treats skipRuleValue as a news id and fetches that article
							// through jumpNewsRequest before opening it.
							case "YM-11-02":
								jumpNewsRequest(banner.getSkipRuleValue());
								break;
							case "YM-11-03":
								// YM-11-03 passes skipRuleValue as the search key. This branch
								// calls startActivity directly rather than showActivity.
								Intent mIntent = new Intent(mActivity, NewsSearchActivity.class);
								mIntent.putExtra("searchKey", banner.getSkipRuleValue());
								startActivity(mIntent);
								break;
							default:
								if (!StringUtils.isEmpty(banner.getUrl())) {
									Intent intent = new Intent();
									intent.setClass(mActivity, GoBackWebviewActivity.class);
									intent.putExtra("url", banner.getUrl());
									intent.putExtra("title", banner.getTitle());
									showActivity(mActivity, intent);
								}
								break;
						}
					} else {
						if (!StringUtils.isEmpty(banner.getUrl())) {
							Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
							intent.putExtra("url", banner.getUrl());
							intent.putExtra("title", banner.getTitle());
							showActivity(mActivity, intent);
						}
					}
                });
                picPagers.add(view);
            }

            viewPager_pic.setAdapter(picAdapter);
            // The old listener is removed so refreshes do not stack listeners that index the
            // rebuilt dot list.
            if (picPageListener != null) {
                viewPager_pic.removeOnPageChangeListener(picPageListener);
            }
            picPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Every dot is cleared, then one is selected. For example, position 5 with 3
                    // pages selects dot 5 % 3 = 2.
                    for (int i = 0; i < picPagers.size(); i++) {
                        bannerBallList.get(i).setSelected(false);
                    }
                    bannerBallList.get(position % picPagers.size()).setSelected(true);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager_pic.addOnPageChangeListener(picPageListener);
            // The first banner's isAuto value controls auto-scroll for the whole pager. Only the
            // exact string "y" starts it.
            if(bannerList.get(0).getIsAuto().equals("y")){
                viewPager_pic.startAutoScroll();
            }

            // autoTime is given in seconds and multiplied by 1000. A value of 4 gives a 4000 ms
            // interval, and 0 falls back to 3000 ms.
            if(bannerList.get(0).getAutoTime() != 0){
                viewPager_pic.setInterval(bannerList.get(0).getAutoTime()*1000);
            }else{
                viewPager_pic.setInterval(3000);
            }
        }else {
            // The placeholder page keeps the pager from being empty. initDotsBanner adds no dots
            // for a single page.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner_default, null);
            AutoAdjustHeightImageView imageView = (AutoAdjustHeightImageView) view.findViewById(R.id.main_banner);
            imageView.setImageResource(R.mipmap.banner_default);
            picPagers.add(view);
            viewPager_pic.setAdapter(picAdapter);
        }
    }

	/**
	 * 按钮
	 * @param allShowButton
	 */
	public void setViewPagerBtn(List<MainButton> allShowButton) {
	    // Splits the buttons into grid pages and fills buttonPagers. With no buttons, one
	    // error-layout page stands in, and buttonPageNumber keeps its old value.
	    if(allShowButton.size()>0){
            // Rounds the page count up. For 23 buttons, 23 % 10 = 3, so 23 / 10 + 1 = 3 pages. For
            // 20 buttons it is exactly 2.
            buttonPageNumber = allShowButton.size() % BUTTON_LENGTH == 0
                    ? allShowButton.size() / BUTTON_LENGTH
                    : (allShowButton.size() / BUTTON_LENGTH) + 1;
            // m runs across all pages, so each page continues where the last one stopped. With 23
            // buttons, page 2 gets indexes 20 to 22.
            int m = 0;
            for (int i = 0; i < buttonPageNumber; i++) {
                ArrayList<MainButton> buttonList = new ArrayList<MainButton>();
                while (m < allShowButton.size()
                        && buttonList.size() != BUTTON_LENGTH) {
                    buttonList.add(allShowButton.get(m));
                    m++;
                }
                buttonsList.add(buttonList);
            }

            for (int i = 0; i < buttonPageNumber; i++) {
                View view = LayoutInflater.from(mActivity).inflate(
                        R.layout.main_buttonpage, null);
                MyGridView gridView = (MyGridView) view
                        .findViewById(R.id.gridview);
                // Each page gets its own GridAdapter over its own chunk, so button positions are
                // local to that page.
                GridAdapter adapter = new GridAdapter(buttonsList.get(i));
                gridView.setAdapter(adapter);
                buttonPagers.add(view);
            }
        }else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.view_error_layout,null);
            buttonPagers.add(view);
        }
        // notifyDataSetChanged follows setAdapter so the pager reads the new page count even when
        // the adapter object has not changed.
        viewPager_button.setAdapter(btnAdapter);
        btnAdapter.notifyDataSetChanged();

        if (buttonPageListener != null) {
            viewPager_button.removeOnPageChangeListener(buttonPageListener);
        }
        buttonPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < buttonPagers.size(); i++) {
                    buttonBallList.get(i).setSelected(false);
                }
                buttonBallList.get(position % buttonPagers.size()).setSelected(true);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager_button.addOnPageChangeListener(buttonPageListener);
    }

    /**
     * Adds one 20×20 dot with 5-pixel margins per banner page, and only when there are at least
     * two pages. The dot for the pager's current item is then marked selected.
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
                // The current item may be past the last page. For example, item 4 with 3 pages
                // selects dot 4 % 3 = 1.
                bannerBallList.get(viewPager_pic.getCurrentItem() % picPagers.size()).setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Loops buttonPageNumber times. That equals buttonPagers.size() whenever the size check
     * passes, because the error-page case has only one page.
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
                buttonBallList.get(viewPager_button.getCurrentItem() % buttonPagers.size()).setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			user = UserKeeper.readUser(mActivity);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that initData registered and stops the message timer, so
		// neither keeps calling into this fragment after it is destroyed.
		mActivity.unregisterReceiver(mBroadcastReceiver);
		if (mBaseTimer != null) {
			mBaseTimer.killTimer();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login started with request code LOGINREQUEST reloads the user. Other
		// results keep the user already loaded.
		if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
			user = UserKeeper.readUser(mActivity);
		}
	}

	//根据id获取新闻详情
	private void jumpNewsRequest( final String id){
		// Clearing the shared mParams drops sourceCode and any old sid before the newsId is added.
		mParams.clear();
		String Newsdetialurl = "https://client-api.example:8089/fushionbaby-app/news/findNewsById";

		mParams.put("newsId", id);
		if(!StringUtils.isEmpty(user.sid)){
			mParams.put("sid", user.sid);
		}

		OkHttpUtils.post().url(Newsdetialurl).params(mParams).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastShow(mActivity, "网络请求失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response, int id) {
				NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
				if(newsDetailResponse.responseCode.equals("0")){
					// A successful response without a news object does nothing. Only a non-zero
					// responseCode shows its msg as a toast.
					if(newsDetailResponse.data.news != null){
						News news = newsDetailResponse.data.news;
						IntentUtils.showActivity(mActivity, news, 1,"");
					}
				} else {
					toastShow(mActivity, newsDetailResponse.msg, Toast.LENGTH_SHORT);
				}
			}
		});
    }

	/**
	 * load news
	 * @param newsList
	 * @param news_line
	 * @param name
	 */
	private void setNewsList(List<News> newsList, LinearLayout news_line,String name) {
		int size = newsList.size();
		if(size>0) {
			// Reports the number of news items shown to the analytics SDK, as a string.
			DataAnalySdkInit sdkInit= new DataAnalySdkInit();
			ActionUtil.reczsDateAnaly("新闻头条", user, sdkInit, String.valueOf(size));
		}

		View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
		((TextView) v.findViewById(R.id.main_name)).setText(name);
		// The header's "more" link opens NewsActivity with classid 0. The video section passes 1.
		v.findViewById(R.id.main_more).setOnClickListener(v1 -> {
            Intent intent = new Intent(mActivity, NewsActivity.class);
            intent.putExtra("classid", 0);
            showActivity(mActivity, intent);
        });
		news_line.addView(v);

		View head;
		News newsHead= newsList.get(0);
		// iconUrls is a comma-separated list. "a,b" gives two URLs, and an empty string still
		// gives one element, so index 0 always exists.
		String[] newsHeadIcon = newsHead.getIconUrls().split(",");
		// viewType "2" uses the three-picture layout and loads as many of the first three icons as
		// exist. Any other value uses the large single-picture layout.
		if(newsHead.getViewType().equals("2")){
			head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_3p, null);
			((TextView) head.findViewById(R.id.item_title)).setText(newsHead.getTitle());
			((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(newsHead.getCreateTime()));
			Glide.with(mActivity).load(newsHeadIcon[0]).placeholder(R.mipmap.news_default)
					.transform(new GlideRoundTransform(mActivity,3))
					.into((ImageView) head.findViewById(R.id.item_icon1));
			if(newsHeadIcon.length >1){
				Glide.with(mActivity).load(newsHeadIcon[1]).placeholder(R.mipmap.news_default)
						.transform(new GlideRoundTransform(mActivity,3))
						.into((ImageView) head.findViewById(R.id.item_icon2));
				if(newsHeadIcon.length >2) {
					Glide.with(mActivity).load(newsHeadIcon[2]).placeholder(R.mipmap.news_default)
                            .transform(new GlideRoundTransform(mActivity,3))
                            .into((ImageView) head.findViewById(R.id.item_icon3));
				}
			}
		}else {
			head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p_large, null);
			((TextView) head.findViewById(R.id.item_title)).setText(newsHead.getTitle());
			((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(newsHead.getCreateTime()));
			Glide.with(mActivity).load(newsHeadIcon[0]).placeholder(R.mipmap.banner_default)
					.transform(new GlideRoundTransform(mActivity,3))

					.into((ImageView) head.findViewById(R.id.item_icon1));
		}

		head.setOnClickListener(v12 -> IntentUtils.showActivity(mActivity, newsHead,1,"新闻头条"));
		news_line.addView(head);
		// Every item after the first is drawn in the small layout with its first icon only.
		for(int i=1;i<newsList.size();i++){
			News news = newsList.get(i);
			String[] newsIcon = news.getIconUrls().split(",");
			View view = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p, null);
			((TextView) view.findViewById(R.id.item_title)).setText(news.getTitle());
			((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(news.getCreateTime()));
			Glide.with(mActivity).load(newsIcon[0]).placeholder(R.mipmap.news_default).centerCrop().transform(new GlideRoundTransform(mActivity,3))

					.into((ImageView) view.findViewById(R.id.item_icon1));
			view.setOnClickListener(v13 -> IntentUtils.showActivity(mActivity, news,1,"新闻头条"));
			news_line.addView(view);
		}
	}

	/**
	 * load rebellions
	 * @param rebellions
	 * @param rebellionsLine
	 * @param name
	 */
	private void setRebellionsList(List<ResultBean> rebellions, LinearLayout rebellionsLine, String name) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
		((TextView) v.findViewById(R.id.main_name)).setText(name);
		v.findViewById(R.id.main_more).setOnClickListener(v13 -> {
            Intent intent = new Intent(mActivity, RebellionActivity.class);
            showActivity(mActivity, intent);
        });
		rebellionsLine.addView(v);

		View head;
		final ResultBean rebellionsHead= rebellions.get(0);
		head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p_large, null);
		TextView itemTitle1 = (TextView) head.findViewById(R.id.item_title);
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mActivity, rebellionsHead.getBody(),itemTitle1);
		itemTitle1.setText(spannableString);
		((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(rebellionsHead.getCreateTime()));
		Glide.with(mActivity).load(rebellionsHead.getImageUrl()).placeholder(R.mipmap.banner_default)
                .transform(new GlideRoundTransform(mActivity,3))
                .into((ImageView) head.findViewById(R.id.item_icon1));

		head.setOnClickListener(v12 -> {
            Intent intent = new Intent(mActivity, RebellionContentActivity.class);
            Bundle bundle = new Bundle();
            // The static GO_TO_SHARE is set to 3 before the content screen starts. The trade rows
            // set it to 1, so the value depends on the last row tapped.
            SourceConstant.GO_TO_SHARE = 3;
            bundle.putSerializable("data", rebellionsHead);
            intent.putExtra("title", "爆料");
            intent.putExtras(bundle);
            showActivity(mActivity, intent);
        });
		rebellionsLine.addView(head);

		for(int i=1;i<rebellions.size();i++){
			final ResultBean rebellion = rebellions.get(i);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p, null);
			TextView itemTitle2 = (TextView) view.findViewById(R.id.item_title);
			SpannableString spannableString2 = FaceConversionUtil.getInstace().getExpressionString(mActivity, rebellion.getBody(),itemTitle2);
			itemTitle2.setText(spannableString2);
			((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(rebellion.getCreateTime()));
			Glide.with(mActivity).load(rebellion.getImageUrl()).placeholder(R.mipmap.news_default)
                    .centerCrop().transform(new GlideRoundTransform(mActivity,3)).into((ImageView) view.findViewById(R.id.item_icon1));
			view.setOnClickListener(v1 -> {
                Intent intent = new Intent(mActivity, RebellionContentActivity.class);
                Bundle bundle = new Bundle();
                SourceConstant.GO_TO_SHARE = 3;
                bundle.putSerializable("data", rebellion);
                intent.putExtra("title", "爆料");
                intent.putExtras(bundle);
                showActivity(mActivity, intent);
            });
			rebellionsLine.addView(view);
		}
	}

	/**
	 * load trades
	 * @param tradesList
	 * @param tradesLine
	 * @param name
	 */
	private void setTradesList(List<InteractTopic> tradesList, LinearLayout tradesLine, String name) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
		((TextView) v.findViewById(R.id.main_name)).setText(name);
		v.findViewById(R.id.main_more).setOnClickListener(v13 -> {
			SharedPreferences sharedPreferences = mActivity.getSharedPreferences("trade", Context.MODE_PRIVATE);
			boolean first = sharedPreferences.getBoolean("first",true);
			if(first){
				showActivity(mActivity, TradeNoticeActivity.class);
			}else {
				showActivity(mActivity, TradeListActivity.class);
			}
		});
		tradesLine.addView(v);

		View head;
		final InteractTopic tradesHead= tradesList.get(0);
		head = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p_large, null);
		((TextView) head.findViewById(R.id.item_title)).setText(tradesHead.title);
		((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(tradesHead.updateTime));
		Glide.with(mActivity).load(tradesHead.imageUrl).placeholder(R.mipmap.banner_default).transform(new GlideRoundTransform(mActivity,3))
				.into((ImageView) head.findViewById(R.id.item_icon1));

		head.setOnClickListener(v12 -> {
            Intent intent = new Intent(mActivity, TradeActivity.class);
            Bundle bundle = new Bundle();
            SourceConstant.GO_TO_SHARE = 1;
            bundle.putSerializable("topic", tradesHead);
            intent.putExtra("title", "同城交易");
            intent.putExtras(bundle);
            showActivity(mActivity, intent);
        });
		tradesLine.addView(head);

		for(int i=1;i<tradesList.size();i++){
			final InteractTopic trade = tradesList.get(i);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.item_news_1p, null);
			((TextView) view.findViewById(R.id.item_title)).setText(trade.title);
			((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(trade.updateTime));
			Glide.with(mActivity).load(trade.imageUrl).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
					.into((ImageView) view.findViewById(R.id.item_icon1));
			view.setOnClickListener(v1 -> {
                Intent intent = new Intent(mActivity, TradeActivity.class);
                Bundle bundle = new Bundle();
                SourceConstant.GO_TO_SHARE = 1;
                bundle.putSerializable("topic", trade);
                intent.putExtra("title", "同城交易");
                intent.putExtras(bundle);
                showActivity(mActivity, intent);
            });
			tradesLine.addView(view);
		}
	}

	/**
	 * load live
	 * @param liveList
	 * @param lyt_live
	 * @param name
	 */
	private void setLiveList(List<LiveChannel> liveList,LinearLayout lyt_live,String name) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
		((TextView) v.findViewById(R.id.main_name)).setText(name);
		v.findViewById(R.id.main_more).setOnClickListener(v12 -> {
			showActivity(mActivity, LiveListActivity.class);
		});
		lyt_live.addView(v);
		for(int i=0;i<liveList.size();i++){
			final LiveChannel liveBean = liveList.get(i);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.item_home_live, null);
			((TextView) view.findViewById(R.id.item_title)).setText(liveBean.channelName);
			TextView tvStatus = (TextView) view.findViewById(R.id.item_status);

			switch (liveBean.type){
				case 1:
				case 2:
					if(!StringUtils.isEmpty(liveBean.programName)){
						tvStatus.setText(liveBean.programName);
						tvStatus.setVisibility(View.VISIBLE);
					}else {
						tvStatus.setVisibility(View.GONE);
					}
					break;
				case 3:
					if(!StringUtils.isEmpty(liveBean.runningStatus)){
						tvStatus.setText(liveBean.runningStatus);
						tvStatus.setVisibility(View.VISIBLE);
					}else {
						tvStatus.setVisibility(View.GONE);
					}
					break;
			}

			if(liveBean.type != 4){
				Glide.with(mActivity).load(liveBean.channelIntroduceImg).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
						.into((ImageView) view.findViewById(R.id.item_icon1));
			}else{
				Glide.with(mActivity).load(liveBean.imagetextLogoUrl).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
						.into((ImageView) view.findViewById(R.id.item_icon1));
			}
			view.setOnClickListener(v1 -> {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("channel", liveBean);
                intent.putExtras(bundle);
                // The channel type picks the player screen: 1 TV, 2 radio, 3 video, 4 picture and
                // text. The channel travels as the serializable "channel" extra.
                switch (liveBean.type) {
                    case 1:
                        intent.setClass(mActivity, LiveTVActivity.class);
                        break;
                    case 2:
                        intent.setClass(mActivity, LiveRadioActivity.class);
                        break;
                    case 3:
                        intent.setClass(mActivity, LiveVideoActivity.class);
                        break;
                    case 4:
                        intent.setClass(mActivity, LivePicTextActivity.class);
                        break;
                }
                showActivity(mActivity, intent);
            });
			lyt_live.addView(view);
		}
	}

	/**
	 * Adds its rows to the lyt_volunteer_project field, not to a container parameter.
	 * VolunteerProjectResponse clears that field before calling.
	 */
	private void setVolunteerProject(List<HomeVolunteerProjectBean.DataBean.ItemsBean> items, String title) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
		((TextView) v.findViewById(R.id.main_name)).setText(title);
		v.findViewById(R.id.main_more).setOnClickListener(v12 -> {
			showActivity(mActivity, VolunteerServiceActivity.class);
		});
		lyt_volunteer_project.addView(v);
		for (int i = 0; i < items.size(); i++) {
			HomeVolunteerProjectBean.DataBean.ItemsBean itemsBean = items.get(i);
			View view = LayoutInflater.from(mActivity).inflate(R.layout.item_volunteer_list, null);
			((TextView) view.findViewById(R.id.tv_volunteer_list_title)).setText(itemsBean.getProjectTitle());
			((TextView) view.findViewById(R.id.tv_volunteer_list_group)).setText(itemsBean.getGroupTitle());
			((TextView) view.findViewById(R.id.tv_volunteer_list_recruit)).setText(String.format("%s", itemsBean.getRecruitStartDate() + "至" + itemsBean.getRecruitEndDate()));
			((TextView) view.findViewById(R.id.tv_volunteer_list_recruit_number)).setText(String.format("%s", itemsBean.getRecruitNumber()));
			((TextView) view.findViewById(R.id.tv_volunteer_list_volunteer_number)).setText(String.format("%s", itemsBean.getVolunteerNumber()));
			((TextView) view.findViewById(R.id.iv_volunteer_list_project_status)).setText(ViewUpdateUtil.getStringProjectStatus(itemsBean.getProjectStatus()));
			Glide.with(mActivity).load(itemsBean.getPhoto()).placeholder(R.drawable.error_home_pre_category).transform(new GlideRoundTransform(mActivity, 3))
					.into((ImageView) view.findViewById(R.id.iv_volunteer_list_photo));
			view.setOnClickListener(v1 -> {
				// Opening a project requires a login. Request code LOGINREQUEST sends the result
				// to onActivityResult.
				if (MyCommonUtil.isEmpty(user.sid)) {
					startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
				} else {
					// The project id and status are passed as extras, and the screen is started
					// with startActivity.
					Intent intent = new Intent(mActivity, VolunteerProjectDetailsActivity.class);
					intent.putExtra("projectId", itemsBean.getProjectId());
					intent.putExtra("projectStatus", itemsBean.getProjectStatus());
					startActivity(intent);
				}
			});
			lyt_volunteer_project.addView(view);
		}
	}

	/**
	 * loading video
	 * @param videoList
	 * @param videoLine
	 * @param name
	 */
	private void setVideoList(List<News> videoList,LinearLayout videoLine,String name) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.main_more, null);
		((TextView) v.findViewById(R.id.main_name)).setText(name);
		v.findViewById(R.id.main_more).setOnClickListener(v1 -> {
            Intent intent = new Intent(mActivity, NewsActivity.class);
            intent.putExtra("classid", 1);
            showActivity(mActivity, intent);
        });
		videoLine.addView(v);
		View head;
		News newsHead= videoList.get(0);
		String[] newsHeadIcon = newsHead.getIconUrls().split(",");
		head = LayoutInflater.from(mActivity).inflate(R.layout.item_video_1p_large, null);
		((TextView) head.findViewById(R.id.item_title)).setText(newsHead.getTitle());
		((TextView) head.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(newsHead.getCreateTime()));
		Glide.with(mActivity).load(newsHeadIcon[0]).placeholder(R.mipmap.banner_default).transform(new GlideRoundTransform(mActivity,3)).into((ImageView) head.findViewById(R.id.item_icon1));
		head.setOnClickListener(v12 -> IntentUtils.showActivity(mActivity, newsHead,1,"影像玉门"));
		videoLine.addView(head);
		for(int i=1;i<videoList.size();i++){
			News news = videoList.get(i);
			String[] newsicon = news.getIconUrls().split(",");
			View view = LayoutInflater.from(mActivity).inflate(R.layout.item_video_1p, null);
			((TextView) view.findViewById(R.id.item_title)).setText(news.getTitle());
			((TextView) view.findViewById(R.id.item_title_time)).setText(TimeUtil.getYMD(news.getCreateTime()));
			Glide.with(mActivity).load(newsicon[0]).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3)).into((ImageView) view.findViewById(R.id.item_icon1));
			view.setOnClickListener(v13 -> IntentUtils.showActivity(mActivity, news,1,"影像玉门"));
			videoLine.addView(view);
		}
	}

	//button Adapter
	class ButtonPagerAdapter extends PagerAdapter {

		public ButtonPagerAdapter() {
		}

		@Override
		public int getCount() {
			return buttonPagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// position is below getCount, so the modulo keeps it unchanged and the same page view
			// that was added is removed.
			container.removeView(buttonPagers.get(position % buttonPagers.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
				// A page view can have only one parent, so it is detached from any old container
				// before being added. The other pager adapters add without this check.
				View v = buttonPagers.get(position % buttonPagers.size());
				if (v.getParent() != null) {
					container.removeView(v);
				}
				container.addView(v);
			return buttonPagers.get(position % buttonPagers.size());
		}
	}

	//fast Adapter
	class BannerFastPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return fastPagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(fastPagers.get(position % fastPagers.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The view returned is the one added, so isViewFromObject matches it by identity.
			View imageView = fastPagers.get(position % fastPagers.size());
			view.addView(imageView);
			return fastPagers.get(position % fastPagers.size());
		}

	}

	//banner Adapter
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
		public Object instantiateItem(ViewGroup view, int position) {
			View imageView = picPagers.get(position % picPagers.size());
			view.addView(imageView);
			return picPagers.get(position % picPagers.size());
		}

	}

	/**
	 * Backs one grid page with its chunk of buttons. Positions index only that chunk.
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
			// Every item reports id 0, so ids do not tell buttons apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Both child views are looked up again on every call, whether convertView is new or
			// recycled.
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_mainbutton, null);
			}
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.button_icon);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.button_name);
			viewHolder.tv_name.setText(list.get(position).getName());
			Glide.with(mActivity)
			.load(list.get(position).getIcon())
					.placeholder(R.mipmap.button_default)
					.centerCrop()
				    .diskCacheStrategy(DiskCacheStrategy.RESULT)
				    .placeholder(R.mipmap.button_default)
				    .into(viewHolder.iv_icon);
			// The listener is replaced on every bind, so a recycled view acts on the button at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The code is switched on as a string, so a button without a code falls to
					// the default branch. The fast-block listener checks isEmpty before switching.
					switch (String.valueOf(list.get(position).getCode())) {
						case "YM-03":
							showActivity(mActivity, BusinessActivity.class);
							break;
						case "YM-50":
							showActivity(mActivity, UnionActivity.class);
							break;
						case "YM-51":
							showActivity(mActivity, VolunteerServiceActivity.class);
							break;
						case "YM-06":
							showActivity(mActivity, MainTabActivity.class);
							break;
						case "YM-07":
							showActivity(mActivity, MainFoodActivity.class);
							break;
						case "YM-12-03":
							showActivity(mActivity, VideoOnDemandActivity.class);
							break;
						case "YM-13":
							showActivity(mActivity, ConvenienceServicesActivity.class);
							break;
						case "YM-11":
							showActivity(mActivity, NewsActivity.class);
							break;
						case "YM-14":
							SharedPreferences sharedPreferences = mActivity.getSharedPreferences("trade", Context.MODE_PRIVATE);
							boolean first = sharedPreferences.getBoolean("first",true);
							if(first){
								showActivity(mActivity, TradeNoticeActivity.class);
							}else {
								showActivity(mActivity, TradeListActivity.class);
							}
							break;
						case "YM-04-02":
							showActivity(mActivity, BroadcastActivity.class);
							break;
						case "YM-13-13":
								showActivity(mActivity, WeatherActivity.class);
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
							// Request code LOGINREQUEST marks a login started from this fragment.
							// onActivityResult reloads the user when that login returns RESULT_OK.
							if(StringUtils.isEmpty(user.sid)){
								startActivityForResult(new Intent(mActivity,
										LoginActivity.class), StaticNumber.LOGINREQUEST);
							}else {
								Intent intent=new Intent(mActivity, GoBackWebviewActivity.class);

								intent.putExtra("url", "https://client-api.example:8089/aladingshop-wap/lottery/lotteryDetail?sid="+ user.sid);
								intent.putExtra("title", "抽奖");
								showActivity(mActivity, intent);
							}
							break;
						case "YM-12":
							showActivity(mActivity, LiveListActivity.class);
							break;
						case "YM-19":
							showActivity(mActivity, SceneryActivity.class);
							break;
						case "YM-16":
								showActivity(mActivity, RecruitActivity.class);
							break;
						case "YM-04-04":
							if(StringUtils.isEmpty(user.sid)){
								startActivityForResult(new Intent(mActivity,
										LoginActivity.class), StaticNumber.LOGINREQUEST);
							}else {
								showActivity(mActivity, MyExpressInfoActivity.class);
							}
							break;
						//政务网上办事大厅
						case "YM-20":
						//惠民服务
						case "YM-02":
								// Reached from both YM-20 and YM-02. It opens the button's linkUrl
								// with its name as the title.
								Intent mIntent=new Intent(mActivity,GovernmentOnlineWebActivity.class);
								mIntent.putExtra("url", list.get(position).getLinkUrl());
								mIntent.putExtra("title", list.get(position).getName());
								showActivity(mActivity,mIntent);
							break;
						case "YM-10-04":
							//网络约车
							if(StringUtils.isEmpty(user.sid)){
								startActivityForResult(new Intent(mActivity,
										LoginActivity.class), StaticNumber.LOGINREQUEST);
							}else {
							Intent intenttaxi=new Intent(mActivity,MainAppActivity.class);
							intenttaxi.putExtra("sid",user.sid);
							intenttaxi.putExtra("telephone",user.telephone);
							showActivity(mActivity,intenttaxi);
							}
						break;
						default:
							if (!StringUtils.isEmpty(list.get(position).getLinkUrl())) {
								Intent intentWeb = new Intent(mActivity,
										GoBackWebviewActivity.class);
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
			TextView  tv_name;
		}
	}

	//ShopBanner Adapter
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
		public Object instantiateItem(ViewGroup view, int position) {
			// Same paging as the banner adapter, plus a click handler that is set again each time
			// a page is instantiated.
			View imageView = shopPicPagers.get(position % shopPicPagers.size());
			view.addView(imageView);
			shopPicPagers.get(position % shopPicPagers.size()).setOnClickListener(v -> {
                // The handler indexes shopBannerList with the raw pager position and does nothing
                // when that banner has no skip code.
                if (shopBannerList.size() != 0
                        && !StringUtils.isEmpty(shopBannerList.get(position).getSkipRuleCode())) {
                    Intent intent = new Intent();
                    SharedPreferences.Editor editor = fileNameAli.edit();
                    switch (shopBannerList.get(position).getSkipRuleCode()) {
                        case "YM-06-01":
                            intent.setClass(mActivity, MainTabActivity.class);
                            break;
                        case "YM-06-02":
                            // Group-buy and flash-sale codes set the static
                            // YU_MEN_TO_SHOP_TUAN_MIAO flag to 1 and store a banner code and name
                            // for the shop screen.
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
                    // commit writes synchronously, so the stored codes are on disk before
                    // MainTabActivity is started.
                    editor.commit();

                    showActivity(mActivity, intent);
                }
            });
			return shopPicPagers.get(position % shopPicPagers.size());
		}

	}

	//FoodBanner Adapter
	class FoodBannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return foodPicPagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView(foodPicPagers.get(position% foodPicPagers.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageView = foodPicPagers.get(position % foodPicPagers.size());
			view.addView(imageView);
			foodPicPagers.get(position % foodPicPagers.size()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!StringUtils.isEmpty(foodBannerList.get(position).getSkipRuleCode())){
						if(!StringUtils.isEmpty(foodBannerList.get(position).getSkipRuleCode())){
							switch (foodBannerList.get(position).getSkipRuleCode()){
								case "YM-06-11":
									showActivity(mActivity, MainFoodActivity.class);
									break;
								case "YM-06-12":
									// Store banners save the store code under "store_code" in
									// "home_food" and set MAIN_GO_TO_FOOD_STORE to 3 before
									// opening MainFoodActivity.
									mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE).edit().putString("store_code",foodBannerList.get(position).getSkipRuleValue()).apply();
									SourceConstant.MAIN_GO_TO_FOOD_STORE = 3;
									startActivity(new Intent(mActivity,MainFoodActivity.class));
									break;
								default:
									break;
							}
						}
					}
				}
			});
			return foodPicPagers.get(position % foodPicPagers.size());
		}

	}


	/**
	 * Same dot logic as initDotsBanner, but it works on the pager and dot row of the food section
	 * passed in.
	 */
	private void initDotsFoodBanner(AutoScrollViewPager viewpager_food, LinearLayout ball_line_food) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.setMargins(5, 5, 5, 5);
		if (foodPicPagers.size() > 1) {
			for (int i = 0; i < foodPicPagers.size(); i++) {
				ImageView ball = new ImageView(mActivity);
				ball.setImageResource(R.drawable.ball_selector);
				ball.setLayoutParams(params);
				ball.setSelected(false);
				foodBannerBallList.add(ball);
				ball_line_food.addView(ball);
			}

			try {
				foodBannerBallList.get(viewpager_food.getCurrentItem() % foodPicPagers.size()).setSelected(true);
			} catch (ArithmeticException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a page per food banner in the main_banner2 image. A new adapter and listener are
	 * attached on each call, which is fine because the pager comes from a freshly inflated
	 * section.
	 */
	private void setViewPagerFoodBanner(AutoScrollViewPager viewpager_food, List<MainShopBanner> foodBannerList) {
		if(foodBannerList.size()>0){
			for(int i=0;i<foodBannerList.size();i++){
				View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner, null);
				// The header_main_banner layout is reused. Its first image is hidden and
				// main_banner2 is shown instead.
				view.findViewById(R.id.main_banner).setVisibility(View.GONE);
				ImageView imageView2 = (ImageView) view.findViewById(R.id.main_banner2);
				imageView2.setVisibility(View.VISIBLE);
				Glide.with(mActivity).load(foodBannerList.get(i).getPicturePath()).placeholder(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView2);
				foodPicPagers.add(view);
			}

			foodPicAdapter = new FoodBannerPagerAdapter();
			viewpager_food.setAdapter(foodPicAdapter);
			viewpager_food.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < foodPicPagers.size(); i++) {
						foodBannerBallList.get(i).setSelected(false);
					}
					foodBannerBallList.get(position % foodPicPagers.size()).setSelected(true);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// Auto-scroll and the interval follow the first food banner, with the same
			// seconds-to-milliseconds rule as the main banner.
			if(foodBannerList.get(0).getIsAuto().equals("y")){
				viewpager_food.startAutoScroll();
			}

			if(foodBannerList.get(0).getAutoTime() != 0){
				viewpager_food.setInterval(foodBannerList.get(0).getAutoTime()*1000);
			}else{
				viewpager_food.setInterval(3000);
			}
		}else {
			View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner_default, null);
			AutoAdjustHeightImageView imageView = (AutoAdjustHeightImageView) view.findViewById(R.id.main_banner);
			imageView.setImageResource(R.mipmap.banner_default);
			foodPicPagers.add(view);
			viewpager_food.setAdapter(foodPicAdapter);
		}
	}

	  /**
	   * Inflates the same item_main_food layout used for food. It fills the banner pager, up to
	   * three store icons and one row per SKU, each followed by a divider.
	   */
	  private void setShopList(LinearLayout lyt_shop, String name) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_main_food, null);
		((TextView)view.findViewById(R.id.item_main_name)).setText(name);
		AutoScrollViewPager viewpager_shop = (AutoScrollViewPager)view.findViewById(R.id.viewpager_food);
		LinearLayout  ball_line_shop = (LinearLayout)view.findViewById(R.id.ballline_food);
		ImageView iv_store_icon = (ImageView) view.findViewById(R.id.shop_icon1_1);
		ImageView iv_store_icon2 = (ImageView) view.findViewById(R.id.shop_icon1_2);
		ImageView iv_store_icon3 = (ImageView) view.findViewById(R.id.shop_icon1_3);

		shopPicPagers.clear();
		shopBannerBallList.clear();
		ball_line_shop.removeAllViews();
		setViewPagerShopBanner(viewpager_shop, shopBannerList);
		initDotsShopBanner(viewpager_shop, ball_line_shop);

		// One editor is shared by every click lambda in this section. Each apply writes only the
		// key that lambda just put.
		SharedPreferences.Editor editor = fileNameAli.edit();
		if(storeList.size()>0){
			// Store icons become visible one by one. With two stores, only the first two are shown
			// and given click handlers.
			iv_store_icon.setVisibility(View.VISIBLE);
			Glide.with(mActivity).load(storeList.get(0).getStoreImage()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
					.into(iv_store_icon);
			iv_store_icon.setOnClickListener((View v) ->  {
                editor.putString("storeCode",storeList.get(0).getCode()).apply();
                SourceConstant.YU_MEN_TO_SHOP_STORE = 6;
                startActivity(new Intent(mActivity,MainTabActivity.class));
            });
			if(storeList.size()>1){
				iv_store_icon2.setVisibility(View.VISIBLE);
				Glide.with(mActivity).load(storeList.get(1).getStoreImage()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
						.into(iv_store_icon2);
				iv_store_icon2.setOnClickListener(v -> {
                    editor.putString("storeCode",storeList.get(1).getCode()).apply();
                    SourceConstant.YU_MEN_TO_SHOP_STORE = 6;
                    startActivity(new Intent(mActivity,MainTabActivity.class));
                });
				if(storeList.size()>2){
					iv_store_icon3.setVisibility(View.VISIBLE);
					Glide.with(mActivity).load(storeList.get(2).getStoreImage()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
							.into(iv_store_icon3);
					iv_store_icon3.setOnClickListener(v -> {
                        editor.putString("storeCode",storeList.get(2).getCode()).apply();
                        SourceConstant.YU_MEN_TO_SHOP_STORE = 6;
                        startActivity(new Intent(mActivity,MainTabActivity.class));
                    });
				}
			}
		}
		lyt_shop.addView(view);

		if(skuList.size()>0){
			for (int i = 0;i<skuList.size();i++){
				final MainSku mainSku = skuList.get(i);
				View view1 = LayoutInflater.from(mActivity).inflate(R.layout.item_food_main_sku, null);
				// SKU rows show the image, the name and the current price prefixed with "￥". A tap
				// stores skuCode and sets YU_MEN_TO_SHOP_SKU_INFO to 5 before opening
				// MainTabActivity.
				Glide.with(mActivity).load(mainSku.getImgPath()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
						.into((ImageView) view1.findViewById(R.id.main_shop_icon));
				((TextView)view1.findViewById(R.id.main_shop_title)).setText(mainSku.getName());
				((TextView)view1.findViewById(R.id.main_shop_price)).setText(String.format("%s", "￥" +mainSku.getCurrentPrice()));
				view1.setOnClickListener(v -> {
                    SourceConstant.YU_MEN_TO_SHOP_SKU_INFO = 5;
                    editor.putString("skuCode",mainSku.getSkuCode()).apply();
                    startActivity(new Intent(mActivity,MainTabActivity.class));
                });
				lyt_shop.addView(view1);
				View line = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
				lyt_shop.addView(line);
			}
		}
	}



	/**
	 * Builds the food section. The banner area is hidden when there are no food banners, stores
	 * fill up to three icons, and each SKU row opens its store in MainFoodActivity.
	 */
	private void setFoodList(LinearLayout lyt_food, String name) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.item_main_food, null);
		((TextView)view.findViewById(R.id.item_main_name)).setText(name);
		RelativeLayout rl_main_food = (RelativeLayout) view.findViewById(R.id.rl_main_food);
		AutoScrollViewPager viewpager_food = (AutoScrollViewPager)view.findViewById(R.id.viewpager_food);
		LinearLayout  ball_line_food = (LinearLayout)view.findViewById(R.id.ballline_food);
		ImageView iv_food_icon = (ImageView) view.findViewById(R.id.shop_icon1_1);
		ImageView iv_food_icon2 = (ImageView) view.findViewById(R.id.shop_icon1_2);
		ImageView iv_food_icon3 = (ImageView) view.findViewById(R.id.shop_icon1_3);

		// Banner pages and dots are rebuilt only when there are food banners. Otherwise
		// rl_main_food is hidden and the pager is left without pages.
		if(foodBannerList.size()>0){
			foodPicPagers.clear();
			foodBannerBallList.clear();
			ball_line_food.removeAllViews();
			setViewPagerFoodBanner(viewpager_food, foodBannerList);
			initDotsFoodBanner(viewpager_food, ball_line_food);
			rl_main_food.setVisibility(View.VISIBLE);
		}else {
			rl_main_food.setVisibility(View.GONE);
		}
		if(foodStoreList.size()>0){
			iv_food_icon.setVisibility(View.VISIBLE);
			Glide.with(mActivity).load(foodStoreList.get(0).getStoreImage()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
					.into(iv_food_icon);
			iv_food_icon.setOnClickListener((View v) ->  {
                mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE).edit().putString("store_code",foodStoreList.get(0).getCode()).apply();
                SourceConstant.MAIN_GO_TO_FOOD_STORE = 3;
                startActivity(new Intent(mActivity,MainFoodActivity.class));
            });
			if(foodStoreList.size()>1){
				iv_food_icon2.setVisibility(View.VISIBLE);
				Glide.with(mActivity).load(foodStoreList.get(1).getStoreImage()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
						.into(iv_food_icon2);
				iv_food_icon2.setOnClickListener(v -> {
                    mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE).edit().putString("store_code",foodStoreList.get(1).getCode()).apply();
                    SourceConstant.MAIN_GO_TO_FOOD_STORE = 3;
                    startActivity(new Intent(mActivity,MainFoodActivity.class));
                });
				if(foodStoreList.size()>2){
					iv_food_icon3.setVisibility(View.VISIBLE);
					Glide.with(mActivity).load(foodStoreList.get(2).getStoreImage()).placeholder(R.mipmap.news_default).transform(new GlideRoundTransform(mActivity,3))
							.into(iv_food_icon3);
					iv_food_icon3.setOnClickListener(v -> {
                        mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE).edit().putString("store_code",foodStoreList.get(2).getCode()).apply();
                        SourceConstant.MAIN_GO_TO_FOOD_STORE = 3;
                        startActivity(new Intent(mActivity,MainFoodActivity.class));
                    });
				}
			}
		}
		lyt_food.addView(view);

		if(foodSkuList.size()>0){
			for (int i=0;i<foodSkuList.size();i++){
				final MainFoodSku mainFoodSku = foodSkuList.get(i);
				View view1 = LayoutInflater.from(mActivity).inflate(R.layout.item_food_main_sku, null);
				Glide.with(mActivity).load(mainFoodSku.imgPath).placeholder(R.mipmap.news_default)
						.transform(new GlideRoundTransform(mActivity,3))
						.into((ImageView) view1.findViewById(R.id.main_shop_icon));
				((TextView)view1.findViewById(R.id.main_shop_title)).setText(mainFoodSku.name);
				((TextView)view1.findViewById(R.id.main_shop_price)).setText(String.format("%s", "￥" +mainFoodSku.currentPrice));
				view1.setOnClickListener(v -> {
                    // A SKU tap stores the SKU's storeCode, not a SKU code, so the food screen
                    // opens at that store.
                    mActivity.getSharedPreferences("home_food", Context.MODE_PRIVATE).edit().putString("store_code",mainFoodSku.storeCode).apply();
                    SourceConstant.MAIN_GO_TO_FOOD_STORE = 3;
                    startActivity(new Intent(mActivity,MainFoodActivity.class));
                });
				lyt_food.addView(view1);
				View line = LayoutInflater.from(mActivity).inflate(R.layout.line, null);
				lyt_food.addView(line);
			}
		}

	}

	//ShopBanner Indicator
	private void initDotsShopBanner(AutoScrollViewPager viewPager, LinearLayout ball_line) {
		// Same dot rule as the other pagers: dots only when there are at least two pages, with the
		// current item modulo the page count selected.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.setMargins(5, 5, 5, 5);
		if (shopPicPagers.size() > 1) {
			for (int i = 0; i < shopPicPagers.size(); i++) {
				ImageView ball = new ImageView(mActivity);
				ball.setImageResource(R.drawable.ball_selector);
				ball.setLayoutParams(params);
				ball.setSelected(false);
				shopBannerBallList.add(ball);
				ball_line.addView(ball);
			}

			try {
				shopBannerBallList.get(viewPager.getCurrentItem() % shopPicPagers.size()).setSelected(true);
			} catch (ArithmeticException e) {
				e.printStackTrace();
			}
		}
	}
//ShopBanner
	private void setViewPagerShopBanner(AutoScrollViewPager viewPager,List<MainShopBanner> shopBannerList) {
		// Builds a page per shop banner and takes its auto-scroll settings from the first banner.
		// With no banners, one default image page is shown instead.
		if(shopBannerList.size()>0){
			for(int i=0;i<shopBannerList.size();i++){
				View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner, null);
				view.findViewById(R.id.main_banner).setVisibility(View.GONE);
				ImageView imageView2 = (ImageView) view.findViewById(R.id.main_banner2);
				imageView2.setVisibility(View.VISIBLE);
				Glide.with(mActivity).load(shopBannerList.get(i).getPicturePath()).placeholder(R.mipmap.banner_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView2);
				shopPicPagers.add(view);
			}

			// The shared shopPicAdapter serves each new shop pager and reads the shopPicPagers
			// list that was just filled.
			viewPager.setAdapter(shopPicAdapter);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < shopPicPagers.size(); i++) {
						shopBannerBallList.get(i).setSelected(false);
					}
					shopBannerBallList.get(position % shopPicPagers.size()).setSelected(true);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// The exact string "y" on the first shop banner starts auto-scroll. Its autoTime sets
			// the interval in seconds, and 0 falls back to 3000 ms.
			if(shopBannerList.get(0).getIsAuto().equals("y")){
				viewPager.startAutoScroll();
			}

			if(shopBannerList.get(0).getAutoTime() != 0){
				viewPager.setInterval(shopBannerList.get(0).getAutoTime()*1000);
			}else{
				viewPager.setInterval(3000);
			}
		}else {
			View view = LayoutInflater.from(mActivity).inflate(R.layout.header_main_banner_default, null);
			AutoAdjustHeightImageView imageView = (AutoAdjustHeightImageView) view.findViewById(R.id.main_banner);
			imageView.setImageResource(R.mipmap.banner_default);
			shopPicPagers.add(view);
			viewPager.setAdapter(shopPicAdapter);
		}
	}

}
