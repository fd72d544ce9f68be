/*
 * Shows a confirmation screen for exchanging one SKU for points, then commits the exchange.
 * initData reads the stored user's sid and the "skuCode" extra, and getData posts both to the
 * exchangeSku endpoint. A "0" responseCode makes setData fill the address block and the item rows;
 * any other code toasts the server message. The address row opens a picker under request 12 whose
 * result replaces mAddressId, and getSubmit sends sid, skuCode and that id to orderCommit. A
 * successful commit opens a dialog whose button finishes the screen with RESULT_OK.
 */
package org.dorretro.ym.module.personal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.ScoreSkuExchange;
import org.dorretro.ym.module.personal.entry.ScoreSkuInfo;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.MyImageLoader;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.shopmarket.logic.address.activity.OrderListAddressActivity;
import org.dorretro.ym.module.shopmarket.logic.address.model.AddressInfo;
import org.dorretro.ym.module.shopmarket.logic.orders.model.OrderCreat;
import org.dorretro.ym.module.shopmarket.logic.pay.model.PayShopSku;

/**
 * 积分兑换信息确认
 * 
 */
public class ScoreExchangeSkuActivity extends BaseActivity {
    @BindView(id = R.id.tv_check_send_date)
    private TextView tv_check_send_date;
    @BindView(id = R.id.tv_order_shop_name)
    private TextView tv_order_shop_name;
    @BindView(id = R.id.btn_submit_order)
    private Button btn_submit_order;
    @BindView(id = R.id.rl_pay_address)
    private RelativeLayout rl_pay_address;
    @BindView(id = R.id.rl_send_date)
    private RelativeLayout rl_send_date;
    @BindView(id = R.id.tv_order_line_totalnum)
    private TextView tv_order_line_totalnum;
    @BindView(id = R.id.tv_price_totalActual)
    private TextView tv_price_totalActual;
    @BindView(id = R.id.tv_sku_num)
    private TextView tv_sku_num;
    @BindView(id = R.id.tv_order_line_totalprice)
    private TextView tv_order_line_totalprice;
    @BindView(id = R.id.tv_order_line_free)
    private TextView tv_order_line_free;
    @BindView(id = R.id.tv_name_pay)
    private TextView tv_name_pay;
    @BindView(id = R.id.tv_color_pay)
    private TextView tv_color_pay;
    @BindView(id = R.id.tv_size_pay)
    private TextView tv_size_pay;
    @BindView(id = R.id.ed_input_shop_goto_order_memo)
    private EditText ed_input_memo;

    @BindView(id = R.id.tv_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_phone)
    private TextView mTvPhone;
    @BindView(id = R.id.tv_address)
    private TextView mTvAddress;
    @BindView(id = R.id.img_pay)
    private ImageView img_pay;//图片
    @BindView(id = R.id.tv_price_pay)
    private TextView tv_price_pay;
    /**
     * Built anew each time the delivery-time picker opens; each option listener dismisses it after
     * recording the choice.
     */
    private PopupWindow   popupWindow;
    private OrderCreat mOrderCreat = new OrderCreat();

    /**
     * Static, so the last chosen delivery option ("1", "2" or "3") is shared by every instance and
     * outlives this screen; it starts as "1" and is reset only by a picker tap.
     */
    public static String APP_SEND_DATE = "1"; // 送货时间

    /**
     * One form-parameter map serves both requests, so each request clears it first; without that,
     * the "addressId" key added by getSubmit would still be in the map when getData runs again.
     */
    private HashMap<String, String> mParam;
    private User user;
    /**
     * Taken from the stored user in initData and sent as "sid" on both the load and the commit
     * request.
     */
    private String sId;
    private Bundle mBundle;
    /**
     * Read once from the launching intent and sent unchanged on both the load and the commit
     * request.
     */
    private String skuCode;
    @Override
    public void setRootView() {
        this.setContentView(R.layout.activity_score_exchange_sku);
    }

