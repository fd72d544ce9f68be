/*
 * Shows a paged list of interaction topics that match a search keyword, and opens the topic or
 * reply screens from it. newInstance stores the keyword in the arguments, initData reads it back
 * and creates the shared list, parameter map and handler, and initWidget binds the adapter and
 * listeners, then starts the first refresh. Pull-to-refresh and load-more both reach
 * getSearchListRequest after a one-second delay, and its callbacks fill searchList, notify the
 * adapter and stop the list's loading indicators. Every request shares the page counter and the
 * parameter map.
 */
package org.dorretro.ym.module.interact.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.activity.InteractActivity;
import org.dorretro.ym.module.interact.activity.ReplyActivity;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;

/**
 * 互动话题搜索列表Fragment
 */
public class InteractSearchListFragment extends KJFragment {
	/**
	 * Host activity, captured in inflaterView and used by the adapter, the listeners and the
	 * intents they launch.
	 */
	private Activity activity;
	private Map<String, String> mParams;
	private Handler handler;
	/**
	 * Backing list for the adapter; the same instance is cleared and refilled, so the adapter
	 * always reads the current rows.
	 */
	private List<InteractTopic> searchList;
	/**
	 * One-based number of the page last requested.
	 */
	private int page = 1;
	/**
	 * Search keyword read from the arguments; it stays null when the fragment was built without
	 * arguments.
	 */
	private String key;
	/**
	 * Passed to the emoji conversion as the reference view for each row's body text.
	 */
	@BindView(id = R.id.tv_rebellion_size)
	private TextView tv_body_size;

	@BindView(id = R.id.listview)
	private XListView listView;
	@BindView(id = R.id.empty, click = true)
	private EmptyLayout emptyLayout;
	private KJAdapter<InteractTopic> adapter;

	/**
	 * The keyword goes into the arguments bundle so that initData can read it back.
	 */
	public static InteractSearchListFragment newInstance(String key) {
		InteractSearchListFragment fragment = new InteractSearchListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("key", key);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		activity = getActivity();
		return LayoutInflater.from(activity).inflate(
				R.layout.fragment_default, null);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			key = (String) bundle.get("key");
		}
		mParams = new HashMap<>();
		searchList = new ArrayList<>();
		handler = new Handler();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		adapter = new KJAdapter<InteractTopic>(listView, searchList,
				R.layout.item_interactlist) {

			@Override
			public void convert(AdapterHolder helper,
					final InteractTopic item, boolean isScrolling) {
				// Each row shows the title, the body with emoji expressions converted, the author
				// name, a circular avatar, the date and the reply count.
				helper.setText(R.id.interact_title, item.title);
				SpannableString spannableString = FaceConversionUtil
						.getInstace().getExpressionString(getActivity(),
								item.body, tv_body_size);
				helper.setText(R.id.interact_brief, spannableString);
				helper.setText(R.id.interact_name, item.memberName);
				Glide.with(activity)
			     .load(item.memberIcon)
			     .placeholder(R.mipmap.interact_head)
			     .transform(new GlideCircleTransform(activity))
			     .into((ImageView) helper.getView(R.id.interact_head));
				helper.setText(R.id.interact_time, TimeUtil.getYMD(
				item.updateTime));
				helper.setText(R.id.interact_replynum, item.replyCount + "");
				// The reply button opens the reply screen for this row's topic, while a click on
				// the row itself opens the topic screen.
				helper.getView(R.id.interact_reply).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Bundle bundle = new Bundle();
								bundle.putSerializable("topic", item);
								Intent intent = new Intent(activity,
										ReplyActivity.class);
								intent.putExtras(bundle);
								showActivity(activity, intent);
							}
						});
				// imageUrl is a comma-separated list, and the image strip is hidden when it is
				// empty.
				if (!StringUtils.isEmpty(item.imageUrl)) {
					helper.getView(R.id.interact_iconline).setVisibility(
							View.VISIBLE);
					String[] icons = item.imageUrl.split(",");
					List<ImageView> imageViews = new ArrayList<ImageView>();
					imageViews.add((ImageView) helper
							.getView(R.id.interact_icon1));
					imageViews.add((ImageView) helper
							.getView(R.id.interact_icon2));
					imageViews.add((ImageView) helper
							.getView(R.id.interact_icon3));
					// Only the first three URLs are kept for the three image views: "a,b,c,d"
					// becomes "a,b,c,", which splits back to [a, b, c] because split drops the
					// trailing empty string.
					if (icons.length > 3) {
						StringBuffer stringBuffer = new StringBuffer();
						for (int i = 0; i < icons.length; i++) {
							if (i <= 2) {
								stringBuffer.append(icons[i] + ",");
							}
						}
						String str = stringBuffer.toString();
						String[] newIcons = str.split(",");
						helper.setImagesByUrls(activity, imageViews, newIcons,
								R.mipmap.news_default);
					} else {
						helper.setImagesByUrls(activity, imageViews, icons,
								R.mipmap.news_default);
					}
				} else {
					helper.getView(R.id.interact_iconline).setVisibility(
							View.GONE);
				}
			}
		};
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener((XListView.IXListViewListener) new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// A refresh waits one second before asking for page 1 again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getSearchListRequest(true);
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				// A load-more also waits one second, then asks for the next page.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getSearchListRequest(false);
					}
				}, 1000);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The clicked position is one more than the list index, so position 1 maps to
				// searchList.get(0).
				bundle.putSerializable("topic",
						(Serializable) searchList.get(position - 1));
				intent.setClass(activity, InteractActivity.class);
				intent.putExtra("classid", 1);
				intent.putExtra("title", "互动");
				intent.putExtras(bundle);
				showActivity(activity,intent);
			}
		});
		// First load of page 1, made once the views and listeners are bound.
		getSearchListRequest(true);
	}

	/**
	 * A refresh resets to page 1 and replaces the list. A load-more asks for the next page of 10
	 * and appends to the list. The page counter advances before the request and steps back when a
	 * load-more fails, so the same page is asked for on the next try.
	 */
	private void getSearchListRequest(final boolean refresh) {
		// Example: after two load-mores page is 3, and a refresh sets it back to 1.
		if (refresh) {
			page = 1;
		} else {
			page++;
		}
		// The map is reused across requests, so it is cleared to drop the previous request's
		// values.
		mParams.clear();
		String url = "https://api.example:8089/fushionbaby-app/bbsTopic/findTopic";
		String page_index = page + "";
		mParams.put("pageIndex", page_index);
		mParams.put("pageSize", "10");
		mParams.put("keyWord", key);
		mParams.put("classId", "1");
		OkHttpUtils.post().url(url).params(mParams).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						// Old rows are cleared only once a response arrives, so a refresh that
						// errors leaves the current list on screen.
						if (refresh)
							searchList.clear();

						InteractTopicResponse topicResponse = Parser
								.getInteractTopicResponse(response);
						// Results are added only when responseCode is "0". On any other code, a
						// refresh leaves the list empty, and the adapter is notified either way.
						if (topicResponse.responseCode.equals("0")) {
							searchList.addAll(topicResponse.data.result);
							emptyLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						listView.stopRefresh();
						listView.stopLoadMore();
						listView.setRefreshTime(SystemTool.getDateforHHmm());
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						if (!refresh)
							page--;
						emptyLayout.setErrorType(3);
					}
				});
	}
}
