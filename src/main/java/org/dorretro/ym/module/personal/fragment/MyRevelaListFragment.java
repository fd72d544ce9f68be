/*
 * Shows a paged, pull-to-refresh list of topics for the category given when the fragment is
 * created, and opens a detail screen that depends on that category. newInstance stores the
 * category in the arguments, initData reads it back with the saved user, and initWidget wires the
 * adapter, the delayed refresh and load-more handlers, the click routing and the first load.
 * getInteractListRequest moves page before sending and moves it back if the request fails.
 * onDestroyView drops any delayed request still waiting in the handler.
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
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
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
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.interact.activity.InteractActivity;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.interact.entity.InteractTopicResponse;
import org.dorretro.ym.module.main.activity.RevelaActivity;
import org.dorretro.ym.module.personal.entry.User;

public class MyRevelaListFragment extends KJFragment {
    private Activity activity;
    @BindView(id = R.id.listview)
    private XListView listView;
    @BindView(id = R.id.tv_rebellion_size)
    private TextView tv_rebellion_size;
    private Handler handler;
    private Map<String, String> mParams;
    private KJAdapter<InteractTopic> adapter;
    private List<InteractTopic> topicList;
    /**
     * Read from the "classid" argument; sent with every request and used to choose which activity
     * a click opens.
     */
    private int classId;
    private User user;


    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;
    private int page = 1;

    /**
     * The id is stored as a Serializable Integer under "classid", which initData casts back to
     * int.
     */
    public static MyRevelaListFragment newInstance(int classids) {
        MyRevelaListFragment fragment = new MyRevelaListFragment();
        Bundle args = new Bundle();
        args.putSerializable("classid", classids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        user = UserKeeper.readUser(activity);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments classId keeps its default of 0.
            classId = (int) args.get("classid");
        }

        // Holds the delayed requests posted by the pull listeners; onDestroyView clears it.
        handler = new Handler();
        mParams = new HashMap<String, String>();
        topicList = new ArrayList<>();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new KJAdapter<InteractTopic>(listView, topicList, R.layout.item_revelalist) {

            @Override
            public void convert(AdapterHolder helper, InteractTopic item, boolean isScrolling) {
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
                        activity, item.body, tv_rebellion_size);

                helper.setText(R.id.revela_brief, spannableString);
                helper.setText(R.id.revela_name, item.memberName);

                Glide.with(activity).load(item.memberIcon).placeholder(R.mipmap.interact_head)
                        .transform(new GlideCircleTransform(activity))
                        .into((ImageView) helper.getView(R.id.revela_head));
                // Rows show the formatted updateTime, with no null check before formatting.
                helper.setText(R.id.revela_time, TimeUtil.getDateToString(item.updateTime));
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
                bundle.putSerializable("topic", topicList.get(position - 1));
                // Category 1 opens InteractActivity and category 2 opens RevelaActivity.
                switch (classId) {
                    case 1:
                        intent.setClass(activity, InteractActivity.class);
                        break;
                    case 2:
                        intent.setClass(activity, RevelaActivity.class);
                        break;

                }

                // The topic bundle is the only extra; no class id or title is added here.
                intent.putExtras(bundle);
                showActivity(activity, intent);

            }
        });
        getInteractListRequest(true);
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending callback, so a refresh or load-more posted less than
        // 1000 ms earlier never runs against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void getInteractListRequest(final boolean isRefresh) {
        // On load-more, page goes up before the request and back down if the request fails.
        page = isRefresh ? 1 : ++page;
        mParams.clear();
        String url = "https://app.example:8089/fushionbaby-app/bbsTopic/findTopic";
        mParams.put("pageIndex", page + "");
        mParams.put("pageSize", "10");
        mParams.put("classId", classId + "");
        mParams.put("sid", user.sid);
        OkHttpUtils.post().url(url).params(mParams).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                // The list is cleared before the code is checked, so a refresh whose reply code is
                // not "0" leaves the list empty.
                if (isRefresh)
                    topicList.clear();
                InteractTopicResponse topicResponse = Parser.getInteractTopicResponse(response);
                if (topicResponse.responseCode.equals("0")) {
                    if (topicResponse.data.result != null)
                        topicList.addAll(topicResponse.data.result);
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // Called whatever the code, so a list cleared by a failed refresh is redrawn
                // empty.
                adapter.notifyDataSetChanged();

            }

            // Errors roll back a load-more page and say so; onAfter still stops the spinners.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isRefresh)
                    page--;
                // Tells the user the network request failed, in a short toast.
                Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // onAfter follows both success and error, so both spinners always stop and the
                // refresh time label is updated.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        });
    }

}
