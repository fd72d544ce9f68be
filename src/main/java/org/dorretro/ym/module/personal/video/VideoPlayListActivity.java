/*
 * Shows a vertical list of full-height videos that snaps one page at a time, starting from a JSON
 * array passed in the launching Intent. The page that settles after a scroll is auto-played. When
 * the last item is scrolled fully into view, the next page is fetched from the server. The adapter
 * binds each OnDemandVideo to a MyVideoPlayer with title, like and share controls, and the scroll
 * listener makes sure only the settled page's player runs. Liking needs a session id from
 * UserKeeper; without one, LoginActivity opens and the user is read again when it returns. The
 * lifecycle methods pause, resume and release the Jzvd players along with the screen.
 */
package org.dorretro.ym.module.personal.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.util.Utils;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.news.entitiy.OnDemandVideoItemEntity;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;

public class VideoPlayListActivity extends Activity{

    /**
     * Read from the "VideoPlay" preferences. It stays true until the hint overlay is tapped once,
     * which stores false.
     */
    private boolean isFirst =false;
    private boolean isPlay = true;
    private RelativeLayout rl_hint;
    private List<OnDemandVideo> onDemandVideos;
    private ListVideoAdapter videoAdapter;
    /**
     * Adapter position of the page last settled on. It starts at 0, matching the item that
     * onHolder starts, so the first idle at position 0 does not restart that video.
     */
    private int currentPosition;
    private LinearLayoutManager layoutManager;
    private SharePopupWindow sharePopupWindow;
    private Activity mActivity = this;
    private User user;
    private RecyclerView rvPage;
    /**
     * Reused for every page request and cleared before each one.
     */
    private Map<String, String> params = new HashMap<>(4);
    /**
     * Page number to request next. onCreate replaces it with the Intent value (default 0). It is
     * raised before each fetch and stepped back when a fetch returns no videos.
     */
    private int pageIndex =1;
    private String clickJson;
    private int videoType;
    private PagerSnapHelper snapHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Must be a JSON array of OnDemandVideo; initView parses it into the list that feeds the
        // adapter.
        clickJson = getIntent().getStringExtra("clickJson");
        videoType = getIntent().getIntExtra("videoType", 0);
        pageIndex = getIntent().getIntExtra("pageIndex",0);
        initView();
        addListener();
    }

    private void initView() {
        // A missing flag defaults to true, so the hint shows on the first open.
        isFirst= getSharedPreferences("VideoPlay",MODE_PRIVATE).getBoolean("isFirst",true);;
        user = UserKeeper.readUser(this);
        rvPage = findViewById(R.id.rv_page);
        rl_hint = findViewById(R.id.rl_hint);
        if(isFirst){
                rl_hint.setVisibility(View.VISIBLE);
        }else{
            rl_hint.setVisibility(View.GONE);
        }

        // getOnDemandList appends later pages to this same list and then notifies the adapter
        // built from it.
        onDemandVideos = JSON.parseArray(clickJson, OnDemandVideo.class);
        // PagerSnapHelper makes each fling settle on exactly one item. findSnapView in the idle
        // handler depends on it to find the page on screen.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage);
        videoAdapter = new ListVideoAdapter(onDemandVideos);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        rvPage.setLayoutManager(layoutManager);
        rvPage.setAdapter(videoAdapter);
    }

    private void addListener(){
        rl_hint.setOnClickListener(v->{
                getSharedPreferences("VideoPlay",MODE_PRIVATE).edit().putBoolean("isFirst",false).apply();
                rl_hint.setVisibility(View.GONE);

        });

        rvPage.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The list counts as fully scrolled only when the last laid-out child's bottom
                // equals the list bottom minus bottom padding and that child is the last adapter
                // item. For example, with 10 items, a child at position 9 whose bottom is 1920 in
                // a list whose bottom is 1920 with no padding triggers a fetch. onScrolled runs on
                // every scroll step, not once.
                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                int lastChildBottom = lastChildView.getBottom();
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                //判断lastChildView的bottom值跟recyclerBottom
                if (lastChildBottom == recyclerBottom && lastPosition == recyclerView.getLayoutManager().getItemCount()-1) {
                    LogUtil.d(UnionCommon.TAG, "滑动到底了Scrolled");
                    pageIndex++;
                    getOnDemandList();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, the snapped view gives the current page. If the
                        // page changed, every Jzvd player is released and only the new page's
                        // player is started.
                        View view = snapHelper.findSnapView(layoutManager);
                        int position = recyclerView.getChildAdapterPosition(view);
                        if (currentPosition != position) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

                            //放下层view的视频停止
                            MyVideoPlayer.releaseAllVideos();
                            if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                                //放上层view的视频播放
                                //自动播放
                                ((VideoViewHolder) viewHolder).mp_video.startVideo();
                            }

                        }
                        // Updated even when the page is unchanged, so the next idle compares
                        // against the page now showing.
                        currentPosition = position;

                        break;
                }
            }
        });
    }

    /**
     * 获取视频列表
     */
    private void getOnDemandList() {
        // The request sends the session id, the videoType from the Intent, the page number and a
        // fixed type of "5".
        params.clear();
        params.put("sid",user.sid);
        params.put("videoType", String.valueOf(videoType));
        params.put("pageIndex",  String.valueOf(pageIndex));
        params.put("type","5");
        OkGoUtil.okGoPost(mActivity, "https://client.example:8089/app/video/channelList", params, new OkGoUtil.OkGoUtilCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                OnDemandVideoItemEntity demandEntity = JSON.parseObject(response.body(), OnDemandVideoItemEntity.class);
                // Only a response code of "0" is used. An empty or missing data list shows a "no
                // more videos" toast and undoes the increment made in onScrolled, so the next time
                // the bottom is reached the same page is requested again.
                if("0".equals(demandEntity.getResponseCode())){
                    List<OnDemandVideo> videoList = demandEntity.getData();
                    if(videoList!=null&&videoList.size()>0){
                        onDemandVideos.addAll(videoList);
                        videoAdapter.notifyDataSetChanged();
                    }else{
                        ToastMyUtil.showToast(mActivity,"没有更多视频喽!!");
                        pageIndex--;
                    }
                }
            }
            @Override
            public void onError(Response<String> response) {

            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // The current Jzvd player pauses and resumes with the activity. An open share popup is
        // closed on pause.
        MyVideoPlayer.goOnPlayOnPause();

        if (sharePopupWindow!=null){
            sharePopupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyVideoPlayer.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share popup; only a later back leaves the screen.
        if (sharePopupWindow!=null&&sharePopupWindow.isShowing()){
            sharePopupWindow.dismiss();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any player still holding media when the screen is destroyed.
        Jzvd.releaseAllVideos();
    }

    /**
     * This is an inner class so its click handlers can call finish, showShare and praiseClick and
     * read the current user.
     */
    class ListVideoAdapter extends BaseRecAdapter<OnDemandVideo, VideoViewHolder>{

        private ListVideoAdapter(List<OnDemandVideo> list) {
            super(list);
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            return new VideoViewHolder(getViewByRes(R.layout.item_video_pagev2));
        }

        @Override
        public void onHolder(VideoViewHolder holder, OnDemandVideo bean, int position) {
            // Each item is forced to full height so one video fills one snap page.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.mp_video.fullscreenButton.setVisibility(View.INVISIBLE);
            holder.mp_video.setUp(bean.getUrl(),bean.getIcon(), Jzvd.SCREEN_NORMAL);
            // Only position 0 is started at bind time, which covers the first page before any
            // scroll. Later pages are started by the idle-scroll handler.
            if(position==0){
                holder.mp_video.startVideo();
            }
            holder.iv_back.setOnClickListener(v -> finish());
            holder.tv_video_name.setText(bean.getTitle());
            holder.line_txt_praise.setText(Utils.numToString(bean.getLikeNum()));
            // An isLike of "y" selects the icon. praiseClick later reads that selected state as
            // the current like state.
            holder.line_img_praise.setSelected("y".equals(bean.getIsLike()));
            holder.line_share.setOnClickListener(v -> showShare(bean));
            holder.line_praise.setOnClickListener(v -> {
                // An empty sid opens login with request code LOGINREQUEST, which onActivityResult
                // matches to reload the user.
                if(StringUtils.isEmpty(user.sid)){
                    startActivityForResult(new Intent(mActivity, LoginActivity.class),StaticNumber.LOGINREQUEST);
                }else{
                    praiseClick(bean,holder.line_txt_praise,holder.line_img_praise);
                }
            });
        }
    }


    /**
     * Looks up the views of item_video_pagev2 once for each holder.
     */
    private class VideoViewHolder extends BaseRecViewHolder {

        private MyVideoPlayer mp_video;
        private final ImageView iv_back;
        private TextView tv_title;
        private TextView tv_video_name;
        private LinearLayout line_share;
        private LinearLayout line_praise;
        private final ImageView line_img_praise;
        private TextView line_txt_praise;

        private VideoViewHolder(View itemView) {
            super(itemView);
            mp_video =  itemView.findViewById(R.id.mp_video);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_back = itemView.findViewById(R.id.iv_back);
            tv_video_name = itemView.findViewById(R.id.tv_video_name);
            line_share = itemView.findViewById(R.id.line_share);
            line_praise = itemView.findViewById(R.id.line_praise);
            line_img_praise = itemView.findViewById(R.id.iv_img_praise);
            line_txt_praise = itemView.findViewById(R.id.line_txt_praise);
        }
    }

    /**
     * Sends the opposite of the icon's current selected state: "n" to remove a like, "y" to add
     * one. For example, a selected icon with likeNum 12 sends "n"; on success the count becomes
     * 11, isLike becomes "n" and the icon is deselected.
     */
    private void praiseClick(OnDemandVideo bean , TextView line_txt_praise  , ImageView line_img_praise ){
        String url = "https://client.example:8089/app/video/giveLike";
        PostRequest<String> postRequest =OkGo.post(url);
        postRequest.params("sid",user.sid)
                .params("videoId",  bean.getVideoId()+"")
                .params("isLike",  line_img_praise.isSelected()?"n":"y")
                .execute(new StringCallback() {
                    private int praise;

                    @Override
                    public void onSuccess(Response<String> response) {
                        CommentResult result = Parser.getCommentResult(response.body());
                        // The selected state is read again here to choose both the toast and
                        // whether the count goes up or down. It is flipped only after the count is
                        // updated, and then the change is announced with the updatePraiseVideo
                        // broadcast.
                        if (result.responseCode.equals("0")) {
                            ToastUtil.MyToast(mActivity, line_img_praise.isSelected() ? "取消点赞" : "点赞成功");
                            if (line_img_praise.isSelected()){
                                praise = bean.getLikeNum();
                                praise--;
                                line_txt_praise.setText(praise + "");
                                bean.setLikeNum(praise);
                                bean.setIsLike("n");
                            }else {
                                praise = bean.getLikeNum();
                                praise++;
                                line_txt_praise.setText(praise + "");
                                bean.setLikeNum(praise);
                                bean.setIsLike("y");
                            }
                            line_img_praise.setSelected(!line_img_praise.isSelected());
                            sendBroadcast(new Intent("updatePraiseVideo"));
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to UMShareAPI for the share flow. A RESULT_OK with request
        // LOGINREQUEST means the login started from the like button succeeded, so the user and
        // their sid are read again.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        //拿到返回的用户信息
        if(resultCode==RESULT_OK && requestCode==StaticNumber.LOGINREQUEST){
            user = UserKeeper.readUser(this);
        }
    }


    /**
     * 分享视频
     * @param bean
     */
    private void showShare(OnDemandVideo bean ) {
        // A new popup is built for each share. The field keeps the latest one so onPause and
        // onBackPressed can dismiss it, and the dismiss listener resets the background alpha to
        // 1.0f.
        sharePopupWindow = new SharePopupWindow(this, bean.getShareUrl(), bean.getTitle(), bean.getTitle(), bean.getIcon());
        sharePopupWindow.setOnDismissListener(
                () -> {
                    sharePopupWindow.backgroundAlpha(1.0f);
                });
        sharePopupWindow.setDisLine(false);
        // The popup is shown against the rl_video_list view.
        sharePopupWindow.showVideo(findViewById(R.id.rl_video_list));
    }
}
