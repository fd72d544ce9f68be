/*
 * Lets the user drill down through area lists by opening this same activity again at each level. A
 * launch with no provinceCode lists the top level, a launch with provinceCode but an empty
 * cityCode lists the next, and a launch with both codes lists the last, where a tap ends the
 * chain. Each child is started with request code 0, and onActivityResult passes the chosen
 * provinceName and cityName up to the parent and finishes. In this way the whole stack closes and
 * the first caller receives both names. areasList fills mDataBeans, which the adapter shares, and
 * switches the empty view to match the result.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.CityDataAdapter;
import org.dorretro.ym.module.union.bean.CityBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class CityDataActivity extends BaseUnionActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvCityList;
    private EmptyLayoutTwo emptyStatusView;
    private LoadingAlertDialog mLoadingAlertDialog;
    private CityDataAdapter mCityDataAdapter;
    private List<CityBean.DataBean> mDataBeans;
    private ActivityData mActivityData;
    private String provinceCode;
    private String cityCode;
    private String cityName;
    private String provinceName;
    /**
     * Reused for each request; it holds only the two area codes sent to the list endpoint.
     */
    private Map<String,String> params = new HashMap<>(2);
    private Activity mActivity = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_data);
        mDataBeans = new ArrayList<>();
        initView();
        initData();
    }
    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Reads the launch extras that areasList and the item click rely on; the open_activity
        // extra is required, since its class group becomes the toolbar title.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        provinceCode = getIntent().getStringExtra("provinceCode");
        cityCode = getIntent().getStringExtra("cityCode");
        provinceName = getIntent().getStringExtra("provinceName");
        return mActivityData.getClassGroup();
    }

    private void initView() {
        mLoadingAlertDialog = new LoadingAlertDialog(this);
        emptyStatusView = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvCityList = (RecyclerView) findViewById(R.id.rv_employee_create_list);
        // Only pull-to-refresh is used; the whole area list arrives in one request, so load-more
        // is off.
        refreshLayout.setEnableLoadMore(false);
        mCityDataAdapter = new CityDataAdapter(mActivity, mDataBeans, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CityBean.DataBean dataBean = mDataBeans.get(position);
                // Both codes present means this is the last level, so the tapped name is returned
                // as cityName with the provinceName received at launch.
                if (!MyCommonUtil.isEmpty(provinceCode) && !MyCommonUtil.isEmpty(cityCode)) {
                    cityName = dataBean.getName();
                    Intent intent = new Intent();
                    intent.putExtra("provinceName",provinceName);
                    intent.putExtra("cityName",cityName);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // Changes the title carried by the same parcelable before it is passed to the
                    // child.
                    mActivityData.setClassGroup("城市选择");
                    Intent intent = new Intent(mActivity,CityDataActivity.class);
                    intent.putExtra("open_activity",mActivityData);
                    // At the top level the tapped code becomes the child's provinceCode; at the
                    // middle level the tapped name is kept as provinceName and its code becomes
                    // cityCode.
                    if (MyCommonUtil.isEmpty(provinceCode)) {
                        intent.putExtra("provinceCode", dataBean.getCode());
                        intent.putExtra("cityCode", "");
                    }else if (MyCommonUtil.isEmpty(cityCode)) {
                        provinceName = dataBean.getName();
                        intent.putExtra("provinceCode", provinceCode);
                        intent.putExtra("provinceName",provinceName);
                        intent.putExtra("cityCode", dataBean.getCode());
                    }
                    startActivityForResult(intent,0);
                }
            }

            @Override
            public void onLongItemClick(int position) {
            }
        });
        rvCityList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCityList.setAdapter(mCityDataAdapter);
        // The header is closed after a fixed 1000 ms delay whatever the request outcome; areasList
        // shows its own loading dialog.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            areasList();
            refreshLayout.finishRefresh(1000, true);
        });
    }

    private void initData() {
        areasList();
    }

    private void areasList() {
        params.clear();
        // An extra that was never set is null, so the top level sends null for both codes.
        params.put("cityCode",cityCode);
        params.put("provinceCode",provinceCode);
        mLoadingAlertDialog.show("加载中...");
        OkGoUtil.okGoGet(mActivity, "https://app.example:8089/ymgh_service/worker/statistics/areasList", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                mDataBeans.clear();
                // The old list is cleared before parsing, so the adapter never shows stale and new
                // rows together.
                CityBean cityBean = JSON.parseObject(response.body(),CityBean.class);
                List<CityBean.DataBean> data = cityBean.getData();
                mDataBeans.addAll(data);
                mCityDataAdapter.notifyDataSetChanged();
                // An empty reply sets error type 5 with a no-data message; otherwise type 4 is
                // set.
                if (mDataBeans.size() == 0) {
                    emptyStatusView.setErrorType(5);
                    emptyStatusView.setErrorMessage("暂无数据");
                }else {
                    emptyStatusView.setErrorType(4);
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                emptyStatusView.setErrorType(5);
                emptyStatusView.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyStatusView.setErrorMessage("网络原因加载失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // the child screen was left without a selection
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                // Copies the names from the child's result into this screen's own result and
                // finishes, passing the selection up one more level.
                provinceName = data.getStringExtra("provinceName");
                cityName = data.getStringExtra("cityName");
                Intent intent = new Intent();
                intent.putExtra("provinceName",provinceName);
                intent.putExtra("cityName",cityName);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
