/*
 * Shows a pull-to-refresh, load-more list of discussion topics fetched from the server ten at a
 * time, always with classId "1". initData must run before initWidget, because the adapter is bound
 * to topicList and each request reads user.sid and posts through handler. initWidget builds the
 * row adapter, sets listeners that post a delayed getInteractListRequest, makes item clicks open
 * InteractActivity with the tapped topic, and starts the first refresh. getInteractListRequest
 * changes page and topicList only when the response code is "0", and onAfter stops both list
 * spinners whatever the outcome.
 */
package org.dorretro.ym.module.personal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.activity.InteractActivity;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.constant.SourceConstant;

public class MyInteractFragment extends KJFragment {
    /**
     * Set in inflaterView and then used as the Context for inflation, the user lookup, Glide,
     * emoji conversion and the detail Intent.
     */
    private Activity activity;

    @BindView(id = R.id.listview)
    private XListView listView;

    /**
     * Only read here as the view handed to the emoji converter with each topic body.
     */
    @BindView(id = R.id.tv_size)
    private TextView tv_size;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    private Handler handler;

    /**
     * One map is reused by every request and cleared at the start of each, so no key from an
     * earlier call is carried over.
     */
    private HashMap<String, String> mParams;

    private KJAdapter<InteractTopic> adapter;

    /**
     * The same list instance is given to the adapter, so it is only changed in place with clear
     * and addAll; replacing it would leave the adapter showing the old list.
     */
    private List<InteractTopic> topicList;

    private User user;


    /**
     * The last page that loaded successfully, starting at 1; a load-more asks for page + 1.
     */
    private int page = 1;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Captured here because initData reads the saved user with this Activity.
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_newslist, null);
    }

    @Override
    protected void initData() {
        super.initData();
        handler = new Handler();
        mParams = new HashMap<String, String>();
        topicList = new ArrayList<>();
        // Read once; its sid goes with every list request.
        user = UserKeeper.readUser(activity);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);


        adapter = new KJAdapter<InteractTopic>(listView, topicList, R.layout.item_interactlist) {

            @Override
            public void convert(AdapterHolder helper, InteractTopic item, boolean isScrolling) {
                helper.setText(R.id.interact_title, item.title);
                helper.setText(R.id.interact_type, item.className);

                // Turns the raw body into styled text with emoji images before it is put in the
                // brief view.
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
                        activity, item.body, tv_size);

                helper.setText(R.id.interact_brief, spannableString);
                helper.setText(R.id.interact_name, item.memberName);

                Glide.with(activity).load(item.memberIcon).placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(activity))
                        .into((ImageView) helper.getView(R.id.interact_head));
                // With a null createTime the time text is cleared, so a recycled view shows none.
                if (item.createTime != null)
                    helper.setText(R.id.interact_time, TimeUtil.getYMD(item.createTime));
                else
                    helper.setText(R.id.interact_time, "");
                // Concatenating with "" passes the reply count as text rather than as a number.
                helper.setText(R.id.interact_replynum, item.replyCount + "");
                // The reply view is hidden in every row of this list.
                helper.getView(R.id.interact_reply).setVisibility(View.GONE);

                // imageUrl holds comma-separated image addresses; with none, the whole image row
                // is hidden.
                if (!StringUtils.isEmpty(item.imageUrl)) {
                    helper.getView(R.id.interact_iconline).setVisibility(View.VISIBLE);
                    // For example "a,b,c,d,e" splits into five entries, but only three image views
                    // exist.
                    String[] icons = item.imageUrl.split(",");
                    List<ImageView> imageViews = new ArrayList<ImageView>();
                    imageViews.add((ImageView) helper.getView(R.id.interact_icon1));
                    imageViews.add((ImageView) helper.getView(R.id.interact_icon2));
                    imageViews.add((ImageView) helper.getView(R.id.interact_icon3));
                    // only the first three images are shown
                    if (icons.length > 3) {
                        // With five entries the loop appends "a,b,c,"; String.split drops the
                        // trailing empty piece, so newIcons has exactly three entries.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < icons.length; i++) {
                            if (i <= 2) {
                                stringBuffer.append(icons[i] + ",");
                            }
                        }
                        String[] newIcons = stringBuffer.toString().split(",");
                        // The three image views are paired in order with the URLs, using error_img
                        // as the fallback image.
                        helper.setImagesByUrls(activity, imageViews,
                                newIcons, R.drawable.error_img);
                    } else {
                        helper.setImagesByUrls(activity, imageViews,
                                icons, R.drawable.error_img);
                    }
                } else {
                    helper.getView(R.id.interact_iconline).setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        // Turns on the footer that fires onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Both refresh and load-more wait 1000 ms on the main thread before sending the
                // request.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInteractListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInteractListRequest(false);

                    }
                }, 1000);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list's header
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // For example a tap at position 3 opens topicList entry 2.
                bundle.putSerializable("topic", topicList.get(position - 1));
                intent.setClass(activity, InteractActivity.class);
                intent.putExtra("classid", topicList.get(position - 1).classId);
                intent.putExtra("title", topicList.get(position - 1).className);
                intent.putExtras(bundle);
                // The shared static flag is set to 1 before showActivity, so it already holds 1
                // when the detail screen starts.
                SourceConstant.MY_INTERACT_DETAIL_TURN = 1;
                showActivity(activity, intent);

            }
        });
        // Loads page 1 as soon as the widgets are ready.
        getInteractListRequest(true);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty:
                // Tapping the empty layout retries from page 1.
                getInteractListRequest(true);
                break;
        }
    }

    private void getInteractListRequest(final boolean refresh) {
        // page only moves once a response succeeds, so a failed load-more asks for the same page
        // again.
        final int requestPage = refresh ? 1 : page + 1;
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/bbsTopic/findTopic";
        mParams.put("sid", user.sid);
        mParams.put("pageIndex", requestPage + "");
        mParams.put("pageSize", "10");
        // The category is fixed at "1" in this list.
        mParams.put("classId", "1");
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The list is cleared only once the response code is "0", so a refresh that
                // returns a non-zero code keeps the rows already shown.
                InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(response);
                if (topicResponse.responseCode.equals("0")) {
                    // Committing the page only here keeps page equal to the last page that really
                    // loaded.
                    page = requestPage;
                    if (refresh)
                        topicList.clear();
                    // A null result adds nothing, but the empty layout is still hidden and the
                    // list shown.
                    if (topicResponse.data.result != null)
                        topicList.addAll(topicResponse.data.result);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only sets error type 3 on the empty layout; page and topicList
                // stay as they were.
                emptyLayout.setErrorType(3);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after both success and error, so neither spinner is left running.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

}
