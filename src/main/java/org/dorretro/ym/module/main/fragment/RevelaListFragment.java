/*
 * Shows a paged list of topics for one class id, fetched from the findTopic endpoint and shown
 * with avatar, name, brief and time. The class id comes from the arguments set by newInstance.
 * initData creates the handler, parameter map and backing list. initWidget then binds the adapter,
 * wires pull-to-refresh and load-more, and fires the first refresh. getInteractListRequest is the
 * single loader for both gestures. It shares the topic list and page counter with the adapter, and
 * tapping a row opens RevelaActivity with that row's topic.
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
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.main.activity.RevelaActivity;

public class RevelaListFragment extends KJFragment {

    /**
     * Captured in inflaterView and used later as the Glide and Intent context, so it is set before
     * initWidget builds the adapter.
     */
    private Activity activity;

    @BindView(id = R.id.listview)
    private XListView listView;

    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;

    private List<InteractTopic> topicList;

    private KJAdapter<InteractTopic> adapter;

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int classId;

    private Handler handler;
    /**
     * Holds the last page that loaded successfully; it starts at 1, the same page the first
     * refresh requests.
     */
    private int page = 1;
    /**
     * Reused by every request: it is cleared and refilled before each post.
     */
    private Map<String, String> mParams;

    public static RevelaListFragment newInstance(int classId) {
        RevelaListFragment revela = new RevelaListFragment();
        Bundle bundle = new Bundle();
        // The int is autoboxed to Integer, which is Serializable, and initData unboxes it again.
        bundle.putSerializable("classid", classId);
        revela.setArguments(bundle);
        return revela;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast unboxes the stored Integer; a bundle without "classid" yields null here and
            // the unboxing throws NullPointerException.
            classId = (int) bundle.get("classid");
        }
        // Bound to the looper of the thread that runs initData; the pull listeners post their
        // delayed requests to it.
        handler = new Handler();
        mParams = new HashMap<>();
        topicList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        adapter = new KJAdapter<InteractTopic>(listView, topicList, R.layout.item_revelalist) {
            @Override
            public void convert(AdapterHolder helper, InteractTopic item, boolean isScrolling) {

                helper.setText(R.id.revela_brief, item.body);
                // An empty or missing member name is shown as two spaces instead.
                helper.setText(R.id.revela_name, StringUtils.isEmpty(item.memberName) ? "  " : item.memberName);
                // Shows the placeholder while the avatar loads, then crops it to a circle through
                // GlideCircleTransform.
                Glide.with(activity).load(item.memberIcon).
                        placeholder(R.mipmap.interact_head).
                        transform(new GlideCircleTransform(activity)).
                        into((ImageView) helper.getView(R.id.revela_head));
                helper.setText(R.id.revela_time, TimeUtil.getyMdHm(item.updateTime));
            }
        };
        listView.setAdapter(adapter);
        // Enables the load-more gesture, which calls onLoadMore below.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both gestures wait 1000 ms before sending the request.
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
                // One is subtracted from the position before indexing, so position 1 opens
                // topicList index 0.
                bundle.putSerializable("topic", topicList.get(position - 1));
                intent.setClass(activity, RevelaActivity.class);
                intent.putExtras(bundle);
                showActivity(activity, intent);
            }
        });
        // The first load runs at once, as a refresh of page 1.
        getInteractListRequest(true);
    }

    /**
     * 获取话题列表数据
     */
    private void getInteractListRequest(final boolean refresh) {
        // Refresh always restarts at page 1; load more requests the page after the last loaded
        // one, and the shared counter only advances once that page has arrived.
        final int requestPage = refresh ? 1 : page + 1;
        mParams.clear();
        String url = "https://api.example:8089/fushionbaby-app/bbsTopic/findTopic";
        // Worked example: after the first refresh page is 1, so load more sends pageIndex 2; if
        // that fails, page stays 1 and the next load more asks for 2 again.
        mParams.put("pageIndex", "" + requestPage);
        // Ten topics per page.
        mParams.put("pageSize", "" + 10);
        mParams.put("classId", "" + classId);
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
                        // The list is cleared only after a successful response arrives, so on
                        // refresh the old items stay visible until new data replaces them; on
                        // error nothing is cleared.
                        InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(msg);
                        if (topicResponse.responseCode.equals("0")) {
                            // Only reached with responseCode "0", so page advances on success
                            // alone.
                            page = requestPage;
                            if (refresh) {
                                topicList.clear();
                            }
                            topicList.addAll(topicResponse.data.result);
                            adapter.notifyDataSetChanged();

                            // Visibility is switched only on a successful response; until then
                            // this code leaves both views as they are.
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops both the refresh and load-more indicators, whichever gesture
                        // started the request.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });
    }

}
