/*
 * Shows a paged list of on-demand videos for one category and plays them through a single shared
 * VideoPlayView that is moved into the tapped row's layout_video frame. A POST returns JSON, which
 * fastjson parses into list for the adapter to render. Refresh resets to page 1 and load-more
 * increments pageIndex; a generation counter drops responses from a superseded page-1 load, and
 * rollBackPage undoes a failed page increment. The fields postion and lastPostion track which row
 * hosts the player, and the attach/detach listener, stopPlay and the lifecycle callbacks keep that
 * row's frame and showview cover in step with playback. Comment and like taps open other screens
 * or send a like request, and onActivityResult copies their results back into list and the visible
 * row.
 */
package org.dorretro.ym.module.news.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.LazyFragment;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.activity.VideoOnDemandCommentActivity;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.news.entitiy.OnDemandVideoItemEntity;
import org.dorretro.ym.module.news.video.VideoAdapter;
import org.dorretro.ym.module.news.video.VideoPlayView;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频点播列表
 */

public class OnDemandListFragment2 extends LazyFragment {
    private Activity mActivity;
    private View rootView;
    private int classId;
    private String className;
    private VideoAdapter adapter;
    /**
     * Adapter position of the row last tapped to play; -1 until the first tap. The attach/detach
     * listener and stopPlay use it to find the row that hosts the player.
     */
    private int postion = -1;
    /**
     * Row currently hosting the player, reset to -1 when playback completes; when it is not -1, a
     * tap first empties that row's frame.
     */
    private int lastPostion = -1;
    /**
     * 1-based page to request next; getOnDemandList snapshots it so a late response is applied to
     * the page it asked for.
     */
    private int pageIndex = 1;
    /**
     * Bumped only when a page-1 load starts. Example: page 2 is in flight with generation 3 and
     * the user refreshes (generation 4); the page-2 response sees 3 != 4 and is dropped instead of
     * being appended to the new list.
     */
    private int loadGeneration;
    /**
     * Row whose comment button was last tapped; onResume and the request-code-2 result branch read
     * it.
     */
    private int otherPosition = -1;
    @BindView(id = R.id.empty)
    private EmptyLayoutTwo emptyLayout;
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @BindView(id = R.id.close)
    private ImageView close;
    /**
     * Every loaded page accumulated in order; the whole list is passed to adapter.refresh on each
     * successful response.
     */
    private List<OnDemandVideo> list;
    @BindView(id = R.id.full_screen)
    private FrameLayout fullScreen;
    @BindView(id = R.id.small_layout)
    private RelativeLayout smallLayout;
    @BindView(id = R.id.video_list)
    private RecyclerView videoList;
    /**
     * Reused for every list request and cleared before being refilled.
     */
    private HashMap<String, String> mParams;
    /**
     * One player shared by all rows, moved from frame to frame rather than created per row.
     */
    private VideoPlayView videoItemView;
    private int mCurrentState;
    private User user;
    /**
     * Set true in initWidget and cleared after the first visible load, so lazyLoad fetches at most
     * once per initWidget.
     */
    private boolean isPrepared;
    private LinearLayoutManager mLayoutManager;

    /**
     * 创建当前fragment
     *
     * @return fragment
     */
    public static OnDemandListFragment2 newInstance(int id, String typeName) {
        // initData reads these two keys back into classId and className.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("typeName", typeName);
        OnDemandListFragment2 fragment = new OnDemandListFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The inflated tree is cached and returned again on later calls; onDestroyView detaches it
        // from its old parent so it can be re-added.
        if (rootView == null) {
            rootView = View.inflate(mActivity, R.layout.fragment_on_demand_video_list2, null);
        }
        return rootView;

    }

    @Override
    protected void lazyLoad() {
        // Page 1 is fetched only when widgets exist and the fragment is visible.
        if (isPrepared && isVisible) {
            pageIndex = 1;
            getOnDemandList();
            isPrepared = false;
        }
    }

