/*
 * Shows one union notice passed in through the intent and marks it as read on the server. onCreate
 * takes the title and the message from the extras, and initView writes the title, body and
 * relative time before it fires the read request. A success code then posts an event tagged
 * "union_message" so that subscribers can update.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.SystemUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.UnionMessage;
import org.simple.eventbus.EventBus;

/**
 * Title:通知详情
 */

public class UnionMessageDetailsActivity extends BaseUnionActivity {
    private Activity mActivity = this;
    private UnionMessage.DataBean.UnionMessageList unionMessage;
    private String messageTitle;
    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the layout is set. initToolBar returns messageTitle, and
        // initView dereferences unionMessage, so the "unionMessage" extra must be present.
        messageTitle = getIntent().getStringExtra("title");
        unionMessage = (UnionMessage.DataBean.UnionMessageList) getIntent().getExtras()
                .getSerializable("unionMessage");
        setContentView(R.layout.activity_union_message_details);
        initView();
    }

    private void initView() {
        user = UserKeeper.readUser(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_notice_title);
        TextView tvTime = (TextView) findViewById(R.id.tv_notice_time);
        TextView tvBody = (TextView) findViewById(R.id.tv_notice_body);
        tvTitle.setText(unionMessage.getTitle());
        tvBody.setText(unionMessage.getBody());
        // The stored time is converted by TimeUtil.getDate and then formatted by getTimeInterval,
        // rather than shown raw.
        tvTime.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(unionMessage.getTime())));

        // The read mark is sent once the views are filled, and the screen does not wait for its
        // reply.
        messageRead();
    }

    /**
     * 2-1.标记消息已读
     */
    private void messageRead() {
        // The request sends the session id, the message id, a source fixed at 1 and the device
        // code taken from SystemUtil.getIMEI.
        OkGo.<String>post("https://app-service.example:8089/ymgh_service/message/messageReade?")
                .params("sid", user.sid)
                .params("messageId", unionMessage.getId())
                .params("source", 1)
                .params("deviceCode", SystemUtil.getIMEI(mActivity))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Result result = JSON.parseObject(response.body(), Result.class);
                        // With the literal first, a null responseCode compares false, so the event
                        // with payload 1 is posted only on a "0" reply.
                        if ("0".equals(result.responseCode)) {
                            EventBus.getDefault().post(1, "union_message");
                        }
                    }

                });
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return messageTitle;
    }
}
