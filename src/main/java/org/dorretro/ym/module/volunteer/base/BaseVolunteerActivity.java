/*
 * Gives every volunteer screen a shared shell layout with a title bar. The overridden
 * setContentView inflates the shell, binds the title-bar views to public fields and makes the back
 * area finish the activity. It then inflates the subclass layout into the content frame and calls
 * initBaseView. onCreate stores the saved state, then calls initView and initData in that order.
 */
package org.dorretro.ym.module.volunteer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.dorretro.ym.R;

/**
 * 志愿服务基类
 */
public abstract class BaseVolunteerActivity extends AppCompatActivity {

    /** 公用布局 */
    private FrameLayout mContentActivityLayout;
    /**
     * These title-bar fields stay null until setContentView runs, so subclasses must call it
     * before touching them.
     */
    public LinearLayout titlebar_frame_back;
    public LinearLayout ll_txt_sign_in;
    public TextView titlebar_txt_title;
    public TextView tv_txt_sign_in;
    public TextView titlebar_txt_menu;
    public LinearLayout titlebar_frame_menu;
    public ImageView titlebar_img_menu;
    /**
     * Assigned in onCreate before initView, so subclasses can read it during initView and
     * initData.
     */
    public Bundle savedInstanceState;
    public RelativeLayout rl_titlebar_add;

    /* 初始化view对象，包括获取id和设置给成员变量 */
    protected abstract void initView();

    /* 初始化data数据 */
    protected abstract void initData();

    /* 初始化baseView数据 */
    protected abstract void initBaseView();

    /**
     * Any layoutResID passed here is placed inside the shared shell rather than becoming the
     * window's root.
     */
    @Override
    public void setContentView(int layoutResID) {
        /***************************** 公共部分开始 *****************************/
        /* 加载公用的布局 */
        super.setContentView(R.layout.volunteer_activity);

        titlebar_frame_back = (LinearLayout) findViewById(R.id.titlebar_frame_back);
        ll_txt_sign_in = (LinearLayout) findViewById(R.id.ll_txt_sign_in);
        titlebar_txt_title = (TextView) findViewById(R.id.titlebar_txt_title);
        tv_txt_sign_in = (TextView) findViewById(R.id.tv_txt_sign_in);
        titlebar_txt_menu = (TextView) findViewById(R.id.titlebar_txt_menu);
        titlebar_frame_menu = (LinearLayout) findViewById(R.id.titlebar_frame_menu);
        titlebar_img_menu = (ImageView) findViewById(R.id.titlebar_img_menu);
        rl_titlebar_add = (RelativeLayout) findViewById(R.id.rl_titlebar_add);

        // The back area always finishes the activity. Subclasses that need a different back action
        // must replace this listener after setContentView.
        titlebar_frame_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shown on every screen regardless of the subclass layout.
        titlebar_frame_back.setVisibility(View.VISIBLE);
        /* addView */
        // 添加 根Layout
        mContentActivityLayout = (FrameLayout) findViewById(R.id.content_activity);

        // 添加 根Layout
        mContentActivityLayout.addView(LayoutInflater.from(this).inflate(
                layoutResID, null));

        /***************************** 公共部分结束 *****************************/

        /*************************** 接下来调用子类的方法 ****************************/
        initBaseView();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 初始化主布局 */
        this.savedInstanceState = savedInstanceState;
        // initView runs before initData, so any views it sets up exist by the time data is loaded.
        initView();

        /** 初始化数据 */
        initData();
    }

}
