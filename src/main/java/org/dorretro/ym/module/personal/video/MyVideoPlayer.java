/*
 * A JzvdStd player that plays network sources through a local caching proxy and replays a video
 * when it ends. setUp treats its second argument as a thumbnail image and rewrites http URLs to
 * proxy URLs. onAutoCompletion sets up the current URL again and then calls startVideo. In
 * fullscreen, startVideo uses the normal start, since this player is already the fullscreen one.
 * The Context saved by both constructors is the one used for Glide and the proxy lookup.
 */
package org.dorretro.ym.module.personal.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseApplication;

public class MyVideoPlayer extends JzvdStd {

    public RelativeLayout rl_touch_help;
    public RelativeLayout layout_top;
    private ImageView iv_start;
    private Context context;
    private LinearLayout ll_start;

    public MyVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //播放完后的动作
    @Override
    public void onAutoCompletion() {
        // In fullscreen, the superclass completion handling is skipped and only the completed
        // state is entered. Both branches then set up the same URL in the same screen mode, so
        // startVideo plays it again, which gives a loop.
        if (screen == Jzvd.SCREEN_FULLSCREEN) {
            onStateAutoComplete();
            setUp((String) jzDataSource.getCurrentUrl(), jzDataSource.title, SCREEN_FULLSCREEN);
        } else {
            super.onAutoCompletion();
            setUp((String) jzDataSource.getCurrentUrl(), jzDataSource.title, SCREEN_NORMAL);
        }
        startVideo();
    }

    @Override
    public void setUp(String url, String Icon, int screen) {

        String title = "";

        super.setUp(url, title, screen);
        if (url.startsWith("http")) {
            Glide.with(context).load(Icon).placeholder(R.mipmap.banner_default).into(thumbImageView);
            // For http URLs the player is set up again with the proxy URL from BaseApplication, so
            // playback reads through the cache. Other paths go straight to the superclass.
            HttpProxyCacheServer proxy = BaseApplication.getProxy(context);
            String proxyUrl = proxy.getProxyUrl(url);
            super.setUp(proxyUrl, title, screen);
        } else {
            super.setUp(url, title, screen);
        }


    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void startVideo() {
        if (screen == Jzvd.SCREEN_FULLSCREEN) {
            // This player is already the fullscreen one, so it starts its own data source.
            super.startVideo();
        } else {
            super.startVideo();
        }
    }


    private boolean isPlay() {
        return (state == Jzvd.STATE_PREPARING || state == Jzvd.STATE_PLAYING || state == Jzvd.STATE_IDLE);
    }

}
