/*
 * Shows one union activity's details with its description in a WebView, and lets the current user
 * sign up for it or cancel a sign-up. initToolBar takes the ActivityData and the tapped list item
 * from the intent. initView then binds the views and starts the WebView load, and initData fills
 * the text fields and calls mineJoin, whose response decides whether the sign-up button or the
 * cancel block is shown. Sign-up and cancel post the activity id; on success each returns a
 * "restart" extra and closes, so the list screen reloads. One loading dialog is shared by the web
 * page load and all three requests.
 */
package org.dorretro.ym.module.union.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.ReleasePageListBean;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.view.LoadingAlertDialog;

/**
 * @category 工会活动报名详情
 */
public class UnionActivityBmDetailsActivity extends BaseUnionActivity implements View.OnClickListener {

    private Activity mActivity = this;
    private Map<String, String> params = new HashMap<>(2);
    private String sid;

    /**
     * The list item passed from the list screen. It is set only in initToolBar and is read by
     * initWeb, initData and every request, so it must be set before initView runs.
     */
    private ReleasePageListBean.DataBean.ListBean listBean;
    private ActivityData mActivityData;
    /**
     * Shown and dismissed by the page load, the progress callback and all requests, so any one of
     * them can hide it.
     */
    private LoadingAlertDialog mLoadingAlertDialog;

