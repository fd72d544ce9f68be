/*
 * Search screen for interact posts. It focuses the keyword box and shows the keyboard after a
 * delay, and swaps the cancel control for the search and clear controls as text appears or
 * disappears. A search, from the button or the keyboard's search key, places a result fragment for
 * the keyword in the content area and then empties the box. Cancel and the back icon both finish
 * the activity.
 */
package org.dorretro.ym.module.interact.activity;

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
import org.dorretro.ym.module.interact.fragment.InteractSearchListFragment;

public class InteractSearchActivity extends BaseActivity
{

	@BindView(id = R.id.search_edit_data)
	private EditText edit_data;
	@BindView(id = R.id.titlebar_search_img_back, touch = true)
	private ImageView iv_back;
	@BindView(id = R.id.search_txt_cancel, touch = true)
	private TextView tv_no;
	@BindView(id = R.id.search_txt_ok, touch = true)
	private TextView tv_ok;
	@BindView(id = R.id.search_clear, touch = true)
	private RelativeLayout ryt_clear;

	/**
	 * Set in delaydisplay during initData; onSearchClick uses it to hide the keyboard.
	 */
	private InputMethodManager inputManager;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.activity_newsearch);
	}

	@Override
	public void initData()
	{
		initEdit();
	}

	private void initEdit()
	{
		edit_data.setFocusable(true);
		edit_data.setFocusableInTouchMode(true);
		edit_data.requestFocus();
		delaydisplay();
	}

	private void delaydisplay()
	{
		// The keyboard is shown after a delay of about one second, which lets the layout and focus
		// settle first. The view calls are posted, delayed, to the UI thread. inputManager is set
		// at once, so a search can use it.
		inputManager = (InputMethodManager) edit_data.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		edit_data.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Makes the keyboard show a search key, whose action the editor listener turns
				// into a search.
				edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				inputManager.showSoftInput(edit_data, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 998);
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		edit_data.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Empty text shows cancel and hides search and clear; any text shows search and
				// clear and hides cancel.
				if (StringUtils.isEmpty(edit_data.getText().toString()))
				{
					ryt_clear.setVisibility(View.GONE);
					tv_ok.setVisibility(View.GONE);
					tv_no.setVisibility(View.VISIBLE);
				} else
				{
					ryt_clear.setVisibility(View.VISIBLE);
					tv_ok.setVisibility(View.VISIBLE);
					tv_no.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		edit_data.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// 隐藏软键盘
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(InteractSearchActivity.this.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					onSearchClick();
				}
				// Returning false leaves the keyboard's default action handling in place.
				return false;
			}
		});
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{

		case R.id.search_txt_ok:
			onSearchClick();
			break;
		case R.id.titlebar_search_img_back:
			onSearchCancel();
			break;
		case R.id.search_clear:
			// Clearing the text also fires the watcher, which sets the same visibilities.
			edit_data.getText().clear();
			tv_ok.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
			break;
		case R.id.search_txt_cancel:
			onSearchCancel();
			break;

		default:
			break;
		}
	}

	private void onSearchCancel()
	{
		// The activity is finished first; the keyboard is then hidden if the input manager was
		// obtained.
		finish();
		if (inputManager != null)
		{
			inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
		}
	}

	private void onSearchClick()
	{
		// An empty keyword only shows a prompt, and no fragment is loaded.
		if (edit_data.getText().toString() == null||edit_data.getText().toString().equals(""))
		{
			toastShow(this,"请输入要搜索的关键字",Toast.LENGTH_SHORT);
		}else{
			// Each search creates a new result fragment for the typed keyword and puts it in the
			// content area.
			changeFragment(R.id.newssearch_content, InteractSearchListFragment.newInstance(edit_data.getText().toString()));
			// The box is cleared after the fragment is swapped, so it is ready for a new keyword.
			edit_data.setText("");
			tv_ok.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
			inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
		}
	}
}