    @Override
    protected void initWidget(View layoutView) {
        super.initWidget(layoutView);
        // list, adapter and player must exist before lazyLoad below, because getOnDemandList calls
        // stopPlay and the response writes into list.
        list = new ArrayList<OnDemandVideo>();
        mLayoutManager = new LinearLayoutManager(mActivity);
        videoList.setLayoutManager(mLayoutManager);
        adapter = new VideoAdapter(mActivity);
        videoList.setAdapter(adapter);
        videoItemView = new VideoPlayView(mActivity);

        isPrepared = true;
        // Refresh starts again at page 1, which also bumps loadGeneration; the spinner ends after
        // a fixed 1000 ms delay regardless of the response.
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            pageIndex = 1;
            getOnDemandList();
            refreshLayout.finishRefresh(1000, true);
        });
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // pageIndex is advanced before the request; if it fails, rollBackPage steps it back so
            // the next load-more retries the same page.
            pageIndex++;
            getOnDemandList();
            refreshLayout.finishLoadMore(1000);
        });
        lazyLoad();

        initActions();

    }

    @Override
    protected void initData() {
        super.initData();

        // The stored user's sid is sent with every list and like request.
        user = UserKeeper.readUser(mActivity);
        mParams = new HashMap<String, String>();
        Bundle args = getArguments();
        if (args != null) {
            classId = (Integer) args.get("id");
            className = (String) args.get("typeName");
        }
        // The receiver is registered on the activity here and unregistered in onDestroyView.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("stopPlay");
        //注册广播
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 获取视频列表
     */
    private void getOnDemandList() {
        // Playback stops before any reload, since the rows may be rebound.
        stopPlay();
        final int requestPage = pageIndex;
        // Only a page-1 load starts a new generation; later pages share the current one.
        if (requestPage == 1) {
            loadGeneration++;
        }
        final int requestGen = loadGeneration;
        mParams.clear();
        mParams.put("sid", user.sid);
        mParams.put("videoType", "" + classId);
        mParams.put("pageIndex", "" + pageIndex);
        String path = "https://video-service.example:8089/fushionbaby-app/video/channelList";
        OkHttpUtils.post().url(path).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Drops a response from a load that a newer page-1 request has replaced.
                if (requestGen != loadGeneration) {
                    return;
                }
                OnDemandVideoItemEntity demandEntity = JSON.parseObject(response, OnDemandVideoItemEntity.class);
                // A responseCode of "0" means success: page 1 replaces list, later pages append to
                // it. Example: after pages 1–3, a refresh clears list and adds only page 1's
                // items.
                if ("0".equals(demandEntity.getResponseCode())) {
                    List<OnDemandVideo> videoList = demandEntity.getData();
                    if (requestPage == 1) {
                        list.clear();
                    }
                    list.addAll(videoList);
                    emptyLayout.setErrorType(4);//隐藏
                    adapter.refresh(list);

                } else {
                    // A non-success code undoes the page increment just like a network error.
                    rollBackPage(requestPage, requestGen);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Besides rolling back, the empty layout switches to error type 5 with an image
                // and message.
                rollBackPage(requestPage, requestGen);
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    /**
     * Decrements only if the request is still the current generation, is still the latest page
     * asked for, and is past page 1. Example: load-more moves pageIndex from 2 to 3 and page 3
     * fails, so pageIndex returns to 2; if pageIndex has already moved on to 4, page 3's failure
     * leaves it alone.
     */
    private void rollBackPage(int requestPage, int requestGen) {
        if (requestGen == loadGeneration && requestPage == pageIndex && requestPage > 1) {
            pageIndex--;
        }
    }

    /**
     * 设置分哪一个节点
     *
     * @param classId 节点
     */
    public void setClassId(int classId) {
        // Only the arguments change; the classId field is filled from them in initData.
        getArguments().putInt("id", classId);

    }

    /**
     * 事件处理
     */
    private void initActions() {
        smallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the small layout hides it and requests landscape orientation.
                smallLayout.setVisibility(View.GONE);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        videoItemView.setCompletionListener(new VideoPlayView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                // The player's parent is the row's layout_video FrameLayout it was added to.
                FrameLayout frameLayout = (FrameLayout) videoItemView.getParent();
                videoItemView.release();
                if (frameLayout != null && frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                    View itemView = (View) frameLayout.getParent();
                    if (itemView != null) {
                        itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
                // With no host row left, the next tap skips clearing a previous frame.
                lastPostion = -1;
            }
        });
        adapter.setClick(new VideoAdapter.onClick() {
            @Override
            public void onclick(int position) {
                postion = position;
                // At status 335 the player is stopped and released before being reused for a
                // different row.
                if (videoItemView.VideoStatus() == 335 && position != lastPostion) {
                    videoItemView.stop();
                    videoItemView.release();
                }
                if (smallLayout.getVisibility() == View.VISIBLE) {
                    smallLayout.setVisibility(View.GONE);
                    // Leaving the small layout turns the player's controller back on.
                    videoItemView.setShowContoller(true);
                }
                if (lastPostion != -1) {
                    // Empties the previous host frame and shows its showview cover again.
                    ViewGroup last = (ViewGroup) videoItemView.getParent();
                    if (last != null) {
                        last.removeAllViews();
                        View itemView = (View) last.getParent();
                        if (itemView != null) {
                            itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                        }
                    }

                }
                // A View can have only one parent, so it is detached before addView below.
                if (videoItemView.getParent() != null) {
                    ((ViewGroup) videoItemView.getParent()).removeAllViews();
                }

                // The tapped row must be bound on screen for its view holder to be found.
                FrameLayout frameLayout = (FrameLayout)
                        videoList.findViewHolderForAdapterPosition(postion).itemView.findViewById
                        (R.id.layout_video);
                frameLayout.removeAllViews();
                frameLayout.addView(videoItemView);
                videoItemView.start(list.get(position).getUrl());
                // Marks the tapped row as the current host.
                lastPostion = position;
            }
        });


        adapter.setOnCommentClick(new VideoAdapter.onCommentClick() {
            @Override
            public void onCommentClick(int position) {
                otherPosition = position;

                // A different row's comment pauses a playing video; mCurrentState records 335, or
                // 330 when nothing was playing.
                if (postion != position && videoItemView.isPlay()) {
                    videoItemView.pause();
                    mCurrentState = 335;
                }
                if (postion != position && !videoItemView.isPlay()) {
                    mCurrentState = 330;
                }
                // For the row that is already selected but not playing, clickPause is called
                // before pause.
                if (postion == position && !videoItemView.isPlay()) {
                    videoItemView.clickPause();
                    videoItemView.pause();
                }
                int playPosition = videoItemView.getPalyPostion();
                Log.e("跳转", "playPosition1==" + playPosition);
                SourceConstant.COMMENT_START_FROM_POSITION = 8;
                Intent intent = new Intent(mActivity, VideoOnDemandCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemVideo", (Serializable) list.get(position));
                // The play position goes along only when the commented row is the selected one.
                if (postion == position) {//相同时候，传递播放时间过去
                    bundle.putInt("playPosition", playPosition);
                }
                intent.putExtras(bundle);
                // Request code 2 routes the returned item to the matching branch of
                // onActivityResult.
                startActivityForResult(intent, 2);

            }
        });

        adapter.setOnPraiseClick(new VideoAdapter.onPraiseClick() {
            // Holds the like count computed in the latest successful response.
            public int praise;

            @Override
            public void onClick(int position, TextView line_txt_praise, ImageView line_img_praise) {
                // An empty sid means no login, so the login screen opens instead; request code
                // LOGINREQUEST makes onActivityResult reload the user and page 1.
                if (StringUtils.isEmpty(user.sid)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    startActivityForResult(intent, StaticNumber.LOGINREQUEST);
                } else {
                    // isLike is "n" when the icon is already selected (un-like) and "y" otherwise.
                    String url = "https://video-service.example:8089/fushionbaby-app/video/giveLike";
                    OkHttpUtils
                            .post()
                            .url(url)
                            .addParams("sid", user.sid)
                            .addParams("videoId", "" + list.get(position).getVideoId())
                            .addParams("isLike", line_img_praise.isSelected() ? "n" : "y")
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String s, int i) {
                                    CommentResult commentResult = Parser.getCommentResult(s);
                                    // On code "0", the count and isLike change by the pre-tap
                                    // selection, and the icon is toggled only afterwards. Example:
                                    // selected with 5 likes becomes 4, isLike "n", and unselected.
                                    if (commentResult.responseCode.equals("0")) {
                                        ToastUtil.MyToast(mActivity, line_img_praise.isSelected() ? "取消点赞" : "点赞成功");

                                        if (line_img_praise.isSelected()) {
                                            praise = list.get(position).getLikeNum();
                                            praise--;
                                            line_txt_praise.setText("" + praise);
                                            list.get(position).setLikeNum(praise);
                                            list.get(position).setIsLike("n");
                                        } else {
                                            praise = list.get(position).getLikeNum();
                                            praise++;
                                            line_txt_praise.setText("" + praise);
                                            list.get(position).setLikeNum(praise);
                                            list.get(position).setIsLike("y");
                                        }
                                        line_img_praise.setSelected(!line_img_praise.isSelected());

                                    }

                                }

                                @Override
                                public void onError(Call call, Exception e, int i) {
                                }
                            });
                }
            }
        });
        videoList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int i = videoList.getChildAdapterPosition(view);
                // Every newly attached row shows its cover; only the row at postion may get the
                // player back.
                view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                if (i == postion) {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                    frameLayout.removeAllViews();
                    if (videoItemView != null && !videoItemView.isPlay() && videoItemView.VideoStatus
                            () == 335) {
                    }
                    // The player is re-added to its reattached row only at status 335.
                    if (videoItemView.VideoStatus() == 335) {
                        if (videoItemView.getParent() != null) {
                            ((ViewGroup) videoItemView.getParent()).removeAllViews();
                        }
                        frameLayout.addView(videoItemView);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int i = videoList.getChildAdapterPosition(view);

                // When the host row scrolls away, its frame is emptied and a playing video is
                // stopped.
                if (i == postion) {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                    frameLayout.removeAllViews();
                    if (videoItemView != null && videoItemView.isPlay()) {
                        videoItemView.stop();
                    }
                }
            }
        });
    }


    private void stopPlay() {
        // Acts only while playing: it restores the cover of the row at postion, removes the player
        // and stops it.
        if (videoItemView != null && videoItemView.isPlay()) {
            View view = videoList.findViewHolderForAdapterPosition(postion).itemView;
            view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
            frameLayout.removeAllViews();
            videoItemView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the comment screen of the selected row seeks to the position saved as a
        // string by onPause (default "0") and calls clickPause.
        if (videoItemView != null && !videoItemView.isPlay() && otherPosition == postion && postion != -1) {
            SharedPreferences sharePreferenceOnDemand = mActivity.getSharedPreferences("video_position", Context.MODE_PRIVATE);
            String playPosition = sharePreferenceOnDemand.getString("playPosition", "0");
            LogUtil.e(className + "==onResume===", "playPosition==" + playPosition);
            videoItemView.seekTo(Integer.parseInt(playPosition));
            videoItemView.clickPause();
        }
        // Any non-playing state calls clickPause when the fragment resumes.
        if (videoItemView != null && !videoItemView.isPlay()) {
            videoItemView.clickPause();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(className + "==onPause===", "onPause==");
        // The position is saved only when something was playing, so a later onResume seeks to that
        // point.
        if (videoItemView != null && videoItemView.isPlay()) {
            videoItemView.pause();
            SharedPreferences sharePreferenceOnDemand = mActivity.getSharedPreferences("video_position", Context.MODE_PRIVATE);
            sharePreferenceOnDemand.edit().putString("playPosition", String.valueOf
                    (videoItemView.getPalyPostion())).apply();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e(className + "==onStop===", "onStop==");
        if (videoItemView != null) {
            // Stopping here is unconditional, unlike onPause.
            videoItemView.stop();
        }
    }

    /**
     * 广播接收者，接收到停止播放广播后，停止播放
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // action与接收器相同
            if (intent.getAction().equals("stopPlay")) {
                // Same stop as before a reload, so the host row's cover is restored.
                stopPlay();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销广播
        mActivity.unregisterReceiver(mBroadcastReceiver);

        if (videoItemView != null) {
            videoItemView.onDestroy();
        }
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After login the user, and so the sid, is re-read and the list reloads from page 1.
            if (requestCode == StaticNumber.LOGINREQUEST) {
                user = UserKeeper.readUser(mActivity);
                pageIndex = 1;
                getOnDemandList();
            }
            // The comment screen returns the edited video item, and its like state and count are
            // copied into the visible row at otherPosition and into list. This assumes that row is
            // still on screen.
            if (requestCode == 2) {
                // The comment screen returns the item under the same "itemVideo" key used to send
                // it.
                OnDemandVideo VideoData = (OnDemandVideo) data.getExtras().getSerializable("itemVideo");
                RecyclerView.ViewHolder viewHolder = videoList.findViewHolderForAdapterPosition(otherPosition);
                ImageView ivPraise = (ImageView) viewHolder.itemView.findViewById(R.id.iv_img_praise);
                ivPraise.setSelected(VideoData.getIsLike().equals("y"));
                TextView txtPraise = (TextView) viewHolder.itemView.findViewById(R.id.line_txt_praise);
                txtPraise.setText(String.format("%s", VideoData.getLikeNum()));
                list.get(otherPosition).setIsLike(VideoData.getIsLike());
                list.get(otherPosition).setLikeNum(VideoData.getLikeNum());
            }
        }
    }
}
