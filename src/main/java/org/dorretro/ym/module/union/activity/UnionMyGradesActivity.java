/*
 * Shows the signed-in user's grades as tabs, one tab per grade type fetched from the server.
 * onCreate inflates the layout, and initView binds a ViewPager and its adapter to a TabLayout
 * before calling initData to fetch the user's union info. Only members go on to getGradeType,
 * which fills the shared titles and fragments lists and refreshes the adapter. Every other outcome
 * sets status and calls updateView to show an empty-state message. The toolbar menu icon opens the
 * add screen for the grade type under the current tab, using the same data list the tabs were
 * built from.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.GradeTypeBean;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.fragment.UnionMyGradesFragment;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMyGradesActivity extends BaseUnionActivity {
    private Context mContext = UnionMyGradesActivity.this;
    private Activity mActivity = this;
    private ViewPager viewPager;
    /**
     * Kept parallel with titles: entry i in both lists comes from element i of data, and
     * MyViewPagerAdapter reads them by the same position.
     */
    private List<Fragment> fragments;
    private List<String> titles = new ArrayList<>();
    private ImageView iv_menu;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Stays empty until initData or onResume reads the stored user; the menu click handler treats
     * an empty sid as not logged in.
     */
    private String sid = "";
    private int mPosition;
    private EmptyLayoutTwo empty_status_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_legal_advice);
        empty_status_view = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        // empty_status_view is assigned before initView runs because the network callbacks started
        // from initView write to it.
        initView();
    }

    private void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout_type);
        viewPager = (ViewPager) findViewById(R.id.viewpager_legal);
        fragments = new ArrayList<>();
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);
        // Called after setAdapter so the tabs take their labels from getPageTitle; both lists are
        // still empty here, so no tabs appear until getGradeType fills them.
        tabLayout.setupWithViewPager(viewPager);
        initData();
    }

    /**
     * Cleared before each use, so the reused map only ever holds the sid entry.
     */
    private Map<String, String> params = new HashMap<>(1);
    private void initData() {
        sid = UserKeeper.readUser(mContext).sid;

        params.clear();
        params.put("sid", sid);
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                String isUnionMember = data.getIsUnionMember();
                // The constant is compared with the server value, so a null isUnionMember takes
                // the non-member branch instead of throwing.
                if (UnionCommon.isUnionMember.equals(isUnionMember)) {
                    // updateView is not called on this path; the menu icon keeps the visibility
                    // set in initToolBar while the grade types load.
                    status = 1;
                    getGradeType();
                } else {
                        status = 2;
                        updateView();
                    }
            }

            @Override
            public void onError() {
                status = 3;
                updateView();
            }

            @Override
            public void onCode() {
                status = 0;
                updateView();
            }
        });
    }

    // 0: login expired, 1: union member, 2: not a member, 3: network error
    private int status = 0;
    /**
     * Reads iv_menu, which initToolBar assigns. Each case other than 1 hides the menu icon and
     * shows error type 5 with the same image and its own message; status 1 only makes the icon
     * visible.
     */
    public void updateView() {
        switch (status) {
            case 0://获取信息失败请重新登录
                iv_menu.setVisibility(View.GONE);
                empty_status_view.setErrorType(5);
                empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_status_view.setErrorMessage("获取信息失败请重新登录");
                break;
            case 1://加载数据
                iv_menu.setVisibility(View.VISIBLE);
                break;
            case 2://未加入工会
                iv_menu.setVisibility(View.GONE);
                empty_status_view.setErrorType(5);
                empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_status_view.setErrorMessage("您还未加入工会");
                break;
            case 3://网络原因加载失败
                iv_menu.setVisibility(View.GONE);
                empty_status_view.setErrorType(5);
                empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_status_view.setErrorMessage("网络原因加载失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes sid, for example after returning from LoginActivity, so the click handler sees
        // the new value; the grade tabs are built only by the initData call in onCreate.
        sid = UserKeeper.readUser(mContext).sid;
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.mipmap.yuanchang);
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyCommonUtil.isEmpty(sid))
                {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    // The tab index equals the index into data because the tabs were added in data
                    // order.
                    mPosition = viewPager.getCurrentItem();
                    // data is null until the grade types load, and the size check keeps the index
                    // inside the list.
                    if(data!= null && mPosition < data.size()){

                        Intent intent = new Intent(mContext,UnionMyGradesAddActivity.class);

                        GradeTypeBean.DataBean dataBean = data.get(mPosition);
                        intent.putExtra("dataBeanType",dataBean);
                        // The chosen grade type travels with false for "isUpdata", and the result
                        // comes back under request code 102.
                        intent.putExtra("isUpdata",false);
                        startActivityForResult(intent,102);
                    }
                }



            }
        });
        return "我的成绩";
    }

    private List<GradeTypeBean.DataBean> data;
    /**
     * Nothing is ever put into mParams, so the grade-type request carries no query parameters.
     */
    private Map<String, String> mParams = new HashMap<>();

    private void getGradeType() {
        String url = "https://api.example:8089/epoint_service/epoint/gradeType";
        MyCommonUtil.printLog(url, mParams);
        OkHttpUtils.get().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d(UnionCommon.TAG, e.getMessage());
                empty_status_view.setErrorType(5);
                empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_status_view.setErrorMessage("网络原因加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(UnionCommon.TAG, response);
                // Error type 4 is set on every response, before the response code is checked.
                empty_status_view.setErrorType(4);
                GradeTypeBean mGradeTypeBean = JSON.parseObject(response, GradeTypeBean.class);
                if (UnionCommon.responseCode.equals(mGradeTypeBean.getResponseCode())) {
                    titles.clear();
                    data = mGradeTypeBean.getData();
                    // For three grade types this adds tabs 0 to 2, and each fragment gets its
                    // index, its type bean and the current sid.
                    for (int i = 0; i < data.size(); i++) {
                        GradeTypeBean.DataBean dataBean = data.get(i);
                        titles.add(dataBean.getName());

                        fragments.add(UnionMyGradesFragment.newInstance(i,dataBean,sid));
                    }
                    // Makes the pager and the tabs re-read getCount and getPageTitle, so the newly
                    // added types appear.
                    myViewPagerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Serves pages straight from the activity's shared lists; getCount uses fragments while
     * getPageTitle uses titles, so the two lists must stay the same length.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
