/*
 * Shows a paged list of comments for one picture-text live item, whose id comes from the launching
 * intent, and lets the user open a dialog to post a reply. Every load goes through
 * getCommentListRequest. Pull-to-refresh, a tap on the empty-state view and a
 * "refresh_livecomment" broadcast all request page 1 and replace the list, while load-more
 * requests the next page and appends it. The request shares mParam, page and commentList with its
 * callbacks, and the adapter renders straight from commentList. The receiver registered in
 * initData is unregistered again in onDestroy.
 */
package org.dorretro.ym.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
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
import org.dorretro.ym.base.BaseActivity;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.main.entity.LiveComment;
import org.dorretro.ym.module.main.entity.LiveCommentResponse;
import org.dorretro.ym.module.news.widget.LiveCommentDialog;
import org.dorretro.ym.module.personal.entry.User;

public class LivePicTextCommentActivity extends BaseActivity {

    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    @BindView(id = R.id.reply_line, click = true)
    private LinearLayout lyt_reply;

    @BindView(id = R.id.tv_live_text_size)
    private TextView tv_live_text_size;

    private KJAdapter<LiveComment> adapter;

    private Handler handler = new Handler();

    /**
     * Last page index requested. It is 1 after a refresh, goes up by one on each load-more, and
     * goes back down if that load-more fails.
     */
    private int page = 1;
    /**
     * Reused POST parameter map. It is cleared before each request so keys from an earlier request
     * never carry over.
     */
    private Map<String, String> mParam;
    private List<LiveComment> commentList;
    private LiveCommentDialog commentDialog;
    private User user;
    /**
     * Live item id from the "live_pic_id" extra, or 0 when the extra is absent. It is sent as
     * imageTextId and is also handed to the reply dialog.
     */
    private int id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_live_pic_comment);
    }

    @Override
    public void initData() {
        super.initData();
        user = UserKeeper.readUser(this);
        mParam = new HashMap<String, String>();
        id = getIntent().getIntExtra("live_pic_id", 0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_livecomment");
        // Registered on the activity rather than locally, so any broadcast with this action
        // reloads page 1 until onDestroy unregisters it.
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("评论");

        commentDialog = new LiveCommentDialog(this, id);

        commentList = new ArrayList<LiveComment>();
        adapter = new KJAdapter<LiveComment>(listView, commentList, R.layout.item_comment) {
            @Override
            public void convert(AdapterHolder helper, LiveComment item, boolean isScrolling) {
                helper.setText(R.id.comment_name, item.nickName);
                helper.setText(R.id.comment_time, item.createTime);
                // The raw comment text is converted through FaceConversionUtil into a
                // SpannableString, with tv_live_text_size passed along, before it is set on the
                // row.
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(LivePicTextCommentActivity.this,
                        item.commentContent, tv_live_text_size);
                helper.setText(R.id.comment_content, spannableString);
                Glide.with(LivePicTextCommentActivity.this).load(item.memberHeadImgPath).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(LivePicTextCommentActivity.this)).into((ImageView) helper.getView(R.id.comment_head));
            }
        };

        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both pull gestures wait one second on the handler before requesting, so the list
                // indicator stays up for at least that long.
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

        // The first load runs here, after the adapter and listener are attached, so the response
        // has a list to fill.
        getCommentListRequest(true);
    }

    @Override
    protected void onBackClick() {
        this.finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.empty: {
                getCommentListRequest(true);
            }
            break;
            case R.id.reply_line: {
                commentDialog.show(getSupportFragmentManager(), "liveCommentDialog");
            }
            break;
        }
    }

    private void getCommentListRequest(final boolean refresh) {
        mParam.clear();
        // A refresh resets the page to 1. Load-more pre-increments it, e.g. page 2 becomes 3 and
        // is sent as pageIndex "3".
        page = refresh ? 1 : ++page;
        String url = "https://app.example:8089/fushionbaby-app/liveImagetext/imageTextCommentList";
        // A missing session id is sent as an empty string rather than left out.
        mParam.put("sid", StringUtils.isEmpty(user.sid) ? "" : user.sid);
        mParam.put("imageTextId", id + "");
        mParam.put("pageIndex", page + "");
        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again, e.g. a failed request for page 3 puts page back to 2. A failed refresh
                // keeps page at 1.
                if (!refresh)
                    page--;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after both success and error, and stops both indicators because the
                // callback does not track which gesture started it.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onResponse(String response, int id) {
                // On refresh the old rows are dropped before the response code is checked, so a
                // failed refresh leaves an empty list behind the empty-state view.
                if (refresh)
                    commentList.clear();
                LiveCommentResponse result = Parser.getLiveCommentResponse(response);
                if (result.responseCode.equals("0")) {
                    commentList.addAll(result.data);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    // The adapter is still notified so that a list cleared by a refresh is redrawn
                    // as empty.
                    adapter.notifyDataSetChanged();
                    toastShow(LivePicTextCommentActivity.this, result.msg, Toast.LENGTH_SHORT);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(3);
                }
            }
        });
    }

    //收到刷新广播时重新加载评论
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_livecomment".equals(intent.getAction())) {
                getCommentListRequest(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Matches the registration in initData; a receiver left registered past onDestroy would
        // leak the activity.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
