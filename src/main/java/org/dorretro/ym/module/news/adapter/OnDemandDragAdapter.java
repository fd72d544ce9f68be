/*
 * Backs a draggable grid of on-demand categories held in buttonList and builds each cell from
 * item_on_demand_block with the category's type name. Callers change the grid through exchange,
 * addItem, setRemove and remove, and each of these redraws it. getView then blanks the drop cell
 * once after an exchange, the last cell while the grid is hidden, and the cell marked for removal.
 */
package org.dorretro.ym.module.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.entitiy.OnDemandItemEntity;

public class OnDemandDragAdapter extends BaseAdapter {

	private static final String TAG = "DragAdapter";
	private Context context;

	public List<OnDemandItemEntity> buttonList;
	private TextView item_text;

	/**
	 * Minus 1 means no cell is marked. remove() deletes whatever index is set here.
	 */
	public int remove_position = -1;// 删除frame
	boolean isVisible = true;

	/**
	 * Set by exchange and read once by getView to blank the cell where the dragged item landed.
	 */
	private int holdPosition;// 拖动后放下的position
	private boolean isItemShow = false;
	private boolean isChanged = false;

	public OnDemandDragAdapter(Context context, List<OnDemandItemEntity> dataSet) {
		this.context = context;

		this.buttonList = dataSet;
	}

	@Override
	public int getCount() {
		return buttonList == null ? 0 : buttonList.size();
	}

	@Override
	public OnDemandItemEntity getItem(int position) {
		return buttonList == null || buttonList.size() == 0 ? null : buttonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call. No recycled view is reused.
		View view = LayoutInflater.from(context).inflate(R.layout.item_on_demand_block, null);
		item_text = (TextView) view.findViewById(R.id.name);
		OnDemandItemEntity buttonData = getItem(position);
		item_text.setText(buttonData.getTypeName());
		// The first five cells are disabled, for example positions 0 to 4 in a list of eight.
		if (position < 5){
			item_text.setEnabled(false);
		}
		// The drop cell is blanked only while isItemShow is false, and isChanged resets after one
		// use.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
			isChanged = false;
		}
		// While hidden, the last cell shows as blank and selected.
		if (!isVisible && (position == buttonList.size() - 1)) {
			item_text.setText("");
			item_text.setSelected(true);
			item_text.setEnabled(true);
		}
		if (remove_position == position) {
			item_text.setText("");
		}
		return view;
	}

	/** 添加Item **/
	public void addItem(OnDemandItemEntity onDemandItemEntity) {
		buttonList.add(onDemandItemEntity);
		notifyDataSetChanged();
	}

	/** 拖动变更frame排序 **/
	public void exchange(int startPostion, int endPosition) {
		// For a forward move, the item is inserted after the target before the original is
		// removed. From [A,B,C,D,E] with start 1 and end 3, this gives [A,B,C,D,B,E] and then
		// [A,C,D,B,E]. A backward move with start 3 and end 1 gives [A,D,B,C,D,E] and then
		// [A,D,B,C,E].
		holdPosition = endPosition;
		OnDemandItemEntity dragItemEntity = getItem(startPostion);// 获取点击下的Frame信息
		Log.d(TAG, "startPostion=" + startPostion + ";endPosition=" + endPosition);
		if (startPostion < endPosition) {
			buttonList.add(endPosition + 1, dragItemEntity);// 在下方增加一个
			buttonList.remove(startPostion);// 删除一个
		} else {
			buttonList.add(endPosition, dragItemEntity);
			buttonList.remove(startPostion + 1);
		}

		isChanged = true;
		notifyDataSetChanged();
	}

	/** 获取数据源 **/
	public List<OnDemandItemEntity> getButtonList() {
		return buttonList;
	}

	/** 设置删除的position **/
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除frame **/
	public void remove() {
		// Expects setRemove to have marked a valid index first.
		buttonList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 更新拖动时的数据源 **/
	public void setListDate(List<OnDemandItemEntity> list) {
		// Swaps the list without redrawing. Later changes or a caller must refresh the grid.
		buttonList = list;
	}

	/** 获取frame的状态（显示、影藏） **/
	public boolean isVisible() {
		return isVisible;
	}

	/** 设置frame显示与影藏 **/
	public void setVisible(boolean visible) {
		// Takes effect at the next redraw, since no refresh is requested here.
		this.isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}
}
