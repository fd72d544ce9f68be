/*
 * Shows one takeaway order. initData reads the order code from the launching intent and the stored
 * user, then posts both to the order-detail endpoint. When the reply parses with responseCode "0",
 * setOrderData fills the header, status, pay panel, address and three lists from the returned
 * FoodOrderDetail. The three inner adapters read the activity's foodOrderDetail, priceStrList and
 * orderStrList directly, so each field must be filled before its adapter is set. A pending-payment
 * order shows a countdown and a pay button that hands the order to FoodPaySelectActivity and
 * closes this screen.
 */
package org.dorretro.ym.module.food.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.food.entity.FoodOrderDetail;
import org.dorretro.ym.module.food.entity.FoodOrderDetailResponse;
import org.dorretro.ym.module.food.entity.FoodOrderLine;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.view.MyScrollListView;
import org.dorretro.ym.module.shopmarket.logic.orders.model.AppDetailStr;

public class FoodOrderDetailActivity extends BaseActivity {
    private String orderCode;
    /**
     * Request parameters, reused and cleared before each request so no key from an earlier call
     * survives.
     */
    private HashMap<String, String> mParams;
    private User user;
    /**
     * Null until the first successful detail reply; setOrderData, the adapters and the pay click
     * all read it.
     */
    private FoodOrderDetail foodOrderDetail;
    @BindView(id = R.id.iv_food_order_detail_img)
    private ImageView storeImg;
    @BindView(id = R.id.tv_food_order_detail_name)
    private TextView storeName;
    @BindView(id = R.id.tv_food_order_detail_status)
    private TextView orderStatus;
    //menu info
    @BindView(id = R.id.lv_food_order_detail_menu)
    private MyScrollListView orderMenu;
    //price info
    @BindView(id = R.id.lv_food_order_detail_menu_price)
    private MyScrollListView orderMenuPrice;
    @BindView(id = R.id.tv_food_order_detail_price)
    private TextView orderPrice;
    @BindView(id = R.id.tv_food_order_detail_phone)
    private TextView orderPhone;
    @BindView(id = R.id.tv_food_order_detail_address)
    private TextView orderAddress;
    @BindView(id = R.id.tv_food_order_detail_send_time)
    private TextView orderSendTime;
    @BindView(id = R.id.lv_food_order_detail_info)
    private MyScrollListView orderDetailInfo;
    @BindView(id = R.id.rl_food_order_detail_pay)
    private RelativeLayout rlDetailPay;
    @BindView(id = R.id.cv_countdownView)
    private CountdownView downTime;
    /**
     * widgetClick handles this view's id and starts the payment flow.
     */
    @BindView(click = true, id = R.id.tv_food_order_limit_pay)
    private TextView orderPay;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_order_detail);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // This extra key must match the one the launching screen puts.
        orderCode = intent.getStringExtra("food_order_code");
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        // Runs last so that mParams, user and orderCode are all set before the request is built.
        getOrderDetailInfo();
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

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
            case R.id.tv_food_order_limit_pay:
                // Resets the shared static flag in SourceConstant to 0 before the pay screen
                // opens.
                SourceConstant.FOOD_GOTO_UN_PAY_IS_TOAST_MSG = 0;
                Intent intent = new Intent(this, FoodPaySelectActivity.class);
                // Passes the code, total and payment minutes taken from the loaded detail.
                intent.putExtra("orderCode",foodOrderDetail.orderCode);
                intent.putExtra("totalPrice",foodOrderDetail.totalPrice);
                intent.putExtra("delayMinute",foodOrderDetail.delayMinute);
                startActivity(intent);
                // Closing here means going back from the pay screen does not return to this detail
                // view.
                finish();
                break;
        }
    }

    private void getOrderDetailInfo(){
        mParams.clear();
        String url = "https://client.example:8089/fushionbaby-app/foodOrderManage/foodOrderDetail";
        // The session id of the stored user and the order code are the only two parameters.
        mParams.put("sid",user.sid);
        mParams.put("orderCode",orderCode);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e,int id) {

                    }

                    @Override
                    public void onResponse(String response,int id) {
                        // The reply can arrive after the user has left; returning here keeps it
                        // from touching the views of a closing activity.
                        if (FoodOrderDetailActivity.this.isFinishing()) {
                            return;
                        }
                        FoodOrderDetailResponse foodOrderDetailResponse = JSON.parseObject(response, FoodOrderDetailResponse.class);
                        // Only responseCode "0" updates the screen; any other code leaves the
                        // views as laid out.
                        if ("0".equals(foodOrderDetailResponse.responseCode)) {
                            foodOrderDetail=foodOrderDetailResponse.data;
                            setOrderData();
                        }
                    }
                });
    }

    private void setOrderData() {
        // Status "1" is the only state with the pay panel visible and a running countdown.
        if("1".equals(foodOrderDetail.orderStatus)){
            orderStatus.setText("订单待支付");
            rlDetailPay.setVisibility(View.VISIBLE);
            long delayMinutes = Long.valueOf(foodOrderDetail.delayMinute);
            // delayMinute holds whole minutes, turned into milliseconds for the countdown: "15"
            // gives 60 * 15 * 1000 = 900000 ms.
            downTime.start(60 * delayMinutes * 1000);
        }else{
            // Every other status hides the pay panel. "10" and "11" share one text, and codes not
            // listed leave the status text unchanged.
            rlDetailPay.setVisibility(View.GONE);
            switch (foodOrderDetail.orderStatus) {
                case "3":
                    orderStatus.setText("商家已接单，等待配送");
                    break;
                case "5":
                    orderStatus.setText("订单配送中，请耐心等待");
                    break;
                case "8":
                    orderStatus.setText("订单已完成");
                    break;
                case "10":
                case "11":
                    orderStatus.setText("订单已取消");
                    break;
                default:
                    break;
            }
        }

        Glide.with(this).load(foodOrderDetail.storeImage).placeholder(R.drawable.error_img).fitCenter().into(storeImg);
        storeName.setText(foodOrderDetail.storeName);

        // The order-line adapter reads foodOrderLineDtoList straight from foodOrderDetail, so it
        // is set only after the detail has been assigned.
        OrderInfoLineAdapter orderInfoLineAdapter = new OrderInfoLineAdapter();
        orderMenu.setAdapter(orderInfoLineAdapter);
        List<String> priceStr = foodOrderDetail.priceStr;
        priceStrList = new ArrayList<>();
        // priceStr is a flat list of alternating label and value entries, and each step takes two,
        // so ["a","b","c","d"] becomes rows (a,b) and (c,d).
        for(int i = 0; i < priceStr.size(); i+=2){
            AppDetailStr appDetailStr = new AppDetailStr(
                    priceStr.get(i),priceStr.get(i+1));
            priceStrList.add(appDetailStr);
        }
        // Set after priceStrList is rebuilt, because this adapter counts and reads that field
        // directly.
        FoodOrderInfoPriceListAdapter foodOrderInfoPriceListAdapter = new FoodOrderInfoPriceListAdapter();
        orderMenuPrice.setAdapter(foodOrderInfoPriceListAdapter);

        // The total is shown as received, with a yuan sign in front and no further formatting.
        orderPrice.setText("￥"+foodOrderDetail.totalPrice);
        if(!"".equals(foodOrderDetail.address)){
            // The address string holds the phone and the address separated by a full-width comma.
            // "P，A" puts P in the phone row and A in the address row; with no comma the whole
            // string goes to the phone row and the address row keeps its layout text.
            String[] split = foodOrderDetail.address.split("，");
            orderPhone.setText(split[0]);
            if(split.length > 1 && !"".equals(split[1]) && split[1] != null){
                orderAddress.setText(split[1]);
            }
        }
        orderSendTime.setText("送达时间："+ foodOrderDetail.sendConcreteTime);

        List<String> orderStr = foodOrderDetail.orderStr;
        orderStrList = new ArrayList<>();
        // orderStr uses the same alternating label/value layout as priceStr and yields one row per
        // pair.
        for(int i = 0; i < orderStr.size(); i+=2){
            AppDetailStr appDetailStrr = new AppDetailStr(
                    orderStr.get(i),orderStr.get(i+1));
            orderStrList.add(appDetailStrr);
        }
        // Set after orderStrList is rebuilt, for the same reason as the price adapter.
        FoodOrderStatusListAdapter foodOrderStatusListAdapter = new FoodOrderStatusListAdapter();
        orderDetailInfo.setAdapter(foodOrderStatusListAdapter);
    }
    /**
     * Row data for the price list and the order-info list, rebuilt on each setOrderData call.
     */
    private ArrayList<AppDetailStr> priceStrList;
    private ArrayList<AppDetailStr> orderStrList;
    /**
     * Lists the ordered items. Each FoodOrderLine gets one row showing its name, its price with a
     * yuan sign, and its quantity with an x prefix, for example x2.
     */
    class OrderInfoLineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return foodOrderDetail.foodOrderLineDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return foodOrderDetail.foodOrderLineDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Only new rows are inflated, and their three text views are cached in a Holder;
            // recycled rows reuse the Holder stored in the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(FoodOrderDetailActivity.this, R.layout.item_food_order_info_line, null);
                holder.tv_sku_name = (TextView) convertView.findViewById(R.id.tv_sku_name);
                holder.tv_sku_price = (TextView) convertView.findViewById(R.id.tv_sku_price);
                holder.tv_sku_num = (TextView) convertView.findViewById(R.id.tv_sku_num);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            List<FoodOrderLine> foodOrderLineDtoList = foodOrderDetail.foodOrderLineDtoList;
            String skuName = foodOrderLineDtoList.get(position).skuName;
            String price = foodOrderLineDtoList.get(position).skuPrice;
            String quantity = foodOrderLineDtoList.get(position).quantity;
            holder.tv_sku_name.setText(skuName);
            holder.tv_sku_price.setText("￥" + price);
            holder.tv_sku_num.setText("x" + quantity);
            return convertView;
        }

        class Holder {
            TextView tv_sku_name;
            TextView tv_sku_price;
            TextView tv_sku_num;
        }
    }

    /**
     * Shows priceStrList as name/value rows, taking count and data from the activity field at the
     * time of each call.
     */
    class FoodOrderInfoPriceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return priceStrList.size();
        }

        @Override
        public Object getItem(int position) {
            return priceStrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(FoodOrderDetailActivity.this, R.layout.item_food_order_info_price_list, null);
                holder.tv_orderinfo_price_name = (TextView) convertView.findViewById(R.id.tv_orderinfo_price_name);
                holder.tv_orderinfo_price_value = (TextView) convertView.findViewById(R.id.tv_orderinfo_price_value);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_orderinfo_price_name.setText(priceStrList.get(position).getKey());
            holder.tv_orderinfo_price_value.setText(priceStrList.get(position).getValues());
            return convertView;
        }

        class Holder {
            TextView tv_orderinfo_price_name;
            TextView tv_orderinfo_price_value;
        }
    }

    /**
     * Shows orderStrList as name/value rows, with the same view-holder recycling as the other
     * adapters.
     */
    class FoodOrderStatusListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderStrList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderStrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                // Uses the shop market status row layout.
                convertView = View.inflate(FoodOrderDetailActivity.this, R.layout.item_shop_market_order_info_status_list, null);
                holder.tv_orderinfo_status_name = (TextView) convertView.findViewById(R.id.tv_orderinfo_status_name);
                holder.tv_orderinfo_status_value = (TextView) convertView.findViewById(R.id.tv_orderinfo_status_value);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tv_orderinfo_status_name.setText(orderStrList.get(position).getKey());
            holder.tv_orderinfo_status_value.setText(orderStrList.get(position).getValues());
            return convertView;
        }

        class Holder {
            TextView tv_orderinfo_status_name;
            TextView tv_orderinfo_status_value;
        }
    }

}
