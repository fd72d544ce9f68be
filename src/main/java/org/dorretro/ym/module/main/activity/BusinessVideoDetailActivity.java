/*
 * Shows a news item that carries a video: a player box sits above a WebView that loads the article
 * page for the item's id, with a comment bar below for writing a comment, opening the comment
 * list, liking and sharing. initData reads the stored user and the serialized News and builds the
 * page address; initWidget then uses news, url, title and the views that findView looked up.
 * Orientation drives the layout: portrait shows a margined fixed-height video box with the page
 * and bars, landscape shows a full-screen player only. All four network calls post form fields
 * through OkHttpUtils and share one parameter map, and a successful like or check sends a
 * "refresh_newslist" broadcast. The text-size choice is kept in the "news" preferences under
 * "size".
 */
package org.dorretro.ym.module.main.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;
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
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.news.acitivity.CommentActivity;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.widget.NewsCommentPopupWindow;
import org.dorretro.ym.module.news.widget.NewsSizePopupWindow;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.CollectResponse;
import org.dorretro.ym.module.personal.entry.User;

public class BusinessVideoDetailActivity extends BaseActivity {
    /**
     * Root of the video area; widgetClick handles its id by dropping focus from the comment field
     * and hiding the keyboard.
     */
    @BindView(id = R.id.video_root, click = true)
    private LinearLayout lyt_videoroot;
    /**
     * Play overlay; widgetClick starts playback from it and hides it whether or not the news has a
     * video address.
     */
    @BindView(id = R.id.video_play, touch = true)
    private ImageView iv_play;
    /**
     * Comment bar whose children findView looks up; hidden at start, in landscape and while the
     * comment popup is open.
     */
    @BindView(id = R.id.video_commentline)
    private LinearLayout commentline;
    /**
     * Text-size popup, built with the WebView and page address; its getSize value is written to
     * preferences on dismiss and again in onDestroy.
     */
    private NewsSizePopupWindow newsSizePopupWindow;
    /**
     * Comment entry popup opened from the message field; its dismiss listener hides the keyboard
     * and shows the comment bar again.
     */
    private NewsCommentPopupWindow popupWindow;
    /**
     * Id of the shown news, cast from the News long id to int, so only the low 32 bits are kept;
     * used in the page address, the comment list extra and the comment and like requests.
     */
    private int newsId;
    private String title;
    /**
     * Portrait layout of the video box: full width minus width/20 on each side, at the height read
     * from the layout; with a 1080 px wide screen that is 54 px per side.
     */
    private LinearLayout.LayoutParams heightParams;
    /**
     * Landscape layout of the video box, filling its parent.
     */
    private LinearLayout.LayoutParams matchParams;
    private LinearLayout.LayoutParams topParams;
    /**
     * Height taken once from the video box's layout params in initWidget, before heightParams
     * replaces them.
     */
    private int height;
    private int width;
    private LinearLayout lyt_comment;
    private LinearLayout lyt_praise;
    private EditText edit_message;
    private ImageView iv_share;
    /**
     * Text-size index 0 to 4 read from preferences, default 2, passed to setSize.
     */
    private int size;
    private SharePopupWindow sharePopupWindow;
    private News news;
    private User user;
    private InputMethodManager inputManager;
    private TextView tv_cNum;
    private TextView tv_pNum;
    /**
     * Scratch value for the like count while it is parsed, changed by one and written back.
     */
    private int praise;
    private PlayerView player;
    private Handler handler;
    private ImageView iv_praise;
    /**
     * Form fields shared by all four requests; each request clears and refills it before posting.
     */
    private Map<String, String> mParam;
    /**
     * Handles the two actions registered in initData: "popupwindow_show" opens the text-size popup
     * and "share" opens the share window with setDisLine(true); both popups are created in
     * initWidget, so a broadcast must not arrive before that.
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
     * Hidden after every page load in setSize and shown by the web client with error type 3 when
     * loading fails.
     */
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;
    @BindView(id = R.id.line)
    private FrameLayout line;
    @BindView(id = R.id.webview)
    private UIWebView webView;
    @BindView(id = R.id.video)
    private RelativeLayout ryt_video;
    /**
     * Article page address built from newsId in initData; loaded by setSize and handed to the
     * text-size popup.
     */
    private String url;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_busyvideo);
    }

    @Override
    public void initData() {
        super.initData();
        // Read here and again after a login returns, so requests use the current sid.
        user = UserKeeper.readUser(this);
        findView();
        handler = new Handler();
        Bundle bundle = getIntent().getExtras();
        title = getIntent().getStringExtra("title");
        // The starting intent must carry the News as a Serializable extra under "news" and the
        // title under "title"; the id must be non-null or the unboxing below throws.
        news = (News) bundle.getSerializable("news");
        newsId = (int) news.getId().longValue();
        url = "https://wap.example/aladingshop-wap//news/newsDetail?newsId=" + newsId;
        mParam = new HashMap<String, String>();
        // Registered here and unregistered in onDestroy, so the two stay paired over the
        // activity's life.
        IntentFilter filter = new IntentFilter();
        filter.addAction("popupwindow_show");
        filter.addAction("share");
        registerReceiver(popshowReceiver, filter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText(title);
        // Both bars start hidden; only the portrait branches (back from landscape, configuration
        // change, comment popup dismiss) make them visible.
        commentline.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // This is the layout's height before any change; a MATCH_PARENT or WRAP_CONTENT constant
        // here would be copied as is into heightParams.
        height = ryt_video.getLayoutParams().height;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;


        topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topParams.setMargins(width / 20, 0, width / 20, 0);
        heightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        heightParams.setMargins(width / 20, 0, width / 20, 0);


        // The video box starts with the portrait layout.
        ryt_video.setLayoutParams(heightParams);
        newsSizePopupWindow = new NewsSizePopupWindow(this, webView, url);

        sharePopupWindow = new SharePopupWindow(this, news);

        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sharePopupWindow.backgroundAlpha(1f);
            }
        });

        newsSizePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                newsSizePopupWindow.backgroundAlpha(1f);
                // commit writes the chosen size synchronously so the next page opened reads it at
                // once.
                SharedPreferences setPreferences = getSharedPreferences("news", MODE_PRIVATE);
                setPreferences.edit().putInt("size", newsSizePopupWindow.getSize()).commit();
            }
        });


        // Player built over the video root; the subclass only changes how the progress row follows
        // orientation, and setPlaySource just passes through to the parent.
        player = new PlayerView(this, lyt_videoroot) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                // In portrait the stream control is hidden and the progress/duration row uses
                // the landscape layout; otherwise the portrait one.
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public PlayerView setPlaySource(String url) {
                return super.setPlaySource(url);
            }
        }
                .setScaleType(4)
                .hideBack(true)
                .setPlayerBackListener(new OnPlayerBackListener() {
                    @Override
                    public void onPlayerBack() {
                        int mCurrentOrientation = getResources().getConfiguration().orientation;
                        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            if (webView.canGoBack()) webView.goBack();
                            else finish();
                        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            ryt_video.setLayoutParams(heightParams);
                            line.setVisibility(View.VISIBLE);
                            commentline.setVisibility(View.VISIBLE);
                            player.hideTitle(true).hideBack(true).hideFullscreen(false);
                            showTitlebar();
                        }
                    }
                });
        // The player starts with no menu, stream control, rotation, center button, bottom bar or
        // top bar; the bars are shown only when play starts in widgetClick.
        player.hideMenu(true)
                .hideSteam(true)
                .hideRotation(true)
                .setNetWorkTypeTie(true)
                .hideCenterPlayer(true)
                .hideBottonBar(true)
                .hideHideTopBar(true)
                .setWakeLock(true);
        player.showThumbnail(new OnShowThumbnailListener() {
            @Override
            public void onShowThumbnail(ImageView ivThumbnail) {
                // split always returns at least one element, so the first entry is the text before
                // the first comma; "a.jpg,b.jpg" loads "a.jpg".
                String[] iconUrls = news.getIconUrls().split(",");
                if (iconUrls.length > 0)
                    Glide.with(BusinessVideoDetailActivity.this).load(iconUrls[0]).into(ivThumbnail);
            }
        });
        player.setTitle(news.getTitle()).hideTitle(true);
        tv_cNum.setText(news.getCommens());
        tv_pNum.setText(news.getLikes());
        // An isLike of "0" leaves the heart unselected, any other value selects it; the like
        // request later reads this selection.
        iv_praise.setSelected(!news.getIsLike().equals("0"));
        popupWindow = new NewsCommentPopupWindow(this, news);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.getMessage().clearFocus();
                // inputManager may have been replaced in popupInputMethodWindow; either way it is
                // the input method service used to hide the keyboard.
                inputManager.hideSoftInputFromWindow(popupWindow.getMessage().getWindowToken(), 0);
                popupWindow.backgroundAlpha(1f);
                commentline.setVisibility(View.VISIBLE);
            }
        });
        // Page script reaches the ShareJavaScriptInterface methods under the name
        // "sharejsinterface".
        webView.addJavascriptInterface(new ShareJavaScriptInterface(), "sharejsinterface");
        // A cached copy of the page is used when present, the network otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new MyWebClient());


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean ishandler;
                // Back key down with page history goes back and consumes the event; anything else
                // returns false so normal key handling goes on.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    ishandler = true;
                } else {
                    ishandler = false;
                }
                return ishandler;
            }
        });

        SharedPreferences setPreferences = getSharedPreferences("news", MODE_PRIVATE);
        size = setPreferences.getInt("size", 2);
        // setSize also loads the page, so this call performs the first load with the saved size.
        setSize(size);
    }

    /**
     * Maps index 0 to 4 onto TextSize SMALLEST to LARGEST; any other value leaves the text size as
     * it was. Every call reloads the page and hides the empty layout, so it is also the load path.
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
        webView.loadUrl(url);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onBackClick() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webView.canGoBack())
                webView.goBack();
            else finish();
        }
    }

    @Override
    public void onBackPressed() {
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (webView.canGoBack())
                webView.goBack();
            else super.onBackPressed();
        } else {
            // Requests portrait and also restores the portrait layout here, without the window
            // flag changes done in onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ryt_video.setLayoutParams(heightParams);
            line.setVisibility(View.VISIBLE);
            commentline.setVisibility(View.VISIBLE);
            player.hideTitle(true).hideBack(true).hideFullscreen(false);
            showTitlebar();
        }
    }

    @Override
    protected void onMenuClick() {
        sharePopupWindow.setDisLine(true);
        sharePopupWindow.show(findViewById(R.id.video_root));
    }

    /**
     * Looks up the comment bar's children; commentline must already be bound when initData calls
     * this.
     */
    private void findView() {
        lyt_comment = (LinearLayout) commentline.findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) commentline.findViewById(R.id.line_praise);
        edit_message = (EditText) commentline.findViewById(R.id.line_message);
        tv_cNum = (TextView) commentline.findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) commentline.findViewById(R.id.line_txt_praise);
        iv_share = (ImageView) commentline.findViewById(R.id.line_share);
        iv_praise = (ImageView) commentline.findViewById(R.id.line_img_praise);

        // Input method service used to hide the keyboard; replaced by the popup's context lookup
        // in popupInputMethodWindow.
        inputManager = (InputMethodManager) edit_message.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);


        // These touch listeners go to the activity, and their ids are the ones widgetClick
        // switches on.
        edit_message.setOnTouchListener(this);
        edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edit_message.setInputType(InputType.TYPE_CLASS_TEXT);
        lyt_comment.setOnTouchListener(this);
        lyt_praise.setOnTouchListener(this);
        iv_share.setOnTouchListener(this);
        edit_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's send action posts the comment; returning false lets the default
                // editor action handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    postCommentRequest();
                }
                return false;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.video_root:
                if (edit_message.hasFocus()) {
                    edit_message.clearFocus();
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            case R.id.video_play:
                // An empty video address shows a toast instead of playing; the overlay is hidden
                // in both cases.
                if (!StringUtils.isEmpty(news.getVideoUrl())) {
                    player.setPlaySource(news.getVideoUrl()).startPlay().hideBottonBar(false).hideHideTopBar(false);
                } else {
                    toastShow(this, "未找到视频链接", Toast.LENGTH_SHORT);
                }
                iv_play.setVisibility(View.GONE);
                break;
            case R.id.line_message:
                // Opens the comment popup, raises the keyboard and hides the bar until the popup's
                // dismiss listener restores it.
                popupWindow.show(findViewById(R.id.video_root));
                popupInputMethodWindow();
                commentline.setVisibility(View.GONE);
                break;
            case R.id.line_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("newsid", newsId);
                showActivity(this, intent);
                break;
            case R.id.line_praise:
                newsLikeRequest();
                break;
            case R.id.line_share:
                sharePopupWindow.setDisLine(false);
                sharePopupWindow.show(findViewById(R.id.video_root));
                break;
        }
    }

    /**
     * Called after a login to fetch collect state; errors are ignored and only responseCode "0"
     * with a non-empty list updates the share window and broadcasts.
     */
    private void checkCollectRequest() {
        mParam.clear();
        String url = "https://client.example:8443/fushionbaby-app/newsMemberCollect/findNewsCollectCheck";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                CollectResponse collectResponse = Parser.getCollectResponse(s);
                if (collectResponse.responseCode.equals("0") && collectResponse.data.newsList != null && !collectResponse.data.newsList.isEmpty()) {
                    // Only the first entry of newsList is passed to the share window; an empty
                    // list is skipped.
                    sharePopupWindow.setNews(collectResponse.data.newsList.get(0));
                    Intent intent = new Intent("refresh_newslist");
                    sendBroadcast(intent);
                }
            }
        });
    }

    private void postCommentRequest() {
        // Checks run in order: empty text shows a toast before login is checked, and with no sid
        // the login screen opens instead of posting.
        if (StringUtils.isEmpty(edit_message.getText().toString()))
            toastShow(this, "请输入评论内容", Toast.LENGTH_SHORT);
        else if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            String url = "https://client.example:8443/fushionbaby-app/newsComments/addComment";
            mParam.put("body", edit_message.getText().toString());
            mParam.put("sid", user.sid);
            mParam.put("source", "1");
            mParam.put("newsId", newsId + "");
            OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    toastShow(BusinessVideoDetailActivity.this, "发帖失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String s, int i) {
                    CommentResult commentResult = Parser.getCommentResult(s);
                    if (commentResult.responseCode.equals("0")) {
                        edit_message.setText("");
                        toastShow(BusinessVideoDetailActivity.this, "发帖成功,等待审核", Toast.LENGTH_SHORT);
                        // The points toast appears only when data is present and its result is 1;
                        // changeEpoint is shown as returned.
                        if (commentResult.data != null)
                            if (commentResult.data.result == 1)
                                Toast.makeText(BusinessVideoDetailActivity.this, "积分+" + commentResult.data.changeEpoint, Toast.LENGTH_LONG).show();
                    } else {
                        toastShow(BusinessVideoDetailActivity.this, commentResult.msg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Without a sid the login screen opens; otherwise the like state is flipped on the server and
     * mirrored locally on success.
     */
    private void newsLikeRequest() {
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            String url = "https://client.example:8443/fushionbaby-app/newsMemberLike/oprLikes";
            mParam.put("sid", user.sid);
            mParam.put("newsId", newsId + "");
            mParam.put("source", "1");
            // Sends the opposite of the current heart: selected sends 0 to unlike, unselected
            // sends 1 to like.
            mParam.put("isLike", (iv_praise.isSelected() ? 0 : 1) + "");
            OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String s, int i) {
                    CommentResult commentResult = Parser.getCommentResult(s);
                    if (commentResult.responseCode.equals("0")) {
                        // The toast text and count direction are chosen before the heart is
                        // toggled below.
                        toastShow(BusinessVideoDetailActivity.this, iv_praise.isSelected() ? "取消点赞" : "点赞成功", Toast.LENGTH_SHORT);
                        if (iv_praise.isSelected()) {
                            // getLikes must be a decimal integer string or parseInt throws; with
                            // "12" and the heart selected the count becomes 11 and the heart is
                            // cleared.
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
                        Intent intent = new Intent("refresh_newslist");
                        sendBroadcast(intent);

                    } else {
                        toastShow(BusinessVideoDetailActivity.this, commentResult.msg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Called after a login to fetch like state; errors are ignored, and with responseCode "0" the
     * heart follows the server flag and a refresh broadcast is sent.
     */
    private void checkLikeRequest() {
        mParam.clear();
        String url = "https://client.example:8443/fushionbaby-app/newsMemberLike/findNewsLikeCheck";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                CollectResponse collectResponse = Parser.getCollectResponse(s);
                if (collectResponse.responseCode.equals("0")) {
                    // The heart is set from the server's like flag, so calling this twice gives the
                    // same result.
                    iv_praise.setSelected(collectResponse.data.isLike == 1);
                    Intent intent = new Intent("refresh_newslist");
                    sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code LOGINREQUEST is used only by the two login launches here; after a login the
        // user is read again so the new sid is used, then the server state of collect and like is
        // fetched.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
            user = UserKeeper.readUser(this);
            checkCollectRequest();
            checkLikeRequest();
        }
    }

    private void popupInputMethodWindow() {
        // Posting with zero delay runs the toggle after the current message, once the popup has
        // been shown; toggleSoftInput flips the keyboard's state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputManager = (InputMethodManager) popupWindow.getMessage().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Sets FLAG_SHOW_WALLPAPER and clears FLAG_FULLSCREEN from landscape.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ryt_video.setLayoutParams(heightParams);
            line.setVisibility(View.VISIBLE);
            commentline.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            player.hideTitle(true).hideBack(true).hideFullscreen(false);
            showTitlebar();
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Full screen hides the page and both bars and gives the player its title and back
            // button in place of the full-screen button.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            line.setVisibility(View.GONE);
            commentline.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            hideTitlebar();
            player.hideTitle(false).hideBack(false).hideFullscreen(true);
            ryt_video.setLayoutParams(matchParams);
        }
    }

    /**
     * Methods page script calls through "sharejsinterface"; such calls arrive off the UI thread,
     * so each posts its work with runOnUiThread before touching views or popups.
     */
    final class ShareJavaScriptInterface {
        @JavascriptInterface
        public void more() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // setDisLine(false) here matches the bar's share button.
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.video_root));
                }
            });
        }

        @JavascriptInterface
        public void shareQQ() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shares straight to one SHARE_MEDIA target without opening the share window.
                    sharePopupWindow.shareTo(BusinessVideoDetailActivity.this, SHARE_MEDIA.QQ);
                }
            });
        }

        @JavascriptInterface
        public void shareWeixin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(BusinessVideoDetailActivity.this, SHARE_MEDIA.WEIXIN);

                }
            });
        }

        @JavascriptInterface
        public void shareFriendCircle() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(BusinessVideoDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            });
        }

        @JavascriptInterface
        public void jumpComment() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Opens the comment list for this news, as the bar's comment button does.
                    Intent intent = new Intent(BusinessVideoDetailActivity.this, CommentActivity.class);
                    intent.putExtra("newsid", newsId);
                    showActivity(BusinessVideoDetailActivity.this, intent);
                }
            });
        }
    }

    /**
     * Keeps every navigation in this WebView: each requested address is loaded here and true stops
     * the default handling.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the error view over the page; the next setSize call hides it again.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        }
    }

    @Override
    protected void onPause() {
        // Pauses the player and closes both popups when the activity leaves the foreground;
        // closing the size popup runs its listener, which saves the size.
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
        // Resumes the player paused in onPause.
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the text size, unregisters the receiver from initData before super, and destroys
        // the player after super; this relies on initWidget having created the size popup.
        SharedPreferences setPreferences = getSharedPreferences("news", MODE_PRIVATE);
        setPreferences.edit().putInt("size", newsSizePopupWindow.getSize()).commit();
        unregisterReceiver(popshowReceiver);
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }
}
