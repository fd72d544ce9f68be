/*
 * Home screen of the union module. A bottom RadioGroup switches among three fragments sharing one
 * container, and the toolbar title and right-hand icon change with the chosen tab. onCreate sets
 * the layout through the base class, whose call to initToolBar fills titleTxt and iv_menu first.
 * initView then builds the fragment list in tab order and shows the first tab. Fragments are added
 * on first use and afterwards only shown or hidden, so each keeps its state between switches.
 */
package org.dorretro.ym.module.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.activity.UnionNewsSearchActivity;
import org.dorretro.ym.module.union.activity.UnionSettingActivity;
import org.dorretro.ym.module.union.fragment.UnionHomeFragment;
import org.dorretro.ym.module.union.fragment.UnionMineFragment;
import org.dorretro.ym.module.union.fragment.UnionServiceWindowFragment;
import org.dorretro.ym.module.union.util.FileUtil;
import org.dorretro.ym.module.union.util.FileUtils;

public class UnionActivity extends BaseUnionActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgGroup;
    /**
     * The index in this list is the position passed to switchFragment: 0 home, 1 service window, 2
     * mine.
     */
    private ArrayList<Fragment> fragments;
    private TextView titleTxt;
    private ImageView iv_menu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_main);
        // Must follow setContentView, because rg_group lives in the inflated subclass layout.
        initView();
    }

    private void initView() {
        FileUtils.createOrExistsDir(FileUtil.INIT_PATH);
        rgGroup = ((RadioGroup) findViewById(R.id.rg_group));
        //初始化fragments
        fragments = new ArrayList<>();
        addFragment();
        // After a recreation the fragment manager has restored the tabs' fragments; they are used
        // in place of new ones, so they do not stay on screen under the new copies.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        // The check happens before the listener is registered, so it does not reach
        // onCheckedChanged; the first fragment is therefore shown explicitly below.
        rgGroup.check(R.id.rb_union_home);
        //切换默认的fragment
        switchFragment(0);
        //监听radioGroup点击事件
        rgGroup.setOnCheckedChangeListener(this);
    }

    /**
     * The add order must match the tab positions used in onCheckedChanged.
     */
    private void addFragment() {
        fragments.add(new UnionHomeFragment());
        fragments.add(new UnionServiceWindowFragment());
        fragments.add(new UnionMineFragment());
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // Runs inside the base setContentView, so these fields are set before initView and before
        // any tab change.
        titleTxt = (TextView) toolbar.findViewById(R.id.title_txt);
        iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.mipmap.icon_union_search);
        // The first search listener sends the extra classId. Re-selecting the home tab later
        // installs a listener that sends searchKey instead, so the two paths open the search
        // screen with different extras.
        iv_menu.setOnClickListener(view -> {
            Intent intent = new Intent(UnionActivity.this, UnionNewsSearchActivity.class);
            intent.putExtra("classId", "19");
            startActivity(intent);
        });
        return "玉门工会";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_union_home:
                switchFragment(0);
                titleTxt.setText("玉门工会");
                iv_menu.setVisibility(View.VISIBLE);
                iv_menu.setImageResource(R.mipmap.icon_union_search);
                iv_menu.setOnClickListener(view -> {
                    Intent intent = new Intent(UnionActivity.this, UnionNewsSearchActivity.class);
                    intent.putExtra("searchKey", "");
                    startActivity(intent);
                });
                break;

            case R.id.rb_union_service:
                switchFragment(1);
                titleTxt.setText("服务窗");
                // INVISIBLE keeps the icon's space in the layout, and an invisible view receives
                // no clicks, so its previous listener cannot fire.
                iv_menu.setVisibility(View.INVISIBLE);
                break;

            case R.id.rb_union_mine:
                switchFragment(2);
                titleTxt.setText("我的");
                iv_menu.setImageResource(R.mipmap.icon_union_set);
                iv_menu.setVisibility(View.VISIBLE);
                iv_menu.setOnClickListener(view -> {
                    // A stored user with a non-empty sid opens settings; otherwise the login screen
                    // is started for a result with request code LOGINREQUEST.
                    if (!StringUtils.isEmpty(UserKeeper.readUser(UnionActivity.this).sid)) {
                        Intent intent = new Intent(UnionActivity.this, UnionSettingActivity.class);
                        startActivity(intent);
                    } else {
                        startActivityForResult(new Intent(UnionActivity.this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                    }
                });
                break;
        }
    }

    /**
     * Walks every fragment: the target is shown if already added, or added to fl_container the
     * first time, and every other added fragment is hidden. For example, the first switch from 0
     * to 2 adds fragment 2, hides fragment 0 and leaves fragment 1, never added, untouched.
     */
    private void switchFragment(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.fl_container, fragment, String.valueOf(i));
                }
            } else {
                if (fragment.isAdded()) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // One commit covers the whole loop, and FragmentTransaction applies it asynchronously on
        // the main thread.
        fragmentTransaction.commit();
    }
}
