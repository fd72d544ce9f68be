/*
 * Shows five fields of one parcel-locker delivery, each read from a string extra when the screen
 * is set up. No network call is made.
 */
package org.dorretro.ym.module.shopmarket.logic.orders.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * 快递详情：MyExpressInfoActivity 传来的一件快递的快递柜、地址、取件码、投递时间和快递员电话
 */
public class ExpressDetialsActivity extends BaseActivity {

    @BindView(id = R.id.tv_express_cabinet_name)
    private TextView tvCabinetName;
    @BindView(id = R.id.tv_express_address)
    private TextView tvAddress;
    @BindView(id = R.id.tv_express_code)
    private TextView tvCode;
    @BindView(id = R.id.tv_express_put_date)
    private TextView tvPutDate;
    @BindView(id = R.id.tv_express_courier_phone)
    private TextView tvCourierPhone;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_express_detials);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("快递详情");
        // The extras are read once here. Their lower-case keys, such as "cabinetname" and
        // "putdate", must match the sender's. A missing key gives null, and setText with null
        // shows an empty field.
        Intent intent = getIntent();
        tvCabinetName.setText(intent.getStringExtra("cabinetname"));
        tvAddress.setText(intent.getStringExtra("address"));
        tvCode.setText(intent.getStringExtra("code"));
        tvPutDate.setText(intent.getStringExtra("putdate"));
        tvCourierPhone.setText(intent.getStringExtra("courierphone"));
    }

    @Override
    protected void onBackClick() {
        // Back closes the screen without setting a result.
        finish();
    }
}
