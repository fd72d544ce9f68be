/*
 * Shows a paged news list for one class id in a pull-to-refresh XListView. initData reads the
 * first cached page from the database and registers a receiver for "refresh_newslist". initWidget
 * binds the adapter and sets isPrepared, so lazyLoad sends the first request only once the
 * fragment is visible. Pull-down and load-more each post a request after one second. A successful
 * page is saved when it differs from the cache, then replaces the list on refresh or is appended
 * on load-more. Errors roll back the page counter and fall back to the cache. The receiver
 * re-reads the user and refreshes, and onDestroy unregisters it.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.news.adapter.NewsAdapter;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.entry.User;

public class BusinessListFragment extends LazyFragment {
    @BindView(id = R.id.listview)
    private XListView xListView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    private int classId;

    private String name;

    private NewsAdapter adapter;

    private User user;

    private List<News> newsList;

    private Map<String, String> mParams;

    private int page = 1;
    /**
     * RefreshLength is sent as pageSize and also sets how many cached rows are read, so a cached
     * page matches a server page.
     */
    private static final int RefreshLength = 10;

    private DBHelper dbHelper;

    private Activity mActivity;
    private Handler handler;
    private IntentFilter myIntentFilter;

    /**
     * The keys "classid" and "name" must match the ones initData reads.
     */
    public static BusinessListFragment newInstance(int classId, String name) {
        BusinessListFragment fragment = new BusinessListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("classid", classId);
        bundle.putSerializable("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        mActivity = getActivity();
        return View.inflate(mActivity, R.layout.fragment_newslist, null);
    }

    /**
     * isPrepared becomes true once the views are bound, and lazyLoad resets it after the first
     * request, so the initial load happens at most once per preparation.
     */
    private boolean isPrepared;

    @Override
    protected void lazyLoad() {
        // Both checks are needed: lazyLoad can run before the list exists or while the fragment is
        // hidden, and neither case should send a request.
        if (!isPrepared || !isVisible) {
            return;
        }
        getBusinessListRequest(true);
        isPrepared = false;
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(mActivity);
        mParams = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            classId = (int) args.get("classid");
            name = (String) args.get("name");
        }
        this.dbHelper = DBHelper.getInstance(this.mActivity);
        // Reads up to RefreshLength cached rows for this class, passing 0L as the first argument,
        // as the error fallback does, so the list shows something before the network answers.
        this.newsList = this.dbHelper.getNewslList(0L, RefreshLength, classId);
        handler = new Handler();

        // 接收刷新新闻列表广播
        myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_newslist");
        // The receiver is registered on the activity, so onDestroy must unregister it; otherwise
        // it stays registered after the fragment is gone.
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        setUI();
        // 懒加载
        isPrepared = true;
        this.lazyLoad();
    }

    private void setUI() {
        adapter = new NewsAdapter(mActivity, this.newsList);
        xListView.setAdapter(adapter);
        // Enables the load-more footer, whose callback requests the next page.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Both callbacks defer the request by 1000 ms on the fragment's handler.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getBusinessListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBusinessListRequest(false);
                    }
                }, 1000);
            }
        });

        // 列表带有下拉头，位置需减一
        xListView.setOnItemClickListener((parent, view, position, id) -> {
            News news = newsList.get(position - 1);
            IntentUtils
                    .showActivity(mActivity, news, 2, name);
        });
    }


    private void getBusinessListRequest(final boolean refresh) {
        mParams.clear();
        // Refresh always restarts at page 1. Load-more increments first, so from page 2 it
        // requests 3; onError decrements back to 2 if that request fails.
        page = refresh ? 1 : ++page;
        String url = "https://appserver.example:8089/fushionbaby-app/news/findNewsListByClass";
        mParams.put("classId", classId + "");
        mParams.put("pageIndex", page + "");
        mParams.put("pageSize", RefreshLength + "");

        // sid is optional; classId, pageIndex and pageSize are always sent.
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }

        OkHttpUtils.post().url(url).params(mParams).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        NewsResponse newsResponse = Parser
                                .getNewsResponse(response);
                        List<News> datas = newsResponse.data.newsList;

                        // For a non-empty page, the cached rows for the same range are read, using
                        // the last item's createTime and the page size, and the page is saved only
                        // when they differ. An empty page skips the check entirely.
                        if (datas.size() > 0
                                && !dbHelper
                                .getNewslList(
                                        datas.get(datas.size() - 1)
                                                .getCreateTime(),
                                        datas.size(), classId).equals(datas)) {
                            dbHelper.updataNewslList(datas, classId);
                        }
                        // Refresh replaces the rows, while load-more appends the new page after
                        // the rows already shown.
                        if (refresh) {
                            newsList.clear();
                        }
                        newsList.addAll(datas);
                        adapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.GONE);
                        xListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                        // onAfter stops both the header and the footer whatever the outcome, and
                        // stamps the refresh time.
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setRefreshTime(SystemTool
                                .getDateforHHmm());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed refresh clears the list so the cache below refills it. A failed
                        // load-more steps the page back, so the next attempt asks for the same
                        // page.
                        if (refresh) {
                            newsList.clear();
                        } else {
                            page--;
                        }
                        // The fallback reads the first cached page, and only when the list is
                        // empty, so rows already shown are not appended again.
                        if (newsList.isEmpty()) {
                            newsList.addAll(dbHelper.getNewslList(0, RefreshLength,
                                    classId));
                        }
                        // The empty layout switches to its error type only when neither the
                        // network nor the cache produced rows.
                        if (newsList.size() == 0) {
                            emptyLayout.setErrorType(3);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }

                    }

                });
    }

    /**
     * 接收通知，刷新新闻列表
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The user is re-read before refreshing, so a changed sid is used in the request.
            if (intent.getAction().equals("refresh_newslist")) {
                user = UserKeeper.readUser(mActivity);
                getBusinessListRequest(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initData before the fragment is torn down.
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
