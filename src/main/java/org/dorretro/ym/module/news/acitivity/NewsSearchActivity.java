/*
 * News search screen. The text field takes focus and the keyboard is shown after a short delay.
 * While the user types, the clear and search buttons and the cancel button swap visibility.
 * Submitting, either with the keyboard's search action or the search button, puts a
 * NewsSearchListFragment for the query into newssearch_content and empties the field. Back and
 * cancel close the activity and hide the keyboard.
 */
package org.dorretro.ym.module.news.acitivity;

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

import java.util.Timer;
import java.util.TimerTask;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.news.fragment.NewsSearchListFragment;

/**
 * 新闻搜索
 */
public class NewsSearchActivity extends BaseActivity {

	// 搜索内容框
	@BindView(id = R.id.search_edit_data)
	private EditText edit_data;
	// 搜索按钮
	@BindView(id = R.id.search_txt_ok, touch = true)
	private TextView tv_ok;
	// 取消搜索
	@BindView(id = R.id.search_txt_cancel, touch = true)
	private TextView tv_no;
	// 清除
	@BindView(id = R.id.search_clear, touch = true)
	private RelativeLayout ryt_clear;
	// 返回键
	@BindView(id = R.id.titlebar_search_img_back, touch = true)
	private ImageView iv_back;

	// 输入管理器
	private InputMethodManager inputManager;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_newsearch);
	}

	@Override
	public void initData() {
		// 初始化edit
		initEdit();
	}

	/**
	 * 初始化edit
	 */
	private void initEdit() {
		// The field must be focusable and focused before showSoftInput can attach the keyboard to
		// it.
		edit_data.setFocusable(true);
		edit_data.setFocusableInTouchMode(true);
		edit_data.requestFocus();
		delaydisplay();
	}

	/**
	 * 键盘延时显示
	 */
	private void delaydisplay() {
		final Timer timer = new Timer();
		// Runs once, about 998 ms after scheduling. The task cancels its own Timer so that the
		// timer's thread ends. inputManager stays null until the task runs, which is why the hide
		// calls below check for null.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				inputManager = (InputMethodManager) edit_data.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Makes the keyboard show a search key, whose action onEditorAction handles.
				edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				inputManager.showSoftInput(edit_data, 0);
			}
		}, 998);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// 根据输入内容切换清除、搜索和取消按钮的显示
		edit_data.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field instead of s. Empty text hides clear and search and shows
				// cancel; any other text, including spaces, does the reverse.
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
				// Only the search action is handled. Returning false lets the default editor
				// handling go on afterwards.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏输入框键盘
					InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard using the token of whichever view currently has focus.
					inputManager1.hideSoftInputFromWindow(NewsSearchActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					onSearchClick();
				}
				return false;
			}
		});
	}

	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_search_img_back:
			//返回
			onSearchCancel();
			break;
		case R.id.search_clear:
			// 清除搜索内容
			edit_data.getText().clear();
			// Clearing the text also fires onTextChanged, which hides ryt_clear.
			tv_ok.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
			break;
		case R.id.search_txt_ok:
			//搜索
			onSearchClick();
			break;
		case R.id.search_txt_cancel:
			// 取消搜索
			onSearchCancel();
			break;
		}
	}

	/**
	 * 取消搜索
	 */
	private void onSearchCancel() {
		// inputManager is null if the delayed keyboard task has not run yet, and then no hide call
		// is made.
		finish();
		if (inputManager != null) {
			// 隐藏输入框键盘
			inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
		}
	}

	/**
	 * 搜索
	 */
	private void onSearchClick() {
		// Only the empty string is rejected, so a query made only of spaces is still searched.
		if (edit_data.getText().toString() != null
				&& !edit_data.getText().toString().equals("")) {
			// 显示搜索内容
			changeFragment(R.id.newssearch_content, NewsSearchListFragment.newInstance(edit_data.getText().toString()));
			// Emptying the field also fires the text watcher, which sets the same button
			// visibility as the two lines that follow.
			edit_data.setText("");
			tv_ok.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);

			// 隐藏输入框键盘
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
			}
		} else {
			// An empty query shows a short toast asking for a keyword, and nothing else changes.
			toastShow(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
		}
	}
}
