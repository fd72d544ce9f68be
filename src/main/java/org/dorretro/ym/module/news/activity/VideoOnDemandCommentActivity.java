/*
 * Plays one on-demand video in an embedded player, shows a short list of related videos and a
 * paged comment list below it, and has a bottom bar for commenting and liking. initData reads the
 * video and an optional start position from the intent extras, creates the lists and adapters and
 * wires the bar. initWidget relies on itemVideo being set, builds the player once, then requests
 * related videos at once and comments 500 ms later. The three network calls share one mParam map
 * and clear it before each use. On rotation the inflated player view moves between a portrait
 * frame and a landscape frame. The playback position is kept in playPosition across pause and
 * resume, and is written to the "video_position" preferences when leaving.
 */
package org.dorretro.ym.module.news.activity;

import android.app.Activity;
import android.text.InputType;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.inputmethod.EditorInfo;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.OnDemandComment;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.news.entitiy.OnDemandVideoItemEntity;
import org.dorretro.ym.module.news.widget.OnDemandCommentPopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;

public class VideoOnDemandCommentActivity extends BaseActivity {

    /**
     * 标题栏返回按钮
     */
    @BindView(id = R.id.video_back)
    ImageView titleBack;

    /**
     * 视频播放
     */
    @BindView(id = R.id.video_play)
    ImageView videoPlay;

    /**
     * 视频标题
     */
    @BindView(id = R.id.tv_video_title)
    TextView videoTitle;

    /**
     * 视频时长
     */
    @BindView(id = R.id.tv_video_time)
    TextView videoTime;

    /**
     * 最外层布局
     */
    @BindView(id = R.id.ll_comment_root)
    RelativeLayout root_view;

    /**
     * 评论列表
     */
    @BindView(id = R.id.lv_video_comment)
    XListView xListView;

    /**
     * 评论界面下方的评论栏
     */
    @BindView(id = R.id.video_comment_line)
    private LinearLayout commentLine;

    /**
     * Holds the player view in portrait; the player starts here in initWidget and returns here
     * when the device rotates back to portrait.
     */
    @BindView(id = R.id.video_fl_vertical)
    private FrameLayout videoFlVertical;

    /**
     * Holds the player view only in landscape; it is made visible there and hidden again in
     * portrait.
     */
    @BindView(id = R.id.video_fl_horizontal)
    private FrameLayout videoFlHorizontal;

    /**
     * Wraps playerInflate and is created once in initWidget. The lifecycle methods check it for
     * null because initWidget may not have run yet.
     */
    private PlayerView playerView;

    private InputMethodManager inputManager;

    private TextView edit_message, tv_cNum, tv_pNum, video_more;
    private LinearLayout lyt_comment, lyt_praise, all_comment, video_closely;
    private ImageView iv_share, iv_praise;
    private VideoCommentAdapter adapter;
    private Handler handler;
    private OnDemandVideo itemVideo;
    /**
     * praise is a scratch value for the new like count. page is the 1-based comment page: refresh
     * sets it to 1, load-more adds one, and a failed request above page 1 takes one back off.
     */
    private int praise, page = 1;
    private OnDemandCommentPopupWindow popupWindow;
    /**
     * Backs VideoCommentAdapter; page 1 replaces its contents, later pages append to it.
     */
    private List<OnDemandComment.OnDemandCommentList> commentList;
    /**
     * Backs VideoListAdapter and decides several header visibilities; videoListResponse appends to
     * it.
     */
    private List<OnDemandVideo> videoList;
    /**
     * Request parameters shared by all three requests; each request clears the map and then fills
     * it with its own keys.
     */
    private Map<String, String> mParam;
    private VideoListAdapter videoAdapter;
    private RecyclerView rv_header;
    /**
     * The inflated player layout. A non-null value makes initWidget skip building a second player,
     * and onConfigurationChanged moves this same view between the two frames.
     */
    private View playerInflate;
    /**
     * Header and empty-state visibility is decided only on the first successful comment response;
     * later pages and refreshes leave it alone.
     */
    private boolean firstResponse = true;
    /**
     * Read in initData and read again after a successful login, so its sid is current for the next
     * request.
     */
    private User user;
    private SharedPreferences preferences;

    /**
     * 带入到播放器的时间
     */
    private int playPosition;

    /**
     * Divider in the header, shown only when there are both related videos and comments on the
     * first response.
     */
    private View view_line;

    @BindView(id = R.id.ll_no_comment)
    LinearLayout ll_no_comment;

