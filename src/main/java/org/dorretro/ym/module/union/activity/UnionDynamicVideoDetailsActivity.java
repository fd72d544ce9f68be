/*
 * Shows one news video item: a header with title, author line and summary, an embedded video
 * player, a WebView with the article body, a like/comment bar and a paged list of comments.
 * initData reads the News passed in the launching Intent and the stored user, wires the comment
 * list and registers a broadcast receiver. initWidget then sizes the views, configures the player
 * and WebView, applies the saved text size (which loads the page) and fires the detail, visit and
 * reading-point requests. Each finished page load resets paging and fetches comment page 1, and
 * scrolling to the bottom fetches later pages. Network callbacks, the JavaScript bridge and the
 * receiver share fields such as news, mParam, sharePopupWindow and commentList, and rotation swaps
 * between a full portrait layout and a landscape video-only layout.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.widget.PlayerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.news.entitiy.CommentEntity;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;
import org.dorretro.ym.module.news.widget.NewsCommentPopupWindow;
import org.dorretro.ym.module.news.widget.NewsSizePopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.bean.NewsComment;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;

/**
 * 视频详情页
 */
public class UnionDynamicVideoDetailsActivity extends BaseActivity {
    @BindView(id = R.id.webview)
    private UIWebView webView;
    @BindView(id = R.id.video_topline)
    private LinearLayout topline;
    @BindView(id = R.id.video_commentline)
    private LinearLayout commentline;
    @BindView(id = R.id.video)
    private RelativeLayout ryt_video;
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;
    @BindView(id = R.id.video_root, click = true)
    private LinearLayout lyt_videoroot;
    /**
     * Play overlay over the video box; widgetClick starts playback from it and then hides it.
     */
    @BindView(id = R.id.video_play,touch = true)
    private ImageView iv_play;
    @BindView(id = R.id.video_title)
    private TextView tv_title;
    @BindView(id = R.id.video_author)
    private TextView tv_author;
    @BindView(id = R.id.video_brief)
    private TextView tv_brief;
    @BindView(id = R.id.line)
    private FrameLayout line;
    /**
     * Wrapper around the comment list, hidden whenever commentList ends up empty after a
     * successful comment response.
     */
    @BindView(id = R.id.ll_dynamic_comment)
    private LinearLayout llDynamicComment;
    @BindView(id = R.id.rv_comment_list)
    private RecyclerView recycleView;
    /**
     * Only load-more is used (refresh is disabled in initData), and load-more is switched off in
     * landscape and back on in portrait.
     */
    @BindView(id = R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * First the News from the launching Intent, then replaced by the server copy from
     * getNewsVideoDetail, which carries the comment and like counts and the isLike flag.
     */
    private News news;
    /**
     * Id narrowed to int from the News id; used by the comment, like and visit requests.
     */
    private int newsId;
    /**
     * Detail page URL that setSize loads into the WebView; also passed to the size popup.
     */
    private String url;
    private NewsCommentPopupWindow popupWindow;
    private SharePopupWindow sharePopupWindow;
    private NewsSizePopupWindow newsSizePopupWindow;
    private NewsBannerPopupWindow newsBannerPopupWindow;
    /**
     * Runs the delayed reading-point upload; its pending callbacks are dropped in onDestroy.
     */
    private Handler handler;
    private LinearLayout lyt_comment, lyt_praise;
    private ImageView iv_share, iv_praise;
    private TextView tv_message, tv_cNum, tv_pNum;
    /**
     * Single parameter map shared by every request method; each one clears and refills it before
     * building its request.
     */
    private Map<String, String> mParam;
    /**
     * Header text views keyed "title", "author" and "brief", passed to the size popup.
     */
    private Map<String, TextView> textViewMap;
    private User user;
    /**
     * Scratch value for the like count while it is being adjusted after a like or unlike.
     */
    private int praise = 0;
    private PlayerView player;
    private String title;
    /**
     * Screen width in pixels captured in initWidget; it drives the margins, the portrait video
     * height and the landscape video height.
     */
    private int width;
    private int height;
    /**
     * Portrait layout for the video box; reapplied every time the screen returns to portrait.
     */
    private LinearLayout.LayoutParams heightParams;
    private LinearLayout.LayoutParams matchParams;
    private LinearLayout.LayoutParams topParams;
    private LinearLayout.LayoutParams webParams;
    /**
     * Backing list for NewsCommentAdapter: page 1 replaces its contents, later pages append.
     */
    private List<CommentEntity> commentList;
    private NewsCommentAdapter adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_union_new_video);
    }

    @Override
    public void initData() {
        super.initData();
        // The user must be read before any request, since the requests read user.sid.
        user = UserKeeper.readUser(this);
        // Must run before the detail response arrives, because that callback writes into the bar
        // views found here.
        findView();
        handler = new Handler();
        // The launcher must put a News under "news"; without extras, getExtras() returns null and
        // this line throws.
        news = (News) this.getIntent().getExtras().getSerializable("news");
        title = this.getIntent().getStringExtra("className");
        // Unboxes the Long id and narrows it to int, so ids above Integer.MAX_VALUE would wrap.
        newsId = (int) (long) news.getId();
        url = news.getDetailUrl();
        mParam = new HashMap<String, String>();
        textViewMap = new HashMap<String, TextView>();
        commentList = new ArrayList<>();
        // Nested scrolling is turned off so the list does not run its own nested scroll inside the
        // refresh layout.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsCommentAdapter();
        recycleView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        // Bumps the page and requests it; the spinner is closed after 1000 ms whatever the
        // response, and a failed request rolls pageIndex back in commentResponse.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            commentResponse();
            refreshLayout.finishLoadMore(1000);
        });
        // Broadcasts with these two actions open the size popup or the share popup; the receiver
        // is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("popupwindow_show");
        filter.addAction("share");
        registerReceiver(popshowReceiver, filter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitlebarBgColor(R.color.union_red);
        showBack(R.mipmap.titlebar_union_img_back);
        // Falls back to the fixed title when the launcher passed no "className".
        setTitlebarText(StringUtils.isEmpty(title)?"视频":title);
        setTitlebarTextColor(ContextCompat.getColor(mActivity, R.color.white));
        showMenu(R.mipmap.icon_share_more);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // Integer division runs first, so a 1080 px wide screen gives 1080 / 40 = 27, then 27 * 25
        // = 675 px, and 1079 px gives 26 * 25 = 650 px.
        height = dm.widthPixels / 40 * 25;
        // Starting value only; the landscape branch of onConfigurationChanged builds new params
        // before it lays out the video box.
        matchParams = new LinearLayout.LayoutParams(dm.heightPixels, dm.widthPixels);
        topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins are one twentieth of the width, e.g. 54 px each side on a 1080 px screen.
        topParams.setMargins(width / 20, 0, width / 20, 0);
        topline.setLayoutParams(topParams);
        webParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same side margins as the header, plus a fixed 20 px gap above the WebView.
        webParams.setMargins(width / 20, 20, width / 20, 0);
        webView.setLayoutParams(webParams);
        heightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        heightParams.setMargins(width / 20, 0, width / 20, 0);//设置边距
        ryt_video.setLayoutParams(heightParams);
        textViewMap.put("title", tv_title);
        textViewMap.put("author", tv_author);
        textViewMap.put("brief", tv_brief);
        // Needs textViewMap to be filled first, since the map is handed over in the constructor.
        newsSizePopupWindow = new NewsSizePopupWindow(this, webView, textViewMap, url);
        tv_title.setText(news.getTitle());
        tv_brief.setText(news.getSummary());
        // Builds "作者:" + writer + a space followed by the formatted publish time; with no writer
        // only the time is shown.
        String author = (StringUtils.isEmpty(news.getWriter()) ? "" : "作者:" + news.getWriter() + " ") + TimeUtil.getMdHm(news.getPubTime());
        tv_author.setText(author);
        // An empty summary hides the brief line instead of leaving a blank gap.
        if (!StringUtils.isEmpty(news.getSummary())) {
            tv_brief.setText(news.getSummary());
        } else {
            tv_brief.setVisibility(View.GONE);
        }
        // On dismiss the background alpha is restored and the chosen size is saved under the same
        // "news"/"size" key that initWidget reads at start.
        newsSizePopupWindow.setOnDismissListener(() -> {
            newsSizePopupWindow.backgroundAlpha(1f);
            getSharedPreferences("news", MODE_PRIVATE).edit().putInt("size", newsSizePopupWindow.getSize()).commit();
        });

        // Anonymous subclass: its orientation toggle requests landscape when the screen is
        // currently portrait and portrait otherwise, passing true to hideSteam only when starting
        // from portrait.
        player = new PlayerView(this,lyt_videoroot) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                    hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Delegates unchanged to PlayerView.
            @Override
            public PlayerView setPlaySource(String videoUrl) {
                return super.setPlaySource(videoUrl);
            }
        }
                .setScaleType(4)
                .hideBack(true)//隐藏返回键
                .setPlayerBackListener(() -> {//返回键监听
                    int mCurrentOrientation = getResources().getConfiguration().orientation;
                    if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ryt_video.setLayoutParams(heightParams);
                        line.setVisibility(View.VISIBLE);
                        topline.setVisibility(View.VISIBLE);
                        commentline.setVisibility(View.VISIBLE);
                        player.hideTitle(true)//隐藏标题
                                .hideBack(true)
                                .hideFullscreen(false);
                        showTitlebar();
                    }
                });
        player.hideMenu(true)//隐藏更多按钮
                .hideSteam(true)//隐藏流量
                .setForbidDoulbeUp(true)
                .hideRotation(true)//强制隐藏重力旋转角度
                .setNetWorkTypeTie(true)//监听手机网络切换状态
                .hideCenterPlayer(true)
                .hideBottonBar(true)
                .hideHideTopBar(true)
                .setWakeLock(true);
        // iconUrls is a comma-separated list; only its first entry is loaded as the poster image.
        player.showThumbnail(ivThumbnail ->
        {
            String[] urls = news.getIconUrls().split(",");
            if (urls.length > 0) {
                Glide.with(mActivity).load(urls[0]).into(ivThumbnail);
            }
        });
        player.setTitle(news.getTitle())
                .hideTitle(true);


        // Comment popup for this news item; widgetClick shows it when the message field is tapped.
        popupWindow = new NewsCommentPopupWindow(this, news, false);
        // Page scripts reach ShareJavaScriptInterface under the name "sharejsinterface", so that
        // name must match the page's scripts.
        webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
        // -1 from getAPNType is the no-network case, where the WebView prefers its cache over the
        // network.
        if (NetUtil.getAPNType(UnionDynamicVideoDetailsActivity.this) == -1) { //没有网络
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport and zoom are off, so the page is laid out at the WebView's own width.
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new MyWebClient());
        // A back key press is used for WebView history first; returning false lets the activity
        // handle it when there is no history.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        });

        // Stored text size index, 2 (normal) when nothing has been saved; setSize also performs
        // the first page load.
        size = getSharedPreferences("news", Context.MODE_PRIVATE).getInt("size", 2);
        setSize(size);
        // Loads the server copy of the news, which fills the counts and creates the share popup.
        getNewsVideoDetail();
        // Reports one view of this news item.
        newsVisitRequest();
        readPoint();//阅读积分
    }

    /**
     * Five seconds after opening, a logged-in user gets the reading task uploaded; leaving earlier
     * cancels it because onDestroy clears the handler.
     */
    private void readPoint() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(user.sid)) {
                    FindPersonUnionInfo.uploadTaskEpoint(user.sid, "TASK_13"); //阅读任务
                }
            }
        }, 5000);

    }

    /**
     * Text size index 0 to 4 chosen by the user, stored in preferences under "news"/"size".
     */
    private int size;

    /**
     * Maps the index to sp sizes for the header and a WebView text size, e.g. 3 gives title 22 sp,
     * author and brief 18 sp and LARGER; indices outside 0 to 4 leave the sizes as they are. Each
     * call reloads the page, and the finished load refetches comments from page 1.
     */
    public void setSize(int size) {
        switch (size) {
            case 0:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 1:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 2:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 3:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 4:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                break;
        }
        webView.loadUrl(url);
        // Hides any error view left by onReceivedError before the new load.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * The title-bar back button only acts in portrait: WebView history first, then finish.
     */
    @Override
    protected void onBackClick() {
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * In portrait, back goes to web history, then closes the banner popup, then the share popup,
     * then exits; in landscape it returns to portrait, restores the hidden sections and re-enables
     * load-more.
     */
    @Override
    public void onBackPressed() {
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (newsBannerPopupWindow != null && newsBannerPopupWindow.isShowing()) {
                newsBannerPopupWindow.dismiss();
            } else if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
            } else {
                super.onBackPressed();
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ryt_video.setLayoutParams(heightParams);
            line.setVisibility(View.VISIBLE);
            commentline.setVisibility(View.VISIBLE);
            topline.setVisibility(View.VISIBLE);
            player.hideTitle(true)
                    .hideBack(true)
                    .hideFullscreen(false);
            showTitlebar();
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * The share popup exists only after the detail request succeeded, so a menu tap before that
     * does nothing.
     */
    @Override
    protected void onMenuClick() {
        if (sharePopupWindow != null) {
            sharePopupWindow.setDisLine(false);
            sharePopupWindow.show(findViewById(R.id.video_root));
        }
    }

    /**
     * Looks up the like/comment bar's children inside commentline, hides its share icon and sends
     * touches on the message field, comment count and like area to this activity.
     */
    @SuppressWarnings("deprecation")
    private void findView() {
        lyt_comment = (LinearLayout) commentline.findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) commentline.findViewById(R.id.line_praise);
        tv_message = (TextView) commentline.findViewById(R.id.line_message);
        tv_cNum = (TextView) commentline.findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) commentline.findViewById(R.id.line_txt_praise);
        iv_share = (ImageView) commentline.findViewById(R.id.line_share);
        iv_praise = (ImageView) commentline.findViewById(R.id.line_img_praise);
        tv_message.setHint("发表您的观点");
        iv_share.setVisibility(View.GONE);
        tv_message.setOnTouchListener(this);//发表评论
        lyt_comment.setOnTouchListener(this);//评论数
        lyt_praise.setOnTouchListener(this);//点赞
    }

    /**
     * Routes taps by view id: the message field opens the comment popup, the like area toggles the
     * like and the play overlay starts the video.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.line_message: //评论
                if (popupWindow != null) {
                    popupWindow.show(getSupportFragmentManager(), "newsVideoComment");
                }
                break;
            case R.id.line_praise: //动态点赞
                newsLikeRequest();
                break;
            case R.id.video_play:
                // A missing video URL shows a toast; in both cases the play overlay is hidden
                // afterwards.
                if (!StringUtils.isEmpty(news.getVideoUrl())) {
                    player.setPlaySource(news.getVideoUrl())
                            .startPlay()
                            .hideBottonBar(false)
                            .hideHideTopBar(false);
                }else{
                    toastShow(this,"未找到视频链接",Toast.LENGTH_SHORT);
                }
                iv_play.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取新闻详情
     */
    private void getNewsVideoDetail() {
        mParam.clear();
        String url = "https://service.example:8089/fushionbaby-appnewGH/news/v2/findDetailById?";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId()+"");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
                if (newsDetailResponse.responseCode.equals("0")) {
                    // From here on, shares and like counts use this server copy.
                    news = newsDetailResponse.data.news;
                    tv_cNum.setText(news.getCommens());
                    tv_pNum.setText(news.getLikes());
                    iv_praise.setSelected(!news.getIsLike().equals("0"));
                    sharePopupWindow = new SharePopupWindow(mActivity, news, true, null, null, 4);
                    sharePopupWindow.setOnDismissListener(() -> sharePopupWindow.backgroundAlpha(1f));
                }
            }
        });
    }

    //新闻评论列表
    private int pageIndex = 1;//当前页
    /**
     * Requests one page of 10 comments; requestedPage records which page this call asked for,
     * because pageIndex may move on before the response arrives.
     */
    private void commentResponse() {
        final int requestedPage = pageIndex;
        mParam.clear();
        mParam.put("newsId", newsId+"");
        mParam.put("pageIndex", pageIndex+"");
        mParam.put("pageSize","10");
        OkHttpUtils.post()
                .url("https://service.example:8089/fushionbaby-appnewGH/newsComments/v2/findComments?")
                .params(mParam)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back only a later page that no newer request has replaced, e.g. page 3
                // failing while pageIndex is still 3 sets it to 2, so the next load-more asks for
                // 3 again.
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex = requestedPage - 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                NewsComment newsComment = JSON.parseObject(response, NewsComment.class);
                if ("0".equals(newsComment.getResponseCode())) {
                    // Page 1 comes from onPageFinished, which resets pageIndex, so each page load
                    // replaces the list instead of appending duplicates.
                    if (requestedPage == 1) {
                        commentList.clear();
                    }
                    commentList.addAll(newsComment.getData().getCommentResult());
                    // Visibility follows the whole list, not just this page.
                    if (commentList.size() == 0) {
                        llDynamicComment.setVisibility(View.GONE);
                    } else {
                        llDynamicComment.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 新闻
     * 点赞操作
     */
    private void newsLikeRequest() {
        // Without a session the user is sent to login; onActivityResult then rechecks the like
        // state but does not resend the like.
        if (StringUtils.isEmpty(user.sid)) {  //未登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            String url = "https://service.example:8089/fushionbaby-appnewGH/newsMemberLike/v2/oprLikes?";
            mParam.put("sid", user.sid);
            mParam.put("newsId", newsId+"");
            mParam.put("source", 1+"");
            // Sends 0 (unlike) when the icon is currently selected, otherwise 1 (like).
            mParam.put("isLike", (iv_praise.isSelected() ? 0 : 1) + "");
            OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    CommentResult result = Parser.getCommentResult(response);
                    if (result.responseCode.equals("0")) {
                        // The toast and the count change are chosen from the state before the
                        // toggle, e.g. a selected icon with likes "12" shows the unlike toast and
                        // becomes 11, then the icon is unselected.
                        toastShow(mActivity, iv_praise.isSelected() ? "取消点赞" : "点赞成功", Toast.LENGTH_SHORT);
                        if (iv_praise.isSelected()) {
                            praise = Integer.parseInt(news.getLikes());
                            praise--;
                            tv_pNum.setText(praise + "");
                            news.setLikes(praise + "");
                        } else {
                            praise = Integer.parseInt(news.getLikes());
                            praise++;
                            tv_pNum.setText(praise + "");
                            news.setLikes(praise + "");
                        }
                        iv_praise.setSelected(!iv_praise.isSelected());
                    }else{
                        toastShow(mActivity,result.msg,Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * 请求新闻是否点赞
     */
    private void checkLikeRequest() {
        mParam.clear();
        String url = "https://service.example:8089/fushionbaby-appnewGH/newsMemberLike/v2/findNewsLikeCheck?";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                CollectResponse collectResponse = Parser.getCollectResponse(response);
                if (collectResponse.responseCode.equals("0")) {
                    if (collectResponse.data.isLike == 1) {
                        iv_praise.setSelected(true);
                    } else {
                        iv_praise.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * "popupwindow_show" opens the text-size popup; "share" opens the share popup with
     * setDisLine(true), only once the detail response has created it.
     */
    private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("popupwindow_show")) {
                newsSizePopupWindow.show(findViewById(R.id.video_root));
            }
            if (intent.getAction().equals("share") && sharePopupWindow != null) {
                sharePopupWindow.setDisLine(true);
                sharePopupWindow.show(findViewById(R.id.video_root));
            }
        }
    };


    /**
     * After a successful login the user is reloaded and the like state is refetched; every result
     * is then forwarded to UMShareAPI so share callbacks reach the share SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case StaticNumber.LOGINREQUEST: //登录
                if (resultCode == RESULT_OK) {
                    user = UserKeeper.readUser(this);
                    checkLikeRequest();
                }
                break;
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Set in the constructor so inner classes and lambdas can use the activity before any
     * lifecycle callback.
     */
    private Activity mActivity;
    public UnionDynamicVideoDetailsActivity() {
        mActivity = this;
    }
    /*
     * 供网页中的JavaScript调用的android方法
     */
    final class ShareJavaScriptInterface {
        /*
         * 这些方法运行在webview的线程里面，不在主线程中，
         * 所以界面操作需要通过runOnUiThread切换到主线程
         */

        @JavascriptInterface
        public void more() {
            // Shows the share popup as the title-bar menu does; like the other share calls it is
            // skipped until the detail response has built sharePopupWindow.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow == null) return;
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.video_root));
                }
            });
        }

        /**
         * Sends the current news straight to QQ through the popup's shareTo; the next two methods
         * do the same for WeChat and WeChat moments.
         */
        @JavascriptInterface
        public void shareQQ() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow == null) return;
                    sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.QQ, news);
                }
            });
        }

        @JavascriptInterface
        public void shareWeixin() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow == null) return;
                    sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.WEIXIN, news);
                }
            });
        }

        @JavascriptInterface
        public void shareFriendCircle() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow == null) return;
                    sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, news);
                }
            });
        }

        @JavascriptInterface
        public void jumpComment() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Opens the given URL in GoBackWebviewActivity with its title; an empty URL is ignored.
         */
        @JavascriptInterface
        public void jumpWeb(final String url, final String title) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        showActivity(mActivity, intent);
                    }

                }
            });
        }

        /**
         * Fetches the detail of another news id and opens it through jumpNewsRequest.
         */
        @JavascriptInterface
        public void jumpDetail(final int newsId) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpNewsRequest(newsId+ "");
                }
            });
        }

        /**
         * Takes a comma-separated image list and a start index and shows them in a new banner
         * popup, replacing the previous one; onBackPressed dismisses it.
         */
        @JavascriptInterface
        public void videoPic(final String url,final int index) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] urls = url.split(",");
                    newsBannerPopupWindow = new NewsBannerPopupWindow(mActivity, urls, index);
                    newsBannerPopupWindow.setOnDismissListener(() -> newsBannerPopupWindow.backgroundAlpha(1f));
                    newsBannerPopupWindow.show(findViewById(R.id.video_root));
                }
            });
        }
    }

    /*
     * 同站链接在当前 WebView 中打开，其他链接交给系统浏览器
     */
    class MyWebClient extends WebViewClient {
        /*
         * 网页加载完成后请求评论列表
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every load, including navigation inside the WebView, restarts paging so the list is
            // replaced from page 1.
            pageIndex = 1;
            commentResponse();

        }

        /*
         * 同站链接在当前 WebView 中打开，其他链接交给系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The news detail URL is passed as the reference that decides which links count as the
            // same site.
            return IntentUtils.openLink(UnionDynamicVideoDetailsActivity.this, view, url, news.getDetailUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error view (type 3); the next setSize call hides it again.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        }

        //证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // On API 21 and above the WebView also refuses mixed content for later loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            handler.cancel();
        }
    }

    //新闻详情
    private void jumpNewsRequest(final String id) {
        mParam.clear();
        String url = "https://service.example:8089/fushionbaby-appnewGH/news/v2/findDetailById?";
        mParam.put("newsId", id);
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
                if (newsDetailResponse.responseCode.equals("0")) {
                    News news1 = newsDetailResponse.data.news;
                    if (news1 != null) {
                        IntentUtils.showActivity(mActivity, news1, 4, "");
                    }
                } else {
                    toastShow(mActivity, newsDetailResponse.msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //新闻添加浏览量
    private void newsVisitRequest() {
        mParam.clear();
        String url = "https://service.example:8089/fushionbaby-appnewGH/news/v2/addHints?";
        mParam.put("newsId", newsId+ "");
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("source",1+"");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    /**
     * Portrait clears full screen and the no-limits flag, restores the video box to heightParams
     * and shows every section; landscape goes full screen, hides the title bar, header, bar and
     * WebView, and makes the video box full width and as tall as the portrait screen width (1080
     * px on a 1080 px wide screen).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ryt_video.setLayoutParams(heightParams);
            line.setVisibility(View.VISIBLE);
            topline.setVisibility(View.VISIBLE);
            commentline.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            player.hideTitle(true)
                    .hideBack(true)
                    .hideFullscreen(false);
            showTitlebar();
            refreshLayout.setEnableLoadMore(true);
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            line.setVisibility(View.GONE);
            topline.setVisibility(View.GONE);
            commentline.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            hideTitlebar();
            player.hideTitle(false)
                    .hideBack(false)
                    .hideFullscreen(true);
            matchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
            ryt_video.setLayoutParams(matchParams);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Pauses the player and closes the size and share popups so none stays open over a paused
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        if(newsSizePopupWindow!=null){
            newsSizePopupWindow.dismiss();
        }
        if(sharePopupWindow!=null){
            sharePopupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    /**
     * Saves the text size again, unregisters the broadcast receiver and drops the pending
     * reading-point callback; newsSizePopupWindow is created in initWidget, so it is already set
     * here.
     */
    @Override
    protected void onDestroy() {
        getSharedPreferences("news", MODE_PRIVATE).edit().putInt("size", newsSizePopupWindow.getSize()).commit();
        unregisterReceiver(popshowReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * Binds commentList rows: a round avatar with a placeholder, the body converted to emoji
     * spans, the member name and the formatted check time.
     */
    class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_union_news_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CommentEntity entity = commentList.get(position);
            Glide.with(mActivity)
                    .load(entity.getIconUrl())
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(mActivity))
                    .into(holder.ivHead);
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mActivity, entity.getBody(), holder.content);
            holder.content.setText(spannableString);
            holder.name.setText(entity.getMemberName());
            holder.time.setText(TimeUtil.getDateToString(entity.getCheckTime()));
        }

        @Override
        public int getItemCount() {
            return commentList.size();
        }

        /**
         * Holds the four row views so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivHead;
            private final TextView name;
            private final TextView content;
            private final TextView time;

            public ViewHolder(View itemView) {
                super(itemView);
                ivHead = (ImageView) itemView.findViewById(R.id.comment_head);
                name = (TextView) itemView.findViewById(R.id.comment_name);
                content = (TextView) itemView.findViewById(R.id.comment_content);
                time = (TextView) itemView.findViewById(R.id.comment_time);
            }
        }
    }
}
