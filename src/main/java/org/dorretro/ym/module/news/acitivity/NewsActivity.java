/*
 * Shows news channels as swipeable tabs, with one NewsListFragment per channel. If the local
 * database already holds channels, they are shown straight away. A POST request then fetches the
 * channel list, writes it to the database when it differs from the cached one, and re-reads the
 * table. The shared load flag keeps initWidget and the success callback from both building the
 * pager. On a network error, the cached list is used if nothing has been built yet. The "classid"
 * extra picks which tab is selected at the start.
 */
package org.dorretro.ym.module.news.acitivity;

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
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.module.news.entitiy.ChannelResponse;
import org.dorretro.ym.module.news.fragment.NewsListFragment;

public class NewsActivity extends BaseActivity {
    /**
     * Pages come from the outer fragments list by index, while the page count and titles come from
     * the channelList passed in. Both lists must therefore have the same length and order, which
     * setViewPager provides by building them from the same list.
     */
    class TabAdapter extends FragmentStatePagerAdapter {
        private List<Channel> channelList;
        public TabAdapter(FragmentManager fm,List<Channel> channelList) {
            super(fm);
            this.channelList=channelList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return channelList.size() ;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The tab label is the channel's class name.
            String tabLabel = channelList.get(position % channelList.size() ).getClassName();
            return tabLabel;
        }
    }


    /**
     * Filled by setViewPager with one fragment per channel, in channel order.
     */
    private List<NewsListFragment> fragments;
    @BindView(id=R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    private TabAdapter adapter;
    // 上级的classid
    private int classId;
    // 栏目list
    private List<Channel> channelList;
    private DBHelper dbHelper;
    // 是否已经加载过了
    private boolean load=false;

    // 当前位置
    private int current;



    @Override
    public void setRootView() {
        setContentView(R.layout.activity_news);
    }

    public void initData() {
        super.initData();
        // 初始化数据库
        dbHelper = DBHelper.getInstance(NewsActivity.this);
        // 栏目list
        channelList=dbHelper.getAllChannelList();
        // fragment
        fragments=new ArrayList<NewsListFragment>();
        // classId is later used as a tab position in setCurrentItem, not as a channel id. The
        // default of 0 selects the first tab.
        classId = this.getIntent().getIntExtra("classid",0);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        // 设置标题
        setTitlebarText("新闻资讯");
        //  显示返回键
        showBack();
        // 显示搜索键
        showMenu(R.drawable.btn_title_search);
        // 有缓存栏目时先显示
        if(channelList.size()>0&&!load)
        {
            // The flag is set before building so that a later successful response does not build a
            // second set of fragments.
            load=true;
            setViewPager(channelList);
        }
        // 获取栏目
        getChannelRequest();
    }

    /**
     * 返回按钮
     */
    protected void onBackClick() {
        finish();
    }

    /**
     * 搜索按钮
     */
    protected void onMenuClick(){
        showActivity(NewsActivity.this,NewsSearchActivity.class);
    }

    /**
     * Appends to fragments without clearing the list, so callers check load before calling. Each
     * fragment gets the channel id narrowed from Long to int, the channel name, and a flag that is
     * true only at index 1. For example, channels [A, B, C] get the flags false, true, false.
     */
    private void setViewPager(List<Channel> channelList) {
        for(int i=0;i<channelList.size();i++)
        {
            if(i!=1)
            {
                fragments.add(NewsListFragment.newInstance(
                        (int) channelList.get(i).getId().longValue(), channelList.get(i).getClassName(),false));
            }
            else
            {
                fragments.add(NewsListFragment.newInstance(
                        (int) channelList.get(i).getId().longValue(), channelList.get(i).getClassName(),true));
            }
        }
        adapter = new TabAdapter(getSupportFragmentManager(),channelList);
        viewPager.setAdapter(adapter);
        // Keeps up to 10 pages on each side of the current one alive, so swiping between channels
        // does not re-create their fragments.
        viewPager.setOffscreenPageLimit(10);
        adapter.notifyDataSetChanged();
        indicator.setViewPager(viewPager);
        indicator.setVisibility(View.VISIBLE);
        // Selects the tab at position classId.
        indicator.setCurrentItem(classId);
    }

    /**
     * 获取栏目
     */
    private void getChannelRequest(){

        String url = "https://api.example:8443/fushionbaby-app/newsClass/findClasses";
        // The POST carries no parameters. The result is handled only in the two callbacks below.
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the pager is built from the cached channels unless it
                        // has already been built.
                        if (!load) {
                            setViewPager(channelList);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ChannelResponse result = Parser
                                .getChannelResponse(response);
                        // Only a responseCode of "0" counts as success. Any other code leaves the
                        // screen as it is, and if no pager exists yet, none gets built.
                        if (result.responseCode.equals("0")) {
                            // Parses the response a second time to get the channel data.
                            List<Channel> channels = Parser.getChannelResponse(response).data;

                            // List.equals compares the lists element by element using
                            // Channel.equals, so the database is written only when the order or
                            // the contents differ.
                            if (!channelList.equals(channels)){
                                for(Channel c:channels){
                                    for(int i=0;i<channelList.size();i++){
                                       if (channelList.get(i).equals(c)){
                                           c = channelList.get(i);
                                       }
                                    }
                                }
                                dbHelper.insertChannelList(channels);
                            }

                            // 数据库中获取channel表中的数据
                            channelList = dbHelper.getAllChannelList();
                            // Builds only if nothing was shown from the cache. When cached
                            // channels are already displayed, the fresh list is stored but the
                            // current tabs stay until the activity is created again.
                            if(channelList.size()>0&&!load)
                            {
                                load=true;
                                setViewPager(channelList);
                                // Select the classId tab requested by the caller.
                                indicator.setCurrentItem(classId);
                            }
                        }
                    }
                });
    }
}
