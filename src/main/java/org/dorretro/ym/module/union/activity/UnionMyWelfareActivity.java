/*
 * Shows a union-card welfare screen: a card header (banner, name, intro, apply button) above a
 * paged list of recommended company offers. On creation, initData starts three independent
 * requests: personal union info, the first list page, and the card application detail. Each
 * callback only stores its result in a field. Only the list request drives the UI: page 1 replaces
 * the list and refills the header from the same response, and later pages append. Pull-to-refresh,
 * load-more and a RESULT_OK return from the detail screen all reuse that request, steering it only
 * through the shared pageIndex field.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.CardMarketDetail;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.UnionWelfare;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * @aboutContent：工会福利页面
 */

public class UnionMyWelfareActivity extends BaseUnionActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous callbacks and the inner adapter can pass it as a
     * Context without qualifying this.
     */
    private Activity mActivity = this;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UnionWelfareListAdapter adapter;
    private String sid, isUnionMember;

    private TextView tvCardName;
    private TextView tvCardIntro;
    private TextView tvCardApply;
    private TextView tvFaultReason;
    private LinearLayout llApplyFault;
    private EmptyLayoutTwo emptyLayout;

    private ActivityData mActivityData;

    /**
     * 1-based page number sent with every list request; each request keeps the page it sent to
     * choose between replacing and appending, so callers set it before calling
     * unionWelfareListResponse.
     */
    private int pageIndex = 1;
    /**
     * mParams is rebuilt for each list request and params for each personal-info request; both are
     * cleared before being filled, so no key from an earlier call carries over.
     */
    private Map<String, String> mParams = new HashMap<>();
    private Map<String, String> params = new HashMap<>(1);
    private ImageView banner;
    /**
     * Backing list for the adapter, created in initData before any request, so getItemCount
     * returns 0 until the first successful page arrives.
     */
    private List<UnionWelfare.DataBean.WorkerCompanyRecommendDtoListBean> dataList;
    private UnionWelfare.DataBean unionWelfareData;
    private CardMarketDetail.DataBean cardDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_welfare);
        // initView must run first because initData attaches the adapter and listeners to the views
        // it looks up.
        initView();
        initData();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The launching intent must carry an ActivityData parcel under "open_activity"; its class
        // group becomes the toolbar title, and a missing extra leaves mActivityData null so
        // getClassGroup throws.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }

    private void initView() {
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        banner = (ImageView) findViewById(R.id.iv_card_pic);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_market_list);
        tvCardName = (TextView) findViewById(R.id.tv_union_welfare_card_name);
        tvCardIntro = (TextView) findViewById(R.id.tv_union_welfare_intro);
        tvCardApply = (TextView) findViewById(R.id.tv_union_welfare_card_apply);
        llApplyFault = (LinearLayout) findViewById(R.id.ll_union_card_apply_fault);
        TextView tvCheckDetail = (TextView) findViewById(R.id.tv_check_detail);
        tvFaultReason = (TextView) findViewById(R.id.tv_fault_reason);

        tvCardApply.setOnClickListener(this);
        tvCheckDetail.setOnClickListener(this);
        banner.setOnClickListener(this);
    }

    private void initData() {
        // The stored user's sid is sent with every request on this screen.
        sid = UserKeeper.readUser(this).sid;
        dataList = new ArrayList<>();
        adapter = new UnionWelfareListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            unionWelfareListResponse();
            refreshLayout.finishRefresh(1000, true);
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more advances the page before requesting, e.g. after the first page pageIndex
            // goes 1 → 2 and that response is appended; a failed pull steps the counter back.
            pageIndex += 1;
            unionWelfareListResponse();
            refreshLayout.finishLoadMore(1000);
        });
        // The three requests run concurrently and may complete in any order; none of their
        // callbacks reads another's result.
        getInfo();
        unionWelfareListResponse();
        unionCardInfo();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The banner and the apply button share one case and open the detail screen in card mode
        // ("isCardDetail" true).
        switch (v.getId()) {
            //工会卡详情
            case R.id.iv_card_pic:
            case R.id.tv_union_welfare_card_apply:
                intent.setClass(this, UnionCardMarketDetailActivity.class);
                intent.putExtra("title", "工会卡详情");
                intent.putExtra("isCardDetail", true);
                break;
            default:
                return;
        }
        // Request code 1; onActivityResult reacts to the result code only.
        startActivityForResult(intent, 1);
    }

    private void getInfo() {
        params.clear();
        // Only isUnionMember is kept from the personal-info response; the error and code callbacks
        // do nothing.
        params.put("sid", sid);
        //请求个人信息
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                isUnionMember = data.getIsUnionMember();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCode() {
            }
        });
    }

    /**
     * 列表信息
     */
    private void unionWelfareListResponse() {
        mParams.clear();
        mParams.put("sid", sid);
        // Query carries sid, the current page and a fixed page size, e.g. pageIndex=3 with
        // pageSize=10 for the third pull.
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        final int page = pageIndex;
        OkGo.<String>get("https://api.example:8089/ymgh_service/worker/workerCardPageHome?")
                .params(mParams)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        UnionWelfare unionWelfare = JSON.parseObject(response.body(), UnionWelfare.class);
                        // Only responseCode "0" is applied; any other code leaves the list, header
                        // and empty layout unchanged. Comparing from the literal avoids a
                        // NullPointerException when the code is null.
                        if ("0".equals(unionWelfare.getResponseCode())) {
                            unionWelfareData = unionWelfare.getData();
                            // The header is refilled only on page 1, since every page's response
                            // carries it. The list is cleared just before appending, so a refresh
                            // replaces the old rows instead of duplicating them.
                            if (page == 1) {
                                dataList.clear();
                                setWelfareData();
                            }
                            dataList.addAll(unionWelfareData.getWorkerCompanyRecommendDtoList());
                            adapter.notifyDataSetChanged();
                            // Every successful page sets the empty layout to type 4, while a
                            // failed request sets type 5 with an image and message.
                            emptyLayout.setErrorType(4);
                        } else if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * 工会卡信息
     */
    private void unionCardInfo() {
        // Fetches the card application detail into cardDetail; the response code is not checked,
        // and a failure only defers to the superclass.
        OkGo.<String>get("https://api.example:8089/ymgh_service/worker/workerCardCenterApply_detail?")
                .params("sid", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CardMarketDetail cardMarketDetail = JSON.parseObject(response.body(), CardMarketDetail.class);
                        cardDetail = cardMarketDetail.getData();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return reloads the first page, which also refreshes the header; the
        // request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            unionWelfareListResponse();
        }
    }

    /**
     * Fills the header from unionWelfareData, so it must run only after a successful response has
     * assigned that field. In this class it is called only from the page-1 success path.
     */
    private void setWelfareData() {
        Glide.with(this)
                .load(unionWelfareData.getBannerUrl())
                .placeholder(R.mipmap.banner_default)
                .transform(new GlideRoundTransform(this, 3))
                .into(banner);
        tvCardName.setText(unionWelfareData.getCardName());
        tvCardIntro.setText(unionWelfareData.getSimpleContent());

        tvCardApply.setText("办卡须知");
        switch (unionWelfareData.getStatus()) {
            case "0":
                tvCardApply.setText("办卡须知");
                break;
        }
    }

    /**
     * Binds rows straight from dataList; every change to that list is followed by
     * notifyDataSetChanged so the count and rows stay in step.
     */
    class UnionWelfareListAdapter extends RecyclerView.Adapter<UnionWelfareListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_union_welfare_market, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UnionWelfare.DataBean.WorkerCompanyRecommendDtoListBean bean = dataList.get(position);
            Glide.with(mActivity).load(bean.getBannerUrl()).placeholder(R.mipmap.banner_default).into(holder.ivPic);
            holder.name.setText(bean.getCompanyName());
            holder.address.setText(String.format("地址：%s", bean.getAddress()));
            // Renders the activity period as begin time, " 至 ", then end time, inside the "活动时间："
            // label.
            holder.time.setText(String.format("活动时间：%s", bean.getBeginTime() + " 至 " + bean.getEndTime()));
            // A row opens the same detail screen in activity mode with the item's id, using
            // startActivity, so returning from it never triggers the reload in onActivityResult.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mActivity, UnionCardMarketDetailActivity.class);
                intent.putExtra("title", "活动详情");
                intent.putExtra("id", bean.getId());
                intent.putExtra("isCardDetail", false);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Caches the four row views once per inflated item so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView ivPic;
            private final TextView name;
            private final TextView time;
            private final TextView address;

            public ViewHolder(View itemView) {
                super(itemView);
                ivPic = (ImageView) itemView.findViewById(R.id.iv_market_pic);
                name = (TextView) itemView.findViewById(R.id.tv_market_name);
                time = (TextView) itemView.findViewById(R.id.tv_market_time);
                address = (TextView) itemView.findViewById(R.id.tv_market_address);
            }
        }
    }

}
