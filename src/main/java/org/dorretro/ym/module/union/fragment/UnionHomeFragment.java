/*
 * Drives the union home screen. On widget init it posts a home-list request: the banners fill an
 * auto-scrolling banner pager with matching indicator dots, and the news classes become tabs
 * backed by child fragments. Alongside that it checks a daily task and may pop a sign-in dialog.
 * The current user comes from UserKeeper and is re-read on resume and on "login" events, which
 * also refresh the membership flag from the server. Shortcut clicks route to feature activities,
 * sending users without a sid to login first; EventBus registration in inflaterView is paired with
 * unregistering in onDestroyView.
 */
package org.dorretro.ym.module.union.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.MainBanner;
import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.viewpager.AutoScrollViewPager;
import org.dorretro.ym.common.util.IntentTlUtil;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.activity.DifficultHelpActivity;
import org.dorretro.ym.module.union.activity.EmployeeListActivity;
import org.dorretro.ym.module.union.activity.MembershipActivity;
import org.dorretro.ym.module.union.activity.MustReadActivity;
import org.dorretro.ym.module.union.activity.UnionIncentiveMeasuresActivity;
import org.dorretro.ym.module.union.activity.UnionIndustryDailyTasksActivity;
import org.dorretro.ym.module.union.activity.UnionIndustryOptimizationActivity;
import org.dorretro.ym.module.union.activity.UnionLegalAdviceActivity;
import org.dorretro.ym.module.union.activity.UnionMatchmakerActivity;
import org.dorretro.ym.module.union.activity.UnionMyWelfareActivity;
import org.dorretro.ym.module.union.activity.UnionNewsSearchActivity;
import org.dorretro.ym.module.union.activity.UnionProtectRightsActivity;
import org.dorretro.ym.module.union.adapter.BannerPagerAdapter;
import org.dorretro.ym.module.union.adapter.UnionPagerAdapter;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.bean.TaskInfoBean;
import org.dorretro.ym.module.union.bean.UnionHome;
import org.dorretro.ym.module.union.util.net.CommonNetUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The click-enabled views declared below are exactly the ids handled in widgetClick, so adding a
 * shortcut means adding both the annotated field and a switch case.
 */
public class UnionHomeFragment extends KJFragment {

    @BindView(id = R.id.tab_layout)
    private TabLayout tabUnion;
    @BindView(click = true, id = R.id.tv_union_join)
    private TextView tvUnionJoin;
    @BindView(click = true, id = R.id.tv_union_volunteer)
    private TextView tvUnionVolunteer;
    @BindView(click = true, id = R.id.tv_union_make_friend)
    private TextView tvUnionMakeFriend;
    @BindView(click = true, id = R.id.tv_union_industry_optimization)
    private TextView tvUnionIndustryOptimization;
    @BindView(click = true, id = R.id.tv_union_drill)
    private TextView tvUnionDrill;
    @BindView(click = true, id = R.id.tv_union_location)
    private TextView tvUnionLocation;
    @BindView(click = true, id = R.id.tv_union_my_welfare)
    private TextView tvUnionmyWelfare;
    @BindView(id=R.id.viewpager)
    private ViewPager viewPager;
    @BindView(id=R.id.union_viewpager_pic)
    private AutoScrollViewPager bannerViewPager;
    @BindView(id=R.id.ll_union_ball_line)
    private LinearLayout ballLine;
    /**
     * One indicator dot per banner page, index-aligned with pagers; onPageSelected and initDots
     * index into it with a pager position taken modulo pagers.size().
     */
    private ArrayList<ImageView> ballList;
    /**
     * Banner page views; mBannerPagerAdapter is built over this same list object, so clearing and
     * refilling it and then calling notifyDataSetChanged is how the banner content is replaced.
     */
    private ArrayList<View> pagers;
    private UnionPagerAdapter myViewPagerAdapter;
    /**
     * fragments and titles are handed to UnionPagerAdapter by reference and refilled together in
     * homeDataResponse, so index i of each list describes the same tab.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private Activity mActivity;
    private LoadingAlertDialog mLoadingAlertDialog;
    /**
     * Extra request map passed through to CommonNetUtil.jumpNewsRequest when a news banner is
     * tapped; kept apart from params.
     */
    private Map<String, String> mParams = new HashMap<>();
    @BindView(click = true, id = R.id.tv_union_want_protection)
    private TextView tvUnionWantProtection;
    private User user;
    /**
     * Shared by every request this fragment sends; each sender clears it before putting its own
     * keys.
     */
    private Map<String, String> params = new HashMap<>(2);
    /**
     * Null until personalUnionInfo succeeds; only the exact value "n" blocks the member-only
     * shortcuts, so a null or any other value lets the user through.
     */
    private String isUnionMember;
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * One instance reused for several navigations; each branch sets classGroup just before
     * launching.
     */
    private ActivityData activityData = new ActivityData();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached because the network callbacks and click handlers below use it as their Context.
        mActivity = getActivity();
        // Lets loginEvent receive "login" posts while the view exists; the matching unregister is
        // in onDestroyView.
        EventBus.getDefault().register(this);
        mLoadingAlertDialog = new LoadingAlertDialog(getContext());
        return inflater.inflate(R.layout.fragment_union_home, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // user.sid is dereferenced throughout without a null check, so a non-null User is expected
        // here, with an empty sid meaning logged out.
        user = UserKeeper.readUser(mActivity);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        ballList = new ArrayList<>();
        pagers=new ArrayList<>();
        mBannerPagerAdapter = new BannerPagerAdapter(pagers);
        // The child fragment manager nests the tab fragments inside this fragment.
        myViewPagerAdapter = new UnionPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(myViewPagerAdapter);
        // Tabs are built from the adapter titles, which stay empty until homeDataResponse fills
        // the lists and notifies the adapter.
        tabUnion.setupWithViewPager(viewPager);
        // Keeps two tab pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);

        homeDataResponse();

        getTaskInfo();
    }

