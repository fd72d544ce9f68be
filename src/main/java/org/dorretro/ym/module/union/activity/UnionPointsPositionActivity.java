/*
 * Shows a points screen: a header with the signed-in user's name, union, weekly rank, total rank
 * and points, and a paged list below it. onCreate inflates the layout, and initView finds the
 * views, wires the three header tabs, fetches the header summary once and starts the first list
 * request. The field selectedTab picks the tab (1 weekly ranking, 2 total ranking, 3 own points
 * records); unionPositionRequest reads it to choose the endpoint, and the adapter reads it to
 * choose the row layout and binding. pageIndex, isShow and the shared mParams map carry paging and
 * request state between tab clicks, pull-to-refresh, load-more and the network callbacks, which
 * all write into dateList.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.PointsCollect;
import org.dorretro.ym.module.union.bean.UnionPoints;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionPointsPositionActivity extends BaseUnionActivity implements View.OnClickListener {

    /**
     * Rows for the current tab across all loaded pages. The adapter reads this list directly, and
     * it is cleared on a tab switch or when page 1 comes back.
     */
    private List<UnionPoints.DataBean> dateList;
    private unionPointPositionAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView iv_union_personal_photo;
    private TextView tv_union_personal_name;
    private TextView tv_union_belong;
    private LinearLayout ll_union_week_position;
    private TextView tv_union_week_position;
    private LinearLayout ll_union_total_position;
    private LinearLayout ll_union_points_mine;
    private TextView tv_union_total_position;
    private TextView tv_union_points_mine;
    private User user;
    private EmptyLayoutTwo emptyLayout;
    private TextView tv_union_week_position_1;
    private TextView tv_union_total_position_1;
    private TextView tv_union_points_mine_1;
    /**
     * One-based page number sent with each list request: reset to 1 on a tab click or refresh,
     * incremented on load-more.
     */
    private int pageIndex = 1;
    /**
     * Bumped each time a page-1 request starts, so replies to requests sent before the latest
     * reset are ignored.
     */
    private int listGeneration = 0;
    /**
     * Selected tab. Starts at 1, so the first load is the weekly ranking. Any value other than 1
     * or 2 (3 on click) means the user's own points records.
     */
    private int selectedTab = 1;
    private Context mContext;
    /**
     * Query parameters shared by both requests. Each request clears the map before filling it, so
     * keys from one call don't carry over into the other.
     */
    private Map<String, String> mParams = new HashMap<>();
    /**
     * True for the first open and for tab clicks, false for pull-to-refresh and load-more. Only
     * when it is true does the list request put the empty layout into error type 2 before the
     * call.
     */
    private boolean isShow = true;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_position);
        mContext = this;
        initView();
    }

    /**
     * Reads the stored user first, because both requests send its sid. Click listeners are
     * attached before any data arrives. The header summary and the list are then requested
     * independently, and neither waits for the other.
     */
    private void initView() {
        user = UserKeeper.readUser(this);
        dateList = new ArrayList<>();
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        iv_union_personal_photo = (ImageView) findViewById(R.id.iv_union_personal_photo);
        tv_union_personal_name = (TextView) findViewById(R.id.tv_union_personal_name);
        tv_union_belong = (TextView) findViewById(R.id.tv_union_belong);
        ll_union_week_position = (LinearLayout) findViewById(R.id.ll_union_week_position);
        tv_union_week_position = (TextView) findViewById(R.id.tv_union_week_position);
        tv_union_week_position_1 = (TextView) findViewById(R.id.tv_union_week_position_1);
        ll_union_total_position = (LinearLayout) findViewById(R.id.ll_union_total_position);
        tv_union_total_position = (TextView) findViewById(R.id.tv_union_total_position);
        tv_union_total_position_1 = (TextView) findViewById(R.id.tv_union_total_position_1);
        ll_union_points_mine = (LinearLayout) findViewById(R.id.ll_union_points_mine);
        tv_union_points_mine = (TextView) findViewById(R.id.tv_union_points_mine);
        tv_union_points_mine_1 = (TextView) findViewById(R.id.tv_union_points_mine_1);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        initListener();
        getCollect();
        initData();
    }


    /**
     * Fetches the user's summary once and fills the header. Only a response code of "0" updates
     * the views. Other codes and failures leave the header as the layout drew it.
     */
    private void getCollect() {
        mParams.clear();
        mParams.put("sid", user.sid);
        OkHttpUtils.get().url("https://points.example:8089/epoint_service/epoint/epointCollectStatistics").params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                PointsCollect pointsCollect = JSON.parseObject(response, PointsCollect.class);
                LogUtil.d(UnionCommon.TAG, JSON.toJSONString(pointsCollect));
                if ("0".equals(pointsCollect.getResponseCode())) {
                    PointsCollect.DataBean dataBean = pointsCollect.getData();
                    tv_union_personal_name.setText(dataBean.getWorkerMemberName());
                    tv_union_belong.setText(String.format("所属工会：%s", dataBean.getWorkerName()));
                    Glide.with(mContext).load(dataBean.getImgPath()).placeholder(R.mipmap.icon_union_logo).transform(new GlideCircleTransform(mContext)).into(iv_union_personal_photo);
                    tv_union_week_position.setText(dataBean.getWeekRank());
                    tv_union_total_position.setText(dataBean.getTotalRank());
                    tv_union_points_mine.setText(dataBean.getEpoint());
                }
            }
        });
    }

    /**
     * Builds and attaches the adapter before the first request, so onSuccess always has an adapter
     * to notify. Refresh restarts at page 1 and load-more asks for the next page. Both close their
     * indicator after a fixed 1000 ms delay, not when the response arrives.
     */
    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new unionPointPositionAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isShow = false;
                pageIndex = 1;
                unionPositionRequest();
                refreshlayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isShow = false;
                // The page is advanced before the request, so the reply is appended rather than
                // replacing the list. For example, the first load-more sends pageIndex 2 with
                // pageSize 10.
                pageIndex++;
                unionPositionRequest();
                refreshlayout.finishLoadMore(1000);
            }
        });
        unionPositionRequest();
    }

    private void initListener() {
        ll_union_week_position.setOnClickListener(this);
        ll_union_total_position.setOnClickListener(this);
        ll_union_points_mine.setOnClickListener(this);
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "积分排名";
    }

    /**
     * Switches tabs. Each case stores the tab number, bolds and reds the chosen tab's labels and
     * greys the other two. The list is then reset and reloaded from page 1 with isShow set.
     */
    @Override
    public void onClick(View v) {
        pageIndex = 1;
        isShow = true;
        switch (v.getId()) {
            case R.id.ll_union_week_position:
                selectedTab = 1;
                tv_union_week_position.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tv_union_week_position_1.setTextColor(getResources().getColor(R.color.union_red));
                tv_union_week_position_1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tv_union_total_position.setTypeface(Typeface.DEFAULT);
                tv_union_total_position_1.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_union_total_position_1.setTypeface(Typeface.DEFAULT);
                tv_union_points_mine.setTypeface(Typeface.DEFAULT);
                tv_union_points_mine_1.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_union_points_mine_1.setTypeface(Typeface.DEFAULT);
                break;
            case R.id.ll_union_total_position:
                selectedTab = 2;
                tv_union_week_position.setTypeface(Typeface.DEFAULT);
                tv_union_week_position_1.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_union_week_position_1.setTypeface(Typeface.DEFAULT);
                tv_union_total_position.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tv_union_total_position_1.setTextColor(getResources().getColor(R.color.union_red));
                tv_union_total_position_1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tv_union_points_mine.setTypeface(Typeface.DEFAULT);
                tv_union_points_mine_1.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_union_points_mine_1.setTypeface(Typeface.DEFAULT);
                break;
            case R.id.ll_union_points_mine:
                selectedTab = 3;
                tv_union_week_position.setTypeface(Typeface.DEFAULT);
                tv_union_week_position_1.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_union_week_position_1.setTypeface(Typeface.DEFAULT);
                tv_union_total_position.setTypeface(Typeface.DEFAULT);
                tv_union_total_position_1.setTextColor(getResources().getColor(R.color.text_color_gray));
                tv_union_total_position_1.setTypeface(Typeface.DEFAULT);
                tv_union_points_mine.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tv_union_points_mine_1.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                tv_union_points_mine_1.setTextColor(getResources().getColor(R.color.union_red));
                break;
            default:
                break;
        }
        // A fresh adapter is set because onCreateViewHolder picks the row layout from
        // selectedTab. Reusing the old adapter could let RecyclerView rebind holders inflated
        // from the other tab's layout, whose fields would not match. Clearing dateList first makes
        // the new adapter start empty until the reply lands.
        dateList.clear();
        adapter = new unionPointPositionAdapter();
        recyclerView.setAdapter(adapter);
        unionPositionRequest();
    }

    /**
     * Loads one page for the current tab. The endpoint comes from selectedTab, and the parameters
     * are sid, pageIndex and a fixed pageSize of 10.
     */
    private void unionPositionRequest() {
        String url;
        if (selectedTab == 1) {
            url = "https://points.example:8089/epoint_service/epoint/weekRankingList";
        } else if (selectedTab == 2) {
            url = "https://points.example:8089/epoint_service/epoint/epointRankingList";
        } else {
            url = "https://points.example:8089/epoint_service/epoint/epointRecordList";
        }
        mParams.clear();
        mParams.put("sid", user.sid);
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        if (pageIndex == 1) {
            listGeneration++;
        }
        final int requestGeneration = listGeneration;
        final int requestPage = pageIndex;
        if (isShow) {
            emptyLayout.setErrorType(2);
        }
        // onStart only logs the outgoing request through MyCommonUtil, then defers to the base
        // callback.
        OkGo.<String>get(url).params(mParams).execute(new com.lzy.okgo.callback.StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                MyCommonUtil.printLogInterfaceOkGoOnStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (requestGeneration != listGeneration) {
                    return;
                }
                UnionPoints unionPoints = JSON.parseObject(response.body(), UnionPoints.class);
                if ("0".equals(unionPoints.getResponseCode())) {
                    // Page 1 replaces the list (refresh or tab change) and later pages append. For
                    // example, after pages 1 and 2 of 10 rows each, dateList holds 20 rows and the
                    // ranks shown run from 1 to 20.
                    if (requestPage == 1) {
                        dateList.clear();
                    }
                    dateList.addAll(unionPoints.getData());
                    // The check is on the whole accumulated list, so an empty later page still
                    // shows the rows already loaded.
                    if (dateList.size() == 0) {    //返回数据为空
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("暂无数据");
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    // Only reached on response code "0". For other codes the list is left as it
                    // is and the empty layout shows a failure message.
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage("加载失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (requestGeneration == listGeneration && requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                // On a failed request the empty layout shows the network-failure message, and
                // dateList keeps whatever it held before.
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    /**
     * One adapter class serves all three tabs. It holds no data of its own and reads dateList and
     * selectedTab from the activity, so both must be current before it creates or binds rows.
     */
    class unionPointPositionAdapter extends RecyclerView.Adapter<unionPointPositionAdapter.ViewHolder> {

        @Override
        public unionPointPositionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The layout follows the tab at the time each holder is created: tab 3 gets the record
            // row, the others get the ranking row.
            if (selectedTab == 3) {
                return new unionPointPositionAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_points_record, parent, false));
            } else {
                return new unionPointPositionAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_points_position, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(unionPointPositionAdapter.ViewHolder holder, int position) {
            UnionPoints.DataBean bean = dateList.get(position);
            if (selectedTab == 3) {
                holder.body.setText(bean.getTitle());
                holder.time.setText(bean.getObtainTime());
                // Record rows show the earned points with a leading plus sign, so an epoint of 5
                // shows as +5.
                holder.points.setText(String.format("+%s", bean.getEpoint()));
            } else {
                // The rank comes from the row index, not from the server data. Position 0 shows 1
                // on the red circle, and every other row shows position + 1 on a grey circle. Both
                // branches set the background and colour because holders are recycled.
                if (position == 0) {
                    holder.tv_points_position.setBackgroundResource(R.drawable.circle_red_bg);
                    holder.tv_points_position.setTextColor(getResources().getColor(R.color.union_red));
                } else {
                    holder.tv_points_position.setBackgroundResource(R.drawable.circle_gray_bg);
                    holder.tv_points_position.setTextColor(getResources().getColor(R.color.canlendar_text_color));
                }
                holder.tv_points_position.setText(String.format("%s", (position + 1)));
                Glide.with(mContext).load(bean.getImgPath()).placeholder(R.mipmap.icon_union_person).transform(new GlideCircleTransform(mContext)).into(holder.iv_points_position_photo);
                String name = bean.getWorkerMemberName();
                // A null or empty name clears the text, so a recycled holder does not keep an
                // earlier row's name.
                if (!StringUtils.isEmpty(name)) {
                    // mask all but the first (and, for longer names, the last) character
                    String maskedName;
                    if (name.length() == 1) {
                        maskedName = name;
                    } else if (name.length() == 2) {
                        // A two-character name keeps only its first character, so "AB" becomes
                        // "A*".
                        maskedName = name.substring(0, 1) + "*";
                    } else {
                        // Three or more characters keep the first and the last with a single star
                        // between them, so "ABCDE" becomes "A*E". The shown name is therefore
                        // never longer than three characters.
                        maskedName = name.substring(0, 1) + "*" + name.substring(name.length() - 1);
                    }
                    holder.tv_points_position_name.setText(maskedName);
                } else {
                    holder.tv_points_position_name.setText("");
                }
                holder.tv_points_position_num.setText(bean.getEpoint());
            }
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }

        /**
         * Holds the views of both row layouts. Lookups for ids missing from the inflated layout
         * give null, and onBindViewHolder uses only the fields that belong to the current tab's
         * layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_points_position;
            private final ImageView iv_points_position_photo;
            private final TextView tv_points_position_name;
            private final TextView tv_points_position_num;
            private final TextView body;
            private final TextView time;
            private final TextView points;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_points_position = (TextView) itemView.findViewById(R.id.tv_points_position);
                iv_points_position_photo = (ImageView) itemView.findViewById(R.id.iv_points_position_photo);
                tv_points_position_name = (TextView) itemView.findViewById(R.id.tv_points_position_name);
                tv_points_position_num = (TextView) itemView.findViewById(R.id.tv_points_position_num);
                body = (TextView) itemView.findViewById(R.id.tv_record_body);
                time = (TextView) itemView.findViewById(R.id.tv_record_time);
                points = (TextView) itemView.findViewById(R.id.tv_record_points);
            }
        }
    }
}
