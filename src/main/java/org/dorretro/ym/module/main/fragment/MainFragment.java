/*
 * Builds a home screen: a news list whose header holds an auto-scrolling banner pager and a paged
 * grid of shortcut buttons, each pager with its own row of dots. initData reads cached buttons,
 * banners and the first news rows from DBHelper and registers a receiver for "refresh_newslist".
 * initWidget builds the header and list, then starts two asynchronous requests. request refreshes
 * banners and buttons, writes changes to the database and rebuilds both pagers. getNewsListRequest
 * loads a news page and falls back to cached rows on failure. The rebuild paths share picPagers,
 * buttonPagers and the dot lists, so each clears them, builds pages, and only then builds dots,
 * since dot counts come from the pages.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.MainBanner;
import org.dorretro.greendao.MainButton;
import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.gridview.MyGridView;
import org.dorretro.ym.common.ui.imageview.AutoAdjustHeightNetworkImageView;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.activity.BroadcastActivity;
import org.dorretro.ym.module.main.activity.BusinessActivity;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.main.activity.RevelaListActivity;
import org.dorretro.ym.module.main.activity.SearchListActivity;
import org.dorretro.ym.module.main.activity.TradeListActivity;
import org.dorretro.ym.module.main.activity.VoteListActivity;
import org.dorretro.ym.module.main.activity.WebActivity;
import org.dorretro.ym.module.main.adapter.MainAdapter;
import org.dorretro.ym.module.main.entity.MainEntity;
import org.dorretro.ym.module.main.ui.MainXListView;
import org.dorretro.ym.module.news.acitivity.NewsActivity;
import org.dorretro.ym.module.news.acitivity.NewsDetailActivity;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.base.activity.MainTabActivity;
import org.dorretro.ym.module.weather.activity.WeatherActivity;

/**
 * setUI, called from initWidget, reads mActivity and newsList, which inflaterView and initData
 * assign, so it depends on both having run first.
 */
