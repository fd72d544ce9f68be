/*
 * Shows the signed-in user's food orders in a paged, pull-to-refresh list, or a login panel when
 * the stored user has no sid. The stored user is re-read and the right panel chosen at creation,
 * in onResume and after any activity result; each time the user is signed in, page 1 is fetched
 * again. getOrderList posts the sid and page index, then either replaces or extends
 * storeOrderList, which OrderListAdapter reads directly. The adapter turns each order into a row
 * whose taps open the detail, payment or evaluation screens, and returning from those screens
 * leads back through onResume or onActivityResult to a reload.
 */
package org.dorretro.ym.module.food.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.food.activity.FoodOrderDetailActivity;
import org.dorretro.ym.module.food.activity.FoodOrderEvaluateActivity;
import org.dorretro.ym.module.food.activity.FoodPaySelectActivity;
import org.dorretro.ym.module.food.entity.FoodOrderList;
import org.dorretro.ym.module.food.entity.FoodOrderListResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class FoodOrderFragment extends Fragment {

    /**
     * Holds the order list; it is shown only while user.sid is non-empty, and ll_login is shown
     * otherwise.
     */
    private LinearLayout ll_order_list;
    private LinearLayout ll_login;
    private Button btn_go_login;
    private XListView xListView;
    private EmptyLayout emptyLayout;
    private TextView title;

    private OrderListAdapter adapter;
    /**
     * Backing list that OrderListAdapter reads directly, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<FoodOrderList> storeOrderList;
    private Handler handler;
    private User user;
    /**
     * 1-based index of the last page requested; getOrderList sets it before sending and rolls it
     * back if a load-more request fails.
     */
    private int page = 1;
    /**
     * Reused for every request and cleared at the start of getOrderList, so no key from an earlier
     * call is carried over.
     */
    private HashMap<String, String> mParams;

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static FoodOrderFragment newInstance() {
        Bundle args = new Bundle();
        FoodOrderFragment fragment = new FoodOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FoodOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_food_order, container, false);
        // initView must run first because initData reads the title, button and list fields that it
        // assigns.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        ll_order_list = (LinearLayout) view.findViewById(R.id.ll_food_order_list);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_food_order_list_login);
        btn_go_login = (Button) view.findViewById(R.id.btn_food_go_login);
        xListView = (XListView) view.findViewById(R.id.lv_food_order);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty);
        title = (TextView) view.findViewById(R.id.title_textview);
    }

    private void initData() {
        title.setText("订单");
        // user.sid is dereferenced below without a null check, so readUser is relied on to return
        // a User object.
        user = UserKeeper.readUser(getActivity());
        mParams = new HashMap<>();
        handler = new Handler();
        adapter = new OrderListAdapter();
        storeOrderList = new ArrayList<>();
        // Runs after adapter and storeOrderList are created, so the list is never bound to a null
        // adapter and getCount never reads a null list.
        setUi();
        btn_go_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // LOGINREQUEST is not checked in onActivityResult; any returning activity
                // triggers a re-read of the user.
                startActivityForResult(intent, StaticNumber.LOGINREQUEST);
            }
        });
        // An empty sid means no stored login: only the login panel is shown and no request is
        // sent, since the request needs the sid.
        if(StringUtils.isEmpty(user.sid)) {
            ll_login.setVisibility(View.VISIBLE);
            ll_order_list.setVisibility(View.GONE);
        }else{
            ll_login.setVisibility(View.GONE);
            ll_order_list.setVisibility(View.VISIBLE);
            getOrderList(true);
        }
    }

    /**
     * Both gestures wait 1000 ms on the main-thread handler before fetching, so the header or
     * footer animation stays visible for at least that long.
     */
    private void setUi() {
        xListView.setAdapter(adapter);
        // Enables the footer load-more gesture, which calls getOrderList(false) to request the
        // next page.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderList(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrderList(false);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the user here covers a login or logout made on another screen while this
        // fragment was paused.
        user = UserKeeper.readUser(getActivity());
        if(!StringUtils.isEmpty(user.sid)){
            ll_login.setVisibility(View.GONE);
            ll_order_list.setVisibility(View.VISIBLE);
            getOrderList(true);
        }else{
            // When signed out, the list is emptied as well as hidden, so a previous user's orders
            // are not left in the adapter.
            storeOrderList.clear();
            adapter.notifyDataSetChanged();
            ll_login.setVisibility(View.VISIBLE);
            ll_order_list.setVisibility(View.GONE);
        }
    }

    private void getOrderList(final boolean refresh) {
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/foodOrderManage/foodOrderList";
        // Refresh resets to page 1; load-more increments first, so with page 3 the request asks
        // for 4.
        page = refresh ? 1 : ++page;
        mParams.put("sid",user.sid);
        mParams.put("pageIndex",String.valueOf(page));
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only load-more moves page forward, so only it is undone: a failed request for
                // page 4 returns page to 3, and the next load-more asks for 4 again.
                if (!refresh) {
                    page--;
                }
            }
            @Override
            public void onResponse(String response, int id) {
                FoodOrderListResponse foodOrderListResponse = JSON.parseObject(response, FoodOrderListResponse.class);
                // A response code other than "0" changes nothing, so the list keeps whatever it
                // showed before.
                if("0".equals(foodOrderListResponse.responseCode)) {
                    if (refresh) {
                        // Clearing only inside the success branch means a refresh replaces the old
                        // orders only once new data has arrived.
                        storeOrderList.clear();
                    }
                    storeOrderList.addAll(foodOrderListResponse.data);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAfter(int id) {
                // onAfter follows both success and error, and both animations are stopped
                // whichever gesture started the request.
                super.onAfter(id);
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        user = UserKeeper.readUser(getActivity());
        if(!StringUtils.isEmpty(user.sid)){
            ll_login.setVisibility(View.GONE);
            ll_order_list.setVisibility(View.VISIBLE);
            getOrderList(true);
        }else{
            ll_login.setVisibility(View.VISIBLE);
            ll_order_list.setVisibility(View.GONE);
        }
    }

    /**
     * Reads storeOrderList at call time, so positions always match the list as of the last
     * notifyDataSetChanged.
     */
    class OrderListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return storeOrderList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeOrderList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across refreshes that
            // reorder or replace orders.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Each row view is inflated once; its child views are cached in a Holder tag and
            // reused when the ListView recycles the row.
            if(convertView == null){
                holder = new Holder();
                convertView = View.inflate(getActivity(), R.layout.item_food_order, null);

                holder.storeImg = (ImageView) convertView.findViewById(R.id.iv_food_order_store_img);
                holder.storeName = (TextView) convertView.findViewById(R.id.tv_food_order_store_name);
                holder.orderTime = (TextView) convertView.findViewById(R.id.tv_food_order_time);
                holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_food_order_status);
                holder.orderPrice = (TextView) convertView.findViewById(R.id.tv_food_order_total_price);
                holder.orderInfo = (TextView) convertView.findViewById(R.id.tv_food_order_sku_info);
                holder.btnStatus = (Button) convertView.findViewById(R.id.btn_food_order_status);
                holder.btnStatusPj = (Button) convertView.findViewById(R.id.btn_food_order_status_pj);
                holder.root_view = convertView.findViewById(R.id.order_root_view);

                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }

            // Final so the click listeners below capture the order bound to this position, and not
            // whatever the recycled view showed before.
            final FoodOrderList foodOrderList = storeOrderList.get(position);

            Glide.with(getActivity())
                    .load(foodOrderList.storeImage)
                    .placeholder(R.drawable.error_img)
                    .fitCenter()
                    .into(holder.storeImg);

            holder.storeName.setText(foodOrderList.storeName);
            holder.orderTime.setText(foodOrderList.orderCreateTime);
            holder.orderInfo.setText(foodOrderList.skuShowInfo);
            // totalPrice is concatenated as it stands after the currency sign, with no formatting
            // here.
            holder.orderPrice.setText("￥"+foodOrderList.totalPrice);
            // Status codes not listed clear the text, so a recycled row never keeps the
            // previous order's status text.
            switch (foodOrderList.orderStatus){
                case "1":
                    holder.orderStatus.setText("待支付");
                    break;
                case "3":
                    holder.orderStatus.setText("商家已接单");
                    break;
                case "5":
                    holder.orderStatus.setText("配送中");
                    break;
                case "8":
                    holder.orderStatus.setText("已完成");
                    break;
                case "10":
                case "11":
                    holder.orderStatus.setText("订单已取消");
                    break;
                default:
                    holder.orderStatus.setText("");
                    break;
            }
            // Only status "1" shows the pay button. The listener is set on each bind so a recycled
            // button opens payment for the current order.
            if("1".equals(foodOrderList.orderStatus)){
                holder.btnStatus.setVisibility(View.VISIBLE);
                holder.btnStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FoodPaySelectActivity.class);
                        intent.putExtra("orderCode", foodOrderList.orderCode);
                        intent.putExtra("totalPrice", foodOrderList.totalPrice);
                        intent.putExtra("delayMinute", foodOrderList.delayMinute);
                        // The result is handled in onActivityResult, which reloads page 1 so a
                        // paid order shows its new status.
                        startActivityForResult(intent, SourceConstant.FOOD_GOTO_PAY_ORDER);
                    }
                });
            }else{
                holder.btnStatus.setVisibility(View.GONE);
            }

            // The evaluate button appears only for status "8" orders whose isEvaluate is "n".
            if("8".equals(foodOrderList.orderStatus) && "n".equals(foodOrderList.isEvaluate)){
                holder.btnStatusPj.setVisibility(View.VISIBLE);
            }else{
                holder.btnStatusPj.setVisibility(View.GONE);
            }
            // The listener is attached on every bind, even when the button is hidden, and it
            // captures the current row's order.
            holder.btnStatusPj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FoodOrderEvaluateActivity.class);
                    intent.putExtra("store_image", foodOrderList.storeImage);
                    intent.putExtra("store_name", foodOrderList.storeName);
                    intent.putExtra("order_code", foodOrderList.orderCode);
                    intent.putExtra("store_code", foodOrderList.storeCode);
                    startActivityForResult(intent, SourceConstant.FOOD_GOTO_EVALUATE);
                }
            });
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FoodOrderDetailActivity.class);
                    intent.putExtra("food_order_code", foodOrderList.orderCode);
                    // This starts the activity without requesting a result, so a reload on return
                    // happens only through onResume.
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches one row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class Holder{
            ImageView storeImg;
            TextView storeName;
            TextView orderTime;
            TextView orderStatus;
            TextView orderPrice;
            TextView orderInfo;
            Button btnStatus;
            Button btnStatusPj;
            View root_view;
        }
    }
}
