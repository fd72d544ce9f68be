/*
 * Runs the app's five-tab main screen: a ViewPager of five fragments driven by a bottom bar, with
 * the shared title bar set up again each time a page is selected. At startup it loads
 * server-defined tab icons and colors, the current weather for the title bar, a cart visit key, a
 * hot patch, an update check and an active-member report. When the server reports a newer version,
 * a popup offers an update. The update downloads the APK with progress shown in an ongoing
 * notification, whose stop button is handled by a broadcast receiver, and then opens the
 * installer. The user record is shared state, re-read after activity results and on page changes
 * while not logged in. homeTabData and whickStyle together decide whether the bottom bar uses
 * custom icons.
 */
package org.dorretro.ym;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.VolleyError;
import cn.hzgames.http.volley.toolbox.FileDownloader;
import cn.hzgames.ui.BindView;
import cn.hzgames.utils.ApplicationUtil;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.taobao.sophix.SophixManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.bottombar.BottomBarItem;
import org.dorretro.ym.common.ui.bottombar.BottomBarLayout;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UpdateVersionsV3;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.util.WeatherUtil;
import org.dorretro.ym.common.widget.MyPopurWindow;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.activity.InteractPostActivity;
import org.dorretro.ym.module.interact.activity.InteractSearchActivity;
import org.dorretro.ym.module.interact.fragment.InteractFragment;
import org.dorretro.ym.module.main.entity.HomeTabBean;
import org.dorretro.ym.module.main.entity.Version;
import org.dorretro.ym.module.main.entity.VersionResponse;
import org.dorretro.ym.module.main.fragment.MainNewFragmentV2;
import org.dorretro.ym.module.news.fragment.NewsFragment;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.activity.PersonalCenterActivity;
import org.dorretro.ym.module.personal.activity.SetActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.fragment.FindFragmentV2;
import org.dorretro.ym.module.personal.fragment.FindServiceFragment;
import org.dorretro.ym.module.shopmarket.common.base.app.AppManager;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.weather.activity.WeatherActivity;
import org.dorretro.ym.module.weather.entity.WeatherDto;

public class MainNewActivity extends BaseActivity {
    private static final int READ_CONTACTS_REQUEST = 1;
    @BindView(id = R.id.bottom_bar_layout)
    private BottomBarLayout mBottomBarLayout;
    @BindView(id = R.id.main_viewpager)
    private ViewPager mViewPager;
    @BindView(id = R.id.tv_home_interact)
    private TextView tv_home_interact;
    @BindView(id = R.id.main_tab_interact)
    private ImageView ivTabInteract;
    @BindView(id = R.id.tab_main_home)
    private BottomBarItem tabHome;
    @BindView(id = R.id.tab_main_news)
    private BottomBarItem tabNews;
    @BindView(id = R.id.tab_main_interact)
    private BottomBarItem tabInteract;
    @BindView(id = R.id.tab_main_service)
    private BottomBarItem tabService;
    @BindView(id = R.id.tab_main_mine)
    private BottomBarItem tabMine;
    /**
     * click = true routes taps on this view to widgetClick, which opens the personal center.
     */
    @BindView(click = true, id = R.id.titlebar_txt_mine)
    private TextView titlebar_txt_mine;

    /**
     * The five tab fragments in bottom-bar order: home, news, interact, service, find. Page
     * positions in setUi, onBackClick and onMenuClick index this list directly, so reordering it
     * changes what each position does.
     */
    private List<Fragment> fragments;
    /**
     * Request parameters shared by checkVersion and checkStatisticsActiveMember. Each of them
     * clears the map before filling it.
     */
    private Map<String, String> mParam;
    /**
     * Logged-in user read from UserKeeper; an empty sid means not logged in.
     */
    private User user;

    private AsyncHttp asynchttp = AsyncHttp.getInstance();
    /**
     * Handle of the running APK download, discarded by the notification's stop button through
     * onClickReceiver. It stays null until an update is started.
     */
    private FileDownloader.DownloadController downloadController;

