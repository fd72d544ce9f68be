/*
 * Shows search results for a keyword passed as the fragment argument, as a paged pull-to-refresh
 * list of trade topics. initData reads the keyword and creates the list, handler and parameter
 * map; initWidget binds the adapter, wires refresh and load-more with a one-second delay, opens
 * TradeActivity on item taps and fetches page 1 right away. Each request posts the keyword, the
 * page and a fixed class of 3. A success appends topics and hides the empty layout, while a
 * network error sets the empty layout's error type.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TextUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.main.activity.TradeActivity;

public class TradeSearchListFragment extends KJFragment {

    @BindView(id = R.id.listview)
    private XListView listView;
    private Map<String, String> mParams;
    private List<InteractTopic> searchList;
    private Handler handler;
    private KJAdapter<InteractTopic> adapter;
    /**
     * Last page index requested. It is reset to 1 on refresh and stepped back when a load-more
     * hits a network error.
     */
    private int page = 1;
    private Activity activity;
    private String key;
    /**
     * Bound with click enabled. The error path calls setErrorType on it, and a successful response
     * hides it.
     */
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    /**
     * Bundle key shared by newInstance and initData.
     */
    private final static String KEY = "key";

    /**
     * 切换碎片
     *
     * @return
     */
    public static TradeSearchListFragment newInstance(String key) {
        TradeSearchListFragment fragment = new TradeSearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建视图
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @param bundle    Bundle
     * @return View
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = (String) bundle.get(KEY);
        }
        mParams = new HashMap<>();
        searchList = new ArrayList<>();
        handler = new Handler();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Each row shows the title, the member name or a blank when it is empty, a circular
        // avatar, the first image, the month and day, the price and a top badge.
        adapter = new KJAdapter<InteractTopic>(listView, searchList, R.layout.item_tradelist) {
            @Override
            public void convert(AdapterHolder helper, InteractTopic item, boolean isScrolling) {
                helper.setText(R.id.trade_title, item.title);
                helper.setText(R.id.trade_name, StringUtils.isEmpty(item.memberName) ? "  " : item.memberName);
                Glide.with(activity).
                        load(item.memberIcon).
                        placeholder(R.mipmap.interact_head).
                        transform(new GlideCircleTransform(activity)).
                        into((ImageView) helper.getView(R.id.trade_head));
                // Only the first comma-separated URL is shown: "a.jpg,b.jpg" loads a.jpg. split
                // always returns at least one element, so urls[0] exists.
                String[] urls = item.imageUrl.split(",");
                Glide.with(activity).
                        load(urls[0]).
                        placeholder(R.mipmap.trade_default).
                        centerCrop().
                        into((ImageView) helper.getView(R.id.trade_icon));
                helper.setText(R.id.trade_time, TimeUtil.getMD(item.updateTime));
                double price = item.price;
                // A negative price shows a fixed label instead of a formatted amount.
                if (price < 0) {
                    helper.setText(R.id.trade_price, "\u9762\u8bae");
                } else {
                    helper.setText(R.id.trade_price, TextUtil.getFormat(price));
                }
                // Visibility is set in both branches because recycled rows keep the previous
                // item's state.
                if (!StringUtils.isEmpty(item.topTime)) {
                    helper.getView(R.id.trade_type).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.trade_type).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSearchListRequest(true);
                }
            }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> getSearchListRequest(false)
                        , 1000);
            }

        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // 列表带有头部，位置需减一
            bundle.putSerializable("topic", searchList.get(position - 1));
            // TradeActivity receives the chosen topic and a fixed title label.
            bundle.putSerializable("title", "\u8be6\u60c5");
            intent.setClass(activity, TradeActivity.class);
            intent.putExtras(bundle);
            showActivity(activity, intent);
        });
        // The first load runs as a refresh, so it starts from page 1 and clears any old rows.
        getSearchListRequest(true);
    }

    /**
     * 获得搜索数据
     */
    private void getSearchListRequest(boolean refresh) {
        // Example: the first load requests page 1, and two load-mores request 2 and 3. If the
        // load-more for page 3 hits a network error, page goes back to 2.
        if(refresh ){
            // A refresh restarts at page 1. Load-more moves forward from the last page requested,
            // and a network failure steps it back.
            page = 1;
        }else{
            page = page +1;
        }
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/bbsTopic/findTopic";
        mParams.put("pageIndex", "" + page);
        mParams.put("pageSize", "" + 10);
        mParams.put("keyWord", key);
        // The class is always 3 for this search, whatever the keyword.
        mParams.put("classId", "" + 3);
        OkHttpUtils.post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // On refresh, the old rows are cleared as soon as any response arrives,
                        // before its code is checked.
                        if (refresh){
                            searchList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(response);
                        // responseCode "0" means success. Only then are topics appended and the
                        // empty layout hidden.
                        if (topicResponse.responseCode.equals("0")) {
                            searchList.addAll(topicResponse.data.result);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only network errors reach here. The list keeps the rows it already had.
                        emptyLayout.setErrorType(3);
                        if (!refresh) {
                            page = page - 1;
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after success or error alike, so the refresh and load-more
                        // indicators always stop and the refresh time is stamped.
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });


    }


}
