/*
 * Shows the forum's channel tabs as a ViewPager of per-channel topic lists under a tab indicator,
 * with visit and post totals in two text views. initData loads the cached channels from the local
 * database. initWidget builds one InteractListFragment per cached channel, and requestTab fetches
 * the channel list from the server, stores it when it differs and rebuilds the pages. The load
 * flag stops a second set of pages being built for the same list. fragments must stay
 * index-aligned with tabList, since the adapter takes its count and titles from tabList and its
 * pages from fragments. A receiver registered in initData and unregistered in onDestroy re-fetches
 * the totals whenever a refresh_interact broadcast arrives.
 */
package org.dorretro.ym.module.interact.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.greendao.InteractChannel;
import org.dorretro.ym.R;
import org.dorretro.ym.common.db.DBHelper;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.interact.entity.InteractChannelResponse;
import org.dorretro.ym.module.interact.entity.InteractVisitResponse;

public class InteractFragment extends KJFragment {

    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    @BindView(id = R.id.viewpager)
    private ViewPager viewPager;
    @BindView(id = R.id.interact_txt_visit)
    private TextView tv_visit;
    @BindView(id = R.id.interact_txt_post)
    private TextView tv_post;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    /**
     * Channels in display order, replaced by the database list in initData and after each
     * successful channel response; the pager's page count and tab titles are read from it.
     */
    private List<InteractChannel> tabList = new ArrayList<InteractChannel>();
    private TabAdapter adapter;
    /**
     * Pages built per channel, in the same order as tabList; TabAdapter.getItem indexes into it by
     * pager position.
     */
    private List<Fragment> fragments;
    private Map<String, String> mParam;
    private Activity activity;
    private DBHelper dbHelper;
    /**
     * True once pages exist for the current tabList, so initWidget and the request callbacks don't
     * append a second set; requestTab resets it when the server list differs.
     */
    private boolean load = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        activity = getActivity();
        // Inflating through a context wrapped in the tab style makes views in this layout,
        // including the tab indicator, resolve their attributes from that style.
        Context contextThemeWrapper = new ContextThemeWrapper(activity,
                R.style.StyleTabAppcolor);
        // clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater
                .cloneInContext(contextThemeWrapper);

