// Stand-in for the ijkplayer video player (stubs/: a renderer, not rebuilt; decodes nothing).
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

import org.dorretro.ym.R;

/**
 * Stand-in for the ijkplayer video view: it keeps the play source, title and play state (started,
 * stopped, paused with the screen, position set by seekTo) and calls the listeners, but decodes
 * and shows no video. When the root view holds the simple_player_view_player box, the thumbnail
 * (shown while not playing), the title and the back view are put into it. The bars, buttons and
 * gestures of the real player are not built, so their hide and forbid settings change nothing.
 */
public class PlayerView {
    private final Activity activity;
    private final View rootView;
    private final ImageView thumbnail;
    private final TextView title;
    private final TextView back;
    private String playSource;
    private boolean playing;
    private boolean pausedWithScreen;
    private int position;
    private int processDurationOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private OnPlayerBackListener playerBackListener;

    public PlayerView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        thumbnail = new ImageView(activity);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        back = new TextView(activity);
        back.setText("<");
        back.setTextColor(Color.WHITE);
        back.setOnClickListener(v -> {
            if (playerBackListener != null) {
                playerBackListener.onPlayerBack();
            } else {
                this.activity.finish();
            }
        });
        View box = rootView.findViewById(R.id.simple_player_box);
        if (box instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) box;
            group.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            group.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
            group.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        }
    }

    public PlayerView setPlaySource(String url) {
        this.playSource = url;
        this.position = 0;
        return this;
    }

    public PlayerView setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        listener.onShowThumbnail(thumbnail);
        return this;
    }

    /** Starts playing the play source (there must be one); the thumbnail gives way. */
    public PlayerView startPlay() {
        if (playSource != null) {
            playing = true;
            thumbnail.setVisibility(View.GONE);
        }
        return this;
    }

    public PlayerView stopPlay() {
        playing = false;
        pausedWithScreen = false;
        thumbnail.setVisibility(View.VISIBLE);
        return this;
    }

    public PlayerView autoPlay(String url) {
        return setPlaySource(url).startPlay();
    }

    public int getCurrentPosition() {
        return position;
    }

    public PlayerView seekTo(int position) {
        this.position = position;
        return this;
    }

    public PlayerView onPause() {
        pausedWithScreen = playing;
        playing = false;
        return this;
    }

    public PlayerView onResume() {
        if (pausedWithScreen) {
            playing = true;
            pausedWithScreen = false;
        }
        return this;
    }

    public PlayerView onDestroy() {
        return stopPlay();
    }

    public PlayerView setPlayerBackListener(OnPlayerBackListener listener) {
        this.playerBackListener = listener;
        return this;
    }

    public View getBackView() {
        return back;
    }

    public PlayerView hideTitle(boolean hide) {
        title.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    public PlayerView hideBack(boolean hide) {
        back.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Keeps the screen on while the player's views are shown. */
    public PlayerView setWakeLock(boolean keepScreenOn) {
        rootView.setKeepScreenOn(keepScreenOn);
        return this;
    }

    /** Shows the player in landscape only. */
    public PlayerView setOnlyFullScreen(boolean onlyFullScreen) {
        if (onlyFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        return this;
    }

    /** The screen's orientation as an ActivityInfo constant (portrait or landscape). */
    public int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public PlayerView setProcessDurationOrientation(int orientation) {
        this.processDurationOrientation = orientation;
        return this;
    }

    /** Lays the progress and duration out for the screen's orientation; subclasses choose otherwise. */
    public PlayerView toggleProcessDurationOrientation() {
        return setProcessDurationOrientation(getScreenOrientation());
    }

    public PlayerView setScaleType(int scaleType) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbid) {
        return this;
    }

    public PlayerView setForbidDoulbeUp(boolean forbid) {
        return this;
    }

    public PlayerView setNetWorkTypeTie(boolean tie) {
        return this;
    }

    public PlayerView setAutoReConnect(boolean reconnect, int delayMillis) {
        return this;
    }

    public PlayerView hideCenterPlayer(boolean hide) {
        return this;
    }

    public PlayerView hideMenu(boolean hide) {
        return this;
    }

    public PlayerView hideHideTopBar(boolean hide) {
        return this;
    }

    public PlayerView hideBottonBar(boolean hide) {
        return this;
    }

    public PlayerView hideFullscreen(boolean hide) {
        return this;
    }

    public PlayerView hideRotation(boolean hide) {
        return this;
    }

    public PlayerView hideSteam(boolean hide) {
        return this;
    }
}
