/*
 * Loads and shows, as a paged list, the current user's grade records for one grade type, fetched
 * as JSON from a remote endpoint. newInstance packs the grade type and session id into the
 * arguments, initData reads them back and sends the first request, and initWidget wires the
 * RecyclerView, pull-to-refresh and load-more, which all send requests through unionGradesRequest.
 * pageIndex and the data list are shared state: each request reads pageIndex, its callbacks may
 * step it back or clear the list, and the adapter binds rows straight from data. A local broadcast
 * carrying a matching type id reloads page one.
 */
package org.dorretro.ym.module.union.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;

import com.alibaba.fastjson.JSON;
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
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.activity.UnionMyGradesAddActivity;
import org.dorretro.ym.module.union.adapter.MyGridViewAdapter;
import org.dorretro.ym.module.union.bean.GradeTypeBean;
import org.dorretro.ym.module.union.bean.MyGradeListBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.util.ViewDataUtil;
import org.dorretro.ym.module.union.view.MyGridView;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 审证过程的
 * 的我的证书页面
 */
public class UnionMyGradesFragment extends LazyFragment {

    /**
     * recycleView
     */
    @BindView(id = R.id.rv_page_list)
    private RecyclerView recycleView;

    /**
     * refreshLayout
     */
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * adapter
     */
    private MyGradesAdapter adapter;

    /**
     * pageIndex
     */
    private int pageIndex = 1;

    /**
     * mParams
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * data
     */
    private List<MyGradeListBean.DataBean> data = new ArrayList<>();

    /**
     * dataBeanType
     */
    private GradeTypeBean.DataBean dataBeanType;

    /**
     * sid
     */
    private String sid;

    /**
     * mContext
     */
    private Activity mContext;

    /**
     * isPrepared
     */
    private boolean isPrepared;

    /**
     * mEmptyLayoutTwo
     */
    private EmptyLayoutTwo mEmptyLayoutTwo;

    /**
     * refreshReceiver
     */
    private BroadcastReceiver refreshReceiver;

