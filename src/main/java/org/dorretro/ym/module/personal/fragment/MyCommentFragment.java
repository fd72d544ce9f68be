/*
 * Lists the comments the signed-in user has posted. Each row shows name, time, emoji-converted
 * text and the commented news title and icon, with fallbacks when that news is missing. initData
 * reads the user, creates the list and handler, and registers a "refresh_newslist" receiver;
 * initWidget then builds the adapter and listeners and loads the list. getMyCommentRequest posts
 * the sid, and each successful reply replaces the whole list. Tapping a row opens CommentActivity
 * for that comment's news, and a broadcast reloads with a freshly read user.
 */
package org.dorretro.ym.module.personal.fragment;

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
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.IntentUtils;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.news.activity.CommentActivity;
import org.dorretro.ym.module.personal.entry.MyComment;
import org.dorretro.ym.module.personal.entry.MyCommentResponse;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 描述：我的评论
 */
public class MyCommentFragment extends KJFragment {

    private Activity activity;
    @BindView(click = true, id = R.id.empty)
    private EmptyLayout emptyLayout;
    @BindView(id = R.id.listview)
    private XListView listView;
    private KJAdapter<MyComment> adapter;
    private List<MyComment> commentList;
    /**
     * Created in initData, before initWidget posts delayed reloads through it.
     */
    private Handler handler;
    private User user;

    /**
     * A TextView from the fragment layout, passed to the emoji converter for every row.
     */
    @BindView(id = R.id.tv_comment_size)
    private TextView tv_comment_size;
    /**
     * Set to 1 by a refresh and advanced by one on each load-more.
     */
    private int page;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_mycomment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(activity);
        commentList = new ArrayList<>();
        handler = new Handler();
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh_newslist");
        // Paired with the unregister in onDestroy; Android throws if a receiver that was never
        // registered is unregistered.
        activity.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new KJAdapter<MyComment>(listView, commentList, R.layout.item_mycomment) {
            @Override
            public void convert(AdapterHolder helper, MyComment item, boolean isScrolling) {
                helper.setText(R.id.comment_name, item.memberName);
                helper.setText(R.id.comment_time, TimeUtil.getDateToString(item.createTime));
                // The body goes through FaceConversionUtil together with tv_comment_size, and the
                // row shows the SpannableString that comes back.
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(activity, item.body, tv_comment_size);
                helper.setText(R.id.comment_content, spannableString);
                // Falls back to "新闻已删除" when the news is absent or StringUtils.isEmpty reports its
                // title empty.
                if (item.newsListDto != null && !StringUtils.isEmpty(item.newsListDto.getTitle())) {
                    helper.setText(R.id.comment_newstitle, item.newsListDto.getTitle());
                } else {
                    helper.setText(R.id.comment_newstitle, "新闻已删除");
                }
                helper.setImageByUrl(activity, R.id.comment_head, item.iconUrl);
                // Shows the first comma-separated icon, else the default image, so a recycled row
                // never keeps the icon of an earlier item.
                if (item.newsListDto != null && !StringUtils.isEmpty(item.newsListDto.getIconUrls())) {
                    String[] urls = item.newsListDto.getIconUrls().split(",");
                    helper.setImageByUrl(activity, R.id.comment_newsicon, urls[0]);
                } else {
                    helper.setImageResource(R.id.comment_newsicon, R.mipmap.mycomment_icon);
                }
                // The click is attached only when news exists; otherwise any listener left on a
                // recycled row is removed.
                if (item.newsListDto != null) {
                    //点击打开所评论的新闻
                    helper.getView(R.id.line_reply)
                            .setOnClickListener(view -> {
                                IntentUtils.showActivity(activity, item.newsListDto, 1, "");
                            });
                } else {
                    helper.getView(R.id.line_reply).setOnClickListener(null);
                    // Setting a click listener earlier also made the view clickable, so that flag
                    // is cleared here as well.
                    helper.getView(R.id.line_reply).setClickable(false);
                }
            }
        };
        listView.setAdapter(adapter);
        // Pull-to-refresh is switched off for this list; reloads come from initWidget and the
        // broadcast.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMyCommentRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // Same one-second delay as onRefresh, then a load-more request.
                handler.postDelayed(() -> getMyCommentRequest(false), 1000);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions run one ahead of commentList, so position 1 opens the news of
            // commentList[0], passing its newsId as "newsid" and an empty "title".
            Intent intent = new Intent(activity, CommentActivity.class);
            intent.putExtra("newsid", commentList.get(position-1).newsId);
            intent.putExtra("title", "");
            showActivity(activity, intent);
        });
        // Initial load once the adapter and listeners are in place; user must already be set by
        // initData.
        getMyCommentRequest(true);
    }

    /**
     * isRefresh only decides how page moves; the callbacks handle a refresh and a load-more the
     * same way.
     */
    private void getMyCommentRequest(boolean isRefresh) {
        page = isRefresh ? 1 : ++page;
        String url = "https://api.backend.example:8089/fushionbaby-app/newsComments/findComments";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("sid", user.sid);
        OkHttpUtils
                .post()
                .url(url)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Puts the empty layout into error type 3 and leaves the list unchanged.
                        emptyLayout.setErrorType(3);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared before the code is checked, so with a non-zero code the notify
                        // in the else branch removes the old rows before the message is shown.
                        commentList.clear();
                        MyCommentResponse commentResponse = Parser.getMyCommentResponse(response);
                        if (commentResponse.responseCode.equals("0")) {
                            commentList.addAll(commentResponse.data.result);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            adapter.notifyDataSetChanged();
                            toastShow(activity, commentResponse.msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("refresh_newslist")) {
                // The user is read again first so the reload sends the current sid.
                user = UserKeeper.readUser(activity);
                getMyCommentRequest(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, undoing the registration made in initData.
        activity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
