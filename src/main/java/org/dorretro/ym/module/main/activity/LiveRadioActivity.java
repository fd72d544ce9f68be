/*
 * Plays one live radio channel, passed in the "channel" extra, through an embedded PlayerView,
 * with three tabs: a programme list, a channel switcher and a chat page. An on/off icon starts and
 * stops playback, a local "changeTv" broadcast swaps the stream source and title, and the menu
 * opens a share popup. Both back paths first post any collected like count and only finish once
 * that request returns, whatever its outcome. getProgrammeListRequest, a background timer and
 * checkTime form a loop: the first programme response starts a thread that posts a message every
 * minute, and the main-thread handler then checks whether the current programme has ended and
 * requests the list again if so. mParam is shared by both network calls, and onDestroy stops the
 * timer by nulling programmeList and shutting down the executor.
 */
package org.dorretro.ym.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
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

public class LiveRadioActivity extends BaseActivity {

    @BindView(id = R.id.viewpager_radio)
    private ViewPager viewPager;

    @BindView(id = R.id.tab_layout_radio)
    private TabLayout tabLayout;

    @BindView(id = R.id.iv_radio_on_or_off, click = true)
    private ImageView radio_switch;

    @BindView(id = R.id.tv_radio_title)
    private TextView tv_title;

    @BindView(id = R.id.live_root)
    private LinearLayout lyt_root;

    @BindView(id = R.id.line)
    private FrameLayout line;

    @BindView(id = R.id.share, touch = true)
    private LinearLayout share;

    @BindView(id = R.id.comment, touch = true)
    private LinearLayout comment;

    @BindView(id = R.id.shareline)
    private LinearLayout shareline;

    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Channel taken from the launching intent. initWidget reads its fields without a null check,
     * so the extra must be present.
     */
    private LiveChannel channel;

    private SharePopupWindow sharePopupWindow;
    private int width;
    private int height;
    private PlayerView player;
    /**
     * True until the first successful programme response, which builds the day pages and starts
     * the timer. Later responses only update the first list.
     */
    private boolean first = true;
    /**
     * First-day programme list as last received. It also acts as the timer thread's stop flag,
     * because that thread's loop runs only while this is non-null.
     */
    private ArrayList<LiveProgramme> programmeList;
    /**
     * Id of the currently airing programme from the last response, matched against list entries in
     * checkTime.
     */
    private int currentId;
    /**
     * Wanted playback state, mirrored by the on/off icon. It starts true because initWidget starts
     * playback.
     */
    private boolean is_switch = true;
    /**
     * Runs timePlayRun off the main thread so its one-minute sleeps do not block the UI.
     */
    private ExecutorService singleThread = Executors.newSingleThreadExecutor();
    /**
     * Pending like count. It is read on back navigation and uploaded only when above zero.
     */
    private int clickNum;


    public int getClickNum() {
        return clickNum;
    }

