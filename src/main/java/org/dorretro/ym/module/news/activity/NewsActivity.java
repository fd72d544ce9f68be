/*
 * Shows news channels as tabs over a ViewPager, with one NewsListFragment per channel. Channels
 * cached in the database are shown at once when there are any. getChannelRequest then fetches the
 * list from the server, stores it when it differs, and re-reads the database. The load flag lets
 * setViewPager run at most once, whichever path gets data first. The "classid" extra picks the
 * starting tab, and each page selection is reported through ActionUtil with the channel's name.
 */
package org.dorretro.ym.module.news.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.hzgames.ui.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.greendao.Channel;
import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.module.news.entitiy.ChannelResponse;
import org.dorretro.ym.module.news.fragment.NewsListFragment;

public class NewsActivity extends BaseActivity {
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    /**
     * Reassigned from the database after each server reply or error, while TabAdapter keeps the
     * list it was built with.
     */
    private List<Channel> channelList;
    /**
     * Filled in channel order by setViewPager; TabAdapter.getItem indexes into it.
     */
    private List<NewsListFragment> fragments;
    private TabAdapter adapter;
    private int classId;
    private DBHelper dbHelper;
    /**
     * Set true just before each call to setViewPager, so tabs and fragments are built once.
     */
    private boolean load = false;
    /**
     * Copy of classId that the network callbacks use to select the tab.
     */
    private int current;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_news);
    }

    @Override
    public void initData() {
        super.initData();
        dbHelper=DBHelper.getInstance(this);
        channelList=dbHelper.getAllChannelList();
        fragments = new ArrayList<>();
        // Position of the tab to open, 0 when the extra is absent.
        classId = getIntent().getIntExtra("classid", 0);
        current = classId;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitlebarText("新闻资讯");
        showBack();
        showMenu(R.drawable.btn_title_search);
        if(channelList.size()>0&&!load){
            load=true;
            setViewPager(channelList);
        }
        // Runs even when cached tabs were built; in that case its reply only updates the database
        // and the field.
        getChannelRequest();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onMenuClick() {
        showActivity(this, NewsSearchActivity.class);
    }

    /**
     * Builds one fragment per channel, passing the channel id cast to int and the channel name;
     * only index 1 gets true as the third argument. It then attaches the adapter, links the
     * indicator and selects classId.
     */
    private void setViewPager(final List<Channel> channelList) {

        for (int i = 0; i < channelList.size(); i++) {
            if (i != 1) {
                fragments.add(NewsListFragment.newInstance((int) channelList.get(i).getId().longValue(), channelList.get(i).getClassName(), false));
            } else {
                fragments.add(NewsListFragment.newInstance((int) channelList.get(i).getId().longValue(), channelList.get(i).getClassName(), true));
            }
        }

        adapter = new TabAdapter(getSupportFragmentManager(), channelList);
        viewPager.setAdapter(adapter);
        // Keeps up to 10 pages alive on each side of the current one, so with 11 or fewer channels
        // no page is dropped while swiping.
        viewPager.setOffscreenPageLimit(10);
        adapter.notifyDataSetChanged();
        indicator.setViewPager(viewPager);
        indicator.setVisibility(View.VISIBLE);
        // classId is used as a tab position and must be below the channel count.
        indicator.setCurrentItem(classId);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the parameter, the same list given to TabAdapter, so names match the tabs
                // even after the field is reassigned.
                String menuName = channelList.get(position).getClassName();
                ActionUtil.columnclickDateAnaly(menuName, mUser, dataanaly);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void getChannelRequest() {
        String url = "https://api.example:8089/fushionbaby-app/newsClass/findClasses";
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure, falls back to whatever the database holds now.
                channelList = dbHelper.getAllChannelList();
                if (channelList.size() > 0 && !load) {
                    load = true;
                    setViewPager(channelList);
                    // current holds the tab requested in the intent.
                    indicator.setCurrentItem(NewsActivity.this.current);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                ChannelResponse result = Parser.getChannelResponse(response);
                if (result.responseCode.equals("0")) {
                    List<Channel> channels = Parser.getChannelResponse(response).data;

                    // List.equals compares element by element, in order, using Channel.equals.
                    if (!channelList.equals(channels)) {
                        for (Channel c : channels) {
                            for (int i = 0; i < channelList.size(); i++) {
                                if (channelList.get(i).equals(c)) {
                                    c = channelList.get(i);
                                }
                            }
                        }
                        // Stored first, then re-read below, so channelList reflects the database
                        // rather than the raw reply.
                        dbHelper.insertChannelList(channels);
                    }
                    channelList = dbHelper.getAllChannelList();
                    if (channelList.size() > 0 && !load) {
                        load = true;
                        setViewPager(channelList);
                        indicator.setCurrentItem(NewsActivity.this.current);
                    }


                }
            }
        });
    }

    /**
     * Pages come from the outer fragments list, while the count and titles come from the channel
     * list given at construction. setViewPager builds both from the same list.
     */
    class TabAdapter extends FragmentStatePagerAdapter {
        private List<Channel> channelList;

        public TabAdapter(FragmentManager fm, List<Channel> channelList) {
            super(fm);
            this.channelList = channelList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo leaves any in-range position unchanged; for example, 2 % 5 is 2.
            return channelList.get(position
                    % channelList.size()).getClassName();
        }
    }

}