    @Override
    public void setRootView() {
        setContentView(R.layout.acitivity_on_demand_comment);
    }

    @Override
    public void initData() {
        // Starts at 0 so that a missing start position means the video plays from the beginning.
        playPosition = 0;
        Bundle bundle = getIntent().getExtras();
        // Precondition: the extras hold a serializable OnDemandVideo under "itemVideo"; every
        // later step reads from it.
        itemVideo = (OnDemandVideo) bundle.getSerializable("itemVideo");
        // The start position is read from the extras only when
        // SourceConstant.COMMENT_START_FROM_POSITION equals 8. The flag is then reset to 0, so a
        // later opening starts at 0 unless the flag is set again.
        if (SourceConstant.COMMENT_START_FROM_POSITION == 8) {
            playPosition = bundle.getInt("playPosition", 0);
            SourceConstant.COMMENT_START_FROM_POSITION = 0;
        }

        user = UserKeeper.readUser(this);
        preferences = getSharedPreferences("video_position", Context.MODE_PRIVATE);
        mParam = new HashMap<>();
        commentList = new ArrayList<>();
        videoList = new ArrayList<>();
        // A Handler made with no arguments uses the looper of the calling thread, so the delayed
        // runnables below run on the thread that ran initData.
        handler = new Handler();
        // findView writes itemVideo's counts and like state into the bar, so it must run after
        // itemVideo is read above.
        findView();
        inPutData();
    }

    /**
     * Sets up the comment list, its header with the related-video RecyclerView, and
     * pull-to-refresh paging.
     */
    private void inPutData() {
        adapter = new VideoCommentAdapter();
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(true);
        xListView.addHeaderView(getHeaderView());
        // rv_header is only assigned inside getHeaderView, so this must follow the addHeaderView
        // call above.
        rv_header.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new VideoListAdapter();
        rv_header.setAdapter(videoAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // After a 1000 ms delay the refresh resets to page 1, and the response then
                // replaces commentList.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        commentListResponse();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page goes up before the request is sent. If the request fails,
                        // onError lowers it again, so the next load-more asks for the same page.
                        page++;
                        commentListResponse();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 给ListView添加一个HeaderView,放一个RecycleView
     */
    private View getHeaderView() {
        // Inflated with no parent; the ListView becomes its parent through addHeaderView.
        View view = View.inflate(this, R.layout.header_video_comment, null);
        rv_header = (RecyclerView) view.findViewById(R.id.rv_header_video);
        // 视频列表的标题
        video_closely = (LinearLayout) view.findViewById(R.id.ll_video_close);
        all_comment = (LinearLayout) view.findViewById(R.id.ll_all_comment);
        view_line = view.findViewById(R.id.view_line);
        video_more = (TextView) view.findViewById(R.id.tv_video_more);
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文件点播的更多，跳转到文件点播列表
                Intent intent = new Intent(VideoOnDemandCommentActivity.this, VideoOnDemandCloseListActivity.class);
                // The list screen gets the same search keyword that videoListResponse sends, so it
                // can show the full set of related videos.
                intent.putExtra("searchKey", itemVideo.getSearchKeyword());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Needs itemVideo from initData; a null video fails here.
        videoTitle.setText(itemVideo.getTitle());
        videoTime.setText(itemVideo.getVideoTime());
        if (playerInflate == null) {
            // Built only once per activity instance; the back button listener is also set only
            // inside this block.
            playerInflate = View.inflate(this,
                    R.layout.simple_player_view_player, null);
            // Anonymous subclass that replaces the player's orientation toggle with a
            // portrait/landscape switch.
            playerView = new PlayerView(this, playerInflate) {
                @Override
                public PlayerView toggleProcessDurationOrientation() {
                    // The toggle switches to landscape from portrait and to portrait otherwise.
                    hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }.hideBack(true)
                    .hideCenterPlayer(true)
                    .hideMenu(true)
                    .hideHideTopBar(false);
            // Starts playback of the current video's URL right away; onResume later seeks to
            // playPosition.
            playerView.autoPlay(itemVideo.getUrl());
            // The first attachment uses wrap-content width, while onConfigurationChanged later
            // uses match-parent for both sizes.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoFlVertical.addView(playerInflate, layoutParams);
            // Saves the current position as a string under "playPosition" before finishing, as
            // onBackPressed also does.
            titleBack.setOnClickListener((v) -> {
                int currentPosition = playerView.getCurrentPosition();
                LogUtil.e("VideoCommentActivity","playPosition=="+currentPosition);
                preferences.edit().putString("playPosition", String.valueOf(currentPosition)).apply();
                finish();
            });
        }

        // A new popup for the current video is created on every initWidget call; widgetClick shows
        // it only for a logged-in user.
        popupWindow = new OnDemandCommentPopupWindow(this, itemVideo);
        videoListResponse();
        // The comment request is delayed 500 ms after the video request. Both use mParam, so they
        // are not built at the same moment, and the comment response can see videoList already
        // filled for its visibility checks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentListResponse();
            }
        }, 500);
    }


