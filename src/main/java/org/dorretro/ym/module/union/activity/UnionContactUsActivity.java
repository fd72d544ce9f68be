/*
 * Loads the union's contact details using the logged-in user's sid, shows them, and lets the user
 * call the landline or mobile number. A tap stores the chosen number and asks for CALL_PHONE
 * through AndPermission with request code 101. The system's answer comes back through
 * onRequestPermissionsResult to listener, which dials only when permission is granted. The
 * phoneNumber field carries the number across that asynchronous round trip.
 */
package org.dorretro.ym.module.union.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.CardMarketDetail;

/**
 * 联系我们
 */

public class UnionContactUsActivity extends BaseUnionActivity implements View.OnClickListener {
    private Activity mActivity = UnionContactUsActivity.this;
    private TextView tvTel;
    private TextView tvPhone;
    private TextView tvFax;
    private TextView tvQQ;
    private TextView tvAddress;
    /**
     * Reused query map; contactResponse clears it before each request, so only sid is ever sent.
     */
    private Map<String, String> params = new HashMap<>(1);
    /**
     * Stays null until the first successful response; onClick reads the numbers to dial from it.
     */
    private CardMarketDetail.DataBean dataBean;
    private User user;
    private String phoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_contact_us);
        initView();
    }

    private void initView() {
        user = UserKeeper.readUser(UnionContactUsActivity.this);
        tvTel = (TextView) findViewById(R.id.tv_union_contact_tel);
        tvPhone = (TextView) findViewById(R.id.tv_union_contact_phone);
        tvFax = (TextView) findViewById(R.id.tv_union_contact_fax);
        tvQQ = (TextView) findViewById(R.id.tv_union_contact_qq);
        tvAddress = (TextView) findViewById(R.id.tv_union_contact_address);
        tvTel.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        contactResponse();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "联系我们";
    }

    /**
     * 联系我们
     */
    private void contactResponse() {
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.okGoGet(mActivity, "https://api.example:8089/ymgh_service/contact/contactOur?"
                , params, new OkGoUtil.OkGoUtilCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CardMarketDetail cardActivityDetail = JSON.parseObject(response.body(), CardMarketDetail.class);
                        // Only response code "0" fills the views; other codes and errors leave
                        // them as laid out.
                        if ("0".equals(cardActivityDetail.getResponseCode())) {
                            dataBean = cardActivityDetail.getData();
                            setData(dataBean);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });


    }

    /**
     * Fills the four text views from the response bean, each taking the getter shown.
     */
    private void setData(CardMarketDetail.DataBean dataBean) {
        tvTel.setText(dataBean.getTel());
        tvPhone.setText(dataBean.getMobile());
        tvFax.setText(dataBean.getE_mail());
        tvQQ.setText(dataBean.getCustomer());
    }

    @Override
    public void onClick(View v) {
        if (dataBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_union_contact_tel:
                // Both clickable numbers go through the permission check rather than dialing
                // directly.
                checkIsOpenCall(dataBean.getTel());
                break;
            case R.id.tv_union_contact_phone:
                checkIsOpenCall(dataBean.getMobile());
                break;
        }
    }

    /**
     * 打电话
     */
    private void callPhone() {
        DialUtil call = new DialUtil(UnionContactUsActivity.this);
        // Nothing is started for an empty number; otherwise DialUtil builds the intent that is
        // launched.
        if (!StringUtils.isEmpty(phoneNumber)) {
            startActivity(call.getTel(phoneNumber));
        }
    }

    /**
     * 是否开启拨打电话权限
     */
    private void checkIsOpenCall(String phoneNumber) {
        // Saved because the permission callback receives only the request code, not the number.
        this.phoneNumber = phoneNumber;
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    /**
     * Request code 101 matches checkIsOpenCall; a denial does nothing.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            switch (requestCode) {
                case 101:
                    callPhone();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission together with listener, which is how onSucceed
        // and callPhone are reached.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }

}
