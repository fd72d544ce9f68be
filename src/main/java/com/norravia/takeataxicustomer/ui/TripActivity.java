/*
 * Shows the signed-in customer's trips as a paged list with pull-to-refresh and load-more. Both
 * gestures go through guestOrder: refresh resets the page to 1, while load-more advances the page
 * field unless isComplate says every record is shown. guestOrder fetches ten records per page for
 * the user id stored under "takeataxiuserid". It replaces the shared list on page 1 or appends
 * otherwise, then sets the footer text and the completion flag. Tapping a row opens RunActivity
 * for that order unless its state excludes it.
 */
package com.norravia.takeataxicustomer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.model.ObjBean;
import com.norravia.takeataxicustomer.model.TripBean;
import com.norravia.takeataxicustomer.recyclerview.CommonAdapter;
import com.norravia.takeataxicustomer.recyclerview.MultiItemTypeAdapter;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;
import com.norravia.takeataxicustomer.recyclerview.wrapper.LoadMoreWrapper;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public class TripActivity extends BaseActivity implements View.OnClickListener {

    TextView titleName;
    TextView titleMenu;
    RecyclerView recyclerview;
    List<TripBean> list;
    LoadMoreWrapper<TripBean> wrapper;
    /**
     * Last page requested; starts at 1 and is set back to 1 by refresh.
     */
    private int page = 1;
    /**
     * Set once the loaded rows reach the server total, which blocks further load-more requests;
     * only a page 1 response clears it.
     */
    private boolean isComplate = false;
    SwipeRefreshLayout tripSwipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_trip);
        titleName = (TextView) findView(CommontUtil.findId(this, "title_name"));
        titleMenu = (TextView) findView(CommontUtil.findId(this, "title_menu"));
        recyclerview = (RecyclerView) findView(CommontUtil.findId(this, "trip_recyclerview"));
        tripSwipe = (SwipeRefreshLayout) findView(CommontUtil.findId(this, "trip_swipe"));
        findView(CommontUtil.findId(this, "title_back")).setOnClickListener(this);
        findView(CommontUtil.findId(this, "title_menu")).setOnClickListener(this);
        titleName.setText("行程");
        titleMenu.setVisibility(View.GONE);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // The adapter reads the same list instance that guestOrder clears and fills, so the list
        // must be changed in place and never reassigned.
        CommonAdapter<TripBean> commonAdapter = new CommonAdapter<TripBean>(this, R.layout.takeataxi_item_trip, list) {
            @Override
            protected void convert(ViewHolder holder, TripBean o, int position) {
                TextView time = ((TextView) holder.getView(CommontUtil.findId(TripActivity.this, "trip_time")));
                TextView state = ((TextView) holder.getView(CommontUtil.findId(TripActivity.this, "trip_state")));
                TextView addr_from = ((TextView) holder.getView(CommontUtil.findId(TripActivity.this, "trip_addr_from")));
                TextView addr_to = ((TextView) holder.getView(CommontUtil.findId(TripActivity.this, "trip_addr_to")));
                time.setText(o.getCreateTime());
                state.setText(o.getStateShow());
                addr_from.setText(o.getOriginAddress());
                addr_to.setText(o.getDestinationAddress());
            }
        };

        // The wrapper adds the footer view and fires the load-more listener; the RecyclerView
        // shows the wrapper, and the wrapper is what gets notified.
        wrapper = new LoadMoreWrapper<>(commonAdapter, recyclerview);
        wrapper.setLoadMoreView(R.layout.takeataxi_footer_trip);
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without this check, reaching the footer after the last page would keep
                // requesting pages past the end.
                if (!isComplate) {
                    page++;
                    guestOrder(page);
                }
            }
        });

        recyclerview.setAdapter(wrapper);

        tripSwipe.setColorSchemeResources(R.color.takeataxi_blue, R.color.takeataxi_yellow);
        tripSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        refresh();
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, int position) {
                // position comes from the inner adapter, so it indexes list directly.
                TripBean tripBean = list.get(position);
                //状态为 9、10、12、13 的工单不进入
                if (tripBean.getState() != 9 && tripBean.getState() != 10 && tripBean.getState() != 12 && tripBean.getState() != 13) {
                    Intent intent = new Intent(TripActivity.this, RunActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", tripBean.getId());
                    intent.putExtra("formTrip", true);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void refresh() {
        page = 1;
        guestOrder(page);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == CommontUtil.findId(this, "title_back")) {
            finish();
        }
    }

    /**
     * The page parameter shadows the field, so the callback tests the page this request was made
     * for, not whatever the field holds when the response arrives.
     */
    private synchronized void guestOrder(final int page) {
        GetRequest<LzyResponse<ObjBean<TripBean>>> request = OkGo.get(Urls.URL_guestOrder);
        request.params("guestId", CommontUtil.get(this, "takeataxiuserid"));
        request.params("pageNumber", page);
        request.params("pageSize", 10);
        request.execute(new DialogCallback<LzyResponse<ObjBean<TripBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<ObjBean<TripBean>>> response) {
                ObjBean<TripBean> obj = response.body().obj;
                // A first-page response means a fresh load: old rows are dropped and the
                // completion flag is cleared before appending.
                if (page == 1) {
                    list.clear();
                    isComplate = false;
                }
                list.addAll(obj.getList());
                wrapper.notifyDataSetChanged();
                ViewHolder viewHolder = wrapper.getLoadMoreViewHolder();
                TextView itemView = (TextView) viewHolder.itemView;
                // The server total is raised by one before it is compared with the wrapper's item
                // count. A total of 25 becomes 26, and the finished text appears once
                // getItemCount() reaches 26. A total of 0 becomes 1, which picks the empty-list
                // message.
                int total = obj.getTotal() + 1;
                if (total == 1) {
                    itemView.setText("暂无数据");
                } else {
                    // While this is false the loading text stays and isComplate stays false, so
                    // the next scroll to the footer requests another page.
                    if (wrapper.getItemCount() >= total) {
                        itemView.setText("加载完成");
                        isComplate = true;
                    } else {
                        itemView.setText("加载中……");
                    }
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after the request ends, so the swipe spinner stops whether the
                // call succeeded or not.
                super.onFinish();
                tripSwipe.setRefreshing(false);
            }
        });
    }
}
