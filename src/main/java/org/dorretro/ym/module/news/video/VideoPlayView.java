package org.dorretro.ym.module.news.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dou361.ijkplayer.widget.PlayerView;

import org.dorretro.ym.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 列表里的视频播放器: one player that the on-demand list moves from row to row. It plays through
 * the app's PlayerView. VideoStatus() is 335 while a video is loaded (playing or paused) and 330
 * when there is none (never started, stopped or released).
 */
public class VideoPlayView extends FrameLayout {
    private static final int STATUS_IDLE = 330;
    private static final int STATUS_LOADED = 335;
    private PlayerView player;
    private CompletionListener completionListener;
    private int status = STATUS_IDLE;
    private boolean playing;

    public VideoPlayView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.simple_player_view_player, this);
        player = new PlayerView((Activity) context, view);
    }

    /**
     * Told when a video has played to its end (the PlayerView stand-in plays none to its end).
     */
    public interface CompletionListener {
        void completion(IMediaPlayer mp);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void start(String url) {
        player.setPlaySource(url).startPlay();
        status = STATUS_LOADED;
        playing = true;
    }

    public void pause() {
        if (playing) {
            player.onPause();
            playing = false;
        }
    }

    /**
     * The pause button: pauses a playing video and goes on with a paused one.
     */
    public void clickPause() {
        if (playing) {
            pause();
        } else if (status == STATUS_LOADED) {
            player.startPlay();
            playing = true;
        }
    }

    public void stop() {
        player.stopPlay();
        playing = false;
        status = STATUS_IDLE;
    }

    public void release() {
        stop();
    }

    public void onDestroy() {
        player.onDestroy();
        playing = false;
        status = STATUS_IDLE;
    }

    public boolean isPlay() {
        return playing;
    }

    public int VideoStatus() {
        return status;
    }

    public int getPalyPostion() {
        return player.getCurrentPosition();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void setShowContoller(boolean show) {
        player.hideBottonBar(!show).hideHideTopBar(!show);
    }
}
