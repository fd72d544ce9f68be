/*
 * Shows news search results for one keyword, optionally narrowed by a class id, in a list with
 * pull-to-refresh and load-more paging. newInstance stores key and classId as arguments, initData
 * reads them back and creates the params map, result list and handler, and initWidget wires the
 * adapter and listeners and starts the first load. Every fetch goes through getSearchListRequest,
 * which rebuilds the POST parameters, moves the page counter and, in its callback, changes the
 * same searchList the adapter reads. onAfter ends both pull indicators whatever the outcome.
 */
package org.dorretro.ym.module.news.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.news.adapter.NewsAdapter;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.entry.User;

public class NewsSearchListFragment extends KJFragment {

    private Activity activity;
    @BindView(id = R.id.listview)
    private XListView listView;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    private List<News> searchList;
    private NewsAdapter adapter;
    private int page = 1;
    private boolean show = false;
    private Map<String, String> mParams;
    private Handler handler;
    private String key;
    private String classId;

    public static NewsSearchListFragment newInstance(String key, String classId) {
        NewsSearchListFragment fragment = new NewsSearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", key);
        bundle.putString("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 放置UI视图
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The activity is kept in a field because the adapter, UserKeeper.readUser and the item
        // click handler all use it later.
        this.activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = (String) bundle.get("key");
            classId = (String) bundle.get("classId");
        }
        // These objects are created once and reused. The adapter holds searchList, so each request
        // changes this list in place rather than replacing it.
        mParams = new HashMap<String, String>();
        searchList = new ArrayList<News>();
        handler = new Handler();
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);

        // show is false here and this file never changes it.
        adapter = new NewsAdapter(activity, searchList, show);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh and load-more both wait 1000 ms on the same handler before sending the
                // request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> getSearchListRequest(false), 1000);
            }
        });
        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            // The position is shifted by one before indexing searchList, so a click at position 1
            // opens the first result.
            News news = searchList.get(position - 1);
            IntentUtils.showActivity(activity, news, 1, "");

        });
        // The first load runs as a refresh, so it starts from page 1.
        getSearchListRequest(true);
    }

    private void getSearchListRequest(final boolean isRefresh) {

        final User user = UserKeeper.readUser(activity);

        // The map is shared between calls, so it is cleared to drop the parameters of the previous
        // request.
        mParams.clear();
        final String url;
        if (isRefresh) {
            page = 1;
        } else {
            // Page advances before the request and is rolled back when it fails or returns a
            // non-zero code, so the next load-more asks for that page again.
            page += 1;
        }
        url = "https://news-server.example:8089/fushionbaby-app/news/findNewsListKeyWord";

        // For example, a load-more after page 2 sends pageIndex 3 with a pageSize of 10.
        mParams.put("pageIndex", "" + page);
        mParams.put("pageSize", "10");
        mParams.put("keyWord", key);
        // classId is sent only when it is neither null nor empty. keyWord is always put, even when
        // key is null.
        if (!"".equals(classId)&& classId!=null) {
            mParams.put("classId", classId);
        }
        // sid is added only for a stored user whose sid is non-empty.
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isRefresh) {
                    // For example, a load-more that moved page from 2 to 3 and then failed drops
                    // page back to 2.
                    page -= 1;
                }
                // The error view is shown only when there is nothing to show. Results that are
                // already listed stay visible after a failure.
                if (searchList.isEmpty()) {
                    emptyLayout.setErrorType(1);
                }
            }

            @Override
            public void onResponse(String json, int id) {
                NewsResponse response = Parser.getNewsResponse(json);
                // Only responseCode "0" updates the list; any other code leaves the list and the
                // empty view as they were. On refresh the old results are cleared only then, so the
                // list stays on screen while the request runs.
                if (response.responseCode.equals("0")) {
                    if (isRefresh) {
                        searchList.clear();
                    }
                    searchList.addAll(response.data.newsList);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else if (isRefresh) {
                    // A refresh with a non-zero code keeps the old results and page stays at 1.
                    adapter.notifyDataSetChanged();
                } else {
                    page -= 1;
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
