/*
 * Shows a full-window dialog where the signed-in user writes a comment on a news item and posts
 * it. initView wires the send button, whose enabled state follows the trimmed text, and dismissal
 * on a release above the reply panel or on the back key. request() reads the stored user and
 * either starts login or posts the form to one of two endpoints chosen by isNews, then acts on the
 * parsed CommentResult. The news item, isNews, cname and newsType are written in
 * onSaveInstanceState and read back in onCreate; the activity and the analytics handle are
 * obtained again there. backgroundAlpha dims the host window and plays no part in posting.
 */
package org.dorretro.ym.module.news.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.VolleyError;
import cn.hzgames.utils.StringUtils;

import com.galvovex.sdk.DataAnalySdkInit;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.KJStringRequest;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;

/**
 * 新闻评论fragment
 */
@SuppressLint("ValidFragment")
public class NewsCommentPopupWindow extends DialogFragment {
    /**
     * Dialog fragment that posts a comment on a news item; the activity, news item and options
     * come through the constructor. A fragment rebuilt by the system gets them back from its saved
     * state in onCreate, and the activity it is attached to.
     */
    private Activity activity;
    /**
     * Item being commented on; its id is sent as newsId and is also passed to the analytics call.
     */
    private News news;
    /**
     * Chooses the endpoint in request() and what follows a success: the points toast and optional
     * analytics when true, the TASK_11 epoint upload when false. The two-argument constructor sets
     * it to true.
     */
    private boolean isNews;
    /**
     * Handle passed to ActionUtil after a successful news comment. It is not put in the bundle, so
     * onCreate rebuilds it with ActionUtil.init() when the fragment is recreated.
     */
    private DataAnalySdkInit dataanaly;
    private String cname;
    /**
     * Only the value 1 triggers the article comment analytics in onSuccess; the two- and
     * three-argument constructors leave it 0.
     */
    private int newsType;//1 新闻评论
    private EditText edit_message;
    private TextView tv_send;
    private AsyncHttp asynchttp = AsyncHttp.getInstance();
    /**
     * Form fields shared by every send; request() clears the map first, so no field from an
     * earlier post carries over.
     */
    private Map<String, String> mParam = new HashMap<>();
    private ProgressDialog proDialog;
    /**
     * Read again from UserKeeper on each tap of send, so a login finished in between is picked up.
     */
    private User user;

    /** Used by the system to rebuild the dialog; onCreate restores the rest. */
    public NewsCommentPopupWindow() {
    }

    /**
     * Leaves cname and dataanaly null and newsType 0, so a successful post never reaches the
     * analytics call.
     */
    public NewsCommentPopupWindow(Activity activity, News news, boolean isNews) {
        this.activity = activity;
        this.news = news;
        this.isNews = isNews;
    }

    public NewsCommentPopupWindow(Activity activity, News news) {
        this(activity, news, true);
    }

