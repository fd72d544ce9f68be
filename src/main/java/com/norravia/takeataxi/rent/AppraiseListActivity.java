/*
 * Shows the reviews for one car type in a pull-to-refresh list. onCreate binds the views, reads
 * the car type id from the launching intent, builds an adapter over the shared datas list and
 * starts the first fetch. Each swipe refresh repeats the same fetch. getCarTypeEstimate sends the
 * id as a query parameter, replaces the list contents with the server's result and tells the
 * adapter to redraw, while onFinish stops the refresh spinner after the call ends. The back button
 * just finishes the activity.
 */
package com.norravia.takeataxi.rent;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norravia.takeataxi.bean.AppraiseListBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.recyclerview.CommonAdapter;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;
import com.norravia.takeataxicustomer.recyclerview.utils.SpaceDecoration;
import com.norravia.takeataxicustomer.ui.BaseActivity;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.StarBar;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class AppraiseListActivity extends BaseActivity implements View.OnClickListener {
    TextView titleName;
    Toolbar titleBar;
    RecyclerView vRecyclerview;
    SwipeRefreshLayout vRefresh;
    /**
     * Backing list handed to the adapter once; it is changed in place rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<AppraiseListBean> datas = new ArrayList<>();

    private CommonAdapter<AppraiseListBean> adapter;
    /**
     * Null if the launching intent has no "carTypeId" extra; every fetch sends whatever value was
     * read in onCreate.
     */
    private String carTypeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_appraise_list);
        // Views must be bound before the title, toolbar and RecyclerView are touched below.
        findAndClickView();
        // Must be read before the getCarTypeEstimate call at the end of onCreate, which sends it.
        carTypeId = getIntent().getStringExtra("carTypeId");
        titleName.setText("评价列表");
        titleBar.setBackgroundResource(R.color.takeataxi_title_bg);
        /**===========================设置RecyclerView 以及适配器==== =======================*/
        vRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        vRecyclerview.setAdapter(adapter = new CommonAdapter<AppraiseListBean>(this, R.layout.takeataxi_item_appraise_list, datas) {
            @Override
            protected void convert(ViewHolder holder, AppraiseListBean bean, int position) {
                StarBar view = (StarBar) holder.getView(R.id.appraise_starBar);
                // The star bar is display-only here; each row only shows the bean's star score.
                view.setIsCanChange(false);
                view.setStarMark(bean.star);
                holder.setText(R.id.appraise_content, bean.content);
            }
        });
        /**======================item之间的间隔=================================*/
        SpaceDecoration decoration = new SpaceDecoration(CommontUtil.dip2px(this, 5));
        decoration.setPaddingEdgeSide(false);
        vRecyclerview.addItemDecoration(decoration);

        vRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCarTypeEstimate();
            }
        });
        // Initial load; later loads come only from the swipe listener above.
        getCarTypeEstimate();
    }


    private void findAndClickView() {
        titleName = (TextView) findView(R.id.title_name);
        titleBar = (Toolbar) findView(R.id.include3);
        vRecyclerview = (RecyclerView) findView(R.id.appraise_list_recyclerview);
        vRefresh = (SwipeRefreshLayout) findView(R.id.appraise_list_refresh);

        // The back button is the only view given this listener, which is why onClick ignores its
        // argument and finishes.
        findView(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    //获取历史评价
    private void getCarTypeEstimate() {
        OkGo.<LzyResponse<List<AppraiseListBean>>>get(Urls.URL_getCarTypeEstimate)
                .params("carTypeId", carTypeId)
                .execute(new DialogCallback<LzyResponse<List<AppraiseListBean>>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<List<AppraiseListBean>>> response) {
                        List<AppraiseListBean> obj = response.body().obj;
                        // Clearing before addAll replaces the whole list on each refresh, so
                        // repeated pulls don't append duplicate rows.
                        datas.clear();
                        datas.addAll(obj);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or error, so the swipe spinner stops either
                        // way.
                        vRefresh.setRefreshing(false);
                    }
                });
    }
}
