/*
 * Renders a second grid of MainButton entries, each showing a name and a Glide-loaded icon in a
 * newly inflated view. Callers append with addItem and mark a cell with setRemove, then delete it
 * with remove. They can also hide the last cell with setVisible(false). There is no reordering
 * here; the flags only change how cells are blanked on the next redraw.
 */
package org.dorretro.ym.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.greendao.MainButton;
import org.dorretro.ym.R;

public class OtherAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public and shared by reference, so outside edits show up on the next notifyDataSetChanged.
	 */
	public List<MainButton> buttonList;
	/**
	 * Reassigned on each getView call, so they hold only the latest row's views.
	 */
	private TextView item_text;
	private ImageView item_icon;

	// 最后一项是否可见
	boolean isVisible = true;

	public OtherAdapter(Context context, List<MainButton> buttonList){
		this.context = context;
		this.buttonList = buttonList;
	}

	@Override
	public int getCount() {
		return buttonList == null ? 0 : buttonList.size();
	}

	@Override
	public MainButton getItem(int position) {
		// Returns null on a null or empty list; any other out-of-range position throws.
		if (buttonList != null && buttonList.size() != 0) {
			return buttonList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Positional ids shift after addItem or remove.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_mainbutton, null);
		item_icon = view.findViewById(R.id.button_icon);
		item_text = view.findViewById(R.id.button_name);
		MainButton button = getItem(position);
		item_text.setText(button.getName());
		item_icon.setVisibility(View.VISIBLE);
		Glide.with(context).load(button.getIcon()).into(item_icon);
		// The last cell is emptied with its icon INVISIBLE, so it keeps its grid space and
		// neighbours do not move.
		if (!isVisible && (position == -1 + buttonList.size())){
			item_text.setText("");
			item_icon.setVisibility(View.INVISIBLE);
		}
		// The marked cell is blanked the same way until remove deletes it.
		if(remove_position == position){
			item_text.setText("");
            item_icon.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/** 其它频道列表 */
	public List<MainButton> getButtonList(){
		return buttonList;
	}

	/** 添加频道列表 */
	public void addItem(MainButton button){
		buttonList.add(button);
		notifyDataSetChanged();
	}

	/**
	 * -1 marks nothing; remove requires a real index here.
	 */
	public int remove_position = -1;

	/**
	 * 设置删除的position
	 */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 移除 */
	public void remove() {
		// If setRemove was not called first, index -1 makes List.remove throw.
		buttonList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 设置频道列表 */
	public void setListDate(List<MainButton> list) {
		// No redraw happens here; the caller must notify.
		buttonList = list;
	}

	/** 获取是否可见 */
	public boolean isVisible(){
		return isVisible;
	}

	/** 设置是否可见 */
	public void setVisible(boolean visible){
		isVisible = visible;
	}

}
