/*
 * Shows a paged list of news results for a search keyword, optionally narrowed to a class id, and
 * opens an item when its row is tapped. newInstance stores the arguments, and initData reads them
 * back and creates the list, params map and handler that initWidget needs, so initData must run
 * first. initWidget binds the adapter to searchList and starts the first refresh. Pull-to-refresh
 * and load-more each post getSearchListRequest after a one-second delay. Every request rebuilds
 * mParams, and its callback updates searchList, the page counter and the list and empty views.
 */
package org.dorretro.ym.module.volunteer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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

public class VolunteerNewsSearchListFragment extends KJFragment {
    private Activity activity;

    private String key;
    private String classId;

    /**
     * Page most recently requested; it starts at 1 and every refresh sets it back to 1.
     */
    private int page = 1;
    private Map<String, String> mParams;
    private List<News> searchList;

    private NewsAdapter adapter;

    private boolean show = false;
    private android.os.Handler handler;

    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    /**
     * The key and classId go into the arguments Bundle so initData can read them back; a null or
     * empty classId leaves the classId filter out of the request.
     */
    public static VolunteerNewsSearchListFragment newInstance(String key, String classId) {
        VolunteerNewsSearchListFragment fragment = new VolunteerNewsSearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", key);
        bundle.putString("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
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
        mParams = new HashMap<>();
        searchList = new ArrayList<>();
        handler = new android.os.Handler();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The adapter holds the same searchList instance that the request callbacks fill, so
        // calling notifyDataSetChanged after a change is enough to redraw it.
        adapter = new NewsAdapter(activity, searchList, show);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The delayed run goes through handler so that onDestroyView can cancel a request
                // that has not started yet.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchListRequest(false);
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // The list has a header row, so item positions start at 1
            News news = searchList.get(position - 1);
            IntentUtils.showActivity(activity, news, 5,"");
        });
        // The first load runs as a refresh, so page starts at 1 and the list is cleared before
        // results are added.
        getSearchListRequest(true);
    }

    @Override
    public void onDestroyView() {
        // Removing every pending callback stops a delayed refresh or load-more from calling
        // getSearchListRequest after the list view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * A refresh resets page to 1, while load-more advances it before sending, so page always names
     * the page being requested. A failed load-more steps the page counter back.
     */
    private void getSearchListRequest(boolean isRefresh) {
        // user.sid is read on each request, so a sid stored since the last request is sent with
        // the next page.
        User user = UserKeeper.readUser(activity);
        // Clearing first stops a classId or sid from an earlier request from being sent again when
        // this request leaves it out.
        mParams.clear();
        if (isRefresh) {
            page = 1;
        } else {
            // For example, after pages 1 and 2 have loaded, page becomes 3 and pageIndex is sent
            // as "3".
            page += 1;
        }
        String url = "https://app.example:8089/fushionbaby-app/news/findNewsListKeyWord";
        mParams.put("pageIndex", "" + page);
        mParams.put("pageSize", "10");
        mParams.put("keyWord", key);
        mParams.put("classGroup", "30");
        // classId is sent only when it is neither null nor empty.
        if (!"".equals(classId) && classId != null) {
            mParams.put("classId", classId);
        }
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }
        PostFormBuilder builder=OkHttpUtils.post().url(url);
        builder.params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // For example, a load-more for page 3 that fails sets page back to 2, so the next
                // load-more asks for 3 again. A refresh keeps page at 1.
                if (!isRefresh) {
                    page -= 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (isRefresh) {
                    // The list is cleared before the code check, so a refresh that returns a
                    // non-zero code leaves the list empty.
                    searchList.clear();
                }
                NewsResponse newsResponse = Parser.getNewsResponse(response);
                // Only a responseCode of "0" appends rows and hides the empty layout; any other
                // code tells the adapter of a cleared refresh, or steps a load-more's page back.
                if (newsResponse.responseCode.equals("0")) {
                    searchList.addAll(newsResponse.data.newsList);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else if (isRefresh) {
                    adapter.notifyDataSetChanged();
                } else {
                    page -= 1;
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter runs after either outcome, so both the refresh header and the load-more
                // footer are stopped, whichever one started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }

        });
    }
}
