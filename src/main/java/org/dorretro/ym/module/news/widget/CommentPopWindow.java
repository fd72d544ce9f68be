/*
 * A wrap-content popup with reply and copy actions that forwards each tap to one
 * ButtonClickListener. It also holds a reply text, a COMMENT/REPLY status and a string map for the
 * caller to read back later. The popup is outside-touchable and is placed by show at a fixed
 * horizontal centre worked out once from the screen width, above the anchor view by a given
 * offset.
 */
package org.dorretro.ym.module.news.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;

public class CommentPopWindow extends PopupWindow
{
	/**
	 * Set and read only by the caller; the popup itself never acts on it.
	 */
	public static enum Status
	{
		COMMENT,REPLY;
	}
	private Status status;
	private ButtonClickListener buttonClickListener;
	/**
	 * Not an item index: it holds half the screen width in pixels, the x centre used by show.
	 */
	private int position;
	/**
	 * Starts as an empty map; setParams replaces the whole map rather than merging into it.
	 */
	private Map<String, String> map;
    private TextView tv_reply;
    private LinearLayout lyt_reply;
    private LinearLayout lyt_copy;

	public CommentPopWindow(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwin_comment, null);
		
		setContentView(view);
		
		tv_reply = (TextView) view.findViewById(R.id.pop_txt_reply);
		lyt_reply = (LinearLayout) view.findViewById(R.id.pop_reply);
		lyt_copy = (LinearLayout) view.findViewById(R.id.pop_copy);

		// Both handlers call the listener with no null check, so setButtonClickListener must run
		// before the popup can be tapped.
		lyt_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonClickListener.onReply(v);
			}
		});

		lyt_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buttonClickListener.onCopyClick(v);
			}
		});
		
		map = new HashMap<String, String>();
		
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Lets touches outside the popup reach its window, so a tap elsewhere can close it.
		this.setOutsideTouchable(true);
		this.update();
		// For example, a 1080-pixel-wide display gives 540.
		position = wm.getDefaultDisplay().getWidth() / 2;
	}

	public Map<String, String> getParams()
	{
		return map;
	}

	public void setParams(Map<String, String> map)
	{
		this.map = map;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getText() {
		return tv_reply.getText().toString();
	}

	public void setText(String message) {
		this.tv_reply.setText(message);
	}
	
	public void setButtonClickListener(ButtonClickListener b)
	{
		this.buttonClickListener = b;
	}

	public interface ButtonClickListener
	{
		void onReply(View v);

		void onCopyClick(View v);
	}
	
	/**
	 * For example, with position 540 and xOff 400, x is 540 − 200 = 340, so a popup 400 pixels
	 * wide sits centred on the screen. With the anchor's top at y 300 and yOff 120, y is 180; with
	 * the anchor at 50 it would be −70, so it is clamped to 0 to keep the popup on screen.
	 */
	public void show(View parent, int xOff, int yOff)
	{
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		this.showAtLocation(parent, Gravity.NO_GRAVITY, position - xOff / 2,
				(location[1] - yOff) >= 0 ? (location[1] - yOff) : 0);
	}

}
