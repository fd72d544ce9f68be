package org.dorretro.ym.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.galvovex.sdk.DataAnalySdkInit;

import org.dorretro.greendao.DaoMaster;
import org.dorretro.greendao.DaoSession;
import org.dorretro.ym.common.db.DBContant;
import org.dorretro.ym.common.util.SystemUtil;

/**
 * The app: sets up analytics when it starts, holds the greenDAO session, the video cache proxy,
 * the remembered sign-in name and password, and whether the free WiFi has been connected through
 * the app.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static DaoSession daoSession;
    private static HttpProxyCacheServer proxy;

    private static final String LOGIN = "login";
    private boolean wifi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataAnalySdkInit.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** The one greenDAO session over the database DBContant.DATABASE_NAME, opened on first use. */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(),
                    DBContant.DATABASE_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /** The one video cache proxy: players play its URL for a video, which is cached as it plays. */
    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    public void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /** Device id sent as macAddr / deviceCode. */
    public String getImei() {
        return SystemUtil.getIMEI(this);
    }

    public String getAppVersionName(Context context) {
        return SystemUtil.getVersion(context);
    }

    // ---- remembered sign-in ----

    private SharedPreferences login() {
        return getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
    }

    /** Whether the app signs in by itself with the remembered name. */
    public void setIsauto(boolean isauto) {
        login().edit().putBoolean("isauto", isauto).commit();
    }

    public String getUsername() {
        return login().getString("username", "");
    }

    public void setUsername(String username) {
        login().edit().putString("username", username).commit();
    }

    public String getPassword() {
        return login().getString("password", "");
    }

    public void setPassword(String password) {
        login().edit().putString("password", password).commit();
    }

    // ---- WiFi ----

    /** Whether the free WiFi was connected through the app. */
    public boolean getWIFI() {
        return wifi;
    }

    public void setWIFI(boolean wifi) {
        this.wifi = wifi;
    }

    private WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** SSID of the connected WiFi as the system gives it (in quotes), "" when none. */
    public String getSSID() {
        WifiInfo info = wifiInfo(this);
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /** SSID of the connected WiFi without quotes. */
    public String getWIFIName(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public String getNetWortId(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : String.valueOf(info.getNetworkId());
    }

    public String getMac() {
        WifiInfo info = wifiInfo(this);
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** IPv4 address on the WiFi, e.g. "192.168.1.5". */
    public String getIp() {
        WifiInfo info = wifiInfo(this);
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