    /**
     * Public so that other code holding this activity can record likes before the user leaves.
     */
    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_liveradio);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            channel = (LiveChannel) bundle.get("channel");
        titles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        // These collections are created here because initWidget and later requests both expect
        // them to exist.
        mParam = new HashMap<String, String>();
        programmeList = new ArrayList<LiveProgramme>();

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("changeTv");
        //注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("玉门广播");


        tv_title.setText(channel.channelName);
        titles.add("节目单");
        titles.add("换台");
        titles.add("大家聊");
        // Tab order matters: fragments.get(0) is later cast to LiveProgrammeListFragment, so the
        // programme list must stay first. The Long channel id is narrowed to int for this page.
        fragments.add(LiveProgrammeListFragment.newInstance((int) (long) channel.channelId, channel.type));
        fragments.add(LiveTvFragment.newInstance(2));
        fragments.add(LiveTalkFragment.newInstance(channel));
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // The anonymous subclass changes orientation toggling. In portrait it hides the stream
        // control and requests landscape; in landscape it shows the control and requests portrait.
        player = new PlayerView(this, lyt_root) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? true : false);
                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public PlayerView setPlaySource(String url) {
                return super.setPlaySource(url);
            }

        }
                .setScaleType(4)
                .hideBack(true)
                .setPlayerBackListener(new OnPlayerBackListener() {

                    @Override
                    public void onPlayerBack() {

                    }

                });
        // Hides or locks most built-in controls and enables a wake lock for the player.
        player.hideMenu(true)
                .hideSteam(true)
                .setForbidDoulbeUp(true)
                .hideRotation(true)
                .setNetWorkTypeTie(true)
                .hideCenterPlayer(true)
                .hideBottonBar(true)
                .hideHideTopBar(true)
                .setWakeLock(true);

        player.showThumbnail(new OnShowThumbnailListener() {
            @Override
            public void onShowThumbnail(ImageView ivThumbnail) {
                Glide.with(LiveRadioActivity.this)
                        .load(channel.channelLogoUrl)
                        .into(ivThumbnail);
            }
        });
        player.setTitle(channel.programName).hideTitle(true);
        // Playback starts as soon as the screen opens. The bottom and top bars, hidden by the
        // chain above, are then shown again.
        player.setPlaySource(channel.channelUrl).startPlay().hideBottonBar(false).hideHideTopBar(false);

        sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full background opacity once the share popup closes.
                sharePopupWindow.backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_radio_on_or_off: {
                // Flips the flag, then setSwitchStatue applies it to both the icon and the player.
                if (is_switch) {
                    is_switch = false;
                } else {
                    is_switch = true;
                }
                setSwitchStatue(is_switch);
            }
            break;
        }
    }

    private void setSwitchStatue(boolean is_switch) {
        radio_switch.setImageResource(is_switch ? R.drawable.icon_radio_on : R.drawable.icon_radio_off);
        if (player != null) {
            if (is_switch) {
                // Both branches keep the top and bottom bars visible; only starting versus
                // stopping differs.
                player.startPlay().hideBottonBar(false).hideHideTopBar(false);
            } else {
                player.stopPlay().hideBottonBar(false).hideHideTopBar(false);
            }
        }
    }

    @Override
    protected void onMenuClick() {
        if (sharePopupWindow != null) {
            sharePopupWindow.setDisLine(false);
            sharePopupWindow.show(this.findViewById(R.id.live_root));
        }
    }

    @Override
    protected void onBackClick() {
        //有点赞数才收集点赞数
        int clickNum = getClickNum();
        // When there are likes, finishing is left to likeNumResponse, so the screen stays open
        // until the upload returns.
        if (clickNum > 0) {
            likeNumResponse(clickNum);
        } else {
            finish();
        }
    }

    /**
     * 返回退出的同时上传点赞数
     */
    private void likeNumResponse(final int clickNum) {
        // mParam is shared with getProgrammeListRequest, so it is cleared first.
        mParam.clear();
        String url = "https://app.example:8089/fushionbaby-app/livenew/likeNum";
        mParam.put("channelId", "" + channel.channelId);
        mParam.put("num", clickNum + "");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Finishes on every outcome: neither a failed upload nor any response code keeps
                // the user on this screen.
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                Result result = JSON.parseObject(response, Result.class);
                if ("0".equals(result.responseCode)) {
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        //有点赞数才收集点赞数
        int clickNum = getClickNum();
        // Same rule as onBackClick, so the hardware back key and the title-bar back button both
        // upload likes.
        if (clickNum > 0) {
            likeNumResponse(clickNum);
        } else {
            finish();
        }
    }

    /**
     * Serves the fragments and titles lists by position, so both lists must keep the same length.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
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


    private Runnable timePlayRun = new Runnable() {

        @Override
        public void run() {
            // The loop ends only after onDestroy sets programmeList to null. shutdownNow
            // interrupts the sleep, the exception is printed, and the condition is checked again.
            while (programmeList != null) {
                try {
                    Thread.sleep(60000);
                    Message message = new Message();
                    // Message code 10086 is the only code handleMessage acts on.
                    message.what = 10086;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Created as a field while the activity is built on the main thread, so checkTime runs on the
     * UI thread and can touch fragments.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10086:
                    checkTime(System.currentTimeMillis());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void checkTime(long time) {
        // The loop stops at size - 1 so that entry i + 1 always exists; an empty or single-entry
        // list does nothing. Example: if entry 2 holds currentId and entry 3 starts at 10:00, a
        // tick at 10:01 finds time past playTime and requests a fresh list.
        for (int i = 0; i < programmeList.size() - 1; i++) {
            // The next programme's start time is built by joining its date and time strings with a
            // space and parsing the result through TimeUtil.
            long playTime = TimeUtil.getTimeFromString(programmeList.get(i + 1).programDate + " " + programmeList.get(i + 1).programTime);
            if (programmeList.get(i).id == currentId && time > playTime) {
                getProgrammeListRequest();
                ((LiveProgrammeListFragment) fragments.get(0)).setProgrammeList(programmeList);
            }
        }
    }

    private Map<String, String> mParam;

    /**
     * Rebuilds fragments with one programme page per supplied list and flags only the first. Index
     * 0 is the page that checkTime and later responses cast.
     */
    private void setViewPager(final String[] days, final int id, final ArrayList<LiveProgramme>... programme) {
        fragments.clear();
        for (int i = 0; i < programme.length; i++) {
            fragments.add(LiveProgrammeListFragment.newInstance(programme[i], id, i == 0 ? true : false));
        }
    }

    private void getProgrammeListRequest() {
        User user = UserKeeper.readUser(this);
        mParam.clear();
        String url = "https://app.example:8089/fushionbaby-app/live/channelDetail";
        // Unlike the comment request, an empty session id is left out of the parameters entirely.
        if (!StringUtils.isEmpty(user.sid))
            mParam.put("sid", user.sid);
        mParam.put("channelId", "" + channel.channelId);
        mParam.put("channelType", "" + channel.type);
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                LiveProgrammeResponse result = Parser.getLiveProgrammeResponse(response);
                if (result.responseCode.equals("0")) {
                    // The Long id is narrowed to int before being stored for checkTime.
                    currentId = (int) (long) result.data.currentProgramId;
                    if (!first) {
                        //判断最新节目单是否一样，不一样刷新并滚动到当前播放
                        if (!programmeList.equals(result.data.liveProgramList1)) {
                            programmeList.clear();
                            programmeList.addAll(result.data.liveProgramList1);
                            ((LiveProgrammeListFragment) fragments.get(0)).setProgrammeList(programmeList);
                        }
                        //滚动到当前节目
                        ((LiveProgrammeListFragment) fragments.get(0)).setProgrammeId(currentId, true);
                    }
                    if (first) {
                        // weekDays is split on '-' into the day labels passed to setViewPager.
                        String[] days = result.data.weekDays.split("-");
                        setViewPager(days, (int) (long) result.data.currentProgramId, result.data.liveProgramList1, result.data.liveProgramList2, result.data.liveProgramList3);
                        programmeList.addAll(result.data.liveProgramList1);
                        // The timer starts only once, after programmeList holds the first day, so
                        // checkTime has entries to scan.
                        singleThread.execute(timePlayRun);
                        // Cleared before returning so that later responses take the update path
                        // above.
                        first = false;
                        return;
                    }
                } else
                    toastShow(LiveRadioActivity.this, result.msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player follows the activity lifecycle, and the share popup is dismissed when the
        // activity pauses.
        if (player != null) {
            player.onPause();
        }
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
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
        // Nulling the list before shutdownNow lets the interrupted timer loop see its stop
        // condition and exit.
        programmeList = null;
        singleThread.shutdownNow();

        // Pairs with the local registration made in initData.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to UMShareAPI before the base class handles it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //切换其他台接收广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switches only when a non-empty channelUrl extra arrives; the title then takes the
            // tvName extra.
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
