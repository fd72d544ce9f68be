/*
 * A full-screen dialog fragment where the user types a reply to one advisory and posts it.
 * initView wires the views: a send button that stays disabled until the trimmed text is non-empty,
 * dismissal on a tap above the dialog panel or on the back key, and a progress dialog. request
 * posts the session sid, the advisory id and the text. On success it broadcasts
 * "updateConversation" with the content and closes; every failure shows "发送失败". The host activity
 * and advisory id are held in fields set by the constructor.
 */
package org.dorretro.ym.module.union.view;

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

import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;

/**
 * The fragment-constructor lint check is suppressed because the activity and id are passed through
 * this constructor rather than through arguments.
 */
@SuppressLint("ValidFragment")
public class ConsultCommentPopupWindow extends DialogFragment {
    /**
     * Sent to the server as advisoryId.
     */
    private final int id;
    private final Activity activity;
    private EditText edit_message;
    private TextView tv_send;
    private ProgressDialog proDialog;

    public ConsultCommentPopupWindow(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The button starts disabled; only the text watcher below enables it.
        tv_send.setEnabled(false);
        edit_message = (EditText) view.findViewById(R.id.et_sendmessage);
        // getDialog() is available here because the fragment shows as a dialog; the window
        // background is replaced with the dark_dialog color.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_dialog)));
        edit_message.requestFocus();
        autoFocus();
        edit_message.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {

            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses the same trimmed check as request, so whitespace-only input keeps the
                // button disabled and grey.
                if (StringUtils.isEmpty(edit_message.getText().toString().trim())) {
                    tv_send.setBackgroundResource(R.drawable.bg_white);
                    tv_send.setTextColor(getResources().getColor(R.color.text_color_pop_send));
                    tv_send.setEnabled(false);
                } else {
                    tv_send.setBackgroundResource(R.drawable.bg_line_orange);
                    tv_send.setTextColor(getResources().getColor(R.color.orange));
                    tv_send.setEnabled(true);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch released above the top edge of the sl_interact_dialog panel dismisses
                // the dialog; returning true consumes every touch on the root view, including taps
                // that do not dismiss.
                final int top = view.findViewById(R.id.sl_interact_dialog).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        edit_message.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean isCallBack = false;
                // Only the back key is consumed and closes the dialog; every other key returns
                // false so the EditText still handles it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    isCallBack = true;
                }
                return isCallBack;
            }
        });

        // One progress dialog is created per view; request shows it, and each response path
        // dismisses it.
        proDialog = new ProgressDialog(activity);
        proDialog.setMessage("发送中......");
    }

    private void autoFocus() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard when it is hidden,
        // which is the state expected when the dialog first appears.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The sent text is trimmed, as the button's check is, so whitespace-only input is never sent.
     */
    private void request() {
        // The stored user must be non-null here, since its sid is read without a check.
        User user = UserKeeper.readUser(activity);
        final String content = edit_message.getText().toString().trim();
        proDialog.show();
        OkGo.<String>post("https://app.union-service.example:8089/ymgh_service/worker/workerAttorneyReplyAdvisory")
                .params("sid", user.sid)
                .params("advisoryId", id)
                .params("replyContent", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Result result = JSON.parseObject(response.body(), Result.class);

                        // On a non-"0" code the progress dialog is dismissed and a failure is
                        // reported to the user.
                        if ("0".equals(result.responseCode)) {
                            proDialog.dismiss();

                            BaseApplication.getInstance().showToast(activity, "已发送", Toast.LENGTH_SHORT);

                            // Listeners registered for the "updateConversation" action receive the
                            // sent text under the "content" extra.
                            Intent intent = new Intent("updateConversation");
                            activity.sendBroadcast(intent.putExtra("content", content));

                            // The field is cleared before dismissing, so the button returns to its
                            // disabled state through the text watcher.
                            edit_message.setText("");

                            dismiss();
                        } else {
                            proDialog.dismiss();
                            BaseApplication.getInstance().showToast(activity, "发送失败", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        proDialog.dismiss();
                        BaseApplication.getInstance().showToast(activity, "发送失败", Toast.LENGTH_SHORT);
                    }
                });
    }


    /**
     * Returns null until onCreateView has run.
     */
    public EditText getMessage() {
        return edit_message;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha float
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the host activity's window alpha, not this dialog's; the expected range is 0.0
        // to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
}
