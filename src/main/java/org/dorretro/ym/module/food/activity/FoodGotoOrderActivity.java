/*
 * Confirms a food order before payment. initData reads the serialized FoodGotoOrder, the sku
 * codes, the counts, the store code and the opening hours from the intent extras. initWidget then
 * fills the address, store, price and order-line views. Tapping the address row opens a picker
 * whose result replaces the shown address and defaultAddressId. Tapping the time row rebuilds
 * sendTimeList and shows it in a popup. Tapping submit posts the order form, and a response code
 * of "0" opens FoodPaySelectActivity with the returned order code.
 */
package org.dorretro.ym.module.food.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.SpUtil;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.food.entity.FoodGotoOrder;
import org.dorretro.ym.module.food.entity.FoodGotoOrderAddress;
import org.dorretro.ym.module.food.entity.FoodOrderLine;
import org.dorretro.ym.module.food.entity.FoodSendTime;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.shopmarket.common.view.MyScrollListView;
import org.dorretro.ym.module.shopmarket.logic.address.activity.OrderListAddressActivity;
import org.dorretro.ym.module.shopmarket.logic.address.model.AddressInfo;

public class FoodGotoOrderActivity extends BaseActivity{

    @BindView(id = R.id.rl_food_goto_order_choose_address, click = true)
    private RelativeLayout ll_address;
    @BindView(id = R.id.rl_food_goto_order_send_time, click = true)
    private RelativeLayout rl_send_time;

    @BindView(id = R.id.iv_food_goto_order_img)
    private ImageView storeImg;

    @BindView(id = R.id.tv_food_goto_order_name)
    private TextView name;
    @BindView(id = R.id.tv_food_goto_order_phone)
    private TextView phone;
    @BindView(id = R.id.tv_food_goto_order_address)
    private TextView address;
    @BindView(id = R.id.tv_food_goto_order_send_time)
    private TextView sendTime;
    @BindView(id = R.id.tv_food_goto_order_store_name)
    private TextView storeName;
    @BindView(id = R.id.tv_food_goto_order_sku_price)
    private TextView skuPrice;
    @BindView(id = R.id.tv_food_goto_order_freight)
    private TextView freight;
    @BindView(id = R.id.tv_food_goto_order_actual_price)
    private TextView actualPrice;
    @BindView(id = R.id.tv_food_goto_order_total_price)
    private TextView totalPrice;
    @BindView(id = R.id.et_food_goto_order_memo)
    private EditText memo;
    @BindView(id = R.id.lv_food_goto_order_line_info)
    private MyScrollListView listView;
    @BindView(id = R.id.tv_food_goto_order_sure,click = true)
    private TextView orderSubmit;