    /**
     * Always asks for page 1 of videos matching the current video's search keyword and appends the
     * result to videoList.
     */
    private void videoListResponse() {
        mParam.clear();
        mParam.put("sid", user.sid);
        mParam.put("searchKeyword", itemVideo.getSearchKeyword());
        mParam.put("pageIndex", "1");
        String url = "https://api.service.example:8089/fushionbaby-app/video/searchVideoChannelList";
        OkHttpUtils.post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a response code of "0" changes the screen; any other code, or a
                        // failure, leaves the header unchanged.
                        OnDemandVideoItemEntity demandEntity = JSON.parseObject(response, OnDemandVideoItemEntity.class);
                        if ("0".equals(demandEntity.getResponseCode())) {
                            List<OnDemandVideo> videoLists = demandEntity.getData();
                            videoList.addAll(videoLists);
                            videoAdapter.notifyDataSetChanged();

                            // For example, 7 related videos show the header title and the "more"
                            // link, while the adapter shows 5 rows; 3 videos show the title but
                            // hide "more".
                            if (videoLists.size() > 0) {
                                video_closely.setVisibility(View.VISIBLE);
                                ll_no_comment.setVisibility(View.GONE);
                                xListView.setVisibility(View.VISIBLE);
                            } else {
                                video_closely.setVisibility(View.GONE);
                            }
                            if (videoLists.size() > 4) {
                                video_more.setVisibility(View.VISIBLE);
                            } else {
                                video_more.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Runs after success or failure, so the refresh and load-more indicators
                    // always stop and the refresh time is set.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });
    }

    /**
     * 找到控件
     */
    private void findView() {
        // Every control here is looked up inside the bottom comment bar, not the whole layout; the
        // share button is hidden.
        lyt_comment = (LinearLayout) commentLine.findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) commentLine.findViewById(R.id.line_praise);
        edit_message = (TextView) commentLine.findViewById(R.id.line_message);
        tv_cNum = (TextView) commentLine.findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) commentLine.findViewById(R.id.line_txt_praise);
        iv_share = (ImageView) commentLine.findViewById(R.id.line_share);
        iv_share.setVisibility(View.GONE);
        iv_praise = (ImageView) commentLine.findViewById(R.id.line_img_praise);
        tv_cNum.setText("" + itemVideo.getCommentNum());
        tv_pNum.setText("" + itemVideo.getLikeNum());
        // The praise icon's selected state stands for "liked by this user"; demandLikeRequest
        // reads and flips it.
        iv_praise.setSelected("y".equals(itemVideo.getIsLike()));
        inputManager = (InputMethodManager) edit_message.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The activity itself is the touch listener for the message field and for the comment and
        // praise areas.
        edit_message.setOnTouchListener(this);
        edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edit_message.setInputType(InputType.TYPE_CLASS_TEXT);
        lyt_comment.setOnTouchListener(this);
        lyt_praise.setOnTouchListener(this);
        edit_message.setHint("请输入内容");
        // Returning false leaves the editor action unconsumed, so the send action gets the default
        // handling.
        edit_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the message field and the praise area are handled; other ids fall through to the
        // base class call above.
        switch (v.getId()) {
            case R.id.line_message:
                if (popupWindow != null) {
                    // An empty sid means no logged-in user. Login is started with request code
                    // LOGINREQUEST, and onActivityResult handles that code.
                    if (!StringUtils.isEmpty(user.sid)) {
                        popupWindow.show(getSupportFragmentManager(), "onDemandVideoComment");
                    } else {
                        startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                    }
                }
                break;

            case R.id.line_praise:
                // Sends a like or an unlike depending on the icon's current selected state.
                demandLikeRequest();
                break;

        }
    }

