/*
 * Shows bus sites, routes and other items near the stored location in one list, fetched from the
 * nearby-site endpoint. initView builds the list's adapter once and starts a load. initListener
 * then wires the back button, pull-to-refresh and item taps, and it uses the adapter that initView
 * made, so initView must run first. The shared datas list is what the adapter shows and what taps
 * index into: each load clears it, lets the returned BusHomeBean fill it, then redraws. Tapping a
 * site or a route opens its own screen with that item's codes.
 */
package com.norravia.takeataxi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxi.bean.BusHomeBean;
import com.norravia.takeataxi.bean.RouteBean;
import com.norravia.takeataxi.bean.SiteBean;
import com.norravia.takeataxi.bus.ADItemViewDelegate;
import com.norravia.takeataxi.bus.BusStickyAdapter;
import com.norravia.takeataxi.bus.RouteItemViewDelegate;
import com.norravia.takeataxi.bus.SiteActivity;
import com.norravia.takeataxi.bus.SiteItemViewDelegate;
import com.norravia.takeataxi.bus.route.RouteActivity;
import com.norravia.takeataxi.utils.Constant;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.exception.ApiException;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.recyclerview.MultiItemTypeAdapter;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;
import com.norravia.takeataxicustomer.recyclerview.utils.SpaceDecoration;
import com.norravia.takeataxicustomer.recyclerview.utils.StickyHeaderDecoration;
import com.norravia.takeataxicustomer.ui.BaseFragment;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交
 *
 */
public class BusFragment extends BaseFragment {

    /**
     * These views are looked up again from the layout on each initView by findAndClickView.
     */
    TextView busTitle;
    TextView busCity;
    RecyclerView vRecyclerview;
    SwipeRefreshLayout busRefresh;
    /**
     * Created only on the first initView; later calls keep it and its decorations, so the
     * decorations are not added twice.
     */
    private MultiItemTypeAdapter adapter;
    /**
     * Raw list mixing item kinds; the adapter and the tap handler both read it, so a tap at
     * position n is the item at index n.
     */
    private List datas = new ArrayList();

    @Override
    protected int getlayout() {
        return R.layout.takeataxi_fragment_bus;
    }

    @Override
    protected void initView(Bundle mBundle) {
        findAndClickView();
        if (adapter == null) {
            vRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new MultiItemTypeAdapter(getContext(), datas);
            adapter.addItemViewDelegate(new SiteItemViewDelegate());
            adapter.addItemViewDelegate(new RouteItemViewDelegate());
            adapter.addItemViewDelegate(new ADItemViewDelegate());
            vRecyclerview.setAdapter(adapter);
            // The 8 dp gap is converted to pixels for this screen's density, and edge-side padding
            // is turned off.
            SpaceDecoration space = new SpaceDecoration(CommontUtil.dip2px(getContext(), 8));
            space.setPaddingEdgeSide(false);
            vRecyclerview.addItemDecoration(space);

            StickyHeaderDecoration decoration = new StickyHeaderDecoration(new BusStickyAdapter(adapter));
            // Index 0 puts the sticky-header decoration ahead of the spacing decoration added
            // above in the list's decoration order.
            vRecyclerview.addItemDecoration(decoration, 0);
        }
        // Loads on every initView, not only the first, so the list is fetched again each time the
        // view is built.
        nearBySite();
    }

    private void findAndClickView() {
        busTitle = (TextView) findView(R.id.bus_title);
        busCity = (TextView) findView(R.id.bus_city);
        vRecyclerview = (RecyclerView) findView(R.id.bus_recyclerview);
        busRefresh = (SwipeRefreshLayout) findView(R.id.bus_refresh);


    }

    @Override
    protected void initListener() {

        // The back button is shown unless this stored flag is exactly the string "true", so a
        // missing (null) value also shows it.
        String noLib = CommontUtil.get(getContext(), "takeataxiNoLib");

        if (!Boolean.TRUE.toString().equals(noLib)) {
            findView(R.id.bus_back).setVisibility(View.VISIBLE);
            findView(R.id.bus_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        busRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nearBySite();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, int position) {
                // Items of any other kind, including BusHomeBean, are ignored on tap.
                Object o = datas.get(position);
                if (o instanceof SiteBean) {
                    SiteBean siteBean = (SiteBean) o;
                    Intent intent = new Intent(getContext(), SiteActivity.class);
                    intent.putExtra("name", siteBean.name);
                    // The site's busUniqueCode is passed under the key "id".
                    intent.putExtra("id", siteBean.busUniqueCode);
                    startActivity(intent);
                } else if (o instanceof RouteBean) {
                    RouteBean routeBean = (RouteBean) o;
                    Intent intent = new Intent(getContext(), RouteActivity.class);
                    intent.putExtra("uniqueCode", routeBean.uniqueCode);
                    intent.putExtra("lineCode", routeBean.lineCode);
                    intent.putExtra("name", routeBean.name);
                    intent.putExtra("toAndFro", routeBean.toAndFro);
                    startActivity(intent);
                } else if (o instanceof BusHomeBean) {

                }
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }


    /**
     * City and coordinates are read from values stored elsewhere, so they may be null before any
     * location is saved. synchronized covers only building and sending the request; OkGo runs it
     * asynchronously and the callback below runs later.
     */
    private synchronized void nearBySite() {
        String city = CommontUtil.get(getContext(), "takeataxicity");
        busCity.setText(city);
        String latitude = CommontUtil.get(getContext(), "takeataxilatitude");
        String longitude = CommontUtil.get(getContext(), "takeataxilongitude");
        OkGo.<LzyResponse<BusHomeBean>>get(Urls.URL_nearBySite)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("mi", Constant.mi)
                .execute(new DialogCallback<LzyResponse<BusHomeBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<BusHomeBean>> response) {
                        // Clearing before setDatas keeps a refresh from appending onto the
                        // previous result.
                        datas.clear();
                        BusHomeBean data = response.body().obj;
                        data.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish and onError both stop the pull-to-refresh spinner, so it stops
                        // whether the load succeeds or fails.
                        busRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<BusHomeBean>> response, ApiException ae) {
                        super.onError(response, ae);
                        busRefresh.setRefreshing(false);
                    }
                });
    }

}
