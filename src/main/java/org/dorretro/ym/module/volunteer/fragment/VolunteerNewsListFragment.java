/*
 * Shows a paged, pull-to-refresh list of news items for one class, under a header that holds an
 * auto-scrolling banner pager and a row of indicator dots. The arguments set in newInstance are
 * read back in initData, and initWidget builds the header and list before calling lazyLoad.
 * lazyLoad sends the first news and banner requests once the views are ready and the fragment is
 * visible. Banner responses rebuild the shared pagers, ballList and dot layout through
 * setViewPager and initDots, while news responses replace or extend newsList, which the adapter
 * displays. A "refresh_newslist" broadcast re-reads the stored user and reloads page 1, and
 * tapping the empty layout retries both requests.
 */
package org.dorretro.ym.module.volunteer.fragment;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;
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
import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.imageview.AutoAdjustHeightImageView;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.ui.listview.XListView.IXListViewListener;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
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
 * Function: 资讯列表
 */
public class VolunteerNewsListFragment extends LazyFragment {

	/**
	 * Request parameters shared by getNewsListRequest and jumpNewsRequest; each of them clears the
	 * map before filling it, so no keys carry over from the other.
	 */
	private Map<String, String> mParams;
	/**
	 * List handed to NewsAdapter at construction; it is only changed in place, so
	 * notifyDataSetChanged is enough for the list to show new items.
	 */
	private List<News> newsList;
	private List<MainBanner> bannerList;
	/**
	 * One indicator dot per banner page, kept index-aligned with pagers so onPageSelected can
	 * highlight the dot of the current page.
	 */
	private List<ImageView> ballList;
	private BannerPagerAdapter bannerAdapter;

	private User user;
	private Activity mActivity;

	// 控件声明
	@BindView(click = true, id = R.id.empty)
	private EmptyLayout emptyLayout;
	@BindView(id = R.id.listview)
	private XListView xListView;
	private LinearLayout lyt_ballline;
	private AutoScrollViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private TextView tv_headbrief;
	private View header;
	private IntentFilter myIntentFilter;
	private Handler handler;
	private SharedPreferences fileNameAli;
	private NewsAdapter adapter;
	/**
	 * Banner page views served by BannerPagerAdapter; setViewPager appends to it, so callers clear
	 * it first.
	 */
	private ArrayList<View> pagers;
	private int classId;
	private String className;
	private DBHelper dbHelper;

	/**
	 * True once initWidget has built the views; lazyLoad clears it after sending the first
	 * requests, so the initial load happens once.
	 */
	private boolean isPrepared;
	private boolean show = false;

	/**
	 * One-based index of the last requested news page, sent as pageIndex with a page size of 10.
	 */
	private int page =1 ;



	/** 创建带分类参数的实例*/
	public static VolunteerNewsListFragment newInstance(int classId, String className,boolean show) {
		// The three arguments go under the keys "classid", "classname" and "show", which initData
		// reads back; classId also becomes the classId parameter of both list requests.
		VolunteerNewsListFragment fragment = new VolunteerNewsListFragment();
		Bundle bundle = new Bundle();//创建Bundle对象
		bundle.putSerializable("classid", classId);
		bundle.putSerializable("classname", className);
		bundle.putSerializable("show", show);
		fragment.setArguments(bundle);//为fragment设置Bundle

		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in mActivity because the callbacks, Glide and the preferences below all need a
		// Context.
		mActivity = getActivity();
		return View.inflate(mActivity, R.layout.fragment_newslist, null);
	}

	@Override
	protected void lazyLoad() {
		// Loads only when initWidget has set isPrepared and the inherited visibility flag is true.
		if (!isPrepared || !isVisible) {
			return;
		}
		getNewsListRequest(true);
		getBannerRequest();
		isPrepared = false;
	}

