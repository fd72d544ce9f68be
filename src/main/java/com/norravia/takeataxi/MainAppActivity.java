/*
 * Main screen that hosts one bottom tab per Tabs constant and a right-side NavigationView drawer.
 * onCreate first logs in with the sid and telephone intent extras and posts a usage record, then
 * builds the tabs and the drawer. The drawer setup also starts the location flow. If GPS is off,
 * it prompts for the location settings. Otherwise it checks the location and storage permissions,
 * explaining them through HintDialogFragment where needed. Once both are granted, it tells the
 * taxi tab's fragment to start locating. onActivityResult re-enters this flow after the user
 * returns from a settings screen, and the drawer items require a login, which checkLogin enforces
 * by showing LoginDialog.
 */
package com.norravia.takeataxi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norravia.takeataxi.rent.OrderActivity;
import com.norravia.takeataxi.utils.GPSUtil;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.callback.JsonCallback;
import com.norravia.takeataxicustomer.model.LoginBean;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.ui.BaseActivity;
import com.norravia.takeataxicustomer.ui.SetActivity;
import com.norravia.takeataxicustomer.ui.TaxiFragment;
import com.norravia.takeataxicustomer.ui.TripActivity;
import com.norravia.takeataxicustomer.ui.dialogfragment.HintDialogFragment;
import com.norravia.takeataxicustomer.ui.dialogfragment.LoginDialog;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.StringUtils;
import com.norravia.takeataxicustomer.utils.UIHelper;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class MainAppActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener , HintDialogFragment.DialogFragmentCallback, TaxiFragment.OpenDrawer {

    /**
     * Set in findAndClickView and fetched again in initTab and initDrawer.
     */
    FragmentTabHost tabhost;
    NavigationView rightDrawer;
    DrawerLayout drawerLayout;

    /**
     * Most recent permission hint dialog; dismissed on back press so it does not outlive the
     * activity.
     */
    private HintDialogFragment newFragment;

    /**
     * Time of the last back press that showed the exit toast; 0 until the first such press.
     */
    private long preMillis;
    /**
     * Request code for the GPS location settings screen, matched in onActivityResult.
     */
    private final int OpenGPSRQ=1314;
    /**
     * Request code for the app details settings screen; its result triggers a new permission
     * request.
     */
    private static final int requestsettingspermission = 1003;
    private static final int permissioncode = 1002;
    /**
     * Retry counter for getTaxiFragment, reset to 0 each time it returns.
     */
    private int count=0;
    /**
     * Order matters: index 0 is read as location and index 1 as storage in both the checks and
     * grantResults.
     */
    String[] requestpermission = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_main_app);

        // Tabs are built before the drawer because initDrawer may call checkPermission, which
        // looks up the taxi tab's fragment.
        findAndClickView();
        libLogin();
        statistics();
        initTab();
        initDrawer();

    }

    private void findAndClickView(){
        tabhost = (FragmentTabHost) findView(android.R.id.tabhost);
        rightDrawer = (NavigationView) findView(R.id.right_drawer);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        tabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; tab fragments are placed in the android.R.id.tabcontent
        // container.
        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabhost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        Tabs[] tabs = Tabs.values();
        for (int i = 0; i < tabs.length; i++) {
            Tabs mTab = tabs[i];
            // The tab tag is the resolved title string; getTaxiFragment finds the taxi fragment by
            // the same string, so tag and title must stay identical.
            tabhost.addTab(tabhost.newTabSpec(getString(mTab.title)).setIndicator(getTabView(mTab)), mTab.fragment, null);
        }
        // Index into Tabs declaration order (0 taxi, 1 bus, 2 rent car); defaults to the first tab
        // when the extra is absent.
        int selectTab = getIntent().getIntExtra("selectTab", 0);
        tabhost.setCurrentTab(selectTab);
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {

            }

        });
    }

    /**
     * 创建底部菜单项视图
     *
     * @param tabs
     * @return
     */
    private View getTabView(Tabs tabs) {
        // Inflated with no parent, so the item's root layout params are not applied and the tab
        // widget sizes it.
        View view = getLayoutInflater().inflate(R.layout.takeataxi_item_main_tabbar, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.maintabar_image);
        TextView text = (TextView) view.findViewById(R.id.maintabar_text);
        imageView.setImageResource(tabs.res);
        text.setText(getString(tabs.title));
        return view;
    }

    @Override
    public void onBackPressed() {
        String noLib = CommontUtil.get(this, "takeataxiNoLib");
        // Unless the stored flag equals the string "true", back dismisses any open dialogs and
        // leaves at once.
        if (!Boolean.TRUE.toString().equals(noLib)) {
            if (newFragment != null) {
                newFragment.dismiss();
            }
            if (loginDialog != null) {
                loginDialog.dismiss();
            }
            super.onBackPressed();
        } else {
            // Double-press to exit: a press at 10000 ms stores 10000 and toasts; a press at 11500
            // is 1500 ms later, under 2000, so the activity exits; a press at 12500 would be 2500
            // ms later and toast again.
            if (preMillis == 0 || System.currentTimeMillis() - preMillis >= 2000) {
                preMillis = System.currentTimeMillis();
                showToast(getString(R.string.takeataxi_reExit));
            } else {
                if (newFragment != null) {
                    newFragment.dismiss();
                }
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                super.onBackPressed();
            }
        }

    }

    /**
     * Drawer header text, refreshed every time the drawer opens.
     */
    private TextView headName;

    private void initDrawer() {
        rightDrawer = (NavigationView) findView(R.id.right_drawer);

        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);

        rightDrawer.setNavigationItemSelectedListener(this);

        // A null tint list keeps each menu icon in its own colors instead of the default tint.
        rightDrawer.setItemIconTintList(null);
        View head = rightDrawer.getHeaderView(0);
        headName = (TextView)head.findViewById(R.id.nav_header_mian_tv);



        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){

            @Override
            public void onDrawerOpened(View drawerView) {
                // checkLogin shows the login dialog when logged out, so a logged-out user sees the
                // drawer close right after opening.
                if(checkLogin()) {

                    LoginBean loginBean = CommontUtil.readObject(MainAppActivity.this,
                            LoginBean.class);
                    // Shows getGuestPhoneStar from the stored LoginBean, or clears the text when
                    // none is stored.
                    headName.setText(loginBean != null ? loginBean.getGuestPhoneStar() : null);
                }else {
                    headName.setText("");
                    drawerLayout.closeDrawers();
                }
            }
        });

        // Location flow entry point: ask for GPS first, then permissions.
        if (!GPSUtil.isOPen(this)) {
            openLoactionSettings();
        } else {
            checkPermission();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {


       // When logged out, checkLogin has already shown the login dialog and the item is ignored
       // with the drawer left open.
       if(checkLogin()){
           int id = item.getItemId();


           if (id == R.id.me_nav_trip) {
               Intent intent = new Intent(this, TripActivity.class);
               // CLEAR_TOP reuses an existing instance of the target in the task, clearing the
               // activities above it.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
           } else if (id == R.id.me_nav_order) {
               Intent intent = new Intent(this, OrderActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);

           } else if (id == R.id.me_nav_set) {
               Intent intent = new Intent(this, SetActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
           } else if (id == R.id.me_nav_about) {
               Intent intent = new Intent(this, AboutActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent);
           }
           drawerLayout.closeDrawers();

       }
       // Returning false means the tapped item is not shown as selected in the drawer.
       return false;
    }
    /***********************************
     *
     * 定位
     */

    /**
     * 获取打车页面的Fragment，找不到时最多重试100次
     */
    private  TaxiFragment  getTaxiFragment(){
        // Lookup is by the taxi tab's title string used as tag in initTab; repeated at most 100
        // more times (101 lookups), returning null if still absent.
        TaxiFragment  fragment= (TaxiFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.takeataxi_taxi));
        if(fragment==null&&count<100){
            count++;
           return getTaxiFragment();
        }
        count=0;
        return  fragment;
    }
    private void checkPermission() {
        // 已获取权限
        if (ContextCompat.checkSelfPermission(this, requestpermission[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, requestpermission[1]) == PackageManager.PERMISSION_GRANTED) {
            Log.i("MY", "已获取定位权限");

            // The location start runs 1000 ms later on the tab host's message queue rather than
            // inline.
            tabhost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaxiFragment  fragment= getTaxiFragment();
                    if(fragment!=null){
                        fragment.startLocation();
                    }
                }
            }, 1000L);


        } else {
            // 未获取权限
            Log.i("MY", "没有权限");
            // At least one of the two permissions is missing.
            requestPermission();
        }
    }

    /**
     * 请求授权
     */
    private void requestPermission() {
        // 返回false的三种情况
        // 1，第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale返回true
        // 2，第一次请求权限时，用户拒绝了，并勾选了不再提醒，shouldShowRequestPermissionRationale返回false
        // 3，设备策略禁止当前应用获取这个权限的授权，shouldShowRequestPermissionRationale返回false
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, requestpermission[0])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, requestpermission[1])) {

            // A rationale is due for at least one permission, so explain first; the dialog's
            // buttons route to doPositiveClick or doNegativeClick.
            newFragment = HintDialogFragment.newInstance("你能允许权限吗?", "你好,地图需要获取位置和存储权限。你能允许吗?");
            newFragment.show(getSupportFragmentManager(), HintDialogFragment.class.getSimpleName());
        } else {
            // 返回值：
            // 这个方法返回 true, 如果他们曾经请求过这个权限，但用户拒绝了，否则为 false。
            // 注意： 我们的第一次权限调用的时候，返回值也是false，等于没有说一样。
            // 返回值：
            // 这个方法返回 true, 如果app申请权限之前必须向用户展示解释。 返回false :
            // 1， 这是第一次申请权限   ，  调用shouldShowRequestPermissionRationale 之前，就是没有申请
            // 2， 用户之前拒绝权限的时候勾选了对话框中”Don’t ask again”的选项
            // 3. 设备策略禁止当前应用获取这个权限的授权。
            Log.i("MY", "返回false 不需要解释为啥要权限，可能是第一次请求，也可能是勾选了不再询问");
            // 1，申请权限，与方法3有关的是 ：requestPermissions
            // 2，申请的权限列表
            // 3, 申请权限的请求码
            //
            // 返回信息在回调方法中:public void onRequestPermissionsResult(
            //      int requestCode, String[] permissions, int[] grantResults)
            // 在用于接收返回信息的是这个数组：grantResults
            ActivityCompat.requestPermissions(this, requestpermission, permissioncode);
        }
    }

    /**
     * 请求权限结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissioncode) {
            // An empty result array re-shows the general hint dialog.
            if (grantResults.length <= 0) {
                newFragment = HintDialogFragment.newInstance("你能允许权限吗?", "你好,地图需要获取位置和存储权限。你能允许吗?");
                newFragment.show(getSupportFragmentManager(), HintDialogFragment.class.getSimpleName());
            } else {
                // Both granted starts location at once; otherwise the dialog names location if it
                // was denied, else storage.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("MY", "权限已获取");
                   TaxiFragment  fragment= getTaxiFragment();
                    if(fragment!=null){
                        fragment.startLocation();
                    }

                } else {
                    Log.i("MY", "权限被拒绝");
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        newFragment = HintDialogFragment.newInstance("你能允许定位权限吗?", "你好,定位功能需要获取位置权限。你能允许吗?");
                        newFragment.show(getSupportFragmentManager(), HintDialogFragment.class.getSimpleName());
                    } else {
                        newFragment = HintDialogFragment.newInstance("你能允许存储权限吗?", "你好,地图缓存需要存储权限。你能允许吗?");
                        newFragment.show(getSupportFragmentManager(), HintDialogFragment.class.getSimpleName());
                    }
                }
            }

        }

    }

    /**
     * HintDialogFramentCallbacks 我们申请权限前必须向用户解释原因的dialog 的回调
     *
     * @param dialog
     */
    @Override
    public void doPositiveClick(DialogInterface dialog) {
        // Falls back to app settings only when neither permission would show a rationale; the
        // settings result returns through requestsettingspermission.
        dialog.dismiss();
        // 如果是在setting中关闭了提醒，或者设备禁止当前应用获取这个权限的授权，
        // shouldShowRequestPermissionRationale就会返回false，所以我们要跳转到设置界面进行权限授权
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, requestpermission[0])
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, requestpermission[1])) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, requestsettingspermission);

        } else {
            ActivityCompat.requestPermissions(this, requestpermission, permissioncode);
        }
    }

    /**
     * HintDialogFramentCallbacks 我们不申请弹框用的dialog，点击取消后的回调
     *
     * @param dialog
     */
    @Override
    public void doNegativeClick(DialogInterface dialog) {
        dialog.dismiss();

        // Declining the explanation closes the main screen.
        finish();
    }

    /**
     * 设置回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // Returning from GPS settings re-checks: it prompts again while GPS stays off, else moves
       // on to permissions.
       if(OpenGPSRQ==requestCode){
           if (!GPSUtil.isOPen(this)) {
               openLoactionSettings();
           } else {
               checkPermission();
           }
       }

        // 设置回调
        if (requestsettingspermission == requestCode) {
            // Back from app settings, ask again; this re-evaluates rationale and may show the hint
            // dialog.
            requestPermission();
        }else {
            // Every other result, including the GPS one, is forwarded to the fragment of the
            // current tab, found by its tag.
            String currentTag=tabhost.getCurrentTabTag();
            Fragment  fragment=getSupportFragmentManager().findFragmentByTag(currentTag);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * 打开GPS设置
     */
    private void openLoactionSettings() {
        // The tip cannot be dismissed without a choice; cancelling skips GPS and still proceeds to
        // the permission check.
        new UIHelper(this).showTipDialog("地图需要GPS位置服务提供精准的定位")
                .setCancelable(false)
                .setCallback(new UIHelper.DialogBack() {
                    @Override
                    public void sure(View showingView, String showingString) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, OpenGPSRQ);
                    }

                    @Override
                    public void cancel(View showingView) {
                        checkPermission();
                    }
                });
    }

    @Override
    public void open() {
        // Implements TaxiFragment.OpenDrawer by opening the right-side navigation drawer.
        drawerLayout.openDrawer(rightDrawer);
    }

    private void statistics() {
        // Posts the version name, a fixed "android" type and the device sign from
        // CommontUtil.getPhoneSign; the success response is ignored.
        OkGo.<LzyResponse<Boolean>>post(Urls.URL_postRecord)
                .params("version", CommontUtil.getVersion(this).versionName)//当前版本号信息
                .params("systemType", "android")//系统类型
                .params("udid", CommontUtil.getPhoneSign(this))//唯一标识码
                .execute(new DialogCallback<LzyResponse<Boolean>>(this) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Boolean>> response) {

                    }
                });
    }



    /**
     * Last login dialog shown by checkLogin; dismissed on back press.
     */
    private LoginDialog loginDialog;

    private void libLogin() {
        String sid = getIntent().getStringExtra("sid");
        String telephone = getIntent().getStringExtra("telephone");
        // The sid extra is stored even when absent or empty, replacing any earlier value.
        CommontUtil.set(this, "sid", sid);
        if (!StringUtils.isEmpty(sid)) {
            // Only a non-empty sid triggers login; it is sent both as password and sid, and a
            // success stores the returned LoginBean through CommontUtil.login.
            OkGo.<LzyResponse<LoginBean>>post(Urls.URL_login)
                    .params("guestPhone", telephone)
                    .params("loginPassword", sid)
                    .params("sid", sid)
                    .execute(new JsonCallback<LzyResponse<LoginBean>>(this) {

                        @Override
                        public void onSuccess(Response<LzyResponse<LoginBean>> response) {
                           LoginBean userinfo=response.body().obj;
                           CommontUtil.login(getApplicationContext(),userinfo);
                        }
                    });
        }

    }

    /**
     * Returns whether a user is logged in; when not, it also shows LoginDialog as a side effect.
     */
    public boolean checkLogin() {
        if (!CommontUtil.isLogin(this)) {
            loginDialog = LoginDialog.newInstance();
            loginDialog.show(getSupportFragmentManager(), "takeataxiCommonLoginTag");
            return false;
        }
        return true;
    }
}
