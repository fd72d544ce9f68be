/*
 * Shows the details of one yellow-page entry that arrives as a Serializable extra under
 * "yellowPageData", and lets the user dial one of its two numbers. initData reads the entry and
 * fills the views, and initWidget builds the number-choice popup from that entry, so initData must
 * run first. Tapping the call row requests CALL_PHONE through AndPermission. The platform result
 * is forwarded back to the library, and on success the popup opens at the bottom with the window
 * dimmed. Choosing a number dials it and closes the popup, which restores full brightness.
 */
package org.dorretro.ym.module.yellowpage.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.module.recruit.dialog.SelectDialogFragment;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.yellowpage.bean.LinkmanBean;

/**
 * 黄页详情界面
 */

public class YellowPageDetailActivity extends BaseActivity {

    @BindView(id = R.id.title_bar_img_back)
    private ImageView iv_back;
    @BindView(id = R.id.title_bar_txt_title)
    private TextView txt_title;

    @BindView(id = R.id.iv_card_photo)
    private ImageView typePhoto;
    @BindView(id = R.id.iv_page_photo)
    private ImageView ivBigPhoto;
    @BindView(id = R.id.iv_person_photo)
    private ImageView ivPersonPhoto;
    @BindView(id = R.id.tv_card_type)
    private TextView cardType;
    @BindView(id = R.id.tv_card_phone)
    private TextView phone;
    @BindView(id = R.id.tv_card_telephone)
    private TextView telephone;
    @BindView(id = R.id.tv_card_address)
    private TextView address;
    @BindView(id = R.id.ll_call_phone)
    private LinearLayout ll_call_phone;
    @BindView(id = R.id.tv_person_name)
    private TextView tvPersonName;

    /**
     * Holds the two numbers offered for dialling, the mobile number first and then the telephone.
     * It is cleared before each refill, so it never holds more than those two.
     */
    private ArrayList<String> phoneNumbers = new ArrayList<>();
    private LinkmanBean.DataBean dataBean;
    /**
     * Built once in initWidget and reused each time the permission check succeeds.
     */
    private PopupWindow popupWindow;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_yellow_page_detail);

    }

    @Override
    public void initData() {
        super.initData();
        // Throws if the intent has no extras, so the opener must always supply this key.
        dataBean = (LinkmanBean.DataBean) getIntent().getExtras().getSerializable("yellowPageData");
        assert dataBean != null;
        txt_title.setText(dataBean.getClassName());
        tvPersonName.setText(dataBean.getTelName());
        switch (dataBean.getClassId()) {
            case 1:
                typePhoto.setImageResource(R.mipmap.icon_yellow_page_government);
                break;
            case 2:
                typePhoto.setImageResource(R.mipmap.icon_yellow_page_company);
                break;
            default:
                typePhoto.setImageResource(R.mipmap.icon_yellow_page_person);
                break;
        }
        // Government and company entries (class 1 and 2) show the wide banner image. Every other
        // class shows the portrait image, and the unused view is hidden.
        if (dataBean.getClassId() == 1 || dataBean.getClassId() == 2) {
            Glide.with(YellowPageDetailActivity.this).load(dataBean.getHeadImg()).placeholder(R.mipmap.banner_default).into(ivBigPhoto);
            ivBigPhoto.setVisibility(View.VISIBLE);
            ivPersonPhoto.setVisibility(View.GONE);
        } else {
            Glide.with(YellowPageDetailActivity.this).load(dataBean.getHeadImg()).placeholder(R.mipmap.news_default).into(ivPersonPhoto);
            ivBigPhoto.setVisibility(View.GONE);
            ivPersonPhoto.setVisibility(View.VISIBLE);
        }

        cardType.setText(dataBean.getClassName());
        phone.setText(dataBean.getPhoneNumber());
        telephone.setText(dataBean.getTelPhone());
        address.setText(dataBean.getAddress());
    }

    @Override
    public void initWidget() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCall();
            }
        });
        initPopWindow();
    }

    /**
     * Adds one centred, tappable row per number to the popup layout, each followed by an inflated
     * divider. It then wraps the layout in a full-width PopupWindow.
     */
    private void initPopWindow() {
        phoneNumbers.clear();
        phoneNumbers.add(dataBean.getPhoneNumber());
        phoneNumbers.add(dataBean.getTelPhone());
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_choose_call, null);
        LinearLayout llChoose = (LinearLayout) view.findViewById(R.id.ll_choose_call);
        for (int i = 0; i < phoneNumbers.size(); i++) {
            TextView textView = new TextView(this);
            final String phone = phoneNumbers.get(i);
            textView.setText(phone);
            textView.setTextColor(getResources().getColor(R.color.rebellion_type));
            textView.setTextSize(18);
            textView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setPadding(0, 30, 0, 30);
            textView.setGravity(Gravity.CENTER);
            // The number is copied into a final local, so each row dials its own number.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(phone);
                    popupWindow.dismiss();
                }
            });
            llChoose.addView(textView);

            View line = LayoutInflater.from(this).inflate(R.layout.line, null);
            llChoose.addView(line);
        }
        popupWindow = new PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow外部可触摸
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.ImageSelectMenuStyle);
        // On older platform versions a PopupWindow only closes on outside touches when it has a
        // background, so a transparent one is set.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming that showPopWindow applies. Every way the popup closes,
                // whether a row tap or an outside touch, passes through here.
                backgroundAlpha(1f);
                popupWindow.dismiss();
            }
        });
    }

    private void showPopWindow() {
        // The popup is anchored to the layout root and placed flush at the bottom, centred
        // horizontally.
        View contentView = findViewById(R.id.detail_root);
        backgroundAlpha(0.5f);
        //设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Sets the alpha of the whole activity window. A value of 1 is fully opaque, and 0.5 dims the
     * window behind the popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Offers the same two numbers through a bottom dialog fragment instead of the popup. The
     * picked string is dialled, then the dialog is dismissed.
     */
    private void showCallDialog() {
        phoneNumbers.clear();
        phoneNumbers.add(dataBean.getPhoneNumber());
        phoneNumbers.add(dataBean.getTelPhone());
        SelectDialogFragment selectDialogFragment = SelectDialogFragment.newInstance(phoneNumbers);
        selectDialogFragment.setOnClickListener(new SelectDialogFragment.OnClickListener() {
            @Override
            public void onClick(String str, Dialog dialog) {
                callPhone(str);
                dialog.dismiss();
            }
        });
        selectDialogFragment.show(getSupportFragmentManager(), "bottom_dialog");
    }

    /**
     * Empty numbers are skipped, so a blank entry row does nothing. Otherwise DialUtil builds the
     * intent that is started.
     */
    private void callPhone(String phoneNumber) {
        DialUtil dialUtil = new DialUtil(this);
        if (!StringUtils.isEmpty(phoneNumber)) {
            this.startActivity(dialUtil.getTel(phoneNumber));
        }
    }

    /**
     * Receives results from AndPermission. Only request code 101, the one checkCall uses, opens
     * the popup, and a denial does nothing.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            if (requestCode == 101) {
                showPopWindow();
            }
        }

        @Override
        public void onFailed(int requestCode) {

        }
    };

    /**
     * The request code 101 must match the one checked in the listener's onSucceed.
     */
    private void checkCall() {
        AndPermission.with(this)
                .requestCode(101)
                .permission(Manifest.permission.CALL_PHONE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding the library never learns the outcome, and the listener is never
        // called.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }
}
