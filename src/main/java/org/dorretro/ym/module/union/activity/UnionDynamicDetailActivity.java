/*
 * Shows one union news item: the article body is a web page loaded into a WebView, with a native
 * bottom bar for the like and comment counters and a paged comment list below it. The News object
 * passed in the launching intent supplies the page URL and ids. A detail request then replaces it
 * with the server copy, fills the counters and builds the share popup. Page scripts call back
 * through a JavaScript bridge to share, open other pages or news items, show image banners and
 * start downloads. Every request reuses one parameter map, which it clears before filling, and the
 * chosen text size is kept in the "news" preferences under "size".
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.RegexUtils;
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
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.NewsComment;
import org.dorretro.ym.module.union.util.DialogUtil;
import org.dorretro.ym.module.union.util.FileUtil;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;

/**
 * Handles the clicks of the bottom comment bar itself. The fields used by the web client and the
 * script bridge are declared near the end of the class.
 */
public class UnionDynamicDetailActivity extends BaseUnionActivity implements View.OnClickListener {
    private UIWebView webView;
    /**
     * Starts as the intent's copy and is replaced by the server copy once the detail request
     * succeeds; a like toggle then updates its like count in place.
     */
    private News news;
    /**
     * Id narrowed to int. The comment, like and visit requests send this value, while the detail
     * and like-check requests send news.getId() directly.
     */
    private int newsId;
    private LinearLayout commentLine;
    private LinearLayout lyt_comment, lyt_praise;
    private TextView tv_message, tv_cNum, tv_pNum;
    private ImageView iv_praise, iv_share;
    private NewsSizePopupWindow newsSizePopupWindow;
    private NewsCommentPopupWindow popupWindow;
    private SharePopupWindow sharePopupWindow;
    private NewsBannerPopupWindow newsBannerPopupWindow;
    /**
     * Read from local storage on start and read again after a successful login; the like request
     * treats an empty sid as not signed in.
     */
    private User user;
    /**
     * Working value for the like counter, parsed again from the news like count on each successful
     * toggle.
     */
    private int praise = 0;
    private String className;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional toolbar title; initToolBar falls back to a default label when it is empty.
        className = getIntent().getStringExtra("className");
         // The launching intent must carry a serializable News under "news"; without it this line
         // or the id conversion below throws.
         news = (News) getIntent().getExtras().getSerializable("news");
        newsId = (int) news.getId().longValue();
        setContentView(R.layout.activity_union_dynamic_detail);

