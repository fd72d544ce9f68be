/*
 * Lists the food stores the signed-in user has collected, paging through a remote endpoint with
 * the user's sid in every request. The flow mirrors the category list: pull-down and pull-up
 * gestures reach getStoreCollectList after a one-second delay. They share the page counter, the
 * parameter map and storeCollectList with the inner adapter. Rows open the store detail screen for
 * a result. When that screen returns RESULT_CANCELED under the GO_TO_FOOD_DETAIL request code,
 * onActivityResult reloads page 1. Failed loads show a short toast and roll the page back on
 * load-more.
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
import android.widget.Toast;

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
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.food.entity.FoodStore;
import org.dorretro.ym.module.food.entity.FoodStoreResponse;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class FoodStoreCollectActivity extends BaseActivity {

    @BindView(id = R.id.lv_food_store_collect)
    private XListView xListView;

    /**
     * Read once in initData. Every request reads user.sid, so a user must be stored before this
     * screen opens.
     */
    private User user;
    /**
     * Cleared at the start of each request and refilled with just the page index and the sid.
     */
    private HashMap<String, String> mParams;
    private ArrayList<FoodStore> storeCollectList;
    private StoreCollectListAdapter adapter;
    private Handler handler;
    /**
     * One-based page last requested, shared by refresh, load-more and the reload after returning
     * from a detail screen.
     */
    private int page = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_food_store_collect);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        mParams = new HashMap<>();
        storeCollectList = new ArrayList<>();
        // Bound to the looper of the creating thread, so the delayed reloads run there.
        handler = new Handler();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        showBack();
        setTitlebarText("我的收藏");
        adapter = new StoreCollectListAdapter();
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms before reloading from page 1.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStoreCollectList(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // Waits 1000 ms before asking for the next page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStoreCollectList(false);
                    }
                }, 1000);
            }
        });
        // The initial load is a refresh, asking for page 1.
        getStoreCollectList(true);
    }

    private void getStoreCollectList(final boolean refresh) {
        mParams.clear();
        String url = "https://app-server.example:8089/fushionbaby-app/storeFoodList/memberStoreCollectList";
        // Load-more raises the page before the request, e.g. from 2 to 3; a failed request sets it
        // back.
        page = refresh ? 1 : ++page;
        // Remembers the page this request asked for, so a late failure can tell whether page has
        // moved on since.
        final int requestedPage = page;
        mParams.put("pageIndex", String.valueOf(page));
        mParams.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Rolls back only a load-more whose page is still current. For example, if
                // load-more asks for 3 and a refresh resets page to 1 before the failure arrives,
                // 1 differs from 3 and page stays at 1.
                if (!refresh && page == requestedPage) {
                    page--;
                }
                // Shown for both refresh and load-more failures.
                Toast.makeText(FoodStoreCollectActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                FoodStoreResponse foodStoreResponse = JSON.parseObject(response, FoodStoreResponse.class);
                // Refresh replaces the rows; load-more keeps them and appends the new page after
                // them.
                if (refresh) {
                    storeCollectList.clear();
                }
                storeCollectList.addAll(foodStoreResponse.data);
                adapter.notifyDataSetChanged();
                // The list becomes visible only after a successful response.
                xListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAfter(int id) {
                // Stops both the refresh header and the load-more footer, since either gesture may
                // have started this request.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_CANCELED on its back button; the list reloads from page 1
        // so a store uncollected there drops out.
        if (resultCode == RESULT_CANCELED && requestCode == SourceConstant.GO_TO_FOOD_DETAIL) {
            getStoreCollectList(true);
        }
    }

    /**
     * Backed directly by storeCollectList; row ids are positions.
     */
    class StoreCollectListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return storeCollectList.size();
        }

        @Override
        public Object getItem(int i) {
            return storeCollectList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated and its children are cached in a holder, while a recycled row
            // gets its holder back from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(FoodStoreCollectActivity.this, R.layout.item_food_main_store, null);
                holder.storeImg = (ImageView) view.findViewById(R.id.iv_food_store_list_img);
                holder.storeName = (TextView) view.findViewById(R.id.tv_food_store_name);
                holder.storeOrderNum = (TextView) view.findViewById(R.id.tv_food_store_order_num);
                holder.storeSendPrice = (TextView) view.findViewById(R.id.tv_food_store_send_price);
                // The freight info is shown in the view whose id mentions the score.
                holder.storeFreight = (TextView) view.findViewById(R.id.tv_food_store_score);
                holder.ratingBar = (RatingBar) view.findViewById(R.id.rb_food_store);
                holder.root_view = view.findViewById(R.id.root_view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Final so the click listener opens the store of this binding, not of a later reuse of
            // the view.
            final FoodStore foodStore = storeCollectList.get(i);
            Glide.with(FoodStoreCollectActivity.this)
                    .load(foodStore.storeImage).placeholder(R.drawable.error_img)
                    .fitCenter().into(holder.storeImg);
            holder.storeName.setText(foodStore.storeName);
            holder.ratingBar.setRating(foodStore.storeScore);
            // Monthly-sales text; for example, actualOrderNumber 12 shows "月售12单".
            holder.storeOrderNum.setText("月售" + foodStore.actualOrderNumber + "单");
            holder.storeSendPrice.setText("起送价￥" + foodStore.sendPrice);
            holder.storeFreight.setText(foodStore.freightAmountInfo);
            // Reassigned on each bind so a recycled row never keeps the previous store's listener.
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FoodStoreCollectActivity.this, FoodStoreDetailActivity.class);
                    intent.putExtra("store_code", foodStore.storeCode);
                    // Opened for a result with GO_TO_FOOD_DETAIL, which is the request code
                    // onActivityResult checks before reloading.
                    startActivityForResult(intent, SourceConstant.GO_TO_FOOD_DETAIL);
                }
            });
            return view;
        }

        /**
         * Caches the child views found once when a row is inflated.
         */
        class ViewHolder {
            ImageView storeImg;
            TextView storeName, storeOrderNum, storeSendPrice, storeFreight;
            RatingBar ratingBar;
            View root_view;
        }
    }
}
