/*
 * Settings screen with three bound views: change password, about us, and sign out. Signing out
 * disables its button and sends the stored session id to the logout url. Its onFinish callback
 * then wipes the stored user, the user info and the "union" preferences, and calls
 * setIsauto(false). It also broadcasts refresh_newslist and posts 0 under the "login" EventBus tag
 * before closing with RESULT_OK.
 */
package org.dorretro.ym.module.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.Link;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.request.LogoutRequest;
import org.dorretro.ym.module.personal.util.UserInfoKeeper;
import org.simple.eventbus.EventBus;

/**
 * 设置: change the password (ChangePasswordActivity), about us (AboutusActivity) and sign out. Signing out ends the
 * session on the server (LogoutRequest) and forgets the member here, as LoginActivity does, whatever the server
 * answers; then the screen closes with RESULT_OK. MainNewActivity and PersonalCenterActivity start it for a result
 * and read the signed-in user again when it closes.
 */
public class SetActivity extends BaseActivity {

    /**
     * Built from Link.DOMAIN_NAME, so the logout endpoint follows the shared domain.
     */
    private static final String LOGOUT_URL = Link.DOMAIN_NAME + "/login/logout";

    @BindView(id = R.id.set_change_password, click = true)
    private LinearLayout set_change_password;
    @BindView(id = R.id.set_about, click = true)
    private LinearLayout set_about;
    @BindView(id = R.id.set_logout, click = true)
    private Button set_logout;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("设置");
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.set_change_password:
                showActivity(this, ChangePasswordActivity.class);
                break;
            case R.id.set_about:
                showActivity(this, AboutusActivity.class);
                break;
            case R.id.set_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Disabled first so a second tap cannot queue another logout while the request runs. The
        // button is never re-enabled, because onFinish closes the screen.
        set_logout.setEnabled(false);
        // Read before the request, since the clearing in onFinish erases the stored user.
        String sid = UserKeeper.readUser(this).sid;
        AsyncHttp.getInstance().addRequest(new LogoutRequest(this, LOGOUT_URL, sid, new Listener<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onFinish() {
                UserKeeper.clear(SetActivity.this);
                UserInfoKeeper.clear(SetActivity.this);
                // The "union" preferences file is emptied as well, so nothing saved there outlives
                // the sign-out.
                getSharedPreferences("union", Context.MODE_PRIVATE).edit().clear().apply();
                BaseApplication.getInstance().setIsauto(false);
                sendBroadcast(new Intent("refresh_newslist"));
                // Subscribers to the "login" tag receive 0 after a sign-out.
                EventBus.getDefault().post(0, "login");
                toastShow(SetActivity.this, "已退出登录", Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            }
        }));
    }
}
