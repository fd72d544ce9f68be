/*
 * Builds a two-pane store menu from the FoodStoreDetail in the arguments: dish categories on the
 * left and all dishes in one list on the right. Each dish's chosen count lives on its
 * FoodGoodsItem, which the plus and minus buttons change and the total reads, so every change
 * redraws the list and the total. The order button checks login, opening state, selection and
 * minimum price, then posts the chosen sku codes and counts and opens FoodGotoOrderActivity with
 * the server's priced order.
 */
package org.dorretro.ym.module.food.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.food.activity.FoodGotoOrderActivity;
import org.dorretro.ym.module.food.entity.FoodGoodsItem;
import org.dorretro.ym.module.food.entity.FoodGotoOrderResponse;
import org.dorretro.ym.module.food.entity.FoodSkuCateDtoList;
import org.dorretro.ym.module.food.entity.FoodSkuDtoList;
import org.dorretro.ym.module.food.entity.FoodStoreDetail;
import org.dorretro.ym.module.food.entity.FoodStoreInfoDto;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;

/**
 * The store's menu: its goods categories on the left, their dishes on the right with the count chosen of each,
 * and the cart's total; the order button asks the server to price the chosen dishes and opens the order screen.
 */
public class FoodStoreMenuFragment extends Fragment {

    private ListView lvType, lvGoods;
    private TextView tvTotal, tvGotoOrder;

    private FoodStoreDetail foodStoreDetail;
    /**
     * One entry per category, each the same object as that category's first dish in goodsList.
     */
    private List<FoodGoodsItem> typeList;
    private List<FoodGoodsItem> goodsList;
    private GoodsAdapter goodsAdapter;
    /**
     * Reused for each order request and cleared before it is filled.
     */
    private HashMap<String, String> mParams;

    public static FoodStoreMenuFragment newInstance(FoodStoreDetail foodStoreDetail) {
        FoodStoreMenuFragment fragment = new FoodStoreMenuFragment();
        Bundle bundle = new Bundle();
        // The detail travels as a Serializable argument and is read back in onCreateView.
        bundle.putSerializable("foodStoreDetail", foodStoreDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_detail_menu, container, false);
        lvType = (ListView) view.findViewById(R.id.lv_food_menu_type);
        lvGoods = (ListView) view.findViewById(R.id.lv_food_menu_goods);
        tvTotal = (TextView) view.findViewById(R.id.tv_food_menu_total);
        tvGotoOrder = (TextView) view.findViewById(R.id.tv_food_menu_goto_order);
        foodStoreDetail = (FoodStoreDetail) getArguments().getSerializable("foodStoreDetail");
        mParams = new HashMap<>();
        initData();
        return view;
    }

