/*
 * Shows a summary of three message channels (system, union and claim notices), each with an icon,
 * a name, the first message's time and title, and an unread dot. noticeResponse fetches the
 * summary with the stored user's sid. A response code of "0" stores the data in dataBean and
 * passes it to setData, while any other code or a network error switches the empty layout into an
 * error display instead. The fetch runs at creation and again on every onRestart, so coming back
 * from a message list refreshes the rows and dots. Tapping a row opens UnionMessageListActivity
 * with that channel's title and type number.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.UnionMessageHome;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;
import org.simple.eventbus.EventBus;

public class UnionMyMessageActivity extends BaseUnionActivity implements View.OnClickListener {


    private LinearLayout llSystem;
    private ImageView ivSystem;
    private ImageView ivSystemPoint;
    private TextView tvSystemTitle;
    private TextView tvSystemTime;
    private TextView tvSystemContent;

    private LinearLayout llUnion;
    private ImageView ivUnion;
    private ImageView ivUnionPoint;
    private TextView tvUnionTitle;
    private TextView tvUnionTime;
    private TextView tvUnionContent;

    private LinearLayout llSettlement;

    private ImageView ivSettlement;
    private ImageView ivSettlementPoint;
    private TextView tvSettlementTitle;
    private TextView tvSettlementTime;
    private TextView tvSettlementContent;
    private UnionMessageHome.DataBean dataBean;
    private User user;
    private EmptyLayoutTwo emptyLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_my_message);
        // emptyLayout is found before initView because noticeResponse, which initView starts at
        // its end, writes into it from either callback.
        emptyLayout = (EmptyLayoutTwo) findViewById(R.id.empty);
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        // user must be read before noticeResponse runs, since the request sends user.sid.
        user = UserKeeper.readUser(this);
        llSystem = (LinearLayout) findViewById(R.id.ll_union_system_notice);
        ivSystem = (ImageView) findViewById(R.id.iv_union_notice_system);
        ivSystemPoint = (ImageView) findViewById(R.id.iv_union_notice_system_point);
        tvSystemTitle = (TextView) findViewById(R.id.tv_notice_title);
        tvSystemTime = (TextView) findViewById(R.id.tv_notice_time);
        tvSystemContent = (TextView) findViewById(R.id.tv_notice_content);
        llUnion = (LinearLayout) findViewById(R.id.ll_union_notice);
        ivUnion = (ImageView) findViewById(R.id.iv_union_notice);
        ivUnionPoint = (ImageView) findViewById(R.id.iv_union_notice_point);
        tvUnionTitle = (TextView) findViewById(R.id.tv_union_notice_title);
        tvUnionTime = (TextView) findViewById(R.id.tv_union_notice_time);
        tvUnionContent = (TextView) findViewById(R.id.tv_union_notice_content);
        llSettlement = (LinearLayout) findViewById(R.id.ll_union_settlement_notice);
        ivSettlement = (ImageView) findViewById(R.id.iv_union_notice_settlement_of_claims);
        ivSettlementPoint = (ImageView) findViewById(R.id.iv_union_notice_settlement_of_claims_point);
        tvSettlementTitle = (TextView) findViewById(R.id.tv_notice_settlement_of_claims_title);
        tvSettlementTime = (TextView) findViewById(R.id.tv_notice_settlement_of_claims_time);
        tvSettlementContent = (TextView) findViewById(R.id.tv_notice_settlement_of_claims_content);

        llSystem.setOnClickListener(this);
        llUnion.setOnClickListener(this);
        llSettlement.setOnClickListener(this);
        // The first load starts only after every view that setData fills has been found.
        noticeResponse();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "我的消息";
    }

    /**
     * onRestart runs when the activity returns from being stopped, for example after a message
     * list closes, so the summary and unread dots are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        noticeResponse();
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front and each case only adds extras; only the three channel rows
        // have this listener. The list screen receives type 1 for system, 2 for union and 3 for
        // claim notices, together with the matching title.
        Intent intent = new Intent(this, UnionMessageListActivity.class);
        switch (v.getId()) {
            case R.id.ll_union_system_notice:
                intent.putExtra("messageTitle", "系统通知");
                intent.putExtra("messageType", 1);
                break;
            case R.id.ll_union_notice:
                intent.putExtra("messageTitle", "工会通知");
                intent.putExtra("messageType", 2);
                break;
            case R.id.ll_union_settlement_notice:
                intent.putExtra("messageTitle", "理赔通知");
                intent.putExtra("messageType", 3);
                break;
        }
        startActivity(intent);
    }

    /**
     * 我的消息首页
     */
    private void noticeResponse() {
        OkGo.<String>get("https://appserver.example:8089/ymgh_service/message/messageHomeList?")
                .params("sid", user.sid)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network failure only the empty layout changes; dataBean and the
                        // three rows keep whatever the last successful load put there.
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("网络原因加载失败");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        UnionMessageHome unionMessageHome = JSON.parseObject(response.body(), UnionMessageHome.class);
                        // Only a response code of "0" counts as success. Success sets error type 4
                        // before filling the rows, and both failure paths set type 5 with the
                        // rejected icon and their own message.
                        if ("0".equals(unionMessageHome.getResponseCode())) {
                            emptyLayout.setErrorType(4);
                            dataBean = unionMessageHome.getData();
                            setData();
                        } else {
                            emptyLayout.setErrorType(5);
                            emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                            emptyLayout.setErrorMessage("服务器异常");
                        }
                    }
                });
    }

    /**
     * Fills the three rows the same way from dataBean: the icon through GlideCircleTransform with
     * interact_head as placeholder, the channel name, and then only the first list entry. For a
     * channel whose list is empty, the dot is hidden while the time and content texts keep their
     * previous values.
     */
    private void setData() {
        /**
         * 系统消息
         */
        Glide.with(this).load(dataBean.getSysMessage().getIcon()).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(this)).into(ivSystem);
        tvSystemTitle.setText(dataBean.getSysMessage().getName());
        if (dataBean.getSysMessage().getSysMessageList().size() > 0) {
            UnionMessageHome.DataBean.SysMessageBean.SysMessageListBean sysMessageListBean = dataBean.getSysMessage().getSysMessageList().get(0);
            // The raw time goes through TimeUtil.getDate and then getTimeInterval, so the row
            // shows the interval text derived from that date, not the raw value.
            tvSystemTime.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(sysMessageListBean.getTime())));
            tvSystemContent.setText(sysMessageListBean.getTitle());
            // Only isReade equal to 0 shows the dot; any other value hides it.
            if (sysMessageListBean.getIsReade() == 0) {
                // 未读
                ivSystemPoint.setVisibility(View.VISIBLE);
            } else {
                ivSystemPoint.setVisibility(View.GONE);
            }
        } else {
            ivSystemPoint.setVisibility(View.GONE);
        }
        /**
         * 工会消息
         */
        Glide.with(this).load(dataBean.getUnionMessage().getIcon()).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(this)).into(ivUnion);
        tvUnionTitle.setText(dataBean.getUnionMessage().getName());
        // Same rule as the system row: an empty union list hides the dot and leaves the time and
        // content untouched.
        if (dataBean.getUnionMessage().getUnionMessageList().size() > 0) {
            UnionMessageHome.DataBean.UnionMessageBean.UnionMessageListBean unionMessageListBean = dataBean.getUnionMessage().getUnionMessageList().get(0);
            tvUnionTime.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(unionMessageListBean.getTime())));
            tvUnionContent.setText(unionMessageListBean.getTitle());
            if (unionMessageListBean.getIsReade() == 0) {
                // 未读
                ivUnionPoint.setVisibility(View.VISIBLE);
            } else {
                ivUnionPoint.setVisibility(View.GONE);
            }
        } else {
            ivUnionPoint.setVisibility(View.GONE);
        }
        /**
         * 理赔消息
         */
        Glide.with(this).load(dataBean.getClaimMessage().getIcon()).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(this)).into(ivSettlement);
        tvSettlementTitle.setText(dataBean.getClaimMessage().getName());
        // Same rule for claim notices: only the first entry is shown, and an empty list just hides
        // the dot.
        if (dataBean.getClaimMessage().getClaimMessageList().size() > 0) {
            UnionMessageHome.DataBean.ClaimMessageBean.ClaimMessageListBean claimMessageListBean = dataBean.getClaimMessage().getClaimMessageList().get(0);
            tvSettlementTime.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(claimMessageListBean.getTime())));
            tvSettlementContent.setText(claimMessageListBean.getTitle());
            if (claimMessageListBean.getIsReade() == 0) {
                // 未读
                ivSettlementPoint.setVisibility(View.VISIBLE);
            } else {
                ivSettlementPoint.setVisibility(View.GONE);
            }
        } else {
            ivSettlementPoint.setVisibility(View.GONE);
        }
    }
}
