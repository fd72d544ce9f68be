/*
 * Shows a paged news list for the mutual-aid section above two entry buttons. initData creates the
 * shared params and list, and initWidget reads the session id, wires refresh, load-more and a
 * tap-to-retry on the empty view, then fetches page 1. The guarantee button needs a session id:
 * without one it opens login for a result, and onActivityResult re-reads the id and starts union
 * accreditation. With an id, the union id stored in shared preferences decides between
 * accreditation and the settlement list. The fragment registers with EventBus in inflaterView and
 * unregisters in onDestroyView, so the two calls stay paired per created view.
 */
package org.dorretro.ym.module.union.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.activity.ApplyForHelpActivity;
import org.dorretro.ym.module.union.activity.ApplyForSettlementListActivity;
import org.dorretro.ym.module.union.activity.UnionDynamicVideoDetailsActivity;
import org.dorretro.ym.module.union.activity.UnionHtmlActivity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.simple.eventbus.EventBus;

public class UnionServiceFragment extends KJFragment {

    @BindView(id = R.id.tv_union_apply_help, click = true)
    private TextView tvApplyHelp;
    @BindView(id = R.id.tv_union_mutual_guarantee, click = true)
    private TextView tvGuarantee;
    @BindView(id = R.id.rv_service_list)
    private RecyclerView recyclerView;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @BindView(id = R.id.empty_status_view)
    private EmptyLayoutTwo emptyLayout;
    private ServiceDynamicAdapter adapter;
    /**
     * One-based page number: a refresh resets it to 1 and load-more raises it.
     */
    private int pageIndex = 1;
    private Activity mActivity;
    private Map<String, String> mParams;
    /**
     * Backing list for ServiceDynamicAdapter. A successful page-1 response replaces it, and later
     * pages append to it.
     */
    private List<News> newsList;
    private String sid;
    /**
     * Read from the "union" preferences on each guarantee tap. The value 0, also the default when
     * the key is missing, sends the user to accreditation.
     */
    private int unionId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mActivity = getActivity();
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_union_service, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        mParams = new HashMap<>();
        newsList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Read once here and again in onResume, so the guarantee button sees a login made
        // elsewhere.
        sid = UserKeeper.readUser(mActivity).sid;
        adapter = new ServiceDynamicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            serviceDynamicResponse();
            refreshLayout.finishRefresh(1000, true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            serviceDynamicResponse();
            refreshLayout.finishLoadMore(1000);

        });

        // Tapping the empty view re-runs the request with the current pageIndex, which gives a
        // retry after a failure.
        emptyLayout.setClickable(true);
        emptyLayout.setOnLayoutClickListener((view) -> serviceDynamicResponse());
        serviceDynamicResponse();
    }

    @Override
    public void onResume() {
        super.onResume();
        sid = UserKeeper.readUser(mActivity).sid;
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_union_apply_help:
                startActivity(new Intent(getActivity(), ApplyForHelpActivity.class));
                break;
            case R.id.tv_union_mutual_guarantee:
                // An empty sid means no logged-in user, so login is requested with
                // StaticNumber.LOGINREQUEST, and the result comes back through onActivityResult.
                if (MyCommonUtil.isEmpty(sid)) {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    unionId = mActivity.getSharedPreferences("union", Context.MODE_PRIVATE).getInt("unionId", 0);
                    if (unionId == 0) {
                        accreditMemberToUnion();
                    } else {
                        startActivity(new Intent(getActivity(), ApplyForSettlementListActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to FindPersonUnionInfo with the current sid and the host activity.
     */
    private void accreditMemberToUnion() {
        FindPersonUnionInfo.accreditMemberToUnion(sid, mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, from any request code, re-reads sid and
        // starts accreditation.
        if (resultCode == Activity.RESULT_OK) {
            sid = UserKeeper.readUser(mActivity).sid;
            accreditMemberToUnion();

        }
    }

    /**
     * Posts pageIndex and a fixed pageSize of 10 to the news endpoint. On success it merges the
     * page into newsList, then toggles between the list and the empty view.
     */
    private void serviceDynamicResponse() {
        mParams.clear();
        // Captured so that a late reply is merged by its own page, not by a pageIndex that a later
        // refresh or load-more has changed.
        final int requestPage = pageIndex;
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        // Logs the URL together with the parameters before sending.
        MyCommonUtil.printLog("https://union-api.example:8089/fushionbaby-appnewGH/server/v1/newsList?", mParams);
        OkHttpUtils.post().url("https://union-api.example:8089/fushionbaby-appnewGH/server/v1/newsList?").params(mParams).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(UnionCommon.TAG, e.toString());
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
                // Hiding the refresh layout leaves only the empty view, which can be tapped to
                // retry. Any later response makes the layout visible again.
                refreshLayout.setVisibility(View.GONE);

            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.setVisibility(View.VISIBLE);
                NewsResponse newsResponse = JSON.parseObject(response, NewsResponse.class);
                // Only the code "0" updates the list. Other codes leave the list as it was, with
                // the refresh layout visible.
                if ("0".equals(newsResponse.responseCode)) {
                    if (requestPage == 1) newsList.clear();
                    newsList.addAll(newsResponse.data.newsList);
                    // After merging, an empty list hides the refresh layout and shows the empty
                    // view with a message. Otherwise type 4 is set on the empty view.
                    if (newsList.size() == 0) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorMessage("暂无数据");

                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each News in newsList to an item, and opens a detail screen on tap.
     */
    class ServiceDynamicAdapter extends RecyclerView.Adapter<ServiceDynamicAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_union_dynamic_page, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            News news = newsList.get(position);
            // Loads the icon URL through Glide with a placeholder and a GlideRoundTransform of 2.
            Glide.with(getActivity()).load(news.getIconUrls()).placeholder(R.mipmap.union_img_sy_pic)
                    .transform(new GlideRoundTransform(getActivity(), 2)).into(holder.img);
            holder.name.setText(news.getTitle());
            holder.time.setText(TimeUtil.getYMD(news.getCheckTime()));
            holder.browse.setText(news.getHints());
            // The News object is passed whole as a Serializable under "news", with a fixed
            // className extra. A viewType equal to UnionCommon.detailType opens the video details
            // screen, and any other value opens the HTML screen.
            holder.itemView.setOnClickListener((view) -> {
                Intent intent = new Intent();
                intent.putExtra("className", "互助保障");
                Bundle bundle = new Bundle();
                bundle.putSerializable("news", news);
                intent.putExtras(bundle);
                if (UnionCommon.detailType.equals(news.getViewType())) {
                    intent.setClass(getActivity(), UnionDynamicVideoDetailsActivity.class);
                } else {
                    intent.setClass(getActivity(), UnionHtmlActivity.class);
                }
                startActivity(intent);
            });
        }


        @Override
        public int getItemCount() {
            return newsList.size();
        }

        /**
         * Looks up the title, time, hint-count and image views once per created holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView name;
            private final TextView time;
            private final TextView browse;
            private final ImageView img;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_union_dynamic_title);
                time = (TextView) itemView.findViewById(R.id.tv_union_dynamic_time);
                browse = (TextView) itemView.findViewById(R.id.tv_union_browse);
                img = (ImageView) itemView.findViewById(R.id.iv_union_dynamic);
            }
        }
    }
}
