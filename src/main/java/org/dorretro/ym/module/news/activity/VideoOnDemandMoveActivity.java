/*
 * Lets the user rearrange the cached channel list in a draggable grid and saves the result.
 * initData loads "demand_data" from the preferences the tab screen reads and gives the list to the
 * drag adapter. Both back paths save buttonList, the same list object given to the adapter, and
 * set RESULT_OK so the tab screen reloads.
 */
package org.dorretro.ym.module.news.activity;

import android.content.SharedPreferences;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.news.adapter.OnDemandDragAdapter;
import org.dorretro.ym.module.news.entitiy.OnDemandItemEntity;
import org.dorretro.ym.module.news.widget.OnDemandDragGridView;

public class VideoOnDemandMoveActivity extends BaseActivity {
	@BindView(id = R.id.drag_gridview)
	OnDemandDragGridView draggridview;

	private List<OnDemandItemEntity> buttonList;
	private OnDemandDragAdapter dragAdapter;
	private SharedPreferences on_demand_model;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_move_tab);
	}

	@Override
	public void initData() {
		super.initData();
		on_demand_model = getSharedPreferences("on_demand_model", MODE_PRIVATE);
		String data = on_demand_model.getString("demand_data", null);
		buttonList = JSON.parseArray(data, OnDemandItemEntity.class);
		dragAdapter = new OnDemandDragAdapter(this, buttonList);
		draggridview.setAdapter(dragAdapter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("栏目调整");
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		saveChannel();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		saveChannel();
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	private void saveChannel() {
		// 保存调整后的栏目顺序
		String s = JSON.toJSONString(buttonList);
		// commit writes the new order before returning, so the tab screen's reload reads the saved
		// order.
		on_demand_model.edit().putString("demand_data", s).commit();
	}
}
