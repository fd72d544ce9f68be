/*
 * Loads the signed-in member's addresses when the screen is built, shows them in a list, and
 * finishes with the tapped entry as its result. initWidget attaches an adapter over addressList
 * and a click handler, then calls getAddressList, which posts the member's sid. On a successful
 * reply the list contents are replaced in place and the adapter is notified. emptyLayout receives
 * type 2 before the request, 1 after either kind of failure, and 3 or 4 after a success, depending
 * on whether the list is empty.
 */
package org.dorretro.ym.module.shopmarket.logic.address.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.hzgames.ui.BindView;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.http.Link;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.shopmarket.logic.address.model.AddressInfo;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

/**
 * 选择收货地址: the member's delivery addresses for an order screen (the points exchange, the food order), which
 * passes the address chosen so far as "addressId" ("-2": none). The tapped one goes back as "address" (AddressInfo)
 * with RESULT_OK.
 */
public class OrderListAddressActivity extends BaseActivity {

    @BindView(id = R.id.lv_address)
    private ListView listView;
    @BindView(id = R.id.empty)
    private EmptyLayout emptyLayout;

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll, never
     * replaced. Assigning a new list would leave the adapter showing the old one.
     */
    private final List<AddressInfo> addressList = new ArrayList<>();
    private KJAdapter<AddressInfo> adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_order_list_address);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("选择收货地址");
        // Each row shows the name and phone on one line and the four address parts joined by
        // spaces. A null part prints as "null".
        adapter = new KJAdapter<AddressInfo>(listView, addressList, R.layout.item_order_address) {
            @Override
            public void convert(AdapterHolder helper, AddressInfo item, boolean isScrolling) {
                helper.setText(R.id.tv_address_name, item.name + "  " + item.phone);
                helper.setText(R.id.tv_address_detail,
                        item.provinceName + " " + item.cityName + " " + item.districtName + " " + item.addressInfo);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // AddressInfo is Parcelable, so the whole entry travels in the result Intent under
                // "address".
                intent.putExtra("address", addressList.get(position));
                // The result is set before finish so the caller's onActivityResult receives
                // RESULT_OK with the data.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Called only after the adapter is attached, so onResponse always has one to notify.
        getAddressList();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    /**
     * 收货地址列表
     */
    private void getAddressList() {
        // Set before the request so the layout has a state while waiting.
        emptyLayout.setErrorType(2);
        // The sid is read from UserKeeper at call time, not cached in this activity.
        OkHttpUtils.post().url(Link.DOMAIN_NAME + "/address/addressList")
                .addParams("sid", UserKeeper.readUser(this).sid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the list keeps whatever it held and no toast is
                        // shown.
                        emptyLayout.setErrorType(1);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = Parser.getResult(response);
                        // Any code other than "0" shows the server's msg as a toast.
                        if ("0".equals(result.responseCode)) {
                            addressList.clear();
                            // fastjson parses data as an array of AddressInfo and fills the public
                            // fields by name.
                            addressList.addAll(JSON.parseArray(result.data, AddressInfo.class));
                            adapter.notifyDataSetChanged();
                            // For example, data "[]" leaves the list empty and sets 3, while one
                            // or more addresses set 4.
                            emptyLayout.setErrorType(addressList.isEmpty() ? 3 : 4);
                        } else {
                            emptyLayout.setErrorType(1);
                            ToastUtil.MyToast(OrderListAddressActivity.this, result.msg);
                        }
                    }
                });
    }
}
