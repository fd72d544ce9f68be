/*
 * Shows a dialog for posting a comment on an on-demand video, with the same layout and controls as
 * the news comment dialog. initView wires the send button, the keyboard, dismissal on a release
 * above the panel and the back key. request() reads the stored user; with a session it posts
 * channelContent, sid and videoId to a single endpoint and acts on the parsed CommentResult. The
 * activity and video come only from the constructor and are not written to saved state.
 * backgroundAlpha dims the host window and plays no part in posting.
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

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.KJStringRequest;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 点播评论fragment
 */
@SuppressLint("ValidFragment")
public class OnDemandCommentPopupWindow extends DialogFragment {
    private Activity activity;
    /**
     * Video being commented on; only its videoId is sent.
     */
    private OnDemandVideo itemVideo;
    private EditText edit_message;
    private TextView tv_send;
    private AsyncHttp asynchttp = AsyncHttp.getInstance();
    /**
     * Form fields shared by every send and cleared at the start of each post.
     */
    private Map<String, String> mParam = new HashMap<>();
    private ProgressDialog proDialog;
    private User user;

    /**
     * Both values are used later: activity for colours, the progress dialog, login and toasts, and
     * itemVideo for the request.
     */
    public OnDemandCommentPopupWindow(Activity activity, OnDemandVideo itemVideo) {
        this.activity = activity;
        this.itemVideo = itemVideo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a Holo light theme without an action bar, so the dialog fills the window on small
        // screens.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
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
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        // Disabled until the text watcher sees text that is non-empty after trimming, matching
        // what request() sends.
        tv_send.setEnabled(false);
        edit_message = (EditText) view.findViewById(R.id.et_sendmessage);
        // Paints the dialog window behind the layout with the dark_dialog colour.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_dialog)));
        edit_message.requestFocus();
        autoFocus();
        edit_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text decides the state, so typing only spaces keeps the button grey and
                // disabled.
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
        // A release above the top of sl_interact_dialog closes the dialog. For example, with the
        // panel top at 600 px, ACTION_UP at y=450 dismisses and at y=700 does not. Every touch on
        // the root view is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = view.findViewById(R.id.sl_interact_dialog).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // Back closes the dialog directly from the text field; other keys are left to the
        // EditText.
        edit_message.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        proDialog = new ProgressDialog(activity);
        proDialog.setMessage("发送中......");
    }


    private void autoFocus() {
        //自动弹出输入法
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, which opens it here because the dialog has
        // just taken focus.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the comment, or leaves it in the field when login is needed or the post fails, so send
     * can be tapped again.
     */
    private void request() {
        user = UserKeeper.readUser(activity);
        // A missing session id opens login for a result instead of posting; the host activity
        // receives that result under request code LOGINREQUEST.
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.clear();
            proDialog.show();
            String url = "https://app.server.example:8089/fushionbaby-app/video/saveChannelComment";
            // Sent trimmed, matching the text watcher's empty check.
            mParam.put("channelContent", edit_message.getText().toString().trim());
            mParam.put("sid", user.sid);
            // Concatenation turns the video id into the string form the parameter map needs.
            mParam.put("videoId", itemVideo.getVideoId() + "");
            proDialog.show();
            asynchttp.addRequest(new KJStringRequest(url, mParam, null, new Listener<String>() {
                @Override
                public void onSuccess(String s) {
                    proDialog.cancel();
                    CommentResult result = Parser.getCommentResult(s);
                    // A response code of "0" means accepted: the field is cleared, a
                    // pending-review toast is shown and the dialog closes.
                    if (result.responseCode.equals("0")) {
                        edit_message.setText("");
                        BaseApplication.getInstance().showToast(activity, "评论成功,等待审核", Toast.LENGTH_SHORT);
                        dismiss();
                    } else {
                        // Any other code shows the server's msg and keeps the dialog and text for
                        // a retry.
                        BaseApplication.getInstance().showToast(activity, result.msg, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    proDialog.cancel();
                    // A network error cancels the progress dialog and leaves everything in place.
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
        // Window alpha runs from 0 to 1: 1f is fully opaque and values such as 0.7f make the host
        // activity's window see-through.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
