/*
 * Shows one video news item: a header with title, author line and summary, an inline video player,
 * an HTML detail page in a WebView, and a bottom bar for comments, likes and sharing. initData
 * reads the saved user and the News passed in the intent and registers a broadcast receiver.
 * initWidget then sizes the layout, builds the player and popups, configures the WebView, applies
 * the stored text size (which is what first loads the page) and starts the detail and visit
 * requests. The detail response replaces news and creates the share popup, so share actions from
 * the menu, the bar or the page do nothing until it arrives. Every request reuses one parameter
 * map, and orientation changes switch between a portrait layout and a full-screen landscape
 * player.
 */
package org.dorretro.ym.module.news.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.widget.PlayerView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.BaseTimer;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;
import org.dorretro.ym.module.news.widget.NewsCommentPopupWindow;
import org.dorretro.ym.module.news.widget.NewsSizePopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;

public class NewVideoDetailActivity extends BaseActivity {
    @BindView(id = R.id.video_play, touch = true)
    private ImageView iv_play;
    @BindView(id = R.id.video_title)
    private TextView tv_title; 
    @BindView(id = R.id.video_author)
    private TextView tv_author;
    @BindView(id = R.id.video_brief)
    private TextView tv_brief;
    @BindView(id = R.id.webview)
    private UIWebView webView;
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;
    /**
     * Reference to the activity for anonymous callbacks and the JavaScript bridge, where this
     * would mean the inner object.
     */
    private Activity mActivity = this;
    private User user;
    private News news;
    private NewsSizePopupWindow newsSizePopupWindow;
    private SharePopupWindow sharePopupWindow;
    private String url;
    private String title;
    /**
     * Header text views under the keys "title", "author" and "brief", passed to the size popup
     * with the WebView so both can be resized together.
     */
    private Map<String, TextView> textViewMap;
    /**
     * One parameter map shared by every request method; each method clears it first and then adds
     * only its own keys.
     */
    private Map<String, String> mParam;
    /**
     * Text size index from 0 to 4, read from the "news" preferences with a default of 2; setSize
     * maps it to actual sizes.
     */
    private int size;
    private NewsBannerPopupWindow newsBannerPopupWindow;
    @BindView(click = true, id = R.id.video_root)
    private LinearLayout lyt_videoroot;
    /**
     * Screen width in pixels captured in initWidget, and the portrait video height derived from
     * it.
     */
    private int width, height;
    private PlayerView player;
    /**
     * The news id as an int, sent with the like and visit requests and to the comment screen.
     */
    private int newsId;
    @BindView(id = R.id.video_commentline)
    private LinearLayout commentline;
    /**
     * heightParams is the portrait video box, matchParams the landscape one, and webParams and
     * topParams give the page and header their side margins.
     */
    private LinearLayout.LayoutParams heightParams, matchParams, webParams, topParams;
    @BindView(id = R.id.line)
    private FrameLayout line;
    @BindView(id = R.id.video)
    private RelativeLayout ryt_video;
    @BindView(id = R.id.video_topline)
    private LinearLayout topline;
    private LinearLayout lyt_comment;
    private LinearLayout lyt_praise;
    private TextView tv_message;
    private ImageView iv_share;
    private NewsCommentPopupWindow popupWindow;
    private ImageView iv_praise;
    private TextView tv_cNum, tv_pNum;
    private Handler handler;
    /**
     * Scratch like count used only while updating tv_pNum after a like or unlike succeeds.
     */
    private int praise = 0;
    /**
     * Intent extra that defaults to 0; only the value 1 turns on the article analytics calls and
     * the two second view timer.
     */
    private int newsType;
    /**
     * Created only when newsType is 1; onDestroy stops it if it is still running.
     */
    private BaseTimer mBaseTimer;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_newvideo);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        // findView searches inside commentline, so it needs the bound views to be in place before
        // it runs.
        findView();
        handler = new Handler();
        // The intent must carry a serializable "news" extra, because every later step reads this
        // object.
        news = (News) getIntent().getExtras().getSerializable("news");
        title = getIntent().getStringExtra("title");
        newsType = getIntent().getIntExtra("newsType", 0);
        // Converts the id to an int through its text form; an id outside int range makes parseInt
        // throw here.
        newsId = Integer.parseInt(String.valueOf(news.getId()));
        url = news.getDetailUrl();
        mParam = new HashMap<String, String>();
        textViewMap = new HashMap<String, TextView>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("popupwindow_show");
        filter.addAction("share");
        // The receiver stays registered for the life of the activity and is unregistered in
        // onDestroy.
        registerReceiver(popshowReceiver, filter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        // Falls back to a fixed title when the caller passed none or an empty one.
        if (StringUtils.isEmpty(title)) {
            title = "视频详情";
        }
        setTitlebarText(title);
        if (newsType == 1){
            // 文章点击统计，2秒后记一次浏览
            ActionUtil.articleclickDateAnaly(title,user,dataanaly,news.getId());
            mBaseTimer = new BaseTimer();
            mBaseTimer.startTimer(2000, () -> {
                ActionUtil.articleviewDateAnaly(title,user,dataanaly,news.getId());
            });
        }
        showMenu(R.mipmap.img_more);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // Keeps the video box at a 40:28 ratio of the width, dividing first. For example, 1080 px
        // gives 1080 / 40 = 27, and 27 * 28 = 756 px.
        height = dm.widthPixels / 40 * 28;
        // Placeholder only, since onConfigurationChanged builds new landscape params before it
        // uses them.
        matchParams = new LayoutParams(dm.heightPixels, dm.widthPixels);
        topParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Side margins are one twentieth of the width, for example 54 px at 1080 px. The page and
        // the video box use the same margins.
        topParams.setMargins(width / 20, 0, width / 20, 0);
        topline.setLayoutParams(topParams);
        webParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        webParams.setMargins(width / 20, 20, width / 20, 0);
        webView.setLayoutParams(webParams);
        heightParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        heightParams.setMargins(width / 20, 0, width / 20, 0);
        ryt_video.setLayoutParams(heightParams);
        textViewMap.put("title", tv_title);
        textViewMap.put("author", tv_author);
        textViewMap.put("brief", tv_brief);
        // Relies on textViewMap having been filled, so initData must have run before initWidget.
        newsSizePopupWindow = new NewsSizePopupWindow(this, webView,
                textViewMap, url);
        tv_title.setText(news.getTitle());
        String summary = news.getSummary();
        tv_brief.setText(summary);
        // When there is no writer the line shows only the formatted create time; otherwise it
        // reads "作者:" plus the writer, a space, and the time.
        String author = StringUtils.isEmpty(news.getWriter()) ? "" : "作者:"
                + news.getWriter() + " ";
        author = author + TimeUtil.getMdHm(news.getCreateTime());
        tv_author.setText(author);
        // Restores the dimmed background and stores the chosen index, so the next launch starts at
        // that size. onDestroy stores it again.
        newsSizePopupWindow.setOnDismissListener(() -> {
                newsSizePopupWindow.backgroundAlpha(1f);
                SharedPreferences shared = getSharedPreferences("news", Context.MODE_PRIVATE);
                shared.edit().putInt("size", newsSizePopupWindow.getSize()).commit();
        });
        // When the orientation toggle is used, it calls hideSteam(true) in portrait and flips the
        // requested orientation between portrait and landscape. setPlaySource only delegates to
        // the parent.
        player = new PlayerView(this,lyt_videoroot) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? true : false);
                return this.setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public PlayerView setPlaySource(String url) {
                return super.setPlaySource(url);
            }
        }.setScaleType(4)
                .hideBack(true)
                .setPlayerBackListener(()->{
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
                    player.hideTitle(true)
                            .hideBack(true)
                            .hideFullscreen(false);
                    showTitlebar();
                }
            });
        // The player starts with its bars and center button hidden; widgetClick shows the bottom
        // and top bars only once play is tapped.
        player.hideMenu(true)
                .hideSteam(true)
                .setForbidDoulbeUp(true)
                .hideRotation(true)
                .setNetWorkTypeTie(true)
                .hideCenterPlayer(true)
                .hideBottonBar(true)
                .hideHideTopBar(true)
                .setWakeLock(true);
        // Uses the first entry of the comma-separated icon list as the thumbnail.
        player.showThumbnail(ivThumbnail -> {
            String[] urls = news.getIconUrls().split(",");
            if (urls.length > 0) {
                Glide.with(mActivity).load(urls[0])
                        .into(ivThumbnail);
            }
        });
        player.setTitle(news.getTitle())
                .hideTitle(true);
        // The comment popup gets the News from the intent, not the copy that getNewsVideoDetail
        // stores later.
        popupWindow = new NewsCommentPopupWindow(this, news, true, title, dataanaly, newsType);
        // The page's script reaches ShareJavaScriptInterface under this name, and that only works
        // because JavaScript is enabled below.
        webView.addJavascriptInterface(new ShareJavaScriptInterface(),
                "sharejsinterface");
        // When getAPNType reports -1, the page prefers cached content. Otherwise the default
        // cache mode applies.
        if (NetUtil.getAPNType(this) == -1) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new MyWebClient());
        // Only a back key down event with web history is consumed, and it goes back one page.
        // Every other key and event returns false, so onBackPressed still runs when there is no
        // history.
        webView.setOnKeyListener((v, keyCode, event)->{
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            return false;
        });
        SharedPreferences shared = getSharedPreferences("news", Context.MODE_PRIVATE);
        size = shared.getInt("size", 2);
        // setSize ends with loadUrl, so this call is what first loads the detail page, at the
        // stored size or at index 2.
        setSize(size);
        // Both requests are started here without waiting for either one; the detail response later
        // fills in the counts and the share popup.
        getNewsVideoDetail();
        newsVisitRequest();
    }

    /**
     * Methods the page script calls through sharejsinterface. They are invoked off the UI thread,
     * so each one posts its work with runOnUiThread before touching views.
     */
    final class ShareJavaScriptInterface {
        @JavascriptInterface
        public void more() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow == null) {
                        return;
                    }
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.video_root));
                }
            });
        }

        @JavascriptInterface
        public void shareQQ() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow != null) {
                        sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.QQ, news);
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareWeixin() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow != null) {
                        sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.WEIXIN, news);
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareFriendCircle() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow != null) {
                        sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, news);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpComment() {
            mActivity.runOnUiThread(() -> {
                Intent intent = new Intent(mActivity, CommentActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("title", title);
                showActivity(mActivity, intent);
            });
        }

        @JavascriptInterface
        public void jumpWeb(String url, String title) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(url)) {
                        Intent intent = new Intent(mActivity,
                                GoBackWebviewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        showActivity(mActivity, intent);
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpDetail(int newsId) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpNewsRequest(newsId + "");
                }
            });
        }

        @JavascriptInterface
        public void videoPic(final String url, final int index) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] urls = url.split(",");
                    newsBannerPopupWindow = new NewsBannerPopupWindow(mActivity, urls,
                            index);
                    newsBannerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            newsBannerPopupWindow.backgroundAlpha(1f);
                        }
                    });
                    newsBannerPopupWindow.show(findViewById(R.id.video_root));
                }
            });
        }
    }

    /**
     * Maps an index from 0 to 4 to header sizes in sp and a WebView text size. For example, 2
     * gives 18/14/14 sp and NORMAL, and 4 gives 26/22/22 and LARGEST. Any other index leaves all
     * sizes unchanged. It always reloads url and hides the error layout, so each call restarts the
     * page at its first address.
     */
    public void setSize(int sizeIndex) {
        switch (sizeIndex) {
            case 0:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                webView.getSettings().setTextSize(
                        WebSettings.TextSize.SMALLEST);
                break;
            case 1:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                webView.getSettings().setTextSize(
                        WebSettings.TextSize.SMALLER);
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
                webView.getSettings()
                        .setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 4:
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                tv_author.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                webView.getSettings()
                        .setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                break;
        }
        webView.loadUrl(url);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBackClick() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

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
            // Any non-portrait orientation is restored to the portrait layout instead of leaving,
            // matching the player's back listener.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ryt_video.setLayoutParams(heightParams);
            line.setVisibility(View.VISIBLE);
            commentline.setVisibility(View.VISIBLE);
            topline.setVisibility(View.VISIBLE);
            player.hideTitle(true)
                    .hideBack(true)
                    .hideFullscreen(false);
            showTitlebar();
        }
    }

    @Override
    protected void onMenuClick() {
        if (sharePopupWindow != null) {
            sharePopupWindow.setDisLine(true);
            sharePopupWindow.show(findViewById(R.id.video_root));
        }
    }

    /**
     * Each action is checked on its own. "popupwindow_show" opens the text size popup and "share"
     * opens the share popup.
     */
    private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("popupwindow_show")) {
                newsSizePopupWindow.show(findViewById(R.id.video_root));
            }
            if (intent.getAction().equals("share")) {
                sharePopupWindow.setDisLine(true);
                sharePopupWindow.show(findViewById(R.id.video_root));
            }
        }
    };

    /**
     * Finds the bottom bar's children inside the included commentline layout and registers the
     * activity as their touch listener; widgetClick switches on these same ids.
     */
    private void findView() {
        lyt_comment = (LinearLayout) commentline.findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) commentline.findViewById(R.id.line_praise);
        tv_message = (TextView) commentline.findViewById(R.id.line_message);
        tv_cNum = (TextView) commentline.findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) commentline.findViewById(R.id.line_txt_praise);
        iv_share = (ImageView) commentline.findViewById(R.id.line_share);
        iv_praise = (ImageView) commentline.findViewById(R.id.line_img_praise);
        tv_message.setOnTouchListener(this);
        lyt_comment.setOnTouchListener(this);
        lyt_praise.setOnTouchListener(this);
        iv_share.setOnTouchListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.line_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("title", title);
                showActivity(this, intent);
                break;
            case R.id.line_message:
                if (popupWindow != null) {
                    popupWindow.show(getSupportFragmentManager(), "newsVideoComment");
                }
                break;
            case R.id.line_praise:
                newsLikeRequest();
                break;
            case R.id.line_share:
                if (sharePopupWindow != null) {
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.video_root));
                }
                break;
            case R.id.video_play:
                // Playback starts only when the news has a video url; otherwise a toast is shown.
                if (!StringUtils.isEmpty(news.getVideoUrl())) {
                    player.setPlaySource(news.getVideoUrl())
                            .startPlay()
                            .hideBottonBar(false)
                            .hideHideTopBar(false);
                } else {
                    toastShow(this, "未找到视频链接", Toast.LENGTH_SHORT);
                }
                // The play overlay is hidden in both cases, including when there is no url.
                iv_play.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Handles navigation and load failures for the detail page.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link on the article's site stays inside this WebView, any other goes to an external
            // browser.
            return IntentUtils.openLink(NewVideoDetailActivity.this, view, url, NewVideoDetailActivity.this.url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Keeps later http resources blocked inside https pages on API 21 and above. It does
            // not change the cancel below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * Loads the full record for the current news. On responseCode "0" it replaces news, fills the
     * comment and like counts and the like state, and creates the share popup. An error, or any
     * other code, leaves all of these as they were.
     */
    private void getNewsVideoDetail() {
        mParam.clear();
        String url = "https://news-api.example:8089/fushionbaby-app/news/findNewsById";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewsDetailResponse newsDetailResponse = Parser
                                .getNewsDetailResponse(response);
                        if (newsDetailResponse.responseCode.equals("0")) {
                            news = newsDetailResponse.data.news;
                            tv_cNum.setText(news.getCommens());
                            tv_pNum.setText(news.getLikes());
                            // The like icon is selected for any isLike value other than "0".
                            iv_praise.setSelected(!news.getIsLike().equals("0"));
                            sharePopupWindow = new SharePopupWindow(mActivity, news,
                                    false, title, dataanaly, newsType);
                            // The share popup is built only here, so a failed detail request
                            // leaves every share entry point inactive.
                            sharePopupWindow.setOnDismissListener(()->{
                               sharePopupWindow.backgroundAlpha(1f);
                            });
                        }
                    }
                });
    }

    /**
     * Asks whether the logged-in user has collected this news. On success it updates the share
     * popup's collect state and broadcasts "refresh_newslist"; errors are dropped without notice.
     */
    private void checkCollectRequest() {
        mParam.clear();
        String url = "https://news-api.example:8089/fushionbaby-app/newsMemberCollect/findNewsCollectCheck";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CollectResponse collectResponse = Parser
                                .getCollectResponse(response);
                        if (collectResponse.responseCode.equals("0")) {
                            if (sharePopupWindow != null) {
                                sharePopupWindow.setCollect(collectResponse.data.isAttention == 1);
                            }
                            Intent intent = new Intent("refresh_newslist");
                            sendBroadcast(intent);
                        }
                    }
                });
    }

    private void newsLikeRequest() {
        // Without a session, the user is sent to login with request code LOGINREQUEST.
        // onActivityResult re-checks like and collect state after a successful login.
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            String url = "https://news-api.example:8089/fushionbaby-app/newsMemberLike/oprLikes";
            mParam.put("sid", user.sid);
            mParam.put("newsId", newsId + "");
            mParam.put("source", "1");
            // Captures the icon state before sending. The request asks for the opposite state: "0"
            // when it is currently liked, "1" otherwise.
            boolean selected = iv_praise.isSelected();
            String isLike;
            if (selected) {
                // 取消喜欢
                isLike = "0";
            } else {
                // 喜欢
                if (newsType == 1){
                    ActionUtil.articlelikeDateAnaly(title,user,dataanaly,news.getId());
                }
                isLike = "1";
            }
            mParam.put("isLike", isLike);
            OkHttpUtils.post().url(url).params(mParam).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastShow(mActivity, "点赞失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            CommentResult result = Parser.getCommentResult(response);
                            if (result.responseCode.equals("0")) {
                                // Drops the response if the icon changed while the request was in
                                // flight, for example after checkLikeRequest, so the count is not
                                // adjusted against a different state.
                                if (iv_praise.isSelected() != selected) {
                                    return;
                                }
                                toastShow(mActivity, iv_praise.isSelected() ? "取消点赞"
                                        : "点赞成功", Toast.LENGTH_SHORT);
                                // Adjusts the shown count locally instead of reloading. For
                                // example, likes "5" with the icon unselected becomes 6, and the
                                // icon flips to selected.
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
                            } else {
                                toastShow(mActivity, result.msg,
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the like state after login and sets the icon from isLike == 1; other values clear
     * it, and errors are dropped.
     */
    private void checkLikeRequest() {
        mParam.clear();
        String url = "https://news-api.example:8089/fushionbaby-app/newsMemberLike/findNewsLikeCheck";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CollectResponse collectResponse = Parser
                                .getCollectResponse(response);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code LOGINREQUEST is the login started from newsLikeRequest. The share SDK is
        // still given every result so its own login or share callbacks finish.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
            user = UserKeeper.readUser(this);
            checkCollectRequest();
            checkLikeRequest();
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Portrait clears full screen and no-limits layout, and shows the header, divider,
            // bottom bar and page again with the video box at its 40:28 height.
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
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Landscape makes the window full screen, hides everything except the video, and lets
            // the player show its own title and back control.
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
            // The video height uses the width captured in initWidget. For example, a screen
            // started in portrait at 1080 px gives a 1080 px tall box.
            matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, width);
            ryt_video.setLayoutParams(matchParams);
        }
    }

    /**
     * Fetches the item with the given id and opens it with IntentUtils.showActivity, passing the
     * current title. The session is sent only when one exists, and a non-"0" code shows the server
     * message.
     */
    private void jumpNewsRequest(String newsId) {
        mParam.clear();
        String url = "https://news-api.example:8089/fushionbaby-app/news/findNewsById";
        mParam.put("newsId", newsId);
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        NewsDetailResponse newsDetailResponse = Parser
                                .getNewsDetailResponse(response);
                        if (newsDetailResponse.responseCode.equals("0")) {
                            News detailNews = newsDetailResponse.data.news;
                            if (detailNews != null) {
                                IntentUtils.showActivity(mActivity, detailNews, 1, title);
                            }
                        } else {
                            toastShow(mActivity, newsDetailResponse.msg,
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Reports a visit for this news with source "1", adding the session only when logged in; both
     * the response and any error are ignored.
     */
    private void newsVisitRequest() {
        mParam.clear();
        String url = "https://news-api.example:8089/fushionbaby-app/news/addHints";
        mParam.put("newsId", newsId + "");
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("source", "1");
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        if (newsSizePopupWindow != null) {
            newsSizePopupWindow.dismiss();
        }
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        SharedPreferences share = getSharedPreferences("news",
                Context.MODE_PRIVATE);
        share.edit().putInt("size", newsSizePopupWindow.getSize()).commit();
        unregisterReceiver(popshowReceiver);
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        if (mBaseTimer != null && mBaseTimer.isRunning()){
            mBaseTimer.killTimer();
        }
        if (newsType == 1){
            ActionUtil.articlereturnDateAnaly(title,user,dataanaly,news.getId());
        }
    }

}
