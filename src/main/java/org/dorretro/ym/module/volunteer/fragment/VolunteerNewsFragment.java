/*
 * Fetches a list of news channels over HTTP once the widgets are bound, then builds one list
 * fragment per channel and shows them in a ViewPager with a TabLayout. initData creates the two
 * lists, and initWidget wires the retry click and sends the first request. A response with code
 * "0" appends channels to channelList and, when any exist, hands them to setViewPager. TabAdapter
 * takes each page's fragment from the outer fragments list and its title and count from the same
 * channel list, so both lists must stay index-aligned. Failures and empty results are reported
 * through the empty layout.
 */
package org.dorretro.ym.module.volunteer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class VolunteerNewsFragment extends KJFragment {
    private Activity mActivity;
    private List<VolunteerNewsListFragment> fragments;
    private List<org.dorretro.greendao.Channel> channelList;
    private TabAdapter adapter;
    private boolean load = false;
    @BindView(id = R.id.indicator)
    private TabLayout indicator;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayoutTwo emptyLayout;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mActivity = getActivity();
        return inflater.inflate(R.layout.fragment_volunteer_news, container, false);
    }

    @Override
    public void initData() {
        super.initData();
        // Both lists must exist before a response arrives, since onResponse appends into
        // channelList and setViewPager appends into fragments.
        channelList = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the empty layout into state 2 before the new request is sent.
                emptyLayout.setErrorType(2);
                getChannelRequest();
            }
        });
        // The first load starts as soon as the widgets are bound.
        getChannelRequest();
    }

    /**
     * The flag passed to each list fragment is true only for index 1, so three channels get false,
     * true, false.
     */
    private void setViewPager(List<org.dorretro.greendao.Channel> channelList) {
        for (int i = 0; i < channelList.size(); i++) {
            if (i != 1) {
                // The channel id is narrowed from long to int before it is passed on.
                fragments.add(VolunteerNewsListFragment.newInstance((int) channelList.get(i).getId().longValue()
                        , channelList.get(i).getClassName(), false));
            } else {
                fragments.add(VolunteerNewsListFragment.newInstance((int) channelList.get(i).getId().longValue()
                        , channelList.get(i).getClassName(), true));
            }
        }
        adapter = new TabAdapter(getChildFragmentManager(), channelList);
        viewPager.setAdapter(adapter);
        // Keeps up to ten pages on each side of the current one alive, so with eleven or fewer
        // channels no list fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(10);
        // Tabs are created from the adapter's count and getPageTitle, so this must follow
        // setAdapter.
        indicator.setupWithViewPager(viewPager);

        adapter.notifyDataSetChanged();
    }

    /**
     * @description : 获取栏目
     */
    private void getChannelRequest() {
        String url = "https://appclient.example:8089/fushionbaby-app/newsClass/findClasses";
        OkHttpUtils.get()
                .url(url)//地址
                .addParams("classGroup", "30")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        org.dorretro.ym.module.news.entitiy.ChannelResponse result = Parser.getChannelResponse(response);
                        // Any response code other than "0" leaves the layout in its current state.
                        if (result.responseCode.equals("0")) {
                            List<org.dorretro.greendao.Channel> channels = Parser.getChannelResponse(response).data;
                            channelList.addAll(channels);
                            // The pager is built only when at least one channel arrived.
                            if (channelList.size() > 0)
                                setViewPager(channelList);
                            // An empty list shows the "暂无数据" state and disables clicks, so the
                            // retry listener cannot fire; otherwise the layout switches to state
                            // 4.
                            if (channelList.size() == 0) {
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                                emptyLayout.setErrorMessage("暂无数据");
                                emptyLayout.setClickable(false);
                            } else {
                                emptyLayout.setErrorType(4);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clicks are enabled here so a tap reaches the listener set in initWidget
                        // and retries the request.
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                        emptyLayout.setClickable(true);
                    }
                });
    }

    class TabAdapter extends FragmentStatePagerAdapter {
        //标题
        private List<org.dorretro.greendao.Channel> channelList;

        public TabAdapter(FragmentManager fm, List<org.dorretro.greendao.Channel> channelList) {
            super(fm);
            this.channelList = channelList;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the fragment prebuilt in setViewPager, so position i must match channel i.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; for any position below the size it is
            // the position itself, e.g. 2 of 5 gives 2.
            return channelList.get(position % channelList.size()).getClassName();
        }
    }
}
