/*
 * Shows the paged comments of one live channel in a pull-to-refresh XListView. initData reads the
 * user and channel id and registers a receiver for "refresh_livecomment". initWidget creates an
 * empty comment list and its adapter, sets up refresh and load-more with a one-second delay, and
 * sends the first request. Each request posts sid, channel id and page index. A response code of
 * "0" adds the comments, clearing them first on refresh; any other code shows the server message
 * and the error layout. Tapping the empty layout or receiving the broadcast reloads from page 1,
 * and onDestroy unregisters the receiver.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.main.entity.LiveComment;
import org.dorretro.ym.module.main.entity.LiveCommentResponse;
import org.dorretro.ym.module.personal.entry.User;

public class LiveCommentFragment extends KJFragment {

    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.tv_live_text_size)
    private TextView tv_live_text_size;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    /**
     * The handler is created with the fragment and only runs the delayed refresh and load-more
     * requests.
     */
    private Handler handler = new Handler();

    private KJAdapter<LiveComment> adapter;

    private int channelId;

    private List<LiveComment> commentList;

    private User user;

    private Activity activity;

    private Map<String, String> mParam;

    /**
     * The page is 1-based and sent as pageIndex; refresh resets it and load-more increments it.
     */
    private int page = 1;// 评论page

    public static LiveCommentFragment newInstance(int channelId) {
        LiveCommentFragment fragment = new LiveCommentFragment();
        Bundle bundle = new Bundle();
        // The key "channelid" must match the one initData reads.
        bundle.putSerializable("channelid", channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(
                R.layout.fragment_default_comment, null);
    }

    @Override
    protected void initData() {
        super.initData();

        user = UserKeeper.readUser(activity);

        mParam = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            // The cast unboxes the Integer stored by putSerializable; without arguments channelId
            // stays 0.
            channelId = (int) args.get("channelid");
        }

        // 注册刷新直播弹幕留言
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_livecomment");
        activity.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * The constant is placed first in equals, so an intent with a null action is ignored rather
     * than throwing; a matching broadcast reloads from page 1.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_livecomment".equals(intent.getAction())) {
                getCommentListRequest(true);
            }
        }
    };

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // There is no cache here, so the list starts empty. The adapter keeps this instance, and
        // later responses change it in place.
        commentList = new ArrayList<>();
        adapter = new KJAdapter<LiveComment>(listView, commentList,
                R.layout.item_comment) {
            @Override
            public void convert(AdapterHolder helper, LiveComment item,
                                boolean isScrolling) {

                helper.setText(R.id.comment_name, item.nickName);
                helper.setText(R.id.comment_time, item.createTime);
                // The comment text goes through FaceConversionUtil with the tv_live_text_size
                // view, and the resulting SpannableString is set in place of plain text.
                SpannableString spannableString = FaceConversionUtil
                        .getInstace().getExpressionString(activity,
                                item.commentContent, tv_live_text_size);
                helper.setText(R.id.comment_content, spannableString);
                // Glide is given the application context, shows the interact_head placeholder
                // until the avatar loads, and crops it with GlideCircleTransform.
                Glide.with(activity.getApplicationContext())
                        .load(item.memberHeadImgPath)
                        .placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(activity.getApplicationContext()))
                        .into((ImageView) helper.getView(R.id.comment_head));

            }
        };
        listView.setAdapter(adapter);
        // Enables the load-more footer, whose callback requests the next page.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getCommentListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCommentListRequest(false);
                    }
                }, 1000);
            }
        });
        getCommentListRequest(true);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The empty layout is bound with click = true, so tapping it retries from page 1.
            case R.id.empty:
                getCommentListRequest(true);
                break;
        }
    }

    /**
     * 获取评论数据
     */
    private void getCommentListRequest(final boolean refresh) {
        mParam.clear();
        // Example: on page 3, load-more requests page 4, and a failure in onError returns the
        // counter to 3.
        page = refresh ? 1 : ++page;
        String url = "https://appserver.example:8089/fushionbaby-app/live/channelCommentList";
        // sid is always sent, as an empty string when the user has none.
        mParam.put("sid", StringUtils.isEmpty(user.sid) ? "" : user.sid);
        mParam.put("channelId", "" + channelId);
        mParam.put("pageIndex", page + "");
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        // Clearing happens before the response code is checked, so a failed
                        // refresh also empties the list; the else branch still notifies the
                        // adapter so the empty list is drawn.
                        if (refresh) {
                            commentList.clear();
                        }

                        LiveCommentResponse result = Parser
                                .getLiveCommentResponse(response);

                        // Only code "0" counts as success; its data is appended after any rows
                        // kept by a load-more.
                        if (result.responseCode.equals("0")) {
                            commentList.addAll(result.data);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            adapter.notifyDataSetChanged();
                            toastShow(activity, result.msg, Toast.LENGTH_SHORT);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(3);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after both success and error, so the header and footer always stop
                        // spinning and the refresh time is updated.
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }

                    // Network errors keep the old comments and undo the load-more page step. An
                    // empty list shows the error state. onAfter still stops the header.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!refresh) {
                            page--;
                        }
                        if (commentList.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(3);
                        }
                    }

                });
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initData before the fragment is torn down.
        activity.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
