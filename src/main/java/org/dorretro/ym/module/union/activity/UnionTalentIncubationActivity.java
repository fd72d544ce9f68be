/*
 * Shows the user's membership card and a paged list of points records. initView reads the stored
 * user, sets up the adapter and the refresh and load-more handlers, and then getInfo asks whether
 * the user is a member. updateView either turns the empty layout into a join prompt or shows the
 * member panel and starts getCollect, for the level, points and join time, and getRecordList, for
 * a page of records. getRecordList fills dateList, the list the adapter reads directly. Every
 * request clears and refills the shared params map, and pageIndex is shared between the refresh
 * handlers and getRecordList. onRestart fetches the membership again, and an OK activity result
 * re-reads the user and calls FindPersonUnionInfo.accreditMemberToUnion.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Context;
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
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.PointsCollect;
import org.dorretro.ym.module.union.bean.UnionPoints;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionTalentIncubationActivity extends BaseUnionActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private User user;
    private Context mContext = this;
    private Activity mActivity = this;
    /**
     * Page number, starting at 1. Pull-to-refresh sets it back to 1 and each load-more adds one;
     * getRecordList empties the list whenever it is 1.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private PointsRecordAdapter adapter;
    /**
     * The adapter's backing list; it holds every loaded page in order, so items are only added and
     * the adapter is told afterwards.
     */
    private List<UnionPoints.DataBean> dateList;
    private EmptyLayoutTwo emptyLayout;
    private LinearLayout ll_join_union;
    private LinearLayout ll_join_union_go;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_union_belong;
    private TextView tv_time;
    private TextView tv_union_level;
    private TextView tv_union_points;
    private ActivityData mActivityData;
    /**
     * A single map reused by every request; its size of 3 covers the most keys any request puts in
     * it: sid, pageIndex and pageSize.
     */
    private Map<String, String> params = new HashMap<>(3);
    /**
     * Stays null until getInfo succeeds; the empty-layout tap handler checks for null before
     * reading it.
     */
    private PersonalUnionInfo.DataBean dataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_talent_incubation);
        initView();
        // Comes after initView because that is where ll_join_union_go is bound.
        ll_join_union_go.setOnClickListener(this);
    }

    private void initView() {
        // Read first because initData uses user.imgPath and getInfo uses user.sid.
        user = UserKeeper.readUser(this);
        dateList = new ArrayList<>();
        emptyLayout = findViewById(R.id.empty_status_view);
        ll_join_union = findViewById(R.id.ll_join_union);
        ll_join_union_go = findViewById(R.id.ll_join_union_go);
        iv_photo = findViewById(R.id.iv_union_personal_photo);
        tv_name = findViewById(R.id.tv_union_personal_name);
        tv_union_belong = findViewById(R.id.tv_union_belong);
        tv_time = findViewById(R.id.tv_union_time);
        tv_union_level = findViewById(R.id.tv_union_level);
        tv_union_points = findViewById(R.id.tv_union_points);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv_union_record_list);
        // The adapter must be in place before getInfo, because a member's info leads to
        // getRecordList, which notifies the adapter.
        initData();
        getInfo();
        emptyLayout.setClickable(true);
        // A tap only opens MembershipActivity when the user is known not to be a member; before
        // the info arrives, or for a member, nothing happens.
        emptyLayout.setOnLayoutClickListener(view -> {
            if (dataBean != null) {
                if (!UnionCommon.isUnionMember.equals(dataBean.getIsUnionMember())) {
                    startActivity(new Intent(this, MembershipActivity.class));
                }
            }
        });
    }

    private void initData() {
        adapter = new PointsRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both handlers stop the spinner after a fixed 1000 ms delay, whether or not the request
        // has answered by then.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getRecordList();
            refreshLayout.finishRefresh(1000, true);
        });
        // Example: after two load-mores pageIndex is 3, so with a page size of 10 the request asks
        // for records 21 to 30.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            getRecordList();
            refreshLayout.finishLoadMore(1000);
        });
        // Shows the logo while the avatar loads, then crops the picture to a circle with
        // GlideCircleTransform.
        Glide.with(this).load(user.imgPath).placeholder(R.mipmap.icon_union_logo).transform(new GlideCircleTransform(this)).into(iv_photo);

    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The launching intent must carry an ActivityData parcel under "open_activity"; its class
        // group becomes the returned title.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_join_union_go:
                startActivity(new Intent(this, MembershipActivity.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen, for example from MembershipActivity, re-checks membership so
        // the panel matches the current status.
        getInfo();
    }

    private void getInfo() {
        params.clear();
        // sid is the only key, so clear removes the paging keys left by getRecordList.
        params.put("sid", user.sid);
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                dataBean = data;
                updateView();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCode() {

            }
        });
    }

    private void updateView() {
        // The constant is on the left, so a missing membership value counts as not a member.
        if (!UnionCommon.isUnionMember.equals(dataBean.getIsUnionMember())) {
            //非团体成员
            emptyLayout.setErrorType(5);
            emptyLayout.setErrorImag(R.mipmap.icon_djrh);
            emptyLayout.setErrorMessage("点击入会");
        } else {
            //已成为团体成员
            ll_join_union.setVisibility(View.VISIBLE);//会员信息
            ll_join_union_go.setVisibility(View.GONE);//跳转入会信息
            tv_name.setText(dataBean.getName());
            tv_union_belong.setText(String.format("所属工会：%s", dataBean.getUnionName()));
            // Only members get the summary and the record list; non-members see just the join
            // prompt.
            getCollect();
            pageIndex = 1;
            getRecordList();
        }
    }

    private void getCollect() {
        params.clear();
        params.put("sid", user.sid);

        // Fills the join time, the level and the points total from one statistics call; a code
        // other than "0" leaves these views unchanged.
        OkGoUtil.okGoGet(mActivity, "https://points.example:8089/epoint_service/epoint/epointCollectStatistics", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                PointsCollect pointsCollect = JSON.parseObject(response.body(), PointsCollect.class);
                if ("0".equals(pointsCollect.getResponseCode())) {
                    tv_time.setText(pointsCollect.getData().getComeInWorkertime());
                    // With no level the text becomes LV0 and no icon is set. Otherwise the level
                    // string is shown as is and picks an icon: "4" shows LV4 with icon_level_4,
                    // while "1" and any value outside 1 to 6 use the base icon_level.
                    if (!StringUtils.isEmpty(pointsCollect.getData().getEpointLevel())) {
                        tv_union_level.setText(String.format("LV%s", pointsCollect.getData().getEpointLevel()));
                        int levelIcon;
                        switch (pointsCollect.getData().getEpointLevel()) {
                            case "6":
                                levelIcon = R.mipmap.icon_level_6;
                                break;
                            case "5":
                                levelIcon = R.mipmap.icon_level_5;
                                break;
                            case "4":
                                levelIcon = R.mipmap.icon_level_4;
                                break;
                            case "3":
                                levelIcon = R.mipmap.icon_level_3;
                                break;
                            case "2":
                                levelIcon = R.mipmap.icon_level_2;
                                break;
                            case "1":
                                levelIcon = R.mipmap.icon_level;
                                break;
                            default:
                                levelIcon = R.mipmap.icon_level;
                                break;
                        }
                        // Puts the chosen icon to the left of the text at its natural size.
                        tv_union_level.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(levelIcon), null, null, null);
                    } else {
                        tv_union_level.setText(String.format("LV%s", 0));
                    }
                    // An empty points value is shown as "0" rather than as blank text.
                    if (!StringUtils.isEmpty(pointsCollect.getData().getEpoint())) {
                        tv_union_points.setText(pointsCollect.getData().getEpoint());
                    } else {
                        tv_union_points.setText("0");
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {

            }
        });

        OkGo.<String>get("https://points.example:8089/epoint_service/epoint/epointCollectStatistics")
                .params("sid", user.sid)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        MyCommonUtil.printLogInterfaceOkGoOnStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Asks for page pageIndex with 10 records per page, and the reply is handled as that page even
     * if pageIndex has changed since.
     */
    private void getRecordList() {
        params.clear();
        params.put("sid", user.sid);
        params.put("pageIndex", String.valueOf(pageIndex));
        final int requestPage = pageIndex;
        params.put("pageSize", "10");

        OkGoUtil.okGoGet(mActivity, "https://points.example:8089/epoint_service/epoint/epointRecordList", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UnionPoints unionPoints = JSON.parseObject(response.body(), UnionPoints.class);
                if ("0".equals(unionPoints.getResponseCode())) {
                    // Page 1 replaces the list, so a refresh does not duplicate records; later
                    // pages are added to the end.
                    if (requestPage == 1) {
                        dateList.clear();
                    }
                    dateList.addAll(unionPoints.getData());
                    // The list is empty only if page 1 returned nothing, and then the empty layout
                    // shows a no-records message.
                    if (dateList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("暂时没有积分纪录");
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // On a response code other than "0" the raw response body is shown in a toast
                    // and the list stays as it was.
                    ToastMyUtil.showToast(mContext, response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request shows the network-failure message, and records already loaded
                // stay in dateList.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any activity that returns RESULT_OK here causes the user
        // to be re-read and the accredit call to run.
        if (resultCode == RESULT_OK) {
            user = UserKeeper.readUser(this);
            accreditMemberToUnion();
        }
    }

    private void accreditMemberToUnion() {
        FindPersonUnionInfo.accreditMemberToUnion(user.sid, this);
    }

    /**
     * Reads dateList from the enclosing activity on every bind, so it shows whatever the last
     * notifyDataSetChanged published.
     */
    class PointsRecordAdapter extends RecyclerView.Adapter<PointsRecordAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view is inflated against the parent for its layout params but not attached,
            // since RecyclerView attaches it itself.
            return new ViewHolder(LayoutInflater.from(
                    mContext).inflate(R.layout.item_union_points_record, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            UnionPoints.DataBean bean = dateList.get(position);
            holder.body.setText(bean.getTitle());
            holder.time.setText(bean.getObtainTime());
            // Puts "+" in front of the points value, so "5" is shown as +5.
            holder.points.setText(String.format("+%s", bean.getEpoint()));
        }

        @Override
        public int getItemCount() {
            return dateList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView body;
            private final TextView time;
            private final TextView points;

            public ViewHolder(View itemView) {
                super(itemView);
                body = itemView.findViewById(R.id.tv_record_body);
                time = itemView.findViewById(R.id.tv_record_time);
                points = itemView.findViewById(R.id.tv_record_points);
            }
        }
    }

}