    /**
     * Loads one page of comments for the current video, using the page field as pageIndex.
     */
    private void commentListResponse() {
        mParam.clear();
        String url = "https://api.service.example:8089/fushionbaby-app/video/channelCommentList";
        mParam.put("sid", user.sid);
        mParam.put("videoId", "" + itemVideo.getVideoId());
        mParam.put("pageIndex", "" + page);
        OkHttpUtils.post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back a failed load-more, for example page 3 becomes 2, so the next
                        // load-more asks for 3 again; a failed page-1 refresh stays at 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        OnDemandComment onDemandComment = JSON.parseObject(response, OnDemandComment.class);
                        if ("0".equals(onDemandComment.getResponseCode())) {
                            // On the first success, for example, 0 related videos and 0 comments
                            // show the empty view and hide the list. 3 videos and 5 comments show
                            // "all comments" and the divider.
                            if (firstResponse) {
                                if (onDemandComment.getData().size() > 0) {
                                    all_comment.setVisibility(View.VISIBLE);
                                    if (videoList.size() > 0) {
                                        view_line.setVisibility(View.VISIBLE);
                                    } else {
                                        view_line.setVisibility(View.GONE);
                                    }
                                } else {
                                    all_comment.setVisibility(View.GONE);
                                }
                                if (videoList.size() <= 0 && onDemandComment.getData().size() <= 0) {
                                    ll_no_comment.setVisibility(View.VISIBLE);
                                    xListView.setVisibility(View.GONE);
                                } else {
                                    ll_no_comment.setVisibility(View.GONE);
                                    xListView.setVisibility(View.VISIBLE);
                                }
                                firstResponse = false;
                            }
                            // Page 1 replaces the list, so a refresh does not duplicate comments;
                            // higher pages append.
                            if (page == 1) {
                                commentList.clear();
                            }
                            commentList.addAll(onDemandComment.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        xListView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });
    }


    /**
     * Sends "n" when the icon is selected, which unlikes, and "y" otherwise, which likes. The
     * local state changes only after the server answers with code "0".
     */
    private void demandLikeRequest() {
        mParam.clear();
        String url = "https://api.service.example:8089/fushionbaby-app/video/giveLike";
        mParam.put("sid", user.sid);
        mParam.put("videoId", "" + itemVideo.getVideoId());
        mParam.put("isLike", iv_praise.isSelected() ? "n" : "y");
        OkHttpUtils.post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommentResult result = Parser.getCommentResult(response);
                        if (result.responseCode.equals("0")) {
                            // The toast text is chosen before the icon is flipped, so a selected
                            // icon means this request was an unlike.
                            toastShow(VideoOnDemandCommentActivity.this, iv_praise.isSelected() ? "取消点赞" : "点赞成功", Toast.LENGTH_SHORT);
                            // Example: likeNum 10 with the icon selected becomes 9 and isLike "n";
                            // with the icon not selected it becomes 11 and isLike "y".
                            if (iv_praise.isSelected()) {
                                praise = itemVideo.getLikeNum();
                                praise--;
                                tv_pNum.setText("" + praise);
                                itemVideo.setLikeNum(praise);
                                itemVideo.setIsLike("n");
                            } else {
                                praise = itemVideo.getLikeNum();
                                praise++;
                                tv_pNum.setText("" + praise);
                                itemVideo.setLikeNum(praise);
                                itemVideo.setIsLike("y");
                            }
                            // Flipped after the counts so that the branch above still sees the
                            // state from before the request.
                            iv_praise.setSelected(!iv_praise.isSelected());
                            // Sets RESULT_OK with the updated video, so the calling screen can
                            // pick up the new like count and state when this activity finishes.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("itemVideo", itemVideo);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                        } else {
                            toastShow(VideoOnDemandCommentActivity.this, result.msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources configuration rather than from
        // newConfig.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT/*竖屏*/) {
            // A view can have only one parent, so the player is removed from the landscape frame
            // before it is added to the portrait frame.
            videoFlHorizontal.removeView(playerInflate);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoFlVertical.addView(playerInflate, layoutParams);
            videoFlHorizontal.setVisibility(View.GONE);
            playerView.hideTitle(true)
                    .hideBack(true)
                    .hideHideTopBar(false)
                    .hideFullscreen(false)
                    .hideTitle(true);
            // Restores the system bars that landscape mode hid with the fullscreen flag.
            root_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE/*横屏*/) {
            videoFlVertical.removeView(playerInflate);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clears the landscape frame so that it holds only the player view when the player is
            // added.
            videoFlHorizontal.removeAllViews();
            videoFlHorizontal.addView(playerInflate, layoutParams);
            videoFlHorizontal.setVisibility(View.VISIBLE);
            root_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            // The player's own back control in landscape asks for portrait, which brings the
            // player back to the portrait branch above.
            playerView.setPlayerBackListener(new OnPlayerBackListener() {
                @Override
                 public void onPlayerBack() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
            playerView.hideTitle(false)
                    .hideBack(false)
                    .hideHideTopBar(false)
                    .hideFullscreen(true);
        }
    }

    /**
     * ListView adapter over commentList; item ids are simply the positions.
     */
    public class VideoCommentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view, and keeps the looked-up child
            // views in a ViewHolder stored as the row's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(VideoOnDemandCommentActivity.this, R.layout.item_video_on_demand, null);
                viewHolder.icon_head = (ImageView) convertView.findViewById(R.id.comment_head);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.comment_name);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.comment_content);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.comment_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The single comment at this position.
            OnDemandComment.OnDemandCommentList comment = VideoOnDemandCommentActivity.this.commentList.get(position);

            // Loads the commenter's avatar with Glide and crops it to a circle through
            // GlideCircleTransform.
            Glide.with(VideoOnDemandCommentActivity.this)
                    .load(comment.getMemberHeadImgPath())
                    .transform(new GlideCircleTransform(VideoOnDemandCommentActivity.this))
                    .into(viewHolder.icon_head);
            viewHolder.tv_title.setText(comment.getNickName());
            // The comment text goes through FaceConversionUtil to build a SpannableString, with
            // videoTitle passed along as the view argument.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(VideoOnDemandCommentActivity.this, comment.getCommentContent(), videoTitle);
            viewHolder.tv_content.setText(spannableString);

            viewHolder.tv_time.setText(comment.getCreateTime());


            return convertView;
        }