    /**
     * 新闻评论
     */
    public NewsCommentPopupWindow(Activity activity, News news, boolean isNews, String cname, DataAnalySdkInit dataanaly, int newsType) {
        this.activity = activity;
        this.news = news;
        this.isNews = isNews;
        this.dataanaly = dataanaly;
        this.cname = cname;
        this.newsType = newsType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is present only when the system recreates the fragment, and the fields set by a
        // constructor are empty then. They are read back under the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            activity = getActivity();
            news = (News) savedInstanceState.getSerializable("news");
            isNews = savedInstanceState.getBoolean("isNews");
            cname = savedInstanceState.getString("cname");
            newsType = savedInstanceState.getInt("newsType");
            dataanaly = ActionUtil.init();
        }
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate; a renamed key restores null, false or
        // 0.
        outState.putSerializable("news", news);
        outState.putBoolean("isNews", isNews);
        outState.putString("cname", cname);
        outState.putInt("newsType", newsType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popwin_dialog_reply, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_send = (TextView) view.findViewById(R.id.tv_send_comment);
        tv_send.setOnClickListener(v -> request());
        // Starts disabled because the field is empty; the text watcher below switches it on and
        // off.
        tv_send.setEnabled(false);
        edit_message = (EditText) view.findViewById(R.id.et_sendmessage);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_dialog)));
        edit_message.requestFocus();
        // Opens the soft keyboard so the user can type at once into the focused field.
        autoFocus();
        edit_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the trimmed text, as request() sends it, so a message of only spaces
                // keeps sending disabled.
                if (StringUtils.isEmpty(edit_message.getText().toString().trim())) {
                    tv_send.setBackgroundResource(R.drawable.bg_white);
                    tv_send.setTextColor(activity.getResources().getColor(R.color.text_color_pop_send));
                    tv_send.setEnabled(false);
                } else {
                    tv_send.setBackgroundResource(R.drawable.bg_line_orange);
                    tv_send.setTextColor(activity.getResources().getColor(R.color.orange));
                    tv_send.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A release anywhere above the top of the sl_interact_dialog panel closes the dialog. For
        // example, with the panel top at 600 px, ACTION_UP at y=450 dismisses and at y=700 does
        // not. Returning true consumes every touch on the root view.
        view.setOnTouchListener((v1, event) -> {
            int top = view.findViewById(R.id.sl_interact_dialog).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss();
                }
            }
            return true;
        });
        // Back closes the dialog straight from the text field and reports the key as handled;
        // every other key returns false and reaches the EditText.
        edit_message.setOnKeyListener((v1, keyCode, event) -> {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                handled = true;
            }
            return handled;
        });
        // One progress dialog per view, shown during the post and cancelled in both callbacks.
        proDialog = new ProgressDialog(activity);
        proDialog.setMessage("发送中......");
    }


    private void autoFocus() {
        //自动弹出输入法
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the typed comment, or starts login when no session id is stored. The text stays in the
     * field on login, server refusal or network error, so the user can tap send again.
     */
    private void request() {
        user = UserKeeper.readUser(activity);
        // An empty sid opens LoginActivity for a result under LOGINREQUEST; the host activity
        // receives that result and nothing is posted.
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            proDialog.show();
            String url;
            if (isNews) {
                url = "https://app.server.example:8089/fushionbaby-app/newsComments/addComment";
            } else {
                url = "https://app.server.example:8089/fushionbaby-appnewGH/newsComments/v2/addComment?";
            }
            // Trimmed like the text watcher's check, so the body sent is never only spaces.
            mParam.put("body", edit_message.getText().toString().trim());
            mParam.put("sid", user.sid);
            mParam.put("source", "1");
            mParam.put("newsId", news.getId() + "");
            proDialog.show();
            asynchttp.addRequest(new KJStringRequest(url, mParam, null, new Listener<String>() {
                @Override
                public void onSuccess(String s) {
                    proDialog.cancel();
                    CommentResult result = Parser.getCommentResult(s);
                    // A response code of "0" is success; any other code shows the server's msg and
                    // leaves the dialog open with the text kept.
                    if (result.responseCode.equals("0")) {
                        edit_message.setText("");
                        BaseApplication.getInstance().showToast(activity, "评论成功,等待审核", Toast.LENGTH_SHORT);
                        if (isNews) {
                            if (newsType == 1) {
                                ActionUtil.articlecommentDateAnaly(cname, user, dataanaly, news.getId());
                            }
                            if (result.data != null) {
                                // Points are shown only when data.result is 1; for example
                                // changeEpoint 5 gives the toast "积分+5".
                                if (result.data.result == 1) {
                                    Toast.makeText(activity, "积分+" + result.data.changeEpoint, Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            //统计积分 任务调用
                            FindPersonUnionInfo.uploadTaskEpoint(user.sid, "TASK_11");
                        }
                        // The dialog closes only on success; errors leave it open for a retry.
                        dismiss();
                    } else {
                        BaseApplication.getInstance().showToast(activity, result.msg, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    proDialog.cancel();
                    // A network failure cancels the progress dialog and keeps the text.
                    BaseApplication.getInstance().showToast(activity, "回复失败", Toast.LENGTH_SHORT);
                }
            }));
        }
    }


    /**
     * Returns null until onCreateView has run initView.
     */
    public EditText getMessage() {
        return edit_message;
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha runs from 0 to 1: 1f is fully opaque and lower values such as 0.7f make the
        // host activity's window see-through.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
