/*
 * Shows one union news item in a WebView and wraps it with a native comment, like and share bar.
 * onCreate takes the News extra, configures the WebView and bar in initView, loads the page
 * through setSize, then posts the detail, visit-count and delayed task requests. Page JavaScript
 * calls back through ShareJavaScriptInterface to share, open comments, open links, download files,
 * view images or open another item. The share popup exists only after the detail request succeeds,
 * and every request reuses the mParam map, so each one clears and refills it before posting.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.activity.GoBackWebviewActivity;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.NewsDetailResponse;
import org.dorretro.ym.module.news.widget.NewsBannerPopupWindow;
import org.dorretro.ym.module.news.widget.NewsCommentPopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.FileUtil;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * Screen for a single news item: the WebView shows the body, and the bottom bar posts comments,
 * shows counts and toggles likes.
 */
public class UnionDynamicDetailV2Activity extends BaseUnionActivity implements View.OnClickListener {
    private String className;
    /**
     * Kept so anonymous classes and lambdas can pass the activity as a Context without writing the
     * qualified this.
     */
    private Activity mActivity = this;
    /**
     * Created lazily by videoPic; onBackPressed closes it before leaving the screen.
     */
    private NewsBannerPopupWindow newsBannerPopupWindow;
    /**
     * Stays null until getNewsDetail succeeds, so every share path checks it first.
     */
    private SharePopupWindow sharePopupWindow;
    /**
     * Starts as the intent extra, then getNewsDetail replaces it with the server copy that holds
     * counts and like state.
     */
    private News news;
    private User user;
    private WebView webView;
    private WebSettings settings;
    /**
     * Shared request parameters for every OkGo post on this screen; each request clears it first
     * so earlier keys do not leak into the next call.
     */
    private Map<String, String> mParam = new HashMap<String, String>();
    /**
     * An int copy of the item id, used by the like and visit requests; the other requests send
     * news.getId() instead.
     */
    private int newsId;
    private NewsCommentPopupWindow popupWindow;
    private LinearLayout lyt_comment;
    private LinearLayout lyt_praise;
    private LinearLayout commentLine;
    private ImageView iv_share;
    private TextView tv_message;
    private ImageView iv_praise;
    private TextView tv_cNum, tv_pNum;
    /**
     * Scratch value for the like count: the count is parsed from news.getLikes(), adjusted by one
     * and written back.
     */
    private int praise = 0;
    /**
     * Only passed through to the file download call in jumpDownload.
     */
    private Map<String, String> params = new HashMap<>(3);
    private LoadingAlertDialog mLoadingAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a Serializable News under "news"; onCreate reads it before anything
        // else, so a missing extra fails here.
        news = ((News) getIntent().getExtras().getSerializable("news"));
        newsId = (int) news.getId().longValue();
        // The layout must be set before initView looks up views and the loading dialog is created.
        setContentView(R.layout.activity_union_dynamic_detail_v2);
        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
        initView();
    }

    private void initView() {
        user = UserKeeper.readUser(this);
        webView = (WebView) findViewById(R.id.webview);
        settings = webView.getSettings();
        // Exposes ShareJavaScriptInterface to page scripts as window.sharejsinterface; its
        // annotated methods are the only ones the page can call.
        webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
        // -1: no network available
        if (NetUtil.getAPNType(this) == -1) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setJavaScriptEnabled(true);// 设置支持js
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setGeolocationEnabled(true);
        webView.setWebViewClient(new MyWebClient());
        // Closes the loading dialog once progress passes 80, so the user is not kept waiting for
        // slow trailing resources; onPageFinished closes it again at the end.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 80) {
                    mLoadingAlertDialog.dismiss();
                }
            }
        });
        // When the WebView has focus, Back walks its history first; the key is consumed only on
        // ACTION_DOWN with history left, so the later ACTION_UP and other keys pass through.
        webView.setOnKeyListener((v, keyCode, event) -> {
            boolean iskey = false;
            if(event.getAction()== KeyEvent.ACTION_DOWN){
                if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
                    webView.goBack();
                    iskey = true;
                }
            }
            return iskey;
        });
        commentLine = (LinearLayout) findViewById(R.id.news_comment_line);
        findViewById(R.id.union_news_root).setOnClickListener(this);
        popupWindow = new NewsCommentPopupWindow(this, news,false);
        SharedPreferences preferences = getSharedPreferences("news",
                MODE_PRIVATE);
        // The saved text size index defaults to 2, which setSize maps to NORMAL.
        int size = preferences.getInt("size", 2);
        // The bar widgets must exist before getNewsDetail's callback writes the counts into them.
        initWidget();
        // setSize also starts the page load, so it runs after all WebView settings and clients are
        // in place.
        setSize(size);
        getNewsDetail();
        newsVisitRequest();
        readPoint();
    }
    /**
     * Looks up the bottom bar parts inside the included comment line and routes their clicks to
     * onClick. The share icon is hidden because sharing is offered from the toolbar and the page.
     */
    private void initWidget() {
        lyt_comment = (LinearLayout) commentLine
                .findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) commentLine
                .findViewById(R.id.line_praise);
        tv_message = (TextView) commentLine
                .findViewById(R.id.line_message);
        tv_cNum = (TextView) commentLine
                .findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) commentLine
                .findViewById(R.id.line_txt_praise);
        iv_share = (ImageView) commentLine
                .findViewById(R.id.line_share);
        iv_praise = (ImageView) commentLine
                .findViewById(R.id.line_img_praise);
        tv_message.setHint("发表您的观点");
        tv_message.setOnClickListener(this);
        iv_share.setVisibility(View.GONE);
        lyt_comment.setOnClickListener(this);
        lyt_praise.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }
    @Override
    protected String initToolBar(Toolbar toolbar) {
        // For the class name 公告公示 the toolbar gets an upload-file menu that opens
        // UpdateFileActivity with the current news. Any other class gets a share icon, which does
        // nothing until the share popup exists. The name is also the title, and "详情" is used when
        // it is empty.
        className = getIntent().getStringExtra("className");
        if(className!=null&&"公告公示".equals(className)){
            TextView title_menu = (TextView) toolbar.findViewById(R.id.title_menu);
            title_menu.setText("上传文件");
            title_menu.setVisibility(View.VISIBLE);
            title_menu.setOnClickListener(v -> {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The lambda reads the news field when clicked, so it passes the server copy if
                // getNewsDetail has finished by then.
                bundle.putSerializable("news",news);
                intent.putExtras(bundle);
                intent.setClass(mActivity, UpdateFileActivity.class);
                startActivity(intent);
            });
        }else {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_menu);
            imageView.setImageResource(R.mipmap.icon_share_more);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(v -> {
                if(sharePopupWindow!=null){
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.union_news_root));
                }
            });
        }
        return !StringUtils.isEmpty(className)?className:"详情";
    }
    @Override
    public void onClick(View v) {
        // The message hint opens the comment popup and the praise block toggles the like. The
        // comment block reuses the JavaScript bridge's jumpComment, so the native button and page
        // scripts open comments the same way.
        switch (v.getId()) {
            case R.id.line_message:
                popupWindow.show(getSupportFragmentManager(),
                        "newsComment");
                break;
            case R.id.line_praise:
                newsLikeRequest();
                break;
            case R.id.line_comment:
                new ShareJavaScriptInterface().jumpComment();
                break;
        }
    }
    /**
     * Maps the stored index 0 to 4 onto the WebView text sizes from SMALLEST to LARGEST. Any other
     * value keeps the current size, and the detail URL is loaded in every case. For example, 3
     * gives LARGER and then loads the page.
     */
    public void setSize(int textSize) {
        switch (textSize) {
            case 0:
                settings.setTextSize(WebSettings.TextSize.SMALLEST);
                break;
            case 1:
                settings.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 2:
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 3:
                settings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 4:
                settings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
            default:
                break;
        }
        webView.loadUrl(news.getDetailUrl());
    }

    /**
     * Fetches the item with the user's sid. On response code "0" it replaces news and fills the
     * comment and like counts. The like icon is selected when isLike is anything but "0". Only
     * then is the share popup built, with its dismiss listener restoring the window alpha.
     */
    private void getNewsDetail(){
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-appnewGH/news/v2/findDetailById?";
        mParam.put("sid",user.sid);
        mParam.put("newsId",news.getId()+"");
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsDetailResponse entiy = Parser.getNewsDetailResponse(response.body());
                if(entiy.responseCode.equals("0")){
                    news = entiy.data.news;
                    tv_cNum.setText(news.getCommens());
                    tv_pNum.setText(news.getLikes());
                    iv_praise.setSelected(!news.getIsLike().equals("0"));
                    sharePopupWindow = new SharePopupWindow(mActivity, news,true,null,null,4);
                    sharePopupWindow.setOnDismissListener(()->{
                        sharePopupWindow.backgroundAlpha(1f);
                    });
                }
            }
            @Override
            public void onError(Response<String> response) {

            }
        });
    }
    /**
     * 点赞与取消点赞操作
     */
    private void newsLikeRequest() {
        if(StringUtils.isEmpty(user.sid)){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        }else {
            mParam.clear();
            String url = "https://appclient.example:8089/fushionbaby-appnewGH/newsMemberLike/v2/oprLikes?";
            mParam.put("sid",user.sid);
            mParam.put("newsId",newsId+"");
            mParam.put("source","1");
            // The request is the reverse of the current state: a selected icon sends isLike 0
            // (unlike), an unselected one sends 1 (like).
            mParam.put("isLike",(iv_praise.isSelected()?0:1)+"");
            OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    CommentResult result = Parser.getCommentResult(response.body());
                    if(result.responseCode.equals("0")){
                        toast(iv_praise.isSelected()?"取消点赞":"点赞成功");
                        // The count changes only after the server accepts. With likes "5" and the
                        // icon unselected, praise becomes 6, which is shown and stored on news,
                        // and then the icon is toggled. The toast text is chosen before the
                        // toggle, so it matches the action just done.
                        if(iv_praise.isSelected()){
                            praise = Integer.parseInt(news.getLikes());
                            praise--;
                            tv_pNum.setText(praise+"");
                            news.setLikes(praise+"");
                        }else {
                            praise = Integer.parseInt(news.getLikes());
                            praise++;
                            tv_pNum.setText(praise+"");
                            news.setLikes(praise+"");
                        }
                        iv_praise.setSelected(!iv_praise.isSelected());
                    }else {
                        toast(result.msg);
                    }
                }
                @Override
                public void onError(Response<String> response) {

                }
            });
        }
    }

    /**
     * 检查是否点赞过
     */
    private void checkLikeRequest() {
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-appnewGH/newsMemberLike/v2/findNewsLikeCheck?";
        mParam.put("sid",user.sid);
        mParam.put("newsId",news.getId()+"");
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CollectResponse collectResponse = Parser.getCollectResponse(response.body());
                if(collectResponse.responseCode.equals("0")){
                    //0未点赞 1已点赞
                    if(collectResponse.data.isLike == 1){
                        iv_praise.setSelected(true);
                    }else {
                        iv_praise.setSelected(false);
                    }
                }
            }
            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    /**
     * 阅读量
     */
    private void newsVisitRequest() {
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-appnewGH/news/v2/addHints?";
        mParam.put("newsId",newsId+"");
        if(!StringUtils.isEmpty(user.sid)){
            mParam.put("sid",user.sid);
        }
        mParam.put("source","3");
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open share popup when the screen is paused.
        if(sharePopupWindow!=null){
            sharePopupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back order: WebView history first, then the image viewer popup, then the share popup,
        // and only then the activity closes.
        if (webView.canGoBack()){
            webView.goBack(); // goBack()表示返回WebView的上一页面
        }else {
            if(newsBannerPopupWindow!=null&&newsBannerPopupWindow.isShowing()){
                newsBannerPopupWindow.dismiss();
            }else if(sharePopupWindow!=null&&sharePopupWindow.isShowing()){
                sharePopupWindow.dismiss();
            } else {
                super.onBackPressed();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are passed to the share API before any other handling, so share flows that
        // return here can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == RESULT_OK) {
            user = UserKeeper.readUser(this);
            checkLikeRequest();
        }
    }
    @Override
    protected void onDestroy() {
        // The comment popup is closed if visible, and the pending readPoint callback is removed so
        // it does not run after the activity is gone.
        if (popupWindow != null && popupWindow.isVisible()) {
            popupWindow.dismiss();
        }
        mLoadingAlertDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Opens another item by id from the page. The full item is fetched first, and a new instance
     * of this activity starts only when code "0" comes back with a non-null news. Other codes show
     * the server message.
     */
    private void jumpNewsRequest(String id) {
        mParam.clear();
        String url = "https://appclient.example:8089/fushionbaby-appnewGH/news/v2/findDetailById?";
        mParam.put("newsId",id);
        if(!StringUtils.isEmpty(user.sid)){
            mParam.put("sid",user.sid);
        }
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsDetailResponse entiy = Parser.getNewsDetailResponse(response.body());
                if(entiy.responseCode.equals("0")){
                    if(entiy.data.news!=null){
                        News news = entiy.data.news;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(mActivity,UnionDynamicDetailV2Activity.class);
                        bundle.putSerializable("news", news);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else {
                    toast(entiy.msg);
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    /**
     * Methods the page's JavaScript can call. WebView runs them off the UI thread, so the ones
     * that touch views or start activities post their work to runOnUiThread.
     */
    final class ShareJavaScriptInterface {
        @JavascriptInterface
        public void saveImg(String url) {
            OkGoUtil.saveNewsImage(mActivity, url);
        }
        @JavascriptInterface
        public void jumpDownload(String resId, String destFileName, String url){
            // A download is offered only when the URL passes the regex check and the target name
            // resolves inside FileUtil.INIT_PATH. After the user confirms, the file is saved there
            // under destFileName.
            if(RegexUtils.isURL(url) && isInDownloadFolder(destFileName)){
                DialogUtil.showTiShi(mActivity, "确认下载吗?", ()->{
                    OkGoUtil.okGoUpDownloadFile(mActivity, url,FileUtil.INIT_PATH, destFileName, params, user.sid, resId);
                });
            }
        }
        @JavascriptInterface
        public void more() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does nothing if the share popup has not been built yet because the detail
                    // request has not succeeded. The same guard is used by the three share methods
                    // below.
                    if (sharePopupWindow == null) return;
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.union_news_root));
                }
            });
        }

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
                    sharePopupWindow.shareTo(mActivity,
                            SHARE_MEDIA.WEIXIN_CIRCLE, news);
                }
            });
        }

        /**
         * Opens the comment list for the current item, passing its Long id and title.
         */
        @JavascriptInterface
        public void jumpComment() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, UnionCommentActivity.class);
                    Long newsId = news.getId();
                    String title = news.getTitle();
                    intent.putExtra("newsId", newsId);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
        }

        /**
         * Opens a page in GoBackWebviewActivity with the given title instead of navigating this
         * WebView.
         */
        @JavascriptInterface
        public void jumpWeb(String url, String title){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, GoBackWebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void jumpDetail(int id) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpNewsRequest(id + "");
                }
            });

        }

        /**
         * url is a comma-separated list of image addresses, and position is the index shown first.
         * For example, "a,b,c" with position 1 opens on b. The viewer is kept in
         * newsBannerPopupWindow so Back can close it.
         */
        @JavascriptInterface
        public void videoPic(String url, int position) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] urls = url.split(",");
                    newsBannerPopupWindow = new NewsBannerPopupWindow(mActivity, urls, position);
                    newsBannerPopupWindow.setOnDismissListener(() -> {
                        newsBannerPopupWindow.backgroundAlpha(1f);
                    });
                    newsBannerPopupWindow.show(findViewById(R.id.news_root));
                }
            });
        }
    }
    /**
     * Shows the loading dialog while a page loads and sends link clicks to IntentUtils.openLink.
     */
    class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadingAlertDialog.show("加载中...");
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoadingAlertDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果不需要其他对点击链接事件的处理返回true，否则返回false
            return IntentUtils.openLink(UnionDynamicDetailV2Activity.this, view, url, news.getDetailUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }handler.cancel();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resolves both the base folder and the target to canonical paths. The target counts as inside
     * only when its path starts with the base path plus a separator. For example, "../x.pdf"
     * resolves outside the folder and returns false, and any IOException also returns false.
     */
    private boolean isInDownloadFolder(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return true;
        }
        try {
            File base = new File(FileUtil.INIT_PATH, ".").getCanonicalFile();
            File target = new File(FileUtil.INIT_PATH, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs readPoint's delayed task on the main thread; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    private void readPoint() {
        // After 5000 ms, a logged-in user gets task "TASK_13" reported through
        // FindPersonUnionInfo. The sid is read when the task runs, so a login in the meantime is
        // included.
        handler.postDelayed(() -> {
            if (!StringUtils.isEmpty(user.sid)) {
                FindPersonUnionInfo.uploadTaskEpoint(user.sid,"TASK_13");
            }
        },5000);
    }
}
