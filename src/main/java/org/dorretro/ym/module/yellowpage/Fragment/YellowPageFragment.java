/*
 * Shows one phone-directory category as a paged list in a pull-to-refresh RecyclerView, loading
 * rows from a remote telbook endpoint. initWidget builds the list and adapter, sets the refresh
 * and load-more listeners and marks the fragment prepared; lazyLoad then issues the first request
 * once isPrepared and isVisible are both true. Each request posts the category id and the current
 * page; page 1 replaces the shared list, later pages append to it, and the inner adapter reads
 * that same list. Tapping a row's call area stores its number and asks for CALL_PHONE permission,
 * and the permission result is routed back through listener, which dials the stored number.
 */
package org.dorretro.ym.module.yellowpage.Fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.dorretro.ym.module.yellowpage.activity.YellowPageDetailActivity;
import org.dorretro.ym.module.yellowpage.bean.LinkmanBean;

public class YellowPageFragment extends LazyFragment {
    @BindView(id = R.id.rv_page_list)
    private RecyclerView recycleView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    private YellowPageAdapter adapter;
    /**
     * Backing rows for the adapter: created in initWidget, cleared by page-1 responses and
     * appended to by later pages.
     */
    private List<LinkmanBean.DataBean> list;
    /**
     * One map reused by every request; it is cleared and refilled each time, so it only holds the
     * latest request's values.
     */
    private Map<String, String> mParams;
    /**
     * Category id read from the arguments in initData; stays null if no arguments were set.
     */
    private String classType;
    /**
     * One-based page for the next request: load-more raises it and refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Set once the views are wired in initWidget and cleared after the first load, so lazyLoad
     * requests only once; refresh and load-more call the request directly.
     */
    private boolean isPrepared;
    /**
     * Number waiting for the permission result; callPhone reads it only after permission is
     * granted.
     */
    private String phoneNumber;
    @BindView(id = R.id.empty_status_view)
    private EmptyLayoutTwo emptyLayout;

    /**
     * The classId argument is the category id sent as classId, not display text.
     */
    public static YellowPageFragment newInstance(String classId) {
        Bundle bundle = new Bundle();
        // This key must match the one read back in initData.
        bundle.putString("classType", classId);
        YellowPageFragment fragment = new YellowPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_yellow_page, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            classType = bundle.getString("classType");
        }
        mParams = new HashMap<>();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            yellowPageListRequest();
            isPrepared = false;
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        list = new ArrayList<>();
        adapter = new YellowPageAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh starts again from page 1, so the response replaces the list instead of
            // appending to it.
            pageIndex = 1;
            yellowPageListRequest();
            // The indicator is closed after a fixed 1000 ms delay, not when the response arrives.
            refreshLayout.finishRefresh(1000,true);
        });
        // The page number is raised before the request, and it is lowered again if the request
        // fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            yellowPageListRequest();
            refreshLayout.finishLoadMore(1000);
        });
        isPrepared = true;
        lazyLoad();
    }

    // 电话黄页 getlist_telbook
    private void yellowPageListRequest() {
        mParams.clear();
        mParams.put("classCode", "TEL");
        mParams.put("classId", classType);
        mParams.put("keyWord", "");
        // Ten rows per page; the requested page is kept so a later refresh cannot change which
        // branch clears the list.
        final int requestPage = pageIndex;
        // Example: after two load-mores pageIndex is 3, so pageIndex=3 is sent and the response is
        // appended after the first 20 rows.
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");

        OkHttpUtils.post().url("https://yellowpage.example:8089/fushionbaby-app/telbook/getlist_telbook?").params(mParams).build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LinkmanBean linkmanBean = JSON.parseObject(response, LinkmanBean.class);
                        // Only responseCode "0" touches the list; any other code leaves the rows
                        // and views as they were.
                        if ("0".equals(linkmanBean.getResponseCode())) {
                            List<LinkmanBean.DataBean> beanList = linkmanBean.getData();
                            // Uses the captured page rather than pageIndex, which may have changed
                            // while the call was in flight.
                            if (requestPage == 1) {
                                list.clear();
                            }
                            list.addAll(beanList);
                            // If the merged list is empty, the refresh layout is hidden and the
                            // empty view shows a message; otherwise the list is made visible
                            // again.
                            if (list.size() == 0){
                                refreshLayout.setVisibility(View.GONE);
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorMessage("暂无数据");
                            }else {
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setErrorType(4);
                            }
                            // Full rebind, since page 1 may have replaced rows rather than only
                            // added them.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back only a load-more page, and only if no later refresh or
                        // load-more has changed pageIndex since. Example: page 3 fails while
                        // pageIndex is still 3, so it drops to 2 and the next load-more asks for
                        // page 3 again.
                        if (requestPage > 1 && pageIndex == requestPage) {
                            pageIndex--;
                        }
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * Reads the fragment's list directly, so every change to list must be followed by a notify
     * call.
     */
    class YellowPageAdapter extends RecyclerView.Adapter<YellowPageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_yellow_page, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The click lambdas below capture this dataBean, so each listener acts on the row
            // bound at that moment.
            LinkmanBean.DataBean dataBean = list.get(position);
            holder.name.setText(dataBean.getTelName());
            // phoneNumber wins when it is non-empty; telPhone is shown only as the fallback.
            if (!StringUtils.isEmpty(dataBean.getPhoneNumber())) {
                holder.phone.setText(dataBean.getPhoneNumber());
            } else {
                holder.phone.setText(dataBean.getTelPhone());
            }
            holder.address.setText(dataBean.getAddress());

            holder.callButton.setOnClickListener(v -> {
                // Same precedence as the displayed number, so the call goes to the number the row
                // shows.
                if (!StringUtils.isEmpty(dataBean.getPhoneNumber())) {
                    checkIsOpenCall(dataBean.getPhoneNumber());
                } else {
                    checkIsOpenCall(dataBean.getTelPhone());
                }
            });

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), YellowPageDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole row is handed over as a Serializable extra under the key
                // yellowPageData.
                bundle.putSerializable("yellowPageData", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView phone;
            private final TextView address;
            private final LinearLayout callButton;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_yellow_page_name);
                phone = (TextView) itemView.findViewById(R.id.tv_yellow_page_phone);
                address = (TextView) itemView.findViewById(R.id.tv_yellow_page_address);
                callButton = (LinearLayout) itemView.findViewById(R.id.ll_call);
            }
        }
    }

    // 打电话
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            // 101 matches the request code sent in checkIsOpenCall; results for other codes are
            // ignored.
            if (requestCode == 101) {
                callPhone();
            }
        }
        @Override
        public void onFailed(int requestCode) { }
    };

    private void callPhone() {
        DialUtil dialUtil = new DialUtil(getActivity());
        // An empty number starts no dial intent.
        if (!StringUtils.isEmpty(phoneNumber)) {
            startActivity(dialUtil.getTel(phoneNumber));
        }
    }

    private void checkIsOpenCall(String phoneNumber) {
        // Stored before the request because the grant arrives later in onRequestPermissionsResult,
        // outside this call.
        this.phoneNumber = phoneNumber;
        AndPermission.with(this).requestCode(101).permission(Manifest.permission.CALL_PHONE).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which then calls listener's onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }
}
