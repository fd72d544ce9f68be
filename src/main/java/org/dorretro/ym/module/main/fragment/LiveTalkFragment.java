/*
 * Shows the comment stream of one live channel, its like count and a like button, and keeps the
 * stream current. initData reads the LiveChannel argument and the stored user and registers a
 * local receiver for "changeTalkAbout". initWidget builds the comment adapter, loads the comments,
 * starts a ten-second refresh timer and fetches the like count. Both requests pick their endpoint
 * and id parameter by liveChannel.type, and each clears and refills the shared mParam map before
 * building its request. A full load clears the list first, while a refresh sends the last
 * requestTimePoint and prepends the new batch.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.util.Utils;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.main.activity.LivePicTextActivity;
import org.dorretro.ym.module.main.activity.LiveRadioActivity;
import org.dorretro.ym.module.main.activity.LiveTVActivity;
import org.dorretro.ym.module.main.activity.LiveVideoActivity;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.entity.LiveComment;
import org.dorretro.ym.module.main.entity.LiveCommentBean;
import org.dorretro.ym.module.main.entity.LiveLikeNumBean;
import org.dorretro.ym.module.main.ui.LoveLayout;
import org.dorretro.ym.module.news.widget.LiveCommentDialog;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 直播
 */
public class LiveTalkFragment extends KJFragment {

    private Activity activity;

    private LiveChannel liveChannel;

    /**
     * Created in initWidget and shared by reference with the adapter, so it is only changed in
     * place.
     */
    private List<LiveComment> commentList;

    @BindView(id = R.id.listview)
    private XListView listView;
    private KJAdapter<LiveComment> adapter;

    @BindView(click = true, id = R.id.empty)
    private EmptyLayoutTwo emptyLayout;
    @BindView(click = true, id = R.id.ll_talk_likes)
    private LinearLayout ll_talk_likes;

    @BindView(click = true, id = R.id.reply_message)
    private TextView tv_reply;

    @BindView(id = R.id.iv_heart_likes)
    private ImageView iv_heart_likes;
    @BindView(id = R.id.ll_heart_likes)
    LoveLayout loveLayout;
    @BindView(id = R.id.reply_points)
    private TextView tvReplyNum;

    private User user;
    /**
     * Data of the last successful comment response. Its requestTimePoint is sent on refreshes, and
     * while it is null a refresh sends an empty time point.
     */
    private LiveCommentBean.DataBean liveCommentDetail;

    private Map<String, String> mParam;

    /**
     * Delays pull-to-refresh requests by one second.
     */
    private Handler handler = new Handler();
    private LiveCommentDialog commentDialog;
    /**
     * Count of likes tapped in this fragment, passed to the host activity on each tap. Nothing
     * here resets it.
     */
    public int clickNum = 0;
    private Timer timer;

    /**
     * The Timer fires on its own thread and posts what=1 here, so the refresh request runs on the
     * looper of the thread that constructed the fragment.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    getCommentListRequest(true);    //刷新列表方法
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Starts from the server's count and is raised locally on each tap.
     */
    private int likeNum = 0;

    public static LiveTalkFragment newInstance(LiveChannel liveChannel) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("liveChannel", liveChannel);

