/*
 * Plays one live TV channel passed in the launch intent, with a tabbed pager below the video for
 * the programme list, channel switching and chat. initData reads the channel and registers a local
 * receiver for channel-change broadcasts; initWidget, which needs that channel, builds the tabs
 * and starts the player. Orientation changes switch between an inline video of fixed height and a
 * full-screen video with the title bar and bottom pages hidden. Leaving through back posts any
 * accumulated like count before finishing. Once the first programme response has arrived, a
 * background thread posts a message every minute to the handler, which compares the clock with the
 * next programme's start time.
 */
package org.dorretro.ym.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.widget.PlayerView;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.main.entity.LiveChannel;
import org.dorretro.ym.module.main.entity.LiveProgramme;
import org.dorretro.ym.module.main.entity.LiveProgrammeResponse;
import org.dorretro.ym.module.main.fragment.LiveProgrammeListFragment;
import org.dorretro.ym.module.main.fragment.LiveTalkFragment;
import org.dorretro.ym.module.main.fragment.LiveTvFragment;
import org.dorretro.ym.module.news.widget.SharePopupWindow;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 电视直播
 */

public class LiveTVActivity extends BaseActivity {
    /**
     * Like count reported on exit; both back paths read it, and it is changed only through
     * setClickNum.
     */
    private int clickNum;
    @BindView(id = R.id.live_video)
    private RelativeLayout ryt_video;
    @BindView(id = R.id.live_root)
    private LinearLayout lyt_root;
    @BindView(id = R.id.live_bottom)
    private RelativeLayout ryt_bottom;
    @BindView(id = R.id.tab_layout_tv)
    private TabLayout tabLayout;
    @BindView(id = R.id.viewpager_tv)
    private ViewPager viewPager;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.comment, touch = true)
    private LinearLayout comment;
    @BindView(id = R.id.share, touch = true)
    private LinearLayout share;
    @BindView(id = R.id.shareline)
    private LinearLayout shareline;
    @BindView(id = R.id.line)
    private FrameLayout line;

    private SharePopupWindow sharePopupWindow;
    private List<Fragment> fragments;
    private List<String> titles;
    private int currentId;
    private PlayerView player;
    private int width, height;
    /**
     * heightParams restores the inline portrait size; matchParams is rebuilt as match-parent each
     * time the screen turns landscape.
     */
    private LayoutParams matchParams, heightParams;
    //请求参数
    private Map<String, String> mParam;
    /**
     * Channel from the launch extras; channel-change broadcasts switch the stream but do not
     * replace this field, so like and programme requests keep using this channel.
     */
    private LiveChannel channel;
    /**
     * Programmes of the first list returned by the channel-detail request; setting it to null is
     * what ends the timer loop.
     */
    private ArrayList<LiveProgramme> programmeList;
    /**
     * True until the first successful programme response has built the pages and started the
     * timer.
     */
    private boolean first = true;
    /**
     * Runs timePlayRun off the main thread; it is shut down in onDestroy.
     */
    private ExecutorService singleThread = Executors.newSingleThreadExecutor();
    private Runnable timePlayRun = new Runnable() {

        @Override
        public void run() {
            // onDestroy nulls the list before shutdownNow interrupts the sleep, so once the
            // interrupt is caught this condition fails and the thread ends.
            while (null != programmeList) {
                try {
                    Thread.sleep(1000 * 60);
                    Message message = new Message();
                    // The what code the handler matches; it only has to agree with the case below.
                    message.what = 10086;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created on the main thread, so each minute tick runs checkTime and any request it starts
     * here, not on the sleeping worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10086:
                    checkTime(System.currentTimeMillis());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_livetv);
    }

    @Override
    public void initData() {
        super.initData();
        // Without a "channel" extra, channel stays null and initWidget fails on its first use of
        // it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            channel = (LiveChannel) bundle.get("channel");
        }
        fragments = new ArrayList<>();
        mParam = new HashMap<>();
        programmeList = new ArrayList<>();
        // 取得IntentFilter
        IntentFilter myIntentFilter = new IntentFilter();
        // Action sent when the channel is changed; the receiver is unregistered in onDestroy, so
        // the two calls must stay paired.
        myIntentFilter.addAction("changeTv");
        // 注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        showMenu(R.mipmap.img_more);
        setTitlebarText("电视直播");
        tv_title.setText(channel.channelName);
        titles = new ArrayList<>();
        titles.add("节目单");
        titles.add("换台");
        titles.add("大家聊");
        // The order of fragments must match titles by position: programme list, change channel,
        // chat.
        fragments = new ArrayList<>();
        // The channel id is narrowed from long to int for the fragment; ids beyond the int range
        // would wrap.
        fragments.add(LiveProgrammeListFragment.newInstance((int) channel.channelId.longValue(), channel.type));
        fragments.add(LiveTvFragment.newInstance(1));
        fragments.add(LiveTalkFragment.newInstance(channel));
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 keeps all three pages alive, so the programme and chat pages are not
        // rebuilt when swiping between tabs.
        viewPager.setOffscreenPageLimit(3);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        // The height comes from the video container's layout, so heightParams reproduces the
        // layout's inline size whenever portrait is restored.
        height = ryt_video.getLayoutParams().height;
        matchParams = new LayoutParams(dm.heightPixels, dm.widthPixels);
        heightParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        ryt_video.setLayoutParams(heightParams);

        player = new PlayerView(this, lyt_root) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                // 切换进度条的方向
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public PlayerView setPlaySource(String path) {
                return super.setPlaySource(path);
            }
        }.setScaleType(4).hideBack(true).setPlayerBackListener(new OnPlayerBackListener() {
            @Override
            public void onPlayerBack() {
                // In portrait the player's back finishes the activity directly; in landscape it
                // returns to portrait and restores the inline video, bottom pages and title bar.
                int mCurrentOrientation = getResources().getConfiguration().orientation;
                if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    LiveTVActivity.this.finish();
                } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ryt_video.setLayoutParams(heightParams);
                    ryt_bottom.setVisibility(View.VISIBLE);
                    player.hideTitle(true).hideBack(true).hideFullscreen(false);
                    showTitlebar();
                }
            }
        });
        // The player starts with the menu, stream option, rotation, centre play button and both
        // bars hidden; the bars are shown again once playback starts below.
        player.hideMenu(true).hideSteam(true).
                setForbidDoulbeUp(true).hideRotation(true)
                .setNetWorkTypeTie(true)
                .hideCenterPlayer(true)
                .hideBottonBar(true)
                .hideHideTopBar(true).setWakeLock(true);
        player.setTitle(channel.channelName).hideTitle(true).hideFullscreen(false);
        // Playback starts as soon as the widgets are built, with automatic reconnect turned on.
        player.setPlaySource(channel.channelUrl).startPlay()
                .hideBottonBar(false).hideHideTopBar(false).setAutoReConnect(true, 3000);

        sharePopupWindow = new SharePopupWindow(this);
        // Dismissing the share popup resets the background alpha to fully opaque.
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sharePopupWindow.backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.comment:
                // The comment button opens the comment screen, passing the same channel as a
                // serializable extra.
                Intent intent = new Intent(LiveTVActivity.this, LiveCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("channel", channel);
                intent.putExtras(bundle);
                showActivity(this, intent);
                break;
        }
    }

    @Override
    protected void onBackClick() {
        // Title-bar back: a positive like count is posted first and finishing is left to the
        // request callback; zero or less finishes at once.
        int clickNum = getClickNum();
        if (clickNum > 0) {
            likeNumResponse(clickNum);
        } else {
            finish();
        }
    }

    /**
     * Posts the channel id and like count; the activity finishes on every outcome, whether a
     * success code, a failure code or a network error, so the response only decides when the
     * screen closes, not whether.
     */
    private void likeNumResponse(int clickNum) {
        mParam.clear();
        mParam.put("channelId", "" + channel.channelId);
        mParam.put("num", "" + clickNum);
        OkHttpUtils.post().url("https://live.example:8089/app/livenew/likeNum").params(mParam).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Result result = JSON.parseObject(response, Result.class);
                if ("0".equals(result.responseCode)) {
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                finish();
            }
        });
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    @Override
    protected void onMenuClick() {
        if (sharePopupWindow != null) {
            sharePopupWindow.setDisLine(false);
            // The popup is anchored to the root layout, with its divider line hidden.
            sharePopupWindow.show(findViewById(R.id.live_root));
        }
    }

    @Override
    public void onBackPressed() {
        // In portrait, back leaves the screen as onBackClick does; in landscape it only returns to
        // portrait and restores the inline layout, so leaving full screen never closes the
        // activity.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            int clickNum = getClickNum();
            if (clickNum > 0) {
                likeNumResponse(clickNum);
            } else {
                finish();
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ryt_video.setLayoutParams(heightParams);
            ryt_bottom.setVisibility(View.VISIBLE);
            player.hideTitle(true).hideBack(true).hideFullscreen(false);
            showTitlebar();
        }
    }

    /**
     * 横竖屏切换时重新设置布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is read from resources after super, by which point they reflect
        // newConfig.
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Portrait clears the full-screen and no-limits flags and restores the fixed-height
            // video, bottom pages and title bar, with the fullscreen button shown.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ryt_video.setLayoutParams(heightParams);
            ryt_bottom.setVisibility(View.VISIBLE);
            player.hideTitle(true).hideBack(true).hideFullscreen(false);
            showTitlebar();
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Landscape sets full-screen and no-limits, hides the bottom pages and title bar,
            // shows the player's own title and back button, and stretches the video to match its
            // parent.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ryt_bottom.setVisibility(View.GONE);
            hideTitlebar();
            player.hideTitle(false).hideBack(false).hideFullscreen(true);
            matchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ryt_video.setLayoutParams(matchParams);
        }

    }

    private void checkTime(long time) {
        // Walks neighbouring pairs and stops one short of the end because each step reads the next
        // start time; an empty or single-item list does nothing. Example: if the programme at
        // index 2 has currentId and index 3 starts at 20:00, a tick at 20:01 requests a fresh
        // programme list.
        for (int i = 0; i < programmeList.size() - 1; i++) {
            long playTime = TimeUtil.getTimeFromString(programmeList.get(i + 1).programDate + " " + programmeList.get(i + 1).programTime);
            if (programmeList.get(i).id == currentId) {
                if (time > playTime) {
                    getProgrammeListRequest();
                }
            }
        }
    }

    /**
     * Replaces the fragment list with one programme page per list, passing the current programme
     * id, with only the first page flagged true.
     */
    private void setViewPager(String[] days, int id, ArrayList<LiveProgramme>... lists) {
        fragments.clear();
        for (int i = 0; i < lists.length; i++) {
            fragments.add(LiveProgrammeListFragment.newInstance(lists[i], id, i == 0 ? true : false));
        }
    }

    private void getProgrammeListRequest() {
        User user = UserKeeper.readUser(this);
        mParam.clear();
        String url = "https://live.example:8089/app/live/channelDetail";
        // The session id is sent only when the stored user has a non-empty one.
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("channelId", "" + channel.channelId);
        mParam.put("channelType", "" + channel.type);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LiveProgrammeResponse result = Parser.getLiveProgrammeResponse(response);
                // responseCode "0" means success; any other code shows the server's message as a
                // toast.
                if (result.responseCode.equals("0")) {
                    currentId = (int) result.data.currentProgramId.longValue();
                    // The update branch comes before the first-time block, which clears first at
                    // its end, so the first response only sets things up and later ones only
                    // refresh. A refresh replaces the list only when it differs, then marks the
                    // current programme on the first page.
                    if (!first) {
                        if (!programmeList.equals(result.data.liveProgramList1)) {
                            programmeList.clear();
                            programmeList.addAll(result.data.liveProgramList1);
                            ((LiveProgrammeListFragment) fragments.get(0)).setProgrammeList(programmeList);
                        }
                        ((LiveProgrammeListFragment) fragments.get(0)).setProgrammeId(currentId, true);
                    }
                    if (first) {
                        // The day labels are split on '-' and passed along with the three
                        // programme lists.
                        String[] days = result.data.weekDays.split("-");
                        setViewPager(days, (int) result.data.currentProgramId.longValue(), result.data.liveProgramList1, result.data.liveProgramList2, result.data.liveProgramList3);
                        programmeList.addAll(result.data.liveProgramList1);
                        // The minute timer starts once, here, after programmeList already holds
                        // the first list's programmes that checkTime reads.
                        singleThread.execute(timePlayRun);
                        first = false;
                    }
                } else {
                    toastShow(LiveTVActivity.this, result.msg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing pauses the player and closes the share popup so it does not stay over a hidden
        // screen.
        if (null != player) {
            player.onPause();
        }
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != player) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != player) {
            player.onDestroy();
        }
        // Nulling the list before shutdownNow lets the interrupted timer loop exit; the receiver
        // registered in initData is removed below.
        programmeList = null;
        singleThread.shutdownNow();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the share SDK before super so that shares started from
        // the popup receive their outcome.
        UMShareAPI.get(LiveTVActivity.this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves pages and tab titles by position; the page count comes from fragments, so titles
     * needs at least as many entries as fragments.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        private MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The stream is switched only when the broadcast carries a non-empty URL, and then the
            // new name is shown; an empty URL leaves both playback and the title unchanged.
            if (intent.getAction().equals("changeTv")) {
                String url = intent.getStringExtra("channelUrl");
                String tvName = intent.getStringExtra("tvName");
                if (!StringUtils.isEmpty(url)) {
                    player.setPlaySource(url).startPlay();
                    tv_title.setText(tvName);
                }
            }
        }
    };
}
