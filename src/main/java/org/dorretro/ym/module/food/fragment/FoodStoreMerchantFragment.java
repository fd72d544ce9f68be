/*
 * Shows one food store's merchant details (phone, category, address, opening hours and two license
 * images), fetched by a POST request keyed on the store code passed in the fragment arguments.
 * newInstance stores the code, onCreateView binds the views, and initData reads the code back and
 * starts the request. The response callback parses the JSON, keeps the first merchant in
 * foodMerchant and fills the views. Clicks depend on that field: taps before a successful response
 * do nothing, while afterwards the map icon opens a map screen with the store's coordinates and
 * each license image opens a popup showing that image.
 */
package org.dorretro.ym.module.food.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.module.food.entity.FoodMerchantResponse;
import org.dorretro.ym.module.news.widget.PopupWindowImg;
import org.dorretro.ym.module.shopmarket.logic.shops.activity.AmapActivity;

public class FoodStoreMerchantFragment extends Fragment implements View.OnClickListener {

    /**
     * Request parameters reused across calls; getMerchantInfo clears them first, so only storeCode
     * is sent each time.
     */
    private HashMap<String, String> mParams;
    private String storeCode;
    /**
     * Set only after a successful, non-empty response; setDataInfo and onClick read it, and it
     * stays null until then.
     */
    private FoodMerchantResponse.FoodMerchant foodMerchant;

    private TextView phone, category, address, openTime;
    private ImageView map, businessLicense, beverageLicense;

    /**
     * Puts the store code under the "storeCode" key, which initData reads back, so the fragment is
     * meant to be created through this factory.
     */
    public static FoodStoreMerchantFragment newInstance(String storeCode) {
        Bundle bundle = new Bundle();
        FoodStoreMerchantFragment fragment = new FoodStoreMerchantFragment();
        bundle.putSerializable("storeCode", storeCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_detail_merchant, container, false);
        // initView must run before initData, because the response callback writes into the views
        // that initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        phone = (TextView) view.findViewById(R.id.tv_food_merchant_phone);
        category = (TextView) view.findViewById(R.id.tv_food_merchant_category);
        address = (TextView) view.findViewById(R.id.tv_food_merchant_address);
        openTime = (TextView) view.findViewById(R.id.tv_food_merchant_open_time);

        map = (ImageView) view.findViewById(R.id.iv_food_merchant_map);
        businessLicense = (ImageView) view.findViewById(R.id.iv_food_store_business_license);
        beverageLicense = (ImageView) view.findViewById(R.id.iv_food_store_beverage_license);

        map.setOnClickListener(this);
        businessLicense.setOnClickListener(this);
        beverageLicense.setOnClickListener(this);
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Without an arguments bundle, storeCode stays null.
            storeCode = (String) args.get("storeCode");
        }
        mParams = new HashMap<>();
        getMerchantInfo();
    }

    private void getMerchantInfo() {
        mParams.clear();
        String url = "https://client.example:8089/fushionbaby-app/storeFoodDetail/storeFoodIntroduceInfo";
        mParams.put("storeCode", storeCode);
        // The request is asynchronous; the views are filled later, in onResponse.
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                FoodMerchantResponse foodMerchantResponse = JSON.parseObject(response, FoodMerchantResponse.class);
                // Only the response code "0" counts as success here; any other code leaves the
                // views and foodMerchant unchanged.
                if ("0".equals(foodMerchantResponse.responseCode)) {
                    List<FoodMerchantResponse.FoodMerchant> data = foodMerchantResponse.data;
                    // Only the first merchant in the list is shown; a success code with an empty
                    // list shows nothing.
                    if (data != null && !data.isEmpty()) {
                        foodMerchant = data.get(0);
                        setDataInfo();
                    }
                }
            }
        });
    }

    private void setDataInfo() {
        phone.setText(foodMerchant.telephone);
        address.setText(foodMerchant.address);
        // Joins start and end times with " - ", so "09:00" and "21:00" become "09:00 - 21:00".
        openTime.setText(foodMerchant.businessStartTime + " - " + foodMerchant.businessEndTime);
        category.setText(foodMerchant.storeFoodCategoryName);
        // The text fields are already set at this point; the Glide loads need the activity as
        // context, so images are skipped once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        Glide.with(getActivity())
                .load(foodMerchant.businessLicensePath)
                .placeholder(R.mipmap.trade_default)
                .fitCenter()
                .into(businessLicense);

        Glide.with(getActivity())
                .load(foodMerchant.foodAndBeverageLicense)
                .placeholder(R.mipmap.trade_default)
                .fitCenter()
                .into(beverageLicense);
    }


    @Override
    public void onClick(View v) {
        // Guards all three image clicks until merchant data has arrived.
        if (foodMerchant == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_food_merchant_map:
                // 地图
                Intent intent = new Intent(getActivity(), AmapActivity.class);
                // Coordinates go to the map screen under the "Longitude" and "Latitude" extra
                // keys.
                intent.putExtra("Longitude", foodMerchant.longitude);
                intent.putExtra("Latitude", foodMerchant.latitude);
                startActivity(intent);
                break;
            case R.id.iv_food_store_business_license:
                // 营业执照
                final String[] url = {foodMerchant.businessLicensePath};
                // The popup gets a one-element array holding this license's URL.
                final PopupWindowImg popupWindowImg = new PopupWindowImg(getActivity(), url, 0);
                popupWindowImg.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Resets backgroundAlpha to 1f on dismissal, leaving the screen behind at
                        // full opacity.
                        popupWindowImg.backgroundAlpha(1f);
                    }
                });
                // The anchor is looked up in the host activity's layout, not in this fragment's
                // view.
                popupWindowImg.show(getActivity().findViewById(R.id.merchant_root));
                break;
            case R.id.iv_food_store_beverage_license:
                // 饮品执照
                final String[] url1 = {foodMerchant.foodAndBeverageLicense};
                // Same popup pattern as the business license, using the food-and-beverage license
                // URL.
                final PopupWindowImg popupWindowImg1 = new PopupWindowImg(getActivity(), url1, 0);
                popupWindowImg1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindowImg1.backgroundAlpha(1f);
                    }
                });
                popupWindowImg1.show(getActivity().findViewById(R.id.merchant_root));
                break;
        }
    }
}