    /**
     * Notification views and manager are created by createNotification and reused by setUpdateUI
     * and updateFinish, which assume it has already run.
     */
    private RemoteViews contentView;
    private Notification notification;
    private NotificationManager notificationManager;
    private String appname;
    private BroadcastReceiver onClickReceiver;
    /**
     * Update prompt window and its inflated content, built anew by initPopWindow each time a newer
     * version is found.
     */
    private PopupWindow mUpdataMenuWnd = null;
    private View updataMenu = null;

    private MyPopurWindow popurWindow;
    /**
     * Time in milliseconds of the last Back press that showed the exit hint; 0 means none yet.
     */
    private long onKeyTime = 0;
    /**
     * Server-defined tab icons and colors, set only by a successful homeDataResponse.
     */
    private HomeTabBean.DataBean homeTabData;
    /**
     * "0" keeps the built-in tab icons, and any other value makes the bottom bar load icons and
     * colors from homeTabData. It is replaced only in the same callback that sets homeTabData, so
     * a value other than "0" or null implies homeTabData is set.
     */
    private String whickStyle = "0";
    public Activity mContext = this;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main_new);
        // Registers this activity with AppManager, whose AppExit is called on a double Back press.
        AppManager.getInstance().addActivity(mContext);

    }


    @Override
    public void initData() {
        super.initData();
        // The stored user is read first because the startup analytics call and the later requests
        // use it.
        user = UserKeeper.readUser(this);
        ActionUtil.appinitDateAnaly(user, dataanaly, this);
        // Stop button in the update notification cancels the running download
        onClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked before acting. Discard is skipped when no download has
                // started, but the notification is cancelled either way.
                if (intent.getAction().equals("notification_update")) {
                    if (downloadController != null) {
                        downloadController.discard();
                    }
                    updateFinish();
                }
            }
        };

        // Created here because checkVersion and checkStatisticsActiveMember, called from
        // initWidget, fill this map.
        mParam = new HashMap<String, String>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_update");
        // Paired with unregisterReceiver in onDestroy. The broadcast comes from the PendingIntent
        // built in createNotification.
        registerReceiver(onClickReceiver, filter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two-button exit confirmation shown by onBackPressed. The first button only dismisses it;
        // the second dismisses it and finishes the activity.
        popurWindow = new MyPopurWindow(this, MyPopurWindow.Number.TWO);
        popurWindow.setMessage("是否退出?");
        popurWindow.setButtonText("取消", "确定");
        popurWindow.setButtonClickListener(new MyPopurWindow.ButtonClickListener() {

            @Override
            public void firstClick(View v) {
                popurWindow.dismiss();
            }

            @Override
            public void secondClick(View v) {
                popurWindow.dismiss();
                finish();
            }
        });
        // Resets the background alpha to 1 (fully opaque) on every dismissal.
        popurWindow.setOnDismissListener(() -> {
            popurWindow.backgroundAlpha(1f);
        });
        // Order must match the bottom bar items, because TabAdapter serves this list as the
        // pager's pages.
        fragments = new ArrayList<>();
        fragments.add(new MainNewFragmentV2());
        fragments.add(new NewsFragment());
        fragments.add(new InteractFragment());
        fragments.add(new FindServiceFragment());
        fragments.add(new FindFragmentV2());
        // Fetched before setUi, but the tab listener reads homeTabData only once whickStyle has
        // changed from "0", which happens only when this response arrives.
        homeDataResponse();
        setTitlebarText(getString(R.string.app_name));

        // Shows the last cached weather at once, defaulting to icon "0" and "--". A temperature of
        // "18" becomes "18°C", while "--" is shown without a unit. getWeatherRequest then
        // refreshes it.
        String sky = getSharedPreferences("weather", MODE_PRIVATE).getString("img", "0");
        String temperature = getSharedPreferences("weather", MODE_PRIVATE).getString("temperature", "--");
        showBack(WeatherUtil.getTitleSkyPic(sky), temperature.equals("--") ? temperature : temperature + "°C", R.color.titlebar_txt_title_color);
        showMenu(R.drawable.btn_title_search, null, 0);
        getWeatherRequest();

        setUi();
        // The visit key is requested only while none is stored. After one successful
        // getVisitKeyRequest, later starts find a non-empty value and skip the call.
        String visitKey = getSharedPreferences("cart", MODE_PRIVATE).getString("visitkey", "");
        if (StringUtils.isEmpty(visitKey)) {
            getVisitKeyRequest();
        }

        // All three calls share one try, so a synchronous exception in the patch query or in
        // checkVersion skips the calls after it. The failure is only printed.
        try {
            LogUtil.d(UnionCommon.TAG, "queryAndLoadNewPatch");
            SophixManager.getInstance().queryAndLoadNewPatch();
            checkVersion();
            checkStatisticsActiveMember();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getEmoji();
    }

    /**
     * Posts with no parameters and parses the body with fastjson. On response code "0" it stores
     * the tab data and style, and applies the custom icons at once unless the style is "0". Errors
     * are ignored, which leaves the built-in icons in place.
     */
    private void homeDataResponse() {
        OkGoUtil.okGoPost(mContext, "https://app.example:8089/fushionbaby-app/appHome/menuList", null, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                HomeTabBean homeTabBean = JSON.parseObject(response.body(), HomeTabBean.class);

                if ("0".equals(homeTabBean.getResponseCode())) {
                    homeTabData = homeTabBean.getData();
                    whickStyle = homeTabData.getSelectIconWhickStyle();
                    if (!"0".equals(homeTabData.getSelectIconWhickStyle())) {
                        setBottomTab();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        });

    }

    /**
     * Paints the initial state with home selected. menuList holds icon pairs per tab, selected
     * then unselected: 0/1 home, 2/3 news, 4/5 interact, 6/7 service, 8/9 find, so it needs at
     * least ten entries. Font color 0 is the selected color and 1 the unselected one.
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse.
     */
    private void setBottomTab() {
        // The separate interact image and its label get the selected interact icon (index 4) and
        // the selected color.
        Glide.with(mContext)
                .load(homeTabData.getMenuList().get(4).getIcon())
                .placeholder(R.mipmap.icon_home_tab_interact).into(ivTabInteract);
        tv_home_interact.setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(0).getIconvalue()));
        Glide.with(mContext)
                .load(homeTabData.getMenuList().get(0).getIcon())
                .placeholder(R.drawable.icon_tab_home_true).into(tabHome.getImageView());
        Glide.with(mContext)
                .load(homeTabData.getMenuList().get(3).getIcon())
                .placeholder(R.drawable.icon_tab_news_false).into(tabNews.getImageView());
        Glide.with(mContext)
                .load(homeTabData.getMenuList().get(7).getIcon())
                .placeholder(R.drawable.icon_tab_service_false).into(tabService.getImageView());
        Glide.with(mContext)
                .load(homeTabData.getMenuList().get(9).getIcon())
                .placeholder(R.drawable.icon_tab_find_false).into(tabMine.getImageView());

        // Home label gets the selected color (0); every other label gets the unselected color (1).
        tabHome.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(0).getIconvalue()));
        tabNews.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
        tabInteract.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
        tabService.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
        tabMine.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
    }

    /**
     * Reads the emoji definitions on a plain background thread so startup is not blocked. Nothing
     * waits for it to finish.
     */
    private void getEmoji() {
        new Thread(() -> {
            FaceConversionUtil.getInstace().getFileText(getApplicationContext());
        }).start();
    }

    /**
     * Wires the pager to the bottom bar. The bottom bar listener swaps custom icons and colors,
     * and the page listener sets up the title bar for each page.
     */
    public void setUi() {
        mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        mBottomBarLayout.setViewPager(mViewPager);
        // With five pages, a limit of 4 keeps every page attached, since no page is more than four
        // positions from the current one.
        mViewPager.setOffscreenPageLimit(4);
        // Acts only when custom icons are in use; with style "0" the bottom bar keeps its own
        // icons. Each branch gives the tab at currentPosition its selected icon (even index) and
        // color 0, and every other tab its unselected icon (odd index) and color 1. For example,
        // position 3 loads indices 1, 3, 5, 6 and 9.
        mBottomBarLayout.setOnItemSelectedListener((bottomBarItem, previousPosition, currentPosition) -> {
            if (whickStyle != null && !"0".equals(whickStyle)) {
                if (currentPosition == 0) {
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(0).getIcon())
                            .placeholder(R.drawable.icon_tab_home_true).into(tabHome.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(3).getIcon())
                            .placeholder(R.drawable.icon_tab_news_false).into(tabNews.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(5).getIcon())
                            .placeholder(R.drawable.icon_tab_interact_false).into(tabInteract.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(7).getIcon())
                            .placeholder(R.drawable.icon_tab_service_false).into(tabService.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(9).getIcon())
                            .placeholder(R.drawable.icon_tab_find_false).into(tabMine.getImageView());

                    tabHome.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(0).getIconvalue()));
                    tabNews.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabInteract.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabService.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabMine.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));

                } else if (currentPosition == 1) {

                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(1).getIcon())
                            .placeholder(R.drawable.icon_tab_home_false).into(tabHome.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(2).getIcon())
                            .placeholder(R.drawable.icon_tab_news_true).into(tabNews.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(5).getIcon())
                            .placeholder(R.drawable.icon_tab_interact_false).into(tabInteract.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(7).getIcon())
                            .placeholder(R.drawable.icon_tab_service_false).into(tabService.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(9).getIcon())
                            .placeholder(R.drawable.icon_tab_find_false).into(tabMine.getImageView());

                    tabHome.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabNews.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(0).getIconvalue()));
                    tabInteract.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabService.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabMine.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                } else if (currentPosition == 2) {

                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(1).getIcon())
                            .placeholder(R.drawable.icon_tab_home_false).into(tabHome.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(3).getIcon())
                            .placeholder(R.drawable.icon_tab_news_false).into(tabNews.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(4).getIcon())
                            .placeholder(R.drawable.icon_tab_interact_true).into(tabInteract.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(7).getIcon())
                            .placeholder(R.drawable.icon_tab_service_false).into(tabService.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(9).getIcon())
                            .placeholder(R.drawable.icon_tab_find_false).into(tabMine.getImageView());

                    tabHome.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabNews.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabInteract.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(0).getIconvalue()));
                    tabService.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabMine.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                } else if (currentPosition == 3) {

                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(1).getIcon())
                            .placeholder(R.drawable.icon_tab_home_false).into(tabHome.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(3).getIcon())
                            .placeholder(R.drawable.icon_tab_news_false).into(tabNews.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(5).getIcon())
                            .placeholder(R.drawable.icon_tab_interact_false).into(tabInteract.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(6).getIcon())
                            .placeholder(R.drawable.icon_tab_service_true).into(tabService.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(9).getIcon())
                            .placeholder(R.drawable.icon_tab_find_false).into(tabMine.getImageView());

                    tabHome.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabNews.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabInteract.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabService.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(0).getIconvalue()));
                    tabMine.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                } else {

                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(1).getIcon())
                            .placeholder(R.drawable.icon_tab_home_false).into(tabHome.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(3).getIcon())
                            .placeholder(R.drawable.icon_tab_news_false).into(tabNews.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(5).getIcon())
                            .placeholder(R.drawable.icon_tab_interact_false).into(tabInteract.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(7).getIcon())
                            .placeholder(R.drawable.icon_tab_service_false).into(tabService.getImageView());
                    Glide.with(mContext)
                            .load(homeTabData.getMenuList().get(8).getIcon())
                            .placeholder(R.drawable.icon_tab_find_true).into(tabMine.getImageView());

                    tabHome.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabNews.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabInteract.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabService.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(1).getIconvalue()));
                    tabMine.getTextView().setTextColor(Color.parseColor(homeTabData.getMymenufontColorList().get(0).getIconvalue()));

                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Picks up a login made elsewhere: while the stored sid is empty, each page change
                // re-reads the user.
                if (StringUtils.isEmpty(user.sid)) {
                    user = UserKeeper.readUser(mContext);
                }
                // Title bar per page: page 0 has weather on the left and search on the right, page
                // 1 only search, and page 2 search on the left and a post button on the right.
                // Pages 3 and 4 have only a title. These slots are what onBackClick and
                // onMenuClick respond to.
                switch (position) {
                    case 0:
                        showTitlebar();
                        String sky = getSharedPreferences("weather", MODE_PRIVATE).getString("img", "0");
                        String temperature = getSharedPreferences("weather", MODE_PRIVATE).getString("temperature", "--");
                        showBack(WeatherUtil.getTitleSkyPic(sky), temperature.equals("--") ? temperature : temperature + "°C", R.color.titlebar_txt_title_color);
                        showMenu(R.drawable.btn_title_search, null, 0);
                        setTitlebarText(getString(R.string.app_name));
                        // The selected fragment is signalled directly with onHiddenChanged(false),
                        // since paging does not go through fragment hide/show.
                        fragments.get(0).onHiddenChanged(false);
                        break;
                    case 1:
                        showTitlebar();
                        showMenu(R.drawable.btn_title_search);
                        hideBack();
                        setTitlebarText("新闻资讯");
                        fragments.get(1).onHiddenChanged(false);
                        break;
                    case 2:
                        showTitlebar();
                        showMenu(0, "发帖", R.color.titlebar_txt_title_color);
                        showBack(R.drawable.btn_title_search);
                        setTitlebarText("互动");
                        fragments.get(2).onHiddenChanged(false);
                        break;
                    case 3:
                        showTitlebar();
                        hideMenu();
                        hideBack();
                        setTitlebarText("服务");
                        fragments.get(3).onHiddenChanged(false);
                        break;
                    case 4:
                        showTitlebar();
                        hideMenu();
                        hideBack();
                        setTitlebarText("发现");
                        fragments.get(4).onHiddenChanged(false);
                        break;
                    default:
                        hideTitlebar();
                        fragments.get(0).onHiddenChanged(true);
                        fragments.get(1).onHiddenChanged(true);
                        fragments.get(2).onHiddenChanged(true);
                        fragments.get(3).onHiddenChanged(true);
                        fragments.get(4).onHiddenChanged(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Left title-bar slot. On page 0 it is the weather display and opens WeatherActivity for a
     * result handled in onActivityResult; on page 2 it is the search icon. Other pages hide it.
     */
    @Override
    protected void onBackClick() {
        super.onBackClick();
        switch (mViewPager.getCurrentItem()) {
            case 0:
                startActivityForResult(new Intent(this, WeatherActivity.class), StaticNumber.WEATHER_REQUEST);
                break;
            case 2:
                showActivity(this, InteractSearchActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Right title-bar slot: search on pages 0 and 1, a new post on page 2, and settings on page 4.
     */
    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        switch (mViewPager.getCurrentItem()) {
            case 0:
            case 1:
                IntentUtils.showSearchActivity(this);
                break;
            case 2:
                // Posting needs a board id from the interact fragment; 0 means its boards are not
                // loaded yet, so a hint is shown instead. A missing user or empty sid sends the
                // user to login first, and the result refreshes user in onActivityResult.
                InteractFragment interactFragment = (InteractFragment) fragments.get(2);
                int id = interactFragment.getCurrentId();
                String name = interactFragment.getCurrentName();
                if (id != 0) {
                    if (user == null || StringUtils.isEmpty(user.sid)) {
                        startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                        return;
                    }
                    Intent intent = new Intent(this, InteractPostActivity.class);
                    intent.putExtra("title", name);
                    showActivity(this, intent);
                } else {
                    toastShow(this, "未获取到互动社区板块标签,请稍候", Toast.LENGTH_SHORT);
                }
                break;
            case 4:
                // Settings also requires a logged-in user with a non-empty sid; otherwise login is
                // opened first.
                if (user == null || StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                    return;
                }
                startActivityForResult(new Intent(this, SetActivity.class), 1);
                break;
            default:
                break;
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_txt_mine:
                startActivity(new Intent(this, PersonalCenterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the user after every result, whatever the request code, so logins and logouts in
     * child screens take effect. Returning from the weather screen also reloads the weather.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        user = UserKeeper.readUser(this);
        switch (requestCode) {
            case StaticNumber.WEATHER_REQUEST:
                getWeatherRequest();
                break;
        }
    }

    /**
     * Fetches the current weather for a fixed city id, updates the title bar's left slot, and
     * caches icon and temperature in the "weather" preferences read by initWidget and page 0.
     * Parse errors and missing fields are caught and printed, which leaves the previous display.
     * Network errors are ignored.
     */
    private void getWeatherRequest() {
        Map<String, String> querys = new HashMap<>();
        querys.put("cityId", "2379");
        NetUtil.okGoGet(mContext, "https://app.example:8089/fushionbaby-app/weather/getWeatherNow", querys, new NetUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    WeatherDto weatherDto = JSON.parseObject(body, WeatherDto.class);
                    WeatherDto.DataBean.WeatherDtoBean weatherDtoBean = weatherDto.getData().getWeatherDto();
                    showBack(WeatherUtil.getTitleSkyPic(weatherDtoBean.getIcon()), weatherDtoBean.getTemp() + "°C", R.color.titlebar_txt_title_color);
                    SharedPreferences.Editor editor = getSharedPreferences("weather", MODE_PRIVATE).edit();
                    editor.putString("temperature", weatherDtoBean.getTemp());
                    editor.putString("img", weatherDtoBean.getIcon());
                    // apply writes to disk in the background, but later reads through the same
                    // preferences in this process see the new values at once.
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    /**
     * Requests a cart visit key with no parameters. When the response code is "0" it stores the
     * whole response body, not a single field, under "visitkey" in the "cart" preferences. Errors
     * store nothing, so the next start asks again.
     */
    private void getVisitKeyRequest() {
        OkGoUtil.okGoPost(mContext, "https://app.example:8089/fushionbaby-app/cart/getVisitKey", null, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Result result = Parser.getResult(body);
                if (result.responseCode.equals("0")) {
                    getSharedPreferences("cart", MODE_PRIVATE).edit().putString("visitkey", body).apply();
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }

    /**
     * Reports the device as an active member: sid, the device id from SystemUtil.getIMEI, and
     * device type 2. The response and errors are ignored. sid is read directly, so user must be
     * non-null here.
     */
    private void checkStatisticsActiveMember() {
        mParam.clear();
        String url = "https://app.example:8089/fushionbaby-app/statisticsActiveMember/addStatisticsActiveMember";
        mParam.put("sid", user.sid);
        mParam.put("deviceCode", SystemUtil.getIMEI(mContext));
        mParam.put("deviceType", String.valueOf(2));
        OkHttpUtils
                .post()
                .url(url)
                .params(mParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }

    /**
     * Asks the server for the latest version, sending sid only when logged in, plus the device id,
     * source 1 and the installed version code. A popup appears only when code "0" comes back with
     * data whose version is greater. For example, server version 12 against installed "11"
     * prompts, but 11 does not.
     */
    private void checkVersion() {
        mParam.clear();
        String url = "https://app.example:8089/aladingshop-wap/checkUpdate/updateApp";
        if (!StringUtils.isEmpty(user.sid)) {
            mParam.put("sid", user.sid);
        }
        mParam.put("macAddr", SystemUtil.getIMEI(mContext));
        mParam.put("sourceCode", String.valueOf(1));
        mParam.put("versionNum", SystemUtil.getVersionCode(mContext));
        NetUtil.okGoPost(mContext, url, mParam, new NetUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    if (!StringUtils.isEmpty(body)) {
                        VersionResponse result = Parser.getVersionResponse(body);
                        if (result.responseCode.equals("0")) {
                            Version version = result.data;
                            if (version != null) {
                                String versionCode = SystemUtil.getVersionCode(mContext);
                                if (version.version > Integer
                                        .parseInt(versionCode)) {
                                    initPopWindow(version);
                                }
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    LogUtil.d(UnionCommon.TAG, e.getMessage());
                    UpdateVersionsV3.checkUpdate(mContext, user.sid);
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        });
    }


    /**
     * Downloads the update to version.apk in the cache directory. MyTask is used only for its
     * callbacks: onPreExecute is called directly to create the notification and onProgressUpdate
     * to move it. The task is not started with execute.
     */
    private void updateVersion(Version version) {
        File localFile = new File(getCacheDir().getAbsolutePath(), "version.apk");
        MyTask myTask = new MyTask();
        myTask.onPreExecute();
        downloadController = asynchttp
                .addDownload(version.updateUrl, localFile.getAbsolutePath(),
                        new Listener<Void>() {
                            @Override
                            public void onSuccess(Void response) {
                                // On success the notification is marked finished, then cancelled,
                                // and then the installer is opened.
                                setUpdateUI(100, true);
                                updateFinish();
                                installApk(localFile);
                            }

                            @Override
                            public void onError(VolleyError error) {
                                updateFinish();
                            }

                            @Override
                            public void onProgressChange(long fileSize, long downloadedSize) {
                                // The division is done in float: 500 of 2000 bytes gives 25.0,
                                // cast to 25. A fileSize of 0 does not throw; the value becomes
                                // infinite or NaN, which the int cast turns into Integer.MAX_VALUE
                                // or 0.
                                float progress = 100f * downloadedSize / fileSize;
                                myTask.onProgressUpdate((int) (progress));
                            }
                        });
    }

    // Makes the downloaded apk readable and opens the package installer
    private void installApk(File localFile) {
        // Mode 711 on the cache directory and 644 on the file let the installer, running as
        // another user, reach and read the APK.
        if (localFile.getParentFile() != null) {
            ApplicationUtil.setPermission("711",
                    localFile.getParentFile().getAbsolutePath());
        }
        ApplicationUtil.setPermission("644", localFile.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, file URIs cannot be handed to other apps, so a FileProvider content
        // URI with a read grant is used; its authority must match the app's declared provider.
        // setFlags replaces earlier flags, so each branch sets exactly one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, "org.dorretro.ym.fileprovider", localFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivityForResult(intent, StaticNumber.INSTALLREQUEST);
    }

    /**
     * Builds and shows a full-screen popup with the release notes. The button handlers read
     * mUpdataMenuWnd only when clicked, after it is assigned below. Only updata_ok starts the
     * download; the other two just dismiss.
     */
    public void initPopWindow(Version version) {
        updataMenu = LayoutInflater.from(this).inflate(
                R.layout.popwindow_updata, null);
        updataMenu.findViewById(R.id.updata).setOnClickListener(v -> mUpdataMenuWnd.dismiss());
        updataMenu.findViewById(R.id.updata_ok).setOnClickListener(v -> {
            updateVersion(version);
            mUpdataMenuWnd.dismiss();
        });
        updataMenu.findViewById(R.id.updata_cancel).setOnClickListener(v -> mUpdataMenuWnd.dismiss());
        ((TextView) updataMenu.findViewById(R.id.updata_message)).setText(version.content);
        mUpdataMenuWnd = new PopupWindow(updataMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable with a transparent background drawable, so the popup
        // takes input and can be dismissed from outside its content.
        mUpdataMenuWnd.setFocusable(true);
        mUpdataMenuWnd.setOutsideTouchable(true);
        mUpdataMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUpdataMenuWnd.update();
        // main_root serves as the anchor view. Match-parent size with bottom gravity and zero
        // offsets fills the screen.
        View contentView = findViewById(R.id.main_root);
        mUpdataMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Posts an ongoing notification with a custom layout showing the app name, 0% and an empty bar
     * of max 100. Its stop button sends the "notification_update" broadcast handled by
     * onClickReceiver. The layout id doubles as the notification id, so setUpdateUI and
     * updateFinish address the same notification.
     */
    public void createNotification() {
        appname = getString(R.string.app_name);
        notification = new Notification(R.drawable.logo, appname
                + "版本更新", System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(getPackageName(), R.layout.notification_update);
        contentView.setTextViewText(R.id.update_name,
                getString(R.string.app_name));
        contentView.setTextViewText(R.id.update_progress_number,
                "0%");
        contentView.setProgressBar(R.id.update_progress_bar, 100, 0,
                false);
        Intent buttonIntent = new Intent("notification_update");
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, 0,
                buttonIntent, 0);
        contentView.setOnClickPendingIntent(R.id.updata_stop,
                stopIntent);
        notification.contentView = contentView;
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_update, notification);
    }


    /**
     * Requires createNotification to have run first. Re-posting with the same id replaces the
     * notification: progress 40 shows "40%" with the bar at 40 of 100, while isFinish shows the
     * finished text with the bar at the given progress.
     */
    public void setUpdateUI(int progress, boolean isFinish) {
        if (!isFinish) {
            contentView.setTextViewText(R.id.update_progress_number,
                    progress + "%");
        } else {
            contentView.setTextViewText(R.id.update_progress_number,
                    "下载完毕");
        }
        contentView.setProgressBar(R.id.update_progress_bar, 100, progress,
                false);
        notification.contentView = contentView;
        notificationManager.notify(R.layout.notification_update,
                notification);

    }

    /**
     * Holds the notification callbacks for one download. percent remembers the last value pushed
     * so that repeated values skip the notify call.
     */
    private class MyTask extends AsyncTask<String, Integer, File> {
        private int percent = 0;

        public MyTask() {
            super();
        }

        @Override
        protected File doInBackground(String... params) {
            // Does no background work; the download runs through asynchttp.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            createNotification();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Updates only when the whole-number percent changes: the values 25, 25, 26 post
            // twice.
            if (percent != values[0]) {
                percent = values[0];
                setUpdateUI(values[0], false);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver call from initData before the activity is torn down.
        unregisterReceiver(onClickReceiver);
        super.onDestroy();
    }

    public void updateFinish() {
        // Requires notificationManager from createNotification; the id matches the one posted
        // there.
        notificationManager.cancel(R.layout.notification_update);
    }

    @Override
    public void onBackPressed() {
        // Shows the exit confirmation instead of finishing at once.
        popurWindow.show(findViewById(R.id.main_root));
    }

    /**
     * Back within 2000 ms of the previous hint makes the close analytics call and exits the whole
     * app; otherwise the hint is shown and the time recorded. Presses at t=0 and t=1500 exit,
     * while t=0 and t=2500 show the hint twice. The first press always shows the hint because
     * onKeyTime starts at 0. Back is consumed either way; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - onKeyTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出爱玉门", Toast.LENGTH_SHORT).show();
                onKeyTime = System.currentTimeMillis();
            } else {
                ActionUtil.appcloseDateAnaly(user, dataanaly);
                AppManager.getInstance().AppExit(mContext);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the instances held in fragments rather than creating new ones, so position n is
     * always fragments.get(n) and the page count follows the list size.
     */
    class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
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
    }
}
