/*
 * Shows one food store: a header with image, price, freight and open state, plus collect and call
 * buttons, and three tabs for menu, evaluations and merchant. The store code comes from the
 * intent, or from shared preferences when a static source flag equals 3. initWidget starts
 * getStoreDetail, and on a "0" response setHeadInfo fills the header and seeds isCollect before
 * setTab builds the pager. The collect button posts to the server and flips isCollect and its icon
 * only on success. Both the title back button and the back key reset the static IS_PAY_SUCCESS
 * flag; the title button also sets RESULT_CANCELED for the caller.
 */
package org.dorretro.ym.module.food.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.viewpagerindicator.TabPageIndicator;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.food.entity.FoodStoreDetail;
import org.dorretro.ym.module.food.entity.FoodStoreDetailResponse;
import org.dorretro.ym.module.food.entity.FoodStoreInfoDto;
import org.dorretro.ym.module.food.fragment.FoodStoreEvaluateFragment;
import org.dorretro.ym.module.food.fragment.FoodStoreMenuFragment;
import org.dorretro.ym.module.food.fragment.FoodStoreMerchantFragment;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.DialUtil;

public class FoodStoreDetailActivity extends BaseActivity {

    /**
     * The three title views marked click = true are the ids that widgetClick switches on.
     */
    @BindView(click = true, id = R.id.title_img_back)
    private ImageView img_back;

    @BindView(click = true, id = R.id.title_img_collect)
    private ImageView img_collect;

    @BindView(click = true, id = R.id.title_img_phone)
    private ImageView img_phone;

    @BindView(id = R.id.iv_food_store_detail_img)
    private ImageView img_store;

    @BindView(id = R.id.tv_food_store_detail_name)
    private TextView store_name;

    @BindView(id = R.id.tv_food_store_detail_price)
    private TextView store_price;

    @BindView(id = R.id.tv_food_store_detail_freight)
    private TextView store_freight;

    @BindView(id = R.id.tv_food_store_detail_is_online)
    private TextView store_is_online;

    @BindView(id = R.id.viewpager_food_store)
    private ViewPager viewPager;

    @BindView(id = R.id.tabLayout)
    private TabPageIndicator tablayout;

