/*
 * Shows one news article in a WebView and drives the comment, like and share bar beneath it.
 * initData reads the News extra and the saved user. initWidget then configures the WebView,
 * applies the saved text size (which also loads the article URL) and sends the detail and visit
 * requests. A successful detail response fills the counters and is the only place the share popup
 * is created, so share actions do nothing until it returns. The page script reaches the activity
 * through a bridge whose calls run on the UI thread only while the WebView shows the article's
 * scheme and host; every request method clears and refills one shared parameter map.
 */
package org.dorretro.ym.module.news.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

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

public class NewsDetailActivity extends BaseActivity {
    @BindView(id = R.id.webview)
    private UIWebView webView;
    //空布局
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;
    //评论借分享借其他布局
    @BindView(id = R.id.line)
    private FrameLayout line;
    @BindView(id = R.id.news_commentline)
    private LinearLayout commentline;
    @BindView(id = R.id.news_root, click = true)
    private LinearLayout lyt_newsroot;
    //控件
    private LinearLayout lyt_comment;
    /**
     * These bar views, like lyt_comment above, are looked up inside commentline by findView during
     * initData, so they are null before that runs.
     */
    private LinearLayout lyt_praise;
    private TextView tv_message;
    private TextView tv_cNum;
    private TextView tv_pNum;
    private ImageView iv_share;
    private ImageView iv_praise;
    //baseTimer
    private BaseTimer mBaseTimer;
    //自己写的布局
    private NewsBannerPopupWindow newsBannerPopupWindow;
    /**
     * Created in initWidget; its getSize value is written to the "news" preferences both when it
     * is dismissed and in onDestroy, so the next article opens at the same size.
     */
    private NewsSizePopupWindow newsSizePopupWindow;
    /**
     * Stays null until getNewsDetail gets a success code; the menu, the share button and the
     * bridge share calls do nothing while it is null.
     */
    private SharePopupWindow sharePopupWindow;

    //其他
    private Activity mActivity;
    /**
     * Starts as the intent extra and is replaced by the server copy in getNewsDetail; the like
     * handler reads and writes its like count.
     */
    private News news;
    /**
     * An empty sid means no login: liking then opens the login screen, and the visit and jump
     * requests leave sid out.
     */
    private User user;
    /**
     * url is the article page from news.getDetailUrl; setSize loads it and isNewsPage compares
     * against it.
     */
    private String title, url;
    //newsId新闻id;newsType新闻类型
    private int newsId, newsType;

    //字体大小
    private int size;
    /**
     * Holds the like count computed in the last successful like response.
     */
    private int praise = 0;

    //网络
    private Map<String, String> mParam;

    /**
     * Comment input popup, shown through the fragment manager and dismissed in onDestroy if still
     * visible.
     */
    private NewsCommentPopupWindow popupWindow;
    /**
     * Request code for the startup permission request; onRequestPermissionsResult only handles
     * results carrying this code.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    /**
     * Keeps a reference to this activity so the anonymous callbacks and lambdas below can pass it
     * as a context.
     */
    public NewsDetailActivity() {
        mActivity = this;
    }

