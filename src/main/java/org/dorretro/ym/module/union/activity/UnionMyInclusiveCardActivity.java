/*
 * Shows the signed-in user's inclusive union card. On creation it reads the stored user, then
 * starts two requests with the user's sid: one for the card detail and one for the user's
 * union-membership flag. The card response fills the banner, name, intro and embedded web page.
 * The two answers land in cardDetail and isUnionMembers, which the apply button reads later, so a
 * click before they arrive finds those fields unset. A RESULT_OK from any started activity
 * requests the card again, and MyWebClient keeps link navigation inside the embedded view.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.CardMarketDetail;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;

public class UnionMyInclusiveCardActivity extends BaseUnionActivity implements View.OnClickListener {
    private Activity mActivity = this;
    private ImageView banner;
    private LinearLayout llApply;
    private LinearLayout llApplyFault;
    private TextView tvCardName;
    private TextView tvCardIntro;
    private TextView tvApplyStatus;
    private TextView tvFaultReason;
    private UIWebView webView;
    private CardMarketDetail.DataBean cardDetail;
    private User user;
    private String isUnionMembers;
    /**
     * Reused request map that personalUnionInfo clears before each fill, so a repeated call never
     * carries stale keys; capacity 1 fits its single sid entry.
     */
    private Map<String, String> params = new HashMap<>(1);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_my_inclusive_card);
        // initView must run before initData, because the network callbacks started by initData
        // write into the views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        banner = (ImageView) findViewById(R.id.iv_card_pic);
        llApply = (LinearLayout) findViewById(R.id.ll_union_card_apply);
        tvCardName = (TextView) findViewById(R.id.tv_union_welfare_card_name);
        tvCardIntro = (TextView) findViewById(R.id.tv_union_welfare_intro);
        TextView tvCardApply = (TextView) findViewById(R.id.tv_union_welfare_card_apply);
        llApplyFault = (LinearLayout) findViewById(R.id.ll_union_card_apply_fault);
        tvApplyStatus = (TextView) findViewById(R.id.tv_apply_status);
        tvFaultReason = (TextView) findViewById(R.id.tv_fault_reason);
        webView = (UIWebView) findViewById(R.id.wv_inclusive_card_introduce);
        tvCardApply.setOnClickListener(this);
        banner.setOnClickListener(this);

        // When the network helper returns -1, the page is taken from the WebView cache if present
        // and from the network otherwise; any other result uses normal cache rules.
        if(NetUtil.getAPNType(this) == -1){
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }else{
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        // Installs MyWebClient so that tapped links load in this view rather than being handed
        // elsewhere.
        webView.setWebViewClient(new UnionMyInclusiveCardActivity.MyWebClient());
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "我的普惠卡";
    }

    private void initData() {
        user = UserKeeper.readUser(this);
        unionCardInfo();
        personalUnionInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_card_pic:
                Intent intent = new Intent();
                intent.setClass(this, UnionCardMarketDetailActivity.class);
                intent.putExtra("title", "工会卡详情");
                intent.putExtra("isCardDetail", true);
                startActivity(intent);
                break;
            case R.id.tv_union_welfare_card_apply:
                // A stored unionId of 0, which is also the default when the key is missing, sends
                // the user to the member-to-union authorization flow instead of the card notice.
                SharedPreferences sharedPreferences = getSharedPreferences("union", MODE_PRIVATE);
                int unionId = sharedPreferences.getInt("unionId", 0);
                if (unionId == 0) {
                    accreditMemberToUnion();
                } else {
                    // Only the exact value "n" blocks the flow; a null isUnionMembers, as before
                    // personalUnionInfo has answered, falls through to the notice page.
                    if ("n".equals(isUnionMembers)) {
                        toast("请先加入工会");
                    } else if (cardDetail == null) {
                        unionCardInfo();
                    } else {
                        Intent mIntent = new Intent(this, MustReadActivity.class);
                        mIntent.putExtra("title", "办卡须知");
                        // The notice page gets the same applyConditionUrl that setData loads into
                        // the embedded web view.
                        mIntent.putExtra("url", cardDetail.getApplyConditionUrl());
                        startActivity(mIntent);
                    }
                }
                break;
        }
    }

    /**
     * 工会卡信息
     */
    private void unionCardInfo() {
        OkGo.<String>get("https://appserver.example:8089/ymgh_service/worker/workerCardCenterApply_detail?")
                .params("sid", user.sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // fastjson maps the body onto CardMarketDetail, and its data part replaces
                        // cardDetail, so later clicks and reloads always use the newest response.
                        CardMarketDetail cardMarketDetail = JSON.parseObject(response.body(), CardMarketDetail.class);
                        cardDetail = cardMarketDetail.getData();
                        setData();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("网络异常，请稍后重试");
                    }
                });
    }

    private void setData() {
        Glide.with(this).load(cardDetail.getBannerUrl()).placeholder(R.mipmap.banner_default).transform(new GlideRoundTransform(this, 5)).into(banner);
        // Only status 0 sets the texts, shows llApply and loads the web page; any other status
        // changes only the banner and leaves the rest as laid out.
        switch (cardDetail.getStatus()) {
            case 0:// 未申请
                tvCardName.setText(cardDetail.getCardName());
                tvCardIntro.setText(cardDetail.getSimpleContent());
                llApply.setVisibility(View.VISIBLE);
                webView.loadUrl(cardDetail.getApplyConditionUrl());
                break;
        }
    }

    private void accreditMemberToUnion() {
        FindPersonUnionInfo.accreditMemberToUnion(user.sid, this);
    }

    private void personalUnionInfo() {
        params.clear();
        params.put("sid", user.sid);
        // Only onSuccess touches isUnionMembers; onError and onCode leave it unchanged, so it can
        // stay null for the whole session.
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {
                isUnionMembers = data.getIsUnionMember();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any activity started for a result that ends with
        // RESULT_OK reloads the card detail.
        if(resultCode == RESULT_OK){
            unionCardInfo();
        }
    }

    class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // setMixedContentMode exists only from API 21, hence the version check;
            // handler.cancel() then stops loading the page whose certificate check failed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            handler.cancel();
        }
    }
}
