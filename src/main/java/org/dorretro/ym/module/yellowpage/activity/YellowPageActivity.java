/*
 * Hosts the phone-directory screen: a title bar, a search entry and tabs over a ViewPager whose
 * pages are YellowPageFragment instances. initData reads the saved user and binds an empty pager
 * adapter to the tab layout; initWidget then requests the category list. Each returned category
 * adds one fragment and one title to parallel lists that the adapter reads. The menu button opens
 * the create screen when the user has a sid, and otherwise opens login for a result; an OK result
 * rereads the user so the next tap sees the new sid.
 */
package org.dorretro.ym.module.yellowpage.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.yellowpage.Fragment.YellowPageFragment;
import org.dorretro.ym.module.yellowpage.bean.YellowClassType;

public class YellowPageActivity extends BaseActivity {
    @BindView(id = R.id.title_bar_img_back)
    private ImageView iv_back;
    @BindView(id = R.id.title_bar_txt_title)
    private TextView txt_title;
    @BindView(id = R.id.title_bar_txt_menu)
    private TextView txt_menu;
    @BindView(id = R.id.tab_layout_page)
    TabLayout tabLayout;
    @BindView(id = R.id.viewpager_yellow)
    ViewPager viewPager;
    @BindView(id = R.id.ll_yellow_page_search)
    private LinearLayout yellowPageSearch;

    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * fragments and titles are parallel lists: index i of each describes tab i, so they must be
     * added to together.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page);
    }

    @Override
    public void initData() {
        super.initData();
        // Read once here, and read again only in onActivityResult.
        user = UserKeeper.readUser(this);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps two pages on each side of the current one alive, so nearby fragments keep their
        // loaded rows.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void initWidget() {
        txt_title.setText("电话黄页");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txt_menu.setVisibility(View.VISIBLE);
        txt_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty sid counts as not logged in.
                if (StringUtils.isEmpty(user.sid)) {
                    // Started for a result so that onActivityResult can reload the user after
                    // login.
                    startActivityForResult(new Intent(YellowPageActivity.this, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    startActivity(new Intent(YellowPageActivity.this, YellowPageCreateActivity.class));
                }
            }
        });

        yellowPageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(YellowPageActivity.this, YellowPageSearchActivity.class));
            }
        });

        //获取分类数据
        pageTypeResponse();
    }

    //分类 getClass
    private void pageTypeResponse() {
        // A failed request shows a message with a retry action instead of tabs.
        OkHttpUtils.post()
                .url("https://yellowpage.example:8089/fushionbaby-app/class/getClass?")
                .addParams("classCode", "TEL")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Snackbar.make(viewPager, "加载失败", Snackbar.LENGTH_INDEFINITE)
                                .setAction("重试", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pageTypeResponse();
                                    }
                                }).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        YellowClassType classType = JSON.parseObject(response, YellowClassType.class);
                        // Any code other than "0" leaves the pager with no tabs.
                        if ("0".equals(classType.getResponseCode())) {
                            List<YellowClassType.DataBean> list = classType.getData();
                            for (int i = 0; i < list.size(); i++) {
                                // Each category becomes one tab: the fragment gets the id as a
                                // string, and the tab gets the class name.
                                fragments.add(YellowPageFragment.newInstance(String.valueOf(list.get(i).getId())));
                                titles.add(list.get(i).getClassName());
                                // The tab layout was set up with this pager, so it rebuilds its
                                // tabs from the adapter's count and titles when notified.
                                myViewPagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result rereads the user, whatever the requestCode.
        if (resultCode == RESULT_OK) {
            user = UserKeeper.readUser(this);
        }
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem runs
     * once per position and indexes the shared lists.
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
            // titles must be at least as long as fragments, because a shorter list would throw
            // here.
            return titles.get(position);
        }
    }

}
