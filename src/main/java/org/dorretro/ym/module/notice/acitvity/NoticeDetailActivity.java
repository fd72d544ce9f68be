/*
 * Displays one Notice passed in the launching intent's extras under the key "notice". initData
 * reads it, then initWidget fills the title, body and date views. If no notice arrived, the text
 * views are left untouched.
 */
package org.dorretro.ym.module.notice.acitvity;

import android.os.Bundle;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.greendao.Notice;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.TimeUtil;

public class NoticeDetailActivity extends BaseActivity {

	private Notice notice;
	@BindView(id = R.id.notice_title)
	private TextView tv_title;
	@BindView(id = R.id.notice_content)
	private TextView tv_content;
	@BindView(id = R.id.notice_time)
	private TextView tv_time;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_noticedetail);
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The value under "notice" is cast to Notice, so an extra of any other type throws
			// ClassCastException here.
			notice = (Notice) bundle.get("notice");
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		showBack();
		setTitlebarText("详情");
		if(notice!=null){
			tv_title.setText(notice.getTitle());
			// Replaces the literal two-character sequences "/t" with four spaces and "/n" with a
			// real newline, e.g. "a/nb" shows as two lines "a" and "b".
			tv_content.setText(notice.getBody().replace("/t", "    ").replace("/n", "\n"));
			// The stored time is shown as a year-month-day string through TimeUtil.
			tv_time.setText(TimeUtil.getYMD(notice.getTime()));
		}
	}

	@Override
	protected void onBackClick() {
		finish();
	}

}
