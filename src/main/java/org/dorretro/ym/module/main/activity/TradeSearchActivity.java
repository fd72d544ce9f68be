/*
 * Keyword search screen: on open it focuses the input and shows the soft keyboard after a 500 ms
 * delay. While typing, a text watcher swaps the cancel link for the clear and search controls. A
 * search, whether from the keyboard's search action or the search button, loads a
 * TradeSearchListFragment for the keyword into the content area and resets the input.
 */
package org.dorretro.ym.module.main.activity;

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
import org.dorretro.ym.module.main.fragment.TradeSearchListFragment;

public class TradeSearchActivity extends BaseActivity {
    /**
     * Views marked touch = true are the ones whose ids widgetClick switches on.
     */
    @BindView(id = R.id.titlebar_search_img_back, touch = true)
    private ImageView iv_back;
    @BindView(id = R.id.search_edit_data)
    private EditText edit_data;//查询的关键字
    @BindView(id = R.id.search_txt_cancel, touch = true)
    private TextView tv_no;
    @BindView(id = R.id.search_txt_ok, touch = true)
    private TextView tv_ok;
    @BindView(id = R.id.search_clear, touch = true)
    private RelativeLayout ryt_clear;
    /**
     * Stays null until the delayed keyboard task runs, which is why the hide calls check it first.
     */
    private InputMethodManager inputManager;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_newsearch);
    }

    @Override
    public void initData() {
        initEdit();
    }

    private void initEdit() {
        edit_data.setFocusable(true);
        edit_data.setFocusableInTouchMode(true);
        // Focus is requested first so the keyboard shown later by delaydisplay attaches to this
        // field.
        edit_data.requestFocus();
        delaydisplay();
    }

    private void delaydisplay() {
        BaseTimer baseTimer = new BaseTimer();
        // After 500 ms it gets the input manager, sets the search action on the keyboard and shows
        // the keyboard for the search field.
        baseTimer.startTimer(500, () -> {
            inputManager = (InputMethodManager) edit_data.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                // An empty field shows only the cancel link; any text hides it and shows the clear
                // button and the search button instead.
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
        edit_data.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the token of the focused view before the search
                // runs.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                onSearchClick();
            }
            // Returning false lets the editor's default action handling go on after the search.
            return false;
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_search_img_back:
                onSearchCancel();
                break;
            case R.id.search_txt_cancel:
                onSearchCancel();
                break;
            case R.id.search_txt_ok:
                onSearchClick();
                break;
            // Clearing the text also fires the watcher; the search/cancel visibility is set here
            // as well.
            case R.id.search_clear://清空搜索框
                edit_data.getText().clear();
                tv_ok.setVisibility(View.GONE);
                tv_no.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 返回
     */
    private void onSearchCancel() {
        // The keyboard is hidden only if the delayed task has already created inputManager.
        finish();
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

    /**
     * 搜索
     */
    private void onSearchClick() {
        // toString never returns null, so only the empty check counts: typing "phone" replaces the
        // newssearch_content area with TradeSearchListFragment.newInstance("phone"), then the
        // field is cleared and the keyboard hidden.
        if (edit_data.getText().toString() != null && !edit_data.getText().toString().equals("")) {
            changeFragment(R.id.newssearch_content,
                    TradeSearchListFragment.newInstance(edit_data.getText().toString()));
            edit_data.setText("");
            tv_ok.setVisibility(View.GONE);
            tv_no.setVisibility(View.VISIBLE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
            }
        } else {
            toastShow(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
        }
    }

}
