/*
 * Shows five service images and opens a different activity for whichever one is tapped, passing a
 * shared ActivityData along. inflaterView inflates the layout and caches the image views and host
 * activity; initWidget then reads the stored user and registers the fragment as click listener on
 * those cached views, so it must run after inflation. widgetClick switches on the tapped view id,
 * stamps a group label onto the same activityData object and hands it to IntentTlUtil to start the
 * target screen.
 */
package org.dorretro.ym.module.union.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.hzgames.ui.KJFragment;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.activity.DifficultHelpActivity;
import org.dorretro.ym.module.union.activity.ElectronicBookActivity;
import org.dorretro.ym.module.union.activity.UnionIndustryDailyTasksActivity;
import org.dorretro.ym.module.union.activity.UnionOfficialAccountsActivity;
import org.dorretro.ym.module.union.activity.UnionUndevelopedActivity;

/**
 * 工会服务窗口fragment
 */

public class UnionServiceWindowFragment extends KJFragment{
    private ImageView ivKnBf;       //困难帮扶
    private ImageView ivGhHn;       //工会红娘
    private ImageView ivGzH;        //公众号
    private ImageView ivPhFw;       //普惠服务
    private ImageView ivDzSw;       //电子书屋
    /**
     * One instance is reused for every tap, so fields set earlier persist: after the e-book entry
     * sets data to "0", later taps still carry that value.
     */
    private ActivityData activityData=new ActivityData();
    private Activity mActivity;
    private User user;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Kept so widgetClick can launch screens through this reference.
        mActivity=getActivity();
        View view=inflater.inflate(R.layout.fragment_union_service_window,container,false);
        ivKnBf=(ImageView)view.findViewById(R.id.iv_kn_bf);
        ivGhHn=(ImageView)view.findViewById(R.id.iv_gh_hn);
        ivGzH=(ImageView)view.findViewById(R.id.iv_gz_h);
        ivPhFw=(ImageView)view.findViewById(R.id.iv_ph_fw);
        ivDzSw=(ImageView)view.findViewById(R.id.iv_dz_sw);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        user= UserKeeper.readUser(mActivity);

        // Passing this compiles only because the fragment is a View.OnClickListener; these five
        // ids match the cases in widgetClick.
        ivKnBf.setOnClickListener(this);
        ivGhHn.setOnClickListener(this);
        ivGzH.setOnClickListener(this);
        ivPhFw.setOnClickListener(this);
        ivDzSw.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Any id without a case here does nothing, so a new image needs both a listener in
        // initWidget and a case in this switch.
        switch (v.getId()){
            case R.id.iv_kn_bf:
                activityData.setClassGroup("困难帮扶");
                IntentTlUtil.get().goActivity(mActivity, DifficultHelpActivity.class,activityData);
                break;
            case R.id.iv_gh_hn:
                activityData.setClassGroup("工会红娘");
                IntentTlUtil.get().goActivity(mActivity, UnionUndevelopedActivity.class,activityData);
                break;
            case R.id.iv_gz_h:
                activityData.setClassGroup("公众号");
                IntentTlUtil.get().goActivity(mActivity, UnionOfficialAccountsActivity.class,activityData);
                break;
            case R.id.iv_ph_fw:
                activityData.setClassGroup("今日任务");
                IntentTlUtil.get().goActivity(mActivity, UnionIndustryDailyTasksActivity.class,activityData);
                break;
            case R.id.iv_dz_sw:
                activityData.setClassGroup("电子书屋");
                // Only this branch sets data; every other branch sends whatever data the shared
                // object already holds.
                activityData.setData("0");
                IntentTlUtil.get().goActivity(mActivity, ElectronicBookActivity.class,activityData);
                break;
        }


    }
}