        LiveTalkFragment fragment = new LiveTalkFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_talk, null);
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            liveChannel = (LiveChannel) bundle.getSerializable("liveChannel");
        }

        // Read for its sid in every comment request.
        user = UserKeeper.readUser(activity);

        mParam = new HashMap<>();

        // The receiver registered here is unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeTalkAbout");
        //注册广播
        LocalBroadcastManager.getInstance(activity).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        commentList = new ArrayList<>();

        // commentDialog
        commentDialog = new LiveCommentDialog(activity, liveChannel);

        adapter = new KJAdapter<LiveComment>(listView, commentList, R.layout.item_comment) {
            @Override
            public void convert(AdapterHolder helper, LiveComment item, boolean isScrolling) {
                helper.setText(R.id.comment_name, item.nickName);
                helper.setText(R.id.comment_time, item.createTime);
                // Turns the emoji codes in the comment text into a spannable string before it is
                // set on the row.
                SpannableString spannableString = FaceConversionUtil
                        .getInstace().getExpressionString(activity,
                                item.commentContent, tv_reply);
                helper.setText(R.id.comment_content, spannableString);
                Glide.with(activity).load(item.memberHeadImgPath)
                        .placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(activity))
                        .into((ImageView) helper.getView(R.id.comment_head));
            }
        };
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled, so onLoadMore is never needed.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // handler
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCommentListRequest(true);
                    }
                }, 1 * 1000);
            }

            @Override
            public void onLoadMore() {
            }
        });

        // false means a full load that replaces the list.
        getCommentListRequest(false);
        startRefreshTimer();
        numLikeResponse();      //点赞数
    }

    /**
     * 点赞网络请求
     */
    private void numLikeResponse() {
        String url;
        mParam.clear();
        // Type 4 channels use the image-text endpoint keyed by the channel's id; all others use
        // the channel endpoint keyed by channelId.
        if (liveChannel.type == 4) {
            url = "https://live.example:8089/app/liveImagetext/getLikeNum";
            mParam.put("id", liveChannel.id + "");
        } else {
            url = "https://live.example:8089/app/livenew/getLikeNum";
            mParam.put("channelId", liveChannel.channelId + "");
        }
        OkHttpUtils.post().url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LiveLikeNumBean liveLikeNumBean = JSON.parseObject(response, LiveLikeNumBean.class);
                        // Only code "0" updates the count. Errors and other codes leave the shown
                        // number alone.
                        if ("0".equals(liveLikeNumBean.responseCode)) {
                            likeNum = liveLikeNumBean.data.likeNum;
                            tvReplyNum.setText(Utils.numToString(likeNum));

                        }
                    }
                });
    }

    /**
     * 定时器
     */
    private void startRefreshTimer() {
        // 切换节目时会再次启动，先停掉旧的定时器
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                refreshHandler.sendMessage(message);
            }
        };
        // The first tick comes after 10 s and then every 10 s, and each tick triggers a refresh
        // request.
        timer.schedule(task, 10000, 10000);
    }

    /**
     * 自定义广播，当切换节目时，重置评论内容
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The new channel comes in the "liveTvOrRadioChannel" extra. When the extra is null,
            // the current channel and its timer stay as they were.
            if (intent.getAction().equals("changeTalkAbout")) {
                LiveChannel newChannel = (LiveChannel) intent.getSerializableExtra("liveTvOrRadioChannel");
                if (newChannel != null) {
                    liveChannel = newChannel;
                    // Reloads everything for the new channel: the full comment list, a fresh timer
                    // and the like count.
                    getCommentListRequest(false);
                    startRefreshTimer();
                    numLikeResponse();     //点赞数
                }
            }
        }
    };

    /**
     * 获取列表数据
     *
     * @param refresh 是否为刷新操作
     */
    private void getCommentListRequest(final boolean refresh) {
        String url;
        mParam.clear();
        if (liveChannel.type == 4) {
            url = "https://live.example:8089/app/liveImagetext/imageTextCommentList";
            mParam.put("imageTextId", liveChannel.id + "");
        } else {
            url = "https://live.example:8089/app/livenew/channelCommentList";
            mParam.put("channelId", liveChannel.channelId + "");
        }
        // A user without a sid sends an empty string.
        mParam.put("sid", StringUtils.isEmpty(user.sid) ? "" : user.sid);
        // Only a refresh after at least one success sends a time point. The first load and the
        // full reloads always send an empty one.
        if (refresh && liveCommentDetail != null) {
            mParam.put("requestTimePoint", liveCommentDetail.getRequestTimePoint());
        } else {
            mParam.put("requestTimePoint", "");
        }
        OkHttpUtils.post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error state's message invites a tap, and widgetClick turns a tap on
                        // the empty layout into a refresh request.
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_talk_load);
                        emptyLayout.setErrorMessage("点击重新加载");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Ends the pull-refresh header state and stamps the refresh time after the
                        // request completes.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LiveCommentBean liveCommentBean = JSON.parseObject(response, LiveCommentBean.class);
                        if ("0".equals(liveCommentBean.getResponseCode())) {
                            liveCommentDetail = liveCommentBean.getData();
                            // A full load clears before adding. A refresh inserts the batch at the
                            // front, so [a, b] refreshed with [c] becomes [c, a, b].
                            if (!refresh) {
                                commentList.clear();
                            }
                            if (refresh) {
                                commentList.addAll(0, liveCommentDetail.getLiveChannelCommentDtoList());
                            } else {
                                commentList.addAll(liveCommentDetail.getLiveChannelCommentDtoList());
                            }
                            // Type 5 with "暂无数据" marks an empty stream; type 4 is set once there
                            // are comments.
                            if (commentList.size() == 0) {
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.icon_talk_load);
                                emptyLayout.setErrorMessage("暂无数据");
                            } else {
                                emptyLayout.setErrorType(4);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Other response codes only toast the server message and leave the
                            // list unchanged.
                            toastShow(activity, liveCommentBean.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                // A tap refreshes rather than reloads, so existing comments stay and new ones are
                // prepended.
                getCommentListRequest(true);    //此处true
                break;
            case R.id.reply_message:        //弹出编辑框
                commentDialog.show(getFragmentManager(), "liveCommentDialog");
                break;
            case R.id.ll_talk_likes:        //点击爱心动画
                // The like only animates, updates the local count and forwards clickNum to the
                // host. No request is sent from here.
                loveLayout.addLoveView();
                likeNum = likeNum + 1;
                clickNum = clickNum + 1;
                callBackNum();
                tvReplyNum.setText(Utils.numToString(likeNum));
                break;
        }
    }

    /**
     * 接口回调 传递点赞数
     */
    private void callBackNum() {
        // Casts the host by channel type: 1 TV, 2 radio, 3 video, 4 image-text. The host activity
        // must match the type for the cast to succeed, and any other type does nothing.
        switch (liveChannel.type) {
            case 1:
                ((LiveTVActivity) getActivity()).setClickNum(clickNum);
                break;
            case 2:
                ((LiveRadioActivity) getActivity()).setClickNum(clickNum);
                break;
            case 3:
                ((LiveVideoActivity) getActivity()).setClickNum(clickNum);
                break;
            case 4:
                ((LivePicTextActivity) getActivity()).setClickNum(clickNum);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic refresh and removes the receiver registered in initData.
        timer.cancel();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mBroadcastReceiver);
    }

    class LiveCommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

}
