/*
 * Search screen for news: a text field with clear, cancel and search controls above a content
 * area. Each search places a new NewsSearchListFragment for the typed keyword in that area. A
 * "searchKey" extra runs a search right away; without one, the field is focused and the keyboard
 * is shown after a short timer. The controls follow the text: only cancel shows when it is empty,
 * and clear and search show otherwise. After a search, the field is emptied and the keyboard
 * hidden.
 */
package org.dorretro.ym.module.news.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import org.dorretro.ym.common.util.BaseTimer;
import org.dorretro.ym.module.news.fragment.NewsSearchListFragment;

public class NewsSearchActivity extends BaseActivity {

    @BindView(id = R.id.titlebar_search_img_back, touch = true)
    private ImageView iv_back;
    @BindView(id = R.id.search_txt_cancel, touch = true)
    private TextView tv_no;
    @BindView(id = R.id.search_txt_ok, touch = true)
    private TextView tv_ok;
    @BindView(id = R.id.search_edit_data)
    private EditText edit_data;
    @BindView(id = R.id.search_clear, touch = true)
    private RelativeLayout ryt_clear;
    /**
     * Taken from the edit field's context and used to show and hide the keyboard.
     */
    private InputMethodManager inputManager;
    private BaseTimer mBaseTimer;
    private String searchKey;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_newsearch);
    }

    @Override
    public void initData() {
        inputManager = (InputMethodManager) edit_data.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        searchKey = getIntent().getStringExtra("searchKey");
        if (!StringUtils.isEmpty(searchKey)) {
            edit_data.setText(searchKey);
            // Searches at once with the passed key; onSearchClick then clears the field.
            onSearchClick();
        } else {
            initEdit();
        }
    }

    private void initEdit() {
        edit_data.setFocusable(true);// 可以获取焦点
        edit_data.setFocusableInTouchMode(true);// 可以点击
        edit_data.requestFocus();// 把焦点定位
        delaydisplay();
    }

    private void delaydisplay() {
        // Waits 998 ms after the focus request before setting the search action and showing the
        // keyboard.
        mBaseTimer = new BaseTimer();
        mBaseTimer.startTimer(998, () -> {
            // Matched in the editor action listener.
            edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            inputManager.showSoftInput(edit_data, 0);

        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        edit_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including the setText("") that follows a search, which
                // brings back the cancel-only state.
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
            public void afterTextChanged(Editable s) {
            }
        });

        // Returns false, so the action is not marked as consumed even after a search.
        edit_data.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH)// 搜索按键action
            {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                onSearchClick();
            }
            return false;
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_clear:
                // Clearing the text also fires the watcher, which hides the clear button.
                edit_data.getText().clear();
                tv_ok.setVisibility(View.GONE);
                tv_no.setVisibility(View.VISIBLE);
                break;
            case R.id.search_txt_cancel:
                onSearchCancel();
                break;
            case R.id.search_txt_ok:
                onSearchClick();
                break;
            case R.id.titlebar_search_img_back:
                onSearchCancel();
                break;
        }

    }

    private void onSearchCancel() {
        // Finishes first, then hides the keyboard using the field's window token.
        finish();
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

    private void onSearchClick() {
        // Whitespace-only text is not equal to "" and is still searched.
        if (edit_data.getText().toString() == null || edit_data.getText().toString().equals("")) {
            toastShow(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
        } else {
            // Replaces the content with a fresh fragment for the typed text and the "classId"
            // string extra, which is null when absent.
            changeFragment(R.id.newssearch_content, NewsSearchListFragment.newInstance(edit_data.getText().toString(), getIntent().getStringExtra("classId")));
            edit_data.setText("");
            tv_ok.setVisibility(View.GONE);
            tv_no.setVisibility(View.VISIBLE);
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

}
