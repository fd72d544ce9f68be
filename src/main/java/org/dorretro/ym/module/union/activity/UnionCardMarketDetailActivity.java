/*
 * Shows one of two detail screens, chosen by the isCardDetail extra: the member's welfare card, or
 * a recommended merchant identified by the id extra. initView configures the web view, reveals the
 * matching panel and sends the matching GET request with the user's sid. On responseCode "0" the
 * shared cardDetailData is filled, and the matching set method shows the image and texts and loads
 * the detail page into the web view. A request error puts emptyLayout into an error state with an
 * image and message. The toolbar title comes from the title extra.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.webview.UIWebView;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.NetUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.CardMarketDetail;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 工会福利卡
 */
public class UnionCardMarketDetailActivity extends BaseUnionActivity {

    private Activity mActivity = this;
    /**
     * Reused by both requests; each one clears it and puts only sid.
     */
    private Map<String, String> params = new HashMap<>(2);
    private User user;

    private EmptyLayoutTwo emptyLayout;
    private LinearLayout ll_union_card_detail, ll_union_market_detail;
    private ImageView ivCardPic, ivMarketPic;
    private TextView tvCardName, tvCardIntro, name, time, address;
    private UIWebView webView;
    private boolean isCardDetail;
    private String title;
    private CardMarketDetail.DataBean cardDetailData;
    /**
     * Read from the intent only in merchant mode, defaulting to 0, and appended to the merchant
     * request path.
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView, which branches on isCardDetail, and the merchant
        // request needs id.
        isCardDetail = getIntent().getBooleanExtra("isCardDetail", false);
        title = getIntent().getStringExtra("title");
        if (!isCardDetail) {
            id = getIntent().getIntExtra("id", 0);
        }
        setContentView(R.layout.activity_union_card_detail);
        initView();
    }

    private void initView() {
        user = UserKeeper.readUser(this);
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        ll_union_card_detail = (LinearLayout) findViewById(R.id.ll_union_card_detail);
        ivCardPic = (ImageView) findViewById(R.id.iv_card_pic);
        tvCardName = (TextView) findViewById(R.id.tv_union_welfare_card_name);
        tvCardIntro = (TextView) findViewById(R.id.tv_union_welfare_intro);
        ll_union_market_detail = (LinearLayout) findViewById(R.id.ll_union_market_detail);
        ivMarketPic = (ImageView) findViewById(R.id.iv_market_pic);
        name = (TextView) findViewById(R.id.tv_market_name);
        time = (TextView) findViewById(R.id.tv_market_time);
        address = (TextView) findViewById(R.id.tv_market_address);
        webView = (UIWebView) findViewById(R.id.wv_detail);

        if (NetUtil.getAPNType(this) == -1) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//没有网络时优先读取缓存
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置可以访问本地文件
        webView.getSettings().setAllowFileAccess(true);
        //是否加载为完整屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置可支持缩放
        webView.getSettings().setSupportZoom(true);
        //启用内置缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //取消显示浏览器缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        // Only the panel for the chosen mode is made visible, and only its request is sent.
        if (isCardDetail) {
            ll_union_card_detail.setVisibility(View.VISIBLE);
            cardDetailResponse();
        } else {
            ll_union_market_detail.setVisibility(View.VISIBLE);
            marketDetailResponse();
        }
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return title;
    }


    /**
     * Welfare-card mode sends a GET with just sid. A responseCode other than "0" leaves the screen
     * unchanged.
     */
    private void cardDetailResponse() {
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/worker/workerCard", params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CardMarketDetail marketDetail = JSON.parseObject(response.body(), CardMarketDetail.class);
                if ("0".equals(marketDetail.getResponseCode())) {
                    // The data must be stored first, because setCardData reads only the
                    // cardDetailData field.
                    cardDetailData = marketDetail.getData();
                    setCardData();
                    emptyLayout.setErrorType(4);
                }
            }

            @Override
            public void onError(Response<String> response) {
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");

            }
        });
    }

    /**
     * The card banner goes through GlideRoundTransform with an argument of 3. The merchant image
     * in setMarketData is loaded without any transform.
     */
    private void setCardData() {
        Glide.with(this).load(cardDetailData.getBannerUrl()).placeholder(R.mipmap.banner_default)
                .transform(new GlideRoundTransform(this, 3)).into(ivCardPic);
        tvCardName.setText(cardDetailData.getCardName());
        tvCardIntro.setText(cardDetailData.getSimpleContent());
        webView.loadUrl(cardDetailData.getCardDetailUrl());
    }


    /**
     * Merchant mode follows the same flow as cardDetailResponse, except that id is appended to the
     * path and setMarketData shows the result.
     */
    private void marketDetailResponse() {
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/worker/workerCompanyRecommend/" + id, params, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CardMarketDetail marketDetail = JSON.parseObject(response.body(), CardMarketDetail.class);
                if ("0".equals(marketDetail.getResponseCode())) {
                    cardDetailData = marketDetail.getData();
                    emptyLayout.setErrorType(4);
                    setMarketData();
                }
            }

            @Override
            public void onError(Response<String> response) {
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");

            }
        });
    }

    private void setMarketData() {
        Glide.with(this).load(cardDetailData.getBannerUrl()).placeholder(R.mipmap.banner_default).into(ivMarketPic);
        name.setText(cardDetailData.getCompanyName());
        address.setText("地址：" + cardDetailData.getAddress());
        // The begin and end times are concatenated exactly as returned. A null value would print
        // as the text "null".
        time.setText("活动时间：" + cardDetailData.getBeginTime() + " 至 " + cardDetailData.getEndTime());
        webView.loadUrl(cardDetailData.getRecommendDetailUrl());
    }
}
