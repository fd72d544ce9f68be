/*
 * Full-screen dialog that takes a comment in an EditText and posts it either as a channel comment
 * or as an image-text comment. Which of the two is sent depends on the constructor used: an int id
 * alone, or a LiveChannel. The send button is disabled while a request runs and is enabled again
 * on a login redirect, a server error code or a network failure. A successful send clears the
 * text, broadcasts "refresh_livecomment" so other screens can reload their comments, and closes
 * the dialog. Taps above the input panel and the back key also close it.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.utils.StringUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 直播间评论弹窗
 */
@SuppressLint("ValidFragment")
public class LiveCommentDialog extends DialogFragment {
	private EditText edit_message;
	private TextView tv_send;
	private User user;
	private  Activity activity;
	private Map<String, String> mParam = new HashMap<String, String>();
	private ProgressDialog proDialog;
	/**
	 * Used only when no channel is given; the channel constructor leaves it at 0.
	 */
	private int imageTextId = 0;
	private LiveChannel channel;
	/**
	 * With this constructor channel stays null, so every send goes to requestPic with the given
	 * id.
	 */
	public LiveCommentDialog(Activity activity,int id) {
		super();
		this.activity = activity;
		this.imageTextId = id;
	}

	public LiveCommentDialog(Activity activity, LiveChannel channel) {
		super();
		this.activity = activity;
		this.channel = channel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses a platform Holo theme without an action bar, so the dialog can fill the screen on
		// small devices.
		int theme = android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar;

		setStyle(DialogFragment.STYLE_NORMAL, theme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.popwin_dialog_reply, container, false);
		initView(view);
		return view;
	}

