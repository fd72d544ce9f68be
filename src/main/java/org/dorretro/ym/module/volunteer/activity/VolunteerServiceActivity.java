/*
 * Hosts four volunteer tabs as fragments and swaps them when the radio group's checked button
 * changes, updating the title text and the title-bar menu icon for each tab. The fragment list is
 * built in initWidget, and its index order is the tab order used by onCheckedChanged. The menu
 * action depends on the checked tab. The news tab opens a search screen, and the volunteer tab
 * drops a popup menu below the title bar. The session id in sid is re-read on every resume. The
 * popup's two items use it to choose between the login screen and their target screen.
 */
package org.dorretro.ym.module.volunteer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.volunteer.fragment.VolunteerFragment;
import org.dorretro.ym.module.volunteer.fragment.VolunteerGroupFragment;
import org.dorretro.ym.module.volunteer.fragment.VolunteerNewsFragment;
import org.dorretro.ym.module.volunteer.fragment.VolunteerProjectFragment;

/**
 * 志愿者服务界面
 */
public class VolunteerServiceActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Not assigned anywhere in this class, yet initWidget calls check and
     * setOnCheckedChangeListener on it directly, so it must already be bound when initWidget runs.
     */
    @BindView(id = R.id.rg_volunteer)
    private RadioGroup rgGroup;
    /**
     * Created once in initPopWindow, which initWidget calls last. onMenuClick dereferences it, so
     * the menu must not be clicked before initWidget has run.
     */
    private PopupWindow volunteerMenuWnd;
    /**
     * Index order matters: 0 news, 1 project, 2 group, 3 volunteer, matching the switchFragment
     * arguments in onCheckedChanged.
     */
    private List<Fragment> fragments;
    private LinearLayout activity_main_volunteer;
    /**
     * Both popup click handlers read this. An empty value sends the user to LoginActivity instead
     * of the requested screen.
     */
    private String sid;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_volunteer_service);
        activity_main_volunteer = (LinearLayout) findViewById(R.id.activity_main_volunteer);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume rather than once, so returning from LoginActivity picks up the
        // new session before the popup is used again.
        sid = UserKeeper.readUser(VolunteerServiceActivity.this).sid;
    }

    @Override
    public void initData() {
        super.initData();
        showBack();
        setTitlebarText("文明实践云");
        /* 设置title栏目 */
        showMenu(R.drawable.btn_title_search, null, 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The list must be filled before switchFragment(0), which indexes it.
        fragments = new ArrayList<Fragment>();
        addFragment();
        // After a recreation the fragment manager has restored the tabs' fragments; they are used
        // in place of new ones, so they do not stay on screen under the new copies.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        // The button is checked before the listener is attached, so this check does not reach
        // onCheckedChanged. That is why the first tab is shown explicitly on the next line.
        rgGroup.check(R.id.rb_volunteer_news);
        switchFragment(0);
        rgGroup.setOnCheckedChangeListener(this);
        initPopWindow();

    }

    // 添加fragment
    private void addFragment() {
        fragments.add(new VolunteerNewsFragment());
        fragments.add(new VolunteerProjectFragment());
        fragments.add(new VolunteerGroupFragment());
        fragments.add(new VolunteerFragment());

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each case shows the fragment whose list index matches the tab. Only the news and
        // volunteer tabs keep a menu icon. For example, checking rb_volunteer_group shows index 2,
        // hides the menu and sets the title to 志愿团体.
        switch (checkedId) {
            case R.id.rb_volunteer_news:
                switchFragment(0);
                showBack();
                showMenu(R.drawable.btn_title_search);
                setTitlebarText("文明实践云");
                break;
            case R.id.rb_volunteer_project:
                switchFragment(1);
                showBack();
                hideMenu();
                setTitlebarText("志愿项目");
                break;
            case R.id.rb_volunteer_group:
                switchFragment(2);
                showBack();
                hideMenu();
                setTitlebarText("志愿团体");
                break;
            case R.id.rb_volunteer:
                switchFragment(3);
                showBack();
                showMenu(R.mipmap.img_more);
                setTitlebarText("志愿者");

                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();

        // The action follows the currently checked tab. The project and group tabs hide the menu,
        // so they fall through to default.
        switch (rgGroup.getCheckedRadioButtonId()) {
        case R.id.rb_volunteer:
            // Skips showing the popup when it is already open, so a second drop-down is never
            // requested.
            if (!volunteerMenuWnd.isShowing()) {
                showPopMenu();
                
            }
            break;
        case R.id.rb_volunteer_news:
            startActivity(new Intent(VolunteerServiceActivity.this,VolunteerNewsSearchActivity.class));
            break;
        default:
            break;
        }

    }

    /**
     * Each fragment is added to the container the first time it is selected and only shown or
     * hidden afterward, so the other tabs keep their views and state. For example, the first
     * switch to 2 adds fragment 2 and hides fragment 0. Fragments 1 and 3 are untouched because
     * they were never added.
     */
    private void switchFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded())
                    fragmentTransaction.show(fragment);
                else
                    fragmentTransaction.add(R.id.volunteer_main_content,
                            fragment, String.valueOf(i));
            } else if (fragment.isAdded()) {
                fragmentTransaction.hide(fragment);
            }
        }
        // Commit schedules the transaction; it is not run synchronously here.
        fragmentTransaction.commit();
    }

    /* 在标题栏下方显示弹出菜单 */
    public void showPopMenu() {
        // Anchors the drop-down under the title bar view rather than under the menu button.
        View contentView = findViewById(R.id.titlebar);
        volunteerMenuWnd.showAsDropDown(contentView);

    }

    /**
     * 初始化志愿者菜单的弹出窗口。
     */
    public void initPopWindow() {
        // 初始化志愿者弹出窗口菜单
        View volunteerMenu = LayoutInflater.from(this).inflate(
                R.layout.popwin_volunteer, null);

        // Full-width popup with height wrapped to the inflated menu content.
        volunteerMenuWnd = new PopupWindow(volunteerMenu,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView tv_join = (TextView) volunteerMenu
                .findViewById(R.id.tv_popup_dialog_join);
        final TextView tv_group = (TextView) volunteerMenu
                .findViewById(R.id.tv_popup_dialog_group);

        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before navigating, which also triggers the dismiss
                // listener that resets both labels to gray.
                volunteerMenuWnd.dismiss();
                if (MyCommonUtil.isEmpty(sid)) {// 未登录
                    // Started for a result with code LOGINREQUEST. This class has no result
                    // handler, so the new login state is picked up by onResume re-reading sid.
                    startActivityForResult(new Intent(VolunteerServiceActivity.this,
                            LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    startActivity(new Intent(VolunteerServiceActivity.this,
                            VolunteerMyParticipationActivity.class));
                }

            }
        });

        tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volunteerMenuWnd.dismiss();
                if (MyCommonUtil.isEmpty(sid)) {// 未登录
                    startActivityForResult(new Intent(VolunteerServiceActivity.this,
                            LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    startActivity(new Intent(VolunteerServiceActivity.this,
                            MyVolunteerActivity.class));
                }
            }
        });
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it. The background
        // drawable set below is what makes outside taps register on older platform versions.
        volunteerMenuWnd.setFocusable(true);
        volunteerMenuWnd.setOutsideTouchable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        volunteerMenuWnd.setBackgroundDrawable(dw);
        // Restores both labels to gray whenever the popup closes, undoing the highlight applied by
        // the touch listeners.
        volunteerMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                tv_join.setTextColor(getResources().getColor(R.color.gray));
                tv_group.setTextColor(getResources().getColor(R.color.gray));
            }
        });

        // Highlights the touched label and grays the other. Returning false leaves the event
        // unconsumed, so the click listener still fires.
        tv_group.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_group.setTextColor(getResources().getColor(
                        R.color.volunteer_status));
                tv_join.setTextColor(getResources().getColor(R.color.gray));
                return false;
            }
        });

        tv_join.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_join.setTextColor(getResources().getColor(
                        R.color.volunteer_status));
                tv_group.setTextColor(getResources().getColor(R.color.gray));
                return false;
            }
        });
    }
}
