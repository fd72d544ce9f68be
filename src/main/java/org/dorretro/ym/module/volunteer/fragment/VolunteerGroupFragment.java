/*
 * Shows a paged list of volunteer groups in a RecyclerView with pull-to-refresh and load-more.
 * getVolunteerGroup rebuilds the shared mParams with page and limit, logs the request, and fetches
 * it with OkHttpUtils. The reply is parsed with fastjson, and when its state is true, page 1
 * replaces mGroupListBeans and later pages append, before the empty view and adapter are updated.
 * A false state or a failure on a page above 1 rolls pageIndex back. Tapping a row passes the
 * group id to the group details screen, or opens login when the sid read in onResume is empty.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.activity.VolunteerGroupDetailsActivity;
import org.dorretro.ym.module.volunteer.bean.GroupListBean;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class VolunteerGroupFragment extends KJFragment {
    @BindView(id = R.id.rv_list)
    private RecyclerView recyclerView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.empty,click = true)
    private EmptyLayoutTwo emptyLayout;


    private VolunteerGroupAdater mVolunteerGroupAdater;
    private Activity mActivity;
    private String sid;
    /**
     * One map reused for every request; it is cleared at the start of each call so only page and
     * limit are sent.
     */
    private Map<String,String> mParams=new HashMap<>();
    private int pageIndex = 1;
    /**
     * Created at construction, so the adapter can count rows before the first reply arrives.
     */
    private List<GroupListBean.DataBean.ItemsBean> mGroupListBeans=new ArrayList<>();
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mActivity = getActivity();
        return inflater.inflate(R.layout.fragment_volunteer_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on each resume so the click handler sees the current login state.
        sid= UserKeeper.readUser(mActivity).sid;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mVolunteerGroupAdater = new VolunteerGroupAdater();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mVolunteerGroupAdater);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getVolunteerGroup();
                // Ends the refresh indicator after 1000 ms whether or not the reply has come back.
                refreshLayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request and lowered again if the request fails.
                pageIndex++;
                getVolunteerGroup();
                refreshLayout.finishLoadMore(1000);
            }
        });

        // First load with pageIndex at 1.
        getVolunteerGroup();
    }


    private void getVolunteerGroup() {
        mParams.clear();
        // Kept for the callbacks, which compare it with pageIndex to decide whether to clear the
        // list and whether to roll back.
        final int page = pageIndex;
        // The map holds strings, so the page number is concatenated onto an empty string.
        mParams.put("page", "" + page);
        mParams.put("limit", "10");


            // Logs the URL together with the parameters about to be sent.
            MyCommonUtil.printLog("https://app.example:8089/volunteer_service/service/group/list?", mParams);
        OkHttpUtils
                .get()//
                .url("https://app.example:8089/volunteer_service/service/group/list")//
                .params(mParams)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body parses to null, which counts as isState false: the list
                        // and empty view are left unchanged.
                        GroupListBean mGroupListBean = JSON.parseObject(response, GroupListBean.class);

                        if (mGroupListBean != null && mGroupListBean.isState()) {
                            // Page 1 replaces the list so a refresh does not duplicate groups;
                            // other pages append.
                            if (page==1) {
                                mGroupListBeans.clear();
                            }
                            mGroupListBeans.addAll(mGroupListBean.getData().getItems());
                            // Checks the whole list, so an empty later page keeps existing rows
                            // and shows type 4.
                            if(mGroupListBeans.size() == 0) {
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                                emptyLayout.setErrorMessage("暂无数据");
                            } else {
                                emptyLayout.setErrorType(4);
                            }
                            // The adapter is only notified on a true state; otherwise the rows on
                            // screen stay as they are.
                            mVolunteerGroupAdater.notifyDataSetChanged();
                        } else if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d(UnionCommon.TAG, e.toString());
                        // Example: load-more raises pageIndex from 2 to 3 and the request fails,
                        // so pageIndex returns to 2. If a refresh has already reset it to 1, it is
                        // left at 1.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");

                    }


                });

    }

    class VolunteerGroupAdater extends RecyclerView.Adapter<VolunteerGroupAdater.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_volunteer_group_list, parent, false));

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Reads the group list by position; the list must not change without
            // notifyDataSetChanged.
            final GroupListBean.DataBean.ItemsBean itemsBean = mGroupListBeans.get(position);

            Glide.with(getActivity())
                    .load(itemsBean.getGroupPhoto())
                    .placeholder(R.drawable.error_home_pre_category)
                    .transform(new GlideRoundTransform(getActivity(), 3))
                    .into(holder.ivVolunteerGroupPhoto);
            holder.tvVolunteerGroupTitle.setText(itemsBean.getGroupTitle());
            // Duration is shown with the hour suffix and the member count with the person suffix,
            // each concatenated as is.
            holder.tvVolunteerGroupServiceDuration.setText(itemsBean.getServiceDuration()+"小时");
            holder.tvVolunteerGroupNumber.setText(itemsBean.getGroupVolunteerNumber()+"人");

            // The click is bound to the inner item_volunteer_group_view rather than itemView, so
            // only that area responds.
            holder.item_volunteer_group_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MyCommonUtil.isEmpty(sid)) {
                        startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                    } else {
                        Intent intent =new Intent(mActivity,VolunteerGroupDetailsActivity.class);
                        // Only the group id is passed, under the key "groupId"; the details screen
                        // must read that key.
                        intent.putExtra("groupId",itemsBean.getGroupId());
                        startActivity(intent);
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return mGroupListBeans.size();
        }

        /**
         * Finds the row's views once at creation so each bind only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            private ImageView ivVolunteerGroupPhoto;
            private TextView tvVolunteerGroupTitle;
            private TextView tvVolunteerGroupNumber;
            private TextView tvVolunteerGroupServiceDuration;
            private LinearLayout item_volunteer_group_view;

            public ViewHolder(View itemView) {
                super(itemView);
                item_volunteer_group_view =(LinearLayout)itemView.findViewById(R.id.item_volunteer_group_view);
                ivVolunteerGroupPhoto=(ImageView)itemView.findViewById(R.id.iv_volunteer_group_photo);
                tvVolunteerGroupTitle=(TextView) itemView.findViewById(R.id.tv_volunteer_group_title);
                tvVolunteerGroupNumber=(TextView) itemView.findViewById(R.id.tv_volunteer_group_number);
                tvVolunteerGroupServiceDuration=(TextView) itemView.findViewById(R.id.tv_volunteer_group_service_duration);
            }
        }
    }
}
