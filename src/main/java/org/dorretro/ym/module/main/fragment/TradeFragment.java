/*
 * Shows one topic with its paged replies. The topic, passed in through newInstance, fills a list
 * header built in initWidget. The replies come from the findReply endpoint into replyList, which
 * the adapter renders. A pull-to-refresh reloads both the topic detail, by re-running setHeader on
 * the fetched copy, and reply page 1; load-more appends the next reply page. Opening the fragment
 * posts one visit count through addVisit. Tapping the reply control opens ReplyActivity with the
 * same topic and class id. All requests reuse one parameter map, and the reply loader shares the
 * page counter with its callbacks.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.interact.activity.ReplyActivity;
import org.dorretro.ym.module.interact.entity.InteractReply;
import org.dorretro.ym.module.interact.entity.InteractReplyResponse;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;

public class TradeFragment extends KJFragment {

    private Activity activity;

    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    @BindView(id = R.id.interact_reply, touch = true)
    private TextView tv_reply;

    /**
     * Inflated without a parent and added as the list's header; its child views are looked up once
     * in initWidget and rewritten by setHeader.
     */
    private View header;

    private ImageView iv_first_head;
    private LinearLayout lyt_first_iconline;
    private TextView tv_first_name, tv_first_time, tv_first_title, tv_first_content, tv_first_phone, tv_first_price;

    private List<InteractReply> replyList;

    private KJAdapter<InteractReply> adapter;

    /**
     * Must be non-null by initWidget, since setHeader and every request read its fields.
     */
    private InteractTopic topic;
    /**
     * Decides whether reply rows show a floor label, and is sent with addVisit and passed to
     * ReplyActivity.
     */
    private int classId;

    private Handler handler;
    /**
     * The reply page last requested; refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Shared by all three request methods, each of which clears it and puts its own keys before
     * posting.
     */
    private Map<String, String> mParams;

    public static TradeFragment newInstance(InteractTopic topic, int classId) {
        TradeFragment trade = new TradeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);
        bundle.putSerializable("classid", classId);
        trade.setArguments(bundle);
        return trade;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_interactdetail, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            topic = (InteractTopic) bundle.get("topic");
            // Unboxing the stored Integer; a missing "classid" key makes this throw
            // NullPointerException.
            classId = (int) bundle.get("classid");
        }
        replyList = new ArrayList<>();
        handler = new Handler();
        mParams = new HashMap<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new KJAdapter<InteractReply>(listView, replyList, R.layout.item_interact) {
            @Override
            public void convert(AdapterHolder helper, InteractReply item, boolean isScrolling) {

                helper.setText(R.id.interact_content, item.body);
                // A fixed placeholder name stands in when the member name is empty or missing.
                helper.setText(R.id.interact_name, StringUtils.isEmpty(item.memberName) ? "佚名" : item.memberName);
                Glide.with(activity).load(item.memberIcon).
                        placeholder(R.mipmap.interact_head).
                        transform(new GlideCircleTransform(activity)).
                        into((ImageView) helper.getView(R.id.interact_head));
                helper.setText(R.id.interact_time, TimeUtil.getDateToString(item.updateTime));
                // classId is fixed for the fragment, so every row takes the same branch and
                // recycled rows stay consistent.
                if (classId == 1) {
                    // Example: floor 3 is shown as "3" followed by the floor suffix.
                    helper.setText(R.id.interact_floor, item.floor + "楼");
                } else {
                    helper.getView(R.id.interact_floor).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);

        // Inflated with a null parent, so the layout params are set by hand below before the view
        // is added to the list.
        header = LayoutInflater.from(activity).inflate(R.layout.item_tradefirst, null);
        iv_first_head = (ImageView) header.findViewById(R.id.trade_head);
        tv_first_name = (TextView) header.findViewById(R.id.trade_name);
        tv_first_time = (TextView) header.findViewById(R.id.trade_time);
        tv_first_title = (TextView) header.findViewById(R.id.trade_title);
        tv_first_content = (TextView) header.findViewById(R.id.trade_content);
        tv_first_phone = (TextView) header.findViewById(R.id.trade_phone);
        tv_first_price = (TextView) header.findViewById(R.id.trade_price);
        lyt_first_iconline = (LinearLayout) header.findViewById(R.id.trade_iconline);
        // Filled first from the argument topic; a refresh later replaces it with the server copy.
        setHeader(topic);
        // A ListView header needs AbsListView.LayoutParams: full width, with height fitted to the
        // content.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(header);

        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both requests run back to back and each refills mParams before it is
                        // built.
                        getInteractRequest();
                        getReplyListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getReplyListRequest(false);
                    }
                }, 1000);
            }
        });
        // Loads reply page 1 immediately, without the 1000 ms delay the gestures use.
        getReplyListRequest(true);

        // Runs once per initWidget, so each time the view is built one visit is posted.
        addVisit();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The reply screen receives the same topic and class id this fragment was created
            // with.
            case R.id.interact_reply:

                Bundle bundle = new Bundle();
                bundle.putSerializable("topic", topic);
                bundle.putSerializable("classid", classId);
                Intent intent = new Intent(activity, ReplyActivity.class);
                intent.putExtras(bundle);
                showActivity(activity, intent);
                break;
        }
    }

    /**
     * 设置头部的话题数据
     */
    private void setHeader(InteractTopic topic) {
        // With no icon URL no load is started, so the header image keeps whatever it already
        // shows.
        if (!StringUtils.isEmpty(topic.memberIcon)) {
            Glide.with(activity).load(topic.memberIcon).
                    placeholder(R.mipmap.interact_head).
                    transform(new GlideCircleTransform(activity)).
                    into(iv_first_head);
        }
        tv_first_name.setText(topic.memberName);
        tv_first_time.setText(TimeUtil.getDateToString(topic.updateTime));
        tv_first_title.setText(topic.title);
        tv_first_content.setText(topic.body);
        tv_first_phone.setText(topic.contact);
        // Concatenating with an empty string passes a String, so setText never treats a numeric
        // price as a resource id.
        tv_first_price.setText(topic.price + "");
        if (!StringUtils.isEmpty(topic.bodyImageUrls)) {
            // The URLs are comma-separated; for example "a.jpg,b.jpg" yields two image views, one
            // per entry, added in order.
            String icon[] = topic.bodyImageUrls.split(",");
            lyt_first_iconline.setVisibility(View.VISIBLE);
            // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so it fits here; the one
            // instance is shared by every image view added below.
            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels: 5 above and 5 below each image.
            layoutParams.setMargins(0, 5, 0, 5);
            // Earlier image views are removed first, so a second call, as on refresh, shows each
            // image once.
            lyt_first_iconline.removeAllViews();
            for (int i = 0; i < icon.length; i++) {
                ImageView imageView = new ImageView(activity);
                Glide.with(activity).
                        load(icon[i]).
                        fitCenter().
                        into(imageView);
                lyt_first_iconline.addView(imageView, layoutParams);
            }
        } else {
            lyt_first_iconline.setVisibility(View.GONE);
        }
    }

    /**
     * 获取话题详情数据
     */
    private void getInteractRequest() {
        mParams.clear();
        String url = "https://api.example:8089/fushionbaby-app/bbsTopic/findTopic";
        mParams.put("topicId", "" + topic.topicId);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String msg, int i) {
                        InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(msg);
                        if (topicResponse.responseCode.equals("0")) {
                            // The topic detail is taken as the first entry of the result list and
                            // redrawn into the header.
                            setHeader(topicResponse.data.result.get(0));
                        }

                    }
                });

    }


    /**
     * 获取回复列表数据
     */
    private void getReplyListRequest(final boolean refresh) {
        mParams.clear();
        // Page handling matches the topic list: refresh restarts at 1, load more increments first,
        // and a failed load more steps it back.
        page = refresh ? 1 : ++page;
        String url = "https://api.example:8089/fushionbaby-app/bbsReply/findReply";
        // Worked example: from page 1, load more sets page to 2 and sends pageIndex 2; on error
        // page returns to 1.
        mParams.put("pageIndex", "" + page);
        mParams.put("pageSize", "" + 10);
        mParams.put("topicId", "" + topic.topicId);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Only load more undoes its increment; a refresh already set page to 1.
                        if (!refresh) {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String msg, int i) {
                        // On refresh the list is emptied as soon as any response arrives, before
                        // its code is checked, and the adapter is told at once.
                        if (refresh) {
                            replyList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        InteractReplyResponse replyResponse = Parser.getInteractReplyResponse(msg);
                        // Replies are appended only when responseCode is "0"; then the list is
                        // shown and the empty layout hidden.
                        if (replyResponse.responseCode.equals("0")) {
                            replyList.addAll(replyResponse.data.result);
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Clears both indicators after either a response or an error, and stamps
                        // the current time as the refresh time.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });

    }

    /**
     * 浏览量
     */
    private void addVisit() {
        mParams.clear();
        String url = "https://api.example:8089/fushionbaby-app/bbsTopic/addHints";
        mParams.put("classId", "" + classId);
        mParams.put("topicId", "" + topic.topicId);
        // Sends source as the fixed value 1 along with the class and topic ids; the response is
        // not read.
        mParams.put("source", "" + 1);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String msg, int i) {

                    }
                });
    }

}