	private void initView(final View view) {
		tv_send = (TextView) view.findViewById(R.id.tv_send_comment);
		// Disabled first to block a second send while one is in flight. Channel type 4 and the
		// no-channel case both post image-text comments, and any other channel type posts a
		// channel comment.
		tv_send.setOnClickListener(v -> {
            tv_send.setEnabled(false);
            if(channel!=null){
                if (channel.type==4){
					requestPic();
				}else{
					request();
				}
            }else{
                requestPic();
            }
        });
		edit_message = (EditText) view.findViewById(R.id.et_sendmessage);
		// getDialog is already created when a DialogFragment builds its view, so its window can
		// take the dark background here.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_dialog)));
		edit_message.requestFocus();
		// toggleSoftInput flips the keyboard's state, so this opens it only when it is hidden,
		// right after the edit text takes focus.
		autoFocus();
		edit_message.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming means text made only of spaces counts as empty: the button turns grey
				// and is disabled. Any other text turns it orange and enables it.
				if (StringUtils.isEmpty(edit_message.getText().toString().trim())){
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
			public void afterTextChanged(Editable editable) {

			}
		});
		// Compares the touch's y with the input panel's top in the root view's coordinates.
		// Lifting a finger above the panel, for example at y 200 when the panel starts at 900,
		// dismisses the dialog.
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
				// Returning true consumes every touch on the root, so none pass through behind the
				// dialog.
				return true;
			}
		});
		edit_message.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any back key event, down or up, closes the dialog at once instead of first
				// hiding the keyboard.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});


		proDialog = new ProgressDialog(activity);
		proDialog.setMessage("发送中......");

	}
	private void autoFocus(){
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void request() {
		// The user is re-read on each send, so a login done after the dialog opened is picked up.
		user = UserKeeper.readUser(activity);
		mParam.clear();
		String url = "https://api.example:8089/fushionbaby-app/livenew/saveChannelComment";
		if (StringUtils.isEmpty(user.sid)) {
			Intent intent=new Intent(activity,LoginActivity.class);
			// The result comes back to the host activity under LOGINREQUEST. The button is enabled
			// again so the user can resend after logging in.
			activity.startActivityForResult(intent, StaticNumber.LOGINREQUEST);
			tv_send.setEnabled(true);
		}else {
			String body = edit_message.getText().toString().trim();
			if (StringUtils.isEmpty(body)) {
				Toast.makeText(activity, "请输入内容",Toast.LENGTH_LONG).show();
			}else{
				// Only reached when channel is non-null, since the click handler calls this only
				// for a channel whose type is not 4.
				OkGo.<String>post(url).params("channelContent",body)
						.params("sid",user.sid)
						.params("channelId",channel.channelId.longValue())
						.execute(new SendCallback() {
							@Override
							public void onSuccess(Response<String> response) {

								CommentResult result = Parser.getCommentResult(response.body());
								// Response code "0" is the only code treated as success; any other
								// code shows the server's message and enables the button again.
								if (result.responseCode.equals("0")) {
									edit_message.setText("");
									Toast.makeText(activity, "评论成功,等待审核", Toast.LENGTH_LONG).show();
									// A plain action broadcast that any receiver registered for it
									// can use to reload the comment list.
									Intent intent = new Intent("refresh_livecomment");
									activity.sendBroadcast(intent);
									if(result.data!=null){
										// A data result of 1 means points were awarded, and the
										// change is shown as a second toast.
										if (result.data.result == 1){
											Toast.makeText(activity, "积分+"+result.data.changeEpoint, Toast.LENGTH_LONG).show();
										}
									}
									dismiss();
								}else{
									// The dialog stays open with its text, so the user can edit
									// and send again.
									BaseApplication.getInstance().showToast(activity, result.msg, Toast.LENGTH_SHORT);
									tv_send.setEnabled(true);
								}
							}
						});


			}
		}
	}

	/** A comment's answer: a failed send says so and lets the user send again. */
	private abstract class SendCallback extends StringCallback {
		@Override
		public void onError(Response<String> response) {
			super.onError(response);
			Toast.makeText(activity, "发送失败,请重试", Toast.LENGTH_SHORT).show();
			tv_send.setEnabled(true);
		}
	}

	private void requestPic() {
		// Shares its login check, empty-text check and reply handling with request; only the
		// endpoint and the two content and id parameters differ.
		user = UserKeeper.readUser(activity);
		mParam.clear();
		String url = "https://api.example:8089/fushionbaby-app/liveImagetext/saveImagetextComment";
		if (StringUtils.isEmpty(user.sid)) {
			Intent intent=new Intent(activity,LoginActivity.class);
			activity.startActivityForResult(intent, StaticNumber.LOGINREQUEST);
			tv_send.setEnabled(true);
		}else {
			String body = edit_message.getText().toString().trim();
			if (StringUtils.isEmpty(body)) {
				Toast.makeText(activity, "请输入内容",Toast.LENGTH_LONG).show();
			}else{
				// without a channel, fall back to the id passed to the constructor
				OkGo.<String>post(url).params("imageTextContent",body)
						.params("sid",user.sid)
						.params("imageTextId",channel != null ? channel.id : imageTextId)
						.execute(new SendCallback() {
							@Override
							public void onSuccess(Response<String> response) {

								CommentResult result = Parser.getCommentResult(response.body());
								// Success handling mirrors request: clear, notify, broadcast, show
								// any points toast, then dismiss.
								if (result.responseCode.equals("0")) {
									edit_message.setText("");
									Toast.makeText(activity, "评论成功,等待审核", Toast.LENGTH_LONG).show();
									Intent intent = new Intent("refresh_livecomment");
									activity.sendBroadcast(intent);
									if(result.data!=null){
										if (result.data.result == 1){
											Toast.makeText(activity, "积分+"+result.data.changeEpoint, Toast.LENGTH_LONG).show();
										}
									}

									dismiss();
								}else{
									BaseApplication.getInstance().showToast(activity, result.msg, Toast.LENGTH_SHORT);
									tv_send.setEnabled(true);
								}
							}
						});


			}
		}
	}
	/**
	 * Returns null until onCreateView has run, since the field is set only in initView.
	 */
	public EditText getMessage() {
		return edit_message;
	}

}
