/*
 * Builds a tabbed screen whose tabs come from the server. The launching intent's ActivityData
 * supplies the toolbar title and the class group sent in the request. The pager adapter is created
 * over two empty lists, and the success callback appends a title and a UnionLegalAdviceFragment
 * for each returned class, then notifies the adapter. Until that response arrives, or if it fails,
 * the pager has no pages.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.UnionPagerAdapter;
import org.dorretro.ym.module.union.bean.UnionType;
import org.dorretro.ym.module.union.fragment.UnionLegalAdviceFragment;

/**
 * 法律咨询
 */
public class UnionLegalAdviceActivity extends BaseUnionActivity {


    /**
     * Holds the same fragments and titles lists it was given, so tabs are added by appending to
     * those lists and notifying.
     */
    private UnionPagerAdapter mUnionPagerAdapter;
    private List<Fragment> fragments;
    private List<String> titles;
    private Map<String, String> params = new HashMap<>(2);
    private Activity mActivity = this;
    /**
     * Assigned only in initToolBar, from the open_activity extra. pageTypeResponse reads it, so
     * initToolBar must have run before initView.
     */
    private ActivityData mActivityData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_legal_advice);
        initView();
    }

    private void initView() {
        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tab_layout_type);
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewpager_legal);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        mUnionPagerAdapter = new UnionPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(mUnionPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(5); //预加载页面
        pageTypeResponse();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }

    /**
     * 获取栏目
     */
    private void pageTypeResponse() {
        // The request uses the data field of ActivityData, while its class group serves only as
        // the title. The same value is also passed to every fragment.
        String classGroup = mActivityData.getData();
        params.clear();
        params.put("classGroup", classGroup);
        OkGoUtil.okGoPost(mActivity, "https://app.example:8089/fushionbaby-appnewGH/newsClass/v2/findClassesResult", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UnionType unionType = JSON.parseObject(response.body(), UnionType.class);
                // Only response code 0 adds tabs. Other codes, like the network errors below,
                // leave the pager empty.
                if ("0".equals(unionType.getResponseCode())) {
                    UnionType.DataBean data = unionType.getData();
                    List<UnionType.DataBean.ClassBean> classList = data.getClassList();
                    // Tabs keep server order, and each pass adds both the i-th title and the i-th
                    // fragment, so the two lists stay aligned.
                    for (int i = 0; i < classList.size(); i++) {
                        UnionType.DataBean.ClassBean classBean = classList.get(i);
                        titles.add(classBean.getClassName());
                        fragments.add(UnionLegalAdviceFragment.newInstance(classBean.getId(), classBean.getClassName(), classGroup));
                    }
                    mUnionPagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });

    }
}