    /**
     * Read in initData; its sid is the first field sent when the order is submitted.
     */
    private User user;
    private FoodGotoOrder foodGotoOrder;
    /**
     * Starts as the address id from the order data, where "0" means no address yet, and is
     * replaced whenever the picker returns an address. It is sent as addressId and also passed
     * back to the picker.
     */
    private String defaultAddressId;
    /**
     * itemSkuCode and itemCount are kept as the raw extra strings and posted unchanged as skuCodes
     * and skuQuantitys.
     */
    private String itemSkuCode;
    private String itemCount;
    private String storeCode;
    /**
     * Reused for every submission, so submitOrder clears it before filling it.
     */
    private HashMap<String, String> mParams;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_goto_order);
    }

    /**
     * Opening and closing times from the extras. getSendTime splits them on ':' and parses the
     * first two parts, so each must begin with hour and minute numbers or the parse throws.
     */
    private String businessStartTime;
    private String businessEndTime;
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        foodGotoOrder = (FoodGotoOrder) bundle.getSerializable("foodGotoOrder");
        itemSkuCode = bundle.getString("itemSkuCode");
        itemCount = bundle.getString("itemCount");
        storeCode = bundle.getString("storeCode");
        businessStartTime = bundle.getString("businessStartTime");
        businessEndTime = bundle.getString("businessEndTime");
        LogUtil.e("=====", "itemCount=++++=" + itemCount + "\n" + "itemSkuCode=++++=" + itemSkuCode);
        LogUtil.e("=====", "businessStartTime=++++=" + businessStartTime + "\n" + "businessEndTime=++++=" + businessEndTime);

        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
    }

    @Override
    public void initWidget() {
        // setOrderData runs here because the bound views and foodGotoOrder are both ready at this
        // point.
        super.initWidget();
        setTitlebarText("确认订单");
        showBack();
        setOrderData();
    }

    @Override
    protected void onBackClick() {
        // The activity is finished first and the soft keyboard is then hidden with
        // HIDE_NOT_ALWAYS, which closes a keyboard left open by the memo field.
        finish();
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(memo.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.rl_food_goto_order_choose_address:
                Intent intent = new Intent(this, OrderListAddressActivity.class);
                intent.putExtra("addressId",defaultAddressId);
                // Request code 12 is the only code onActivityResult handles.
                startActivityForResult(intent,12);
                break;

            case R.id.rl_food_goto_order_send_time:
                // getSendTime must run before setSendTime, because the popup's adapter reads
                // sendTimeList, which this call rebuilds on every tap.
                getSendTime();
                setSendTime();
                break;

            case R.id.tv_food_goto_order_sure:
                submitOrder();
                // This flag is set as soon as the request is started, before any response arrives,
                // so it is set even when the address check fails.
                SourceConstant.IS_PAY_SUCCESS = 2;
                break;

            default:
                break;
        }
    }


    /**
     * Holds one FoodSendTime per 20-minute delivery window and is recreated on each tap of the
     * time row.
     */
    private ArrayList<FoodSendTime> sendTimeList;
    /**
     * Converts the current time and the opening hours to minutes since midnight and lists
     * 20-minute windows up to closing time. For example, at 13:05 with hours 09:00 to 21:00,
     * currents is 785 + 20 = 805, starts is 540 and ends is 1260. The first window is 13:05 to
     * 13:25, the window ends step by 20 through 1245, and the last window is 20:25 to 20:45,
     * giving 23 entries.
     */
    private void getSendTime() {
        String currentDateNow = SystemTool.getCurrentTimes();
        LogUtil.e("=======", "currentDateNow ==" + currentDateNow);
        String[] currentTime = currentDateNow.split(":");
        int currents = (Integer.parseInt(currentTime[0])*60) + Integer.parseInt(currentTime[1]) + 20;

        String[] startTimes = businessStartTime.split(":");
        String[] endTimes = businessEndTime.split(":");

        int starts = Integer.parseInt(startTimes[0])*60 + Integer.parseInt(startTimes[1]);
        int ends = Integer.parseInt(endTimes[0])*60 + Integer.parseInt(endTimes[1]);

        sendTimeList = new ArrayList<>();
        // Both comparisons are strict. The list stays empty when now plus 20 minutes is at or
        // before opening, or at or after closing.
        if (currents > starts && currents < ends) {
            while (currents < ends) {
                // Each window's start is 20 minutes before its end, so the first window starts at
                // the current time. The hour and minute are recovered with division and remainder
                // by 60.
                int h1 = (currents - 20) / 60;
                int m1 = (currents - 20) % 60;
                int h2 = currents / 60;
                int m2 = currents % 60;

                FoodSendTime foodSendTime = new FoodSendTime(h1, m1, h2, m2);
                sendTimeList.add(foodSendTime);
                currents = currents + 20;
            }
        }
        LogUtil.e("=======", "sendTimeList ==" + sendTimeList.toString());
    }

    /**
     * Parses the opening hours as dates and prints the 15-minute marks of the current day as
     * HH:mm. The two leading SystemTool calls discard their results.
     */
    private void getTimeList() {
        SystemTool.getCurrentTime();
        SystemTool.getCurrentDateNow();


        Date dateStartTime = SystemTool.strToDateLong(businessStartTime);
        Date dateEndTime = SystemTool.strToDateLong(businessEndTime);
        LogUtil.e("=====", "businessStartTime=++++=" + dateStartTime + "\n" + "businessEndTime=++++=" + dateEndTime);


        Date date = new Date();
        List<Date> ds = quarterHoursOfDay(date);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        for (Date d : ds) {
            System.out.println(sdf.format(d));
        }
    }

    /**
     * Walks from local midnight of the given date up to, but not including, the next midnight,
     * adding 15 minutes per step. On an ordinary day this gives 96 dates, 00:00 through 23:45.
     */
    static List<Date> quarterHoursOfDay(Date dateTime){
        Date date = dayStartDate(dateTime);
        Date nextDate = nextDay(date);
        List<Date> list = new ArrayList<>();
        while (date.compareTo(nextDate)<0) {
            list.add(date);
            date = addMinutes(date,15);
        }
        return list;
    }

    /**
     * Returns a new Date moved forward by the given number of minutes, using the default-time-zone
     * Calendar so that day and hour rollovers are handled.
     */
    private static Date  addMinutes(Date date,int minutes) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MINUTE, minutes);
        return c.getTime();
    }

    /**
     * Adds one calendar day rather than 24 hours, so the end bound stays at midnight even across a
     * daylight-saving change.
     */
    private static Date  nextDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /**
     * Truncates the date to 00:00:00.000 in the default time zone.
     */
    private static Date dayStartDate(Date t) {
        Calendar c = Calendar.getInstance();
        c.setTime(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTime();
    }


    /**
     * Kept as a field so that the item and row click handlers, and the dismiss listener, can close
     * the popup they belong to.
     */
    private PopupWindow popupWindow;
    private void setSendTime() {
        final View inflate = LayoutInflater.from(this).inflate(R.layout.popwin_food_send_time, null);
        ListView lv_send_time = (ListView) inflate.findViewById(R.id.lv_food_send_time);

        // The header reuses the row layout and occupies list position 0. The item listener treats
        // position 0 as the "as soon as possible" choice.
        View view = LayoutInflater.from(this).inflate(R.layout.item_food_time, null);
        lv_send_time.addHeaderView(view);

        // The last constructor argument makes the popup focusable. Together with the transparent
        // background and outside-touchable setting, this lets a touch outside the popup dismiss
        // it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.update();

        SendTimeAdapter sendTimeAdapter = new SendTimeAdapter();
        lv_send_time.setAdapter(sendTimeAdapter);

        // Dims the activity window while the popup is open. The dismiss listener restores full
        // opacity, so every way of closing the popup undoes the dimming.
        backgroundAlpha(0.7f);
        // Anchored at the bottom of the layout root, full width.
        popupWindow.showAtLocation((View) findViewById(R.id.food_goto_order_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        lv_send_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Only the header is handled here. Slot rows set the time through their own
                // text-view click listener in SendTimeAdapter.
                if (position == 0) {
                    sendTime.setText("尽快送达");
                }
                popupWindow.dismiss();
            }
        });


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window. 1f is fully opaque and 0.7f is the dimmed level
     * used while the popup is shown.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * The address id "0" means the user has no saved address. In that case the name and phone are
     * hidden and the address line shows the prompt text, which submitOrder later compares against
     * to block submission. Otherwise the address line is province, city, district and street
     * joined by spaces.
     */
    private void setOrderData() {
        FoodGotoOrderAddress gotoOrderAddress = foodGotoOrder.gotoOrderAddressDto;
        defaultAddressId = gotoOrderAddress.defaultAddressId;

        if ("0".equals(defaultAddressId)) {
            name.setVisibility(View.GONE);
            phone.setVisibility(View.GONE);
            address.setText("选择收货地址");
        } else {
            name.setText(gotoOrderAddress.contactor);
            phone.setText(gotoOrderAddress.mobile);
            address.setText(gotoOrderAddress.provinceName + " " + gotoOrderAddress.cityName + " " + gotoOrderAddress.districtName + " " + gotoOrderAddress.address);
        }


        Glide.with(this)
                .load(foodGotoOrder.storeImage)
                .placeholder(R.drawable.error_img)
                .fitCenter()
                .into(storeImg);

        storeName.setText(foodGotoOrder.storeName);
        // Prices are shown exactly as the server strings, prefixed with the yuan sign. The actual
        // and total fields both use totalPirce.
        skuPrice.setText("￥" + foodGotoOrder.skuTotalPrice);
        freight.setText("￥" + foodGotoOrder.freightPrice);
        actualPrice.setText("￥" + foodGotoOrder.totalPirce);
        totalPrice.setText("合计：￥" + foodGotoOrder.totalPirce);

        OrderLineAdapter orderLineAdapter = new OrderLineAdapter();
        listView.setAdapter(orderLineAdapter);
    }

    /**
     * The address check compares the displayed text with the prompt set in setOrderData. Once a
     * picker result replaces that text, the check passes.
     */
    private void submitOrder() {
        String userMemo = memo.getText().toString().trim();
        if ("选择收货地址".equals(address.getText().toString())) {
            ToastUtil.MyToast(this,"请选择收货地址");
        } else {
            //提交订单
            mParams.clear();
            String url = "https://api.example:8089/fushionbaby-app/foodOrder/createFoodOrder";
            mParams.put("sid", user.sid);
            mParams.put("payOffId", foodGotoOrder.payOffId);
            mParams.put("addressId", defaultAddressId);
            mParams.put("skuCodes", itemSkuCode);
            mParams.put("skuQuantitys", itemCount);
            mParams.put("storeCode", storeCode);

            mParams.put("sourceCode", "1");
            // Sends whatever the time view currently shows: a slot such as "13:05 - 13:25", the
            // "as soon as possible" text, or the layout's initial text if nothing was picked.
            mParams.put("sendConcreteTime", sendTime.getText().toString());

            // The device IMEI is sent as macAddr, and the stored push registration id is sent as
            // pushSignAddr.
            String imei = SystemUtil.getIMEI(this);
            mParams.put("macAddr", imei);
            String regid = SpUtil.getJPushString(this, "regid");
            mParams.put("pushSignAddr", regid);
            mParams.put("memo", userMemo);

            OkHttpUtils
                    .post()
                    .url(url)
                    .params(mParams)
                    .build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // The response is parsed into Result, and responseCode "0" is success. On
                    // success, data is passed on as the order code, the total price goes to the
                    // payment screen, and this activity finishes. Any other code shows the
                    // server's msg.
                    Result result = JSON.parseObject(response, Result.class);
                        if ("0".equals(result.responseCode)) {
                            Intent intent = new Intent(FoodGotoOrderActivity.this, FoodPaySelectActivity.class);
                            intent.putExtra("orderCode", result.data);
                            intent.putExtra("totalPrice", foodGotoOrder.totalPirce);
                            // These shared flags are set before the payment screen starts, so that
                            // screen can read them.
                            SourceConstant.FOOD_FIRST_GOTO_ORDER = 1;
                            SourceConstant.FOOD_GOTO_UN_PAY_IS_TOAST_MSG = 2;
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.MyToast(FoodGotoOrderActivity.this, result.msg);
                        }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.MyToast(FoodGotoOrderActivity.this, "网络异常，请稍后重试");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request 12 is handled. The intent must then carry an
        // AddressInfo under "address".
        if (resultCode == RESULT_OK) {
            if (requestCode == 12) {
                AddressInfo addressInfo = data.getParcelableExtra("address");
                // Shows the name and phone again, since they may have been hidden by setOrderData
                // when there was no address.
                name.setVisibility(View.VISIBLE);
                phone.setVisibility(View.VISIBLE);
                name.setText(addressInfo.name);
                phone.setText(addressInfo.phone);
                address.setText(addressInfo.provinceName + " " + addressInfo.cityName + " " + addressInfo.districtName + " " + addressInfo.addressInfo);
                // Replacing the id means the next submission and the next picker launch both use
                // the chosen address.
                defaultAddressId = addressInfo.addressId;
            }
        }
    }

    /**
     * Rows come from sendTimeList. Each row's text view copies its own text into the time field
     * and closes the popup.
     */
    class SendTimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sendTimeList.size();
        }

        @Override
        public Object getItem(int position) {
            return sendTimeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AutoHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(FoodGotoOrderActivity.this).inflate(R.layout.item_food_time,parent,false);
                holder = new AutoHolder();
                holder.content = (TextView) convertView.findViewById(R.id.tv_food_send_time);
                convertView.setTag(holder);
            } else {
                holder = (AutoHolder) convertView.getTag();
            }

            FoodSendTime foodSendTime = sendTimeList.get(position);
            // Only minutes are zero-padded, not hours. A window from 9:05 to 9:25 becomes "9:05 -
            // 9:25", and one from 13:10 to 13:30 becomes "13:10 - 13:30".
            if (foodSendTime.getM1() < 10) {
                if (foodSendTime.getM2() < 10) {
                    holder.content.setText(foodSendTime.getH1() + ":0" + foodSendTime.getM1() + " - " + foodSendTime.getH2() + ":0" + foodSendTime.getM2());
                } else {
                    holder.content.setText(foodSendTime.getH1() + ":0" + foodSendTime.getM1() + " - " + foodSendTime.getH2() + ":" + foodSendTime.getM2());
                }
            } else {
                if (foodSendTime.getM2() < 10) {
                    holder.content.setText(foodSendTime.getH1() + ":" + foodSendTime.getM1() + " - " + foodSendTime.getH2() + ":0" + foodSendTime.getM2());
                } else {
                    holder.content.setText(foodSendTime.getH1() + ":" + foodSendTime.getM1() + " - " + foodSendTime.getH2() + ":" + foodSendTime.getM2());
                }
            }

            // The listener is set again on every bind. It reads holder.content at click time, so a
            // recycled row sends whatever text it currently shows.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendTime.setText(holder.content.getText());
                    popupWindow.dismiss();
                }
            });

            return convertView;
        }
        private class AutoHolder {
            TextView content;
        }
    }

    /**
     * Shows one row per entry in the order's sku list, with the name, the price prefixed by the
     * yuan sign, and the quantity prefixed by "x".
     */
    class OrderLineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return foodGotoOrder.gotoSkuFoodDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return foodGotoOrder.gotoSkuFoodDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;

            // Inflated views keep their Holder as a tag, so recycled rows skip the findViewById
            // lookups.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(FoodGotoOrderActivity.this, R.layout.item_food_order_info_line, null);

                holder.tv_sku_name = (TextView) convertView.findViewById(R.id.tv_sku_name);
                holder.tv_sku_price = (TextView) convertView.findViewById(R.id.tv_sku_price);
                holder.tv_sku_num = (TextView) convertView.findViewById(R.id.tv_sku_num);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            List<FoodOrderLine> foodOrderLineDtoList = foodGotoOrder.gotoSkuFoodDtoList;

            String skuName = foodOrderLineDtoList.get(position).skuName;
            String price = foodOrderLineDtoList.get(position).skuPrice;
            String quantity = foodOrderLineDtoList.get(position).skuQuantity;

            holder.tv_sku_name.setText(skuName);
            holder.tv_sku_price.setText("￥" + price);
            holder.tv_sku_num.setText("x" + quantity);

            return convertView;
        }

        class Holder {
            TextView tv_sku_name, tv_sku_price, tv_sku_num;
        }
    }
}