    /**
     * Registered for the "popupwindow_show" action in initData and unregistered in onDestroy; on
     * that broadcast it opens the text-size popup over the root layout.
     */
    private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "popupwindow_show")) {
                newsSizePopupWindow.show(findViewById(R.id.news_root));

            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_newsdetail);
        // Permissions are requested as soon as the layout is set; the result is only logged, so
        // the page loads whether or not they are granted.
        requestStartupPermissions();//判断对权限权限处理
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        findView();
        // The launching intent must carry a serializable News under "news" with a non-null id,
        // since getId is unboxed on the next lines.
        news = (News) getIntent().getExtras().getSerializable("news");
        title = getIntent().getStringExtra("title");
        newsType = getIntent().getIntExtra("newsType", 0);
        // The long id is narrowed to int, keeping only its low 32 bits; the int newsId goes to the
        // like, visit and comment calls, while the other requests send the full id.
        newsId = (int) news.getId().longValue();
        url = news.getDetailUrl();
        mParam = new HashMap<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("popupwindow_show");//自定义的Action
        // Paired with unregisterReceiver in onDestroy; a second registration without that would
        // leak the receiver.
        registerReceiver(popshowReceiver, filter);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        showMenu(R.mipmap.img_more);
        //标题
        if (StringUtils.isEmpty(title)) {
            // Fallback title when the caller sends none; the same title also goes to the
            // statistics calls and the popups.
            title = "新闻详情";
        }
        setTitlebarText(title);

        //活动统计
        if (newsType == 1) {
            //活动详情点击量统计
            ActionUtil.articleclickDateAnaly(title, user, dataanaly, news.getId());

            //开启定时器2秒后统计
            mBaseTimer = new BaseTimer();
            // 定时2秒
            mBaseTimer.startTimer(2000L, () -> {
                ActionUtil.articleviewDateAnaly(title, user, dataanaly, news.getId());

            });

        }

        //控件
        newsSizePopupWindow = new NewsSizePopupWindow(this, webView, url);
        // Restores the dimmed background and saves the chosen size as soon as the popup closes.
        newsSizePopupWindow.setOnDismissListener(() -> {
            newsSizePopupWindow.backgroundAlpha(1f);
            //sharedpreferences保存
            SharedPreferences sp = getSharedPreferences("news", MODE_PRIVATE);
            sp.edit().putInt("size", newsSizePopupWindow.getSize()).commit();
        });
        popupWindow = new NewsCommentPopupWindow(this, news, true, title, dataanaly, newsType);


        //webview相关
        webView.addJavascriptInterface(
                new ShareJavaScriptInterface(), "sharejsinterface");

        //各种都设置
        if (NetUtil.getAPNType(this) == -1) {
            // With no network the cached copy is used even if stale; otherwise the normal cache
            // rules apply.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//无网络时优先使用缓存
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕大小
        webView.getSettings().setUseWideViewPort(false); //不使用宽视口
        webView.getSettings().setSupportZoom(false); //禁止缩放
        webView.setWebViewClient(new MyWebClient());
        // On a back key press, moves back in the WebView history; returning true consumes the key,
        // and false lets the activity's back handling run.
        webView.setOnKeyListener((v, keyCode, event) -> {
            boolean isBackKey = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK &&
                    webView.canGoBack()) {
                webView.goBack();
                isBackKey = true;
            }
            return isBackKey;
        });

        //读取保存的字体大小
        SharedPreferences sharedPreferences = getSharedPreferences("news", MODE_PRIVATE);
        // Default 2 maps to NORMAL in setSize.
        size = sharedPreferences.getInt("size", 2);
        // setSize also loads the url, so this call is the first page load; both requests below run
        // after it.
        setSize(size);
        getNewsDetail();//http请求获得newsdetail
        newsVisitRequest();//新闻浏览

    }


    /**
     * Maps 0 to 4 onto SMALLEST, SMALLER, NORMAL, LARGER and LARGEST, so a stored 3 gives LARGER.
     * Any other value leaves the text size as it is but still reloads the page. Each call hides
     * the error layout, so a new load clears an earlier error view.
     */
    public void setSize(int size) {
        switch (size) {
            case 0:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 1:
                webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 2:
                webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 3:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 4:
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                break;
        }
        //加载url
        webView.loadUrl(url);
        emptyLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onBackClick() {
        // The title-bar back button walks the page history first and closes the activity only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Checked in this order: page history, then the image popup, then the share popup. With
        // history present, back navigates the page even while a popup is showing.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (newsBannerPopupWindow != null && newsBannerPopupWindow.isShowing()) {
            newsBannerPopupWindow.dismiss();
        } else if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onMenuClick() {
        if (sharePopupWindow != null) {
            // The menu passes true here, while the share button and the page's more call pass
            // false.
            sharePopupWindow.setDisLine(true);
            sharePopupWindow.show(findViewById(R.id.news_root));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return super.onKeyDown(keyCode, event);
    }

    private void findView() {
        // All bar views are children of commentline, so they are looked up from it rather than
        // from the whole window.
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

        // Returning false leaves the editor action to the default handling.
        tv_message.setOnEditorActionListener((v, actionId, event) -> {
            return false;
        });
    }

    @Override
    public void widgetClick(View v) {

        super.widgetClick(v);
        // The cases use the ids of the bar views found in findView.
        switch (v.getId()) {
            case R.id.line_comment:

                // Same extras as the bridge jumpComment call: the int newsid and the title.
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("title", title);
                showActivity(this, intent);
                break;
            case R.id.line_message:
                popupWindow.show(getSupportFragmentManager(), "newsComment");
                break;
            case R.id.line_praise:

                // The like request handles the not-logged-in case itself by opening the login
                // screen.
                newsLikeRequest();

                break;
            case R.id.line_share:
                if (sharePopupWindow != null) {
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.news_root));
                }
                break;
            default:
                break;
        }
    }

    //获取新闻的评论数，点赞数
    private void getNewsDetail() {
        // Clears the shared map first so keys left by an earlier request are not sent with this
        // one.
        mParam.clear();

        String url = "https://api.example:8089/fushionbaby-app/news/findNewsById";
        // sid is sent even when empty here, unlike jumpNewsRequest and newsVisitRequest, which
        // leave it out.
        mParam.put("sid", user.sid);
        mParam.put("newsId", "" + news.getId());
        OkHttpUtils
                .post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
                        // "0" is the success code; any other code or a network error leaves the
                        // counters at their layout values and the share popup null.
                        if (newsDetailResponse.responseCode.equals("0")) {
                            // The server copy replaces the intent extra, so later like counting
                            // and sharing use the server's counts.
                            news = newsDetailResponse.data.news;
                            tv_cNum.setText(news.getCommens());
                            tv_pNum.setText(news.getLikes());
                            // isLike "0" means not liked; any other value shows the icon as
                            // selected.
                            iv_praise.setSelected(!news.getIsLike().equals("0"));//点赞显示


                            // The only place the share popup is built, so every share path waits
                            // for this response.
                            sharePopupWindow = new SharePopupWindow(mActivity, news, false, title, dataanaly, newsType);
                            sharePopupWindow.setOnDismissListener(() -> {
                                sharePopupWindow.backgroundAlpha(1f);
                            });
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });

    }


    //点赞
    private void newsLikeRequest() {
        // Without a sid the user is sent to login with request code LOGINREQUEST. onActivityResult
        // then reloads the user and refreshes the like and collect state.
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            String url = "https://api.example:8089/fushionbaby-app/newsMemberLike/oprLikes";
            mParam.put("sid", user.sid);
            mParam.put("newsId", newsId + "");
            mParam.put("source", "1");
            String isLike;
            // A selected icon means the user already likes the article, so the request sends "0"
            // to undo it; otherwise it sends "1" and, for type 1, records a like statistic.
            if (iv_praise.isSelected()) {
                isLike = "0";
            } else {
                isLike = "1";
                //新闻点赞统计
                if (newsType == 1) {
                    ActionUtil.articlelikeDateAnaly(title, user, dataanaly, news.getId());
                }
            }
            mParam.put("isLike", isLike);
            // Snapshot of the icon state at send time, compared in the response to catch a change
            // made while the request was in flight.
            final boolean selected = iv_praise.isSelected();

            OkHttpUtils
                    .post()
                    .url(url)
                    .params(mParam)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            CommentResult result = Parser.getCommentResult(response);
                            if (result.responseCode.equals("0")) {
                                // If the icon changed in the meantime, for example because
                                // checkLikeRequest set it after a login, the reply is dropped so
                                // the count is not moved twice.
                                if (iv_praise.isSelected() != selected) {
                                    return;
                                }
                                toastShow(mActivity, iv_praise.isSelected() ? "取消点赞" : "点赞成功", Toast.LENGTH_SHORT);
                                if (iv_praise.isSelected()) {
                                    // Works from the stored count string: with likes "12" and the
                                    // icon selected, praise becomes 11, is shown and is written
                                    // back, so the next toggle starts from 11.
                                    praise = Integer.parseInt(news.getLikes())-1;
                                    tv_pNum.setText(praise + "");
                                    news.setLikes(praise+"");
                                } else {
                                    praise = Integer.parseInt(news.getLikes())+1;
                                    tv_pNum.setText(praise + "");
                                    news.setLikes(praise+"");
                                }
                                // The icon flips only after the count is adjusted, because both
                                // branches above test its old state.
                                iv_praise.setSelected(!iv_praise.isSelected());
                            } else {
                                // On a non-zero code the server's message is shown and the icon
                                // and count stay unchanged.
                                toastShow(mActivity, result.msg, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastShow(mActivity, "点赞失败", Toast.LENGTH_SHORT);
                        }
                    });
        }

    }

    //判断是否点赞
    private void checkLikeRequest() {
        // Runs after a login succeeds and sets the like icon from the server, where isLike 1 means
        // liked.
        mParam.clear();

        String url = "https://api.example:8089/fushionbaby-app/newsMemberLike/findNewsLikeCheck";

        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils
                .post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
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

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    //判断是否收藏
    private void checkCollectRequest() {

        // Runs after a login succeeds; isAttention 1 marks the article as collected in the share
        // popup.
        mParam.clear();
        String url = "https://api.example:8089/fushionbaby-app/newsMemberCollect/findNewsCollectCheck";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils
                .post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        CollectResponse collectResponse = Parser.getCollectResponse(response);
                        if (collectResponse.responseCode.equals("0")) {
                            if (collectResponse.data.isAttention == 1) {
                                sharePopupWindow.setCollect(true);
                            } else {
                                sharePopupWindow.setCollect(false);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    //点击图片新闻跳转新闻
    private void jumpNewsRequest(String newsId) {
        // Fetches a different article by id and opens it through IntentUtils with type 1 and the
        // current title.
        mParam.clear();

        String url = "https://api.example:8089/fushionbaby-app/news/findNewsById";
        mParam.put("newsId", newsId);
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        OkHttpUtils.post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response);
                        if (newsDetailResponse.responseCode.equals("0")) {
                            // This local variable hides the field, so the article shown here stays
                            // the same; a success with no news opens nothing.
                            News news = newsDetailResponse.data.news;
                            if (news != null) {
                                IntentUtils.showActivity(mActivity, news, 1, title);
                            }
                        } else {
                            // Only a non-zero code shows a message; network errors are silent.
                            toastShow(mActivity, newsDetailResponse.msg, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


    }

    //供网页js调用的接口
    final class ShareJavaScriptInterface {
        /**
         * 更多点击事件
         */
        @JavascriptInterface
        public void more() {
            // Bridge methods run on a WebView background thread, so all view work and the page
            // check are posted to the UI thread. sharePopupWindow stays null until getNewsDetail
            // succeeds, so a call that arrives before then is ignored.
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage() || sharePopupWindow == null) {
                    return;
                }
                sharePopupWindow.setDisLine(false);
                sharePopupWindow.show(findViewById(R.id.news_root));
            });

        }

        /**
         * qq分享
         */
        @JavascriptInterface
        public void shareQQ() {
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage() || sharePopupWindow == null) {
                    return;
                }
                // Shares the news field, which is the server copy once getNewsDetail has
                // succeeded.
                sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.QQ, news);
            });

        }

        /**
         * 微信分享
         */
        @JavascriptInterface
        public void shareWeixin() {
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage() || sharePopupWindow == null) {
                    return;
                }
                // Same as shareQQ except for the share target.
                sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.WEIXIN, news);
            });

        }

        /**
         * 微信朋友圈分享
         */
        @JavascriptInterface
        public void shareFriendCircle() {
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage() || sharePopupWindow == null) {
                    return;
                }
                // Same as shareQQ except for the share target.
                sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, news);
            });

        }

        /**
         * 跳转到评论界面
         */
        @JavascriptInterface
        public void jumpComment() {

            // Opens the comment list with the same extras as the bar's comment button.
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage()) {
                    return;
                }
                Intent intent = new Intent(mActivity, CommentActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("title", title);
                showActivity(mActivity, intent);
            });

        }

        /**
         * 打开网页
         */
        @JavascriptInterface
        public void jumpWeb(final String url, final String title) {
            // The url and title here are the page's arguments and hide the activity fields; the
            // page opens in GoBackWebviewActivity.
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage()) {
                    return;
                }
                Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                showActivity(mActivity, intent);
            });


        }

        /**
         * 跳转到新闻详情
         */
        @JavascriptInterface
        public void jumpDetail(final int newsId) {
            // The int id from the page is sent as a string, and the article opens only if the
            // server answers with success.
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage()) {
                    return;
                }
                jumpNewsRequest(newsId + "");
            });
        }

        /**
         * 查看图片
         */
        @JavascriptInterface
        public void videoPic(final String url, final int index) {
            mActivity.runOnUiThread(() -> {
                if (!isNewsPage()) {
                    return;
                }
                // The page sends one comma-separated string, so "a.jpg,b.jpg" becomes two entries,
                // passed with index to the image popup.
                String[] urls = url.split(",");
                // Each call builds a new popup and replaces the field, which onBackPressed uses to
                // dismiss the one on screen.
                newsBannerPopupWindow = new NewsBannerPopupWindow(mActivity, urls, index);
                newsBannerPopupWindow.setOnDismissListener(() -> {
                    newsBannerPopupWindow.backgroundAlpha(1f);
                });
                newsBannerPopupWindow.show(findViewById(R.id.news_root));
            });

        }
    }

    /**
     * Compares only scheme and host, ignoring case, path and port: an https page on the article's
     * host passes, while the same host over http or any other host fails. Returns false before
     * anything has loaded, since getUrl is then null.
     */
    private boolean isNewsPage() {
        String current = webView.getUrl();
        if (current == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri base = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme());
    }

    //新闻浏览次数
    private void newsVisitRequest() {
        // Sends a view count and ignores both the reply and errors; sid is optional and source is
        // "1", as in the like request.
        mParam.clear();
        String url = "https://api.example:8089/fushionbaby-app/news/addHints";
        mParam.put("newsId", newsId + "");
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("source", "1");
        OkHttpUtils
                .post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                });
    }


    //所有生命周期
    @Override
    public void onPause() {
        super.onPause();
        // Popups are dismissed when the activity pauses so they are not left showing over a hidden
        // window.
        if (newsSizePopupWindow != null) {
            newsSizePopupWindow.dismiss();
        }

        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
        if (webView != null) {
            // Pausing the WebView here is matched by the resume call in onResume.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * 在这里用来处理登录页面返回的用户数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK gets every result first, so results from a share flow reach it before the
        // login check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // 从登录页面返回的逻辑
        if (requestCode == StaticNumber.LOGINREQUEST) {
            // A cancelled login leaves the old user, and the like and collect state are not
            // refreshed.
            if (resultCode == Activity.RESULT_OK) {
                user = UserKeeper.readUser(this);
                //收藏
                checkCollectRequest();
                checkLikeRequest();
            }
        }
    }

    //动态获取权限
    public void requestStartupPermissions() {
        // 判断是否已经赋予权限
        if (ContextCompat.checkSelfPermission(NewsDetailActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(NewsDetailActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(NewsDetailActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    NewsDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    NewsDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    NewsDetailActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                // The hint shows only after an earlier refusal; the request below is made either
                // way.
                Toast.makeText(NewsDetailActivity.this, "需要定位位置权限,手机电话权限和存储权限才可以正常工作", Toast.LENGTH_SHORT).show();
            }

            // 直接请求权限
            ActivityCompat.requestPermissions(NewsDetailActivity.this
                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST);
        }
    }

    // 在请求了权限之后的回调函数中判断是否已经赋权
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST) {
            // Success needs exactly three results, all granted; an empty array from an interrupted
            // request counts as failure. The outcome is only printed.
            if (grantResults.length == 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                System.out.println("应用权限获取成功");
            } else {
                System.out.println("应用权限获取失败");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        //保存尺寸
        SharedPreferences sharedPreferences = getSharedPreferences("news", MODE_PRIVATE);
        // Saves the text size once more at teardown, as the dismiss listener already does.
        sharedPreferences.edit().putInt("size", newsSizePopupWindow.getSize()).commit();

        // Pairs with registerReceiver in initData.
        unregisterReceiver(popshowReceiver);
        //关闭pop
        if (popupWindow != null && popupWindow.isVisible()) {
            popupWindow.dismiss();
        }

        if (webView != null) {
            // The WebView is destroyed before super.onDestroy, after its last use on this screen.
            webView.destroy();
        }
        //关闭定时器
        if (mBaseTimer != null && mBaseTimer.isRunning()) {
            mBaseTimer.killTimer();
        }

        // The return statistic closes the set started by the click statistic in initWidget for
        // type 1.
        if (newsType == 1) {
            //活动返回统计
            ActionUtil.articlereturnDateAnaly(title, user, dataanaly, news.getId());

        }
        super.onDestroy();
    }

    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView instead of another app; returning true tells
            // the WebView the load is already handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String
                description, String failingUrl) {
            super.onReceivedError(view, errorCode, description,
                    failingUrl);
            // Shows the error view with type 3; the next setSize call hides it again.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  //WebView 加载Https网页时遇到证书错误如何处理：
            // From API 21 mixed content is blocked for all later loads, and the current load is
            // cancelled, so a page with a certificate error never finishes loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Cancelling rejects the certificate, so the page is not loaded.
            handler.cancel();
        }
    }

}