    /**
     * Tab titles in the same order as the fragments that setTab adds: menu, evaluations, merchant.
     */
    private String[] titleArray = {"菜单", "评价", "商家"};
    private List<String> titles;
    private List<Fragment> fragments;
    private FoodDetailViewPagerAdapter adapter;
    private User user;
    /**
     * Holds "y" or "n" as the server reported it. It stays null until the detail loads, and
     * getStoreCollect then flips it after each successful toggle.
     */
    private String isCollect;
    private String storeCode;
    private HashMap<String, String> mParams;
    /**
     * Null until a detail response with code "0" arrives. callPhone returns early while it is
     * null.
     */
    private FoodStoreInfoDto storeInfoDto;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_store_detail);
    }

    @Override
    public void initData() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        //来源标记为3时，商家编码从本地保存的数据中读取
        if (SourceConstant.MAIN_GO_TO_FOOD_STORE != 3) {
            storeCode = getIntent().getStringExtra("store_code");
        } else {
            // Falls back to an empty code when nothing was saved under "store_code".
            storeCode = getSharedPreferences("home_food", MODE_PRIVATE).getString("store_code", "");
            // Resets the static flag so the next detail screen reads its store code from the
            // intent again.
            SourceConstant.MAIN_GO_TO_FOOD_STORE = 0;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The header and the tabs stay unfilled until this request succeeds.
        getStoreDetail();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_img_back:
                SourceConstant.IS_PAY_SUCCESS = 0;
                // RESULT_CANCELED is what FoodStoreCollectActivity checks to reload its list after
                // this screen closes.
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.title_img_collect:
                getStoreCollect();
                break;

            case R.id.title_img_phone:
                callPhone();
                break;
        }
    }

    private void callPhone() {
        // The dial intent comes from DialUtil.getTel and is started only for a non-empty number.
        DialUtil dialUtil = new DialUtil(this);
        if (storeInfoDto == null) {
            return;
        }
        String tel = storeInfoDto.telephone;
        // "".equals(tel) cannot throw on null, and tel != null then excludes a null number.
        if (!"".equals(tel) && tel != null) {
            startActivity(dialUtil.getTel(tel));
        }
    }

    /**
     * Sends the same request whatever the current state. The server's "0" reply is taken as a
     * successful toggle.
     */
    private void getStoreCollect() {
        mParams.clear();
        final String url = "https://app-server.example:8089/fushionbaby-app/storeFoodList/memberStoreFoodCollect";
        mParams.put("sid", user.sid);
        mParams.put("storeCode", storeCode);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Result result = JSON.parseObject(response, Result.class);
                        if ("0".equals(result.responseCode)) {
                            // Flips the icon and state together. For example, "y" shows the
                            // uncollect icon and becomes "n". A null isCollect counts as not "y",
                            // so it shows the collect icon and becomes "y".
                            img_collect.setImageResource("y".equals(isCollect) ?
                                    R.drawable.icon_food_detail_uncollect : R.drawable.icon_food_detail_collect);
                            isCollect = "y".equals(isCollect) ? "n" : "y";
                        }
                    }
                });
    }

    /**
     * Appends to titles and fragments, so it expects to run once per screen, after the first
     * successful detail load.
     */
    private void setTab(FoodStoreDetail foodStoreDetail) {
        for (int i = 0; i < titleArray.length; i++) {
            titles.add(titleArray[i]);
        }
        // The menu tab gets the whole detail object, while the evaluation and merchant tabs get
        // only the store code.
        fragments.add(FoodStoreMenuFragment.newInstance(foodStoreDetail));
        fragments.add(FoodStoreEvaluateFragment.newInstance(storeCode));
        fragments.add(FoodStoreMerchantFragment.newInstance(storeCode));
        adapter = new FoodDetailViewPagerAdapter();
        // The adapter is set before the indicator binds to the pager, so the indicator can read
        // the page titles.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tablayout.setViewPager(viewPager);
        tablayout.notifyDataSetChanged();

        //设置标签之间的右边距（最后一个除外）
        LinearLayout mTabStrip = (LinearLayout) tablayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount() - 1; i++) {
            View view = mTabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Edits the existing layout params in place. With three tabs, the first two get a
            // 120-pixel right margin and the last gets none.
            params.rightMargin = 120;
        }
        // The tab bar becomes visible only once the tabs are built.
        tablayout.setVisibility(View.VISIBLE);
    }

    private void getStoreDetail() {
        mParams.clear();
        final String url = "https://app-server.example:8089/fushionbaby-app/storeFoodDetail/skuFoodDetail";
        mParams.put("sid", user.sid);
        mParams.put("storeCode", storeCode);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shown on network failure; the screen stays as it was.
                        Toast.makeText(FoodStoreDetailActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Skips the update when the activity is closing, so no views or fragments
                        // are touched on the way out.
                        if (FoodStoreDetailActivity.this.isFinishing()) {
                            return;
                        }
                        FoodStoreDetailResponse result = JSON.parseObject(response, FoodStoreDetailResponse.class);
                        // Any other response code leaves the header and tabs empty, with no
                        // message.
                        if ("0".equals(result.responseCode)) {
                            storeInfoDto = result.data.storeInfoDto;
                            setHeadInfo();
                            setTab(result.data);
                        }
                    }
                });
    }

    private void setHeadInfo() {
        // Seeds isCollect from the server, where "y" shows the collected icon.
        isCollect = storeInfoDto.isAttention;
        img_collect.setImageResource(isCollect.equals("y") ? R.drawable.icon_food_detail_collect : R.drawable.icon_food_detail_uncollect);
        Glide.with(this)
                .load(storeInfoDto.storeImage)
                .placeholder(R.mipmap.news_default)
                .fitCenter().into(img_store);
        store_name.setText(storeInfoDto.storeName);
        // A missing send price is shown as 0 rather than "null".
        if (storeInfoDto.sendPrice == null) {
            store_price.setText("起送价￥0");
        } else {
            store_price.setText("起送价￥" + storeInfoDto.sendPrice);
        }
        store_freight.setText(storeInfoDto.freeFreightAmountInfo);
        // "y" shows "营业中" on orange; any other value shows "歇业" on gray.
        store_is_online.setText(storeInfoDto.isBusiness.equals("y") ? "营业中" : "歇业");
        store_is_online.setBackgroundColor(getResources().getColor(storeInfoDto.isBusiness.equals("y")
                ? R.color.orange : R.color.gray));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the payment flag before default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same reset as the title back button; default handling then closes the screen.
            SourceConstant.IS_PAY_SUCCESS = 0;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the three fragments through the support fragment manager. The page count follows
     * titles, which setTab fills in step with fragments.
     */
    class FoodDetailViewPagerAdapter extends FragmentPagerAdapter {
        public FoodDetailViewPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
