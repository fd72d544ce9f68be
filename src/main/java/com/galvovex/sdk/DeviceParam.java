package com.galvovex.sdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;
import java.util.UUID;

/**
 * @description :  获取设备的相关基本信息
 */

public class DeviceParam {
	
	protected Context ctx;
	protected static final String TAG = "REC";
	private static DeviceParam instance = null;
	
	protected String lat ="";//纬度
	protected String lon ="";//经度
	protected String devId="";//设备id
	protected String devClass =Build.BRAND;//生产厂商
    protected String devType ="";//设备型号
    protected String os = "Android";//操作系统,固定值
    protected String osv = Build.VERSION.RELEASE;//操作系统版本
    protected String height ="";//设备屏幕高像素
    protected String width ="";//设备屏幕宽像素
    protected String net="";//网络类型：wifi、2g、3g、4g
    protected String pro="";//运营商 取imsi前5位
	
	/**
	 * Runs initParams once, when the single instance is built. Every field that starts as "" is
	 * filled on that first pass.
	 */
	private DeviceParam(Context ctx){
		this.ctx = ctx;
		initParams();
	}
	//创建一个参数实例(单例模式)
    public static DeviceParam newInstance(Context ctx){
    	// With a null context, this returns whatever instance already exists. That is null if none
    	// has been built yet.
    	if (ctx==null) {
			return instance;
		}
    	// Only the first non-null context is kept. Later contexts are ignored while the instance
    	// lives.
    	if (instance == null) {
    		instance = new DeviceParam(ctx);
		}
		return instance;
    }
	/**
	 * A field is filled only while it still equals "". A getter that returns null stores null, and
	 * "".equals(null) is false, so that field is not retried on a later call.
	 */
	public void initParams(){
		if ("".equals(devId)) {devId = getDeviceID(ctx);}
		if ("".equals(devType)) {devType = getDevType();}
		if ("".equals(net)) {net = getCurrentNetType(ctx);}
		if ("".equals(pro)) {pro = getPro(ctx);}
		if ("".equals(height)) {height = getHeight(ctx);}
		if ("".equals(width)) {width = getWidth(ctx);}
		// getLatLon sets both fields itself, and only when a location is found. Otherwise both
		// stay "" and a later call tries again.
		if ("".equals(lat)||"".equals(lon)) {getLatLon(ctx);}
	}
	
	/**
	 * Fallback order: IMEI, then the MAC with colons removed, then the Android ID, then a random
	 * UUID. The UUID gives 32 hex chars and changes whenever a new instance is built.
	 */
	private String getDeviceID(Context ctx) {
		String deviceID = "";
    	// 尝试获取IMEI信息
    	try {deviceID = getIMEIStatust(ctx);}
        catch (Exception e) {e.printStackTrace();}
        // 尝试获取MAC地址
        if(deviceID==null || "".equals(deviceID)) {
            // If the MAC is null, replace throws. That exception is caught, so the Android ID step
            // runs next.
            try {deviceID = getLocalMac(ctx).replace(":", "");}
            catch (Exception e) {e.printStackTrace();}
        }
        // 尝试获取android id
        if(deviceID==null || "".equals(deviceID)) {
            try {deviceID = getAndroidId(ctx);}
            catch (Exception e) {e.printStackTrace();}
	    }
        if(deviceID==null || "".equals(deviceID)){
        	try{
        		UUID uuid = UUID.randomUUID();
        		deviceID = uuid.toString().replace("-", "");
        	}catch (Exception e) {e.printStackTrace();}
        }
        return deviceID;
    }
    // 获得硬件IMEI信息
  	private String getIMEIStatust(Context context) {
  		 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  		return tm.getDeviceId();
  	}
    // 获得硬件MAC地址
  	private String getLocalMac(Context context) {
  	    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  	    WifiInfo info = wifi.getConnectionInfo();
  	    return info.getMacAddress();
  	}
  	//获取AndroidID
  	private String getAndroidId(Context context) {
  	    return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
  	} 
	//获取设备型号
    private String getDevType() {
		return Build.MODEL;
    }
    //获取当前网络类型(wifi、2g、3g、4g)
    private String getCurrentNetType(Context ctx){
    	// "Unknown" stays for network types other than Wi-Fi and mobile, and for mobile subtypes
    	// not listed below. No active network gives the literal string "null".
    	String type = "Unknown";
    	ConnectivityManager connectMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
    	NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
         if (networkInfo == null) {
             type = "null";
         }
         else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
             type = "WIFI";   
         }else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {  
             int subType = networkInfo.getSubtype();  
             switch (subType) {  
             case TelephonyManager.NETWORK_TYPE_GPRS:
             case TelephonyManager.NETWORK_TYPE_CDMA:  
             case TelephonyManager.NETWORK_TYPE_EDGE:
                 type = "2G";  
                 break;  
             case TelephonyManager.NETWORK_TYPE_UMTS:
             case TelephonyManager.NETWORK_TYPE_EVDO_0:  
             case TelephonyManager.NETWORK_TYPE_EVDO_A:
             case TelephonyManager.NETWORK_TYPE_HSDPA:  
             case TelephonyManager.NETWORK_TYPE_EVDO_B:
                 type = "3G";  
                 break;  
             case TelephonyManager.NETWORK_TYPE_LTE:
                 type = "4G";  
                 break; 
             }
         }
    	return type;
    }
    //运营商,取imsi前5位
    private String getPro(Context ctx){
    	TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    	String iSubscriberId = null;
    	try {iSubscriberId = tm.getSubscriberId();}
    	catch (SecurityException e) {e.printStackTrace();}
    	// Keeps the first 5 chars, e.g. "123456789" becomes "12345". Strings of 5 chars or fewer
    	// are returned whole, and null stays null.
    	if(iSubscriberId!=null && iSubscriberId.length()>5){
    		iSubscriberId = iSubscriberId.substring(0, 5);
    	}
    	return iSubscriberId;
    }
    //获取经纬度
    private void getLatLon(Context ctx){
    	LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
    	//获取所有可用的位置提供器
    	List<String> providers = locationManager.getProviders(true);
    	Location location = null;
    	try {
        	// Tries GPS, then network, then passive, each only if enabled. Only cached last-known
        	// fixes are read, and no new fix is requested.
        	if (providers.contains(LocationManager.GPS_PROVIDER)) {
    	        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    	    }
        	if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
    	        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    	    }
        	if (location == null && providers.contains(LocationManager.PASSIVE_PROVIDER)) {
    	        location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    	    }
    		Log.i(TAG, " location: "+ location);
    		
    		if (location != null) {
    			lat = location.getLatitude()+"";
    			lon = location.getLongitude()+"";	
    		}
    		Log.i(TAG, "lat:"+lat+"\t lon:"+lon);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
    }
    //高像素
    private String getHeight(Context ctx){
    	DisplayMetrics dm = new DisplayMetrics();
    	WindowManager mWm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);    
    	Display display = mWm.getDefaultDisplay();
    	display.getMetrics(dm);
    	// The pixel count is returned as a decimal string, e.g. 1920 becomes "1920".
    	return String.valueOf(dm.heightPixels);
    }
    //宽像素
    private String getWidth(Context ctx){
    	DisplayMetrics dm = new DisplayMetrics();
    	WindowManager mWm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);    
    	Display display = mWm.getDefaultDisplay();
    	display.getMetrics(dm);
    	return String.valueOf(dm.widthPixels);
    }
    @SuppressWarnings("unused")
	private String getOs() {
		return android.os.Build.MODEL + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
    }
    @SuppressWarnings("unused")
	private String getOsv() {
		return Build.VERSION.RELEASE;
    }
}
