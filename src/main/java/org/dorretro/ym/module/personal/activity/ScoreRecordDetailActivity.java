/*
 * Loads and shows one points-exchange order. initData reads the stored user's sid and the order
 * code extra under SourceConstant.ORDER_CODE, then getData posts both to the orderDetail endpoint.
 * A "0" responseCode turns result.data into a ScorerecordDetail, which setData writes into the
 * bound views. Network errors and other codes change nothing, so the views keep the layout's
 * defaults.
 */
package org.dorretro.ym.module.personal.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.ScorerecordDetail;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.MyImageLoader;

public class ScoreRecordDetailActivity extends BaseActivity {

    @BindView(id = R.id.tv_score_record_detail_receiver)
    private TextView tvReceiver;
    @BindView(id = R.id.tv_score_record_detail_receiver_mobile)
    private TextView tvReceiverMobile;
    @BindView(id = R.id.tv_score_record_detail_receiver_address)
    private TextView tvReceiverAddress;
    @BindView(id = R.id.tv_score_record_detail_order_status)
    private TextView tvOrderStatus;
    @BindView(id = R.id.tv_score_record_detail_order_number)
    private TextView tvOrderNum;
    @BindView(id = R.id.tv_score_record_detail_order_time)
    private TextView tvOrderTime;
    @BindView(id = R.id.tv_score_record_detail_store_name)
    private TextView tvStoreName;
    @BindView(id = R.id.tv_score_record_detail_name)
    private TextView tvSkuName;
    @BindView(id = R.id.iv_score_record_detail_sku)
    private ImageView ivSkuPic;
    @BindView(id = R.id.tv_score_record_detail_size)
    private TextView tvSkuSize;
    @BindView(id = R.id.tv_score_record_detail_price)
    private TextView tvSkuPrice;
    @BindView(id = R.id.tv_score_record_detail_sku_num)
    private TextView tvSkuNum;
    @BindView(id = R.id.tv_price_total)
    private TextView tvPricTotal;
    /**
     * One map is reused for the request; getData clears it before adding sid and orderCode.
     */
    private Map<String, String> mParam;
    private User user;
    private String orderCode;
    private Bundle mBundle;
    
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_score_record_detail);
    }

    @Override
    public void initData() {
        super.initData();
        
        mParam = new HashMap<>();
        user = UserKeeper.readUser(this);
        mBundle = getIntent().getExtras();
        // The intent must carry extras holding the order code; started without extras, getString
        // would be called on null and throw.
        orderCode = mBundle.getString(SourceConstant.ORDER_CODE);
        
        // The request is asynchronous, so every detail view stays empty until its response
        // arrives.
        getData(orderCode);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("订单详情");
    }

    @Override
    protected void onBackClick() {
        finish();
    }
    
    /**
     * 兑换订单详情
     */
    private void getData(String orderCode) {
        mParam.clear();
        String url = "https://api.ym.example:8089/fushionbaby-app/epoints/orderDetail";
        mParam.put("sid",user.sid);
        mParam.put("orderCode",orderCode);
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Result result = Parser.getResult(response);
                // Only "0" fills the screen; unlike the exchange confirmation screen, a failure
                // here shows no toast.
                if(result.responseCode.equals("0")){
                    ScorerecordDetail mScorerecordDetail = JsonUtil.jsonToEntity(result.data,ScorerecordDetail.class);
                    setData(mScorerecordDetail);
                }
            }
        });
    }

    /**
     * Receiver name, mobile and address go in as received. Status, order number and creation time
     * get label prefixes, quantity gets a "数量:" prefix, and usedEpoint gets a points suffix, so a
     * value of 300 reads "300积分".
     */
    private void setData(ScorerecordDetail scorerecordDetail) {
        tvReceiver.setText(scorerecordDetail.receiver);
        tvReceiverMobile.setText(scorerecordDetail.receiverMobile);
        tvReceiverAddress.setText(scorerecordDetail.receiverAddress);
        tvOrderStatus.setText("订单状态："+scorerecordDetail.orderStatus);
        tvOrderNum.setText("订单编号："+scorerecordDetail.orderCode);
        tvOrderTime.setText("下单时间："+scorerecordDetail.orderCreateTime);
        tvStoreName.setText(scorerecordDetail.storeName);
        tvSkuName.setText(scorerecordDetail.skuName);
        tvSkuSize.setText(scorerecordDetail.size);
        tvSkuPrice.setText(scorerecordDetail.usedEpoint+"积分");
        tvSkuNum.setText("数量:"+scorerecordDetail.quantity);
        // A null or empty image path sets error_img as the view's background instead of loading;
        // the image source itself is left unchanged.
        if(scorerecordDetail.skuSmallImg != null && !"".equals(scorerecordDetail.skuSmallImg)){
            MyImageLoader.displayImage(scorerecordDetail.skuSmallImg, ivSkuPic);
        }else{
            ivSkuPic.setBackgroundResource(R.drawable.error_img);
        }
        // The total row repeats usedEpoint as received, and quantity is only displayed, so
        // quantity 2 with 300 points still shows "300积分" here.
        tvPricTotal.setText(scorerecordDetail.usedEpoint+"积分");
    }
}
