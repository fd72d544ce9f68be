/*
 * Shows a vertical list of live TV channels of one type and lets the user switch channel by
 * tapping a row. newInstance stores the type, initData reads it back and creates the shared
 * dataList, and initWidget attaches the adapter and pull-to-refresh before firing the first
 * channelListRequest. Each successful reply replaces dataList in place and either shows or hides
 * the empty view, while the adapter reads the same list by position. A tap opens nothing by
 * itself; it sends two local broadcasts that carry the chosen channel.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.entity.LiveChannelResponse;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class LiveTvFragment extends KJFragment {

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.rv_live_back)
    private RecyclerView recycleView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayoutTwo emptyLayout;

    /**
     * Taken from getActivity when the view is inflated, then reused as the context for inflation,
     * Glide and LocalBroadcastManager, so it is only set once inflaterView has run.
     */
    private Activity activity;

    private List<LiveChannel> dataList;

    private LiveTvAdapter adapter;

    private int typeId;

    /**
     * The type id is stored under "liveId" and read back in initData, so both places must use the
     * same key.
     */
    public static LiveTvFragment newInstance(int typeId) {

        Bundle bundle = new Bundle();
        bundle.putInt("liveId", typeId);

        LiveTvFragment fragment = new LiveTvFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return LayoutInflater.from(activity)
                .inflate(R.layout.fragment_live_back, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // With no arguments the typeId stays 0, and 0 is still sent as the "type" parameter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getInt("liveId");
        }
        // Created here and never reassigned, only cleared and refilled, so the adapter and the
        // request callback always work on this one instance.
        dataList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveTvAdapter();
        recycleView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                channelListRequest();
                // finishRefresh(1000, true) closes the pull indicator after one second and reports
                // success whatever the request does, because it does not wait for the callback.
                refreshlayout.finishRefresh(1000, true);
            }
        });
        // Only pull-to-refresh is used: the request sends no page parameter, so the whole channel
        // list comes back in one reply.
        refreshLayout.setEnableLoadMore(false);
        // The first load starts as soon as the widgets are ready, without waiting for a pull.
        channelListRequest();
    }

    private void channelListRequest() {
        PostRequest postRequest = OkGo.<String>post("https://client.example:8089/fushionbaby-app/livenew/changeChannel");
        postRequest.params("type", typeId);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Any responseCode other than "0" is ignored, which leaves the list and the empty
                // view as they were.
                LiveChannelResponse re = JSON.parseObject(response.body(), LiveChannelResponse.class);
                if ("0".equals(re.responseCode)) {
                    dataList.clear();
                    dataList.addAll(re.data);
                    // An empty reply puts the empty view into type 5 with the no-data image and a
                    // message; any rows put it into type 4 instead. The adapter is notified in
                    // both cases so stale rows go away.
                    if (dataList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_no_data);
                        emptyLayout.setErrorMessage("\u6682\u65e0\u6570\u636e");
                    } else emptyLayout.setErrorType(4);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network or HTTP failure the rows already shown stay, and only the empty
                // view switches to type 5 with the rejected image and a failure message.
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("\u7f51\u7edc\u539f\u56e0\u52a0\u8f7d\u5931\u8d25");
            }
        });
    }


    /**
     * Holds no data of its own; it binds dataList by position into rows inflated from
     * item_news_1p.
     */
    class LiveTvAdapter extends RecyclerView.Adapter<LiveTvAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_news_1p, parent, false);


            TypedValue typedValue = new TypedValue();
            // Resolving selectableItemBackground from the theme gives each row the platform's
            // standard touch feedback, which the plain inflated layout would lack.
            activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            view.setBackgroundResource(typedValue.resourceId);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // liveChannel is final so the click listener created below can capture the channel of
            // this row.
            final LiveChannel liveChannel = dataList.get(position);
            Glide.with(activity).load(liveChannel.channelIntroduceImg)
                    .placeholder(R.mipmap.news_default)
                    .transform(new GlideRoundTransform(activity, 2))
                    .into(holder.imageView);
            holder.title.setText(liveChannel.channelName);

            //监听事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 改变电视频道
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("changeTv")
                            .putExtra("channelUrl", liveChannel.channelUrl)
                            .putExtra("tvName", liveChannel.channelName));

                    // 传递数据
                    Intent intent = new Intent("changeTalkAbout");
                    // The second broadcast carries the whole LiveChannel as a Serializable extra
                    // under "liveTvOrRadioChannel", so LiveChannel must implement Serializable;
                    // the first, "changeTv", carries only the URL and name. Both go through
                    // LocalBroadcastManager, so they reach only receivers inside this app's
                    // process.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("liveTvOrRadioChannel", liveChannel);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the shared list directly, so it is 0 until the first successful reply fills
            // it.
            return dataList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            private TextView title;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.item_icon1);
                title = (TextView) itemView.findViewById(R.id.item_title);
            }
        }
    }

}
