/*
 * Shows the stored user's score history as a paged list. Pull-to-refresh reloads page 1 and
 * load-more fetches the next page; both wait 1000 ms on a Handler before posting. Each successful
 * page is added to scoreList, which KJAdapter binds to the XListView, and the list then replaces
 * the empty layout.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.personal.entry.Score;
import org.dorretro.ym.module.personal.entry.ScoreResponse;
import org.dorretro.ym.module.personal.entry.User;

public class ScoreListFragment extends KJFragment {

	/**
	 * Page number of the latest request, starting at 1.
	 */
	private int page = 1;
	private Activity activity;
	private User user;
	private List<Score> scoreList;
	private KJAdapter<Score> adapter;
	@BindView(id = R.id.listview)
	private XListView listView;
	@BindView(id = R.id.empty, click = true)
	private EmptyLayout emptyLayout;
	private Handler handler;
	private Map<String, String> mParams;

	@Override
	protected View inflaterView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle) {
		activity = this.getActivity();
		return LayoutInflater.from(activity).inflate(R.layout.fragment_score,
				null);
	}

	@Override
	protected void initData() {
		super.initData();
		user = UserKeeper.readUser(activity);
		handler = new Handler();
		mParams = new HashMap<String, String>();
		scoreList = new ArrayList<Score>();
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		adapter = new KJAdapter<Score>(listView, scoreList,
				R.layout.item_scorelist) {

			@Override
			public void convert(AdapterHolder helper, Score item,
					boolean isScrolling) {

				// The sign is added only for non-negative values: 5 becomes "+5", 0 becomes "+0",
				// and -3 stays "-3".
				String change = item.changeEpoint + "";
				helper.setText(R.id.score_name, item.typeName);
				helper.setText(R.id.score_time,
						TimeUtil.getYMD(item.createTime.longValue()));
				if (!change.contains("-")) {
					change = "+" + change;
				}
				helper.setText(R.id.score_change, change);
			}
		};
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Both pull actions post their request after a 1000 ms delay.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getMoreScoreListRequest(true);
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getMoreScoreListRequest(false);
					}
				}, 1000);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// The first load runs as a refresh, so page starts at 1.
		getMoreScoreListRequest(true);
	}

	private void getMoreScoreListRequest(final boolean refresh) {
		if (refresh) {
			// Refresh resets to page 1. Load-more raises page before the request and lowers it
			// again if the request fails.
			page = 1;
		} else {
			page++;
		}
		mParams.clear();
		String url = "https://app.example:8089/fushionbaby-app/member/userEpoints";
		mParams.put("pageIndex", "" + page);
		// Ten records are asked for per page.
		mParams.put("pageSize", "10");
		mParams.put("sid", user.sid);
		OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response, int id) {
				ScoreResponse result = Parser.getScoreResponse(response);
				if (result.responseCode.equals("0")) {
					// A refresh replaces the list and load-more appends to it. A non-"0" response
					// leaves the list unchanged while page keeps its new value.
					if (refresh) {
						scoreList.clear();
					}
					scoreList.addAll(result.data);
					adapter.notifyDataSetChanged();
					emptyLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				if (!refresh) {
					// A failed load-more undoes the increment: for example, a failed request for
					// page 3 sets page back to 2.
					page--;
				}
			}

			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(SystemTool.getDateforHHmm());
			}

		});
	}
}
