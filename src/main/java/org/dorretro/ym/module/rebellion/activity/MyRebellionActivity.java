/*
 * Hosts one RebellionFragment, created with argument 2, in the rebellion_my_content container
 * under a back button and a fixed title; pressing back closes the activity.
 */
package org.dorretro.ym.module.rebellion.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.rebellion.fragment.RebellionFragment;

/**
 * 我的爆料
 */
public class MyRebellionActivity extends BaseActivity{

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_rebellion);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("我的爆料");
        FragmentManager manager= getSupportFragmentManager();
        FragmentTransaction transaction= manager.beginTransaction();
        RebellionFragment fragment= RebellionFragment.newInstance(2);
        // Using replace rather than add leaves only this fragment in the container, even if one
        // was already there.
        transaction.replace(R.id.rebellion_my_content,fragment);
        transaction.commit();
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}
