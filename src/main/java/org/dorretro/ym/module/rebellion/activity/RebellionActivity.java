/*
 * Shows one RebellionFragment per category fetched from the server with type "2", in a pager
 * driven by a tab indicator, and routes the title-bar and release buttons to login, posting,
 * MyRebellionActivity or search. initData attaches empty lists and the adapter to the pager first,
 * then fills the fragment list when the category request returns. The cached user is reread on a
 * "login" event or a RESULT_OK from the login screen; a null user or empty sid sends both guarded
 * buttons to LoginActivity.
 */
package org.dorretro.ym.module.rebellion.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interact.activity.InteractPostActivity;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.entity.RebellionTypeEntity;
import org.dorretro.ym.module.rebellion.fragment.RebellionFragment;
import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;
import org.dorretro.ym.module.shopmarket.common.http.DorretroApi;
import org.dorretro.ym.module.shopmarket.common.http.DataCallBack;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 爆料界面
 */
public class RebellionActivity extends BaseActivity{
    @BindView(id = R.id.tabLayout)
    private TabPageIndicator tabPageIndicator;// tab指针
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.release_post)
    private ImageView releaseImg;

    @BindView(id = R.id.titlebar_img_back)
    private ImageView iv_back;
    @BindView(id = R.id.titlebar_img_menu)
    private ImageView iv_menu;
    @BindView(id = R.id.titlebar_img_search)
    private ImageView iv_search;

    private List<String> titles;
    /**
     * Kept in the same order as rebellionTypeEntityList, so one pager position indexes both lists.
     */
    private List<Fragment> fragments;
    /**
     * Stays null until the category request succeeds; the release button checks this before
     * indexing it.
     */
    private List<RebellionTypeEntity> rebellionTypeEntityList;
    private MyPagerAdapter adapter;
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_rebellion);
    }

    @Override
    public void initData() {
        user= UserKeeper.readUser(this);
        // Pairs with the unregister in onDestroy and lets loginEvent refresh the user when a
        // "login" event is posted.
        EventBus.getDefault().register(this);
        titles=new ArrayList<String>();
        fragments=new ArrayList<Fragment>();
        adapter=new MyPagerAdapter();

        // The adapter starts with zero pages, so the later notify calls are all that is needed to
        // show the fetched tabs.
        viewPager.setAdapter(adapter);
        tabPageIndicator.setViewPager(viewPager);

        // Runs asynchronously; for example, a JSON array of three categories yields three
        // fragments and tabs at positions 0 to 2.
        DorretroApi.getRebellionType("2", new DataCallBack() {
            @Override
            protected void parseData(String json, RequestVo request) {
                rebellionTypeEntityList= JSONArray.parseArray(json,RebellionTypeEntity.class);
                for (int i=0;i<rebellionTypeEntityList.size();i++){
                    fragments.add(RebellionFragment.newInstance(rebellionTypeEntityList.get(i).getId()));
                }
                // Both are needed: the adapter creates pages for the new fragments, and the
                // indicator rebuilds its tabs from getPageTitle.
                adapter.notifyDataSetChanged();
                tabPageIndicator.notifyDataSetChanged();
            }
        });
        releaseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until categories have loaded, because the class id comes from
                // the entry at the current page.
                if(rebellionTypeEntityList!=null){
                    if (user != null && !StringUtils.isEmpty(user.sid)) {
                        Intent intent=new Intent(RebellionActivity.this, InteractPostActivity.class);
                        // With categories loaded, current item 1 sends the second category's id as
                        // classId for the new post.
                        intent.putExtra("classId",rebellionTypeEntityList.get(viewPager.getCurrentItem()).getId());
                        intent.putExtra("title","发布");
                        showActivity(RebellionActivity.this,intent);
                    }else {
                        // Request code LOGINREQUEST is the one onActivityResult checks before it
                        // reloads the user.
                        startActivityForResult(new Intent(RebellionActivity.this,LoginActivity.class), StaticNumber.LOGINREQUEST);
                    }
                }
            }
        });
    }

    @Override
    public void initWidget() {
        super.initWidget();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user == null || StringUtils.isEmpty(user.sid)){
                    startActivityForResult(new Intent(RebellionActivity.this,LoginActivity.class), StaticNumber.LOGINREQUEST);
                }else {
                    showActivity(RebellionActivity.this, MyRebellionActivity.class);
                }
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivity(RebellionActivity.this, RebellionSearchActivity.class);
            }
        });
    }

    /**
     * EventBus calls this for events tagged "login"; the int payload is ignored and the user is
     * reread from storage.
     */
    @Subscriber(tag = "login")
    private void loginEvent(int code) {
        user= UserKeeper.readUser(this);
    }

    /**
     * getCount follows the fragment list, so pages appear only after parseData fills it.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter() {
            super(getSupportFragmentManager());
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
            // This relies on rebellionTypeEntityList being loaded, which holds whenever getCount
            // is above zero.
            return rebellionTypeEntityList.get(position).getName();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops login events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen refreshes the user; otherwise the
        // previous value stays.
        if(requestCode==StaticNumber.LOGINREQUEST){
            if(resultCode==RESULT_OK)
                user= UserKeeper.readUser(this);
        }
    }
}
