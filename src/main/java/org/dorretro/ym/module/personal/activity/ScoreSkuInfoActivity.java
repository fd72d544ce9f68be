/*
 * Loads one points-shop item by its skuCode extra, fills in the picture, name, size, points and
 * description, and sends the exchange button either to login or to the exchange screen. initData
 * reads skuCode and the stored user before initWidget calls getData, so the request already
 * carries the code. The reply is parsed by Parser, turned into a ScoreSkuInfo by JsonUtil and
 * handed to setData. onActivityResult rereads the stored user whenever either started screen
 * returns. It passes a RESULT_OK from the exchange on to its own caller before closing.
 */
package org.dorretro.ym.module.personal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.http.Link;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.ScoreSkuInfo;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.JsonUtil;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

/**
 * 积分商品详情: one item of the points shop (the "skuCode" extra): picture, name, size, the points it takes and
 * its description, and the exchange button. The exchange is confirmed in ScoreExchangeSkuActivity; once it is done
 * this screen closes with RESULT_OK, so that the points shop fetches the member's points again.
 */
public class ScoreSkuInfoActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell a returning login apart from a returning
     * exchange.
     */
    private static final int LOGIN = 0;
    private static final int EXCHANGE = 1;

    @BindView(id = R.id.iv_score_sku_img)
    private ImageView iv_img;
    @BindView(id = R.id.tv_score_sku_name)
    private TextView tv_name;
    @BindView(id = R.id.tv_score_sku_size)
    private TextView tv_size;
    @BindView(id = R.id.tv_score_sku_point)
    private TextView tv_point;
    @BindView(id = R.id.tv_score_sku_comment)
    private TextView tv_comment;
    @BindView(id = R.id.btn_score_sku_exchange, click = true)
    private Button btn_exchange;

    /**
     * Taken once from the intent, then sent both in the detail request and to the exchange screen.
     */
    private String skuCode;
    /**
     * Reread after every returned activity, so a login done from here counts on the next tap.
     */
    private User user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_score_sku_info);
    }

    @Override
    public void initData() {
        super.initData();
        skuCode = getIntent().getStringExtra("skuCode");
        user = UserKeeper.readUser(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("商品详情");
        getData();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_score_sku_exchange) {
            // An empty session id means no one is signed in, so the tap opens login instead. After
            // logging in, the user must tap again to exchange.
            if (StringUtils.isEmpty(user.sid)) {
                startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
            } else {
                Intent intent = new Intent(this, ScoreExchangeSkuActivity.class);
                intent.putExtra("skuCode", skuCode);
                startActivityForResult(intent, EXCHANGE);
            }
        }
    }

    /**
     * 商品详情
     */
    private void getData() {
        OkHttpUtils.post().url(Link.ScoreSkuDetailLink).addParams("skuCode", skuCode).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.MyToast(ScoreSkuInfoActivity.this, "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = Parser.getResult(response);
                        // Only responseCode "0" counts as success; any other code shows the
                        // server's msg as a toast.
                        if ("0".equals(result.responseCode)) {
                            setData(JsonUtil.jsonToEntity(result.data, ScoreSkuInfo.class));
                        } else {
                            ToastUtil.MyToast(ScoreSkuInfoActivity.this, result.msg);
                        }
                    }
                });
    }

    private void setData(ScoreSkuInfo info) {
        Glide.with(this).load(info.skuSmallImgPath).placeholder(R.drawable.error_img).into(iv_img);
        tv_name.setText(info.name);
        tv_size.setText("规格：" + info.size);
        // For example, skuEpoint 500 shows as "500积分".
        tv_point.setText(info.skuEpoint + "积分");
        tv_comment.setText(info.memberComment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        user = UserKeeper.readUser(this);
        // A login result only refreshes the user field. Only a finished exchange closes this
        // screen, with RESULT_OK.
        if (requestCode == EXCHANGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