        // initView looks up every widget, so the content view has to be set first.
        initView();
    }

    private void initView() {
        user = UserKeeper.readUser(this);
        webView = (UIWebView) findViewById(R.id.webview);
        // The progress dialog must exist before the web client shows it when the first page starts
        // loading.
        initDialog();
        commentLine = (LinearLayout) findViewById(R.id.news_comment_line);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        llDynamicComment = (LinearLayout) findViewById(R.id.ll_dynamic_comment);
        recycleView = (RecyclerView) findViewById(R.id.rv_comment_list);
        commentList = new ArrayList<>();
        // Nested scrolling is turned off, so the comment list does not run its own scroll inside
        // the refresh layout.
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsCommentAdapter();
        recycleView.setAdapter(adapter);
        // Only load-more is enabled. Pull-down refresh is off, and each load-more asks for the
        // next page of 10 comments.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page counter is raised before the request. commentResponse lowers it again on
            // error, so the failed page is asked for again on the next load-more.
            pageIndex++;
            commentResponse();
            // The footer closes after a fixed 1000 ms, whether or not the response has arrived.
            refreshLayout.finishLoadMore(1000);
        });

        findViewById(R.id.union_news_root).setOnClickListener(this);
        // One map is shared by every request below; each request clears it first so that keys from
        // an earlier request are not sent along.
        mParam = new HashMap<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("popupwindow_show");
        // Registered here and unregistered in onDestroy; it lets the "popupwindow_show" broadcast
        // open the text size popup.
        registerReceiver(popshowReceiver, filter);
        initWidget();
        newsSizePopupWindow = new NewsSizePopupWindow(this, webView, news.getDetailUrl());
       //设置字体大小的弹框
        newsSizePopupWindow.setOnDismissListener(() -> {
            newsSizePopupWindow.backgroundAlpha(1f);
            // Saves the size the user picked each time the size popup closes, so the next screen
            // starts with it.
            getSharedPreferences("news", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("size", newsSizePopupWindow.getSize())
                    .apply();
        });
        // Comment input popup, opened from the message hint in the bottom bar.
        popupWindow = new NewsCommentPopupWindow(this, news, false);
        // Exposes the bridge to page scripts as "sharejsinterface". It is added before the first
        // loadUrl, which happens inside setSize below.
        webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
        // When NetUtil reports -1, cached content is preferred over the network; any other value
        // uses the default cache policy.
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
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress dialog closes once loading passes 80 percent; onPageFinished
                // dismisses it again, which is harmless because dismissal checks isShowing.
                if (newProgress > 80) {
                    dismissProgressDialog();
                }
            }
        });
        // The back key first steps back through the web history, and only when there is none does
        // the event pass on.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();   //后退
                    return true;
                }
            }
            return false;
        });
        // Defaults to 2, which setSize maps to NORMAL text.
        int size = getSharedPreferences("news", Context.MODE_PRIVATE).getInt("size", 2);
        // setSize also performs the first page load, so it must run after the settings, the
        // clients and the bridge above are in place.
        setSize(size);
        // These three calls start independent requests. Each clears and refills mParam before its
        // request is sent.
        getNewsDetail();
        newsVisitRequest();
        readPoint();
    }

    /**
     * 进入界面5秒后调用刷积分接口
     */

    private void readPoint() {
        // Posted once to a Handler on the calling thread, here the main thread, and it runs 5 ×
        // 1000 = 5000 ms after the screen opens.
        new Handler().postDelayed(() -> {
            FindPersonUnionInfo.uploadTaskEpoint(user.sid, "TASK_13");
        }, 5 * 1000);
    }

    /**
     * 查询评论
     */
    private void commentResponse() {
        // Loads one page of 10 comments for the current pageIndex. onPageFinished calls it with
        // page 1, and load-more calls it with later pages.
        mParam.clear();
        mParam.put("newsId", newsId + "");
        mParam.put("pageIndex", pageIndex + "");
        mParam.put("pageSize", "10");
        OkGoUtil.okGoPost(mActivity, "https://union-api.example:8089/fushionbaby-appnewGH/newsComments/v2/findComments?", mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsComment newsComment = JSON.parseObject(response.body(), NewsComment.class);
                if ("0".equals(newsComment.getResponseCode())) {
                    // Page 1 replaces the list and later pages append to it; with 12 comments,
                    // page 1 adds 10 and page 2 adds the remaining 2, for 12 in total.
                    if (pageIndex == 1) {
                        commentList.clear();
                    }
                    commentList.addAll(newsComment.getData().getCommentResult());
                    // The comment section is shown only while the accumulated list holds at least
                    // one entry.
                    if (commentList.size() == 0) {
                        //没有评论时隐藏
                        llDynamicComment.setVisibility(View.GONE);
                    } else {
                        llDynamicComment.setVisibility(View.VISIBLE);  //否则显示
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Undoes the increment made by load-more, so a failure on page 3 leaves pageIndex
                // at 2 and the next load-more asks for page 3 again. Page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    private void initWidget() {
        // All of these views live inside the included bottom bar, so they are looked up from
        // commentLine rather than from the activity.
        lyt_comment = (LinearLayout) commentLine.findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) commentLine.findViewById(R.id.line_praise);
        tv_message = (TextView) commentLine.findViewById(R.id.line_message);
        //评论数和点赞数
        tv_cNum = (TextView) commentLine.findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) commentLine.findViewById(R.id.line_txt_praise);
        iv_share = (ImageView) commentLine.findViewById(R.id.line_share);
        iv_praise = (ImageView) commentLine.findViewById(R.id.line_img_praise);
        tv_message.setHint("发表您的观点");
        tv_message.setOnClickListener(this);
        // The share icon is hidden, though its click listener is still registered below.
        iv_share.setVisibility(View.GONE);
        lyt_comment.setOnClickListener(this);
        lyt_praise.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The toolbar menu icon opens the share popup, which exists only after the detail request
        // has succeeded; before that a tap does nothing.
        ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_menu);
        imageView.setImageResource(R.mipmap.icon_share_more);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(v -> {
            if (sharePopupWindow != null) {
                sharePopupWindow.setDisLine(false);
                sharePopupWindow.show(findViewById(R.id.union_news_root));
            }
        });
        // The title is the intent's className when one is set, otherwise the default label.
        return !StringUtils.isEmpty(className) ? className : "详情";
    }

    /**
     * 点击点赞和发表评论的回调
     */

    @Override
    public void onClick(View v) {
        // Only the like area and the message hint have an effect: one sends a like toggle, the
        // other opens the comment popup as a fragment dialog.
        switch (v.getId()) {
            case R.id.line_comment:
                break;
            case R.id.line_share:
                break;
            case R.id.line_praise:
                newsLikeRequest();
                break;
            case R.id.line_message:
                popupWindow.show(getSupportFragmentManager(), "newsComment");  //发表评论
                break;
            default:
                break;
        }
    }

    //动态设置webView的字体的大小
    public void setSize(int size) {
        // Maps 0–4 to the five WebView text sizes from SMALLEST to LARGEST; any other value leaves
        // the current size unchanged but still reloads the page.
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
            default:
                break;
        }
        // Every call reloads the detail URL and hides the error layout that onReceivedError shows.
        webView.loadUrl(news.getDetailUrl());
        emptyLayout.setVisibility(View.GONE);   //自定义控件
    }

    // 获取新闻数据

    private void getNewsDetail() {
        // Fetches the full news record with the user's sid, then fills the counters, sets the like
        // icon and builds the share popup.
        mParam.clear();
        String url = "https://union-api.example:8089/fushionbaby-appnewGH/news/v2/findDetailById?";
        mParam.put("sid", user.sid);
        mParam.put("newsId", "" + news.getId());
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response.body());
                String code = newsDetailResponse.responseCode;
                if (code.equals("0")) {
                    // Replaces the intent copy, so later like counts, share actions and link
                    // checks use the server data.
                    news = newsDetailResponse.data.news;
                    tv_cNum.setText(news.getCommens());
                    tv_pNum.setText(news.getLikes());
                    // Any isLike value other than "0" shows the praise icon as selected.
                    iv_praise.setSelected(!news.getIsLike().equals("0"));
                    // The share popup is created only here, so every share entry point stays
                    // inactive until this response succeeds.
                    sharePopupWindow = new SharePopupWindow(mActivity, news, true,
                            null, null, 4);  //设置分享的对象
                    sharePopupWindow.setOnDismissListener(() -> {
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
     * 点赞请求网络
     */

    private void newsLikeRequest() {
        // Without a sid the user is sent to log in; onActivityResult then refreshes the like
        // state, and the user has to tap again to like.
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            String url = "https://union-api.example:8089/fushionbaby-appnewGH/newsMemberLike/v2/oprLikes?";
            mParam.put("sid", user.sid);
            mParam.put("newsId", "" + newsId);
            mParam.put("source", 1 + "");
            // Sends the opposite of the icon state: 1 to like when the icon is unselected, 0 to
            // unlike when it is selected.
            mParam.put("isLike", (!iv_praise.isSelected() ? 1 : 0) + "");
            OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    CommentResult result = Parser.getCommentResult(response.body());
                    if (result.responseCode.equals("0")) {
                        toast(iv_praise.isSelected() ? "取消点赞" : "点赞成功");
                        // The counter is adjusted locally instead of being fetched again: with
                        // likes "12" and the icon selected, it becomes 11 and the icon clears;
                        // with the icon unselected, it becomes 13.
                        if (iv_praise.isSelected()) {
                            praise = Integer.parseInt(news.getLikes());

                            praise--;
                            tv_pNum.setText("" + praise);
                            news.setLikes("" + praise);

                        } else {
                            praise = Integer.parseInt(news.getLikes());
                            praise++;
                            tv_pNum.setText("" + praise);
                            news.setLikes("" + praise);

                        }
                        // The icon flips only after the count has been adjusted, because the
                        // branch above reads its old state.
                        iv_praise.setSelected(!iv_praise.isSelected());

                    } else {
                        // A non-zero response code leaves the icon and the count unchanged and
                        // shows the server's message.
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
     * 查询点赞
     */
    private void checkLikeRequest() {
        // Called only after a successful login. It refreshes the icon state but not the like
        // count.
        mParam.clear();
        String url = "https://union-api.example:8089/fushionbaby-appnewGH/newsMemberLike/v2/findNewsLikeCheck?"; //查询点赞
        mParam.put("sid", user.sid);
        mParam.put("newsId", "" + news.getId());
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CollectResponse collectResponse = Parser.getCollectResponse(response.body());
                if (collectResponse.responseCode.equals("0")) {
                    // Only an isLike of exactly 1 selects the icon; any other value clears it.
                    if (collectResponse.data.isLike == 1) {
                        iv_praise.setSelected(true);
                    } else {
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
     * 浏览数量的访问
     */
    private void newsVisitRequest() {
        // Reports one view of this news item. The sid is attached only when signed in, and the
        // response is ignored either way.
        mParam.clear();
        String url = "https://union-api.example:8089/fushionbaby-appnewGH/news/v2/addHints?";
        mParam.put("newsId", "" + newsId);
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("source", "3");
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }

    /**
     * Renders the shared commentList; commentResponse calls notifyDataSetChanged after every
     * successful page.
     */
    class NewsCommentAdapter extends RecyclerView.Adapter<NewsCommentAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater
                    .from(mActivity)
                    .inflate(R.layout.item_union_news_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CommentEntity entity = commentList.get(position);
            // Loads the avatar cropped to a circle, showing the default head image until it
            // arrives or if it fails.
            Glide.with(mActivity)
                    .load(entity.iconUrl)
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(mActivity))
                    .into(holder.ivHead);
            // Converts emoji codes in the comment body into images before the text is shown.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mActivity, entity.body, holder.content);
            holder.content.setText(spannableString);
            holder.name.setText(entity.memberName);
            // checkTime is formatted by TimeUtil for display.
            holder.time.setText(TimeUtil.getDateToString(entity.checkTime));
        }

        @Override
        public int getItemCount() {
            return commentList.size();
        }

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


    /**
     * 接收显示字体大小弹框的广播
     */
    private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action registered in initView opens the text size popup, anchored to the
            // root view.
            if (intent.getAction().equals("popupwindow_show")) {
                newsSizePopupWindow.show(findViewById(R.id.union_news_root));
            }
        }
    };


    @Override
    public void onPause() {
        // Closes the popups so that none stays attached while the screen is in the background.
        super.onPause();
        if (newsSizePopupWindow != null) {
            newsSizePopupWindow.dismiss();  //弹出框隐藏
        }
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();   //分享
        }
        // Keeps showProgressDialog from opening the dialog while paused; onResume clears the flag.
        isPause = true;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: web history first, then the image banner, then the share
        // popup, and only then the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (newsBannerPopupWindow != null && newsBannerPopupWindow.isShowing()) {
            newsBannerPopupWindow.dismiss();
        } else if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();  //分享的隐藏
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK receives the result first so that its share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads the user, so that the new sid is used, and queries whether
        // this news item is already liked.
        if (requestCode == StaticNumber.LOGINREQUEST) {
            if (resultCode == RESULT_OK) {
                user = UserKeeper.readUser(this);
                checkLikeRequest();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the text size again on exit. The size popup was created in initView, so it is
        // present here.
        SharedPreferences sp = getSharedPreferences("news", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("size", newsSizePopupWindow.getSize()).apply();
        // Pairs with the registration in initView; skipping it would leak the receiver.
        unregisterReceiver(popshowReceiver);
        if (popupWindow != null) {
            if (popupWindow.isVisible()) {
                popupWindow.dismiss();
            }
        }
        // Closes the progress dialog if it is still showing, so it is not left attached to a
        // destroyed activity.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Fetches another news item by id and opens it in the screen that matches its type; the
     * request carries the sid only when signed in.
     */
    private void jumpNewsRequest(String id) {
        mParam.clear();
        String url = "https://union-api.example:8089/fushionbaby-appnewGH/news/v2/findDetailById?";
        mParam.put("newsId", id);
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        OkGoUtil.okGoPost(mActivity, url, mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewsDetailResponse newsDetailResponse = Parser.getNewsDetailResponse(response.body());
                String code = newsDetailResponse.responseCode;
                if (code.equals("0")) {
                    // A success response without a news record is ignored without any message.
                    if (newsDetailResponse.data.news != null) {
                        News news = newsDetailResponse.data.news;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Detail type "3" opens the video detail screen; every other type opens a
                        // new instance of this screen.
                        if (news.getDetailType().equals("3")) {
                            intent.setClass(mActivity, UnionDynamicVideoDetailsActivity.class);
                        } else {
                            intent.setClass(mActivity, UnionDynamicDetailActivity.class);
                        }
                        bundle.putSerializable("news", news);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    toast(newsDetailResponse.msg);
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });

    }

    /**
     * Methods called by page scripts. WebView runs them off the main thread, so those that touch
     * views or start screens post their work to the UI thread.
     */
    final class ShareJavaScriptInterface {

        @JavascriptInterface
        public void saveImg(String url) {
            // Hands the image URL from the page to OkGoUtil to be saved.
            OkGoUtil.saveNewsImage(mActivity, url);
        }

        @JavascriptInterface
        public void jumpDownload(String resId, String destFileName, String url) {

            // Nothing happens unless the URL passes the regex check and the target name resolves
            // inside the download folder.
            if (RegexUtils.isURL(url) && isInDownloadFolder(destFileName)) {

                // The download starts only after the user confirms the dialog; it writes to
                // FileUtil.INIT_PATH and passes the sid and the resource id along.
                DialogUtil.showTiShi(mActivity, "确认下载吗?", () -> {
                    OkGoUtil.okGoUpDownloadFile(mActivity, url, FileUtil.INIT_PATH, destFileName, params, user.sid, resId);

                });
            }
        }

        @JavascriptInterface
        public void more() {
            // Shows the same share popup as the toolbar icon, once it exists.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sharePopupWindow != null) {
                        sharePopupWindow.setDisLine(false);
                        sharePopupWindow.show(findViewById(R.id.union_news_root));  //打开一个分享的界面
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareQQ() {
            // The three share methods do nothing until the detail request has built the share
            // popup; each one shares the current news object to its own target.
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

                    //朋友圈
                    if (sharePopupWindow != null) {
                        sharePopupWindow.shareTo(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, news);
                    }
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

        @JavascriptInterface
        public void jumpWeb(String url, String title) {
            // Opens the given URL and title in a separate web screen instead of this WebView.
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
        public void jumpDetail(int newsId) {
            // The script passes an int id, which is turned into a string for jumpNewsRequest.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jumpNewsRequest(newsId + "");

                }
            });
        }

        @JavascriptInterface
        public void videoPic(String url, int index) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The script passes comma-separated image URLs and a start index; for
                    // "a.jpg,b.jpg" with index 1, the banner holds two pages and starts on the
                    // second.
                    String[] imgs = url.split(",");
                    newsBannerPopupWindow = new NewsBannerPopupWindow(mActivity, imgs, index);
                    newsBannerPopupWindow.setOnDismissListener(() -> {
                        newsBannerPopupWindow.backgroundAlpha(1f);
                    });
                    // Each call builds a new banner popup and replaces the previous reference,
                    // which onBackPressed checks.
                    newsBannerPopupWindow.show(findViewById(R.id.news_root));
                }
            });
        }
    }

    /**
     * Progress dialog shown while a page loads; it is created in initView before any page load
     * begins.
     */
    private Dialog pDialog;
    /**
     * Extra parameters handed to every download request.
     */
    private Map<String, String> params = new HashMap<>(3);
    /**
     * True between onPause and onResume, and blocks showProgressDialog during that time.
     */
    private boolean isPause;

    private void initDialog() {
        pDialog = DialogUtil.getNoFocusPorgressDialog(this);
    }

    /**
     * Resolves both paths canonically so that ".." parts and links are followed before the
     * comparison.
     */
    private boolean isInDownloadFolder(String fileName) {
        if (fileName == null) {
            return true;
        }
        try {
            String base = new File(String.valueOf(FileUtil.INIT_PATH)).getCanonicalPath();
            String target = new File(base, fileName).getCanonicalPath();
            // With a base of "/a/b": "c.txt" resolves to "/a/b/c.txt" and passes, "../c.txt"
            // resolves to "/a/c.txt" and fails, and "/a/bc" fails because a separator is appended
            // to the base before the prefix test.
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the name is treated as outside the folder.
            return false;
        }
    }

    private void dismissProgressDialog() {
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // The dialog is shown only if it exists, is not already showing, and the activity is not
        // paused.
        if (null != pDialog && !pDialog.isShowing() && !isPause) {
            pDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    /**
     * Ties page loading to the progress dialog, the comment list and the error layout, and decides
     * how links are opened.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at the start of each page load, unless the activity is paused.
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
            // Each finished page load restarts the comments at page 1, which clears the list and
            // loads it again.
            pageIndex = 1;
            commentResponse();
        }

        @Override //同站链接在当前Webivew中跳转，其他链接交给系统浏览器打开。
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns what IntentUtils.openLink decides for this URL, with the article's detail
            // URL given as the reference.
            return IntentUtils.openLink(UnionDynamicDetailActivity.this, view, url, news.getDetailUrl());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error layout with type 3 over the page.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On an SSL error the load is cancelled; on Lollipop and later, mixed content is also
            // disallowed for the rest of this WebView's loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            handler.cancel();
        }
    }

    private RecyclerView recycleView;
    private NewsCommentAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;
    /**
     * Comments accumulated across pages; commentResponse fills it and the adapter reads it.
     */
    private List<CommentEntity> commentList;
    private LinearLayout llDynamicComment;
    /**
     * Created in initView, so no request may run before initView.
     */
    private Map<String, String> mParam;
    /**
     * The activity itself, used as the context for requests, dialogs, image loading and intents.
     */
    private Activity mActivity = this;
    /**
     * Page currently requested; load-more raises it, commentResponse lowers it on error, and
     * onPageFinished resets it to 1.
     */
    private int pageIndex = 1;

}
