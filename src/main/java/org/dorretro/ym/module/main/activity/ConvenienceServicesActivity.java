/*
 * Grid of convenience services, three per row, loaded from a server list. initData must run before
 * any response arrives, because it creates the list and attaches the adapter that reads dataList
 * directly. A successful response (code "0") replaces dataList, refreshes the grid and swaps the
 * empty view for the grid. Failures change nothing, and tapping the empty view sends the request
 * again. Tapping a service opens a web page when its url contains "http"; otherwise it opens a
 * local screen chosen by the service title.
 */
package org.dorretro.ym.module.main.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.entity.ConvenienceServicesEntity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.logic.orders.activity.MyExpressInfoActivity;
import org.dorretro.ym.module.yellowpage.activity.YellowPageActivity;

/**
 * 类描述::便民服务
 */

public class ConvenienceServicesActivity extends BaseActivity {

    /**
     * Marked clickable so widgetClick can retry the request from it.
     */
    @BindView(id = R.id.empty, click = true)
    EmptyLayout emptyLayout;
    @BindView(id = R.id.rv_service)
    RecyclerView recyclerView;
    private ConvenienceServicesAdapter adapter;
    /**
     * Backing list shared with the adapter; cleared and refilled on each successful response.
     */
    private List<ConvenienceServicesEntity.ServicesBean> dataList;

    @Override
    public void setRootView() {
        setContentView(R.layout.acitivity_convenience_service);
    }

    @Override
    public void initData() {
        super.initData();
        dataList = new ArrayList<>();
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ConvenienceServicesAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("便民服务");
        servicesResponse();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                servicesResponse();
                break;
        }
    }

    private void servicesResponse() {
        // Errors are ignored and leave the screen as it was, so a tap on the empty view is the way
        // to retry.
        OkHttpUtils.post().url("https://api.example:8089/fushionbaby-app/sysmgrAppStaticHtmlConfig/findAll").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Parses the whole body with fastjson into the entity; the response code is
                // compared as a string.
                ConvenienceServicesEntity entity = JSON.parseObject(response, ConvenienceServicesEntity.class);
                if ("0".equals(entity.getResponseCode())) {
                    // Clearing before addAll keeps repeated retries from duplicating entries.
                    dataList.clear();
                    dataList.addAll(entity.getData());
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    class ConvenienceServicesAdapter extends RecyclerView.Adapter<ConvenienceServicesAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent, because the RecyclerView attaches the row
            // itself.
            return new ViewHolder(LayoutInflater.from(ConvenienceServicesActivity.this).inflate(R.layout.item_service, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Final so the click listener below captures this row's bean.
            final ConvenienceServicesEntity.ServicesBean servicesBean = dataList.get(position);
            Glide.with(ConvenienceServicesActivity.this).load(servicesBean.getIcon()).into(holder.logo);
            holder.name.setText(servicesBean.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 无网页地址时按服务名称打开本地页面
                    if (StringUtils.isEmpty(servicesBean.getUrl()) || !servicesBean.getUrl().contains("http")) {
                        // Titles must match one of these three exactly; any other title does
                        // nothing on tap.
                        switch (servicesBean.getTitle()) {
                            case "我的快递":
                                showActivity(ConvenienceServicesActivity.this, MyExpressInfoActivity.class);
                                break;
                            case "公厕查询":
                                showActivity(ConvenienceServicesActivity.this, NearToiletActivity.class);
                                break;
                            case "电话黄页":
                                showActivity(ConvenienceServicesActivity.this, YellowPageActivity.class);
                                break;
                        }
                    } else {
                        // Title and url are passed as the "title" and "url" extras.
                        Intent intent = new Intent(ConvenienceServicesActivity.this, GoBackWebviewActivity.class);
                        intent.putExtra("title", servicesBean.getTitle());
                        intent.putExtra("url", servicesBean.getUrl());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows dataList, so the grid is empty until the first successful
            // response.
            return dataList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView logo;
            private TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                logo = (ImageView) itemView.findViewById(R.id.iv_service_logo);
                name = (TextView) itemView.findViewById(R.id.tv_service_name);
            }
        }
    }
}
