/*
 * Hosts the app's five-tab home screen: a ViewPager with an icon tab indicator whose titlebar
 * buttons and title change with the selected page. initData loads the saved user, registers a
 * receiver for the update notification's stop button, and reads the weather key and city.
 * initWidget then builds the exit popup, the tab fragments and the titlebar, and fires network
 * requests for the weather, the visit key, active-member statistics and a version check. A newer
 * server version opens an update popup; accepting it downloads the package while a RemoteViews
 * notification shows progress, and on success the installer is launched.
 */
package org.dorretro.ym;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.ui.viewpagerindicator.IconPagerAdapter;
import org.dorretro.ym.common.ui.viewpagerindicator.IconTabPageIndicator;
import org.dorretro.ym.common.util.GrayService;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.util.WeatherUtil;
import org.dorretro.ym.common.widget.MyPopurWindow;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.activity.InteractPostActivity;
import org.dorretro.ym.module.interact.activity.InteractSearchActivity;
import org.dorretro.ym.module.interact.fragment.InteractFragment;
import org.dorretro.ym.module.main.activity.ButtonActivity;
import org.dorretro.ym.module.main.entity.Version;
import org.dorretro.ym.module.main.entity.VersionResponse;
import org.dorretro.ym.module.main.fragment.MainNewFragment;
import org.dorretro.ym.module.news.acitivity.NewsSearchActivity;
import org.dorretro.ym.module.news.fragment.NewsFragment;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.activity.SetActivity;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.personal.fragment.FindFragment;
import org.dorretro.ym.module.personal.fragment.PersonFragment;
import org.dorretro.ym.module.shopmarket.common.base.app.AppManager;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.weather.activity.WeatherActivity;
import org.dorretro.ym.module.weather.entity.Weather;

public class MainActivity extends BaseActivity {

    @BindView(id = R.id.viewpager)
    private ViewPager mViewPager;
    @BindView(id = R.id.indicator)
    private IconTabPageIndicator mIconPageIndicator;
    /**
     * Five tab fragments in page order; onPageSelected, onMenuClick and onActivityResult index
     * them directly (0 to 4), so this order must match imgTitles and those switch cases.
     */
    private List<Fragment> fragments;
    private TabAdapter adapter;

    private AsyncHttp asynchttp = AsyncHttp.getInstance();

    /**
     * Saved login state; reloaded after every activity result and on a tab switch while its sid is
     * empty. Its sid decides whether tab 4's menu button opens login or settings.
     */
    private User user;
    /**
     * Bound with click enabled so taps reach widgetClick, which jumps to the interaction tab.
     */
    @BindView(id = R.id.main_midtab, click = true)
    private ImageView midTab;
    private MyPopurWindow popurWindow;
    private int height;
    /**
     * Tab icon selectors indexed by page position; getIconResId wraps the index with modulo, so
     * index 5 would map back to 0.
     */
    private int[] imgTitles = {R.drawable.tab_main_selector, R.drawable.tab_news_selector,
            R.drawable.tab_paper_selector,
            R.drawable.tab_find_selector, R.drawable.tab_mine_selector};

    /**
     * Handles the "notification_update" broadcast sent by the progress notification's stop button;
     * registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver onClickReceiver;
    /**
     * Handle to the running download, set by updateVersion; null until an update starts, which is
     * why the receiver checks it before discarding.
     */
    private FileDownloader.DownloadController downloadController;

    /**
     * contentView, notification and notificationManager are created in createNotification and
     * reused by setUpdateUI and updateFinish, so those two must not run before it.
     */
    private RemoteViews contentView;

    private Notification notification;

    private NotificationManager notificationManager;

    private PopupWindow mUpdataMenuWnd = null; // 更新弹窗
    private View updataMenu = null;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long onKeyTime = 0L;

    private String key;// 聚合数据天气接口Key
    private String city;// 显示天气城市

    /**
     * Shared form parameter map; checkVersion and checkStatisticsActiveMember each clear and
     * refill it before building their request.
     */
    private Map<String, String> mParam;

