/*
 * Shows video categories as swipeable tabs. After the widget is set up it fetches the category
 * list, builds one FindVideoListFragment per category and lets MyViewPagerAdapter serve them to
 * the ViewPager, with TabPageIndicator as the tab strip. fragments and onDemandTab are parallel
 * lists: index i in each describes the same tab, and the adapter reads both. Tab spacing is set by
 * hand on the indicator's first child, and EmptyLayoutTwo reports an empty list or a failed
 * request.
 */
package org.dorretro.ym.module.personal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.module.news.entitiy.OnDemandEntity;
import org.dorretro.ym.module.news.entitiy.OnDemandItemEntity;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class FindFragmentV2 extends KJFragment {

    @BindView(id = R.id.empty)
    private EmptyLayoutTwo emptyLayout;
    @BindView(id = R.id.viewpager_video)
    ViewPager viewPager;
    @BindView(id = R.id.indicator)
    private TabPageIndicator indicator;
    /**
     * Parallel to onDemandTab; both are cleared and refilled together so positions line up.
     */
    private List<Fragment> fragments;
    private MyViewPagerAdapter myPagerAdapter;
    private List<OnDemandItemEntity> onDemandTab;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflates through a themed context so the layout, tab indicator included, picks up
        // StyleTabAppcolor.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(),
                R.style.StyleTabAppcolor);
        inflater = inflater.cloneInContext(contextThemeWrapper);
        // attachToRoot is false because the fragment's host adds the returned view itself.
        return inflater.inflate(R.layout.fragment_find_video, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        fragments = new ArrayList<>();
        onDemandTab = new ArrayList<>();
        // Child fragment manager, because the pages are nested inside this fragment.
        myPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // Keeps up to five pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(5);
        // The indicator reads its count and titles from the pager's adapter, so the adapter is set
        // first.
        indicator.setViewPager(viewPager);
        //修改选中导航栏的文本之间的间距
        LinearLayout mTabStrip = (LinearLayout) (indicator.getChildAt(0));
        // Stops one short of the last tab, so there is no trailing gap; with 4 tabs, tabs 0 to 2
        // get the margin.
        for (int i = 0; i < mTabStrip.getChildCount() - 1; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabStrip.getChildAt(i).getLayoutParams();
            // LayoutParams margins are in pixels, so the gap does not scale with screen density.
            lp.rightMargin = 170;
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        videoTypeResponse();
    }

    private void videoTypeResponse() {
        // Sends type 2 as the only parameter.
        OkGo.<String>post("https://appclient.example:8089/fushionbaby-app/video/videoTypeList")
                .params("type", 2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // fastjson maps the body onto OnDemandEntity; responseCode "0" means
                        // success.
                        OnDemandEntity entity = JSON.parseObject(response.body(), OnDemandEntity.class);
                        // Any other code leaves the tabs and the empty layout as they were.
                        if ("0".equals(entity.getResponseCode())) {
                            List<OnDemandItemEntity> dataBean = entity.getData();
                            // A non-empty list replaces all tabs; an empty one keeps the old tabs
                            // and shows the no-data message.
                            if (dataBean.size() > 0) {
                                onDemandTab.clear();
                                fragments.clear();
                                onDemandTab.addAll(dataBean);
                                for (int i = 0; i < onDemandTab.size(); i++) {
                                    // Each page gets its category id and type name.
                                    fragments.add(FindVideoListFragment.
                                            newInstance(onDemandTab.get(i).getId(), onDemandTab.get(i).getTypeName()));
                                }
                                emptyLayout.setErrorType(4);
                                // The adapter is notified before the indicator, because the
                                // indicator rebuilds its tabs from the adapter's count and titles.
                                myPagerAdapter.notifyDataSetChanged();
                                indicator.notifyDataSetChanged();
                                // The tabs exist only now, so the spacing between them is set here.
                                LinearLayout mTabStrip = (LinearLayout) (indicator.getChildAt(0));
                                for (int i = 0; i < mTabStrip.getChildCount() - 1; i++) {
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabStrip.getChildAt(i).getLayoutParams();
                                    lp.rightMargin = 170;
                                }
                            } else {
                                emptyLayout.setErrorType(5);
                                emptyLayout.setErrorImag(R.mipmap.icon_union_no_data);
                                emptyLayout.setErrorMessage("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request shows the network error image and text; existing tabs
                        // stay.
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * Serves pages and titles from the two parallel lists of the outer fragment.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built for this position in videoTypeResponse.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Zero until the first successful load, so the pager starts with no pages.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title comes from onDemandTab at the same index as the page in fragments.
            return onDemandTab.get(position).getTypeName();
        }
    }
}
