/*
 * Search screen for news. On open it focuses the input and shows the keyboard after a delay, and a
 * text watcher swaps the clear and ok buttons for the cancel button as the box empties or fills.
 * Searching from the keyboard's search key or the ok button puts a VolunteerNewsSearchListFragment
 * for the keyword and the launching intent's classId extra into newssearch_content, then empties
 * the box. Cancel and back both finish the activity.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;


import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.volunteer.fragment.VolunteerNewsSearchListFragment;

public class VolunteerNewsSearchActivity extends BaseActivity {
	/**
	 * The ids of the touch=true views are the cases handled in widgetClick.
	 */
	@BindView(id = R.id.search_edit_data)
	private EditText edit_data;
	@BindView(id = R.id.search_txt_cancel, touch=true)
	private TextView tv_no;
	@BindView(id = R.id.search_txt_ok, touch=true)
	private TextView tv_ok;
	@BindView(id = R.id.search_clear, touch=true)
	private RelativeLayout ryt_clear;
	@BindView(id = R.id.titlebar_search_img_back, touch=true)
	private ImageView iv_back;
	private InputMethodManager inputManager;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_newsearch);
	}

	@Override
	public void initData() {
		// Fetched once here; onSearchCancel and onSearchClick reuse it to hide the keyboard.
		inputManager = (InputMethodManager) edit_data.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 初始化edittext 获取焦点 并显示软键盘
		this.initEdit();
	}

	/**
	 * 初始化edittext 获取焦点 并显示软键盘
	 */
	private void initEdit() {
		// 获得焦点
		edit_data.setFocusable(true);
		edit_data.setFocusableInTouchMode(true);
		edit_data.requestFocus();

		// 显示软键盘
		delaydisplay();
	}

	/**
	 * 延迟显示软键盘
	 */
	private void delaydisplay() {
		// The keyboard is shown after a 998 ms delay, posted to the UI thread, because the view
		// may not be ready to take input right away.
		edit_data.postDelayed(new Runnable() {
			public void run() {
				// The search action set here makes the keyboard's action key report
				// IME_ACTION_SEARCH, which the editor listener in initWidget handles.
				edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				inputManager.showSoftInput(edit_data, 0);
			}
		}, 998);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		edit_data.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Empty text shows only cancel; any text shows clear and ok instead.
				if (StringUtils.isEmpty(edit_data.getText().toString())) {
					ryt_clear.setVisibility(View.GONE);
					tv_ok.setVisibility(View.GONE);
					tv_no.setVisibility(View.VISIBLE);
				} else {
					ryt_clear.setVisibility(View.VISIBLE);
					tv_ok.setVisibility(View.VISIBLE);
					tv_no.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					onSearchClick();
				}
				// Returning false leaves the event unconsumed for every action, including search.
				return false;
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.search_clear:
				// Clearing also fires the text watcher, which hides the clear button.
				edit_data.getText().clear();
				tv_ok.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
				break;
			case R.id.search_txt_ok:
				onSearchClick();
				break;
			case R.id.search_txt_cancel:
				onSearchCancel();
				break;
			case R.id.titlebar_search_img_back:
				onSearchCancel();
				break;
			default:
				break;
		}
	}

	private void onSearchCancel() {
		this.finish();
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	// 调用搜索内容显示列表的fragment
	private void onSearchClick() {
		if (StringUtils.isEmpty(edit_data.getText().toString())) {
			toastShow(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
		} else {
			// getStringExtra yields null when the launching intent has no classId, and that null
			// is passed on as is.
			changeFragment(R.id.newssearch_content, VolunteerNewsSearchListFragment
					.newInstance(edit_data.getText().toString(),getIntent().getStringExtra("classId")));
			// Emptying the box also fires the watcher, so the next search starts from an empty
			// field.
			edit_data.setText("");
			tv_ok.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
			inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
		}
	}

}
