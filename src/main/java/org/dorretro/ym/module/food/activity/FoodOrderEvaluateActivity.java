/*
 * Lets the user rate and review one takeaway order. Store code, order code, name and image arrive
 * as intent extras and fill the header, and the star bar is preset to 5. Submit checks that the
 * trimmed text is non-empty and passes the emoji check, then posts the session, the codes, the
 * text, a whole-star score and a device identifier to the store-comment endpoint. A reply with
 * responseCode "0" sets RESULT_OK and closes the screen; any other reply, or a failed request,
 * shows a message and keeps the screen open.
 */
package org.dorretro.ym.module.food.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

/**
 * 外卖订单评价
 */
public class FoodOrderEvaluateActivity extends BaseActivity {
    private String orderCode;
    private String storeCode;
    private String foodStoreName;
    private String storeImage;
    private User user;
    /**
     * Request parameters, cleared before each submit so a retried submit starts from a fresh set.
     */
    private HashMap<String, String> mParams;
    @BindView(id = R.id.iv_food_order_evaluate_store_img)
    private ImageView storeImg;
    @BindView(id = R.id.tv_food_order_evaluate_store_name)
    private TextView storeName;
    @BindView(id = R.id.rb_food_order_evaluate_star)
    private RatingBar evaluateStar;
    @BindView(click = true,id = R.id.btn_food_order_evaluate_submit)
    private Button btnSubmit;
    @BindView(id = R.id.et_food_order_evaluate_text)
    EditText evaluateText;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_order_evaluate);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        storeCode = intent.getStringExtra("store_code");
        orderCode = intent.getStringExtra("order_code");
        foodStoreName = intent.getStringExtra("store_name");
        storeImage = intent.getStringExtra("store_image");
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        // Called after the extras are read, because it shows foodStoreName and storeImage.
        setData();
    }

    private void setData(){
        storeName.setText(foodStoreName);
        // The bar starts at five stars, so submitting without touching it sends score 5.
        evaluateStar.setRating(5);
        Glide.with(this).load(storeImage).placeholder(R.drawable.error_img).fitCenter().into(storeImg);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("评价");
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
            case R.id.btn_food_order_evaluate_submit:
                submitEvaluate();
                break;
        }
    }
    /**
     * 过滤emoji
     */
    private static boolean containsEmoji(String source) {
        // Scans UTF-16 units one at a time and stops at the first flagged unit; an empty string
        // returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD, and counts anything else as emoji.
     * A char never exceeds 0xFFFF, so characters beyond the basic plane arrive as surrogate halves
     * 0xD800–0xDFFF and are flagged, as are the other control codes and 0xFFFE/0xFFFF.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
    private void submitEvaluate(){
        String body = evaluateText.getText().toString().trim();
        // The cast drops any fraction, so a rating of 3.5 is sent as 3.
        int rating = (int) evaluateStar.getRating();
        // Emptiness is checked on the trimmed text first, so whitespace-only input gets the
        // empty-content message rather than the emoji one.
        if("".equals(body)){
            ToastUtil.MyToast(this,"请输入评价内容");
        } else if(containsEmoji(body)){
            ToastUtil.MyToast(this,"内容包含特殊字符");
        }else{
            mParams.clear();
            mParams.put("sid", user.sid);
            mParams.put("orderCode", orderCode);
            mParams.put("storeCode",storeCode);
            mParams.put("commentContent",body);
            mParams.put("score",""+rating);
            // The device IMEI is sent under the macAddr key.
            String imei = SystemUtil.getIMEI(this);
            mParams.put("macAddr", imei);
            String url = "https://client.example:8089/fushionbaby-app/foodOrderManage/storeComment";
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(mParams)
                    .build()
                    .execute(new StringCallback() {

                        // Failures show a message and the screen stays open, so the user can tap
                        // submit again.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.MyToast(FoodOrderEvaluateActivity.this,"评价提交失败，请重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Result result = JSON.parseObject(response, Result.class);
                            // A null parse result or any code other than "0" takes the failure
                            // branch, which shows the server's msg if the reply parsed and the
                            // retry text otherwise.
                            if (result != null && "0".equals(result.responseCode)) {
                                ToastUtil.MyToast(FoodOrderEvaluateActivity.this,"评价已提交");
                                // RESULT_OK tells a screen that started this one for a result that
                                // the review was accepted.
                                FoodOrderEvaluateActivity.this.setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.MyToast(FoodOrderEvaluateActivity.this,result != null ? result.msg : "评价提交失败，请重试");
                            }
                        }
                    });
        }
    }
}
