/*
 * Loads the playback videos of one channel and shows them in a two-column grid; tapping one sends
 * a local "changeVideo" broadcast with its URL and name. newInstance stores the channel id as a
 * string, initData reads it back and creates dataList, and initWidget sets up the grid,
 * pull-to-refresh and adapter before issuing the first liveBackResponse. Each successful reply
 * replaces dataList in place and decides whether the empty view is shown, and the adapter reads
 * that same list by position.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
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

public class LiveVideoBackFragment extends KJFragment {

    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    @BindView(id = R.id.rv_live_back)
    private RecyclerView recycleView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayoutTwo emptyLayout;

    private Activity activity;

    private List<LiveChannel> dataList;

    private LiveBackAdapter adapter;

    /**
     * Channel id read from the "liveId" argument; it stays null when the fragment has no
     * arguments.
     */
    private String id;

    public static LiveVideoBackFragment newInstance(String id) {

        Bundle bundle = new Bundle();
        // Stored as a String under "liveId"; initData reads it back with getString, so both the
        // key and the type must match there.
        bundle.putString("liveId", id);

        LiveVideoBackFragment fragment = new LiveVideoBackFragment();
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("liveId");
        }
        dataList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Two columns fill row by row: items 0 and 1 share the first row, 2 and 3 the second, and
        // so on.
        recycleView.setLayoutManager(new GridLayoutManager(activity, 2));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                liveBackResponse();
                // The pull indicator closes after one second and is marked successful whatever the
                // request result is.
                refreshlayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        // The adapter is attached before the first request, so the callback's notifyDataSetChanged
        // has an adapter to refresh.
        adapter = new LiveBackAdapter();
        recycleView.setAdapter(adapter);

        liveBackResponse();

    }

    private void liveBackResponse() {
        PostRequest postRequest = OkGo.<String>post("https://client.example:8089/fushionbaby-app/livenew/livePlaybackDetail");
        postRequest.params("channelId", id);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply is used only when responseCode is "0"; any other code changes nothing on
                // screen.
                LiveChannelResponse re = JSON.parseObject(response.body(), LiveChannelResponse.class);
                if ("0".equals(re.responseCode)) {
                    dataList.clear();
                    dataList.addAll(re.data);
                    // Zero items switch the empty view to type 5 with the no-data image and
                    // message, otherwise to type 4; notifyDataSetChanged follows in both cases.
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
                // A failed request keeps whatever rows are already shown and only changes the
                // empty view to type 5 with the rejected image and a failure message.
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("\u7f51\u7edc\u539f\u56e0\u52a0\u8f7d\u5931\u8d25");
            }
        });
    }


    /**
     * Same row pattern as the channel list, but rows come from item_live_video_back and the title
     * is taken from name rather than channelName.
     */
    class LiveBackAdapter extends RecyclerView.Adapter<LiveBackAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_live_video_back, parent, false);


            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            view.setBackgroundResource(typedValue.resourceId);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final LiveChannel liveChannel = dataList.get(position);
            Glide.with(activity).load(liveChannel.channelIntroduceImg)
                    .placeholder(R.mipmap.news_default)
                    .transform(new GlideRoundTransform(activity, 2))
                    .into(holder.imageView);
            holder.title.setText(liveChannel.name);

            //监听事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The receiver gets the video URL under the key "channelUrl" and its name
                    // under "videoName"; unlike the channel list, no Serializable LiveChannel is
                    // sent.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("changeVideo")
                            .putExtra("channelUrl", liveChannel.videoUrl)
                            .putExtra("videoName",liveChannel.name));
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            private TextView title;

            public ViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.iv_back_video);
                title = (TextView) itemView.findViewById(R.id.tv_back_video_title);
            }
        }
    }

}