        View view = localInflater.inflate(R.layout.fragment_interact, container,
                false);

        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        dbHelper = DBHelper.getInstance(activity);
        fragments = new ArrayList<Fragment>();
        // Reading the cached channels first lets tabs appear before the network request returns.
        tabList = dbHelper.getInteractChannelListByImpack();
        adapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // channels does not recreate their lists.
        viewPager.setOffscreenPageLimit(4);
        indicator.setViewPager(viewPager);
        mParam = new HashMap<String, String>();

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_interact");
        // Registered against the activity; onDestroy unregisters it from the same activity.
        activity.registerReceiver(broadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // requestTab is asynchronous: the block below builds pages from the cached list right
        // away, and the callback later rebuilds them only if the server list differs or nothing
        // was built yet.
        requestTab();
        if (tabList.size() != 0 && !load) {
            load = true;
            emptyLayout.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabList.size(); i++) {
                long channelId = tabList.get(i).getId();
                String name = tabList.get(i).getName();
                fragments.add(InteractListFragment.newInstance(((int) channelId), name));
            }
            adapter.notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }
        // Totals are fetched once here and again on each refresh_interact broadcast.
        visitRequest();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_interact")) {
                visitRequest();
            }
        }
    };

    class TabAdapter extends FragmentStatePagerAdapter {


        public TabAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns null while no pages have been built.
            return fragments.size() == 0 ? null : fragments.get(i);

        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged, so it calls getItem again and shows freshly built fragments.
            return POSITION_NONE;
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                // Tapping the empty layout retries the channel request.
                requestTab();
                break;
        }
    }

    /**
     * 频道请求
     */
    private void requestTab() {
        mParam.clear();
        // Puts the empty layout in state 2 before the request; the callbacks then hide it or
        // switch it to state 3.
        emptyLayout.setErrorType(2);
        String url = "https://service.example:8089/fushionbaby-app/bbsTopic/findTopicClass";
        mParam.put("baseClassId", "1");
        NetUtil.okGoPost(activity, url, mParam, new NetUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String josn = response.body();

                InteractChannelResponse result = Parser
                        .getInteractChannelResponse(josn);

                // A responseCode of "0" is taken as success; any other code leaves the existing
                // tabs as they are.
                if (result.responseCode.equals("0")) {

                    List<InteractChannel> channelItems = result.data;
                    //判断数据是否更新
                    if (!tabList.equals(channelItems)) {
                        for (InteractChannel c : channelItems) {
                            for (int i = 0; i < tabList.size(); i++) {
                                if (tabList.get(i).equals(c)) {
                                    c = tabList.get(i);
                                }
                            }
                        }
                        // When the list has changed, this makes the block below rebuild the
                        // fragments for the new channels in place of the existing ones.
                        load = false;
                        fragments.clear();
                        // The new list is written to the database and then read back below, so
                        // tabList always holds the database's ordering.
                        dbHelper.insertInteractChannelList(channelItems);
                    }

                    tabList = dbHelper.getInteractChannelListByImpack();
                    // Example: if the server list equals tabList and pages were already built,
                    // load is still true and nothing is rebuilt; after a change, load is false and
                    // fragments is empty, so a full set is built.
                    if (tabList.size() != 0 && !load) {
                        load = true;
                        emptyLayout.setVisibility(View.GONE);
                        indicator.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tabList.size(); i++) {
                            long channelId = tabList.get(i).getId();
                            String name = tabList.get(i).getName();
                            fragments.add(InteractListFragment.newInstance(((int) channelId), name));
                        }
                        adapter.notifyDataSetChanged();
                        indicator.notifyDataSetChanged();
                    }
                } else if (tabList.size() == 0) {
                    // State 3 is shown only when there are no channels at all; with cached
                    // channels the existing pages stay visible.
                    emptyLayout.setErrorType(3);
                }
            }

            @Override
            public void onError(Response<String> response) {
                emptyLayout.setVisibility(View.VISIBLE);
                if (tabList.size() == 0) {
                    emptyLayout.setErrorType(3);
                } else {
                    // On failure, pages are built from the cached channels and load is set so
                    // later callbacks don't build them again.
                    load = true;
                    emptyLayout.setVisibility(View.GONE);
                    for (int i = 0; i < tabList.size(); i++) {
                        long channelId = tabList.get(i).getId();
                        String name = tabList.get(i).getName();
                        fragments.add(InteractListFragment.newInstance(((int) channelId), name));
                    }
                    adapter.notifyDataSetChanged();
                    indicator.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 访问量请求
     */
    private void visitRequest() {
        // The class id is fixed in the query string; no body parameters are sent.
        String url = "https://service.example:8089/fushionbaby-app/bbsTopic/findTopicTotal?classId=1";

        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so both text views keep their previous values.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        InteractVisitResponse result = Parser.getInteractVisitResponse(response);
                        if (result.responseCode.equals("0")) {
                            String topicHints = result.data.total.getTopicHints();
                            String topicNum = result.data.total.getTopicNum();
                            // Each value is written only when present and non-empty, so a partial
                            // response leaves the other view's old text in place.
                            if (!"".equals(topicHints) && topicHints != null)
                                tv_visit.setText(topicHints);
                            if (!"".equals(topicNum) && topicNum != null)
                                tv_post.setText(topicNum);

                        }

                    }
                });


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    public int getCurrentId() {

        // Returns 0 when there are no channels, otherwise the id of the channel at the pager's
        // current page, narrowed from long to int.
        return tabList.size() == 0 ? 0 : ((int) tabList.get(viewPager.getCurrentItem()).getId().longValue());
    }

    public String getCurrentName() {

        // Returns null when there are no channels, otherwise the name of the channel on the
        // current page.
        return tabList.size() == 0 ? null : tabList.get(viewPager.getCurrentItem()).getName();
    }

}
