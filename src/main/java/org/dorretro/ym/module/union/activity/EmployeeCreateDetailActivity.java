/*
 * Shows one staff-posted topic with its paged comment list, like button and comment popup. The
 * topic bean arrives as a serialized intent extra and fills the header at once. Three requests
 * then follow: one loads comment pages into a shared list drawn by the inner adapter, one fetches
 * the current like state and count, and one is sent with its result ignored. All requests reuse
 * the single mParams map, and the login session id (sid) is read on create and again on every
 * resume so that login and like actions see the current session.
 */
package org.dorretro.ym.module.union.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.MyGridViewAdapter;
import org.dorretro.ym.module.union.bean.EmployeeCreateBean;
import org.dorretro.ym.module.union.bean.EmployeeCreateDetailBean;
import org.dorretro.ym.module.union.bean.FindCommentBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.union.util.UnionCommon;
import org.dorretro.ym.module.union.view.MyGridView;
import org.dorretro.ym.module.union.view.UnionCommentPopupWindow;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * Every header and bottom-bar field below is filled once from bbsTopicListBeans during initWidget;
 * afterwards only the like icon, like count and comment list change.
 */
public class EmployeeCreateDetailActivity extends BaseUnionActivity implements View.OnClickListener {

    ImageView iv_head_icon;
    TextView user_name;
    TextView tv_time_ago;
    TextView tv_praise_count;
    TextView tv_item_employee_create_class_name;
    TextView tv_comment_count;
    TextView tv_describe;
    private MyGridView gl_activity_employee_create_detials;
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Image URLs for the header grid; the grid adapter and the preview click handler both read
     * this same list, so it is cleared and refilled rather than replaced.
     */
    private List<String> mStringList = new ArrayList<>();
    /**
     * Shared by every request: findTopicDetail, oprLikes and addHints clear it before filling it,
     * while initListData only overwrites its own four keys.
     */
    private Map<String, String> mParams = new HashMap<String, String>();
    private Context mContext;
    private EmptyLayoutTwo empty_employee_view;
    /**
     * 1-based page number for comments; pull-to-refresh resets it to 1 and load-more increments it
     * before fetching.
     */
    private int pageIndex = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmployeeCreateDetailContentAdapter mCreateDetailContentAdapter;
    private EmployeeCreateBean.DataBean.BbsTopicListBean bbsTopicListBeans;
    /**
     * Backing list for EmployeeCreateDetailContentAdapter; page 1 replaces its contents and later
     * pages are appended.
     */
    private List<FindCommentBean.DataBean.BbsCommentListBean> bbsCommentLists = new ArrayList<>();
    /**
     * View state read by updateView: 3 is load failure, 4 is no comments and 5 is comments shown;
     * it starts at 3.
     */
    private int status = 3;
    /**
     * Like state from the server, 0 for not liked; it stays 0 until findTopicDetail succeeds, so a
     * tap before that always sends a like (1).
     */
    private int isLike = 0;
    private UnionCommentPopupWindow popupWindow;
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LinearLayout lyt_comment, lyt_praise;
    private TextView tv_message;
    private TextView tv_cNum, tv_pNum;
    private ImageView iv_praise;
    /**
     * Session id; an empty value is treated as logged out by the click handlers.
     */
    private String sid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_create_detials);
        // The extra is read before initView because initWidget and every request read fields from
        // this bean.
        bbsTopicListBeans = (EmployeeCreateBean.DataBean.BbsTopicListBean) getIntent().getSerializableExtra("bbsTopicListBean");
        mContext = this;
        sid = UserKeeper.readUser(mContext).sid;
        initView();
        // Called after initView, so the comment and detail requests are already started when this
        // request goes out.
        addHints();

    }

    /**
     * Binds the list, empty view and header views, then sets up the image grid adapter on
     * mStringList before initWidget fills that list.
     */
    private void initView() {

        empty_employee_view = (EmptyLayoutTwo) findViewById(R.id.empty_employee_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_employee_create_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        iv_head_icon = (ImageView) findViewById(R.id.iv_head_icon);
        user_name = (TextView) findViewById(R.id.user_name);
        tv_time_ago = (TextView) findViewById(R.id.tv_time_ago);
        tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);
        tv_item_employee_create_class_name = (TextView) findViewById(R.id.tv_item_employee_create_class_name);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        gl_activity_employee_create_detials = (MyGridView) findViewById(R.id.gl_activity_employee_create_detials);
        myGridViewAdapter = new MyGridViewAdapter(this, mStringList);
        gl_activity_employee_create_detials.setAdapter(myGridViewAdapter);
        initWidget();

    }

    /**
     * Binds the bottom bar, copies the topic's fields into the header, wires the refresh and grid
     * listeners, and finally starts the first comment page and the like-state fetch.
     */
    private void initWidget() {
        lyt_comment = (LinearLayout) this.findViewById(R.id.line_comment);
        lyt_praise = (LinearLayout) this.findViewById(R.id.line_praise);
        tv_message = (TextView) this.findViewById(R.id.line_message);
        tv_cNum = (TextView) this.findViewById(R.id.line_txt_commen);
        tv_pNum = (TextView) this.findViewById(R.id.line_txt_praise);
        iv_praise = (ImageView) this.findViewById(R.id.line_img_praise);
        tv_message.setOnClickListener(this);
        lyt_comment.setOnClickListener(this);
        lyt_praise.setOnClickListener(this);

        // One popup instance is shared by the comment button and the reply area of every comment
        // row.
        popupWindow = new UnionCommentPopupWindow(EmployeeCreateDetailActivity.this, bbsTopicListBeans);
        Glide.with(mContext).load(bbsTopicListBeans.getMemberIcon()).placeholder(R.mipmap.createtouxiang).transform
                (new GlideCircleTransform(mContext)).into(iv_head_icon);
        // The topic stores its image URLs as one comma-separated string; for example, "a,b"
        // becomes two grid cells.
        String[] sourceStrArray = bbsTopicListBeans.getBodyImageUrls().split(",");
        mStringList.clear();
        mStringList.addAll(MyCommonUtil.getListString(sourceStrArray, 6));
        myGridViewAdapter.notifyDataSetChanged();
        user_name.setText(bbsTopicListBeans.getMemberName());

        tv_time_ago.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(bbsTopicListBeans.getCheckTime())));
        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, bbsTopicListBeans
                .getBody(), tv_describe);
        tv_describe.setText(spannableString);
        tv_item_employee_create_class_name.setText(bbsTopicListBeans.getClassName());

        // These counts come from the list screen's bean; the like count is replaced later by
        // findTopicDetail, but the comment count is never refreshed here.
        tv_cNum.setText("" + bbsTopicListBeans.getComments());
        tv_pNum.setText("" + bbsTopicListBeans.getLikes());
        mCreateDetailContentAdapter = new EmployeeCreateDetailContentAdapter();
        recyclerView.setAdapter(mCreateDetailContentAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            initListData();
            // Completes the refresh animation after a fixed 1000 ms delay, whatever the request
            // returns.
            refreshLayout.finishRefresh(1000, true);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page number is incremented before the request and is rolled back if it fails,
            // so the next load-more asks for the same page again.
            pageIndex++;
            initListData();
            refreshLayout.finishLoadMore(1000);
        });


        gl_activity_employee_create_detials.setOnItemClickListener((parent, view, position, id) -> {
            // Rebuilt on each tap so that the preview always matches the current mStringList.
            mediaList.clear();

            for (int i = 0; i < mStringList.size(); i++) {
                LocalMedia media = new LocalMedia(mStringList.get(i));
                mediaList.add(media);
            }

            Bundle bundle = new Bundle();
            // The whole image list and the tapped index are passed, so the preview opens on the
            // tapped image and can page through the rest.
            bundle.putSerializable("images", (Serializable) mediaList);
            bundle.putInt("position", position);

            Intent intent = new Intent(mContext, ImagesPreviewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        initListData();
        findTopicDetail();

    }

    @Override
    public void onClick(View v) {
        // Both actions send a logged-out user to LoginActivity; onResume re-reads sid, so the user
        // can act after returning.
        switch (v.getId()) {
            //留言
            case R.id.line_message:
                if (MyCommonUtil.isEmpty(sid)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    popupWindow.show(getSupportFragmentManager(), "unionComment");
                }
                break;
            //赞
            case R.id.line_praise:
                if (MyCommonUtil.isEmpty(sid)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Sends the opposite of the current state, so 0 becomes 1 (like) and 1 becomes
                    // 0 (unlike).
                    oprLikes(isLike == 0 ? 1 : 0, bbsTopicListBeans.getId() + "");
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected String initToolBar(Toolbar toolbar) {
        ImageView iv_menu = (ImageView) toolbar.findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.GONE);
        return "职工原创";
    }


    //赞
    private void oprLikes(int isLikes, String topicId) {
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("topicId", topicId);
        mParams.put("isLike", isLikes + "");
        mParams.put("source", "1");
        MyCommonUtil.printLog("https://union.example:8089/fushionbaby-appnewGH/bbsMemberLikes/v2/oprLikes?", mParams);
        OkHttpUtils
                .get()
                .url("https://union.example:8089/fushionbaby-appnewGH/bbsMemberLikes/v2/oprLikes?")
                .params(mParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(UnionCommon.TAG, response);
                        Integer responseCode = JSONObject.parseObject(response).getInteger("responseCode");
                        if (responseCode == 0) {
                            findTopicDetail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastMyUtil.showToast(mContext, "网络原因请稍后重试");
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a session created in LoginActivity, which both click handlers check.
        sid = UserKeeper.readUser(mContext).sid;
    }

    /**
     * Loads one page of 10 comments for the current pageIndex. Page 1 clears the list first, so a
     * refresh replaces the comments, while later pages are appended; for example, page 2 returning
     * 10 rows after 10 on page 1 leaves 20. The empty or content state is decided on the whole
     * accumulated list, not the page just received.
     */
    private void initListData() {
        final int requestPage = pageIndex;
        mParams.put("sid", sid);
        mParams.put("topicId", bbsTopicListBeans.getId() + "");
        mParams.put("pageIndex", pageIndex + "");
        mParams.put("pageSize", "10");
        OkGoUtil.okGoPost(mContext, "https://union.example:8089/fushionbaby-appnewGH/bbsComment/v2/findComment?", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                FindCommentBean mFindCommentBean = JSON.parseObject(response.body(), FindCommentBean.class);
                // Any non-"0" response code leaves the list and the view state unchanged.
                if ("0".equals(mFindCommentBean.getResponseCode())) {
                    if (requestPage == 1) {
                        bbsCommentLists.clear();
                    }
                    List<FindCommentBean.DataBean.BbsCommentListBean> bbsCommentList = mFindCommentBean.getData().getBbsCommentList();
                    //提供数据
                    bbsCommentLists.addAll(bbsCommentList);
                    if (bbsCommentLists.size() == 0) {
                        status = 4;
                        updateView();
                    } else {
                        status = 5;
                        updateView();
                    }
                    mCreateDetailContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed load hides the list even if earlier pages were already shown.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                status = 3;
                updateView();
            }
        });
    }


    //刷新点赞状态
    private void findTopicDetail() {
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("topicId", bbsTopicListBeans.getId() + "");
        OkGoUtil.okGoPost(mContext, "https://union.example:8089/fushionbaby-appnewGH/bbsTopic/v2/findTopicDetail?", mParams, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                EmployeeCreateDetailBean employeeCreateDetailBean = JSON.parseObject(response.body(), EmployeeCreateDetailBean.class);
                if ("0".equals(employeeCreateDetailBean.getResponseCode())) {
                    EmployeeCreateDetailBean.DataBean.BbsTopicBean bbsTopic = employeeCreateDetailBean.getData().getBbsTopic();
                    if (bbsTopic != null) {
                        // Stored so that the next tap on the like button sends the opposite value.
                        isLike = bbsTopic.getIsLike();

                        if (isLike == 0) {
                            iv_praise.setImageResource(R.mipmap.dianzan);
                        } else {
                            iv_praise.setImageResource(R.mipmap.dianzan_selection);
                        }

                        tv_pNum.setText("" + bbsTopic.getLikes());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {

            }
        });
    }


    /**
     * Switches between the comment list and the empty view using status; other values leave both
     * views unchanged.
     */
    public void updateView() {
        switch (status) {
            // 加载失败
            case 3:
                recyclerView.setVisibility(View.GONE);
                empty_employee_view.setErrorType(5);
                empty_employee_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_employee_view.setErrorMessage("网络原因加载失败");
                break;
            // 无数据
            case 4:
                recyclerView.setVisibility(View.GONE);
                empty_employee_view.setErrorType(5);
                empty_employee_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                empty_employee_view.setErrorMessage("暂无数据");
                break;
            // 加载成功
            case 5:
                // Type 4 appears to be the empty view's hidden state, since the list is made
                // visible alongside it.
                empty_employee_view.setErrorType(4);
                recyclerView.setVisibility(View.VISIBLE);
                break;
        }
    }


    // 请求结果不处理
    private void addHints() {
        mParams.clear();
        mParams.put("sid", sid);
        mParams.put("topicId", bbsTopicListBeans.getId() + "");
        mParams.put("classId", "20");
        mParams.put("source", "1");
        OkHttpUtils.post().url("https://union.example:8089/fushionbaby-appnewGH/bbsTopic/v2/findTopic?").params(mParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }


    /**
     * Inner class so that it can read bbsCommentLists, mContext and popupWindow directly; the
     * activity calls notifyDataSetChanged after each page.
     */
    class EmployeeCreateDetailContentAdapter extends RecyclerView.Adapter<EmployeeCreateDetailContentAdapter.MyViewHolder> {

        @Override
        public EmployeeCreateDetailContentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_employee_comment, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(EmployeeCreateDetailContentAdapter.MyViewHolder holder, int position) {
            // The position indexes the shared bbsCommentLists, which is also what getItemCount
            // reports.
            FindCommentBean.DataBean.BbsCommentListBean bbsCommentListBean = bbsCommentLists.get(position);
            Glide.with(mContext).load(bbsCommentListBean.getMemberIcon()).placeholder(R.mipmap
                    .createtouxiang).transform(new GlideCircleTransform(mContext)).into(holder.iv_item_employee_comment_head_icon);
            holder.tv_item_employee_comment_user_name.setText(bbsCommentListBean.getMemberName());
            holder.tv_item_employee_comment_time_ago.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(bbsCommentListBean.getCheckTime())));
            // Turns emoticon codes in the comment body into images, as is done for the topic body
            // in the header.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext,
                    bbsCommentListBean.getBody(), holder.tv_item_employee_comment_content);
            holder.tv_item_employee_comment_content.setText(spannableString);

            // A new listener is set on every bind, because recycled holders are reused for other
            // comments; every row opens the same shared popup.
            holder.ll_dj_hf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.show(getSupportFragmentManager(), "unionComment");
                }
            });
        }

        @Override
        public int getItemCount() {
            return bbsCommentLists.size();
        }

        /**
         * Caches the row's views once per inflated layout so that binding does no lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_dj_hf;
            ImageView iv_item_employee_comment_head_icon;
            TextView tv_item_employee_comment_user_name;
            TextView tv_item_employee_comment_time_ago;
            TextView tv_item_employee_comment_content;

            public MyViewHolder(View itemView) {
                super(itemView);
                ll_dj_hf = itemView.findViewById(R.id.ll_dj_hf);
                iv_item_employee_comment_head_icon = itemView.findViewById(R.id.iv_item_employee_comment_head_icon);
                tv_item_employee_comment_user_name = itemView.findViewById(R.id.tv_item_employee_comment_user_name);
                tv_item_employee_comment_time_ago = itemView.findViewById(R.id.tv_item_employee_comment_time_ago);
                tv_item_employee_comment_content = itemView.findViewById(R.id.tv_item_employee_comment_content);
            }
        }
    }


}
