/*
 * Shows a paged list of volunteers in a RecyclerView with pull-to-refresh and load-more.
 * initWidget wires the list and requests page 1. Refresh resets pageIndex to 1 and load-more
 * raises it, and each time volunteerListResponse fetches that page over HTTP and parses it with
 * fastjson. A successful page 1 replaces dataList, and later pages append to it, before the
 * adapter is notified. The empty layout is shown as type 5 with a message for no items, unparsable
 * bodies or network failure, and as type 4 when items exist. Tapping a row opens the details
 * screen with the item, or the login screen if the sid read in onResume is empty.
 */
package org.dorretro.ym.module.volunteer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.activity.VolunteerDetailsActivity;
import org.dorretro.ym.module.volunteer.bean.VolunteerBean;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

public class VolunteerFragment extends KJFragment {
    @BindView(id = R.id.rv_list)
    private RecyclerView recyclerView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.empty,click = true)
    private EmptyLayoutTwo emptyLayout;

    private VolunteerAdapter mVolunteerAdapter;
    /**
     * Shared by the adapter and the request callbacks; created in initWidget, so it must exist
     * before the adapter first counts rows.
     */
    private List<VolunteerBean.DataBean.ItemsBean> dataList;
    /**
     * Next page to request, starting at 1; it never drops below 1 because rollback only happens
     * for pages above 1.
     */
    private int pageIndex = 1;
    private Activity mActivity;
    /**
     * Reread on every resume so a login or logout made while another screen was in front is seen
     * when this one returns.
     */
    private String sid;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Kept so Glide, the intents and the login check use the host activity after inflation.
        mActivity = getActivity();
        return inflater.inflate(R.layout.fragment_volunteer_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        sid= UserKeeper.readUser(mActivity).sid;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Created before the adapter is attached, since getItemCount reads its size.
        dataList = new ArrayList<>();
        mVolunteerAdapter = new VolunteerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mVolunteerAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                volunteerListResponse();
                // Ends the refresh indicator after 1000 ms without waiting for the reply; the list
                // changes only when the callback runs.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request is sent and lowered again if the request
                // fails, so the next load-more asks for that page again.
                pageIndex++;
                volunteerListResponse();
                refreshLayout.finishLoadMore(1000);
            }
        });

        // First load, with pageIndex still at 1, so the list starts fresh.
        volunteerListResponse();
    }

    /**
     * Fetches page pageIndex with limit 10. Each reply is handled with the page its request asked
     * for.
     */
    private void volunteerListResponse() {
        // Capturing page lets the callbacks choose between clearing and appending, and decide on
        // rollback, even if pageIndex has moved since the request was sent.
        final int page = pageIndex;
        OkGo.<String>get("https://app.example:8089/volunteer_service/service/volunteer/list")
                .params("page", page)
                .params("limit", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.d(UnionCommon.TAG, response.body());
                        String body = response.body();
                        // A body that is not valid JSON shows type 5 with the parse-error message
                        // and leaves dataList untouched.
                        if (MyCommonUtil.isJSONValid(body)) {
                        VolunteerBean volunteerBean = JSON.parseObject(response.body(), VolunteerBean.class);
                        // Any status other than 200 leaves both the list and the empty view as
                        // they were.
                        if (volunteerBean.getStatus()==200) {
                            // Page 1 replaces the list and later pages append, so a refresh does
                            // not duplicate rows.
                            if (page==1) {
                                dataList.clear();
                            }
                            dataList.addAll(volunteerBean.getData().getItems());
                            mVolunteerAdapter.notifyDataSetChanged();
                            // Only an empty overall list shows the empty state, so an empty later
                            // page keeps the rows already shown.
                            if(dataList.size() == 0) {
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.ym_mrpic_view);
                                emptyLayout.setErrorMessage("暂无志愿者");
                            } else {
                                emptyLayout.setErrorType(4);
                            }
                        }
                        } else {
                            emptyLayout.setErrorType(5);
                            emptyLayout.setErrorMessage("解析异常!");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Example: load-more raises pageIndex from 2 to 3, and page 3 fails, so
                        // pageIndex returns to 2 and the next load-more asks for 3 again. If a
                        // refresh has already set pageIndex to 1, then pageIndex differs from 3
                        // and is left alone.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.ym_mrpic_view);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * Binds each dataList entry to an item_volunteer row, reading dataList by position.
     */
    class VolunteerAdapter extends RecyclerView.Adapter<VolunteerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_volunteer, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final VolunteerBean.DataBean.ItemsBean itemsBean = dataList.get(position);
            // Loads the photo with a placeholder and a rounded transform of radius 3, using the
            // stored activity.
            Glide.with(mActivity)
                    .load(itemsBean.getPhoto())
                    .placeholder(R.mipmap.icon_volunteer_default)
                    .transform(new GlideRoundTransform(mActivity, 3))
                    .into(holder.iv_volunteer_photo);
            String name = itemsBean.getName();
            ViewUpdateUtil.setShowPhone(name, holder.tv_nike_name);
            String age = itemsBean.getAge();
            // Both branches set the text, so a recycled row never keeps the previous item's age.
            if(MyCommonUtil.isEmpty(age)) {
                holder.tv_age.setText("");
            } else {
                holder.tv_age.setText(age+"岁");
            }
            String sex = itemsBean.getSex();
            // The icon is set VISIBLE again in the other branch, because a recycled holder may
            // have been hidden for an earlier item.
            if(MyCommonUtil.isEmpty(sex)) {
                holder.iv_sex.setVisibility(View.GONE);
            } else {
                holder.iv_sex.setVisibility(View.VISIBLE);
                ViewUpdateUtil.setVolunteerSex(holder.iv_sex, sex);
            }
            int serviceTime = itemsBean.getServiceTime();
            float serviceRatio = itemsBean.getServiceRatio();

            // The float ratio is passed through as a string; the one converted value feeds both
            // the star bar and the label.
            float ratio = ViewUpdateUtil.getServiceRatio(String.valueOf(serviceRatio));
            holder.rb_star.setRating(ratio);
            holder.tv_volunteer_sy.setText("守约:"+ratio);

            // The int service time is passed as a string, and the result is shown with the hour
            // suffix.
            String mtoH = ViewUpdateUtil.getMtoH(String.valueOf(serviceTime));
            holder.tv_time.setText(mtoH+"小时");
            // A new listener is set on each bind and captures this position's item, so a recycled
            // row opens the item it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sid is the value read at the last onResume; an empty one sends the user to
                    // log in (request code LOGINREQUEST) instead of opening the details.
                    if(MyCommonUtil.isEmpty(sid)) {
                        startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                    } else {
                        Intent intent = new Intent(mActivity, VolunteerDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The details screen must read the item under the same key,
                        // "volunteerBean".
                        bundle.putSerializable("volunteerBean", itemsBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Looks up each child view once when the holder is created, so binding does no further
         * findViewById calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_volunteer_photo;
            private TextView tv_nike_name;
            private TextView tv_age;
            private ImageView iv_sex;
            private RatingBar rb_star;
            private TextView tv_time;
            private TextView tv_volunteer_sy;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_volunteer_photo = (ImageView) itemView.findViewById(R.id.iv_volunteer_photo);
                tv_nike_name = (TextView) itemView.findViewById(R.id.tv_volunteer_nike_name);
                tv_age = (TextView) itemView.findViewById(R.id.tv_volunteer_age);
                iv_sex = (ImageView) itemView.findViewById(R.id.iv_volunteer_sex);
                rb_star = (RatingBar) itemView.findViewById(R.id.rb_volunteer_star);
                tv_time = (TextView) itemView.findViewById(R.id.tv_volunteer_time);
                tv_volunteer_sy = (TextView) itemView.findViewById(R.id.tv_volunteer_sy);
            }
        }
    }
}