    /**
     * newInstance
     *
     * @param position position
     * @return LazyFragment
     */
    public static UnionMyGradesFragment newInstance(int position, GradeTypeBean.DataBean dataBeanType, String sid) {
        // The keys "dataBean" and "sid" are read back in initData; the "id" position is stored but
        // not read by the code here.
        Bundle bundle = new Bundle();
        bundle.putInt("id", position);
        bundle.putString("sid", sid);
        bundle.putSerializable("dataBean", dataBeanType);
        UnionMyGradesFragment mFragment = new UnionMyGradesFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept because the adapter inflates rows and builds click intents with it.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_grades_page, container, false);
        mEmptyLayoutTwo = view.findViewById(R.id.empty_status_view);
        // A new receiver is registered each time the view is inflated, and onDestroyView
        // unregisters it, so the two stay paired per view.
        setBroadcast();
        return view;
    }

    private void setBroadcast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is matched, and onReceive also needs the "data" extra to equal
        // "refresh" and "typeId" to equal this fragment's type id. Other grade-type tabs therefore
        // ignore it, and a missing typeId reads as 0.
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("data");
                int typeId = intent.getIntExtra("typeId", 0);
                if ("refresh".equals(msg) && dataBeanType.getId() == typeId) {
                    // Going back to page 1 makes the response handler replace the list.
                    pageIndex = 1;
                    unionGradesRequest();
                }
            }
        };
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // Nulling the field after unregistering means a second onDestroyView skips the unregister
        // call.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // dataBeanType must be set before any request, because unionGradesRequest and the
            // adapter call getId and getName on it.
            dataBeanType = (GradeTypeBean.DataBean) bundle.getSerializable("dataBean");
            sid = bundle.getString("sid");
        }
        // This request runs independently of the isPrepared flag checked in lazyLoad.
        unionGradesRequest();
    }

    @Override
    protected void lazyLoad() {
        // The load runs only once the widgets are prepared and the fragment is visible. Clearing
        // isPrepared afterwards makes it run once per initWidget call.
        if (!isPrepared || !isVisible) {
            return;
        }
        unionGradesRequest();
        isPrepared = false;
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // The session id is re-read from the stored user on every resume, replacing the one passed
        // in the arguments, so later requests send the current value.
        sid = UserKeeper.readUser(mContext).sid;
    }

    /**
     * initWidget
     *
     * @param parentView parentView
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyGradesAdapter();
        //让所有item避免通知
        adapter.setHasStableIds(true);
        recycleView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response handler clear the list before adding. The
                // header is closed after 1000 ms whether or not the response has arrived.
                pageIndex = 1;
                unionGradesRequest();
                refreshLayout.finishRefresh(1000, true);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. The callbacks step it back if the page
                // fails or comes back empty: at page 2, load-more asks for 3, and an empty page 3
                // returns pageIndex to 2, so the next load-more asks for 3 again.
                pageIndex += 1;
                unionGradesRequest();
                refreshLayout.finishLoadMore(1000);
            }
        });
        isPrepared = true;
        lazyLoad();
    }

    /**
     * unionGradesRequest
     */
    private void unionGradesRequest() {
        // mParams is one shared field, so it is cleared to drop keys left over from the previous
        // request.
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("pageIndex", pageIndex + "");
        // The requested page is captured because pageIndex can change through refresh, load-more
        // or broadcast before the callback runs.
        final int requestPage = pageIndex;
        mParams.put("pageSize", "10");
        mParams.put("gradeTypeId", dataBeanType.getId() + "");

        // 日志中不输出会话标识
        Map<String, String> logParams = new HashMap<>(mParams);
        // Working on a copy keeps the sid in mParams, which is still sent with the request.
        logParams.remove("sid");
        MyCommonUtil.printLog("https://appserver.example:8089/epoint_service/epoint/myGradeList", logParams);
        OkHttpUtils.get().url("https://appserver.example:8089/epoint_service/epoint/myGradeList").params(this.mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(UnionCommon.TAG, e.getMessage());
                mEmptyLayoutTwo.setErrorType(5);
                mEmptyLayoutTwo.setErrorImag(R.mipmap.icon_union_in_rejected);
                mEmptyLayoutTwo.setErrorMessage("网络原因加载失败");
                // Step back only if the failed page was beyond page 1 and no later action has
                // moved pageIndex. For example, if load-more to page 3 fails, 3 becomes 2; if a
                // refresh has meanwhile set it to 1, it is left alone.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(UnionCommon.TAG, response);
                MyGradeListBean myGradeListBean = JSON.parseObject(response, MyGradeListBean.class);
                // Responses whose code differs from UnionCommon.responseCode change neither the
                // list nor the empty view.
                if (UnionCommon.responseCode.equals(myGradeListBean.getResponseCode())) {
                    // Only a page-1 response replaces the list; later pages append to it.
                    if (requestPage == 1) {
                        data.clear();
                    }
                    List<MyGradeListBean.DataBean> myGradeListBeanData = myGradeListBean.getData();
                    // This compares the current pageIndex, not requestPage, so an empty later page
                    // undoes the load-more advance.
                    if (pageIndex > 1 && myGradeListBeanData.size() == 0) {
                        pageIndex--;
                    }
                    data.addAll(myGradeListBeanData);
                    // The empty state is judged on the combined list, so an empty later page
                    // leaves the earlier rows showing.
                    if (data.size() == 0) {
                        mEmptyLayoutTwo.setErrorType(5);
                        mEmptyLayoutTwo.setErrorImag(R.mipmap.icon_union_in_rejected);
                        mEmptyLayoutTwo.setErrorMessage("暂无数据");
                    } else {
                        mEmptyLayoutTwo.setErrorType(4);
                    }
                    // The whole list is rebound because the callbacks do not track which rows were
                    // added or removed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The adapter reads the enclosing fragment's data, dataBeanType and mContext fields directly.
     */
    class MyGradesAdapter extends RecyclerView.Adapter<MyGradesAdapter.MyGradesViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives every row its own type, so a holder is
            // only reused for the same position.
            return position;
        }

        @Override
        public MyGradesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyGradesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grades_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyGradesViewHolder holder, int position) {
            final MyGradeListBean.DataBean dataBean = data.get(position);
            // Both "|" and "," separate the URLs. For example, "a|b,c" becomes "a,b,c" and splits
            // into a, b and c before passing through MyCommonUtil.getListString with 3.
            String materialsUrls = dataBean.getMaterialsUrls();
            if (!MyCommonUtil.isEmpty(materialsUrls)) {
                materialsUrls = materialsUrls.replace("|", ",");
                List<String> mStringList = new ArrayList<>();
                mStringList.addAll(MyCommonUtil.getListString(materialsUrls.split(","), 3));
                MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(UnionMyGradesFragment.this.mContext, mStringList);
                holder.glItemGradesView.setAdapter(myGridViewAdapter);
            } else {
                // An empty adapter is still set so the grid shows no images when the record has no
                // materials.
                holder.glItemGradesView.setAdapter(new MyGridViewAdapter(UnionMyGradesFragment.this.mContext, new ArrayList<String>()));
            }

            // A row click opens UnionMyGradesAddActivity in update mode with this record and the
            // grade type, using request code 102.
            holder.llStudyHelpItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentDetials = new Intent(UnionMyGradesFragment.this.mContext, UnionMyGradesAddActivity.class);
                    intentDetials.putExtra("dataBean", dataBean);
                    intentDetials.putExtra("dataBeanType", dataBeanType);
                    intentDetials.putExtra("isUpdata", true);
                    startActivityForResult(intentDetials, 102);
                }
            });
            // Touches on the image grid are passed to the row layout, so tapping an image still
            // reaches the row's click handling. The row's return value decides whether the touch
            // is consumed.
            holder.glItemGradesView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return holder.llStudyHelpItem.onTouchEvent(event);
                }
            });
            //设置创建时间
            holder.tvTimeText.setText(dataBean.getCreateTime());

            //判断状态
            int status = dataBean.getStatus();
            // Status 1 hides both extra lines, 2 shows the failure reason, and 3 shows the points
            // earned. Any other value leaves these views as an earlier bind set them.
            switch (status) {
                case 1:
                    holder.tvStatusText.setText("认证状态：审核中");
                    holder.tvRejectReason.setVisibility(View.GONE);
                    holder.tvAccumulateText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.tvStatusText.setText("认证状态：审核失败");
                    holder.tvRejectReason.setVisibility(View.VISIBLE);
                    holder.tvAccumulateText.setVisibility(View.GONE);
                    String failReason = dataBean.getFailReason();
                    // An empty failure reason is shown as "unknown" rather than as a blank label.
                    if (MyCommonUtil.isEmpty(failReason)) {
                        holder.tvRejectReason.setText("失败原因：未知");
                    } else {
                        holder.tvRejectReason.setText("失败原因：" + failReason);
                    }
                    break;
                case 3:
                    holder.tvStatusText.setText("认证状态：认证成功");
                    holder.tvRejectReason.setVisibility(View.GONE);
                    holder.tvAccumulateText.setVisibility(View.VISIBLE);
                    holder.tvAccumulateText.setText("成功获取" + dataBean.getEpoint() + "积分");
                    break;
                default:
                    break;
            }

            String typeName = dataBeanType.getName();
            String certificateName = dataBean.getCertificateName();
            // The level line is the type name after ViewDataUtil.gradeTypeArrange, then ": " and
            // the certificate name.
            String typeArrange = ViewDataUtil.gradeTypeArrange(typeName);
            holder.tvLevelText.setText(typeArrange + ": " + certificateName);
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list that the request callbacks fill and clear.
            return data.size();
        }

        public class MyGradesViewHolder extends RecyclerView.ViewHolder {

            MyGridView glItemGradesView;
            TextView tvStatusText;
            TextView tvRejectReason;
            TextView tvLevelText;
            TextView tvTimeText, tvAccumulateText;
            LinearLayout llStudyHelpItem;

            /**
             * Every child view is looked up once here, so onBindViewHolder only sets values.
             */
            public MyGradesViewHolder(View itemView) {
                super(itemView);
                glItemGradesView = itemView.findViewById(R.id.gl_item_grades_view);
                llStudyHelpItem = itemView.findViewById(R.id.ll_study_help_item);
                tvTimeText = itemView.findViewById(R.id.tv_time_text);
                tvLevelText = itemView.findViewById(R.id.tv_level_text);
                tvStatusText = itemView.findViewById(R.id.tv_status_text);
                tvAccumulateText = itemView.findViewById(R.id.tv_accumulate_text);
                tvRejectReason = itemView.findViewById(R.id.tv_reject_reason);
            }
        }
    }

}
