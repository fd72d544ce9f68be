/*
 * Presents a keyword search screen. The input field takes focus on start, and 998 ms later a timer
 * shows the soft keyboard and sets search as the keyboard action. While the user types, a text
 * watcher switches between the clear and confirm controls and the cancel control, depending on
 * whether the field is empty. The confirm text and the keyboard's search action both go through
 * onSearchClick, which loads a result list fragment for the keyword and resets the field, while
 * cancel and the back icon close the screen. The inputManager field is shared by these paths and
 * stays null until the delayed task runs.
 */
package org.dorretro.ym.module.rebellion.activity;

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
import org.dorretro.ym.module.rebellion.fragment.RebellionSearchListFragment;

/**
 * 原创搜索
 */
public class RebellionSearchActivity extends BaseActivity {

    @BindView(id = R.id.titlebar_search_img_back, touch = true)
    private ImageView iv_back;

    @BindView(id = R.id.search_edit_data)
    private EditText edit_data;

    @BindView(id = R.id.search_clear, touch = true)
    private RelativeLayout ryt_clear;

    @BindView(id = R.id.search_txt_ok, touch = true)
    private TextView tv_ok;

    @BindView(id = R.id.search_txt_cancel, touch = true)
    private TextView tv_no;

    /**
     * Null until the timer task in delaydisplay runs, which is why onSearchCancel and
     * onSearchClick check it before hiding the keyboard.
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

    /**
     * Makes the field focusable in touch mode before requesting focus, so the request is not
     * refused on a touch screen, then schedules the keyboard.
     */
    private void initEdit() {
        edit_data.setFocusable(true);
        edit_data.setFocusableInTouchMode(true);
        edit_data.requestFocus();
        delaydisplay();
    }

    private void delaydisplay() {
        // The task runs once, on the Timer's own background thread, after 998 ms, and then cancels
        // the timer itself, which ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputManager = (InputMethodManager) edit_data.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The search action set here is the one the editor-action listener in initWidget
                // reacts to.
                edit_data.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                inputManager.showSoftInput(edit_data, 0);
                timer.cancel();
            }
        }, 998);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        edit_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field leaves only the cancel control showing; any text, even one
                // character, shows clear and confirm and hides cancel.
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
        edit_data.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    onSearchClick();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_clear:
                // Clearing the text also fires onTextChanged, which hides the clear control; the
                // two visibility calls that follow set the same state as the watcher.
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
            // The back icon behaves exactly like cancel.
            case R.id.titlebar_search_img_back:
                onSearchCancel();
                break;
            default:
                break;
        }
    }

    private void onSearchCancel() {
        finish();
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
        }
    }

    private void onSearchClick() {
        // An empty keyword only shows a toast and leaves any current results in place.
        if (edit_data.getText().toString() == null || edit_data.getText().toString().equals("")) {
            toastShow(this, "请输入要搜索的关键字", Toast.LENGTH_SHORT);
        } else {
            // The keyword is read before the field is cleared below, and each search builds a new
            // fragment for the newssearch_content container; for example, confirming "abc" passes
            // "abc" to the fragment and then empties the field.
            RebellionSearchListFragment searchListFragment = RebellionSearchListFragment.newInstance(edit_data.getText().toString());
            changeFragment(R.id.newssearch_content, searchListFragment);
            // Emptying the field fires the text watcher, which already switches to the cancel
            // control.
            edit_data.setText("");
            tv_ok.setVisibility(View.GONE);
            tv_no.setVisibility(View.VISIBLE);
            // inputManager is set only by the delayed keyboard task, so the hide is skipped when a
            // search comes within about one second of opening.
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(edit_data.getWindowToken(), 0);
            }
        }
    }
}
