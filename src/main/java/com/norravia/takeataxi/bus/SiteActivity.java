/*
 * Shows the bus routes that pass through one stop. onCreate reads the stop's id and name from the
 * Intent, binds views, builds the list over the shared datas list and then requests the routes
 * with lineUniqueCode and siteName. The response replaces datas in place and refreshes the
 * adapter. Tapping a route opens RouteActivity with that route's codes and toAndFro plus this
 * stop's name, and the back view closes the screen.
 */
package com.norravia.takeataxi.bus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxi.bean.RouteBean;
import com.norravia.takeataxi.bus.route.RouteActivity;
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

public class SiteActivity extends BaseActivity implements View.OnClickListener {


    RecyclerView vRecyclerView;
    TextView vTitle;

    /**
     * name and uniqueCode come from the extras "name" and "id". name is reused both as a request
     * parameter and as an extra for RouteActivity.
     */
    private String name;
    private String uniqueCode;
    /**
     * This is the same list instance the adapter was built with. It is cleared and refilled rather
     * than reassigned, so the adapter keeps seeing the current rows.
     */
    private List<RouteBean> datas = new ArrayList<>();
    private CommonAdapter<RouteBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_site);
        findAndClickView();
        // Views are bound first because vTitle.setText needs them. The extras are read before
        // initList and getSiteDetail, which depend on them.
        uniqueCode = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        vTitle.setText(name);
        initList();
        getSiteDetail();
    }

    private void findAndClickView() {
        vTitle = (TextView) findView(R.id.route_map_title);
        vRecyclerView = (RecyclerView) findView(R.id.site_recyclerView);
        findView(R.id.imageView8).setOnClickListener(this);
    }

    private void initList() {
        vRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows lineCode with the 路 suffix, then the route's origin and des.
        vRecyclerView.setAdapter(adapter = new CommonAdapter<RouteBean>(this, R.layout.takeataxi_item_site_route, datas) {
            @Override
            protected void convert(ViewHolder holder, RouteBean bean, int position) {
                holder.setText(R.id.site_route_route,bean.lineCode+"路");
                holder.setText(R.id.site_route_start,bean.origin);
                holder.setText(R.id.site_route_end,bean.des);
            }
        });
        SpaceDecoration decoration = new SpaceDecoration(CommontUtil.dip2px(this, 10));
        decoration.setPaddingEdgeSide(false);
        vRecyclerView.addItemDecoration(decoration);

        // Looks up the tapped route by position in datas, which lines up because the adapter
        // renders datas in order.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, int position) {
                RouteBean routeBean = datas.get(position);

                Intent intent = new Intent(getApplicationContext(), RouteActivity.class);
                intent.putExtra("uniqueCode", routeBean.uniqueCode);
                intent.putExtra("lineCode", routeBean.lineCode);
                intent.putExtra("name",name);
                intent.putExtra("toAndFro", routeBean.toAndFro);
                startActivity(intent);
            }

            // Returns false so long presses are not consumed.
            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Only the back view registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }


    /**
     * On success, clears datas and refills it from response.body().obj before notifying the
     * adapter. A null obj makes addAll throw after datas has already been cleared.
     */
    public void getSiteDetail(){
        OkGo.<LzyResponse<List<RouteBean>>>get(Urls.URL_getSiteDetail)
                .params("lineUniqueCode",uniqueCode)
                .params("siteName",name)
                .execute(new DialogCallback<LzyResponse<List<RouteBean>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<RouteBean>>> response) {
                        datas.clear();
                        List<RouteBean> obj = response.body().obj;
                        datas.addAll(obj);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }
}
