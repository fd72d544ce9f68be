/*
 * Shows a dialog where the user types a reply to an interaction topic and posts it to the server.
 * The host activity and the topic come in through the constructor; onCreate sets the dialog theme,
 * and onCreateView inflates the layout and has initView wire up the send button, the text watcher,
 * touch and back-key handling, and the progress dialog. The send button is enabled only while the
 * trimmed text is non-empty, and pressing it runs request, which either starts login or posts the
 * reply. A successful post clears the input, shows toasts and dismisses the dialog.
 */
package org.dorretro.ym.module.interact.widget;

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
import cn.hzgames.utils.StringUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interact.entity.InteractResult;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;

/**
 * The lint check on fragment constructors is suppressed because the activity and topic arrive
 * through a constructor with parameters.
 */
@SuppressLint("ValidFragment")
public class ReplyPopupWindow extends DialogFragment {
    /**
     * Read again from UserKeeper on every send, so a login completed in between is picked up.
     */
    private User user;
    private Activity activity;
    private ProgressDialog proDialog;
    private EditText edit_message;

    private AsyncHttp asynchttp = AsyncHttp.getInstance();
    private InteractTopic topic ;
    /**
     * Parameter map reused for each send and cleared before it is filled.
     */
    private Map<String, String> mParam = new HashMap<String, String>();
    private TextView tv_send;
    public  ReplyPopupWindow(Activity activity,InteractTopic topic){
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
        tv_send = (TextView)view.findViewById(R.id.tv_send_comment);
        tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                request();
            }
        });

        // Stays disabled until the text watcher sees text that is not only whitespace.
        tv_send.setEnabled(false);//初始禁用发送按钮

        edit_message = (EditText) view.findViewById(R.id.et_sendmessage);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_dialog)));
        // Focus goes to the input first, so the keyboard toggled by autoFocus types into it.
        edit_message.requestFocus();
        autoFocus();
        edit_message.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: "  " trims to "" and keeps the button
                // disabled with the plain style, while any other text switches to the orange style
                // and enables it.
                if(StringUtils.isEmpty(edit_message.getText().toString().trim())){
                    tv_send.setBackgroundResource(R.drawable.bg_white);
                    tv_send.setTextColor(activity.getResources().getColor(R.color.text_color_pop_send));
                    tv_send.setEnabled(false);
                }else{
                    tv_send.setBackgroundResource(R.drawable.bg_line_orange);
                    tv_send.setTextColor(activity.getResources().getColor(R.color.orange));
                    tv_send.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 点击外部消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top of the dialog body within its parent, compared with the touch's y in the
                // root view: with a top of 600, a release at y 400 dismisses and one at 700 does
                // not.
                int height = view.findViewById(R.id.sl_interact_dialog).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Every touch on the root view is consumed, whether or not it dismisses the
                // dialog.
                return true;
            }
        });
        edit_message.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back pressed while the input has focus closes the dialog and is not passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Progress dialog shown while a reply is being sent; both callbacks cancel it.
        proDialog = new ProgressDialog(activity);
        proDialog.setMessage("发送中......");
    }

    private void autoFocus(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, which opens it when it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A user without a sid is sent to login with request code LOGINREQUEST, and no reply is posted.
     * The result of that login arrives on the host activity, not in this dialog.
     */
    private void request() {
        user =  UserKeeper.readUser(activity);
        if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {

            mParam.clear();
            proDialog.show();
            String url = "https://api.example:8089/fushionbaby-app/bbsReply/addReply";
            mParam.put("sid", user.sid);
            // The body is sent as typed, without trimming.
            mParam.put("body", edit_message.getText().toString());
            mParam.put("topicId",topic.topicId+"");
            mParam.put("source", "1");

            proDialog.show();
            OkHttpUtils.post().url(url).params(mParam)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            proDialog.cancel();
                            BaseApplication.getInstance().showToast(activity,
                                    "回复失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            proDialog.cancel();
                            InteractResult result = Parser.getInteractResult(response);
                            if (result.responseCode.equals("0")) {
                                edit_message.setText("");
                                BaseApplication.getInstance().showToast(activity,
                                        "评论成功,等待审核", Toast.LENGTH_SHORT);
                                // The points toast appears only when data is present and its
                                // result is 1, and it shows changeEpoint.
                                if(result.data!=null&&result.data.result==1)
                                    Toast.makeText(activity, "积分+"+result.data.changeEpoint, Toast.LENGTH_LONG).show();
                                // The dialog is dismissed only on success; on a non-zero code the
                                // server's msg is shown and the typed text stays for another try.
                                dismiss();
                            } else {
                                BaseApplication.getInstance().showToast(activity,
                                        result.msg, Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }

    /**
     * Gives callers the input field, which is null until onCreateView has run.
     */
    public EditText getMessage() {
        return edit_message;
    }

    /**
     * Changes the opacity of the host activity's window, not of this dialog's window.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