public class MainFragment extends KJFragment {
	/**
	 * Buttons per grid page; setViewPagerBtn cuts the button list into pages of this size, so 23
	 * buttons give pages of 10, 10 and 3.
	 */
	private static final int BUTTON_LENGTH =10;
	/**
	 * Number of cached news rows read from the database at start-up and in the news error
	 * fallback; the server page size is sent separately as the "pageSize" parameter.
	 */
	private static final int RefreshLength = 10;
	@BindView(click = true, id = R.id.empty)
	private EmptyLayout emptyLayout;
	@BindView(id = R.id.listview)
	private MainXListView xListView;
	private MainAdapter mainAdapter;
	private Handler mHandler;
	private View header;
	private Activity mActivity;
	private AutoScrollViewPager viewPager_button, viewPager_pic;
	private BannerPagerAdapter picAdapter;
	private ButtonPagerAdapter btnAdapter;
	private LinearLayout ballLine_banner, ballLine_button;
	private TextView main_more;
	private ArrayList<View> picPagers;
	private ArrayList<View> buttonPagers;
	private List<ImageView> bannerBallList;// banner圆点数组
	private List<ImageView> buttonBallList; // button圆点数组
	private ViewPager.OnPageChangeListener picPageListener, buttonPageListener;
	private List<News> newsList;
	private ArrayList<ArrayList<MainButton>> buttonsList; // viewpager的pager数组
	private List<MainButton> allShowButton;
	private List<MainBanner> bannerList;
	private DBHelper dbHelper;
	private Map<String, String> mParams;
	/**
	 * News class key passed to every DBHelper news read and write in this fragment.
	 */
	private int classId = 1;
	/**
	 * Page index sent as "pageIndex"; getNewsListRequest resets it to 1 on refresh and advances it
	 * by one otherwise.
	 */
	private int page = 1;
	/**
	 * Set by setViewPagerBtn and read by initDotsBtn to decide how many button dots to draw, so
	 * initDotsBtn must run after setViewPagerBtn.
	 */
	private int buttonPageNumber; // viewpager的pager数量
	/**
	 * Its sid decides whether the news request carries a session and whether the lottery button
	 * opens the login screen; it is reread from UserKeeper on broadcast, unhide and login result.
	 */
	private User user;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Stored here because initData, setUI and all adapters use mActivity as their Context.
		mActivity = getActivity();
		return View.inflate(mActivity, R.layout.fragment_main, null);
	}

	@Override
	protected void initData() {
		super.initData();
		user = UserKeeper.readUser(mActivity);
		dbHelper = DBHelper.getInstance(mActivity);
		mHandler = new Handler();
		buttonsList = new ArrayList<ArrayList<MainButton>>();
		allShowButton = dbHelper.getButtonListByImpact(1); // 获取目前button的数据
		bannerList = dbHelper.getBannerList();
		mParams = new HashMap<String, String>();
		picPagers = new ArrayList<>();
		buttonPagers = new ArrayList<>();
		bannerBallList = new ArrayList<>();
		buttonBallList = new ArrayList<>();
		picAdapter = new BannerPagerAdapter();
		btnAdapter = new ButtonPagerAdapter();
		// This same list instance is handed to MainAdapter in setUI, so later requests change it
		// in place and call notifyDataSetChanged instead of replacing it.
		newsList = dbHelper.getNewslList(0, RefreshLength, classId);
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refresh_newslist");
		// Registered here and unregistered in onDestroy; the receiver reloads the news list when
		// the action is broadcast.
		mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		setUI();
		// Both requests are asynchronous; until their callbacks run, the list shows only the
		// cached news read in initData.
		request();// 轮播图和button请求
		getNewsListRequest(true);// 资讯列表请求

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.empty:
			// The empty layout doubles as a retry control: tapping it changes its error type and
			// reissues both the news and the banner/button requests.
			emptyLayout.setErrorType(2);
			getNewsListRequest(true);
			request();
			break;
		case R.id.main_more:
			showActivity(mActivity, NewsActivity.class);
			break;
		default:
			break;
		}
	}

	private void setUI() {
		header = LayoutInflater.from(mActivity).inflate(
				R.layout.header_main, null);
		viewPager_pic = (AutoScrollViewPager) header
				.findViewById(R.id.viewpager_pic);
		viewPager_button = (AutoScrollViewPager) header
				.findViewById(R.id.viewpager_button);
		ballLine_banner = (LinearLayout) header
				.findViewById(R.id.ballline_banner);
		ballLine_button = (LinearLayout) header
				.findViewById(R.id.ballline_button);
		main_more = (TextView) header.findViewById(R.id.main_more);
		main_more.setOnTouchListener(this);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// The header is added before setAdapter so it appears above the news rows.
		xListView.addHeaderView(header);
		mainAdapter = new MainAdapter(mActivity, newsList);
		xListView.setAdapter(mainAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new MainXListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A pull to refresh waits 1000 ms before reloading; the news callback's onAfter
				// ends the refresh state.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						request();
						getNewsListRequest(true);
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,
						NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", (Serializable) newsList.get(position - 2));
				intent.putExtras(bundle);
				showActivity(mActivity, intent);
			}
		});
	}

	/**
	 * ViewPagert PAGER ‘s ADAPTER
	 */
	class BannerPagerAdapter extends PagerAdapter {
		/**
		 * Page count follows picPagers, which request and its error path clear and refill before
		 * setAdapter is called again.
		 */
		@Override
		public int getCount() {
			return picPagers.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Positions are reduced modulo the page count; since getCount returns that same count,
			// a position is already in range and the reduction leaves it unchanged.
			container.removeView(picPagers.get(position % picPagers.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageView = picPagers.get(position % picPagers.size());
			container.addView(imageView);
			// A banner tap opens WebActivity with that banner's url and title, and only when the
			// banner list is non-empty and the url is not empty.
			picPagers.get(position % picPagers.size()).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (bannerList.size() != 0
									&& !StringUtils.isEmpty(bannerList.get(
											position).getUrl())) {
								Intent intent = new Intent(mActivity,
										WebActivity.class);
								intent.putExtra("url", bannerList.get(position)
										.getUrl());
								intent.putExtra("title", bannerList.get(
										position).getTitle());
								startActivity(intent);
							}
						}
					});
			// The page view itself is the key object, which isViewFromObject matches by identity.
			return picPagers.get(position % picPagers.size());
		}
	}

	class ButtonPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return buttonPagers.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(buttonPagers.get(position
					% buttonPagers.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = buttonPagers.get(position % buttonPagers.size());
			// A View can have only one parent, so a page still attached from an earlier layout is
			// removed first; addView would throw IllegalStateException otherwise.
			if (v.getParent() != null) {
				container.removeView(v);
			}
			container.addView(v);
			buttonPagers.get(position % buttonPagers.size()).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			return buttonPagers.get(position % buttonPagers.size());
		}
	}

	/**
	 * Binds one page's slice of buttons (at most BUTTON_LENGTH) into the cells of that page's
	 * grid.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			// A recycled cell is reused; otherwise item_mainbutton is inflated, and the icon and
			// name views are looked up again each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.item_mainbutton, null);
			}
			viewHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.button_icon);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.button_name);
			viewHolder.tv_name.setText(list.get(position).getName());
			// The icon shows the placeholder until loaded and is center-cropped; the transformed
			// result is cached on disk.
			Glide.with(mActivity).load(list.get(position).getIcon())
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.placeholder(R.mipmap.button_default)
					.into(viewHolder.iv_icon);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button's code string picks the target screen; a code with no case falls
					// to default, which opens the button's linkUrl with its name as title, or does
					// nothing if linkUrl is empty.
					switch (list.get(position).getCode()) {
					case "YM-03":
						showActivity(mActivity, BusinessActivity.class);
						break;
					case "YM-04-02":
						showActivity(mActivity, BroadcastActivity.class);
						break;
					case "YM-06":
						showActivity(mActivity, MainTabActivity.class);
						break;
					case "YM-11":
						showActivity(mActivity, NewsActivity.class);
						break;
					case "YM-14":
						showActivity(mActivity, TradeListActivity.class);
						break;
					case "YM-17-03":
						showActivity(mActivity, SearchListActivity.class);
						break;
					case "YM-17-01":
						showActivity(mActivity, RevelaListActivity.class);
						break;
					case "YM-17-02":
						showActivity(mActivity, VoteListActivity.class);
						break;
					case "YM-18":
						// Without a session id the user is sent to log in; onActivityResult
						// rereads the user on request code LOGINREQUEST with RESULT_OK.
						if(StringUtils.isEmpty(user.sid)){
							startActivityForResult(new Intent(mActivity,LoginActivity.class), StaticNumber.LOGINREQUEST);
						}else{
							// The session id is appended as the sid query parameter of the lottery
							// page, titled "抽奖".
							Intent intent = new Intent(mActivity,WebActivity.class);
							intent.putExtra("url", "https://wap.example/aladingshop-wap//lottery/lotteryDetail?sid=" + user.sid);
							intent.putExtra("title", "抽奖");
							showActivity(mActivity, intent);
						}
						break;
					case "YM-13-13":
						showActivity(mActivity, WeatherActivity.class);
						break;
					default:
						if(!StringUtils.isEmpty(list.get(position).getLinkUrl())){
							Intent intentWeb = new Intent(mActivity,GoBackWebviewActivity.class);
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
	 * 滚图/按钮list请求方法
	 */
	public void request() {
		// POSTs with no parameters; the response is parsed by Parser and applied only when
		// responseCode is "0", so any other code leaves both pagers as they were.
		String url = "https://client.example:8443/fushionbaby-app/appHome/homeList?sourceCode=1";
		OkHttpUtils
				.post()
				.url(url)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						MainEntity mainEntity = Parser.getMainEntity(response);
						if (mainEntity.responseCode.equals("0")) {
							// 缓存广告滚图 或 更新
							if (bannerList != null && bannerList.size() != 0
									&& !bannerList.equals(mainEntity.data.banner)) {
								// 更新数据库中的滚图
								dbHelper.updataBannerList(bannerList,
										mainEntity.data.banner);
								bannerList = mainEntity.data.banner;
							} else if (bannerList == null || bannerList.size() == 0) {
								// 缓存滚图到数据库
								dbHelper.addBannerList(mainEntity.data.banner);
								bannerList = mainEntity.data.banner;
							}

							// Old pages, dots and dot views are cleared so the rebuilt pager does
							// not append to the previous set.
							picPagers.clear();
							bannerBallList.clear();
							ballLine_banner.removeAllViews();
							// The pager is built from the received banners whichever cache branch
							// ran.
							setViewPagerBanner(mainEntity.data.banner);
							initDotsBanner();

							// 缓存按钮 或 更新
							List<MainButton> mainButtons = mainEntity.data.block;
							if (!allShowButton.contains(mainButtons)
									|| allShowButton.size() != mainButtons.size()) {
								// 缓存按钮到数据库
								int impact = 1;
								// Each received button is marked shown and given an impact after
								// the last cached one: with a last cached impact of 7, three
								// buttons get 8, 9 and 10; with an empty cache all get 0.
								for (MainButton b : mainButtons) {
									b.setShow(1);
									b.setImpact(allShowButton.size() == 0 ? 0:
										allShowButton.get(allShowButton.size() - 1)
										.getImpact().intValue() + impact);
									impact++;
									for (MainButton localButton : allShowButton) {
										if (localButton.equals(b)) {
											b = localButton;
										}
									}
								}

								dbHelper.updataButtonList(mainButtons);

							}
							// The shown buttons are reread from the database with the same
							// argument initData used, so the grid reflects what was stored.
							allShowButton = dbHelper
									.getButtonListByImpact(1); 
							buttonPagers.clear();
							buttonBallList.clear();
							buttonsList.clear();
							ballLine_button.removeAllViews();
							// Pages are built before dots because initDotsBtn counts from
							// buttonPageNumber and buttonPagers, which setViewPagerBtn fills.
							setViewPagerBtn(allShowButton);
							initDotsBtn();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure the cached banners and buttons are shown; the old pages
						// and dots are cleared first so a failed refresh adds no duplicates.
						picPagers.clear();
						bannerBallList.clear();
						ballLine_banner.removeAllViews();
						buttonPagers.clear();
						buttonBallList.clear();
						buttonsList.clear();
						ballLine_button.removeAllViews();
						setViewPagerBanner(bannerList);
						setViewPagerBtn(allShowButton);
						initDotsBanner();
						initDotsBtn();
					}
				});

	}

	/**
	 * 设置viewpager banner图
	 */
	private void setViewPagerBanner(List<MainBanner> bannerList) {
		// Each banner gets its own inflated page, with the picture loaded through Glide and cached
		// on disk.
		if (bannerList.size() > 0) {
			for (int i = 0; i < bannerList.size(); i++) {
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.header_main_banner, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.main_banner);
				Glide.with(mActivity).load(bannerList.get(i).getPicturePath())
						.diskCacheStrategy(DiskCacheStrategy.RESULT)
						.into(imageView);
				picPagers.add(view);
			}
			// The adapter is set again so the pager reloads the refilled picPagers, and the
			// previous listener is removed before a new one is added so they do not stack.
			viewPager_pic.setAdapter(picAdapter);
			if (picPageListener != null) {
				viewPager_pic.removeOnPageChangeListener(picPageListener);
			}
			picPageListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int position) {
					// Every dot is cleared and the one at position modulo the page count is
					// selected, keeping exactly one dot lit.
					for (int i = 0; i < picPagers.size(); i++) {
						bannerBallList.get(i).setSelected(false);
					}
					bannerBallList.get(position % picPagers.size()).setSelected(
							true);
				}
			};
			viewPager_pic.addOnPageChangeListener(picPageListener);
			// Pages advance every 5000 ms once auto scroll starts.
			viewPager_pic.setInterval(5000);
			viewPager_pic.startAutoScroll();
		} else {
			// With no banners a single logo image becomes the only page; initDotsBanner draws no
			// dots for a single page.
			AutoAdjustHeightNetworkImageView ivs = new AutoAdjustHeightNetworkImageView(
					mActivity);
			ivs.setImageResource(R.drawable.logo);
			picPagers.add(ivs);
		}
	}

	public void setViewPagerBtn(List<MainButton> allShowButton) {
		if (allShowButton.size() > 0) {
			// Ceiling division: 23 buttons give 23 % 10 = 3, not zero, so 23 / 10 + 1 = 3 pages;
			// 20 buttons give exactly 2.
			buttonPageNumber = allShowButton.size() % BUTTON_LENGTH == 0 ? allShowButton.size()
					/ BUTTON_LENGTH
					: allShowButton.size() / BUTTON_LENGTH + 1;
			for(int i = 0 , j = 0 ; i < buttonPageNumber ; i++){
				ArrayList< MainButton> buttonList = new ArrayList<>();
				// j is not reset between pages, so each page continues where the last stopped;
				// with 23 buttons the pages take indexes 0–9, 10–19 and 20–22.
				for(;j<allShowButton.size() && buttonList.size() != BUTTON_LENGTH;j++){
					buttonList.add(allShowButton.get(j));
				}
				buttonsList.add(buttonList);
			}
			for (int i = 0; i < buttonPageNumber; i++) {
				View view = LayoutInflater.from(mActivity).inflate(
						R.layout.main_buttonpage, null);
				MyGridView gridView = (MyGridView) view
						.findViewById(R.id.gridview);
				GridAdapter adapter = new GridAdapter(buttonsList.get(i));
				gridView.setAdapter(adapter);
				buttonPagers.add(view);
			}
		} else {
			// With no buttons one error layout fills the pager, and initDotsBtn draws no dots for
			// it.
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.view_error_layout, null);
			buttonPagers.add(view);
		}

		// The page change listener of the earlier call is removed first, so after repeated
		// refreshes one listener runs for each page change.
		viewPager_button.setAdapter(btnAdapter);
		// Notifying after setAdapter makes the pager recount pages from the refilled buttonPagers.
		btnAdapter.notifyDataSetChanged();
		if (buttonPageListener != null) {
			viewPager_button.removeOnPageChangeListener(buttonPageListener);
		}
		buttonPageListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < buttonPagers.size(); i++) {
					buttonBallList.get(i).setSelected(false);
				}
				buttonBallList.get(position % buttonPagers.size()).setSelected(
						true);
			}
		};
		viewPager_button.addOnPageChangeListener(buttonPageListener);
	}

	/**
	 * 动态创建adds圆点
	 */
	private void initDotsBanner() {
		// Dots are 20 × 20 pixels with 5-pixel margins and are drawn only when there is more than
		// one page.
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
				// The dot matching the pager's current item, reduced modulo the page count, starts
				// selected.
				bannerBallList.get(
						viewPager_pic.getCurrentItem() % picPagers.size())
						.setSelected(true);
			} catch (ArithmeticException e) {
				e.printStackTrace();
			}
		}
	}

	public void initDotsBtn() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
		params.setMargins(5, 5, 5, 5);
		if (buttonPagers.size() > 1) {
			// One dot is drawn per button page, counted from buttonPageNumber.
			for (int i = 0; i < buttonPageNumber; i++) {
				ImageView ball = new ImageView(mActivity);
				ball.setImageResource(R.drawable.mainbuttonball_selector);
				ball.setLayoutParams(params);
				ball.setSelected(false);
				buttonBallList.add(ball);
				ballLine_button.addView(ball);
			}
			try {
				buttonBallList.get(
						viewPager_button.getCurrentItem() % picPagers.size())
						.setSelected(true);
			} catch (ArithmeticException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 资讯列表请求方法
	 */
	private void getNewsListRequest(final boolean refresh) {
		// The shared parameter map is emptied first so an earlier sid does not carry into a
		// request made after logout.
		mParams.clear();
		// A refresh sets page to 1; otherwise page is pre-incremented, so page 3 becomes 4 and is
		// sent as "4".
		page = refresh ? 1 : ++page;
		String url = "https://client.example:8443/fushionbaby-app/news/findNewsListByClass";
		mParams.put("showHome", "1");
		mParams.put("pageIndex", page + "");
		mParams.put("pageSize", "10");
		// The session is sent only for a logged-in user with a non-empty sid.
		if(!StringUtils.isEmpty(user.sid)){
			mParams.put("sid", user.sid);
		}
		OkHttpUtils
				.post()
				.url(url)
				.params(mParams)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						NewsResponse newsResponse = Parser
								.getNewsResponse(response);
						List<News> newses = newsResponse.data.newsList;
						// Cached rows are read using the last received item's create time, the
						// received count and classId, and compared with List.equals; only a
						// non-empty page that differs is written back.
						if (newses.size() > 0
								&& !dbHelper
										.getNewslList(
												newses.get(newses.size() - 1)
														.getCreateTime(),
												newses.size(), classId)
										.equals(newses)) {
							dbHelper.updataNewslList(newses, classId);
						}
						// A refresh replaces the list contents; a later page would be appended to
						// what is already shown.
						if (refresh) {
							newsList.clear();
						}
						newsList.addAll(newses);
						mainAdapter.notifyDataSetChanged();
						emptyLayout.setVisibility(View.GONE);
						xListView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						xListView.stopRefresh();
						xListView.stopLoadMore();
						xListView.setRefreshTime(SystemTool.getDateforHHmm());
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure the first RefreshLength cached rows are shown; if even the
						// cache is empty, the empty layout switches to error type 3 instead of the
						// list.
						if (refresh) {
							newsList.clear();
						}
						newsList.addAll(dbHelper.getNewslList(0, RefreshLength,
								classId));
						if (newsList.size() == 0) {
							emptyLayout
									.setErrorType(3);
						} else {
							emptyLayout.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
							mainAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Assigned in initData, where it is built with the "refresh_newslist" action.
	 */
	private IntentFilter myIntentFilter;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rereads the user first so the reloaded news request carries the current session.
			if (intent.getAction().equals("refresh_newslist")) {
				user =  UserKeeper.readUser(mActivity);
				getNewsListRequest(true);
			}
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Rereads the user each time the fragment becomes visible, since login state may have
		// changed on another screen.
		if (!hidden) {
			user = UserKeeper.readUser(mActivity);
		}
	};

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initData.
		mActivity.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from LoginActivity rereads the user; a cancelled login keeps
		// the old state.
		if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
			user = UserKeeper.readUser(mActivity);
		}
	};
}
