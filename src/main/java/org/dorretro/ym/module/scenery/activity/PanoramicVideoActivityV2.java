/*
 * Plays a live stream whose address and title come from the launching intent, in a player embedded
 * above a bottom panel. In portrait the video keeps the height the layout gives it, and the bottom
 * panel and titlebar stay visible. In landscape the window goes fullscreen and the video fills the
 * root. The layout switch happens in onConfigurationChanged, and the player's back button repeats
 * the portrait branch when it forces portrait. Lifecycle calls go to the player, and activity
 * results go to the share SDK.
 */
package org.dorretro.ym.module.scenery.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

public class PanoramicVideoActivityV2 extends BaseActivity {

    @BindView(id = R.id.tab_layout_tv)
    private TabLayout tabLayout;
    @BindView(id = R.id.viewpager_tv)
    private ViewPager viewPager;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.share, touch = true)
    private LinearLayout share;
    @BindView(id = R.id.comment, touch = true)
    private LinearLayout comment;
    @BindView(id = R.id.shareline)
    private LinearLayout shareline;
    @BindView(id = R.id.live_bottom)
    private RelativeLayout ryt_bottom;
    @BindView(id = R.id.live_video)
    private RelativeLayout ryt_video;
    @BindView(id = R.id.live_root)
    private LinearLayout lyt_root;
    @BindView(id = R.id.line)
    private FrameLayout line;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Portrait size for the video area: full width, with the height read from the layout at start.
     */
    private LinearLayout.LayoutParams heightParams;
    /**
     * Replaced with a fill-both box whenever the screen turns landscape.
     */
    private LinearLayout.LayoutParams matchParams;

    private int width;
    private int height;
    private PlayerView player;
    private String title;
    private String url;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_livetv);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        fragments = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("电视直播");
        titles = new ArrayList<>();
        titles.add("节目单");
        titles.add("换台");
        titles.add("大家聊");

        fragments = new ArrayList<>();
        //屏幕宽(像素)
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // Read before the video area's params are replaced just below, so heightParams keeps the
        // height declared in the layout.
        height = ryt_video.getLayoutParams().height;
        // Screen width and height swapped: for example, 1080 by 1920 pixels in portrait gives 1920
        // wide and 1080 tall.
        matchParams = new LinearLayout.LayoutParams(dm.heightPixels, dm.widthPixels);
        heightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        ryt_video.setLayoutParams(heightParams);
        // Anonymous subclass that overrides the orientation toggle; its setPlaySource override
        // only delegates to the base.
        player = new PlayerView(this, lyt_root) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                // In portrait the stream control is hidden and the process-duration orientation
                // becomes landscape, otherwise portrait.
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return setProcessDurationOrientation(getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public PlayerView setPlaySource(String url) {
                return super.setPlaySource(url);
            }
        }.setScaleType(4)
                .hideBack(true)
                .setPlayerBackListener(new OnPlayerBackListener() {

                    // In portrait, back leaves the screen; in landscape it requests portrait and
                    // restores the portrait layout itself, with the same steps as
                    // onConfigurationChanged.
                    @Override
                    public void onPlayerBack() {
                        int mCurrentOrientation = getResources().getConfiguration().orientation;
                        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            finish();
                        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            ryt_video.setLayoutParams(heightParams);
                            ryt_bottom.setVisibility(View.VISIBLE);
                            player.hideTitle(true)
                                    .hideBack(true)
                                    .hideFullscreen(false);
                            showTitlebar();
                        }

                    }
                });
        // Each setter returns the player, so the settings chain on one object.
        player.hideMenu(true)
                .hideSteam(true)
                .setForbidDoulbeUp(true)
                .hideRotation(true)
                .setNetWorkTypeTie(true)
                .hideCenterPlayer(true)
                .hideBottonBar(true)
                .hideHideTopBar(true)
                .setWakeLock(true);
        // While loading, the thumbnail shows a centred icon spun by the rotate animation; the
        // linear interpolator keeps the spin at a constant speed.
        player.showThumbnail(ivThumbnail -> {
            ivThumbnail.setImageResource(R.mipmap.load);
            ivThumbnail.setScaleType(ImageView.ScaleType.CENTER);
            Animation animation = AnimationUtils.loadAnimation(PanoramicVideoActivityV2.this, R.anim.rotate_loading);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            ivThumbnail.startAnimation(animation);
        });
        // In portrait the title is hidden and the fullscreen button shown; the landscape branch
        // below flips both.
        player.setTitle(title)
                .hideTitle(true)
                .hideFullscreen(false);
        player.setOnlyFullScreen(true);

        // Playback starts here during widget setup, with automatic reconnection turned on.
        player.setPlaySource(url)
                .startPlay()
                .hideBottonBar(true)
                .hideHideTopBar(false)
                .setAutoReConnect(true, 3000);

        // The player's own back view closes the screen in any orientation.
        player.getBackView().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each branch sets the window flags, video size, bottom panel, titlebar and the player's
        // title, back and fullscreen controls for one orientation; other orientation values change
        // nothing.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // Restores the layout height captured at start.
            ryt_video.setLayoutParams(heightParams);
            ryt_bottom.setVisibility(View.VISIBLE);
            player.hideTitle(true)
                    .hideBack(true)
                    .hideFullscreen(false);
            showTitlebar();
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Applied with setAttributes so the status bar is hidden; no-limits lets the window
            // extend past the system bars.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            ryt_bottom.setVisibility(View.GONE);
            hideTitlebar();
            player.hideTitle(false)
                    .hideBack(false)
                    .hideFullscreen(true);
            // A fresh fill-both box lets the video cover the whole root.
            matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ryt_video.setLayoutParams(matchParams);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls made while the player is still unset.
        if (player != null) {
            player.onPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK needs the result to finish its callbacks; it runs before the base
        // handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
