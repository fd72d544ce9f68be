/*
 * Shows a paged list of news items for one class in a pull-to-refresh list, and opens a detail
 * screen when an item is tapped. The class id, name and group come in as arguments from
 * newInstance and are read in initData. initWidget wires up the list, refresh, load-more and
 * empty-view retry, and each of these goes through unionLegalRequest. Responses fill the shared
 * newsList, which the inner adapter reads directly. The page number a request asked for decides
 * whether its results replace the list or are added to it.
 */
package org.dorretro.ym.module.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.union.activity.UnionDynamicDetailV2Activity;
import org.dorretro.ym.module.union.activity.UnionLegalAdviceDetailActivity;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * The listeners change pageIndex before they request. newsList is created in initWidget, so the
 * adapter and the callbacks rely on initWidget having run.
 */
public class UnionLegalAdviceFragment extends LazyFragment {
    /**
     * 分类ID
     */
    private int classId;
    private String className;
    private String classGroup;
    //分页索引
    private int pageIndex = 1;
    @BindView(id = R.id.rv_page_list)
    private RecyclerView recycleView;
    @BindView(id = R.id.empty_status_view)
    private EmptyLayoutTwo emptyLayout;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    private Map<String, String> params = new HashMap<>(3);
    private List<News> newsList;
    private UnionLegalAdapter adapter;
    /**
     * Set once the widgets exist and cleared after the first lazy request, so lazyLoad starts that
     * request only once.
     */
    private boolean isPrepared;

    /**
     * The keys id, className and classGroup must match the keys read back in initData.
     */
    public static UnionLegalAdviceFragment newInstance(int id, String className, String classGroup) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("className", className);
        bundle.putString("classGroup", classGroup);
        UnionLegalAdviceFragment fragment = new UnionLegalAdviceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_yellow_page, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no arguments, classId stays 0 and the class name and group stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            classId = bundle.getInt("id");
            className = bundle.getString("className");
            classGroup = bundle.getString("classGroup");
        }
    }

    @Override
    protected void lazyLoad() {
        // Both the widgets must be ready and the inherited isVisible flag must be set before
        // anything is requested.
        if (!isPrepared || !isVisible) {
            return;
        }
        unionLegalRequest();
        isPrepared = false;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        newsList = new ArrayList<>();
        adapter = new UnionLegalAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(adapter);


        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            unionLegalRequest();
            // The header closes after a fixed 1000 ms delay, not when the response arrives.
            refreshLayout.finishRefresh(1000, true);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page advances before the request runs; a failed load-more steps it back, so the
            // next load-more asks for the same page again.
            pageIndex += 1;
            unionLegalRequest();
            refreshLayout.finishLoadMore(1000);
        });

        // The fragment is marked ready before lazyLoad is called, so the first request starts here
        // if the fragment is already visible.
        isPrepared = true;
        lazyLoad();

        emptyLayout.setClickable(true);
        emptyLayout.setOnLayoutClickListener(view -> {
            // Tapping the empty view retries from the first page, which replaces the list on
            // success.
            pageIndex = 1;
            unionLegalRequest();
        });
    }


    /**
     * Every refresh, load-more and retry shares this request, and the page it asks for is kept
     * with it and used again when the response arrives.
     */
    private void unionLegalRequest() {
        // Kept so the callbacks see the page this request asked for, even if pageIndex changes
        // before the response arrives.
        final int requestPage = pageIndex;
        // The shared map is cleared and refilled with three entries, with pageSize fixed at 10.
        params.clear();
        params.put("classId", "" + classId);
        params.put("pageIndex", "" + requestPage);
        params.put("pageSize", "10");
        OkGoUtil.okGoPost(getContext(), "https://api.union-app.example:8089/fushionbaby-appnewGH/news/v2/findNewsListByClass", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsResponse newsResponse = JSON.parseObject(response.body(), NewsResponse.class);
                // Any other response code leaves the list, the adapter and the empty layout
                // unchanged.
                if ("0".equals(newsResponse.responseCode)) {
                    // Page 1 replaces the list and later pages add to it; for example, a load-more
                    // for page 2 puts its items after those of page 1.
                    if (requestPage == 1) {
                        newsList.clear();
                    }
                    newsList.addAll(newsResponse.data.newsList);
                    // The empty state is chosen from the whole list, so an empty later page that
                    // follows existing data still sets type 4.
                    if (newsList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("暂无数据");
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // Only the empty layout and a failed load-more page change on error; the list and
            // adapter keep their current contents.
            @Override
            public void onError(Response<String> response) {
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
                // The page steps back only if no other request has moved it since. For example, if
                // page 3 fails while pageIndex is still 3, it becomes 2; if a refresh set it to 1
                // in the meantime, it stays 1.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex = requestPage - 1;
                }
            }
        });
    }


    /**
     * Reads newsList directly, so changes to it show only after notifyDataSetChanged.
     */
    class UnionLegalAdapter extends RecyclerView.Adapter<UnionLegalAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_union_dynamic_page, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            News news = newsList.get(position);
            Glide.with(getActivity()).load(news.getIconUrls()).placeholder(R.mipmap.union_img_sy_pic).transform(new GlideRoundTransform(getActivity(), 2)).into(holder.img);
            holder.name.setText(news.getTitle());
            holder.time.setText(TimeUtil.getYMD(news.getCheckTime()));
            holder.browse.setText(news.getHints());

            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("className", className);
                // A classGroup of "12" opens the detail screen with the item's detail URL. Any
                // other value, null included, passes the whole News as a Serializable extra. Both
                // paths carry className.
                if ("12".equals(classGroup)) {
                    intent.putExtra("newsUrl", news.getDetailUrl());
                    intent.setClass(getActivity(), UnionLegalAdviceDetailActivity.class);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news", news);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), UnionDynamicDetailV2Activity.class);
                    startActivity(intent);
                }

            });

        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

        /**
         * Holds the title, time, hints and image views, looked up once for each inflated row.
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
