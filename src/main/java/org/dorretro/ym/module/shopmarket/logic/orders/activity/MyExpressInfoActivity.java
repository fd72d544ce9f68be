/*
 * Shows the signed-in user's express parcels in a paged, refreshable RecyclerView. initData reads
 * the stored user and opens the login screen for a result when its sid is empty. initWidget wires
 * the list, pull-to-refresh and load-more, and fetches page 1 only when a sid exists; it relies on
 * user already being set. getMyExpressResponse posts sid and pageIndex, then on success fills
 * dataLists, which the inner adapter reads directly. pageIndex is shared state: refresh resets it,
 * load-more increments it, and a failed request rolls the increment back.
 */
package org.dorretro.ym.module.shopmarket.logic.orders.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.logic.orders.model.MyExpressBean;

/**
 * 我的快递单
 */
public class MyExpressInfoActivity extends BaseActivity {

    @BindView(id = R.id.rv_my_express)
    private RecyclerView rv_my_express;
    private LinearLayoutManager mLayoutManager;
    private MyExpressAdapter adapter;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    private User user;
    /**
     * 1-based page number sent with each request; when the response arrives, page 1 replaces the
     * list and higher pages append to it.
     */
    private int pageIndex = 1;
    /**
     * Backing list read by MyExpressAdapter; created once in initWidget and only cleared or
     * appended to afterwards.
     */
    private List<MyExpressBean.DataBean> dataLists;
    @BindView(id = R.id.ll_noexpress)
    private LinearLayout ll_noexpress;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_express);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        // With no session id the login screen opens for a result; initWidget then skips the first
        // fetch, and onActivityResult loads the list after a successful login.
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(MyExpressInfoActivity.this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        }
    }
    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("我的快递");
        dataLists = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this);
        rv_my_express.setLayoutManager(mLayoutManager);

        adapter = new MyExpressAdapter();
        rv_my_express.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response handler clear the old list before adding
                // the fresh items.
                pageIndex = 1;
                getMyExpressResponse();
                // The request is asynchronous, so the animation ends after a fixed 1000 ms delay
                // and is always reported as a success, whatever the network result.
                refreshLayout.finishRefresh(1000, true);/*传入false表示刷新失败*/
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError undoes it, so a failed load of
                // page 3 leaves pageIndex at 2 and the next load-more retries page 3.
                pageIndex++;
                getMyExpressResponse();
                refreshLayout.finishLoadMore(1000);/*传入false表示加载失败*/
            }
        });

        // Without a sid no request is made here; the fetch happens after login returns instead.
        if (!StringUtils.isEmpty(user.sid)) {
            getMyExpressResponse();
        }
    }

    /**
     * 分页获取我的快递单
     */
    private void getMyExpressResponse() {
        String url = "https://appserver.example:8089/fushionbaby-app/expresslockers/myExpress?";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("sid", user.sid)
                .addParams("pageIndex", pageIndex + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only later pages are rolled back, so a failed refresh still leaves
                        // pageIndex at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // An unparsable response or a missing data field is ignored here.
                        MyExpressBean myExpressBean;
                        try {
                            myExpressBean = JSONObject.parseObject(response, MyExpressBean.class);
                        } catch (RuntimeException e) {
                            return;
                        }
                        // Both a null parse result and a missing data list leave the current list
                        // and the empty view as they are.
                        if (myExpressBean == null || myExpressBean.getData() == null) {
                            return;
                        }
                        List<MyExpressBean.DataBean> list = myExpressBean.getData();
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page falls into the else branch, appends nothing and keeps the
                        // empty view hidden.
                        if (list.size() == 0 && pageIndex == 1) {
                            dataLists.clear();
                            adapter.notifyDataSetChanged();
                            ll_noexpress.setVisibility(View.VISIBLE);   //没有快递单
                        } else {
                            // Page 1 replaces the old contents; any later page is appended after
                            // them.
                            if (pageIndex == 1) {
                                dataLists.clear();
                            }
                            dataLists.addAll(list);
                            adapter.notifyDataSetChanged();
                            ll_noexpress.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK rereads the stored user, so a new sid is used before
        // fetching.
        if (resultCode == RESULT_OK) {
            user = UserKeeper.readUser(this);
            getMyExpressResponse();
        }
    }

    /**
     * Binds rows straight from the activity's dataLists, so each change to that list must be
     * followed by notifyDataSetChanged.
     */
    class MyExpressAdapter extends RecyclerView.Adapter<MyExpressAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (new ViewHolder(LayoutInflater.from(MyExpressInfoActivity.this).inflate(R.layout.item_my_express, parent, false)));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // The status text is shown as received; only the exact value 待取件 gets the title color,
            // and every other status is gray.
            String status = dataLists.get(position).getStatus();
            holder.express_status.setText(status);
            if ("待取件".equals(status)) {
                holder.express_status.setTextColor(getResources().getColor(R.color.titlebar_txt_title_color));
            } else {
                holder.express_status.setTextColor(getResources().getColor(R.color.gray));
            }
            holder.express_time.setText(dataLists.get(position).getCreateTime());
            holder.tv_pickup_code.setText(dataLists.get(position).getCode());
            holder.tv_pickup_address.setText(dataLists.get(position).getAddress());
            // The click listener captures the bound position and passes that item's address, code,
            // cabinet name, put date and courier phone as extras to ExpressDetialsActivity.
            holder.rl_pickup_detials.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyExpressInfoActivity.this, ExpressDetialsActivity.class);
                    intent.putExtra("address", dataLists.get(position).getAddress());
                    intent.putExtra("code", dataLists.get(position).getCode());
                    intent.putExtra("cabinetname", dataLists.get(position).getCabinetName());
                    intent.putExtra("putdate", dataLists.get(position).getPutDate());
                    intent.putExtra("courierphone", dataLists.get(position).getCourierPhone());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so the adapter can be queried safely before any
            // data arrives.
            return null != dataLists ? dataLists.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView express_status;
            public TextView express_time;
            public TextView tv_pickup_code;
            public TextView tv_pickup_address;
            public LinearLayout rl_pickup_detials;

            public ViewHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder so that binding only sets text and colors.
                express_status = (TextView) itemView.findViewById(R.id.tv_express_status);
                express_time = (TextView) itemView.findViewById(R.id.tv_express_time);
                tv_pickup_code = (TextView) itemView.findViewById(R.id.tv_pickup_code);
                tv_pickup_address = (TextView) itemView.findViewById(R.id.tv_pickup_address);
                rl_pickup_detials = (LinearLayout) itemView.findViewById(R.id.rl_pickup_detials);
            }
        }
    }


}
