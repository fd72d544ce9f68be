/*
 * Shows a paged list of union messages for one category chosen by the launching intent, and opens
 * a detail screen when a message is tapped. onCreate reads the title and category extras, then
 * initView wires pull-to-refresh and load-more to the same fetch method and loads the first page.
 * Each successful response either replaces dataList (page 1) or appends to it, then switches the
 * empty-state view and tells the adapter to redraw. The inner adapter reads dataList directly, so
 * the list is shared state and every change to it must be followed by a notify call.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.UnionMessage;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMessageListActivity extends BaseUnionActivity {


    /**
     * Title from the intent extra; used as the toolbar text and passed on to the detail screen.
     */
    private String messageTitle;
    /**
     * Category from the intent, 1 when the extra is absent; selects which of the three list
     * endpoints is queried.
     */
    private int messageType;
    private EmptyLayoutTwo emptyLayout;
    private UnionMessageListAdapter adapter;
    /**
     * Backing list shared with the adapter; cleared on page 1 and appended to on later pages.
     */
    private List<UnionMessage.DataBean.UnionMessageList> dataList;
    /**
     * One-based page number sent with each request; refresh resets it to 1 and load-more
     * increments it before fetching.
     */
    private int pageIndex = 1;
    private User user;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView so the first fetch started there already sees the
        // category.
        messageTitle = getIntent().getStringExtra("messageTitle");
        messageType = getIntent().getIntExtra("messageType", 1);
        setContentView(R.layout.activity_union_my_consultation);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        initView();
    }

    private void initView() {
        // The stored user supplies the sid sent with every page request; it is read only once,
        // here.
        user = UserKeeper.readUser(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        RecyclerView rvMessageList = (RecyclerView) findViewById(R.id.rv_union_my_consultation_list);
        // The list must exist before the adapter is attached, since getItemCount reads its size.
        dataList = new ArrayList<>();
        adapter = new UnionMessageListAdapter();
        rvMessageList.setLayoutManager(new LinearLayoutManager(this));
        rvMessageList.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response handler clear dataList instead of
                // appending to it.
                pageIndex = 1;
                unionMessageListResponse();
                // The refresh indicator is closed after a fixed one-second delay, not when the
                // request finishes.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before fetching, so after the first load of page 1 a
                // pull-up requests page 2 and its rows are appended.
                pageIndex++;
                unionMessageListResponse();
                refreshLayout.finishLoadMore(1000);
            }
        });
        unionMessageListResponse();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return messageTitle;
    }

    /**
     * Fetches one page of up to 10 messages for the current category and page, then merges the
     * rows into dataList inside the callback.
     */
    private void unionMessageListResponse() {
        String url = null;
        final int requestPage = pageIndex;
        // Categories 1, 2 and 3 map to endpoints that differ only in their last path segment.
        switch (messageType) {
            case 1:
                url = "https://union-service.example:8089/ymgh_service/message/messageList/1";
                break;
            case 2:
                url = "https://union-service.example:8089/ymgh_service/message/messageList/2";
                break;
            case 3:
                url = "https://union-service.example:8089/ymgh_service/message/messageList/3";
                break;
        }

        // sid identifies the user, while pageIndex and the fixed page size of 10 select the slice.
        OkGo.<String>get(url)
                .params("sid", user.sid)
                .params("pageIndex", pageIndex)
                .params("pageSize", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // On a network failure the list is left untouched and the empty layout
                        // shows the error image and message.
                        super.onError(response);
                        if (requestPage > 1 && pageIndex == requestPage) {
                            pageIndex--;
                        }
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Rows are applied only when the parsed response code is the string "0";
                        // any other code leaves the list and view unchanged.
                        UnionMessage unionMessage = JSON.parseObject(response.body(),UnionMessage.class);
                        if ("0".equals(unionMessage.getResponseCode())){
                            // Page 1 replaces the list, so a refresh never duplicates rows; later
                            // pages append.
                            if (requestPage == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(unionMessage.getData().getMessageList());
                            // Emptiness is judged on the accumulated list, so an empty later page
                            // keeps the earlier rows visible.
                            if (dataList.size() == 0){
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.icon_union_no_data);
                                emptyLayout.setErrorMessage("暂无数据");
                            }else {
                                emptyLayout.setErrorType(4);
                            }
                            // The adapter holds no copy of its own, so this redraw is what makes
                            // the merged rows appear.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Adapter reading straight from the activity's dataList; each row shows the title, the body
     * and a formatted time, and a tap opens the detail screen.
     */
    class UnionMessageListAdapter extends RecyclerView.Adapter<UnionMessageListAdapter.ViewHolder> {

        @Override
        public UnionMessageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UnionMessageListAdapter.ViewHolder(LayoutInflater.from(UnionMessageListActivity.this)
                    .inflate(R.layout.item_union_message, parent, false));
        }

        @Override
        public void onBindViewHolder(UnionMessageListAdapter.ViewHolder holder, int position) {

            UnionMessage.DataBean.UnionMessageList unionMessage = dataList.get(position);
            holder.tvTitle.setText(unionMessage.getTitle());
            holder.tvBody.setText(unionMessage.getBody());
            // The raw time string is first turned into a date, which getTimeInterval then turns
            // into the displayed text.
            holder.tvTime.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(unionMessage.getTime())));
            // A new listener is set on every bind, so a recycled row view always opens the message
            // now bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the list title as a plain extra and the message
                    // object as a Serializable inside a Bundle.
                    Intent intent = new Intent(UnionMessageListActivity.this,UnionMessageDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("title",messageTitle);
                    bundle.putSerializable(
                            "unionMessage", unionMessage);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows dataList, keeping it in step with the positions the bind method
            // reads.
            return dataList.size();
        }

        /**
         * Caches the three text views found once when a row view is inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tvTitle;
            private final TextView tvTime;
            private final TextView tvBody;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_notice_title);
                tvTime = (TextView) itemView.findViewById(R.id.tv_notice_time);
                tvBody = (TextView) itemView.findViewById(R.id.tv_notice_body);
            }
        }
    }
}
