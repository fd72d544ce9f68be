/*
 * Waits for a driver to accept an order whose id arrives in the "id" extra, showing elapsed time
 * beside a spinning image. A Handler posts itself a message every second; each tick increments
 * count, redraws the mm:ss label and, on every fifth tick, polls the order state, which is also
 * polled once at startup. The poll opens RunActivity once the order leaves the waiting states, or
 * closes the screen if it was cancelled. The cancel button asks the server to set state 9. start,
 * cancel and the handler share count and mCancelled under the activity's lock.
 */
package com.norravia.takeataxicustomer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.callback.DialogCallback;
import com.norravia.takeataxicustomer.callback.JsonCallback;
import com.norravia.takeataxicustomer.model.CheckOrderState;
import com.norravia.takeataxicustomer.model.LzyResponse;
import com.norravia.takeataxicustomer.utils.CommontUtil;
import com.norravia.takeataxicustomer.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class WaitActivity extends BaseActivity implements View.OnClickListener {

    TextView titleName;
    TextView titleMenu;
    TextView vTime;
    ImageView vImage;
    /**
     * Set by cancel so that a tick already delivered before removeMessages does not schedule
     * another.
     */
    private boolean mCancelled;
    private int count = 0;
    private static final int MSG = 1;
    /**
     * 1000 ms, so each tick adds one second to count.
     */
    private static final long delay = 1000;
    /**
     * With one tick per second, the order state is polled about every five seconds.
     */
    private static final int interval = 5;
    private String orderId;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locking on the activity uses the same monitor as the synchronized start and cancel
            // methods, so a tick cannot run part-way through a cancel.
            synchronized (WaitActivity.this) {
                if (mCancelled) {
                    return;
                }
                count++;
                showTime();
                if (count % interval == 0) {
                    checkOrderState();
                }
                // Each tick schedules the next, which keeps the loop going until cancel.
                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    };

    private void showTime() {
        String time;
        // For example, count 75 gives min 1 and sec 15, shown as 01:15, while count 7 takes the
        // else branch and shows 00:07. Minutes are padded only below 10 and have no upper limit.
        if (count >= 60) {
            long sec = count % 60;
            long min = count / 60;
            time = (min >= 10 ? min : ("0" + min)) + ":" + (sec >= 10 ? sec : ("0" + sec));
        } else {
            time = "00:" + (count >= 10 ? count : ("0" + count));
        }
        Log.e(getClass().getSimpleName(), "showTime: " + time);
        vTime.setText(time);
    }

    private final synchronized void start() {
        count = 0;
        mCancelled = false;
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), delay);
    }

    private final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeataxi_activity_wait);
        titleName = (TextView) findView(CommontUtil.findId(this, "title_name"));
        titleMenu = (TextView) findView(CommontUtil.findId(this, "title_menu"));
        vImage = (ImageView) findView(CommontUtil.findId(this, "wait_image"));
        vTime = (TextView) findView(CommontUtil.findId(this, "wait_time"));
        findView(CommontUtil.findId(this, "title_back")).setOnClickListener(this);
        findView(CommontUtil.findId(this, "wait_button")).setOnClickListener(this);
        titleName.setText("等待应答");
        titleMenu.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.takeataxi_img_animation);
        animation.setInterpolator(new LinearInterpolator());
        vImage.startAnimation(animation);
        orderId = getIntent().getStringExtra("id");
        // Polls right away, so an order that is already accepted does not wait for the fifth tick.
        checkOrderState();
        start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick loop so no more polls or label updates run after the screen is destroyed.
        cancel();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == CommontUtil.findId(this, "title_back")) {
            finish();

        } else if (i == CommontUtil.findId(this, "wait_button")) {
            changeOrderState();

        }
    }

    private void checkOrderState() {
        GetRequest<LzyResponse<CheckOrderState>> request = OkGo.get(Urls.URL_checkOrderState);
        request.tag(this);
        request.params("orderId", orderId);
        request.execute(new JsonCallback<LzyResponse<CheckOrderState>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<CheckOrderState>> response) {
                CheckOrderState obj = response.body().obj;
                // States 1 and 8 keep waiting and 9 and 10 close the screen; any other state stops
                // the timer and opens the running-order screen for this order.
                if (obj.getState() != 1 && obj.getState() != 8 && obj.getState() != 9 && obj.getState() != 10) {
                    cancel();
                    Intent intent = new Intent(WaitActivity.this, RunActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                    finish();
                } else {
                    if (obj.getState() == 9 || obj.getState() == 10) {
                        finish();
                    }
                }
            }
        });
    }

    private void changeOrderState() {
        PostRequest<LzyResponse<Void>> request = OkGo.post(Urls.URL_changeOrderState);
        request.tag(this);
        request.params("orderId", orderId);
        // Sets the order to 9, the same state the poll treats as closed; the _method value of put
        // lets this POST stand for a PUT.
        request.params("state", 9);
        request.params("_method", "put");
        request.execute(new DialogCallback<LzyResponse<Void>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<Void>> response) {
                LzyResponse<Void> body = response.body();
                showToast(body.msg);
                // The screen closes after a successful cancel, and onDestroy then stops the timer.
                finish();
            }
        });
    }
}
