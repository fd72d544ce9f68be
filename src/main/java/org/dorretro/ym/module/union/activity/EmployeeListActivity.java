/*
 * Shows a paged, pull-to-refresh list of forum topics fetched from a server, and opens a detail
 * screen when a topic is tapped. Each request sends the session id with a page number, a page size
 * of 10 and a class id of 20. A page-1 response replaces the list; later pages are appended. The
 * pageIndex and loadFailed fields connect the refresh, load-more and retry handlers. The toolbar
 * menu opens either the login screen or the post editor, and a successful post reloads the list
 * from page 1.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.MyGridViewAdapter;
import org.dorretro.ym.module.union.bean.EmployeeCreateBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.view.MyGridView;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 职工原创帖子列表
 */

public class EmployeeListActivity extends BaseUnionActivity {
    private Context mContext = this;
    private Activity mActivity = this;
    private EmptyLayoutTwo empty_status_view;
    private ImageView iv_menu;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ContentAdapter adapter;
    /**
     * Page number that the next request will send; it starts at 1. Refresh and a successful post
     * reset it to 1, and load-more increments it.
     */
    private int pageIndex = 1;
    /**
     * Set by the last response callback: true after onError, false after any onSuccess, including
     * responses whose code is not "0".
     */
    private boolean loadFailed;
    /**
     * Backing list for ContentAdapter. Responses replace or append to it, and every change is
     * followed by notifyDataSetChanged.
     */
    private List<EmployeeCreateBean.DataBean.BbsTopicListBean> listBeans = new ArrayList<>();
    private String sid;
    /**
     * Request parameters shared by every call to initListData, which clears the map first so that
     * no entry from an earlier request is left behind.
     */
    private Map<String, String> mParams = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_create);
        empty_status_view = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_employee_create_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            initListData();
            // The indicator closes after one second whatever the request's outcome, because it is
            // not tied to the response callback.
            refreshLayout.finishRefresh(1000, true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is incremented before the request unless the previous request
            // failed, so a failed page is requested again on the next attempt.
            if (!loadFailed) {
                pageIndex++;
            }
            initListData();
            refreshLayout.finishLoadMore(1000);
        });
        // Tapping the status view retries with the current pageIndex, which is the same page that
        // failed.
        empty_status_view.setOnLayoutClickListener(v -> {
            empty_status_view.setErrorType(2);
            initListData();
        });
        // The session id is read before the first request because initListData sends it as a
        // parameter.
        sid = UserKeeper.readUser(mContext).sid;
        initListData();
    }

    private void initListData() {
        mParams.clear();
        mParams.put("sid", sid);
        // The page is captured when the request is made, so the callback decides whether to clear
        // the list by the page it actually asked for. pageIndex may already have changed by the
        // time the response arrives.
        final int requestPage = pageIndex;
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        mParams.put("classId", "20");
        OkGoUtil.okGoGet(mActivity, "https://app.example:8089/fushionbaby-appnewGH/bbsTopic/v2/findTopic?", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadFailed = false;
                EmployeeCreateBean employeeCreateBean = JSON.parseObject(response.body(), EmployeeCreateBean.class);
                // When the code is anything other than "0", the list, the adapter and the status
                // view are all left as they were.
                if ("0".equals(employeeCreateBean.getResponseCode())) {
                    if (requestPage == 1) {
                        listBeans.clear();
                    }
                    EmployeeCreateBean.DataBean data = employeeCreateBean.getData();
                    List<EmployeeCreateBean.DataBean.BbsTopicListBean> bbsTopicList = data.getBbsTopicList();
                    listBeans.addAll(bbsTopicList);
                    // The size is checked after the append. An empty later page therefore keeps
                    // the existing rows, and the empty message appears only when the whole list is
                    // empty.
                    if (listBeans.size() == 0) {
                        empty_status_view.setErrorType(5);
                        empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                        empty_status_view.setErrorMessage("暂无数据");
                    } else {
                        empty_status_view.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // pageIndex is not rolled back here; instead the flag stops load-more from
                // advancing again, so that page is retried.
                loadFailed = true;
                empty_status_view.setErrorType(5);
                empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_status_view.setErrorMessage("网络原因加载失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the session id each time the screen resumes. After a login started from the
        // menu, the next menu click and the next request see the new id.
        sid = UserKeeper.readUser(mContext).sid;
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.mipmap.yuanchang);
        iv_menu.setOnClickListener(v -> {
            //未登录则跳转登录，否则跳转发帖
            if (MyCommonUtil.isEmpty(sid)) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                Intent intent = new Intent(mContext, EmployeeAddActivity.class);
                startActivityForResult(intent, 102);
            }
        });
        return "职工原创";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads the list, so a cancelled post leaves it untouched. The reload
        // starts again from page 1, which clears the list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //1.发帖成功更新列表
                case 102:
                    pageIndex = 1;
                    initListData();
                    break;
            }
        }
    }

    /**
     * Binds listBeans to rows and reads the list directly, so it must only be notified after
     * listBeans has changed.
     */
    class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.MyViewHolder> {

        @Override
        public ContentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_employee_create, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentAdapter.MyViewHolder holder, int position) {
            // A fresh list is built on each bind, so a row's grid shows only the current topic's
            // images.
            List<String> mStringList = new ArrayList<>();
            EmployeeCreateBean.DataBean.BbsTopicListBean bbsTopicListBean = listBeans.get(position);
            //1.头像
            Glide.with(mContext).load(bbsTopicListBean.getMemberIcon()).placeholder(R.mipmap.createtouxiang).transform(new GlideCircleTransform(mContext)).into(holder.iv_head_icon);
            //2.图片
            String bodyImageUrls = bbsTopicListBean.getBodyImageUrls();
            // A null or empty URL string hides the grid; otherwise the comma-separated URLs go
            // through MyCommonUtil.getListString with 3 before being shown.
            if (MyCommonUtil.isEmpty(bodyImageUrls)) {
                holder.mMyGridView.setVisibility(View.GONE);
            } else {
                holder.mMyGridView.setVisibility(View.VISIBLE);
                mStringList.addAll(MyCommonUtil.getListString(bodyImageUrls.split(","),3));
                MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(mContext, mStringList);
                holder.mMyGridView.setAdapter(myGridViewAdapter);
            }

            holder.user_name.setText(bbsTopicListBean.getMemberName());//用户名
            holder.tv_time_ago.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(bbsTopicListBean.getCheckTime())));
            // Appending "" passes a String, because setText(int) would treat the count as a string
            // resource id.
            holder.tv_praise_count.setText(bbsTopicListBean.getLikes() + "");
            holder.tv_comment_count.setText(bbsTopicListBean.getComments() + "");
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, bbsTopicListBean.getBody(), holder.tv_describe);
            holder.tv_describe.setText(spannableString);
            holder.tv_item_employee_create_class_name.setText(bbsTopicListBean.getClassName());
            holder.ll_item.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, EmployeeCreateDetailActivity.class);
                // The bean travels as an extra, which requires its type to be Serializable or
                // Parcelable.
                intent.putExtra("bbsTopicListBean", bbsTopicListBean);
                startActivity(intent);
            });
            // Grid touches are handed to the row's itemView, and its onTouchEvent result decides
            // whether the grid consumes the event.
            holder.mMyGridView.setOnTouchListener((v, event) -> holder.itemView.onTouchEvent(event));
        }

        /**
         * Each position gets its own view type, so RecyclerView only reuses a holder for the same
         * position and never shares one between rows.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return listBeans.size();
        }

        /**
         * Holds the row's views, looked up once per holder so that onBindViewHolder only sets
         * their content.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            MyGridView mMyGridView;//图片
            ImageView iv_head_icon;//头像
            ImageView iv_item_employee_create_isLike;//点赞标记
            TextView user_name;//用户名
            TextView tv_time_ago;//时间
            TextView tv_praise_count;//点赞数
            TextView tv_comment_count;//评论数
            TextView tv_item_employee_create_class_name;//标签
            TextView tv_describe;//描述
            LinearLayout ll_item;


            public MyViewHolder(View itemView) {
                super(itemView);
                mMyGridView = (MyGridView) itemView.findViewById(R.id.gl_item_employee_view);
                iv_head_icon = (ImageView) itemView.findViewById(R.id.iv_head_icon);
                iv_item_employee_create_isLike = (ImageView) itemView.findViewById(R.id.iv_item_employee_create_isLike);
                user_name = (TextView) itemView.findViewById(R.id.user_name);
                tv_time_ago = (TextView) itemView.findViewById(R.id.tv_time_ago);
                tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);
                tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
                tv_item_employee_create_class_name = (TextView) itemView.findViewById(R.id.tv_item_employee_create_class_name);
                tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
                ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);

            }
        }
    }

}
