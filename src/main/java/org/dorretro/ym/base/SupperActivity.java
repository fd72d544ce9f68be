/*
 * Base activity that wraps each subclass layout in a shared frame with a toolbar. setContentView
 * loads the common layout and installs the toolbar as the action bar with its built-in title
 * hidden. It then routes the left icon, the left text and the navigation icon to the subclass's
 * backClick, asks initToolbar for a title, and inflates the subclass layout into the content
 * frame. The helpers for toolbar text, status bar, toasts and starting activities follow, and the
 * toolbar ones depend on setContentView having run first. Each resume forces portrait orientation.
 */
package org.dorretro.ym.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.dorretro.ym.R;

public abstract class SupperActivity extends AppCompatActivity {

    /**
     * isTranspatent and colorRes record the last values passed to setStatusbar; colorRes starts as
     * the platform's dark gray.
     */
    private boolean isTranspatent;
    @ColorRes
    private int colorRes = android.R.color.darker_gray;
    private Toolbar toolbar;
    private FrameLayout mContentActivityLayout;
    private int mContentLayoutResID;
    /**
     * leftIcon and leftName stay null until setContentView runs init, so calling setLeftIcon or
     * setLeftName earlier throws NullPointerException.
     */
    private ImageView leftIcon;
    private TextView leftName;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The subclass layout is not set as the content directly; the shared layout is loaded so
        // the toolbar and content frame exist for the lookups below.
        super.setContentView(R.layout.supper_activity);
        if (null == toolbar)
            toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar)
            supportActionBar.setDisplayShowTitleEnabled(false);
        // init must come after the toolbar lookup because it reads its child views from toolbar.
        init();
        if (null == mContentActivityLayout)
            mContentActivityLayout = (FrameLayout) findViewById(R.id.content_activity);
        // With null as parent the inflated root's own layout_ attributes are not applied; addView
        // gives it the frame's default parameters instead.
        mContentActivityLayout.addView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    private void init() {
        TextView titleTxt = (TextView) toolbar.findViewById(R.id.title_txt);
        leftName = (TextView) toolbar.findViewById(R.id.left_name);
        leftIcon = (ImageView) toolbar.findViewById(R.id.left_icon);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick(v);
            }
        });
        leftName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick(v);
            }
        });
        // The navigation icon and its listener are set before initToolbar runs, so a subclass may
        // replace them there.
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.titlebar_img_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick(v);
            }
        });
        String title = initToolbar(toolbar);
        // A null or empty title leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    private void initStatusbar(boolean isTransparent, @ColorRes int colorRes) {
        Window window = getWindow();
        if (isTransparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from Lollipop (API 21); on older versions only the
            // flag is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(getResources().getColor(colorRes));
            }
        }
    }

    public void setStatusbar(boolean isTransparent, @ColorRes int colorRes) {
        this.isTranspatent = isTransparent;
        this.colorRes = colorRes;
        initStatusbar(isTransparent, colorRes);
    }

    public abstract void backClick(View v);

    public abstract String initToolbar(Toolbar toolbar);

    public void setLeftIcon(Drawable drawable) {
        leftIcon.setImageDrawable(drawable);
    }

    public void setLeftName(CharSequence text) {
        leftName.setText(text);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    public void hideToolbarDivider() {
        findViewById(R.id.toolbar_divider).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // The check avoids a redundant request when the activity is already portrait; it runs
        // before super.onResume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }
}