        class ViewHolder {
            ImageView icon_head;
            TextView tv_title, tv_content, tv_time;
        }
    }

    /**
     * RecyclerView adapter for the related videos in the list header; tapping a row plays that
     * video in the same player.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

        @Override
        public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoListAdapter.ViewHolder(LayoutInflater.from(VideoOnDemandCommentActivity.this).inflate(R.layout.item_on_demand_closely, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoListAdapter.ViewHolder holder, final int position) {
            OnDemandVideo onDemandVideo = videoList.get(position);
            holder.title.setText(onDemandVideo.getTitle());
            holder.time.setText(onDemandVideo.getVideoTime());
            holder.likeNum.setText("" + onDemandVideo.getLikeNum());
            holder.commentNum.setText("" + onDemandVideo.getCommentNum());
            Glide.with(VideoOnDemandCommentActivity.this).load(onDemandVideo.getIcon()).into(holder.iv_video_pic);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the player to the tapped video and updates the title and duration
                    // on screen; it does not reset playPosition or reload comments.
                    playerView.autoPlay(videoList.get(position).getUrl());
                    videoTitle.setText(videoList.get(position).getTitle());
                    videoTime.setText(videoList.get(position).getVideoTime());
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Shows at most 5 rows: 3 videos give 3, and 8 give 5. This matches the "more" link,
            // which appears once there are more than 4.
            return videoList.size() > 4 ? 5 : videoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private TextView time;
            private TextView likeNum;
            private TextView commentNum;
            private ImageView iv_video_pic;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_video_title);
                time = (TextView) itemView.findViewById(R.id.tv_video_time);
                likeNum = (TextView) itemView.findViewById(R.id.line_txt_praise);
                commentNum = (TextView) itemView.findViewById(R.id.line_txt_comment);
                iv_video_pic = (ImageView) itemView.findViewById(R.id.iv_video_pic);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Saves the position as a string under "playPosition" in the "video_position" preferences
        // on every back press, even one that only rotates the screen.
        int currentPosition = playerView.getCurrentPosition();
        preferences.edit().putString("playPosition", String.valueOf(currentPosition)).apply();
        // In landscape, back returns to portrait instead of leaving; leaving happens only from
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(playerView != null) {
            // Keeps the position in memory so that onResume can seek back to it after the player
            // resumes.
            playPosition = playerView.getCurrentPosition();
            playerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(playerView != null) {
            playerView.onResume();
            // This seeks on every resume, including the first one. It goes to playPosition, which
            // holds the position saved at the last pause, or the start position from initData.
            playerView.seekTo(playPosition);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(playerView != null) {
            // Releases the player when the activity is destroyed, if initWidget created one.
            playerView.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled; the only request code acted on is the login started
        // from widgetClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case StaticNumber.LOGINREQUEST:
                    // Re-reads the stored user so that the next tap on the message field and the
                    // next request use the new sid.
                    user = UserKeeper.readUser(this);
                    break;
            }
        }
    }
}
