/*
 * Settings screen showing the member's bound bank card, with a button to bind or change it. On
 * creation it reads the user and fetches personal union info; a success stores that info and, when
 * a card number is present, shows it masked and relabels the button. The button opens the bind
 * screen only for members, and a RESULT_OK return reloads the info.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.interfaces.CallbackListener;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.PersonalUnionInfo;
import org.dorretro.ym.module.union.util.MyCommonUtil;

/**
 * 设置
 */
public class UnionSettingActivity extends BaseUnionActivity {

    private Activity mActivity = this;
    private TextView tv_card_number;//卡号
    private TextView tv_bind_card;//绑定
    private User user;
    /**
     * Null until the first lookup succeeds, so a tap before then shows the join-union toast.
     */
    private PersonalUnionInfo.DataBean personalInfo;
    private Map<String, String> params = new HashMap<>(1);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_set);
        initView();
    }

    private void initView() {
        user = UserKeeper.readUser(UnionSettingActivity.this);
        tv_card_number = (TextView) findViewById(R.id.tv_union_card_number);//卡号
        tv_bind_card = findViewById(R.id.tv_union_bind_card);// 绑定卡
        tv_bind_card.setOnClickListener(new View.OnClickListener() {//卡
            @Override
            public void onClick(View v) {
                if (personalInfo != null && "y".equals(personalInfo.getIsUnionMember())) { //判断是否是会员
                    // isEdit is false when no card is stored and true when one exists; both use
                    // request code 1.
                    if(StringUtils.isEmpty(personalInfo.bankCardNumber)) {
                        startActivityForResult(new Intent(UnionSettingActivity.this, UnionBindBankCardActivity.class).putExtra("isEdit", false), 1);//绑定银行卡
                    }else{
                        startActivityForResult(new Intent(UnionSettingActivity.this, UnionBindBankCardActivity.class).putExtra("isEdit", true), 1);//绑定银行卡
                    }
                } else {
                    toast("请先加入工会");
                }
            }
        });
        cardInfoResponse();//加载银行绑定卡号
    }

    /**
     * 银行卡信息
     */
    private void cardInfoResponse() {
        params.clear();
        params.put("sid", user.sid);
        OkGoUtil.personalUnionInfo(mActivity, params, new CallbackListener<PersonalUnionInfo.DataBean>() {
            @Override
            public void onSuccess(PersonalUnionInfo.DataBean data) {

                personalInfo = data;
                // With no card number, both texts keep their layout defaults.
                if (!StringUtils.isEmpty(data.bankCardNumber)) {
                    tv_card_number.setText(MyCommonUtil.hideCardNo(data.bankCardNumber));
                    tv_bind_card.setText("更换绑定");
                }
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCode() {
            }
        });
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "设置";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; the request code is not checked.
        if (resultCode == RESULT_OK) {
            cardInfoResponse();//加载银行绑定卡号
        }
    }
}
