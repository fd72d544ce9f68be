/*
 * Shows the user's order history as a pull-to-refresh list and opens an order's details on tap.
 * onCreate binds views, installs an adapter over the shared datas list and calls myOrder, which
 * fetches the orders, replaces the list contents and redraws. The swipe listener repeats that
 * fetch. Each row's status icon and action label are chosen from the order's state code, and the
 * review prompt appears only for finished orders not yet reviewed. Tapping a row starts
 * ConfirmOrderActivity with that order's id and a details flag.
 */
package com.norravia.takeataxi.rent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norravia.takeataxi.bean.OrderBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.recyclerview.CommonAdapter;
import com.norravia.takeataxicustomer.recyclerview.MultiItemTypeAdapter;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;
import com.norravia.takeataxicustomer.recyclerview.utils.SpaceDecoration;
import com.norravia.takeataxicustomer.ui.BaseActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    TextView vName;
    RecyclerView vRecyclerview;
    SwipeRefreshLayout vRefresh;
    private List<OrderBean> datas = new ArrayList<>();

    /**
     * Raw CommonAdapter type; rows are bound as OrderBean by the anonymous subclass below.
     */
    private CommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_order);
        findAndClickView();
        vName.setText("我的订单");
        vRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                myOrder();
            }
        });
        /**===========================设置RecyclerView 以及适配器==== =======================*/
        vRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        vRecyclerview.setAdapter(adapter = new CommonAdapter<OrderBean>(this, R.layout.takeataxi_item_rentcar, datas) {
            @Override
            protected void convert(ViewHolder holder, OrderBean bean, int position) {
                ImageView img = (ImageView) holder.getView(R.id.rentCar_img);
                ImageView state = (ImageView) holder.getView(R.id.rentCar_state);
                TextView appraise = (TextView) holder.getView(R.id.rentCar_appraise);
                holder.setText(R.id.rentCar_name, bean.carType);
                holder.setText(R.id.rentCar_money, ("¥" + bean.price));
                // The bracketed hint shows only for rentType 2; other rows set empty text because
                // recycled views could still hold an earlier row's hint.
                if (bean.rentType == 2) holder.setText(R.id.rentCar_hint, ("(" + bean.hint + ")"));
                else holder.setText(R.id.rentCar_hint, "");
                // The three parts are joined with no separator between them.
                holder.setText(R.id.rentCar_automatic, bean.shirfWayStr + bean.cc + bean.ccUnit);
                holder.setText(R.id.rentCar_model, bean.carSortStr);
                holder.setText(R.id.rentCar_site, bean.seatNumber + "座");

                Glide.with(OrderActivity.this).load(bean.url).into(img);
                // Every branch sets both views' visibility, since a recycled row may carry the
                // previous order's state. State 0 shows the pay icon and "去支付>", 1 and 2 show
                // their icons with no label, 3 and 4 share the complete icon, 9 shows the cancel
                // icon, and any other code hides both views.
                if (bean.state == 0) {
                    state.setVisibility(View.VISIBLE);
                    state.setImageResource(R.mipmap.takeataxi_ic_rent_car_wpay);
                    appraise.setVisibility(View.VISIBLE);
                    appraise.setText("去支付>");
                } else if (bean.state == 1) {
                    state.setVisibility(View.VISIBLE);
                    state.setImageResource(R.mipmap.takeataxi_ic_rent_car_wgetcar);
                    appraise.setVisibility(View.GONE);
                } else if (bean.state == 2) {
                    state.setVisibility(View.VISIBLE);
                    state.setImageResource(R.mipmap.takeataxi_ic_rent_car_wrepay);
                    appraise.setVisibility(View.GONE);
                } else if (bean.state == 3 || bean.state == 4) {
                    state.setVisibility(View.VISIBLE);
                    state.setImageResource(R.mipmap.takeataxi_ic_rent_car_complete);
                    // The review label shows only when isEst is 0; any other value hides it.
                    if (bean.isEst == 0) { //0未评价 1评价
                        appraise.setVisibility(View.VISIBLE);
                        appraise.setText("去评价>");
                    } else {
                        appraise.setVisibility(View.GONE);
                    }
                } else if (bean.state == 9) {
                    state.setVisibility(View.VISIBLE);
                    state.setImageResource(R.mipmap.takeataxi_ic_rent_car_cancel);
                    appraise.setVisibility(View.GONE);
                } else {
                    state.setVisibility(View.GONE);
                    appraise.setVisibility(View.GONE);
                }
            }
        });
        /**======================item之间的间隔=================================*/
        SpaceDecoration decoration = new SpaceDecoration(CommontUtil.dip2px(this, 5));
        decoration.setPaddingEdgeSide(false);
        vRecyclerview.addItemDecoration(decoration);
        vRecyclerview.setAdapter(adapter);
        // Initial load; later loads come only from the swipe listener.
        myOrder();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, int position) {
                // position indexes datas directly, which matches the adapter's rows because the
                // adapter was built over this same list.
                OrderBean bean = datas.get(position);
                Intent intent = new Intent(OrderActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("details", true);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }


    private void findAndClickView() {
        vName = (TextView) findView(R.id.title_name);
        vRecyclerview = (RecyclerView) findView(R.id.order_recyclerview);
        vRefresh = (SwipeRefreshLayout) findView(R.id.order_refresh);
        // The back button is the only view given this listener, so onClick ignores its argument.
        findView(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    //历史订单
    private void myOrder() {
        OkGo.<LzyResponse<List<OrderBean>>>get(Urls.URL_myOrder).execute(new DialogCallback<LzyResponse<List<OrderBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<OrderBean>>> response) {
                List<OrderBean> obj = response.body().obj;
                // Clear then addAll replaces rather than appends, so each refresh shows exactly
                // the server's latest list.
                datas.clear();
                datas.addAll(obj);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or error, so the spinner always stops.
                vRefresh.setRefreshing(false);
            }
        });
    }
}