    private ImageView bm1;
    private TextView tvUnionListTitle;
    private TextView tvUnionListRecruit;
    private TextView tvUnionListGroup;
    private TextView bm2;
    private TextView bm3;
    private TextView bm4;
    private TextView tvUnionListRecruitNumber;
    private WebView webview;
    private TextView tvCommit;
    private LinearLayout bm8;
    /**
     * Container of the cancel control bm7, shown instead of tvCommit when the user has already
     * signed up.
     */
    private LinearLayout bm5;
    private TextView bm6;
    private TextView bm7;
    private WebSettings settings;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_bm_details);
        mLoadingAlertDialog = new LoadingAlertDialog(mActivity);
        initView();
        initData();
    }

    private void initView() {
        sid = UserKeeper.readUser(this).sid;
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        bm1 = (ImageView) findViewById(R.id.bm1);
        tvUnionListTitle = (TextView) findViewById(R.id.tv_union_list_title);
        tvUnionListRecruit = (TextView) findViewById(R.id.tv_union_list_recruit);
        tvUnionListGroup = (TextView) findViewById(R.id.tv_union_list_group);
        bm2 = (TextView) findViewById(R.id.bm2);
        bm3 = (TextView) findViewById(R.id.bm3);
        bm4 = (TextView) findViewById(R.id.bm4);
        tvUnionListRecruitNumber = (TextView) findViewById(R.id.tv_union_list_recruit_number);
        webview = (WebView) findViewById(R.id.webview);
        bm8 = (LinearLayout) findViewById(R.id.bm8);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        bm5 = (LinearLayout) findViewById(R.id.bm5);
        bm6 = (TextView) findViewById(R.id.bm6);
        bm7 = (TextView) findViewById(R.id.bm7);
        // Both pull gestures are turned off; the layout here only hosts the content.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Default state until mineJoin answers: the sign-up button is visible and the cancel block
        // is hidden.
        tvCommit.setVisibility(View.VISIBLE);
        bm5.setVisibility(View.GONE);
        // initWeb builds its URL from listBean, so this call depends on initToolBar having filled
        // it already.
        initWeb();
    }

    private void initData() {
        int activityNumber = listBean.getActivityNumber();
        int joinCount = listBean.getJoinCount();
        String label = listBean.getLabel();
        int activityCost = listBean.getActivityCost();
        tvCommit.setOnClickListener(this);
        bm7.setOnClickListener(this);
        tvUnionListTitle.setText(listBean.getActivityTitle());
        tvUnionListRecruit.setText(listBean.getActivityStart() + "至" + listBean.getActivityEnd());
        tvUnionListGroup.setText(listBean.getActivityPlace());
        // Shown as joined over capacity; for example, 12 signed up of 30 places gives "12/30".
        bm2.setText(joinCount + "/" + activityNumber);
        // A cost of 0 shows "免费"; any other value is shown as the bare number, so 50 becomes "50".
        if (activityCost == 0 ) {
            bm3.setText("免费");
        } else {
            bm3.setText(listBean.getActivityCost() + "");
        }
        bm4.setText(listBean.getActivityIssued());
        tvUnionListRecruitNumber.setText(listBean.getActivityTelephone());
        Glide.with(mActivity).load(listBean.getActivityUrl())
                .placeholder(R.mipmap.union_img_sy_pic).into(bm1);
        // The button keeps its default state until this request returns.
        mineJoin(label);
    }

    void initWeb() {
        settings = webview.getSettings();
        // When getAPNType returns -1, the WebView reads from the cache first and uses the network
        // only if nothing is cached; otherwise it follows the normal cache rules.
        if (NetUtil.getAPNType(this) == -1) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setGeolocationEnabled(true);
        webview.setWebViewClient(new MyWebClient());
        // The loading dialog is dismissed once progress passes 80, before onPageFinished fires.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 80) {
                    mLoadingAlertDialog.dismiss();
                }

            }
        });

        // Back steps through the page history first. Returning false when there is no history lets
        // the activity handle back as usual.
        webview.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webview.canGoBack()) {
                    webview.goBack();
                    return true;
                }
            }
            return false;
        });
        // The content page is addressed by appending the activity's release id to the path.
        webview.loadUrl("https://service.example:8089/ymgh_service/worker/statistics/getContent/" + listBean.getActivityReleaseId());
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        mActivityData = getIntent().getParcelableExtra("open_activity");
        // The list item arrives as a Serializable extra and the ActivityData as a Parcelable,
        // matching how the list screen put them in.
        listBean = (ReleasePageListBean.DataBean.ListBean) getIntent().getSerializableExtra("listBean");
        return mActivityData.getClassGroup();
    }

    @Override
    public void onClick(View v) {
        // tvCommit signs up and bm7 cancels; each finishes the screen only after a successful
        // response.
        switch (v.getId()) {
            case R.id.tv_commit:
                createMySignup();
                break;
            case R.id.bm7:
                cancelMySignup();
                break;
        }
    }


    /**
     *  当前用户登录报名详情
     */
    private void mineJoin(String label) {
        int activityNumber = listBean.getActivityNumber();
        int joinCount = listBean.getJoinCount();
        // The shared params map is cleared first so that no keys from earlier use remain.
        params.clear();
        params.put("activityReleaseId", "" + listBean.getActivityReleaseId());
        params.put("sid", sid);
        mLoadingAlertDialog.show("提交中...");
        OkGoUtil.okGoGet(mActivity, "https://service.example:8089/ymgh_service/worker/mineJoin", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                String body = response.body();
                ReleasePageListBean mRelease = JSON.parseObject(body, ReleasePageListBean.class);
                ReleasePageListBean.DataBean data = mRelease.getData();
                // If the data object or its list is missing, the buttons stay in their default
                // state.
                if (data != null) {
                    List<ReleasePageListBean.DataBean.ListBean> list = data.getList();
                    if (list != null) {
                        // Only the three labels below change the UI; any other label keeps the
                        // default visible sign-up button.
                        switch (label) {
                            case "进行中":
                                // Example: with 12 of 30 places taken and an empty mineJoin list,
                                // the user has not signed up, so "立即报名" is offered. A non-empty
                                // list means the user is already signed up, so the cancel block
                                // replaces the button.
                                if (joinCount < activityNumber) {
                                    if (list.size() == 0) {
                                        tvCommit.setText("立即报名");
                                        tvCommit.setVisibility(View.VISIBLE);
                                        bm5.setVisibility(View.GONE);
                                    } else {
                                        tvCommit.setVisibility(View.GONE);
                                        bm5.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // When the activity is full, say 30 of 30, a user who has not
                                    // signed up sees a grey, non-clickable "报名已满" button, while a
                                    // user who has signed up can still cancel.
                                    if (list.size() == 0) {
                                        tvCommit.setText("报名已满");
                                        tvCommit.setClickable(false);
                                        tvCommit.setBackgroundResource(R.drawable.background_view_perpendicular_middle_hui);
                                    } else {
                                        tvCommit.setVisibility(View.GONE);
                                        bm5.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            // For activities that have not started or have ended, the button is
                            // disabled whatever the user's sign-up state.
                            case "未开始":
                                tvCommit.setText("活动未开始");
                                tvCommit.setClickable(false);
                                tvCommit.setBackgroundResource(R.drawable.background_view_perpendicular_middle_hui);
                                break;
                            case "已结束":
                                tvCommit.setText("活动已结束");
                                tvCommit.setClickable(false);
                                tvCommit.setBackgroundResource(R.drawable.background_view_perpendicular_middle_hui);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "网络原因提交失败!!");
            }
        });
    }

    /**
     * 新增活动报名信息
     */
    private void createMySignup() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activityReleaseId", listBean.getActivityReleaseId());
        mLoadingAlertDialog.show("提交中...");
        // The sid goes in the query string, and the body carries only the release id as JSON.
        OkGoUtil.okGoPostJson(mActivity, "https://service.example:8089/ymgh_service/worker/createMySignup?sid=" + sid, jsonObject.toJSONString(), new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "报名成功!!");
                Intent intent = new Intent();
                intent.putExtra("restart", "1");
                // The list screen ignores the code and checks only the
                // "restart" extra.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "网络原因提交失败!!");
            }
        });
    }

    /**
     * 取消活动报名信息
     */
    private void cancelMySignup() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("activityReleaseId", listBean.getActivityReleaseId());
        mLoadingAlertDialog.show("提交中...");
        // Same request shape as createMySignup, sent to the cancel endpoint.
        OkGoUtil.okGoPostJson(mActivity, "https://service.example:8089/ymgh_service/worker/cancelMySignup?sid=" + sid, jsonObject.toJSONString(), new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "取消报名成功!!");
                Intent intent = new Intent();
                intent.putExtra("restart", "1");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                mLoadingAlertDialog.dismiss();
                ToastMyUtil.showToast(mActivity, "网络原因提交失败!!");
            }
        });
    }

    /**
     * Shows the shared loading dialog while a page loads and keeps every followed link inside this
     * WebView.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLoadingAlertDialog.show("加载中...");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLoadingAlertDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link navigation in this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            handler.cancel();
        }

    }
}