	@Override
	protected void initData() {
		super.initData();
		// The stored user supplies the sid sent with requests; it is read again when the refresh
		// broadcast arrives.
		user = UserKeeper.readUser(mActivity);

		mParams = new HashMap<>();

		Bundle mBundle = getArguments();//获得Bundle对象
		if (mBundle != null) {
			classId = (Integer) mBundle.get("classid");
			className = (String) mBundle.get("classname");
			show = (boolean)mBundle.get("show");
		}
		// Preferences file where banner clicks store storeCode before opening a store screen.
		fileNameAli = mActivity.getSharedPreferences("alisp", Context.MODE_PRIVATE);
		dbHelper = DBHelper.getInstance(mActivity);

		newsList = new ArrayList<News>();
		bannerList = new ArrayList<MainBanner>();
		ballList = new ArrayList<ImageView>();
		pagers = new ArrayList<View>();
		bannerAdapter = new BannerPagerAdapter();
		handler = new Handler();
		//注册广播
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refresh_newslist");
		// Registered here and unregistered in onDestroy, so every created fragment holds the
		// receiver until it is destroyed.
		mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		header = LayoutInflater.from(mActivity).inflate(R.layout.header_news,
				null);
		viewPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
		tv_headbrief = (TextView) header.findViewById(R.id.news_headerbrief);
		lyt_ballline = (LinearLayout) header.findViewById(R.id.news_ballline);
		// setUI needs the header views inflated above, because it adds the header to the list.
		setUI();

		isPrepared = true;
		// isPrepared is set first so this call can pass its guard if the fragment is already
		// visible.
		lazyLoad();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.empty:
				getNewsListRequest(true);
				getBannerRequest();
				break;
			default:
				break;
		}
	}

	private void setUI() {
		adapter = new NewsAdapter(mActivity, newsList,show);
		 // The header is added before setAdapter so the list wraps the adapter with its header
		 // rows.
		 xListView.addHeaderView(header);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Both refresh and load-more wait 1000 ms before sending the request; onAfter of
				// that request closes the refresh or load-more indicator.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getNewsListRequest(true);
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getNewsListRequest(false);
					}
				}, 1000);
			}
		});
		// 条目点击事件
		xListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
							 int position, long id) {
				// 列表前有下拉刷新头和广告头两个头部
				int index = position - 2;
				// Taps on the header rows give a negative index and are ignored; for example
				// position 2 opens newsList item 0.
				if (index < 0 || index >= newsList.size()) {
					return;
				}
				News news = newsList.get(index);
				IntentUtils.showActivity(mActivity, news, 5, className);
			}
		});
	}

	/**
	 * 填充广告图片
	 */
	private void setViewPager(final List<MainBanner> bannerList) {
		// Removes the listener from an earlier call so repeated banner loads do not stack page
		// listeners.
		viewPager.removeOnPageChangeListener(pageChangeListener);
		if (bannerList.size() > 0) {
			for (final MainBanner banner : bannerList) {
				//界面切换,可以用来显示图片文字的布局!
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.header_main_banner, null);
				// The banner layout has two image views; this one is hidden and main_banner2 shows
				// the picture.
				view.findViewById(R.id.main_banner).setVisibility(View.GONE);
				ImageView iv_banner = (ImageView) view
						.findViewById(R.id.main_banner2);
				iv_banner.setVisibility(View.VISIBLE);

				Glide.with(mActivity).load(banner.getPicturePath())
						.fitCenter()
				        .diskCacheStrategy(DiskCacheStrategy.RESULT)
				        .into(iv_banner);
				iv_banner.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A skip rule code takes priority; only when it is empty is the banner's
						// plain url opened.
						if(!StringUtils.isEmpty(banner.getSkipRuleCode())){//如果按规则跳转
							Intent intent = new Intent();
							// Store rules put the rule value under storeCode in the preferences;
							// it is committed just before the activity starts.
							SharedPreferences.Editor editor = fileNameAli.edit();
							switch (banner.getSkipRuleCode()) {
							case "YM-06-01"://跳转商城首页
								// This case starts its own activity and returns, skipping the
								// shared commit and startActivity below.
								showActivity(mActivity, MainTabActivity.class);
								return;
							case "YM-06-02"://跳转团购
								intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
								intent.putExtra("BannerCode", "TOGEGHER");
								intent.putExtra("BannerName","团购");
								break;
							case "YM-06-03"://跳转秒杀
								intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
								intent.putExtra("BannerCode", "TIMELIMIT");
								intent.putExtra("BannerName", "秒杀");
								break;
							case "YM-06-04"://跳转商品详情
								intent.setClass(mActivity, SkuInfoActivity.class);
								intent.putExtra("skuCode", banner.getSkipRuleValue());
								break;
							case "YM-06-05"://跳转门店首页
								editor.putString("storeCode", banner.getSkipRuleValue());
								intent.setClass(mActivity, ShopDetailsActivity.class);
								break;
							case "YM-06-06"://跳转门店团购
								editor.putString("storeCode", banner.getSkipRuleValue());
								intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
								intent.putExtra("BannerCode", "storeTogether");
								intent.putExtra("BannerName","团购");
								break;
							case "YM-06-07"://跳转门店秒杀
								editor.putString("storeCode", banner.getSkipRuleValue());
								intent.setClass(mActivity, ShopMarketSeckillAndGroupBuyActivity.class);
								intent.putExtra("BannerCode", "StoreTimeLimit");
								intent.putExtra("BannerName", "秒杀");
								break;
							case "YM-06-08"://跳转门店促销专区
								editor.putString("storeCode", banner.getSkipRuleValue());
								intent.setClass(mActivity, SkuListDiscountActivity.class);
								intent.putExtra("BannerCode", "STORE_CXZQ");
								intent.putExtra("BannerName", "促销专区");
								break;
							case "YM-11-02"://跳转资讯详情
								String newsId = banner.getSkipRuleValue();
								jumpNewsRequest(newsId);
								return;
							case "YM-11-03"://资讯搜索结果展示
								intent.setClass(mActivity, NewsSearchActivity.class);
								intent.putExtra("searchKey", banner.getSkipRuleValue());
								break;
								// An unknown code falls back to the banner url and does nothing
								// when that url is empty too.
								default://直接跳转到banner对应的url
									if(!StringUtils.isEmpty(banner.getUrl())){
										intent.setClass(mActivity, GoBackWebviewActivity.class);
										intent.putExtra("url", banner.getUrl());
										intent.putExtra("title", "新闻详情");
									}else{
										return;
									}

							}
							// Committing before startActivity lets the opened screen read the new
							// storeCode.
							editor.commit();
							startActivity(intent);

						}else if(!StringUtils.isEmpty(banner.getUrl())){
							//如果 直接跳链接
							Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
							intent.putExtra("url", banner.getUrl());
							intent.putExtra("title", "新闻详情");
							startActivity(intent);
						}
					}
				});
				pagers.add(view);
			}
			// The caption starts with the first banner's remark and is updated in onPageSelected.
			tv_headbrief.setText(bannerList.get(0).getRemark());
			viewPager.setAdapter(bannerAdapter);
			//viewPager滑动监听
			pageChangeListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}

				@Override
				public void onPageSelected(int i) {
					for (int j = 0; j < pagers.size(); j++) {
						ballList.get(j).setSelected(false);
					}
					// The position is wrapped onto the page count; for example position 4 with 3
					// pages selects dot 1 and the remark of banner 1.
					ballList.get(i % pagers.size()).setSelected(true);
					tv_headbrief.setText(bannerList.get(i % pagers.size())
							.getRemark());
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			};
			viewPager.addOnPageChangeListener(pageChangeListener);
			// Auto-scroll and its interval come only from the first banner in the list.
			if (bannerList.get(0).getIsAuto().equals("y")) {
				viewPager.startAutoScroll();
			}
			if (bannerList.get(0).getAutoTime() != 0) {
				// The interval is in milliseconds; an autoTime of 5 gives 5000, and 0 falls back
				// to 3000.
				viewPager.setInterval(bannerList.get(0).getAutoTime() * 1000);
			} else {
				viewPager.setInterval(3000);
			}
		} else {
			//界面切换,可以用来显示图片文字的布局!
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.header_main_banner_default, null);
			AutoAdjustHeightImageView iv_banner = (AutoAdjustHeightImageView) view
					.findViewById(R.id.main_banner);

			iv_banner.setImageResource(R.mipmap.banner_default);

			pagers.add(view);
			viewPager.setAdapter(bannerAdapter);
		}

	}

	/**
	 * 填充下方的小球体
	 */
	private void initDots() {
		// Each dot is 20 by 20 pixels with a 5 pixel margin on every side.
		LayoutParams params = new LayoutParams(20, 20);
		params.setMargins(5, 5, 5, 5);
		// Dots are built only when there are at least two pages, so a single banner or the default
		// page shows none.
		if (pagers.size() > 1) {
			for (int i = 0; i < pagers.size(); i++) {
				ImageView iv = new ImageView(mActivity);
				iv.setImageResource(R.drawable.ball_selector);
				iv.setLayoutParams(params);
				iv.setSelected(false);
				ballList.add(iv);
				lyt_ballline.addView(iv);
			}
			try {
				ballList.get(viewPager.getCurrentItem() % pagers.size()).setSelected(true);
			} catch (ArithmeticException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取banner广告图片列表
	 */
	private void getBannerRequest() {
			StringBuilder sbr = new StringBuilder("https://app.example:8089/fushionbaby-app");
			sbr.append("/news/findPicByClass?classId=").append(classId);
			String url = sbr.toString();
			OkHttpUtils.post().url(url).build().execute(new StringCallback() {
				@Override
				public void onResponse(String response, int id) {
					BannerResponse result = Parser.getBannerResponse(response);
					// Only a response code of "0" rebuilds the banner; any other code leaves the
					// current pages as they are.
					if (result.responseCode.equals("0")) {
						List<MainBanner> banners = result.data.picList;
						for (MainBanner banner : banners) {
							// Every banner is tagged with this fragment's class id before display.
							banner.setType(classId);
						}
						// Pages, dots and dot views are cleared first because setViewPager and
						// initDots append to them.
						bannerList.clear();
						pagers.clear();
						ballList.clear();
						lyt_ballline.removeAllViews();
						setViewPager(banners);
						initDots();
					}
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					// On a failed request the pages and dots are cleared and the default page is
					// set on the pager in their place.
					pagers.clear();
					ballList.clear();
					lyt_ballline.removeAllViews();
					setViewPager(new ArrayList<MainBanner>());
				}
			});
	}

	/**
	 * 获取资讯列表
	 */
	private void getNewsListRequest(final boolean refresh) {
		mParams.clear();
		// A refresh restarts at page 1; load-more advances the page before the request, and the
		// counter is rolled back if that request fails.
		if (refresh) {
			page = 1;
		} else {
			page++;
		}
		StringBuilder sbr = new StringBuilder("https://app.example:8089/fushionbaby-app");
		sbr.append("/news/findNewsListByClass");
		String url = sbr.toString();
		// For example a load-more after page 2 of class 7 sends classId=7, pageIndex=3 and
		// pageSize=10.
		mParams.put("classId", "" + classId);
		mParams.put("pageIndex", "" + page);
		mParams.put("pageSize", "10");
		// The sid is sent only when the stored user has a non-empty one.
		if (!StringUtils.isEmpty(user.sid)) {
			mParams.put("sid", user.sid);
		}

		OkHttpUtils.post().url(url).params(mParams).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						NewsResponse newsResponse = Parser.getNewsResponse(response);
						List<News> newses = newsResponse.data.newsList;
						// A refresh replaces the list, while a load-more appends the new page
						// after the existing items.
						if (refresh) {
							newsList.clear();
						}
						newsList.addAll(newses);
						adapter.notifyDataSetChanged();
						// Any successful load hides the empty layout and shows the list.
						emptyLayout.setVisibility(View.GONE);
						xListView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						if (!refresh) {
							// Undoes the increment made for a failed load-more; for example page 3
							// becomes 4, then returns to 3 on error.
							page--;
						}
						if (newsList.size() == 0) {
							// With nothing loaded the empty layout shows error type 3; otherwise
							// the items already loaded stay on screen.
							emptyLayout.setErrorType(3);
						}else{
							emptyLayout.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						// Runs after the request ends, and stops both indicators because either a
						// refresh or a load-more may have started it.
						xListView.stopRefresh();
						xListView.stopLoadMore();
						xListView.setRefreshTime(SystemTool.getDateforHHmm());
					}
				});
	}

	/**新闻跳转*/
	private void jumpNewsRequest(String skipRuleValue) {
		// Shares mParams with the list request, so it clears the map and sends only newsId and an
		// optional sid.
		mParams.clear();
		StringBuilder sbr = new StringBuilder("https://app.example:8089/fushionbaby-app");
		sbr.append("/news/findNewsById");
		String url = sbr.toString();
		mParams.put("newsId",skipRuleValue);
		if (!StringUtils.isEmpty(user.sid)) {
			mParams.put("sid", user.sid);
		}

		OkHttpUtils.post().url(url).params(mParams).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
						// With code "0" the news opens only when the response has one; any other
						// code shows the server's msg as a toast.
						if (newsDetailResponse.responseCode.equals("0")) {
							if (newsDetailResponse.data.news != null) {
								News news = newsDetailResponse.data.news;
								IntentUtils.showActivity(mActivity, news, 5, "");
							}
						} else {
							toastShow(mActivity, newsDetailResponse.msg, Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// A failed request shows a toast and opens nothing.
						toastShow(mActivity, "网络请求失败", Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * 填充广告图片
	 */
	class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count is the size of pagers, so it follows every rebuild of that list.
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys, because instantiateItem returns the view it adds.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Removes the view that instantiateItem added for the same position; wrapping the
			// position with the modulo maps it onto the page list.
			view.removeView(pagers.get(position % pagers.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View v = pagers.get(position % pagers.size());
			// A page view still attached to a parent is removed first, because a view can have
			// only one parent when it is added.
			if (v.getParent() != null) {
				view.removeView(v);
			}
			view.addView(v);
			// The empty listener makes the page view clickable; the banner image has its own
			// listener from setViewPager.
			pagers.get(position % pagers.size()).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			return pagers.get(position % pagers.size());
		}
	}


	@Override
	public void onDestroy() {
		// Pairs with the registration in initData; it runs before super.onDestroy.
		mActivity.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reading the user before refreshing makes the reload send the current sid.
			if (intent.getAction().equals("refresh_newslist")) {
				user = UserKeeper.readUser(mActivity);
				getNewsListRequest(true);
			}
		}
	};
}
