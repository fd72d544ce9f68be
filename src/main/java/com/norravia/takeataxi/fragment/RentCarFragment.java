/*
 * Shows a paged list of rental car types, 15 per request, with a load-more footer and
 * pull-to-refresh. page and isComplate are the shared state: initView and refresh reset page to 1,
 * load-more raises it before each fetch, and an error on a later page lowers it back. The success
 * handler in getCarTypeList replaces the list on page 1 and appends on later pages. It then sets
 * the footer text and isComplate from the server's total. Tapping a car opens order confirmation
 * with its id, and the title's right button asks the host activity to open its drawer.
 */
package com.norravia.takeataxi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norravia.takeataxi.bean.RentCarListBean;
import com.norravia.takeataxi.rent.ConfirmOrderActivity;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.exception.ApiException;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.recyclerview.CommonAdapter;
import com.norravia.takeataxicustomer.recyclerview.MultiItemTypeAdapter;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;
import com.norravia.takeataxicustomer.recyclerview.utils.SpaceDecoration;
import com.norravia.takeataxicustomer.recyclerview.wrapper.LoadMoreWrapper;
import com.norravia.takeataxicustomer.ui.BaseFragment;
import com.norravia.takeataxicustomer.ui.TaxiFragment;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车
 */
public class RentCarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These views are looked up again from the layout on each initView.
     */
    TextView vTitle;
    RecyclerView vRecyclerview;
    SwipeRefreshLayout vRefresh;

    /**
     * Backs the inner adapter; tap positions index straight into it.
     */
    private List<RentCarListBean.ListBean> datas = new ArrayList();
    /**
     * Page number sent as pageNumber; it starts at 1.
     */
    private int page = 1;
    /**
     * Set once the shown count reaches the server total. It blocks further load-more and is
     * cleared only when a page-1 response arrives.
     */
    private boolean isComplate;

    private CommonAdapter<RentCarListBean.ListBean> adapter;
    /**
     * Wraps adapter to add the load-more footer. It is what the RecyclerView shows, so redraws go
     * through it.
     */
    private LoadMoreWrapper wrapper;


    @Override
    protected int getlayout() {
        return R.layout.takeataxi_fragment_rentcar;
    }

    @Override
    protected void initView(Bundle mBundle) {
        findAndClickView();
        // Built once; later initView calls reuse the adapter, wrapper, layout manager and
        // decoration.
        if (wrapper == null) {

            adapter = new CommonAdapter<RentCarListBean.ListBean>(getContext(), R.layout.takeataxi_item_rentcar, datas) {
                @Override
                protected void convert(ViewHolder holder, RentCarListBean.ListBean listBean, int position) {
                    ImageView img = (ImageView) holder.getView(R.id.rentCar_img);
                    holder.setText(R.id.rentCar_name, listBean.carType);
                    holder.setText(R.id.rentCar_money, "¥" + listBean.price);
                    // Only rentType 2 shows a hint; other types set blank text so that a recycled
                    // row does not keep an earlier row's hint.
                    if (listBean.rentType == 2) {
                        holder.setText(R.id.rentCar_hint, "(" + listBean.hint + ")");
                    } else {
                        holder.setText(R.id.rentCar_hint, "");
                    }
                    // The three parts are joined directly, with no spaces between them.
                    holder.setText(R.id.rentCar_automatic, listBean.shirfWayStr + listBean.cc + listBean.ccUnit);
                    holder.setText(R.id.rentCar_model, listBean.carSortStr);
                    holder.setText(R.id.rentCar_site, listBean.seatNumber + "座");
                    Glide.with(RentCarFragment.this.getContext()).load(listBean.url).into(img);
                }
            };
            SpaceDecoration space = new SpaceDecoration(CommontUtil.dip2px(getContext(), 5));
            space.setPaddingEdgeSide(false);
            vRecyclerview.addItemDecoration(space);
            vRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
            wrapper = new LoadMoreWrapper(adapter, vRecyclerview);
            // The footer layout's root must be a TextView, because onSuccess casts the footer's
            // itemView to set its status text.
            wrapper.setLoadMoreView(R.layout.takeataxi_footer_trip);
            wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // page is raised before the fetch so the request asks for the next page; once
                    // the list is complete, further requests are skipped.
                    if (!isComplate) {
                        page = page + 1;
                        getCarTypeList();
                    }
                }
            });
            vRecyclerview.setAdapter(wrapper);
        }
        // Starts again from page 1, so onSuccess replaces the kept list instead of adding to it.
        page = 1;
        getCarTypeList();
    }

    private void findAndClickView() {
        vTitle = (TextView) findView(R.id.rentcar_title);
        vRecyclerview = (RecyclerView) findView(R.id.rentcar_recyclerview);
        vRefresh = (SwipeRefreshLayout) findView(R.id.rentcar_refresh);

        findView(R.id.rentcar_title_right).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        String noLib = CommontUtil.get(getContext(), "takeataxiNoLib");
        // Back is shown unless the stored flag equals "true"; a missing value also shows it.
        if (!Boolean.TRUE.toString().equals(noLib)) {
            findView(R.id.rentcar_title_back).setVisibility(View.VISIBLE);
            findView(R.id.rentcar_title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        vRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getCarTypeList();
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ViewHolder holder, int position) {
                // position comes from the inner adapter, so it indexes datas directly.
                RentCarListBean.ListBean bean = datas.get(position);
                Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                intent.putExtra("carTypeId", bean.id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void getCarTypeList() {
        OkGo.<LzyResponse<RentCarListBean>>get(Urls.URL_getCarTypeList)
                .params("pageNumber", page)
                .params("pageSize", 15)
                .execute(new DialogCallback<LzyResponse<RentCarListBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<LzyResponse<RentCarListBean>> response) {
                        // A page-1 response, from initView or refresh, replaces the list and
                        // allows further loading again.
                        if (page == 1) {
                            datas.clear();
                            isComplate = false;
                        }
                        RentCarListBean data = response.body().obj;
                        datas.addAll(data.list);
                        wrapper.notifyDataSetChanged();
                        ViewHolder viewHolder = wrapper.getLoadMoreViewHolder();
                        TextView itemView = (TextView) viewHolder.itemView;
                        // item count including the load-more footer
                        int total = data.total + 1;
                        // total 1 means data.total is 0, so no cars exist.
                        if (total == 1) {
                            itemView.setText("暂无数据");
                        } else if (wrapper.getItemCount() >= total) {
                            itemView.setText("加载完成");
                            isComplate = true;
                        } else {
                            itemView.setText("加载中……");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner after success; onError stops it too.
                        vRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<LzyResponse<RentCarListBean>> response, ApiException ae) {
                        super.onError(response, ae);
                        // A failed later page is requested again by the next load-more.
                        if (page > 1) {
                            page = page - 1;
                        }
                        vRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The host activity must implement TaxiFragment.OpenDrawer, or this cast throws
        // ClassCastException; the title's right button is the only view this fragment registers
        // itself on.
        TaxiFragment.OpenDrawer activity = (TaxiFragment.OpenDrawer) getActivity();
        activity.open();
    }
}
