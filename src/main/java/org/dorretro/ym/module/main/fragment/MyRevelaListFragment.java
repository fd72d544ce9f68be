/*
 * Shows a paged list of interaction topics of one class for the current user, with pull-to-refresh
 * and load-more on an XListView. Both gestures post a request to the handler with a one-second
 * delay, and getInteractListRequest builds the form parameters from the shared page counter,
 * classId and the user's sid. A successful reply either replaces or extends topicList, updates
 * page and reveals the list, and onAfter stops the XListView indicators after every reply. Tapping
 * a row passes the chosen topic to one of two activities chosen by classId.
 */
package org.dorretro.ym.module.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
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
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.interact.activity.InteractActivity;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.main.activity.RevelaActivity;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 功能描述：我的爆料、现场观点list
 */
public class MyRevelaListFragment extends KJFragment {

    private Activity activity;

    /**
     * Used only to delay the refresh and load-more requests; onDestroyView drops anything still
     * queued on it.
     */
    private Handler handler;

    private int classId;

    /**
     * Shared by the adapter and the request callback; it is only cleared and appended to, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<InteractTopic> topicList;

    /**
     * Reused for every request and cleared first, so no key from an earlier call is left over.
     */
    private Map<String, String> mParams;

    private User user;

    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    private KJAdapter<InteractTopic> adapter;

    /**
     * Index of the last page that loaded successfully; it starts at 1 to match the first refresh.
     */
    private int page = 1;

    public static MyRevelaListFragment newInstance(int classId) {
        MyRevelaListFragment m = new MyRevelaListFragment();
        Bundle b = new Bundle();
        // The int is boxed and stored as a Serializable under "classid"; initData reads it with
        // get and unboxes it with an int cast, so the key must match there.
        b.putSerializable("classid", classId);
        m.setArguments(b);
        return m;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return LayoutInflater.from(activity)
                .inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The user is read once here, and its sid is sent with every later request.
        user = UserKeeper.readUser(activity);
        Bundle args = getArguments();
        if (args != null) {
            classId = (int) args.get("classid");
        }
        handler = new Handler();
        mParams = new HashMap<String, String>();
        topicList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // 设置adapter
        adapter = new KJAdapter<InteractTopic>(listView, topicList, R.layout.item_revelalist) {
            @Override
            public void convert(AdapterHolder helper, InteractTopic item, boolean isScrolling) {
                helper.setText(R.id.revela_brief, item.body);
                helper.setText(R.id.revela_name, item.memberName);
                Glide.with(activity).load(item.memberIcon)
                        .placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(activity))
                        .into((ImageView) helper.getView(R.id.revela_head));
                helper.setText(R.id.revela_time, TimeUtil.getDateToString(item.updateTime));
            }
        };
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Each pull waits one second before requesting; if the view is destroyed within
                // that second, onDestroyView cancels the pending run.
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
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The position is shifted by two before indexing topicList, so position 2 maps to
                // the first topic and position 3 to the second.
                bundle.putSerializable("topic", (Serializable) topicList.get(position - 2));
                // classId 1 opens InteractActivity and 2 opens RevelaActivity; the topic bundle is
                // attached in either case.
                switch (classId){
                    case 1:
                        intent.setClass(activity,InteractActivity.class);
                        break;
                    case 2:
                        intent.setClass(activity,RevelaActivity.class);
                        break;
                }
                intent.putExtras(bundle);
                showActivity(activity,intent);
            }
        });

        // the first come in.
        getInteractListRequest(true);
    }

    @Override
    public void onDestroyView() {
        // Pending delayed requests are removed before the view is torn down, so none of them runs
        // against listView or emptyLayout afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void getInteractListRequest(final boolean refresh) {
        // The page only moves forward once its reply succeeds, so a failed page is asked for again.
        final int requestPage = refresh ? 1 : page + 1;
        mParams.clear();
        String url = "https://client.example:8089/fushionbaby-app/bbsTopic/findTopic";
        // Example: with page at 3, load-more sends pageIndex 4 and a refresh sends 1; pageSize is
        // always 10.
        mParams.put("pageIndex", requestPage + "");
        mParams.put("pageSize", "10");
        mParams.put("classId", classId + "");
        mParams.put("sid", user.sid);
        OkHttpUtils.post().url(url)
                .params(mParams)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown; page and topicList stay as they were, and
                // onAfter still stops the indicators.
                Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The list is cleared only after the response code is checked, so a refresh with an
                // error response keeps the current list.
                InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(response);
                if (topicResponse.responseCode.equals("0")) {
                    if (refresh) {
                        topicList.clear();
                    }
                    // A successful refresh sets page back to 1, so the next load-more asks for
                    // page 2.
                    page = requestPage;
                    // A null result still counts as success: page advances and the list is shown,
                    // just with no new rows.
                    if (topicResponse.data.result != null)
                        topicList.addAll(topicResponse.data.result);
                    adapter.notifyDataSetChanged();
                    // The empty view is hidden on any successful reply, even when topicList ends
                    // up empty.
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfter(int id) {
                // onAfter runs after both onError and onResponse, so the refresh and load-more
                // indicators are stopped and the refresh time is stamped after every request.
                super.onAfter(id);
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }
}
