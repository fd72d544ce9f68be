/*
 * Shows the stores of one food category in a pull-to-refresh list that pages through a remote list
 * endpoint. The launching intent supplies the category name, which becomes the title, and the
 * category code, which filters each request. Pull-down and pull-up both reach getStoreCategoryList
 * after a one-second delay. That method shares the page counter, the reused parameter map and
 * storeList with the inner adapter. Each response replaces the list on refresh or extends it on
 * load-more, then redraws. Tapping a row opens the store detail screen with that store's code.
 */
package org.dorretro.ym.module.food.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.hzgames.ui.BindView;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.module.food.entity.FoodStore;
import org.dorretro.ym.module.food.entity.FoodStoreResponse;

public class FoodStoreCategoryListActivity extends BaseActivity {

    @BindView(id = R.id.lv_food_store_collect)
    private XListView xListView;

    /**
     * Reused by every request; getStoreCategoryList clears it first so no key from an earlier call
     * is sent again.
     */
    private HashMap<String, String> mParams;
    private ArrayList<FoodStore> storeList;
    private StoreCollectListAdapter adapter;
    private Handler handler;
    private String title;
    private String categoryCode;
    /**
     * One-based index of the page last requested. A refresh resets it to 1 and a load-more raises
     * it by one.
     */
    private int page = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_store_collect);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // getStringExtra yields null when an extra is absent, and that null then reaches the title
        // bar or the request parameters unchanged.
        title = intent.getStringExtra("storeFoodCategoryName");
        categoryCode = intent.getStringExtra("storeFoodCategoryCode");

        mParams = new HashMap<>();
        storeList = new ArrayList<>();
        // A no-argument Handler is bound to the looper of the thread that creates it, so the
        // delayed runnables below run on that same thread.
        handler = new Handler();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        showBack();
        setTitlebarText(title);
        adapter = new StoreCollectListAdapter();
        xListView.setAdapter(adapter);
        // Enables the pull-up gesture that triggers onLoadMore.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Each gesture waits 1000 ms before requesting, so the refresh header stays
                // visible for at least that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStoreCategoryList(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStoreCategoryList(false);
                    }
                }, 1000);
            }
        });
        // The first load counts as a refresh, so it asks for page 1 and starts from an empty list.
        getStoreCategoryList(true);
    }

    private void getStoreCategoryList(final boolean refresh) {
        mParams.clear();
        String url = "https://app-server.example:8089/fushionbaby-app/storeFoodList/storeFoodList";
        // Load-more bumps the page before sending, e.g. after pages 1 and 2 the next request asks
        // for 3; the bump is undone if that request fails.
        page = refresh ? 1 : ++page;
        mParams.put("pageIndex", String.valueOf(page));
        // Sort type and store-name search are always sent as empty strings here; only the page and
        // the category code vary.
        mParams.put("sortType", "");
        mParams.put("foodCategoryCode", categoryCode);
        mParams.put("searchStoreName", "");
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!refresh) {
                    page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The parsed data list is appended to storeList whole, so its size grows by
                // however many stores the server returned for the page.
                FoodStoreResponse foodStoreResponse = JSON.parseObject(response, FoodStoreResponse.class);
                // Refresh drops the old rows before adding. For example, with 20 rows from two
                // pages, a refresh that returns 10 stores leaves 10 rows.
                if (refresh) {
                    storeList.clear();
                }
                storeList.addAll(foodStoreResponse.data);
                adapter.notifyDataSetChanged();
                // The list is made visible only from a successful response.
                xListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                // Placed in onAfter, which the callback uses for the closing step of a request, so
                // both header and footer animations stop whichever gesture started it.
                super.onAfter(id);
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    /**
     * Reads storeList directly, so rows change only after notifyDataSetChanged. Each row's id is
     * simply its position.
     */
    class StoreCollectListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return storeList.size();
        }

        @Override
        public Object getItem(int i) {
            return storeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates and caches the child views only for a new row. A recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(FoodStoreCategoryListActivity.this, R.layout.item_food_main_store, null);
                holder.storeImg = (ImageView) view.findViewById(R.id.iv_food_store_list_img);
                holder.storeName = (TextView) view.findViewById(R.id.tv_food_store_name);
                holder.storeOrderNum = (TextView) view.findViewById(R.id.tv_food_store_order_num);
                holder.storeSendPrice = (TextView) view.findViewById(R.id.tv_food_store_send_price);
                // The freight text goes into the view with the score id; only the id name differs
                // from the field it shows.
                holder.storeFreight = (TextView) view.findViewById(R.id.tv_food_store_score);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.rb_food_store);
                holder.root_view = view.findViewById(R.id.root_view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Declared final so the click listener below captures this row's store rather than
            // whatever the recycled view shows later.
            final FoodStore foodStore = storeList.get(i);
            // The error image stands in while the store image loads, and fitCenter scales it to
            // the view.
            Glide.with(FoodStoreCategoryListActivity.this)
                    .load(foodStore.storeImage).placeholder(R.drawable.error_img)
                    .fitCenter().into(holder.storeImg);
            holder.storeName.setText(foodStore.storeName);
            holder.ratingBar.setRating(foodStore.storeScore);
            // Builds the monthly-sales text. For example, an actualOrderNumber of 35 gives
            // "月售35单".
            holder.storeOrderNum.setText("月售" + foodStore.actualOrderNumber + "单");
            holder.storeSendPrice.setText("起送价￥" + foodStore.sendPrice);
            holder.storeFreight.setText(foodStore.freightAmountInfo);
            // The listener is set again on every bind because recycled rows would otherwise open
            // the store they showed before.
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FoodStoreCategoryListActivity.this, FoodStoreDetailActivity.class);
                    intent.putExtra("store_code", foodStore.storeCode);
                    // Plain startActivity: this screen does not react when the detail screen
                    // closes.
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Holds the row's child views so findViewById runs once per inflated row, not on every
         * scroll.
         */
        class ViewHolder {
            ImageView storeImg;
            TextView storeName, storeOrderNum, storeSendPrice, storeFreight;
            RatingBar ratingBar;
            View root_view;
        }
    }
}