    /**
     * Logged-in users get the sign-in dialog only when task TASK_9 reports isComplete == 2, with
     * the consecutive-day count passed through; logged-out users always get it with 0, which shows
     * the not-signed-in text.
     */
    private void getTaskInfo() {
        if (!StringUtils.isEmpty(user.sid)) {
            params.clear();
            params.put("taskCode", "TASK_9");
            params.put("sid", user.sid);
            OkGoUtil.okGoGet(mActivity, "https://api.example:8089/epoint_service/epoint/getTaskInfo", params, new OkGoUtil.OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    TaskInfoBean taskInfoBean = JSONObject.parseObject(response.body(), TaskInfoBean.class);
                    // Any responseCode other than "0" is dropped without feedback, as are
                    // transport errors in onError.
                    if (taskInfoBean.getResponseCode().equals("0")) {
                        TaskInfoBean.DataBean data = taskInfoBean.getData();
                        int isComplete = data.getIsComplete();
                        int evenDay = data.getEvenDay();
                        // Example: isComplete 2 and evenDay 5 open the dialog reading "已连续签到5天".
                        if (isComplete == 2) {
                            showSignInDialog(evenDay);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {

                }
            });
        } else {
            showSignInDialog(0);
        }
    }

    @Subscriber(tag = "login")
    private void loginEvent(int type) {
        // Re-reads the stored user after a login and refreshes membership; unlike onResume this
        // call does not check sid first.
        user = UserKeeper.readUser(getActivity());
        personalUnionInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        user = UserKeeper.readUser(mActivity);
        // When logged out no request is sent, so isUnionMember keeps whatever value it held
        // before.
        if (!StringUtils.isEmpty(user.sid)) {
            personalUnionInfo();
        }
    }

    /**
     * 判断是否已经加入了工会
     */
    private void personalUnionInfo() {
        params.clear();
        params.put("sid", user.sid);
        // Only onSuccess updates the flag; the error and code callbacks leave the previous value
        // in place.
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean dataBean) {
                isUnionMember = dataBean.getIsUnionMember();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCode() {

            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_union_drill:
                startActivity(new Intent(mActivity, EmployeeListActivity.class));
                break;
            case R.id.tv_union_industry_optimization:
            // Both shortcuts share the login and membership gate, then the inner switch picks the
            // target screen.
            case R.id.tv_union_want_protection:
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else if ("n".equals(isUnionMember)) {
                    // The toast reads "please join the union first".
                    toastShow(mActivity, "请先加入工会", Toast.LENGTH_SHORT);
                } else {
                    switch (v.getId()) {
                        case R.id.tv_union_industry_optimization:
                            // The "isReadIncentive" flag in the "union" preferences defaults to
                            // false when absent, so that case opens the incentive measures screen
                            // with isHomeCome=true; once true, the tap goes straight to the
                            // optimization screen.
                            boolean isReadIncentive = mActivity.getSharedPreferences("union", Context.MODE_PRIVATE).getBoolean("isReadIncentive", false);
                            if (!isReadIncentive) {
                                Intent intent = new Intent(mActivity, UnionIncentiveMeasuresActivity.class).putExtra("isHomeCome",true);
                                startActivity(intent);
                            } else {
                                showActivity(mActivity, UnionIndustryOptimizationActivity.class);
                            }
                            break;
                        case R.id.tv_union_want_protection:
                            Intent intent = new Intent(mActivity, UnionProtectRightsActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
                break;
            case R.id.tv_union_join:
                // Joining needs only a login, with no membership check.
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    showActivity(mActivity, MembershipActivity.class);
                }
                break;
            // The volunteer and matchmaker shortcuts open without any login check, tagging
            // activityData with their class group.
            case R.id.tv_union_volunteer:
                activityData.setClassGroup("困难帮扶");
                IntentTlUtil.get().goActivity(mActivity, DifficultHelpActivity.class, activityData);
                break;
            //工会红娘
            case R.id.tv_union_make_friend:
                activityData.setClassGroup("工会红娘");
                IntentTlUtil.get().goActivity(mActivity, UnionMatchmakerActivity.class, activityData);
                break;
            //普惠服务
            case R.id.tv_union_my_welfare:
                // Welfare requires a login but not membership.
                if (StringUtils.isEmpty(user.sid)) {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
                } else {
                    activityData.setClassGroup("普惠服务");
                    IntentTlUtil.get().goActivity(mActivity, UnionMyWelfareActivity.class, activityData);
                }
                break;
            case R.id.tv_union_location:
                // This branch alone also sets data to "14" on the shared activityData before
                // opening the legal advice screen.
                activityData.setClassGroup("玉门榜样");
                activityData.setData("14");
                IntentTlUtil.get().goActivity(mActivity, UnionLegalAdviceActivity.class,activityData);
                break;


        }

    }

    /**
     * Shows the loading dialog, posts sourceCode 2 and dismisses the dialog on success or error;
     * on a "0" response it rebuilds the banner first and then the news tabs.
     */
    private void homeDataResponse() {
        mLoadingAlertDialog.show("加载中...");
        params.clear();
        params.put("sourceCode", "2");
        OkGoUtil.okGoPost(mActivity, "https://api.example:8089/fushionbaby-appnewGH/appHome/homeList?", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                String data = response.body();
                UnionHome unionHome = JSON.parseObject(data, UnionHome.class);
                if ("0".equals(unionHome.getResponseCode())) {
                    List<MainBanner> banner = unionHome.getData().getBanner();

                    // Clearing the page, dot and layout lists first keeps a repeated response from
                    // appending duplicate pages or dots.
                    pagers.clear();
                    ballList.clear();
                    ballLine.removeAllViews();
                    setViewPager(banner);
                    // Must follow setViewPager, because the number of dots is taken from
                    // pagers.size().
                    initDots();

                    List<UnionHome.HomeData.UnionNews> newsMapList = unionHome.getData().getNewsMapList();
                    fragments.clear();
                    titles.clear();
                    for (int i = 0; i < newsMapList.size(); i++) {
                        titles.add(newsMapList.get(i).getClassName());
                        fragments.add(UnionDynamicFragment.newInstance(newsMapList.get(i).getClassId(), newsMapList.get(i).getClassName()));
                    }
                    // Without this notify the TabLayout and pager would keep showing the old tab
                    // set.
                    myViewPagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
            }
        });
    }
    /**
     * Builds one banner page per entry, or a single placeholder page when the list is empty, then
     * refreshes the adapter.
     */
    private void setViewPager(List<MainBanner> banner) {
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (banner.size() > 0) {
            for (int i = 0; i < banner.size(); i++) {
                // Copied into a final local so the click lambda captures this banner rather than
                // the loop index.
                final MainBanner mainBanner = banner.get(i);
                // The content view is passed only so the inflated layout params resolve; attach is
                // false because the adapter adds the page itself.
                View view = inflater.inflate(R.layout.header_main_banner, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
                // The banner layout holds two image views; this screen hides main_banner and loads
                // the picture into main_banner2.
                view.findViewById(R.id.main_banner).setVisibility(View.GONE);
                ImageView bannerImage2 = (ImageView) view.findViewById(R.id.main_banner2);
                bannerImage2.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(banner.get(i).getPicturePath()).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESULT).into(bannerImage2);
                // Routing by skipRuleCode: "YM-11-02" hands skipRuleValue to jumpNewsRequest,
                // "YM-11-03" opens news search with it as searchKey, and any other code or no code
                // opens MustReadActivity only when the banner has a non-empty url; otherwise the
                // tap does nothing.
                bannerImage2.setOnClickListener(v -> {
                    if (!StringUtils.isEmpty(mainBanner.getSkipRuleCode())) {
                        switch (mainBanner.getSkipRuleCode()) {
                            case "YM-11-02":
                                CommonNetUtil.jumpNewsRequest(mainBanner.getSkipRuleValue(), mParams, user, mActivity);
                                break;
                            case "YM-11-03":
                                Intent mIntent = new Intent(mActivity, UnionNewsSearchActivity.class);
                                mIntent.putExtra("searchKey", mainBanner.getSkipRuleValue());
                                startActivity(mIntent);
                                break;
                            default:
                                if (!StringUtils.isEmpty(mainBanner.getUrl())) {
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, MustReadActivity.class);
                                    intent.putExtra("url", mainBanner.getUrl());
                                    intent.putExtra("title", mainBanner.getTitle());
                                    showActivity(mActivity, intent);
                                }
                                break;
                        }
                    } else {
                        if (!StringUtils.isEmpty(mainBanner.getUrl())) {
                            Intent intent = new Intent(mActivity, MustReadActivity.class);
                            intent.putExtra("url", mainBanner.getUrl());
                            intent.putExtra("title", mainBanner.getTitle());
                            showActivity(mActivity, intent);
                        }

                    }

                });
                pagers.add(view);

            }
            bannerViewPager.setAdapter(mBannerPagerAdapter);
            // Keeps the dots in step with the banner: all dots are cleared, then the one at
            // position modulo page count is selected, e.g. 3 pages and position 4 select dot 1.
            bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < pagers.size(); i++) {
                        ballList.get(i).setSelected(false);
                    }
                    ballList.get(position % pagers.size()).setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Auto-scroll and its interval come from the first banner only; autoTime is in
            // seconds, so 5 becomes 5000 ms, and 0 falls back to 3000 ms.
            if (banner.get(0).getIsAuto().equals("y")) {
                bannerViewPager.startAutoScroll();
            }

            if (banner.get(0).getAutoTime() != 0) {
                bannerViewPager.setInterval(banner.get(0).getAutoTime() * 1000);
            } else {
                bannerViewPager.setInterval(3000);
            }

        } else {
            // Empty banner list: one default image page, no page listener and no auto-scroll;
            // initDots then adds no dots because there is only one page.
            View view = inflater.inflate(R.layout.header_food_main_banner, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
            ((ImageView) view.findViewById(R.id.main_banner)).setImageResource(R.mipmap.banner_default);
            pagers.add(view);
            bannerViewPager.setAdapter(mBannerPagerAdapter);
        }
        mBannerPagerAdapter.notifyDataSetChanged();
    }


    /**
     * Adds one 20×20 px dot with 5 px margins per page, only when there is more than one page, and
     * marks the dot for the pager's current item as selected.
     */
    private void initDots() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.setMargins(5, 5, 5, 5);
        if (pagers.size() > 1) {
            for (int i = 0; i < pagers.size(); i++) {
                ImageView iv = new ImageView(mActivity);
                iv.setImageResource(R.drawable.union_ball_selector);//点
                iv.setLayoutParams(params);
                iv.setSelected(false);
                ballList.add(iv);
                ballLine.addView(iv);
            }

            try {
                // Same modulo mapping as onPageSelected, so a pager position beyond the page count
                // still lands on a valid dot.
                ballList.get(bannerViewPager.getCurrentItem() % pagers.size()).setSelected(true);
            } catch (ArithmeticException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in inflaterView so the bus holds no reference to this
        // fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a custom sign-in dialog: evenDay 0 shows the not-signed-in text, any other value
     * shows the consecutive-day count; outside touches do not cancel it, and only the close button
     * or a logged-in tap dismisses it.
     */
    private void showSignInDialog(int evenDay) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the custom layout's own shape and corners show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(mActivity, R.layout.dialog_show_is_sign_in, null);
        TextView tvSignInDays = (TextView) view.findViewById(R.id.tv_signInNum_view);
        if (evenDay == 0) {
            tvSignInDays.setText("您今天还未签到");
        } else {
            tvSignInDays.setText("已连续签到" + evenDay + "天");
        }

        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);

        // A logged-out tap starts login and leaves the dialog open; a logged-in tap dismisses it
        // and opens daily tasks with classGroup "1".
        view.findViewById(R.id.rl_sign_in_view).setOnClickListener(v -> {
            if (StringUtils.isEmpty(user.sid)) {
                startActivityForResult(new Intent(mActivity, LoginActivity.class), StaticNumber.LOGINREQUEST);
            } else {
                dialog.dismiss();
                activityData.setClassGroup("1");
                IntentTlUtil.get().goActivity(mActivity, UnionIndustryDailyTasksActivity.class, activityData);
            }
        });

        view.findViewById(R.id.iv_close_btn).setOnClickListener(v -> dialog.dismiss());

        dialog.show();

    }

}