    private String appname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with AppManager, whose AppExit is used by onKeyDown, and starts
        // GrayService.
        AppManager.getInstance().addActivity(this);
        startService(new Intent(this, GrayService.class));
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        // The notification's stop button fires this action; the receiver discards any running
        // download and removes the progress notification.
        onClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("notification_update")) {
                    if (downloadController != null)
                        downloadController.discard();
                    updateFinish();
                }
            }
        };
        mParam = new HashMap<String, String>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("notification_update");
        registerReceiver(onClickReceiver, filter);
        // A missing meta-data entry or an encoding failure is only logged, leaving key or city
        // null, and string concatenation then puts the text "null" into the weather URL.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            key = ai.metaData.getString("WEATHER_APPKEY");
            SharedPreferences sharedPreferences = getSharedPreferences("weather", MODE_PRIVATE);
            // The city falls back to a built-in default and is URL-encoded as UTF-8 because
            // getWeatherRequest places it straight into the query string.
            city = URLEncoder.encode(sharedPreferences.getString("city", "玉门"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        // Two-button exit confirmation: the first button only dismisses, the second dismisses and
        // finishes this activity. onBackPressed shows it.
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
        // Resets the window background alpha to 1 whenever the popup closes, whichever way it was
        // closed.
        popurWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popurWindow.backgroundAlpha(1f);
            }
        });
        // Order here fixes the page positions used everywhere else: 0 home, 1 news, 2 interaction,
        // 3 find, 4 personal.
        fragments = new ArrayList<Fragment>();
        fragments.add(new MainNewFragment());
        fragments.add(new NewsFragment());
        fragments.add(new InteractFragment());
        fragments.add(new FindFragment());
        fragments.add(new PersonFragment());
        adapter = new TabAdapter(getSupportFragmentManager());
        // 标题栏
        setTitlebarText(getString(R.string.app_name));
        // The titlebar starts from the last cached weather; "--" means nothing has been cached
        // yet, so no unit is appended. A cached "12" becomes "12°C".
        String img = getSharedPreferences("weather", MODE_PRIVATE).getString("img", "0");
        String temperature = getSharedPreferences("weather", MODE_PRIVATE).getString("temperature", "--");
        int img_key = WeatherUtil.getTitleSkyPic(img);
        if (!temperature.equals("--")) temperature += "°C";
        showBack(img_key, temperature, R.color.titlebar_txt_title_color);
        showMenu(R.mipmap.img_add, null, 0);
        // The weather response later overwrites this cached back button and refreshes the cache;
        // setUi must run after adapter is created above.
        getWeatherRequest();
        setUi();
        checkVersion();

        // A visit key is fetched only when none is stored; getVisitKeyRequest saves it under the
        // same "cart" preferences key.
        String visitKey = getSharedPreferences("cart", MODE_PRIVATE).getString("visitkey", "");
        LogUtil.e("刚启动的时获取的visitkey", "yumen---visitKey====" + visitKey);
        if (StringUtils.isEmpty(visitKey)) {
            getVisitKeyRequest();
        }
        checkStatisticsActiveMember();
        getEmoji();
    }

    /**
     * 将表情的名字都读进缓存中
     */
    private void getEmoji() {
        // Reads the emoji name file on a background thread so the startup UI is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getApplicationContext());

            }
        }).start();
    }

    public void setUi() {
        mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A limit of 4 with five pages keeps every tab fragment alive once created, so switching
        // tabs never recreates them.
        mViewPager.setOffscreenPageLimit(4);
        mIconPageIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String img;
                String temperature;
                int img_key;
                // The user is reloaded only when its sid is empty, so a login made elsewhere is
                // picked up on the next tab switch.
                if (StringUtils.isEmpty(user.sid)) {
                    user = UserKeeper.readUser(MainActivity.this);
                }
                // Each page sets its own titlebar. onBackClick and onMenuClick switch on the same
                // positions, so the buttons configured here must match what those handlers do.
                switch (position) {
                    case 0:
                        showTitlebar();
                        img = getSharedPreferences("weather", MODE_PRIVATE).getString("img", "0");
                        temperature = getSharedPreferences("weather", MODE_PRIVATE).getString("temperature", "--");
                        img_key = WeatherUtil.getTitleSkyPic(img);
                        if (!temperature.equals("--")) temperature += "°C";
                        showBack(img_key, temperature, R.color.titlebar_txt_title_color);
                        showMenu(R.mipmap.img_add, null, 0);
                        MainActivity.this.setTitlebarText(MainActivity.this.getString(R.string.app_name));
                        // onHiddenChanged(false) is called by hand to tell the newly selected
                        // fragment it is visible, since paging does not hide or show fragments.
                        fragments.get(0).onHiddenChanged(false);
                        break;
                    case 1:
                        showTitlebar();
                        showMenu(R.drawable.btn_title_search);
                        hideBack();
                        MainActivity.this.setTitlebarText("新闻资讯");
                        fragments.get(1).onHiddenChanged(false);
                        break;
                    case 2:
                        showTitlebar();
                        showMenu(0, "发帖", R.color.titlebar_txt_title_color);
                        showBack(R.drawable.btn_title_search);
                        MainActivity.this.setTitlebarText("互动");
                        fragments.get(2).onHiddenChanged(false);
                        break;
                    case 3:
                        hideTitlebar();
                        fragments.get(3).onHiddenChanged(false);
                        break;
                    case 4:
                        hideTitlebar();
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
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        switch (mViewPager.getCurrentItem()) {
            case 0:
                showActivity(this, WeatherActivity.class);
                break;
            case 2:
                showActivity(this, InteractSearchActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        switch (mViewPager.getCurrentItem()) {
            case 0:
                startActivityForResult(new Intent(this, ButtonActivity.class),StaticNumber.BUTTONREQUEST);
                break;
            case 1:
                showActivity(this, NewsSearchActivity.class);
                break;
            case 2:
                int id = ((InteractFragment) fragments.get(2)).getCurrentId();
                String name = ((InteractFragment) fragments.get(2)).getCurrentName();
                // An id of 0 means InteractFragment has no board yet, so posting is refused with a
                // toast; only the board name is passed on.
                if (id != 0) {
                    Intent intent = new Intent(this, InteractPostActivity.class);
                    intent.putExtra("title", name);
                    showActivity(this, intent);
                } else {
                    toastShow(this, "未获取到互动社区板块标签,请稍候", Toast.LENGTH_SHORT);
                }
                break;
            case 4:
                // No saved user or an empty sid counts as logged out; login returns through
                // onActivityResult, which reloads the user. Settings uses request code 1.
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
            case R.id.main_midtab:
                // Moving through the indicator rather than the pager alone keeps the tab icons in
                // step with the page.
                mIconPageIndicator.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user is reread after any result, because login or settings may have changed it;
        // returning from ButtonActivity makes the home fragment request its data again.
        user = UserKeeper.readUser(this);
        if (requestCode == StaticNumber.BUTTONREQUEST) {
            ((MainNewFragment) fragments.get(0)).request();
        }
    }

    /**
     * Feeds the fragment list to the pager and icon ids to the indicator; tabs carry icons only,
     * so getPageTitle returns null.
     */
    class TabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getIconResId(int index) {
            return imgTitles[index % imgTitles.length];
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Sends city and key as query parameters in a POST. Errors are ignored, so the cached titlebar
     * stays. On error_code 0 it updates the back button and caches temperature and img for the
     * next start and for page 0.
     */
    private void getWeatherRequest() {
        String weatherUrl = "http://op.juhe.cn/onebox/weather/query?cityname=" + city + "&key=" + key;
        OkHttpUtils.post().url(weatherUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Weather weather = Parser.getWeather(response);
                if (weather.error_code == 0) {
                    showBack(WeatherUtil.getTitleSkyPic(weather.result.data.realtime.weather.img), weather.result.data.realtime.weather.temperature + "°C", R.color.titlebar_txt_title_color);
                    SharedPreferences.Editor edit = getSharedPreferences("weather", MODE_PRIVATE).edit();
                    edit.putString("temperature", weather.result.data.realtime.weather.temperature);
                    edit.putString("img", weather.result.data.realtime.weather.img);
                    edit.commit();
                }
            }
        });
    }

    /**
     * Only a responseCode of "0" stores anything, and it stores the whole response body, not a
     * field from it, under "visitkey". Failures are ignored, so the next start tries again.
     */
    private void getVisitKeyRequest() {
        String checkUrl = "https://client.example:8443/fushionbaby-app/cart/getVisitKey";
        OkHttpUtils.post().url(checkUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Result result = Parser.getResult(response);
                if (result.responseCode.equals("0")) {
                    getSharedPreferences("cart", MODE_PRIVATE).edit().putString("visitkey", response).commit();
                    LogUtil.e("刚启动的时获取的visitkey", "yumen---visitKey====" + response);
                }
            }
        });
    }

    /**
     * Reports this device as active with deviceType "2" and the device id from BaseApplication.
     * The sid is sent even when empty, and the response is ignored.
     */
    private void checkStatisticsActiveMember() {
        mParam.clear();
        String checkUrl = "https://client.example:8443/fushionbaby-app/statisticsActiveMember/addStatisticsActiveMember";
        mParam.put("sid", user.sid);
        mParam.put("deviceCode", BaseApplication.getInstance().getImei());
        LogUtil.e("刚启动的时获取的getImei()", "getImei()====" + BaseApplication.getInstance().getImei());
        mParam.put("deviceType", "2");
        ((PostFormBuilder) OkHttpUtils.post().url(checkUrl)).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    /**
     * The sid is sent only when logged in; versionNum is the installed version code.
     */
    private void checkVersion() {
        mParam.clear();
        String checkUrl = "https://wap.example/aladingshop-wap//checkUpdate/updateApp";
        if (!StringUtils.isEmpty(user.sid))
            mParam.put("sid", user.sid);
        mParam.put("macAddr", BaseApplication.getInstance().getImei());
        mParam.put("sourceCode", "1");
        mParam.put("versionNum", ApplicationUtil.getApplicationVersionCode(this) + "");
        ((PostFormBuilder) OkHttpUtils.post().url(checkUrl)).params(mParam).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The popup appears only when the body is non-empty, the code is "0", data
                        // exists and its version is above the installed code. With version 12
                        // installed, a server version of 13 shows the popup and 12 does nothing.
                        if (!StringUtils.isEmpty(response)) {
                            VersionResponse result = Parser.getVersionResponse(response);
                            if (result.responseCode.equals("0")) {
                                Version version = result.data;
                                if (version != null && version.version > ApplicationUtil.getApplicationVersionCode(MainActivity.this)) {
                                    initPopWindow(version);
                                    showUpdataMenu();
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Downloads into version.apk in the cache directory, reusing the same name each time. MyTask
     * is used only for its hooks: onPreExecute posts the notification at 0% and onProgressUpdate
     * refreshes it.
     */
    private void updateVersion(final Version version) {
        final File localFile = new File(getCacheDir().getAbsolutePath(), "version.apk");
        final MyTask myTask = new MyTask();
        myTask.onPreExecute();
        downloadController = asynchttp.addDownload(version.updateUrl, localFile.getAbsolutePath(), new Listener<Void>() {
            @Override
            public void onSuccess(Void response) {
                // Marks the notification finished and then cancels it straight away. The cache
                // directory is opened to 711 and the file to 644 so the package installer, running
                // as another app, can read the file.
                setUpdateUI(100, true);
                updateFinish();
                if (localFile.getParentFile() != null)
                    ApplicationUtil.setPermission("711", localFile.getParentFile().getAbsolutePath());
                ApplicationUtil.setPermission("644", localFile.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticNumber.INSTALLREQUEST);
            }

            @Override
            public void onError(VolleyError error) {
                updateFinish();
            }

            @Override
            public void onProgressChange(long fileSize, long downloadedSize) {
                // Whole percent of bytes received; 3,500,000 of 7,000,000 bytes gives 50.0, which
                // is truncated to 50.
                float result = 100.0F * downloadedSize / fileSize;
                Integer[] ints = {(int) result};
                myTask.onProgressUpdate(ints);
            }
        });
    }

    /**
     * Builds a full-screen transparent popup showing version.content. The updata and updata_cancel
     * buttons only dismiss it, and updata_ok starts the download, then dismisses. This must run
     * before showUpdataMenu, which uses mUpdataMenuWnd.
     */
    public void initPopWindow(final Version version) {
        updataMenu = LayoutInflater.from(this).inflate(
                R.layout.popwindow_updata, null);

        updataMenu.findViewById(R.id.updata).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUpdataMenuWnd.dismiss();
                    }
                });
        updataMenu.findViewById(R.id.updata_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateVersion(version);
                        mUpdataMenuWnd.dismiss();
                    }
                });

        updataMenu.findViewById(R.id.updata_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUpdataMenuWnd.dismiss();
                    }
                });
        ((TextView) updataMenu.findViewById(R.id.updata_message)).setText(version.content);
        mUpdataMenuWnd = new PopupWindow(updataMenu, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Focusable and outside-touchable with a background drawable set, so the back key or a
        // touch outside can dismiss the popup.
        mUpdataMenuWnd.setFocusable(true);
        mUpdataMenuWnd.setOutsideTouchable(true);
        mUpdataMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mUpdataMenuWnd.update();
    }

    public void showUpdataMenu() {
        // 显示窗口
        View contentView = findViewById(R.id.main_root);
        // Anchored on the root view at bottom centre; because the window fills the parent, it
        // covers the whole screen.
        mUpdataMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Holds the last percent shown so the notification is rebuilt only when the whole percent
     * changes; progress of 50.2 and then 50.9 both give 50, so only one update is sent.
     */
    private class MyTask extends AsyncTask<String, Integer, File> {
        private int percent = 0;

        @Override
        protected File doInBackground(String... params) {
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

    public void createNotification() {
        appname = getString(R.string.app_name);
        // The ongoing flag keeps the notification from being swiped away while downloading; the
        // stop button is the way to cancel.
        notification = new Notification(R.drawable.logo, appname + "版本更新", System.currentTimeMillis());
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        contentView = new RemoteViews(getPackageName(), R.layout.notification_update);
        contentView.setTextViewText(R.id.update_name, getString(R.string.app_name));
        contentView.setTextViewText(R.id.update_progress_number, "0%");
        contentView.setProgressBar(R.id.update_progress_bar, 100, 0, false);
        Intent buttonIntent = new Intent("notification_update");
        // The stop button's broadcast matches the action registered in initData, so
        // onClickReceiver handles it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        contentView.setOnClickPendingIntent(R.id.updata_stop, pendingIntent);
        notification.contentView = contentView;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The layout id doubles as the notification id; setUpdateUI and updateFinish use the same
        // id to replace or cancel this notification.
        notificationManager.notify(R.layout.notification_update, notification);
    }

    public void setUpdateUI(int progress, boolean isFinish) {
        // A finished download shows the finished text instead of a percent; re-notifying with the
        // same id replaces the earlier notification.
        if (!isFinish)
            contentView.setTextViewText(R.id.update_progress_number, progress + "%");
        else contentView.setTextViewText(R.id.update_progress_number, "下载完毕");
        contentView.setProgressBar(R.id.update_progress_bar, 100, progress, false);
        notification.contentView = contentView;
        notificationManager.notify(R.layout.notification_update, notification);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().setWIFI(false);
        // Matches the registration in initData; clears the WIFI flag on BaseApplication first.
        unregisterReceiver(onClickReceiver);
        super.onDestroy();
    }

    public void updateFinish() {
        // Cancels by the shared id; this relies on createNotification having set
        // notificationManager.
        notificationManager.cancel(R.layout.notification_update);
    }

    @Override
    public void onBackPressed() {
        // Shows the exit confirmation instead of closing at once.
        popurWindow.show(findViewById(R.id.main_root));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Two presses within 2000 ms exit through AppManager. Presses at T and T+1500 exit;
            // presses at T and T+2500 show the toast twice. The event is consumed either way.
            if (System.currentTimeMillis() - onKeyTime > 2 * 1000) {
                Toast.makeText(getApplicationContext(),
                        "再按一次退出爱玉门",
                        Toast.LENGTH_SHORT).show();
                onKeyTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
