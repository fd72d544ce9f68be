/*
 * Base activity that wraps every subclass layout in a shared frame with a red toolbar and a red
 * status bar. setContentView inflates the common frame and installs its toolbar as the action bar.
 * It then lets the subclass configure the toolbar through initToolBar and finally inflates the
 * subclass layout into the content container. initToolBar therefore runs during setContentView,
 * before the subclass layout exists, and subclass views can be found only after that call returns.
 */
package org.dorretro.ym.module.union;

import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.dorretro.ym.R;

public abstract class BaseUnionActivity extends AppCompatActivity {

    private FrameLayout mContentActivityLayout;
    private Toolbar toolbar;
    private RelativeLayout rl_base_toolbar_two_return;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // The requested layout is not set directly; the shared frame becomes the window content,
        // and the requested layout is appended to its container at the end.
        super.setContentView(R.layout.union_activity);
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        }
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.union_red));
        // Removes the toolbar's default start and end insets, so the custom title layout spans the
        // full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Hides the action bar's own title, so only the title_txt view shows text.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // 初始化基本UI View
        initBaseView();

        if (mContentActivityLayout == null) {
            mContentActivityLayout = (FrameLayout) findViewById(R.id.content_activity);

        }
        // The subclass layout is inflated without a parent and then appended to the FrameLayout
        // container.
        mContentActivityLayout.addView(LayoutInflater.from(this).inflate(layoutResID, null));
    }


    private void initBaseView() {
        TextView titleTxt = (TextView) toolbar.findViewById(R.id.title_txt);
        rl_base_toolbar_two_return = ((RelativeLayout) toolbar.findViewById(R.id.rl_base_toolbar_two_return));
        // Clicks on the return area are routed through backClick, so a subclass can override that
        // method to change the back behaviour.
        rl_base_toolbar_two_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick(v);
            }
        });
        titleTxt.setTextColor(getResources().getColor(R.color.white));
        // The subclass hook runs here, after the back button is wired. A null or empty title
        // leaves title_txt with the text from the layout.
        String title = initToolBar(toolbar);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        //设置状态栏颜色
        initStatusBar();

    }

    private void initStatusBar() {
        Window window = getWindow();
        //添加属性,设置背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 改变状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.union_red));
        }

    }

    public void backClick(View v) {
        finish();
    }

    // 显示toast提示信息
    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化工具栏
     *
     * @param toolbar 工具栏
     * @return 标题
     */
    protected abstract String initToolBar(Toolbar toolbar);
}
