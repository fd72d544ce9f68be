/*
 * Shows a paged list of help-policy news loaded by POST, plus four category buttons that need a
 * logged-in user. onCreate wires the views and the refresh and load-more listeners, then calls
 * getNetData. getNetData sends pageIndex and pageSize, and its callback fills the shared newsList
 * that the inner adapter reads directly. A tapped item opens a video or HTML detail screen chosen
 * by its viewType. The session id is read again on every resume, so the buttons work once the user
 * returns from logging in.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.bean.ActivityData;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.news.entitiy.NewsResponse;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * Describe:帮扶政策界面
 */
public class ApplyForHelpActivity extends BaseUnionActivity implements View.OnClickListener {
    /**
     * Shared between the network callback and the adapter, which reads it with no copy, so every
     * change must be followed by notifyDataSetChanged.
     */
    private List<News> newsList;
    private RecyclerView rv_help_policy_list;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayoutTwo empty_status_view;
    /**
     * Reused for every request and cleared first, so each POST carries only the two paging keys.
     */
    private Map<String, String> mParams;
    /**
     * Page numbers start at 1: refresh resets to 1 and load-more adds 1 before the request. Each
     * request keeps the page it asked for, which its callback reads to choose between replacing
     * and appending; a failed later page steps this back.
     */
    private int pageIndex = 1;
    private Context mContext;
    private HelpPolicyListAdapter adapter;
    private TextView tv_life_help;
    private TextView tv_medical_help;
    private TextView tv_study_help;
    private TextView tv_temp_help;
    /**
     * An empty value makes onClick send the user to login instead of a category list.
     */
    private String sid;

