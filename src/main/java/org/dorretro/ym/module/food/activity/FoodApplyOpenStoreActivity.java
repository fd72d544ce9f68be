/*
 * Collects a store name, a contact person and a mobile number, checks them and posts them with the
 * user's sid as an open-store application. A click on the submit button reaches widgetClick
 * through the BindView click flag and runs submit; the server's reply either confirms and closes
 * the screen or shows the server's message.
 */
package org.dorretro.ym.module.food.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.util.RegexUtils;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

/**
 * 申请开店: the signed-in member asks to open a store (its name, a contact and the contact's phone).
 */
public class FoodApplyOpenStoreActivity extends BaseActivity {

    @BindView(id = R.id.et_food_apply_store_name)
    private EditText storeName;
    @BindView(id = R.id.et_food_apply_contactor)
    private EditText contactor;
    @BindView(id = R.id.et_food_apply_phone)
    private EditText phone;
    /**
     * click = true registers the button so its clicks arrive in widgetClick.
     */
    @BindView(click = true, id = R.id.btn_food_apply_submit)
    private Button btnSubmit;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_apply_open_store);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("申请开店");
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_food_apply_submit) {
            submit();
        }
    }

    private void submit() {
        String name = storeName.getText().toString().trim();
        String person = contactor.getText().toString().trim();
        String mobile = phone.getText().toString().trim();
        // Fields are trimmed first, so input of only spaces counts as empty, and the emptiness
        // check runs before the phone format check.
        if ("".equals(name) || "".equals(person) || "".equals(mobile)) {
            ToastUtil.MyToast(this, "请填写完整的开店信息");
        } else if (!RegexUtils.isMobileExact(mobile)) {
            ToastUtil.MyToast(this, "请输入正确的手机号");
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The sid comes from the stored user read at submit time.
            params.put("sid", UserKeeper.readUser(this).sid);
            params.put("storeName", name);
            params.put("contactor", person);
            params.put("mobile", mobile);
            String url = "https://app-server.example:8089/fushionbaby-app/storeFoodList/applyOpenStore";
            OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.MyToast(FoodApplyOpenStoreActivity.this, "网络异常，申请未提交，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    Result result = JSON.parseObject(response, Result.class);
                    // A responseCode of "0" means success; any other code shows the server's msg
                    // and keeps the form open for another try.
                    if ("0".equals(result.responseCode)) {
                        ToastUtil.MyToast(FoodApplyOpenStoreActivity.this, "申请已提交，请等待审核");
                        finish();
                    } else {
                        ToastUtil.MyToast(FoodApplyOpenStoreActivity.this, result.msg);
                    }
                }
            });
        }
    }
}
