/*
 * Lets the user choose Alipay or WeChat Pay for a food order, start the payment, and see a
 * countdown of the time left to pay. processLogic reads the order code, total and remaining
 * minutes from the intent and calls setData. The pay button goes through gotoOrder, which asks
 * ServicePayImpl for pay info for the chosen type. The reply comes back through processData, keyed
 * by request URL, and is handed back to ServicePayImpl to launch the payment. Coordination with
 * other screens runs through static SourceConstant flags that this activity reads and resets.
 */
package org.dorretro.ym.module.food.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.base.activity.BaseAoActivity;
import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.request.requestsImpl.ResultFormatImpl;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.shopmarket.logic.pay.alipay.AlipayModel;
import org.dorretro.ym.module.shopmarket.logic.pay.alipay.PayAli;
import org.dorretro.ym.module.shopmarket.logic.pay.model.WXPay;
import org.dorretro.ym.module.shopmarket.logic.pay.service.impl.ServicePayImpl;

public class FoodPaySelectActivity extends BaseAoActivity {
    private CountdownView countDown;
    private TextView orderPay;
    private String orderCode;
    private String totalPrice;
    private String delayMinute;
    private User user;
    private ImageView mBtnCheckWx, mBtnCheckZFB;
    /**
     * Every payment choice that selectPayButton can uncheck; a new choice needs its id here as
     * well as a case in onClickEvent.
     */
    int[] payButtonIds = new int[]{R.id.btn_check_zfb, R.id.btn_check_wx};
    private ServicePayImpl mServicePay = null;
    private ResultFormatImpl mResFormat = null;
    /**
     * Incremented on each pay tap in gotoOrder and reset to 0 in onResume.
     */
    private int clicks = 0;
    /**
     * Read by gotoOrder, which only handles "ZFB_APP" and "WX_APP"; any other value sends no
     * request. It starts as Alipay, so paying without touching a choice uses Alipay.
     */
    private String mPayType = "ZFB_APP";


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_food_pay);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                // The flag and toast below still run after finish(), because finish only schedules
                // the close. Showing the toast only when the flag is 2, then resetting it to 0,
                // keeps the message from appearing more than once.
                finish();
                SourceConstant.GO_TO_FOOD_UN_PAY = 1;
                if (SourceConstant.FOOD_GOTO_UN_PAY_IS_TOAST_MSG == 2) {
                    ToastUtil.MyToast(FoodPaySelectActivity.this, "未支付，您可至订单中继续支付");
                    SourceConstant.FOOD_GOTO_UN_PAY_IS_TOAST_MSG = 0;
                }
                break;
            case R.id.tv_food_order_pay:
                // Set before the pay request is sent, so the value is already in place whether or
                // not the payment completes.
                SourceConstant.IS_PAY_SUCCESS = 2;
                gotoOrder();
                break;
            case R.id.btn_check_zfb:
                selectPayButton(mBtnCheckZFB, R.id.btn_check_zfb);
                mPayType = "ZFB_APP";
                break;
            case R.id.btn_check_wx:
                selectPayButton(mBtnCheckWx, R.id.btn_check_wx);
                mPayType = "WX_APP";
                break;
        }
    }

    @Override
    protected void initView() {
        ((TextView) (this.findViewById(R.id.title_textview))).setText("在线支付");
        countDown = ((CountdownView) this.findViewById(R.id.cv_countdownView_order));
        orderPay = ((TextView) this.findViewById(R.id.tv_food_order_pay));
        mBtnCheckZFB = ((ImageView) this.findViewById(R.id.btn_check_zfb));
        mBtnCheckWx = ((ImageView) this.findViewById(R.id.btn_check_wx));

    }

    @Override
    protected void initListener() {
        ImageView leftBtn = (ImageView) this.findViewById(R.id.title_btn_left);
        leftBtn.setBackgroundResource(R.drawable.btn_back);
        leftBtn.setOnClickListener(this);
        orderPay.setOnClickListener(this);
        mBtnCheckZFB.setOnClickListener(this);
        mBtnCheckWx.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        user = UserKeeper.readUser(this);
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("orderCode");
        totalPrice = intent.getStringExtra("totalPrice");
        delayMinute = intent.getStringExtra("delayMinute");
        // mDataCallback comes from the base class; replies to the pay-info requests arrive in
        // processData.
        mServicePay = new ServicePayImpl(this, mDataCallback);
        mResFormat = new ResultFormatImpl();
        setData();
    }

    private void setData() {
        // On the first visit the countdown is fixed at 15 min = 900000 ms. Otherwise delayMinute
        // is used, e.g. "5" gives 5 * 60 * 1000 = 300000 ms. A non-numeric delayMinute makes
        // Long.valueOf throw.
        if (SourceConstant.FOOD_FIRST_GOTO_ORDER == 1) {
            countDown.start(15 * 60 * 1000);
        } else if (delayMinute == null || "".equals(delayMinute)) {
            // With no delay given, the method returns early, which skips both the flag reset and
            // the pay button text.
            return;
        } else {
            long minutesLeft = Long.valueOf(delayMinute);
            countDown.start(minutesLeft * 60 * 1000);
        }
        // Cleared so that later visits take the delayMinute branch instead of restarting at 15
        // minutes.
        SourceConstant.FOOD_FIRST_GOTO_ORDER = 0;
        orderPay.setText("确认支付￥" + totalPrice);
    }

    private void gotoOrder() {
        clicks++;
        // Disabled to block repeat requests while one is in flight; onResume re-enables it when
        // the user comes back to this screen.
        orderPay.setEnabled(false);
        switch (mPayType) {
            case "ZFB_APP":
                mServicePay.getPayInfoAli(orderCode, user.sid);
                break;
            case "WX_APP":
                mServicePay.getPayInfoWeiXin(orderCode, user.sid);
                break;
        }
    }

    @Override
    protected void processData(String data, RequestVo reqVo) {
        // Dispatches on the URL of the finished request; replies from any other URL are ignored.
        // The Alipay reply is parsed into a model, from which PayAli builds the order string. The
        // WeChat reply is parsed by fastjson straight into WXPay.
        switch (reqVo.requestUrl) {
            case "/appzfb/alipaymodel.do?":
                AlipayModel alipay = mResFormat.formatAliPayInfo(data);
                PayAli payAli = new PayAli(alipay);
                String payInfo = payAli.getOrderInfo();
                mServicePay.payAli(payInfo);
                break;
            case "/appwx/getprepayid?":
                WXPay mPay = JSON.parseObject(data, WXPay.class);
                mServicePay.payWeiXin(mPay);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set this flag to close the flow. When it is set, this screen opens
        // MainFoodActivity, finishes, and clears the flag so the redirect happens only once.
        if (SourceConstant.PAY_SELECT_IS_CLOSE) {
            Intent intent = new Intent(this, MainFoodActivity.class);
            startActivity(intent);
            finish();
            SourceConstant.PAY_SELECT_IS_CLOSE = false;
        }
        clicks = 0;
        orderPay.setEnabled(true);
    }

    /**
     * Marks b as selected and every other id in payButtonIds as unselected. New payment buttons
     * must be added to payButtonIds to take part in this.
     */
    private void selectPayButton(ImageView b, int id) {
        // b is expected to be the view with this id, because the loop below skips that id and only
        // resets the others.
        b.setImageResource(R.drawable.btn_select_down);
        for (int i = 0; i < payButtonIds.length; i++) {
            ImageView mButton = (ImageView) findViewById(payButtonIds[i]);
            if (payButtonIds[i] != id) {
                mButton.setImageResource(R.drawable.btn_select_up);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title back button's flag and toast. Here finish is left to super.onKeyDown's
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SourceConstant.GO_TO_FOOD_UN_PAY = 1;
            if (SourceConstant.FOOD_GOTO_UN_PAY_IS_TOAST_MSG == 2) {
                ToastUtil.MyToast(FoodPaySelectActivity.this, "未支付，您可至订单中继续支付");
                SourceConstant.FOOD_GOTO_UN_PAY_IS_TOAST_MSG = 0;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