    @Override
    protected String initToolBar(Toolbar toolbar) {
        // The launching Intent must carry an "open_activity" Parcelable, because its class group
        // is read at once to become the toolbar title.
        mActivityData = getIntent().getParcelableExtra("open_activity");
        return mActivityData.getClassGroup();
    }
    private ActivityData mActivityData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyfor_help);
        mParams=new HashMap<>();
        newsList=new ArrayList<>();
        mContext  = this;
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        empty_status_view = (EmptyLayoutTwo) findViewById(R.id.empty_status_view);
        rv_help_policy_list = (RecyclerView) findViewById(R.id.rv_help_policy_list);
        tv_life_help = (TextView) findViewById(R.id.tv_life_help);
        tv_medical_help = (TextView) findViewById(R.id.tv_medical_help);
        tv_study_help = (TextView) findViewById(R.id.tv_study_help);
        tv_temp_help = (TextView) findViewById(R.id.tv_temp_help);
        tv_life_help.setOnClickListener(this);
        tv_medical_help.setOnClickListener(this);
        tv_study_help.setOnClickListener(this);
        tv_temp_help.setOnClickListener(this);
        adapter  = new HelpPolicyListAdapter();
        rv_help_policy_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_help_policy_list.setAdapter(adapter);
        // finishRefresh runs straight after the asynchronous request starts, so the indicator
        // closes after 1000 ms whatever the request does.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
                    pageIndex=1;
                    getNetData();
                    refreshLayout.finishRefresh(1000,true);//传入false表示刷新失败
                }
        );
        // After two load-more gestures from a fresh screen pageIndex is 3, so the third page of 10
        // is requested and appended.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            getNetData();
            refreshLayout.finishLoadMore(1000);//传入false表示加载失败
        });
        // Read before the first load, although getNetData does not send it.
        sid = UserKeeper.readUser(mContext).sid;
        getNetData();
    }

    private void getNetData() {
        mParams.clear();
        final int requestPage = pageIndex;
        mParams.put("pageIndex",""+pageIndex);
        mParams.put("pageSize","10");
        OkGoUtil.okGoPost(mContext,"https://api.example:8089/fushionbaby-appnewGH/server/v1/helpNewsList?", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Every successful HTTP response first resets the status view to type 4, before
                // the body is parsed or its code checked.
                empty_status_view.setErrorType(4);
                NewsResponse newsResponse = JSON.parseObject(response.body(), NewsResponse.class);
                // Only responseCode "0" changes the list; any other code leaves the rows and
                // status view as they were.
                if ("0".equals(newsResponse.responseCode)) {
                    // Page 1 replaces and later pages append: if pages 1–3 (30 rows) are shown, a
                    // refresh clears them and adds page 1's 10 rows.
                    if(requestPage ==1){
                        newsList.clear();
                    }
                    newsList.addAll(newsResponse.data.newsList);
                    // The check is on the whole list, not this page, so an empty later page leaves
                    // earlier rows visible and shows no empty message.
                    if(newsList.size()==0){
                        empty_status_view.setErrorType(5);
                        empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                        empty_status_view.setErrorMessage("暂无数据");
                    }
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onError(Response<String> response) {
                empty_status_view.setErrorType(5);
                empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_status_view.setErrorMessage("网络原因加载失败");
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading sid again here lets a return from LoginActivity unlock the buttons without
        // recreating the screen.
        sid = UserKeeper.readUser(mContext).sid;
    }

    @Override
    public void onClick(View v) {
        // All four buttons share this login gate; the request code LOGINREQUEST result is not
        // handled in this class.
        if(MyCommonUtil.isEmpty(sid)){
            startActivityForResult(new Intent(mContext, LoginActivity.class), StaticNumber.LOGINREQUEST);
        }else {
            switch (v.getId()) {
                case R.id.tv_life_help:
                    Intent intentLifeHelp = new Intent(mContext, LifeForHelpListActivity.class);
                    startActivity(intentLifeHelp);
                    break;
                case R.id.tv_medical_help:
                    Intent intentMedicalHelp = new Intent(mContext, MedicalForHelpListActivity.class);
                    startActivity(intentMedicalHelp);
                    break;
                case R.id.tv_study_help:
                    Intent intentStudyHelp = new Intent(mContext, StudyForHelpListActivity.class);
                    startActivity(intentStudyHelp);
                    break;
                case R.id.tv_temp_help:
                    Intent intentTempHelp = new Intent(mContext, TempForHelpListActivity.class);
                    startActivity(intentTempHelp);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 帮扶政策列表
     */
    class HelpPolicyListAdapter extends RecyclerView.Adapter<HelpPolicyListAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item rows reuse the union dynamic-page layout.
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_dynamic_page, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            News news = newsList.get(position);
            // The icon loads with a placeholder and corners rounded at radius 2 by
            // GlideRoundTransform.
            Glide.with(mContext).load(news.getIconUrls()).placeholder(R.mipmap.union_img_sy_pic)
                    .transform(new GlideRoundTransform(mContext,2))
                    .into(holder.img);
            holder.name.setText(news.getTitle());
            // TimeUtil turns checkTime into a year-month-day string.
            holder.time.setText(TimeUtil.getYMD(news.getCheckTime()));
            holder.browse.setText(news.getHints());

            // A new listener is made on each bind, capturing this row's News, which is sent as a
            // Serializable under "news" with a fixed class name.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("className", "帮扶政策");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("news", news);
                        intent.putExtras(bundle);
                        // Comparing the constant against the value avoids a null failure: viewType
                        // "3" opens the video detail, and any other value, null included, opens
                        // the HTML page.
                        if("3".equals(news.getViewType())){
                            intent.setClass(mContext, UnionDynamicVideoDetailsActivity.class);
                        }else {
                            intent.setClass(mContext, UnionHtmlActivity.class);
                        }
                        startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            return newsList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            /**
             * Child views are looked up once per inflated row and reused on every rebind.
             */
            private final TextView name;
            private final TextView time;
            private final TextView browse;
            private final ImageView img;

            public MyViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_union_dynamic_title);
                time = (TextView) itemView.findViewById(R.id.tv_union_dynamic_time);
                browse = (TextView) itemView.findViewById(R.id.tv_union_browse);
                img = (ImageView) itemView.findViewById(R.id.iv_union_dynamic);

            }
        }
    }
}
