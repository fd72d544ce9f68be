/*
 * Backs a grid of MainButton entries, inflating a new item view for each position that shows the
 * button name and an icon loaded with Glide. Callers reorder items with exchange, mark one with
 * setRemove and then delete it with remove, and hide the last cell with setVisible(false). Each of
 * these changes list order or a flag that getView reads on the next redraw. The list is held by
 * reference, so getButtonList returns the reordered list itself.
 */
package org.dorretro.ym.module.main.adapter;

import android.content.Context;
import android.util.Log;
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

public class DragAdapter extends BaseAdapter{
    private Context context;
    /**
     * Shared by reference with the caller; setListDate swaps it without redrawing.
     */
    public List<MainButton> buttonList;
    private static final String TAG = "DragAdapter";
    /**
     * Overwritten on every getView call, so these only ever point at the most recently built row.
     */
    private TextView item_text;
    private ImageView item_icon;

    // 控制的postion
    private int holdPosition;
    // 是否刚发生过拖动交换
    private boolean isChanged = false;
    // 最后一项是否可见
    boolean isVisible = true;
    // 标志是否显示放下的那一项（看起来像空格子）
    private boolean isItemShow = false;

    public DragAdapter(Context context, List<MainButton> buttonList){
        this.context = context ;
        this.buttonList = buttonList ;
	}
	@Override
    public int getCount() {
        return buttonList == null ? 0 : buttonList.size();
	}

	@Override
	public MainButton getItem(int position) {
        // Returns null for a null or empty list; for any other list, an out-of-range position
        // throws from List.get.
        if (buttonList != null && buttonList.size() != 0) {
			return buttonList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positional, so they change whenever exchange or remove shifts items.
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //item布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_mainbutton, null);
        item_text = view.findViewById(R.id.button_name);
        item_icon = view.findViewById(R.id.button_icon);
        MainButton button = getItem(position);
        item_text.setText(button.getName());
        item_icon.setVisibility(View.VISIBLE);
        Glide.with(context).load(button.getIcon()).into(item_icon);
        // Positions 0 to 4 are drawn with disabled views; the blank-cell branches below re-enable
        // them.
        if(position < 5){
            item_text.setEnabled(false);
            item_icon.setEnabled(false);
        }
        // After an exchange, the cell at the drop index is drawn once as empty and selected,
        // unless setShowDropItem(true) was called. Clearing isChanged here means later redraws
        // show it normally.
        if(isChanged && (position == holdPosition) && !isItemShow){
			item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            item_icon.setSelected(true);
            item_icon.setEnabled(true);
            isChanged = false;
		}
        // With setVisible(false) the last cell is blanked, for example position 7 when there are 8
        // buttons.
        if(!isVisible && (position == -1 + buttonList.size())){
			item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            item_icon.setSelected(true);
            item_icon.setEnabled(true);
		}
        // The cell marked by setRemove loses its name but keeps its icon.
        if(remove_position == position){
			item_text.setText("");
		}
        return view;
    }

    /** 添加到底部 */
    public void addItem(MainButton button){
        buttonList.add(button);
        notifyDataSetChanged();
    }

	/**
	 * -1 means no cell is marked; remove needs a valid index set here first, or List.remove
	 * throws.
	 */
	public int remove_position = -1;

	/** 数据拖动时交换位置 */
    public void exchange(int dragPostion, int dropPostion){
        holdPosition = dropPostion;
        MainButton dragItem = getItem(dragPostion);
		Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
		// Dragging index 1 to 3 in [A,B,C,D,E] gives [A,B,C,D,B,E], then removing index 1 gives
		// [A,C,D,B,E]. Dragging 3 to 1 gives [A,D,B,C,D,E], then removing index 4 gives
		// [A,D,B,C,E].
		if(dragPostion < dropPostion){
            buttonList.add(dropPostion + 1, dragItem);
            buttonList.remove(dragPostion);
		}else{
            buttonList.add(dropPostion, dragItem);
            buttonList.remove(dragPostion + 1);
		}
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<MainButton> getButtonList(){
        return buttonList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
	}

	/** 移除 */
	public void remove(){
        buttonList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
	}

	public void setListDate(List<MainButton> list) {
        // Does not call notifyDataSetChanged, so the caller must do that.
        this.buttonList = list;
	}

	public boolean isVisible(){
		return isVisible;
	}

	public void setVisible(boolean visible){
		isVisible = visible;
	}

	/** 显示放下的 ITEM */
	public void setShowDropItem(boolean show){
		isItemShow = show;
	}

}
