/*
 * Shows topic search results for a keyword passed in through newInstance, in a pull-to-refresh
 * list that pages ten items at a time. initData reads the keyword and the saved user. initWidget
 * binds the adapter to searchList and issues the first request. Each later pull or load-more
 * reaches getSearchListRequest after a one-second delay. The request callback edits searchList in
 * place, the same list the adapter reads, and tapping a row opens the topic's content screen with
 * the chosen item.
 */
package org.dorretro.ym.module.rebellion.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.VolleyError;
import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;
import cn.hzgames.widget.AdapterHolder;
import cn.hzgames.widget.KJAdapter;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.KJStringRequest;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.rebellion.activity.RebellionContentActivity;
import org.dorretro.ym.module.rebellion.entity.AdminReplysBean;
import org.dorretro.ym.module.rebellion.entity.RebellionTopicResponse;
import org.dorretro.ym.module.rebellion.entity.ResultBean;

/**
 * @描述：搜索页面
 */
public class RebellionSearchListFragment extends KJFragment {

    /**
     * Host activity, captured in inflaterView and reused for inflation, image loading and
     * navigation.
     */
    private Activity activity;
    /**
     * Request parameters, kept in one map that is cleared and refilled before each request.
     */
    private Map<String, String> mParams;
    private AsyncHttp asynchttp = AsyncHttp.getInstance();
    private KJAdapter<ResultBean> adapter;
    private Handler handler;
    /**
     * Backing list shared with the adapter; the request callback clears or appends to it in place
     * and then notifies the adapter.
     */
    private List<ResultBean> searchList;
    /**
     * Saved user read once in initData; its sid is sent with each search when it is not empty.
     */
    private User user;
    @BindView(id = R.id.tv_rebellion_size)
    private TextView tv_body_size;
    /**
     * Search keyword taken from the fragment arguments; it stays null if no arguments were set.
     */
    private String key;
    @BindView(id = R.id.listview)
    private XListView listView;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;
    /**
     * Page last requested, starting at 1; refresh resets it, load-more advances it, and a failed
     * load-more rolls it back.
     */
    private int page = 1;

    /**
     * The keyword is stored under "key" in the arguments, which Android keeps when the fragment is
     * recreated, and initData reads it back from there.
     */
    public static RebellionSearchListFragment newInstance(String key) {
        RebellionSearchListFragment fragment = new RebellionSearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_default, null);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            key = (String) bundle.get("key");
        }
        // Creates the list, the parameter map and the handler that initWidget and the request code
        // use, so this has to run before initWidget.
        mParams = new HashMap<String, String>();
        searchList = new ArrayList<>();
        handler = new Handler();
        user = UserKeeper.readUser(activity);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        adapter = new KJAdapter<ResultBean>(listView, searchList, R.layout.item_rebellion_list) {
            @Override
            public void convert(AdapterHolder helper, ResultBean item, boolean isScrolling) {
                //微信名
                helper.setText(R.id.user_name, StringUtils.isEmpty(item.getMemberName()) ? "  " : item.getMemberName());
                //时间
                helper.setText(R.id.update_time, TimeUtil.getyMdHm(item.getUpdateTime()));
                //意见内容
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getActivity(),
                        item.getBody(), tv_body_size);
                helper.setText(R.id.user_content, spannableString);
                //头像
                Glide.with(activity).load(item.getMemberIcon()).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(activity)).into((ImageView) helper.getView(R.id.user_icon));
                //管理员回复
                if (item.getAdminReplys().size() > 0) {
                    // Only the first admin reply is displayed, even when there are several.
                    AdminReplysBean bean = item.getAdminReplys().get(0);
                    helper.getView(R.id.admin).setVisibility(View.VISIBLE);
                    //管理员微信名
                    helper.setText(R.id.admin_name, bean.getMemberName());
                    //管理员回复内容
                    String body = "回复：" + bean.getBody();
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.user_name_txt));
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(body);
                    // The colour span covers characters 0 to 3, exactly the three-character "回复："
                    // prefix, so only the label is coloured and the reply text keeps the default
                    // colour.
                    stringBuilder.setSpan(blueSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.admin_content, stringBuilder);
                    //管理员头像
                    Glide.with(getActivity()).load(bean.getMemberIcon()).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(getActivity())).into((ImageView) helper.getView(R.id.admin_icon));
                } else {
                    // Row views are reused, so the block has to be hidden here or a row that
                    // showed a reply would keep showing it for an item without one.
                    helper.getView(R.id.admin).setVisibility(View.GONE);
                }

            }
        };
        listView.setAdapter(adapter);
        // Enables the load-more footer so that onLoadMore can fire.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The request runs one second after the pull gesture, posted on the handler
                // created in initData.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchListRequest(true);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSearchListRequest(false);
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Subtracting one from the clicked position gives the index in searchList. The
                // item is cast to Serializable to travel in the bundle, and its class name becomes
                // the next screen's title.
                bundle.putSerializable("data", (Serializable) searchList.get(position - 1));
                bundle.putString("title", searchList.get(position - 1).getClassName());
                intent.setClass(activity, RebellionContentActivity.class);
                intent.putExtras(bundle);
                showActivity(activity, intent);
            }
        });
        // Loads page one as soon as the list is set up.
        getSearchListRequest(true);
    }

    /**
     * refresh true requests page 1 and replaces the list; false requests the next page and appends
     * to it.
     */
    private void getSearchListRequest(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            // Example: after pages 1 and 2 a load-more asks for page 3, and if that fails the
            // callbacks set page back to 2.
            page = page + 1;
        }
        // Parameters are rebuilt each time so nothing from an earlier request remains; page size
        // is fixed at 10 and classId at "2".
        mParams.clear();
        String url = "https://appserver.example:8089/fushionbaby-app/bbsTopic/findTopic";
        mParams.put("pageIndex", page + "");
        mParams.put("pageSize", "10");
        mParams.put("keyWord", key);
        mParams.put("classId", "2");
        // The sid is added only when it is not empty, so searches also run for a user without one.
        if (!StringUtils.isEmpty(user.sid)) {
            mParams.put("sid", user.sid);
        }
        asynchttp.addRequest(new KJStringRequest(url, mParams, null, new Listener<String>() {
            @Override
            public void onSuccess(String jsonString) {
                // The list is cleared before the response code is checked. A refresh that returns
                // a non-"0" code therefore leaves the old items cleared, and the adapter is
                // notified of that change below.
                if (refresh)
                    searchList.clear();
                RebellionTopicResponse response = Parser.getRebellionTopicResponse(jsonString);
                // Only code "0" adds results and shows the list. With any other code, a refresh
                // just redraws the already cleared list, and a load-more rolls the page back.
                if (response.responseCode.equals("0")) {
                    searchList.addAll(response.data.result);
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else if (refresh) {
                    adapter.notifyDataSetChanged();
                } else {
                    page = page - 1;
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // A failed refresh leaves page at 1; only a load-more is rolled back.
                if (!refresh) {
                    page = page - 1;
                }
                emptyLayout.setErrorType(3);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped whichever one started the request, and the refresh
                // time is updated even when the request failed.
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }
        }));
    }
}
