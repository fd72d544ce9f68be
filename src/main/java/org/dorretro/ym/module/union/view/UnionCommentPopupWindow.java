/*
 * Shows a dialog where the user writes a comment on the forum topic passed to the constructor and
 * posts it. initView wires the send button, whose enabled state follows whether the trimmed input
 * is blank, and closes the dialog on Back in the edit box or on a tap released above the content
 * panel. Sending runs request(), which reads the stored user. With no session id it opens the
 * login screen; otherwise it posts the body, session id and topic id while a loading dialog is
 * shown. A response code of "0" clears the input, shows a pending-review toast and closes the
 * dialog; any other code shows the server's message and keeps the text.
 */
package org.dorretro.ym.module.union.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.view.KeyEvent;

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
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.bean.EmployeeCreateBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;

/**
 *发表评论弹窗
 */
@SuppressLint("ValidFragment")
public class UnionCommentPopupWindow extends DialogFragment {
    /**
     * Topic being commented on; only its id is sent, as topicId.
     */
    private EmployeeCreateBean.DataBean.BbsTopicListBean bbsTopicListBean;
    private EditText edit_message;
    private TextView tv_send;
    private AsyncHttp asynchttp = AsyncHttp.getInstance();
    /**
     * Request parameters reused across sends; request() clears them first so values from an
     * earlier send are not carried over.
     */
    private Map<String,String> mParam=new HashMap<String,String>();
    /**
     * Host activity from the constructor, used for colours, toasts, the login launch and the
     * window alpha.
     */
    private Activity activity;
    private LoadingAlertDialog mLoadingAlertDialog;
    private User user;

    /**
     * Arguments are kept in fields instead of a Bundle, which is why the non-default fragment
     * constructor lint check is suppressed on the class.
     */
    public UnionCommentPopupWindow(Activity activity, EmployeeCreateBean.DataBean.BbsTopicListBean bbsTopicListBean) {
        this.activity = activity;
        this.bbsTopicListBean = bbsTopicListBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popwin_dialog_reply, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_send = (TextView) view.findViewById(R.id.tv_send_comment);
        tv_send.setOnClickListener(v -> request());
        // Starts disabled because the field is empty; the text watcher below enables it once
        // non-blank text is typed.
        tv_send.setEnabled(false);
        edit_message = (EditText) view.findViewById(R.id.et_sendmessage);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_dialog)));
        edit_message.requestFocus();
        // Opens the soft keyboard along with the focus request above, so the user can type at
        // once.
        autoFocus();
        edit_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s, trimmed as request() sends it, so
                // whitespace-only text keeps sending disabled.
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

        view.setOnTouchListener((v, event) -> {
            // The panel's top and the touch y are both in the root view's coordinates, so a
            // release at y=100 with the panel top at 400 dismisses, while one inside the panel
            // does not; returning true consumes every touch on the root.
            int top = view.findViewById(R.id.sl_interact_dialog).getTop();
            int y = (int) event.getY();
            if(event.getAction() == MotionEvent.ACTION_UP){
                if(y < top){
                    dismiss();
                }
            }
            return true;
        });
        edit_message.setOnKeyListener((v, keyCode, event) -> {
            // Back is consumed so it closes the dialog straight from the edit box.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            } else {
                return false;
            }
        });

        // Created once per view; request() shows it and both network callbacks dismiss it.
        mLoadingAlertDialog = new LoadingAlertDialog(activity);

    }


    private  void autoFocus(){
        //切换软键盘显示状态
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it shows the keyboard only if the
        // keyboard was hidden when the dialog opened.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void request() {
        // Read again on each send, so a login finished after the dialog opened is used on the next
        // tap.
        user = UserKeeper.readUser(activity);
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // The result goes to the host activity, not this fragment, and the dialog stays open
            // so the user can send again after logging in.
            activity.startActivityForResult(intent,StaticNumber.LOGINREQUEST);

        } else {
            mParam.clear();
            mLoadingAlertDialog.show();
            mParam.put("body", edit_message.getText().toString().trim());
            mParam.put("sid", user.sid);
            // source is always sent as "1" and commentId as "-1" for a top-level comment on the
            // topic.
            mParam.put("source", "1");
            mParam.put("commentId", -1 + "");
            mParam.put("topicId", bbsTopicListBean.getId() + "");
            mLoadingAlertDialog.show("发送中...");
            MyCommonUtil.printLog("https://api.example:8089/fushionbaby-appnewGH/bbsComment/v2/addComment?", mParam);
            asynchttp.addRequest(new KJStringRequest("https://api.example:8089/fushionbaby-appnewGH/bbsComment/v2/addComment?", mParam, null, new Listener<String>() {

                @Override
                public void onSuccess(String response) {
                    mLoadingAlertDialog.dismiss();
                    CommentResult result = Parser.getCommentResult(response);
                    // Only "0" counts as success; the toast says the comment is accepted but still
                    // awaits review.
                    if (result.responseCode.equals("0")) {
                        edit_message.setText("");
                        BaseApplication.getInstance().showToast(activity, "评论成功,等待审核", Toast.LENGTH_SHORT);
                        dismiss();
                    } else {
                        // On a rejected comment the dialog and the typed text stay, so the user
                        // can edit and resend.
                        BaseApplication.getInstance().showToast(activity, result.msg, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // On a network failure the text is also kept for a retry.
                    mLoadingAlertDialog.dismiss();
                    BaseApplication.getInstance().showToast(activity, "回复失败", Toast.LENGTH_SHORT);
                }
            }));
        }
    }
    /**
     * Returns null until onCreateView has run.
     */
    public EditText getMessage() {
        return edit_message;
    }

    /**
     * 背景透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host activity window, from 0.0 for fully transparent to
        // 1.0 for opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

}
