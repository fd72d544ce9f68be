/*
 * Provides keyword search over news items with a paged, refreshable result list. A keyword passed
 * in the intent is searched at once; otherwise the editor takes focus and the keyboard appears
 * after a short delay. The keyboard search action, the OK button, pull-to-refresh and load-more
 * all funnel into searchNewsRequest. That method posts the trimmed keyword with the shared
 * pageIndex; page 1 replaces the results and later pages append. A text watcher swaps the cancel
 * button for the clear and OK buttons whenever the editor holds text.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.news.entitiy.NewsResponse;

/**
 * @aboutContent：搜索 新闻 咨询
 */

public class UnionNewsSearchActivity extends BaseActivity {

    /**
     * Views marked touch = true are exactly the ids that widgetClick handles.
     */
    @BindView(id = R.id.titlebar_search_img_back, touch = true)
    private ImageView iv_back;
    @BindView(id = R.id.search_txt_cancel, touch = true)
    private TextView tv_no;
    @BindView(id = R.id.search_edit_data)
    private EditText edit_data;
    @BindView(id = R.id.search_txt_ok, touch = true)
    private TextView tv_ok;
    @BindView(id = R.id.search_clear, touch = true)
    private RelativeLayout ryt_clear;

    //资讯列表
    @BindView(id = R.id.rv_page_list)
    private RecyclerView recyclerView;

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    private UnionNewsSearchActivity.UnionNewsDynamicAdapter adapter;

    private InputMethodManager inputManager;
    /**
     * Reused for every search request; cleared before each fill so only the current keyword and
     * page are sent.
     */
    private Map<String, String> mParams;
    private String searchKey;
    /**
     * 1-based page number; each entry point sets or advances it before calling
     * searchNewsRequest, whose callback uses the page captured for its own request to choose
     * between replacing and appending.
     */
    private int pageIndex = 1;
    private int searchGeneration;

