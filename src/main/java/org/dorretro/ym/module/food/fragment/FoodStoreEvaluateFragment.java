/*
 * Shows one store's customer comments in a paged, pull-to-refresh list. The store code travels in
 * the arguments bundle from newInstance; initView reads it and creates the shared list, params map
 * and handler, then initData binds the adapter, wires the gestures and fetches page 1.
 * getEvaluateList posts the store code and page index, and it either replaces or extends
 * evaluateList, which FoodEvaluateAdapter reads directly. onAfter stops both list animations once
 * each request ends.
 */
package org.dorretro.ym.module.food.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.food.entity.FoodEvaluate;
import org.dorretro.ym.module.food.entity.FoodEvaluateResponse;

public class FoodStoreEvaluateFragment extends Fragment {

    private XListView xListView;
    private EmptyLayout emptyLayout;

    private FoodEvaluateAdapter adapter;
    private List<FoodEvaluate> evaluateList;
    /**
     * Taken from the arguments in initView; it stays null if the fragment was created without a
     * bundle.
     */
    private String storeCode;
    private HashMap<String, String> mParams;
    private Handler handler;
    /**
     * 1-based index of the last page requested; a failed load-more rolls it back by one.
     */
    private int page = 1;

    public static FoodStoreEvaluateFragment newInstance(String storeCode) {
        FoodStoreEvaluateFragment fragment = new FoodStoreEvaluateFragment();
        Bundle bundle = new Bundle();
        // A String is Serializable, and initView reads it back with bundle.get and a cast to
        // String.
        bundle.putSerializable("storeCode", storeCode);
        fragment.setArguments(bundle);
        return fragment;
    }
    public FoodStoreEvaluateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_food_detail_evaluate, container, false);

        // initView must run before initData because initData uses xListView, handler and
        // evaluateList, which initView creates.
        initView(view);
        initData();

        return view;
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.lv_food_store_detail_evaluate_list);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty);

        Bundle bundle = getArguments();
        if (bundle != null) {
            storeCode = (String) bundle.get("storeCode");
        }
        mParams = new HashMap<>();
        evaluateList = new ArrayList<>();
        handler = new Handler();
    }

    private void initData() {

        adapter = new FoodEvaluateAdapter();
        xListView.setAdapter(adapter);
        // Enables the footer gesture. Both gestures wait 1000 ms on the handler before fetching,
        // and onRefresh asks for page 1 while onLoadMore asks for the next page.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEvaluateList(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getEvaluateList(false);
                    }
                }, 1000);
            }
        });

        getEvaluateList(true);
    }

    private void getEvaluateList(final boolean refresh) {
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/storeFoodDetail/memberStoreCommentList";
        // With page 2, load-more requests 3. If that request fails, onError puts page back to 2.
        page = refresh ? 1 : ++page;
        mParams.put("storeCode", storeCode);
        mParams.put("pageIndex",String.valueOf(page));
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!refresh) {
                    page--;
                }
            }
            @Override
            public void onResponse(String response, int id) {
                FoodEvaluateResponse foodEvaluateResponse = JSON.parseObject(response, FoodEvaluateResponse.class);
                // On refresh the list is cleared before the response code is checked, so a reply
                // whose code is not "0" leaves the list empty.
                if (refresh) {
                    evaluateList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Only a "0" code appends data and swaps the empty layout for the list.
                if("0".equals(foodEvaluateResponse.responseCode)) {
                    evaluateList.addAll(foodEvaluateResponse.data);
                    adapter.notifyDataSetChanged();
                    xListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAfter(int id) {
                // Runs after both success and error, so neither animation is left running.
                super.onAfter(id);
                xListView.stopRefresh();
                xListView.stopLoadMore();
                xListView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

    class FoodEvaluateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads evaluateList at call time, so the count matches the last notifyDataSetChanged.
            return evaluateList.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Inflates a row only when no recycled view is offered; otherwise it reuses the
            // ViewHolder stored in the view's tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_food_evaluate, null);

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_food_comment_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_food_comment_time);
                viewHolder.tv_body = (TextView) convertView.findViewById(R.id.tv_food_comment_content);
                viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_food_comment_head);
                viewHolder.rb_num = (RatingBar) convertView.findViewById(R.id.tv_food_comment_star);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            FoodEvaluate foodEvaluate = evaluateList.get(position);

            // Until the image loads, the head image shows the placeholder cropped by
            // GlideCircleTransform.
            Glide.with(getActivity())
                    .load(foodEvaluate.memberHeadImage)
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(viewHolder.iv_head);

            viewHolder.tv_name.setText(foodEvaluate.memberNickName);
            viewHolder.tv_body.setText(foodEvaluate.commentContent);
            viewHolder.tv_time.setText(foodEvaluate.createTime);
            // score is cast to float for the RatingBar, which then draws that value as stars.
            viewHolder.rb_num.setRating((float)foodEvaluate.score);

            return convertView;
        }

        /**
         * Holds one row's child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        class ViewHolder {
            TextView tv_name;
            TextView tv_time;
            ImageView iv_head;
            TextView tv_body;
            RatingBar rb_num;
        }
    }
}
