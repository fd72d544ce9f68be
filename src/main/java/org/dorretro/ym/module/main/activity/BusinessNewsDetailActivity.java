/*
 * Shows one news item in a web view, with a bottom bar for comments, likes and sharing. initData
 * reads the saved user and the News passed in the launching intent, and builds the page address
 * from the item's id. initWidget needs those values: it wires the popups and web view settings,
 * then calls setSize, which applies the saved text size and loads the page. The comment, like and
 * check calls post form data through OkHttpUtils using the shared mParam map, and successful like
 * or check replies broadcast "refresh_newslist". A "popupwindow_show" broadcast opens the
 * text-size popup, and the chosen size is written to the "news" preferences.
 */
package org.dorretro.ym.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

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

public class BusinessNewsDetailActivity extends BaseActivity {
    /**
     * Taken from the intent extra "news". Its like count string is rewritten locally after each
     * successful like toggle.
     */
    private News news;
    /**
     * The int form of the news id. It is used in the page address, the comment and like
     * parameters, and the extra passed to CommentActivity.
     */
    private int newsId;
    /**
     * Declared clickable, so taps on the root reach widgetClick, where they hide the keyboard.
     */
    @BindView(click = true, id = R.id.news_root)
    private LinearLayout lyt_newsroot;
    /**
     * The bottom bar. findView looks up all its children, so it must be bound before initData
     * calls findView.
     */
    @BindView(id = R.id.news_commentline)
    private LinearLayout commentline;
    @BindView(id = R.id.line)
    private FrameLayout line;
    private EditText edit_message;
    private TextView tv_cNum, tv_pNum;
    private ImageView iv_share, iv_praise;
    private NewsCommentPopupWindow popupWindow;
    private InputMethodManager inputManager;
    private LinearLayout lyt_comment, lyt_praise;
    /**
     * One map is shared by all four requests. Each request clears it before filling in its own
     * keys.
     */
    private Map<String, String> mParam;
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;
    @BindView(id = R.id.webview)
    private UIWebView webView;
    private String url;
    /**
     * Text size index from 0 to 4, read from the "news" preferences with a default of 2 (NORMAL).
     */
    private int size;
    private NewsSizePopupWindow newsSizePopupWindow;
    private SharePopupWindow sharePopupWindow;
    private User user;
    private String title;
    private Handler handler;
    private int praise;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_newsdetail);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        findView();
        handler = new Handler();
        // The launching intent must carry a serializable News under "news". The title comes from
        // the "title" extra.
        news = (News) getIntent().getExtras().getSerializable("news");
        title = getIntent().getStringExtra("title");
        newsId = news.getId().intValue();
        // The address ends with the item id; an id of 42 gives newsId=42.
        url = "https://wap.example/aladingshop-wap//news/newsDetail?newsId=" + newsId;
        mParam = new HashMap<String, String>();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("popupwindow_show");
        // onDestroy unregisters this receiver, pairing with this registration.
        registerReceiver(popshowReceiver, filter);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        // The bar starts hidden. Only the comment popup's dismiss listener shows it again.
        commentline.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        setTitlebarText(title);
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
                //记录字体大小
                getSharedPreferences("news", MODE_PRIVATE).edit()
                        .putInt("size", newsSizePopupWindow.getSize()).commit();
            }
        });

        tv_cNum.setText(news.getCommens());
        tv_pNum.setText(news.getLikes());
        // An isLike value of "0" means not liked; any other string selects the praise icon.
        iv_praise.setSelected(!news.getIsLike().equals("0"));
        popupWindow = new NewsCommentPopupWindow(this, news);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // When the comment popup closes, this clears the field's focus and hides the
                // keyboard, restores the window alpha, and shows the bar again.
                popupWindow.getMessage().clearFocus();
                inputManager.hideSoftInputFromWindow(popupWindow.getMessage()
                        .getWindowToken(), 0);
                popupWindow.backgroundAlpha(1f);
                commentline.setVisibility(View.VISIBLE);
            }
        });

        // Scripts in the page reach ShareJavaScriptInterface under the name "sharejsinterface".
        // This only works because JavaScript is enabled two lines below.
        webView.addJavascriptInterface(new ShareJavaScriptInterface(),
                "sharejsinterface");
        // A cached copy of the page is used when one exists; otherwise the page is fetched from
        // the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.setWebViewClient(new MyWebClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN stops the matching key-up from stepping back a second time.
                // Returning false when there is no history lets the activity handle back.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();   //后退
                    return true;    //已处理
                }
                return false;
            }
        });
        // Falls back to 2 when no size has been saved.
        size = getSharedPreferences("news", MODE_PRIVATE).getInt("size", 2);
        setSize(size);

    }

    /**
     * Maps 0 to 4 onto SMALLEST through LARGEST; 3, for example, gives LARGER. Any other value
     * leaves the text size unchanged but still reloads the page. Each call also hides emptyLayout,
     * which clears an earlier error view.
     */
    public void setSize(int i) {
        switch (i) {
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
        // Back in the title bar follows the same rule as the system back key: step back through
        // web history, or close when there is none.
        if (webView.canGoBack()) {
            webView.goBack();   //后退
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBackClick, but it defers to the default back handling instead of calling
        // finish directly.
        if (webView.canGoBack()) {
            webView.goBack();   //后退
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onMenuClick() {
        // The menu opens the share popup with setDisLine(true). The share icon and the page's
        // more() open it with false.
        sharePopupWindow.setDisLine(true);
        sharePopupWindow.show(findViewById(R.id.news_root));
    }

    @Override
    protected void onDestroy() {
        // 记录字体大小
        getSharedPreferences("news", MODE_PRIVATE).edit()
                .putInt("size", newsSizePopupWindow.getSize()).commit();
        unregisterReceiver(popshowReceiver);
        super.onDestroy();
    }

    /**
     * Looks up the bar's views inside commentline. It sets the activity as their touch listener
     * and takes the first InputMethodManager.
     */
    private void findView() {
        lyt_comment = (LinearLayout) commentline
                .findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) commentline
                .findViewById(R.id.line_praise);
        edit_message = (EditText) commentline
                .findViewById(R.id.line_message);
        // 点赞数 评论数
        tv_cNum = (TextView) commentline.findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) commentline.findViewById(R.id.line_txt_praise);
        iv_share = (ImageView) commentline.findViewById(R.id.line_share);
        iv_praise = (ImageView) commentline
                .findViewById(R.id.line_img_praise);
        inputManager = (InputMethodManager) edit_message.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        edit_message.setOnTouchListener(this);
        edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);// 设置软键盘的发送按钮
        edit_message.setInputType(EditorInfo.TYPE_CLASS_TEXT);// 设置输入类型
        lyt_comment.setOnTouchListener(this);
        lyt_praise.setOnTouchListener(this);
        iv_share.setOnTouchListener(this);
        edit_message
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // The Send key posts the comment. Returning false leaves the event
                        // unconsumed, so default handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            postCommentRequest();
                        }
                        return false;
                    }
                });
    }

    /**
     * Dispatches by view id. line_message opens the comment popup, raises the keyboard and hides
     * the bar until the popup is dismissed. line_comment opens the comment list for newsId, and
     * line_praise toggles the like.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.news_root:
                if (edit_message.hasFocus()) {
                    edit_message.clearFocus(); // 强制隐藏键盘
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;
            case R.id.line_message:
                popupWindow.show(findViewById(R.id.news_root));
                popupInputMethodWindow();
                commentline.setVisibility(View.GONE);
                break;
            case R.id.line_comment:
                Intent intent_msg = new Intent(this, CommentActivity.class);
                intent_msg.putExtra("newsid", newsId);
                showActivity(this, intent_msg);
                break;
            case R.id.line_praise:
                newsLikeRequest();
                break;
            case R.id.line_share:
                sharePopupWindow.setDisLine(false);
                sharePopupWindow.show(findViewById(R.id.news_root));
                break;
            default:
                break;
        }
    }

    /**
     * Called only after a successful login. It posts sid and news id, and any error reply is
     * ignored.
     */
    private void checkCollectRequest() {
        mParam.clear();
        final String url = "https://client.example:8443/fushionbaby-app/newsMemberCollect/findNewsCollectCheck";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                CollectResponse ret = Parser.getCollectResponse(response);
                // Only the first entry of newsList is used. A list that is non-null but empty
                // is skipped.
                if (ret.responseCode.equals("0") && ret.data.newsList != null && !ret.data.newsList.isEmpty()) {
                    sharePopupWindow.setNews(ret.data.newsList.get(0));
                    Intent mintent = new Intent("refresh_newslist");
                    sendBroadcast(mintent);
                }
            }
        });
    }

    /**
     * Has three outcomes: empty text shows a prompt, a missing sid opens login, and otherwise the
     * comment is posted with source 1. On success the field is cleared and a pending-review toast
     * appears.
     */
    private void postCommentRequest() {
        if (StringUtils.isEmpty(edit_message.getText().toString())) {
            toastShow(this, "请输入评论内容", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(user.sid)) {
            // Returns to onActivityResult with LOGINREQUEST, which reloads the user and refreshes
            // the like and collect state.
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code LOGINREQUEST returns to onActivityResult, which reloads the user and
            // refreshes the like and collect state.
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            final String url = "https://client.example:8443/fushionbaby-app/newsComments/addComment";
            mParam.put("body", edit_message.getText().toString());
            mParam.put("sid", user.sid);
            mParam.put("source", 1 + "");
            mParam.put("newsId", newsId + "");
            OkHttpUtils.post().url(url).params(mParam)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    toastShow(BusinessNewsDetailActivity.this, "发帖失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response, int id) {
                    CommentResult ret = Parser.getCommentResult(response);
                    if (ret.responseCode.equals("0")) {
                        edit_message.setText("");
                        toastShow(BusinessNewsDetailActivity.this, "发帖成功,等待审核", Toast.LENGTH_SHORT);
                        if (ret.data != null) {
                            // A result of 1 adds a long toast with the points gained; a
                            // changeEpoint of 5 shows "积分+5".
                            if (ret.data.result == 1) {
                                Toast.makeText(BusinessNewsDetailActivity.this, "积分+" + ret.data.changeEpoint, Toast.LENGTH_LONG).show();
                            }
                        }

                    } else
                        toastShow(BusinessNewsDetailActivity.this, ret.msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Needs a logged-in sid and otherwise opens login. The request asks the server to flip the
     * current like state.
     */
    private void newsLikeRequest() {
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            final String url = "https://client.example:8443/fushionbaby-app/newsMemberLike/oprLikes";
            mParam.put("sid", user.sid);
            mParam.put("newsId", newsId + "");
            mParam.put("source", 1 + "");
            // Sends the opposite of the icon: a selected icon sends 0 (unlike), an unselected one
            // sends 1.
            mParam.put("isLike", (iv_praise.isSelected() ? 0 : 1) + "");
            OkHttpUtils.post().url(url).params(mParam)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    CommentResult ret = Parser.getCommentResult(response);
                    if (ret.responseCode.equals("0")) {
                        // The icon still shows the old state here, so a selected icon means the
                        // like was just removed.
                        toastShow(BusinessNewsDetailActivity.this, iv_praise.isSelected() ? "取消点赞" : "点赞成功", Toast.LENGTH_SHORT);
                        if (iv_praise.isSelected()) {
                            // The new count is derived from news.getLikes, not from the text view.
                            // With "10" and a selected icon it becomes 9; unselected, it becomes
                            // 11. Both the view and the News are updated.
                            praise = Integer.parseInt(news.getLikes());
                            praise = praise - 1;
                            tv_pNum.setText(praise + "");
                            news.setLikes(praise + "");
                        } else {
                            praise = Integer.parseInt(news.getLikes());
                            praise = praise + 1;
                            tv_pNum.setText(praise + "");
                            news.setLikes(praise + "");
                        }
                        // The flip happens last, because the toast and the branch above both read
                        // the state from before the toggle.
                        iv_praise.setSelected(!iv_praise.isSelected());//设置点赞状态
                        Intent mintent = new Intent("refresh_newslist");
                        sendBroadcast(mintent);
                    } else
                        toastShow(BusinessNewsDetailActivity.this, ret.msg, Toast.LENGTH_SHORT);
                }
            });
        }

    }

    /**
     * Called only after a successful login. It asks the server whether this user likes the item,
     * and errors are ignored.
     */
    private void checkLikeRequest() {
        mParam.clear();
        final String url = "https://client.example:8443/fushionbaby-app/newsMemberLike/findNewsLikeCheck";
        mParam.put("sid", user.sid);
        mParam.put("newsId", news.getId() + "");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                CollectResponse ret = Parser.getCollectResponse(response);
                if (ret.responseCode.equals("0")) {
                    // A successful check sets the icon from the server's like flag.
                    iv_praise.setSelected(ret.data.isLike == 1);
                    Intent mintent = new Intent("refresh_newslist");
                    sendBroadcast(mintent);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover a pause before initWidget has created the popups.
        if (newsSizePopupWindow != null) {
            newsSizePopupWindow.dismiss();
        }
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that returns RESULT_OK reloads the user and refreshes the collect and like
        // state. A cancelled login leaves everything as it was.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == RESULT_OK) {
            user = UserKeeper.readUser(this);
            checkCollectRequest();
            checkLikeRequest();
        }
    }

    /**
     * Keeps link navigation inside this web view, and switches to the empty layout when a page
     * fails to load.
     */
    class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps it in this web view instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Error type 3 is set on the empty layout; the next setSize call hides it again.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(3);
        }
    }

    /**
     * WebView calls these methods on a background thread. Each one therefore posts its work with
     * runOnUiThread before touching popups or starting an activity.
     */
    final class ShareJavaScriptInterface {
        /**
         * 微信分享
         */
        @android.webkit.JavascriptInterface
        public void shareWeixin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(BusinessNewsDetailActivity.this, SHARE_MEDIA.WEIXIN);
                }
            });
        }

        /**
         * 微信朋友圈分享
         */
        @android.webkit.JavascriptInterface
        public void shareFriendCircle() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(BusinessNewsDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            });
        }

        /**
         * qq分享
         */
        @android.webkit.JavascriptInterface
        public void shareQQ() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.shareTo(BusinessNewsDetailActivity.this, SHARE_MEDIA.QQ);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void more() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopupWindow.setDisLine(false);
                    sharePopupWindow.show(findViewById(R.id.news_root));
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void jumpComment() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent_msg = new Intent(BusinessNewsDetailActivity.this, CommentActivity.class);
                    intent_msg.putExtra("newsid", newsId);
                    showActivity(BusinessNewsDetailActivity.this, intent_msg);
                }
            });
        }

    }

    /**
     * With a delay of 0, the toggle runs on a later turn of the main loop, after the popup's show
     * call has returned. It replaces inputManager with one taken from the popup's message field,
     * and then toggles the soft keyboard.
     */
    private void popupInputMethodWindow() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputManager = (InputMethodManager) popupWindow.getMessage()
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 0);
    }

    /**
     * On a "popupwindow_show" broadcast, opens the text-size popup anchored at the news root.
     */
    private BroadcastReceiver popshowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("popupwindow_show")) {
                newsSizePopupWindow.show(findViewById(R.id.news_root));
            }
        }
    };
}
