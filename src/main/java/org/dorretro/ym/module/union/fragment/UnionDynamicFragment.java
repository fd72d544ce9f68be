/*
 * Shows a paged, pull-to-refresh list of news items for one category id passed in through fragment
 * arguments. newInstance stores the id and name, initData reads them back, and initWidget wires up
 * the list, adapter and refresh listeners before triggering the first lazy load. Every request
 * goes through unionDynamicRequest, whose callback replaces the shared newsList on page 1 or
 * appends to it on later pages, then notifies the inner adapter. That adapter renders newsList
 * directly and opens a detail screen on tap. pageIndex is shared state moved by the refresh and
 * load-more listeners and rolled back on a failed load-more.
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
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 根据分页标签id获取联盟动态列表
 */

public class UnionDynamicFragment extends LazyFragment {

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.rv_page_list)
    private RecyclerView recycleView;

    @BindView(id = R.id.empty_status_view)
    private EmptyLayoutTwo emptyLayout;

    //获取联盟动态的参数
    // 参数：classId 页面对应分类标签id  pageIndex 分页页码  pageSize 每页显示条目数
    private int classId;
    private int pageIndex = 1;
    /**
     * Reused by every request and cleared first, so it only ever holds the three keys classId,
     * pageIndex and pageSize.
     */
    private Map<String,String> params = new HashMap<>(3);
    private String className;
    /**
     * Created in initWidget; the adapter reads it directly, so each change must be followed by
     * notifyDataSetChanged.
     */
    private List<News> newsList;
    private UnionDynamicAdapter adapter;
    /**
     * Set in initWidget once views exist and cleared after the first request, so lazyLoad fetches
     * at most once per widget setup.
     */
    private boolean isPrepared;

    /**
     * The "id" and "className" keys must match the ones initData reads.
     */
    public static UnionDynamicFragment newInstance(int id, String className) {
        Bundle bundle = new Bundle();
        bundle.putInt("id",id);
        bundle.putString("className", className);
        UnionDynamicFragment fragment = new UnionDynamicFragment();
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
        Bundle bundle = getArguments();
        if (bundle != null) {

            // Without arguments, classId stays 0 and className stays null.
            classId = bundle.getInt("id");
            className = bundle.getString("className");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        newsList = new ArrayList<>();
        adapter = new UnionDynamicAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // 下拉刷新 重置页码
            pageIndex = 1;
            unionDynamicRequest();
            // The indicator closes after a fixed 1000 ms delay counted from when the request is
            // sent, not from when its response arrives.
            refreshLayout.finishRefresh(1000,true);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            //上拉加载更多
            pageIndex++;
            unionDynamicRequest();

            refreshLayout.finishLoadMore(1000);
        });
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        // Needs both the views bound in initWidget and the inherited isVisible flag; clearing
        // isPrepared afterwards stops later calls from fetching again.
        if (isPrepared && isVisible) {
            unionDynamicRequest();
            isPrepared = false;
        }
    }

    /**
     * 请求分页数据
     */
    private void unionDynamicRequest() {
        params.clear();
        params.put("classId",String.valueOf(classId));
        params.put("pageIndex",String.valueOf(pageIndex));
        // Captured so the callback knows which page this response belongs to, even if a refresh or
        // another load-more changes pageIndex before it returns.
        final int requestPage = pageIndex;
        params.put("pageSize",String.valueOf(10));
        OkGoUtil.okGoPost(getContext(),"https://app.example:8089/fushionbaby-appnewGH/news/v2/findNewsListByClass", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsResponse newsResponse = JSON.parseObject(response.body(), NewsResponse.class);
                // Any other response code leaves the list, the views and pageIndex untouched.
                if ("0".equals(newsResponse.responseCode)) {
                    // Page 1 replaces the list, so a pull-to-refresh drops earlier pages; later
                    // pages append, e.g. page 2 adds up to 10 more rows after the first 10.
                    if (requestPage == 1) {
                        newsList.clear();
                    }
                    newsList.addAll(newsResponse.data.newsList);

                    // 通过 newsList.size判断是否有新闻数据,布局上显示空页面
                    if (newsList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorMessage("暂无数据");
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(Response<String> response) {
                // Rolls back only a load-more page that is still the current one. If page 2 fails
                // while pageIndex is 2, it returns to 1 and the next load-more asks for page 2
                // again; if a refresh already reset pageIndex to 1, nothing changes. Page 1 is
                // never decremented.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    class UnionDynamicAdapter extends RecyclerView.Adapter<UnionDynamicAdapter.ViewHolder> {

        @Override
        public UnionDynamicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_union_dynamic_page, parent, false));
        }

        @Override
        public void onBindViewHolder(UnionDynamicAdapter.ViewHolder holder, int position) {
            // Positions index straight into newsList, the same list getItemCount sizes.
            final News news = newsList.get(position);
            Glide.with(getActivity()).load(news.getIconUrls()).placeholder(R.mipmap.union_img_sy_pic).transform(new GlideRoundTransform(getActivity(),3)).into(holder.img);

            holder.name.setText(news.getTitle());
            holder.time.setText(TimeUtil.getYMD(news.getCheckTime()));
            holder.browse.setText(news.getHints());

            // Detail type "3" shows the play overlay; the else branch is needed because recycled
            // holders keep the visibility set for a previous item.
            if ("3".equals(news.getDetailType())) {
                holder.imgPlay.setVisibility(View.VISIBLE);
            } else {
                holder.imgPlay.setVisibility(View.GONE);
            }


            // The tapped News is passed whole as a serializable extra under "news", together with
            // this fragment's className.
            holder.itemView.setOnClickListener(v -> {


                Intent intent = new Intent();
                intent.putExtra("className",className);

                Bundle bundle = new Bundle();
                bundle.putSerializable("news",news);
                intent.putExtras(bundle);

                intent.setClass(getActivity(),UnionDynamicDetailV2Activity.class);
                startActivity(intent);

            });
        }



        /**
         * Looks up the child views once per inflated row so binding does not search the view tree
         * each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            private final TextView name;
            private final ImageView img;
            private final TextView time;
            private final TextView browse;
            private final TextView update;
            private final ImageView imgPlay;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_union_dynamic_title);
                time = itemView.findViewById(R.id.tv_union_dynamic_time);
                browse = itemView.findViewById(R.id.tv_union_browse);
                img = itemView.findViewById(R.id.iv_union_dynamic);
                imgPlay = itemView.findViewById(R.id.iv_union_dynamic_play);
                update = itemView.findViewById(R.id.tv_union_dynamic_upload);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the same list the request callback fills, so the count stays in step with
            // onBindViewHolder.
            return newsList.size();
        }
    }
}