    private List<News> newsList;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_union_news_search);
    }

    @Override
    public void initData() {
        mParams = new HashMap<>();
        newsList = new ArrayList<>();
        inputManager = (InputMethodManager) edit_data.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // With a non-empty "searchKey" extra, the editor is filled and searched immediately.
        // Otherwise it is focused for typing.
        searchKey = getIntent().getStringExtra("searchKey");
        if (!StringUtils.isEmpty(searchKey)) {
            edit_data.setText(searchKey);
            searchNewsRequest();
        } else {
            initEdit();
        }
    }

    private void initEdit() {
        edit_data.setFocusable(true);
        edit_data.setFocusableInTouchMode(true);
        edit_data.requestFocus();
        delaydisplay();
    }

    /**
     * A runnable posted to the view runs after 998 ms to switch the editor to the search IME action and
     * request the soft keyboard. This happens only on the no-keyword path, after focus was
     * requested.
     */
    private void delaydisplay() {
        edit_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                inputManager.showSoftInput(edit_data, 0);
            }
        }, 998);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        adapter = new UnionNewsSearchActivity.UnionNewsDynamicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                searchNewsRequest();
                // As in the load-more listener, the indicator is closed after a fixed 1000 ms
                // rather than when the response arrives.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before requesting, e.g. page 1 → 2, whose results are appended; an
                // empty editor makes the request return early, but the counter has already moved.
                pageIndex += 1;
                searchNewsRequest();
                refreshLayout.finishLoadMore(1000);
            }
        });
        edit_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Decides from the editor's current text: when empty, only cancel is shown; when
                // non-empty, clear and OK are shown and cancel is hidden.
                if (StringUtils.isEmpty(edit_data.getText().toString())) {
                    ryt_clear.setVisibility(View.GONE);
                    tv_ok.setVisibility(View.GONE);
                    tv_no.setVisibility(View.VISIBLE);
                } else {
                    ryt_clear.setVisibility(View.VISIBLE);
                    tv_ok.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled: it hides the keyboard and restarts at page 1.
                // Returning false lets the default editor-action handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 新的搜索从第一页开始
                    pageIndex = 1;
                    searchNewsRequest();
                }
                return false;
            }
        });
    }

    private void searchNewsRequest() {
        // The keyword is trimmed, so input of only spaces counts as empty and yields the toast
        // with no request.
        String searchBody = edit_data.getText().toString().trim();
        if ("".equals(searchBody)) {
            toastShow(this, "请输入搜索内容", Toast.LENGTH_SHORT);
            return;
        } else {
            mParams.clear();
            mParams.put("keyWord", searchBody);
            mParams.put("pageIndex", "" + pageIndex);
            mParams.put("pageSize", "10");
            final int requestPage = pageIndex;
            final int requestGeneration = requestPage == 1 ? ++searchGeneration : searchGeneration;
            // Posts a form with keyWord, pageIndex and a fixed pageSize of 10.
            PostFormBuilder postForm = OkHttpUtils.post()
                    .url("https://api.example:8089/fushionbaby-appnewGH/news/v2/findNewsListKeyWord?");
            postForm.params(mParams)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (requestGeneration != searchGeneration) return;
                            if (requestPage > 1 && requestPage == pageIndex) pageIndex -= 1;
                            toastShow(UnionNewsSearchActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (requestGeneration != searchGeneration) return;
                            NewsResponse newsResponse = JSON.parseObject(response, NewsResponse.class);
                            // Only responseCode "0" updates the list; page 1 clears it first so a
                            // new keyword or refresh replaces earlier results.
                            if ("0".equals(newsResponse.responseCode)) {
                                if (requestPage == 1) newsList.clear();
                                newsList.addAll(newsResponse.data.newsList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_clear:
                // Clearing the text also fires onTextChanged, which hides the clear button; the
                // next two lines set the same button states directly.
                edit_data.getText().clear();
                tv_ok.setVisibility(View.GONE);
                tv_no.setVisibility(View.VISIBLE);
                break;
            case R.id.search_txt_cancel:
                onSearchCancel();
                break;
            case R.id.search_txt_ok:
                pageIndex = 1;
                searchNewsRequest();
                break;
            case R.id.titlebar_search_img_back:
                onSearchCancel();
                break;
            default:
                break;
        }
    }

    // 关闭搜索页面
    private void onSearchCancel() {
        // Finishes first, then hides the keyboard using the editor's window token when the manager
        // was obtained in initData.
        finish();
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

    /**
     * Binds rows straight from newsList; each change to that list is followed by
     * notifyDataSetChanged.
     */
    class UnionNewsDynamicAdapter extends RecyclerView.Adapter<UnionNewsDynamicAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(UnionNewsSearchActivity.this).inflate(R.layout.item_union_dynamic_page, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            News news = newsList.get(position);
            Glide.with(UnionNewsSearchActivity.this)
                    .load(news.getIconUrls())
                    .placeholder(R.mipmap.union_img_sy_pic)
                    .transform(new GlideRoundTransform(UnionNewsSearchActivity.this, 2))
                    .into(holder.img);
            holder.name.setText(news.getTitle());
            // The publish time is shown through TimeUtil.getYMD rather than as the raw value.
            holder.time.setText(TimeUtil.getYMD(news.getPubTime()));
            holder.browse.setText(news.getHints());
            // A row passes the whole News object as a Serializable extra together with a fixed
            // "className", and opens the dynamic-detail screen.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("className", "工会动态");
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", news);
                intent.putExtras(bundle);
                intent.setClass(UnionNewsSearchActivity.this, UnionDynamicDetailV2Activity.class);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

        /**
         * Caches the title, time, browse-count and image views once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView name;
            private final TextView time;
            private final TextView browse;
            private final ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_union_dynamic_title);
                time = (TextView) itemView.findViewById(R.id.tv_union_dynamic_time);
                browse = (TextView) itemView.findViewById(R.id.tv_union_browse);
                img = (ImageView) itemView.findViewById(R.id.iv_union_dynamic);
            }
        }
    }
}
