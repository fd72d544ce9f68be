/*
 * Lists volunteer projects ten to a page in a RecyclerView with pull-to-refresh and load-more, and
 * opens either a project's details or the login screen when a row is tapped. initWidget creates
 * the params map and adapter, wires the refresh and empty layouts, and loads the first page.
 * getVolunteerProject sends the page held in pageIndex. Its callback replaces or appends to
 * mItemsBeans, which the inner adapter reads directly. The listeners and callbacks share pageIndex
 * and lastLoadFailed, and onResume keeps sid current for the row click.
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
import com.zhy.http.okhttp.builder.GetBuilder;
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
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.activity.VolunteerProjectDetailsActivity;
import org.dorretro.ym.module.volunteer.bean.HomeVolunteerProjectBean;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.volunteer.view.ViewUpdateUtil;

public class VolunteerProjectFragment extends KJFragment {


    @BindView(click = true, id = R.id.empty)
    private EmptyLayoutTwo emptyLayout;

    @BindView(id = R.id.rv_list)
    private RecyclerView recyclerView;

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;


    /**
     * Page number the next request sends; a refresh sets it to 1 and a load-more advances it.
     */
    private int pageIndex = 1;
    /**
     * Set when the request for the current pageIndex fails, so that the next load-more repeats
     * that page instead of skipping past it.
     */
    private boolean lastLoadFailed;
    /**
     * Session id read in onResume; an empty value makes a row tap open the login screen.
     */
    private String sid;
    private Activity mActivity;
    private VolunteerProjectAdapter mVolunteerProjectAdapter;
    private Map<String, String> mParams;


    /**
     * Backing list for the adapter; the request callbacks change it in place and then notify the
     * adapter.
     */
    private List<HomeVolunteerProjectBean.DataBean.ItemsBean> mItemsBeans = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = this.getActivity();
        return inflater.inflate(R.layout.fragment_volunteer_list, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // mParams must exist before getVolunteerProject runs at the end of this method.
        mParams = new HashMap<>();
        mVolunteerProjectAdapter = new VolunteerProjectAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mVolunteerProjectAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Once pageIndex is back at 1, onResponse drops any reply still arriving for a
                // later page.
                pageIndex = 1;
                getVolunteerProject();
                // The header closes after a fixed 1000 ms delay, however long the response takes.
                refreshLayout.finishRefresh(1000, true);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, page 2 has loaded and a load-more for page 3 fails, so
                // lastLoadFailed is true. The next load-more keeps pageIndex at 3 and asks for it
                // again.
                if (!lastLoadFailed) {
                    pageIndex++;
                }
                getVolunteerProject();
                refreshLayout.finishLoadMore(1000);
            }
        });

        // Tapping the empty layout retries the current pageIndex. onError makes the layout
        // clickable, and an empty result makes it not clickable.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                emptyLayout.setErrorType(2);
                getVolunteerProject();
            }

        });

        getVolunteerProject();
    }

    /**
     * Requests the page held in pageIndex. A failed request leaves pageIndex as it was, and the next
     * load-more asks for that page again.
     */
    private void getVolunteerProject() {
        mParams.clear();
        // Captures the page this call sends, so the callbacks can tell whether pageIndex has moved
        // on since the request went out.
        final int page = pageIndex;
        String url = "https://app.example:8089/volunteer_service/service/project/list";
        mParams.put("page", "" + pageIndex);
        mParams.put("limit", "10");
        // Logs the url and the params being sent.
        MyCommonUtil.printLog(url + "?", mParams);
        GetBuilder getBuilder = OkHttpUtils.get().url(url).params(mParams);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(UnionCommon.TAG, e.toString());
                // Failure is flagged only if no later refresh or load-more has changed pageIndex,
                // so a stale failure does not hold back the next page.
                if (page == pageIndex) {
                    lastLoadFailed = true;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
                emptyLayout.setClickable(true);

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(UnionCommon.TAG, response);
                // For example, a page 3 request still in flight when a refresh sets pageIndex to 1
                // returns here without touching the list.
                if (page > 1 && pageIndex == 1) {
                    return;
                }
                if (page == pageIndex) {
                    lastLoadFailed = false;
                }
                HomeVolunteerProjectBean homeVolunteerProjectBean = JSON.parseObject(response, HomeVolunteerProjectBean.class);
                // When the state is false, the list is left unchanged, and the empty check below
                // still runs on what the list already holds.
                if (homeVolunteerProjectBean.isState()) {
                    List<HomeVolunteerProjectBean.DataBean.ItemsBean> items = homeVolunteerProjectBean.getData().getItems();
                    // Page 1 replaces the list and later pages append. The check uses the page
                    // that was requested, and a later page returning after a refresh is dropped.
                    if (page == 1) {
                        mItemsBeans.clear();
                    }
                    mItemsBeans.addAll(items);
                }
                // The empty state is decided from the whole accumulated list, not only from this
                // page.
                if (mItemsBeans.size() == 0) {
                    emptyLayout.setErrorType(5);
                    emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                    emptyLayout.setErrorMessage("暂无数据");
                    emptyLayout.setClickable(false);
                } else {
                    // The adapter is notified after either branch so the rows match mItemsBeans.
                    emptyLayout.setErrorType(4);
                }
                mVolunteerProjectAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = UserKeeper.readUser(mActivity);
        // Read on every resume, so a sid stored while another screen was in front is used on the
        // next row tap.
        sid = user.sid;
    }

    /**
     * Binds each element of mItemsBeans to one row and keeps no copy of the data, so getItemCount
     * always follows the list's current size.
     */
    class VolunteerProjectAdapter extends RecyclerView.Adapter<VolunteerProjectAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(VolunteerProjectFragment.this.getActivity()).inflate(R.layout.item_volunteer_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // itemsBean is final so that the click listener below keeps the project from this
            // binding.
            final HomeVolunteerProjectBean.DataBean.ItemsBean itemsBean = mItemsBeans.get(position);
            holder.tvVolunteerListTitle.setText(itemsBean.getProjectTitle());
            holder.tvVolunteerListGroup.setText(itemsBean.getGroupTitle());
            // The recruit period is shown as the start date, a separator, then the end date.
            holder.tvVolunteerListRecruit.setText(itemsBean.getRecruitStartDate() + "至" + itemsBean.getRecruitEndDate());
            // Adding "" turns the number into text, so setText takes it as a string rather than as
            // a resource id.
            holder.tvVolunteerListRecruitNumber.setText("" + itemsBean.getRecruitNumber());
            holder.tvVolunteerListVolunteerNumber.setText("" + itemsBean.getVolunteerNumber());

            // Loads the photo asynchronously into the row's image view and shows the placeholder
            // drawable until it arrives.
            Glide.with(mActivity).load(itemsBean.getPhoto())
                    .placeholder(R.drawable.error_home_pre_category)
                    .transform(new GlideRoundTransform(mActivity, 3))
                    .into(holder.ivVolunteerListPhoto);

            holder.ivVolunteerListProjectStatus.setText(ViewUpdateUtil.getStringProjectStatus(itemsBean.getProjectStatus()));

            // A new listener is set on each bind and replaces the one left from the view's
            // previous item.
            holder.itemVolunteerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty sid sends the user to log in with request code LOGINREQUEST;
                    // otherwise projectId and projectStatus are passed on to the details screen.
                    if (MyCommonUtil.isEmpty(sid)) {
                        startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                    } else {
                        Intent intent = new Intent(mActivity, VolunteerProjectDetailsActivity.class);
                        intent.putExtra("projectId", itemsBean.getProjectId());
                        intent.putExtra("projectStatus", itemsBean.getProjectStatus());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItemsBeans.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout itemVolunteerView;
            private TextView tvVolunteerListTitle;
            private TextView tvVolunteerListGroup;
            private TextView tvVolunteerListRecruit;
            private TextView tvVolunteerListRecruitNumber;
            private TextView tvVolunteerListVolunteerNumber;
            private ImageView ivVolunteerListPhoto;
            private TextView ivVolunteerListProjectStatus;

            /**
             * Looks up each row view once, so binding does not search the layout again.
             */
            public ViewHolder(View view) {
                super(view);
                this.itemVolunteerView = view.findViewById(R.id.item_volunteer_view);
                this.tvVolunteerListTitle = view.findViewById(R.id.tv_volunteer_list_title);
                this.tvVolunteerListGroup = view.findViewById(R.id.tv_volunteer_list_group);
                this.tvVolunteerListRecruit = view.findViewById(R.id.tv_volunteer_list_recruit);
                this.tvVolunteerListRecruitNumber = view.findViewById(R.id.tv_volunteer_list_recruit_number);
                this.tvVolunteerListVolunteerNumber = view.findViewById(R.id.tv_volunteer_list_volunteer_number);
                this.ivVolunteerListPhoto = view.findViewById(R.id.iv_volunteer_list_photo);
                this.ivVolunteerListProjectStatus = view.findViewById(R.id.iv_volunteer_list_project_status);
            }
        }
    }
}