    @Override
    public void initData() {
        super.initData();
        // The sid is read off the stored user right away, so a signed-in user must exist before
        // this screen opens.
        user = UserKeeper.readUser(this);
        sId = user.sid;
        mParam = new HashMap<String, String>();
        mBundle = getIntent().getExtras();
        // The launching intent must carry extras; if getExtras() returned null, this line would
        // throw before any request is made.
        skuCode = mBundle.getString("skuCode");
        // The request is asynchronous, so the item and address views stay as the layout draws them
        // until the response arrives.
        getData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("确认订单");
        // Choosing a delivery time changes only the label and APP_SEND_DATE; neither request shown
        // here reads them.
        rl_send_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendDateDilog();
            }
        });
        rl_pay_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScoreExchangeSkuActivity.this, OrderListAddressActivity.class);
                // The address list is opened with addressId "-2", and its reply comes back through
                // onActivityResult under request code 12.
                intent.putExtra("addressId", "-2");
                startActivityForResult(intent, 12);
            }
        });

        btn_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed receiver name stands for "an address is chosen": onActivityResult
                // blanks it when the picker reports "-1", and setData fills it only when a default
                // address exists.
                if("".equals(mTvName.getText().toString().trim())){
                    ToastUtil.MyToast(ScoreExchangeSkuActivity.this,"请选择送货地址");
                }else{
                    getSubmit();
                }
            }
        });
    }

    @Override
    protected void onBackClick() {
        finish();
    }
    /**
     * 获取数据
     */
    private void getData() {
        mParam.clear();
        String url = "https://api.ym.example:8089/fushionbaby-app/epoints/exchangeSku";
        mParam.put("sid",sId);
        mParam.put("skuCode",skuCode);
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.MyToast(ScoreExchangeSkuActivity.this,"网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // Parser turns the raw reply into a Result; only responseCode "0" counts as
                // success, and any other code shows result.msg as a toast.
                Result result = Parser.getResult(response);
                if(result.responseCode.equals("0")){
                    // result.data is JSON text converted into a ScoreSkuExchange, whose
                    // gotoOrderAddressDto and skuDetail parts setData reads.
                    ScoreSkuExchange  mData = JsonUtil.jsonToEntity(result.data,ScoreSkuExchange.class);
                    setData(mData);
                }else{
                    ToastUtil.MyToast(ScoreExchangeSkuActivity.this,result.msg);
                }
            }
        });
    }
    /**
     * 提交数据
     */
    private void getSubmit() {
        mParam.clear();
        String url = "https://api.ym.example:8089/fushionbaby-app/epoints/orderCommit";
        mParam.put("sid",sId);
        mParam.put("skuCode",skuCode);
        // mAddressId is sent as it stands: "" when the reply had no default address, "-1" after
        // the picker cleared it, or the id of a real address.
        mParam.put("addressId",mAddressId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.MyToast(ScoreExchangeSkuActivity.this,"网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                Result result = Parser.getResult(response);
                if(result.responseCode.equals("0")){
                    // Only a "0" reply reaches the success dialog; network errors and server
                    // messages are toasted and leave the screen open for another try.
                    showSuccess();
                }else{
                    ToastUtil.MyToast(ScoreExchangeSkuActivity.this,result.msg);
                }
            }
        });
    }
    private void showSuccess() {
        // A reply that comes after the user left the screen has no window to show the dialog on.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_success_exchange, null);
        TextView sure = (TextView)view.findViewById(R.id.tv_success_change);
        // A touch outside does not close the dialog, so the confirm text is the intended exit; it
        // returns RESULT_OK to the caller and closes this screen.
        dialog.setCanceledOnTouchOutside(false);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }
    /**
     * Holds the address id sent on commit; it is set in setData and onActivityResult.
     */
    private String  mAddressId;
    /**
     * Fills the address block and the item rows from one exchangeSku reply. A defaultAddressId of
     * "0" means there is no default: name and phone are hidden, a tap prompt replaces the address,
     * and mAddressId becomes "". Any other id, null included, shows the contact and mobile plus
     * province, city, district and street joined by single spaces, and that id becomes mAddressId.
     */
    private void setData(ScoreSkuExchange mData){
        PayShopSku.GotoOrderAddress mOrderAddress = mData.gotoOrderAddressDto;
        LogUtil.e("默认地址===", mOrderAddress.getDefaultAddressId());
        if (mOrderAddress.getDefaultAddressId()!=null&&"0".equals(mOrderAddress.getDefaultAddressId())) {
            mOrderCreat.address_id = "-1";
            mTvName.setVisibility(View.GONE);
            mTvPhone.setVisibility(View.GONE);
            mTvAddress.setText("点击此处选择地址");
            mAddressId = "";
        } else {
            mTvName.setText(mOrderAddress.getContactor());
            mTvPhone.setText(mOrderAddress.getMobile());
            mTvAddress.setText(
                    mOrderAddress.getProvinceName() + " " + mOrderAddress.getCityName() + " " + mOrderAddress.getDistrictName() + " " + mOrderAddress.getAddress());
            mAddressId = mOrderAddress.getDefaultAddressId();
        }

        // skuDetail supplies the store name, image path, name, size and point cost. The same
        // skuEpoint fills the unit price, line total and actual total, so a cost of 500 shows as
        // "500积分" in all three.
        ScoreSkuInfo mOrderDetail = mData.skuDetail;
        tv_order_shop_name.setText(mOrderDetail.storeName);
        String imgUrl = mOrderDetail.skuSmallImgPath;
        // A null or empty image path shows the error_img drawable instead of starting a load.
        if (imgUrl != null && !imgUrl.equals("")) {
            MyImageLoader.displayImage(imgUrl, img_pay);
        }else{
            img_pay.setImageResource(R.drawable.error_img);
        }
        tv_name_pay.setText(mOrderDetail.name);
        tv_size_pay.setText(mOrderDetail.size);
        tv_price_pay.setText(""+mOrderDetail.skuEpoint+"积分");
        tv_order_line_totalprice.setText(""+mOrderDetail.skuEpoint+"积分");
        tv_price_totalActual.setText(""+mOrderDetail.skuEpoint+"积分");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled return from the picker that reports addressId "-1" clears the shown address
        // and stores "-1", so submit is refused until another address is picked. A cancel with any
        // other id leaves the current address in place.
        if (resultCode == RESULT_CANCELED && data != null && data.getExtras() != null && data.getExtras().containsKey("addressId")) {
            if (data.getExtras().getString("addressId").equals("-1")) {
                mTvAddress.setText("点击此处选择地址");
                mTvName.setText("");
                mTvPhone.setText("");
                mAddressId = "-1";
            }
        }
        // The picked address arrives as the "address" parcelable; the name and phone views are
        // made visible again in case setData hid them.
        if (resultCode == RESULT_OK) {
            // Only request 12, the picker started from the address row, is handled; it must send
            // back an AddressInfo under "address", and other request codes are ignored.
            switch (requestCode) {
                case 12:
                    AddressInfo addressInfo = data.getParcelableExtra("address");
                    mAddressId = addressInfo.addressId;

                    mTvName.setText(addressInfo.name);
                    mTvPhone.setText(addressInfo.phone);
                    mTvAddress.setText(addressInfo.provinceName + " " + addressInfo.cityName + " " + addressInfo.districtName + " " + addressInfo.addressInfo);
                    mTvName.setVisibility(View.VISIBLE);
                    mTvPhone.setVisibility(View.VISIBLE);
                    
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Opens a full-width popup at the bottom of the screen with three delivery-time options. Each
     * option writes its matching string resource into tv_check_send_date, stores "1", "2" or "3"
     * in APP_SEND_DATE, and dismisses the popup. The popup is focusable with a transparent
     * background, and touches outside it are not handled by it.
     */
    private void sendDateDilog() {
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_shop_pay_send_data, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        Drawable win_bg = getResources().getDrawable(R.color.transparent);
        popupWindow.setBackgroundDrawable(win_bg);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        view.findViewById(R.id.tv_send_date_1).setOnClickListener(new View.OnClickListener() {
            private String text1;

            @Override
            public void onClick(View v) {
                text1 = getText(R.string.creat_order_check_send_data_1).toString();
                tv_check_send_date.setText(text1);
                APP_SEND_DATE = "1";
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_send_date_2).setOnClickListener(new View.OnClickListener() {
            private String text2;

            @Override
            public void onClick(View v) {
                text2 = getText(R.string.creat_order_check_send_data_2).toString();
                tv_check_send_date.setText(text2);
                APP_SEND_DATE = "2";
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_send_date_3).setOnClickListener(new View.OnClickListener() {
            public String text3;

            @Override
            public void onClick(View v) {
                text3 = getText(R.string.creat_order_check_send_data_3).toString();
                tv_check_send_date.setText(text3);
                APP_SEND_DATE = "3";
                popupWindow.dismiss();
            }
        });

    }

}