    /**
     * One FoodGoodsItem per dish, typed by its category; the first dish of each category stands for it on the left.
     */
    private void initData() {
        typeList = new ArrayList<>();
        goodsList = new ArrayList<>();
        if (foodStoreDetail.skuCateDtoList != null) {
            for (FoodSkuCateDtoList cate : foodStoreDetail.skuCateDtoList) {
                for (FoodSkuDtoList sku : cate.skuDtoList) {
                    // price is parsed from text into a double here, while availableQty stays a
                    // string and is parsed each time plus is tapped.
                    FoodGoodsItem item = new FoodGoodsItem(sku.skuId, Double.parseDouble(sku.price), sku.skuName,
                            cate.categoryId, cate.categoryName, cate.categoryCode, sku.skuImage, sku.skuCode, sku.availableQty);
                    // A dish starts a new category entry when the list is empty or the previous
                    // dish has a different category id; categories A with two dishes and B with
                    // one give goods A1, A2, B1 and types A1, B1, and a category with no dishes
                    // adds no entry.
                    if (goodsList.isEmpty() || goodsList.get(goodsList.size() - 1).typeId != cate.categoryId) {
                        typeList.add(item);
                    }
                    goodsList.add(item);
                }
            }
        }
        lvType.setAdapter(new TypeAdapter());
        goodsAdapter = new GoodsAdapter();
        lvGoods.setAdapter(goodsAdapter);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scrolls the dish list to the position indexOf finds for the category's entry,
                // which is that category's first dish.
                lvGoods.setSelection(goodsList.indexOf(typeList.get(position)));
            }
        });
        tvGotoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrder();
            }
        });
        showTotal();
    }

    private BigDecimal total() {
        BigDecimal total = BigDecimal.ZERO;
        for (FoodGoodsItem item : goodsList) {
            // BigDecimal keeps the sum free of binary rounding, so three dishes at 0.1 add to
            // exactly 0.3.
            total = total.add(BigDecimal.valueOf(item.price).multiply(BigDecimal.valueOf(item.count)));
        }
        return total;
    }

    private void showTotal() {
        // Rounds half up to two places, so a total of 12.345 shows as ￥12.35 and zero shows as
        // ￥0.00.
        tvTotal.setText("￥" + total().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    private void gotoOrder() {
        User user = UserKeeper.readUser(getActivity());
        FoodStoreInfoDto storeInfo = foodStoreDetail.storeInfoDto;
        // A missing user or an empty sid sends the user to LoginActivity instead of ordering.
        if (user == null || StringUtils.isEmpty(user.sid)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // Only an isBusiness value of exactly "y" lets the order continue.
        if (!"y".equals(storeInfo.isBusiness)) {
            ToastUtil.MyToast(getActivity(), "商家休息中，暂不接单");
            return;
        }
        StringBuilder skuCodes = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        for (FoodGoodsItem item : goodsList) {
            // Dishes with a count are joined in list order, so the two strings line up by
            // position, for example codes "A,B" with counts "2,1".
            if (item.count > 0) {
                skuCodes.append(skuCodes.length() == 0 ? "" : ",").append(item.skuCode);
                counts.append(counts.length() == 0 ? "" : ",").append(item.count);
            }
        }
        if (skuCodes.length() == 0) {
            ToastUtil.MyToast(getActivity(), "请先选择菜品");
            return;
        }
        // When sendPrice is set, a total below it blocks the order; the comparison uses the
        // unrounded total.
        if (storeInfo.sendPrice != null && total().compareTo(new BigDecimal(storeInfo.sendPrice)) < 0) {
            ToastUtil.MyToast(getActivity(), "未达到起送价￥" + storeInfo.sendPrice);
            return;
        }
        // Held in finals so the callback passes the order screen the same strings that were
        // posted.
        final String itemSkuCode = skuCodes.toString();
        final String itemCount = counts.toString();
        mParams.clear();
        mParams.put("sid", user.sid);
        mParams.put("storeCode", storeInfo.storeCode);
        mParams.put("skuCodes", itemSkuCode);
        mParams.put("skuQuantitys", itemCount);
        String url = "https://app-server.example:8089/fushionbaby-app/foodOrder/gotoFoodOrder";
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // A screen left before the answer came has no activity to open the order screen from.
                if (!isAdded()) {
                    return;
                }
                FoodGotoOrderResponse result = JSON.parseObject(response, FoodGotoOrderResponse.class);
                // On "0" the priced order, the strings sent and the store's code and business
                // hours go to the order screen as extras; any other code shows the server's msg.
                if ("0".equals(result.responseCode)) {
                    Intent intent = new Intent(getActivity(), FoodGotoOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("foodGotoOrder", result.data);
                    bundle.putString("itemSkuCode", itemSkuCode);
                    bundle.putString("itemCount", itemCount);
                    bundle.putString("storeCode", storeInfo.storeCode);
                    bundle.putString("businessStartTime", storeInfo.businessStartTime);
                    bundle.putString("businessEndTime", storeInfo.businessEndTime);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.MyToast(getActivity(), result.msg);
                }
            }
        });
    }

    /**
     * Shows each category entry's typeName; every item in this list is a dish object that stands
     * for its category.
     */
    class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_food_menu_type, null);
            }
            ((TextView) convertView.findViewById(R.id.tv_food_menu_type_name)).setText(typeList.get(position).typeName);
            return convertView;
        }
    }

    class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(getActivity(), R.layout.item_food_menu_goods, null);
                holder.img = (ImageView) convertView.findViewById(R.id.iv_food_goods_img);
                holder.name = (TextView) convertView.findViewById(R.id.tv_food_goods_name);
                holder.price = (TextView) convertView.findViewById(R.id.tv_food_goods_price);
                holder.count = (TextView) convertView.findViewById(R.id.tv_food_goods_count);
                holder.add = (ImageView) convertView.findViewById(R.id.iv_food_goods_add);
                holder.minus = (ImageView) convertView.findViewById(R.id.iv_food_goods_minus);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final FoodGoodsItem item = goodsList.get(position);
            Glide.with(getActivity()).load(item.skuImg).placeholder(R.drawable.error_img).fitCenter().into(holder.img);
            holder.name.setText(item.name);
            // Trailing zeros are dropped, so 12.50 shows as ￥12.5 and 12.0 as ￥12.
            holder.price.setText("￥" + BigDecimal.valueOf(item.price).stripTrailingZeros().toPlainString());
            holder.count.setText(String.valueOf(item.count));
            // Count and minus are hidden at zero but keep their space, so rows stay aligned.
            holder.count.setVisibility(item.count > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.minus.setVisibility(item.count > 0 ? View.VISIBLE : View.INVISIBLE);
            // A fresh listener is set on every getView so a recycled row acts on the item it now
            // shows, captured as the final item.
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus stops at the stock count: with availableQty "3", a fourth tap shows the
                    // out-of-stock toast and the count stays 3.
                    if (item.count >= Integer.parseInt(item.availableQty)) {
                        ToastUtil.MyToast(getActivity(), "库存不足");
                        return;
                    }
                    item.count++;
                    // Redrawing the whole list refreshes this row's count and visibility, and
                    // showTotal then recomputes the sum over all dishes.
                    goodsAdapter.notifyDataSetChanged();
                    showTotal();
                }
            });
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus never takes a count below zero.
                    if (item.count > 0) {
                        item.count--;
                        goodsAdapter.notifyDataSetChanged();
                        showTotal();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views on its tag so recycled rows skip the lookups.
         */
        class Holder {
            ImageView img, add, minus;
            TextView name, price, count;
        }
    }
}
