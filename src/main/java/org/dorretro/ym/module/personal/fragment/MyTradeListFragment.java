/*
 * Shows the current user's trade topics in a pull-to-refresh list, fetched ten at a time from a
 * paged POST endpoint. initData builds the shared list, parameter map, handler and user, and
 * initWidget then binds them to the adapter and list listeners before starting the first refresh.
 * Pull-down and load-more gestures both lead, after a one-second delay, into getTradeListRequest,
 * which sets the page number, posts it with the user's sid and merges the parsed topics into
 * tradeList. Tapping a row opens TradeActivity with the chosen topic.
 */
package org.dorretro.ym.module.personal.fragment;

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

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TextUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.main.activity.TradeActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class MyTradeListFragment extends KJFragment {

    @BindView(id = R.id.listview)
    private XListView listView;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;
    /**
     * One-based page index sent as pageIndex; a refresh resets it to 1 and a load-more moves it
     * forward.
     */
    private int page = 1;
    private Handler handler;
    private User user;
    private Activity activity;
    /**
     * Backing list shared with the adapter; each change must be followed by notifyDataSetChanged
     * before the rows update.
     */
    private List<InteractTopic> tradeList;
    private KJAdapter<InteractTopic> adapter;
    /**
     * Reused for every request and cleared first, so no key left from an earlier call is sent.
     */
    private HashMap<String, String> mParams;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(
                R.layout.fragment_newslist, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new Handler();
        mParams = new HashMap<String, String>();
        tradeList = new ArrayList<InteractTopic>();
        // The user read here supplies the sid for every request, so initData must run before
        // getTradeListRequest is called.
        user = UserKeeper.readUser(activity);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        adapter = new KJAdapter<InteractTopic>(listView, tradeList, R.layout.item_tradelist) {

            @Override
            public void convert(AdapterHolder helper, InteractTopic item, boolean isScrolling) {
                helper.setText(R.id.trade_title, item.title);
                helper.setText(R.id.trade_name, StringUtils.isEmpty(item.memberName) ? "  " : item.memberName);
                Glide.with(activity)
                        .load(item.memberIcon)
                        .placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(activity))
                        .into((ImageView) helper.getView(R.id.trade_head));
                // Only the first entry of the comma-separated imageUrl is shown, e.g.
                // "a.jpg,b.jpg" loads a.jpg.
                String[] urls = item.imageUrl.split(",");

                Glide.with(activity)
                        .load(urls[0])
                        .placeholder(R.mipmap.trade_default)
                        .centerCrop()
                        .into((ImageView) helper.getView(R.id.trade_icon));

                helper.setText(R.id.trade_time, TimeUtil.getMD(item.updateTime));
                double price = item.price;
                // a negative price means the price is negotiable
                if (price < 0) {
                    helper.setText(R.id.trade_price, "面议");
                } else {
                    helper.setText(R.id.trade_price, TextUtil.getFormat(price));
                }
                // A non-empty topTime shows the trade_type badge; rows are recycled, so the GONE
                // branch is needed to clear a badge left over from an earlier item.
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
                // The request is posted through the shared handler one second after the gesture
                // rather than started at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTradeListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTradeListRequest(false);
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The click position is one ahead of the tradeList index, so the row at position 1
            // opens tradeList.get(0).
            bundle.putSerializable("topic", tradeList.get(position-1));
            intent.putExtra("title", "详情");
            intent.setClass(activity, TradeActivity.class);
            intent.putExtras(bundle);
            // Sets a shared static in SourceConstant before launching, so any code that reads it
            // sees 4 for this navigation.
            SourceConstant.MY_INTERACT_DETAIL_TURN = 4;
            showActivity(activity, intent);
        });
        // Initial load is a refresh for page 1, without the gesture delay.
        getTradeListRequest(true);
    }

    private void getTradeListRequest(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            // The page counter is advanced before the request and rolled back on error, so a
            // failed load-more asks for the same page on the next attempt.
            page++;
        }
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/bbsTopic/findTopic";
        // Trace: a refresh sends pageIndex 1 with pageSize 10, and two load-mores after it send 2
        // and then 3.
        mParams.put("pageIndex", page + "");
        mParams.put("pageSize", "10");
        mParams.put("classId", "3");
        mParams.put("sid", user.sid);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (!refresh) {
                            page--;
                        }
                        emptyLayout.setErrorType(1);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(response);
                        // Only a response code of "0" changes the list, so a failed refresh leaves
                        // the rows already shown in place.
                        if (topicResponse.responseCode.equals("0")) {
                            if (refresh) {
                                // The list is cleared here, after success, rather than before the
                                // request, so the old rows stay visible while the request is
                                // loading.
                                tradeList.clear();
                            }
                            List<InteractTopic> topics = topicResponse.data.result;
                            if (topics != null) {
                                tradeList.addAll(topics);
                                adapter.notifyDataSetChanged();
                                // emptyLayout gets type 4 when the merged list has rows and type 3
                                // when it is still empty.
                                if (tradeList.size() > 0) {
                                    emptyLayout.setErrorType(4);
                                } else {
                                    emptyLayout.setErrorType(3);
                                }
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter runs after either onResponse or onError, so both the refresh
                        // header and the load-more footer are stopped whichever gesture started
                        // the call.
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });
    }
}
