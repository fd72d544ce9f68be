/*
 * Shows a paged list of trade topics for one category, below a banner carousel header, and fills
 * both from one network request. newInstance stores the category id in the arguments, and initData
 * reads it back and creates the shared lists. initWidget builds the header, the list adapter and
 * the pull listeners, then starts the first refresh. Each request goes through
 * getInteractListRequest. Its callback appends topics to topicList and, on a refresh, also
 * rebuilds the banner pages in pagers and the matching dots in ballList. BannerPagerAdapter and
 * the page-change listener read those same lists, so all of them must be rebuilt together.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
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
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.imageview.AutoAdjustHeightImageView;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TextUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.main.activity.TradeActivity;
import org.dorretro.ym.module.news.entitiy.BannerBean;

public class TradeListFragment extends KJFragment {

	@BindView(id = R.id.listview)
	private XListView listView;

	@BindView(id = R.id.empty, click = true)
	private EmptyLayout emptyLayout;

	private KJAdapter<InteractTopic> adapter;

	/**
	 * Page number sent as pageIndex; it is reset to 1 by each refresh and raised by one for each
	 * load-more.
	 */
	private int page = 1;
	private Handler handler;
	private Activity activity;
	private List<InteractTopic> topicList;

	private View header;
	private AutoScrollViewPager viewPager;
	/**
	 * Banner page views that BannerPagerAdapter reuses; ballList holds one dot per page at the
	 * same index, filled only when there are at least two pages.
	 */
	private ArrayList<View> pagers;
	private List<ImageView> ballList;
	private BannerPagerAdapter bannerAdapter;

	private TextView tv_headbrief;
	private LinearLayout lyt_ballline;

	private List<BannerBean> bannerList;

	/**
	 * Request parameters, reused and cleared before each request.
	 */
	private Map<String, String> mParams;

	private ViewPager.OnPageChangeListener pageChangeListener;

	private int classId;// 交易类别

	/**
	 * Boxes the int into the arguments bundle under classid; initData unboxes it, and classId
	 * stays 0 when no arguments are set.
	 */
	public static TradeListFragment newInstance(int classid) {
		TradeListFragment tradeListFragment = new TradeListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("classid", classid);
		tradeListFragment.setArguments(bundle);
		return tradeListFragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Cached here because initWidget, the adapter and the network callbacks all use it for
		// inflation, Glide and intents.
		activity = getActivity();
		return inflater.from(activity).inflate(R.layout.fragment_default, null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			classId = (Integer) bundle.get("classid");
		}
		handler = new Handler();
		mParams = new HashMap<>();
		topicList = new ArrayList<>();
		bannerList = new ArrayList<>();
		ballList = new ArrayList<>();
		pagers = new ArrayList<>();
		bannerAdapter = new BannerPagerAdapter();

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		header = LayoutInflater.from(activity).inflate(R.layout.header_trade, null);

		viewPager = (AutoScrollViewPager) header.findViewById(R.id.viewpager);
		tv_headbrief = (TextView) header.findViewById(R.id.news_headerbrief);

		lyt_ballline = (LinearLayout) header.findViewById(R.id.news_ballline);

		listView.addHeaderView(header);

		adapter = new KJAdapter<InteractTopic>(listView, topicList, R.layout.item_tradelist) {
			@Override
			public void convert(AdapterHolder helper, InteractTopic item, boolean isScrolling) {
				helper.setText(R.id.trade_title, item.title);
				// An empty member name is shown as two spaces.
				helper.setText(R.id.trade_name, StringUtils.isEmpty(item.memberName) ? "  " : item.memberName);
				// The trade_type view is shown only for topics with a non-empty topTime.
				if (!StringUtils.isEmpty(item.topTime)) {
					helper.getView(R.id.trade_type).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.trade_type).setVisibility(View.GONE);
				}
				Glide.with(activity).load(item.memberIcon).placeholder(R.mipmap.interact_head)
						.transform(new GlideCircleTransform(activity)).into((ImageView) helper.getView(R.id.trade_head));
				// Only the first comma-separated image is shown; for example "a,b" loads "a", and
				// a string with no comma is used whole.
				String[] url = item.imageUrl.split(",");
				Glide.with(activity).load(url[0]).placeholder(R.mipmap.trade_default)
						.transform(new GlideRoundTransform(activity, 3)).into((ImageView) helper.getView(R.id.trade_icon));
				helper.setText(R.id.trade_time, TimeUtil.getMD(item.updateTime));
				double price = item.price;
				// A negative price shows the negotiable label instead of a number, so -1 gives 面议
				// while 12.5 goes through TextUtil.getFormat.
				if (price < 0) {
					helper.setText(R.id.trade_price, "面议");
				} else {
					helper.setText(R.id.trade_price, TextUtil.getFormat(price));
				}
			}
		};
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Both pull actions wait one second on the main-thread handler before sending the
				// request.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getInteractListRequest(true);
					}
				}, 1000L);

			}

			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getInteractListRequest(false);
					}
				}, 1000L);
			}
		});
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// 跳过下拉刷新头和广告栏头
			int index = position - 2;
			// For example, position 2 maps to topicList index 0; taps on the headers or past the
			// end of the list are ignored.
			if (index < 0 || index >= topicList.size()) {
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("topic", topicList.get(index));
			intent.putExtra("title", "详情");
			intent.setClass(activity, TradeActivity.class);
			intent.putExtras(bundle);
			showActivity(activity, intent);
		});
		// The first load runs as a refresh, so it also fills the banner.
		getInteractListRequest(true);
	}

	/**
	 * 显示header广告栏
	 *
	 * @param bannerList
	 */
	private void setViewPager(List<BannerBean> bannerList) {
		// Each banner gets its own page; with no banners, one default image page is shown with no
		// dots and no page listener.
		if (bannerList.size() > 0) {
			for (int i = 0; i < bannerList.size(); i++) {
				View view = LayoutInflater.from(activity).inflate(R.layout.header_main_banner, null);
				view.findViewById(R.id.main_banner).setVisibility(View.GONE);
				ImageView imageView = (ImageView) view.findViewById(R.id.main_banner2);
				imageView.setVisibility(View.VISIBLE);
				Glide.with(activity).load(bannerList.get(i).picturePath).diskCacheStrategy(DiskCacheStrategy.RESULT)
						.into(imageView);
				String url = bannerList.get(i).url;
				// Only banners that have a link open the web view when tapped.
				if (!StringUtils.isEmpty(url)) {
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, GoBackWebviewActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", "新闻详情");
							showActivity(activity, intent);
						}
					});
				}
				pagers.add(view);
			}
			tv_headbrief.setText(bannerList.get(0).title);
			viewPager.setAdapter(bannerAdapter);
			// Drops the listener from an earlier refresh so that callbacks don't stack up.
			viewPager.removeOnPageChangeListener(pageChangeListener);
			pageChangeListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Clears every dot and then selects the one for this page; position is taken
					// modulo the page count to index ballList and bannerList.
					for (int i = 0; i < pagers.size(); i++) {
						ballList.get(i).setSelected(false);
					}
					ballList.get(position % pagers.size()).setSelected(true);
					tv_headbrief.setText(bannerList.get(position % pagers.size()).title);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			};
			viewPager.addOnPageChangeListener(pageChangeListener);

			// Auto-scroll starts only when the first banner's isAuto is y; its autoTime, in
			// seconds, sets the interval, so 5 gives 5000 ms, and 0 falls back to 3000 ms.
			if (bannerList.get(0).isAuto.equals("y")) {
				viewPager.startAutoScroll();
			}
			if (bannerList.get(0).autoTime != 0) {
				viewPager.setInterval(bannerList.get(0).autoTime * 1000);
			} else {
				viewPager.setInterval(3000);// default
			}
		} else {
			View view = LayoutInflater.from(activity).inflate(R.layout.header_main_banner_default, null);
			((AutoAdjustHeightImageView) view.findViewById(R.id.main_banner)).setImageResource(R.mipmap.banner_default);
			pagers.add(view);
			viewPager.setAdapter(bannerAdapter);
		}
	}

	private void initDots() {
		// Each dot is 20 by 20 pixels with 5-pixel margins.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
		lp.setMargins(5, 5, 5, 5);
		// The number of dots comes from pagers.size(), so setViewPager must run first; a single
		// page gets no dots.
		if (pagers.size() > 1) {
			for (int i = 0; i < pagers.size(); i++) {
				ImageView iv = new ImageView(activity);
				iv.setImageResource(R.drawable.ball_selector);
				iv.setLayoutParams(lp);

				iv.setSelected(false);
				ballList.add(iv);
				lyt_ballline.addView(iv);
			}
			try {
				// Marks the dot for the pager's current item.
				ballList.get(viewPager.getCurrentItem() % pagers.size()).setSelected(true);
			} catch (ArithmeticException e) {
				e.printStackTrace();
			}
		}
	}

	class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached here; it stays in pagers for reuse.
			container.removeView(pagers.get(position % pagers.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pagers.get(position % pagers.size());
			// A view can have only one parent, so it is detached from its old one before being
			// added again.
			if (v.getParent() != null) {
				container.removeView(v);
			}
			container.addView(v);
			// Returns the view itself so that isViewFromObject can match it by identity.
			return pagers.get(position % pagers.size());
		}
	}

	/**
	 * 加载交易列表，刷新时同时更新广告栏
	 *
	 * @param isRefresh
	 */
	private void getInteractListRequest(final boolean isRefresh) {
		// A refresh always restarts at page 1; load-more pre-increments, so the page number
		// advances even if that request later returns no rows; a failed request steps it back.
		page = isRefresh ? 1 : ++page;
		mParams.clear();
		String url = "https://api.example:8089/fushionbaby-app/bbsTopic/findTopic";
		// Sends the page number, a fixed page size of 10 and the category id.
		mParams.put("pageIndex", page + "");
		mParams.put("pageSize", "10");
		mParams.put("classId", classId + "");

		OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				if (!isRefresh) {
					page--;
				}
				// Shows the toast only while the fragment still has its activity.
				if (activity != null) {
					Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onResponse(String response, int id) {
				// A refresh clears the list before parsing, so the list stays empty if the
				// response is not a success.
				if (isRefresh) {
					topicList.clear();
					adapter.notifyDataSetChanged();
				}
				InteractTopicResponse res = Parser.getInteractTopicResponse(response);
				// Only a responseCode of 0 updates the banner or the list.
				if (res.responseCode.equals("0")) {
					if (isRefresh) {
						List<BannerBean> data = res.data.picList;
						bannerList.clear();
						bannerList.addAll(data);
						// Pages, dots and dot views are cleared before the rebuild so that they
						// stay in step with the new bannerList.
						pagers.clear();
						ballList.clear();
						lyt_ballline.removeAllViews();
						setViewPager(bannerList);

						initDots();
					}

					List<InteractTopic> data = res.data.result;
					// The empty layout is hidden and the list shown only when the result is
					// non-null.
					if (data != null) {
						topicList.addAll(data);
						adapter.notifyDataSetChanged();
						emptyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				// Runs after both success and error and stops both indicators, whichever pull
				// started the request.
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(SystemTool.getDateforHHmm());
			}
		});
	}
}
