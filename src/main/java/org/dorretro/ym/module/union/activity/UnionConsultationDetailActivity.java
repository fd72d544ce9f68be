/*
 * Shows one consultation passed in through the intent: its title, time, body, attached pictures
 * and a status row. When the status is 4 it also shows a chat-style list of replies fetched from
 * the server. The consultation header is inflated into the reply list as a header view, so
 * initView must find its views before setData writes to them. Replies come from two sources that
 * share replyAdvisoryList. Server replies are appended by replyListResponse, which a Timer then
 * repeats every five seconds through a main-thread Handler. Locally typed replies arrive in an
 * "updateConversation" broadcast. Both feed ReplyAdapter, which picks the attorney or self layout
 * by reply type.
 */
package org.dorretro.ym.module.union.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.LegalConsultation;
import org.dorretro.ym.module.union.bean.LegalReply;
import org.dorretro.ym.module.union.view.ConsultCommentPopupWindow;
import org.dorretro.ym.module.union.view.FindPersonUnionInfo;

/**
 * 咨询详情
 */

public class UnionConsultationDetailActivity extends BaseUnionActivity {
    private Activity mActivity;
    private View header;
    private User user;
    /**
     * Deserialized from the "legalConsultation" extra; its id keys the reply request, the
     * read-mark call and the comment popup.
     */
    private LegalConsultation.DataBean legalConsultation;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvBody;
    private RecyclerView rvHelpPic;
    private XRecyclerView rvHelpReply;
    private RelativeLayout rlHelpReply;
    /**
     * Shared backing list for ReplyAdapter; server replies and local replies are appended in
     * arrival order and never removed.
     */
    private List<LegalReply.DataBean.WorkerAttorneyReplyAdvisoryListBean> replyAdvisoryList;
    private ReplyAdapter replyAdapter;
    private ConsultCommentPopupWindow commentPopupWindow;

    private LinearLayout llDataType;
    private ImageView ivDataType;
    private TextView tvDataType;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because setData and the comment popup both need it; getExtras()
        // must be non-null and hold this key, or this line throws.
        legalConsultation = (LegalConsultation.DataBean) getIntent().getExtras().getSerializable("legalConsultation");
        setContentView(R.layout.activity_union_consultation_detail);
        initView();
    }

    private void initView() {
        mActivity = UnionConsultationDetailActivity.this;
        user = UserKeeper.readUser(this);

        replyAdvisoryList = new ArrayList<>();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateConversation");
        // Registered here and unregistered in onDestroy, so every broadcast with this action
        // during the activity's life appends a reply.
        registerReceiver(updateConversation, intentFilter);

        rvHelpReply = (XRecyclerView) findViewById(R.id.rv_consultation);
        rlHelpReply = (RelativeLayout) findViewById(R.id.rl_help_reply);


        // Pull-to-refresh and load-more are both off; new replies arrive only through the timer
        // poll or the broadcast.
        rvHelpReply.setPullRefreshEnabled(false);
        rvHelpReply.setLoadingMoreEnabled(false);
        rvHelpReply.setLayoutManager(new LinearLayoutManager(UnionConsultationDetailActivity.this));
        rvHelpReply.setFocusableInTouchMode(false);
        rvHelpReply.requestFocus();



        // Inflated against the content view with attachToRoot false, so the header gets layout
        // params from that parent without being attached to it.
        header = LayoutInflater.from(UnionConsultationDetailActivity.this)
                .inflate(R.layout.layout_header_consultation, (ViewGroup) findViewById(android.R.id.content), false);

        // Must run before setData, which writes into the header views looked up here.
        initHeader();
        rvHelpReply.addHeaderView(header);
        replyAdapter = new ReplyAdapter();
        rvHelpReply.setAdapter(replyAdapter);


        commentPopupWindow = new ConsultCommentPopupWindow(UnionConsultationDetailActivity.this
                , legalConsultation.getId());
        // Tapping the reply bar opens the comment popup built with this consultation's id.
        rlHelpReply.setOnClickListener(v ->
                commentPopupWindow.show(getSupportFragmentManager(), "consultComment"));
        setData();

    }

    private void initHeader() {
        //帮转详情部分
        tvTitle = (TextView) header.findViewById(R.id.tv_help_title);
        tvTime = (TextView) header.findViewById(R.id.tv_help_time);
        tvBody = (TextView) header.findViewById(R.id.tv_help_body);
        rvHelpPic = (RecyclerView) header.findViewById(R.id.rv_help_pic);
        llDataType = (LinearLayout) header.findViewById(R.id.ll_data_type);
        ivDataType = (ImageView) header.findViewById(R.id.iv_data_type);
        tvDataType = (TextView) header.findViewById(R.id.tv_data_type);

    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "我的维权";
    }



    /**
     * Builds a reply for the current user from the broadcast text, stamps it with the current time
     * and appends it; reply type 2 sends it to ReplyAdapter's self branch. With more than two
     * items only the new last position is announced and the list scrolls to it. For example, going
     * from 2 to 3 items calls notifyItemInserted(2); smaller lists get a full refresh.
     */
    private void updateConversationList(String content) {
        LegalReply.DataBean.WorkerAttorneyReplyAdvisoryListBean commentListBean
                = new LegalReply.DataBean.WorkerAttorneyReplyAdvisoryListBean();
        commentListBean.setNickName(user.nickName);
        commentListBean.setWorkerMemberImgPath(user.imgPath);
        commentListBean.setReplyType(2);
        commentListBean.setReplyContent(content);
        commentListBean.setReplyTime(TimeUtil.getDate(System.currentTimeMillis()));
        replyAdvisoryList.add(commentListBean);
        if (replyAdvisoryList.size() > 2) {
            replyAdapter.notifyItemInserted(replyAdvisoryList.size() - 1);
            rvHelpReply.scrollToPosition(replyAdvisoryList.size() - 1);
        }else {
            replyAdapter.notifyDataSetChanged();
        }
    }

    private BroadcastReceiver updateConversation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; the "content" extra becomes the reply text.
            if (intent.getAction().equals("updateConversation")) {
                String content = intent.getStringExtra("content");
                updateConversationList(content);
            }
        }
    };

    /**
     * Fills the header from legalConsultation and picks the status row by status. Status 1 shows
     * the pending icon and text, and 2 shows the rejection icon with failReason in red. Status 3
     * shows the no-reply icon and, when isReaded is 2, reports the consultation as read. Status 4
     * starts the reply request, which later hides the status row if replies exist. Other values
     * leave the row as the layout defines it.
     */
    private void setData() {
        tvTitle.setText(legalConsultation.getAdvisoryTitle());
        tvTime.setText(legalConsultation.getCreateTime());
        tvBody.setText(legalConsultation.getAdvisoryContent());

        switch (legalConsultation.getStatus()) {
            case 1:
                ivDataType.setImageResource(R.mipmap.icon_union_no_data);
                tvDataType.setText("正在抓紧审核请耐心等待...");
                break;
            case 2:
                ivDataType.setImageResource(R.mipmap.icon_union_in_rejected);
                tvDataType.setTextColor(getResources().getColor(R.color.union_red));
                String failReason = legalConsultation.getFailReason();
                tvDataType.setText(String.format("驳回原因：%s", failReason));
                break;
            case 3:
                ivDataType.setImageResource(R.mipmap.icon_union_no_reply);
                tvDataType.setText("审核通过，正在指派…");


                //未读时将消息置为已读
                if (legalConsultation.getIsReaded() == 2) {
                    FindPersonUnionInfo.messageRead("https://api.example:8089/ymgh_service/worker/workerAdvisoryRead/"
                            + legalConsultation.getId(), user.sid);
                }
                break;
            case 4:
                replyListResponse();
                break;
        }
        // getMaterialsUrls holds comma-separated URLs; for example "a.jpg,b.jpg" yields two cells
        // in a three-column grid. An empty value hides the grid instead.
        if (!StringUtils.isEmpty(legalConsultation.getMaterialsUrls())) {
            rvHelpPic.setLayoutManager(new GridLayoutManager(mActivity, 3));
            rvHelpPic.setAdapter(new UnionConsultationPicAdapter(Arrays.asList(
                    legalConsultation.getMaterialsUrls().split(","))));
        } else {
            rvHelpPic.setVisibility(View.GONE);
        }
    }

    /**
     * Grid of attached pictures, one Glide-loaded image per URL, with error_img shown as the
     * placeholder until each loads.
     */
    class UnionConsultationPicAdapter extends RecyclerView.Adapter<UnionConsultationPicAdapter.ViewHolder> {

        private final List<String> picList;

        public UnionConsultationPicAdapter(List<String> strings) {
            picList = strings;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new UnionConsultationPicAdapter.ViewHolder(LayoutInflater.from
                    (mActivity).inflate(R.layout.item_interact_pic, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(UnionConsultationPicAdapter.ViewHolder viewHolder, int i) {
            Glide.with(mActivity).load(picList.get(i))
                    .placeholder(R.drawable.error_img)
                    .into(viewHolder.iv_item_pic);
        }

        @Override
        public int getItemCount() {
            // More than ten URLs caps the grid at nine: 11 URLs show 9 cells, while exactly 10
            // show all 10.
            return picList.size() > 10 ? 9 : picList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView iv_item_pic;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_item_pic = (ImageView) itemView.findViewById(R.id.iv_item_pic);
            }
        }
    }

    /**
     * Renders replyAdvisoryList one row per reply; each row layout holds both an attorney block
     * and a self block, and only one is shown.
     */
    class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {
        @Override
        public ReplyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ReplyAdapter.ViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_union_legal_reply, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ReplyAdapter.ViewHolder viewHolder, final int position) {
            LegalReply.DataBean.WorkerAttorneyReplyAdvisoryListBean bean = replyAdvisoryList.get(position);
            // Type 1 shows the attorney block with the bean's avatar and name. Any other type
            // shows the self block with the current user's avatar and name, not the bean's, so
            // only content and time come from the bean there.
            if (bean.getReplyType() == 1) {
                viewHolder.llLegalReply.setVisibility(View.VISIBLE);
                viewHolder.llSelfReply.setVisibility(View.GONE);
                Glide.with(mActivity).load(bean.getAttorneyImgPath())
                        .placeholder(R.mipmap.icon_union_person)
                        .transform(new GlideCircleTransform(mActivity))
                        .into(viewHolder.ivLegalHead);
                viewHolder.tvLegalName.setText(bean.getNickName());
                // The reply text goes through FaceConversionUtil into a SpannableString before
                // display, in both branches.
                SpannableString spannableString = FaceConversionUtil.getInstace().
                        getExpressionString(mActivity, bean.getReplyContent(),
                                viewHolder.tvReplyContent);
                viewHolder.tvReplyContent.setText(spannableString);
                viewHolder.tvReplyTime.setText(bean.getReplyTime());
            } else {
                viewHolder.llLegalReply.setVisibility(View.GONE);
                viewHolder.llSelfReply.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(user.imgPath)
                        .placeholder(R.mipmap.icon_union_person)
                        .transform(new GlideCircleTransform(mActivity))
                        .into(viewHolder.ivSelfHead);
                viewHolder.tvSelfName.setText(user.nickName);
                SpannableString spannableString = FaceConversionUtil.getInstace().
                        getExpressionString(mActivity, bean.getReplyContent(),
                                viewHolder.tvSelfReplyContent);
                viewHolder.tvSelfReplyContent.setText(spannableString);
                viewHolder.tvSelfReplyTime.setText(bean.getReplyTime());
            }
        }

        @Override
        public int getItemCount() {
            return replyAdvisoryList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout llLegalReply;
            private final ImageView ivLegalHead;
            private final TextView tvLegalName;
            private final TextView tvReplyContent;
            private final TextView tvReplyTime;
            private final LinearLayout llSelfReply;
            private final ImageView ivSelfHead;
            private final TextView tvSelfName;
            private final TextView tvSelfReplyContent;
            private final TextView tvSelfReplyTime;

            public ViewHolder(View itemView) {
                super(itemView);
                llLegalReply = (LinearLayout) itemView.findViewById(R.id.ll_legal_reply);
                ivLegalHead = (ImageView) itemView.findViewById(R.id.iv_reply_legal_head);
                tvLegalName = (TextView) itemView.findViewById(R.id.tv_reply_legal_name);
                tvReplyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);
                tvReplyTime = (TextView) itemView.findViewById(R.id.tv_reply_time);
                llSelfReply = (LinearLayout) itemView.findViewById(R.id.ll_self_reply);
                ivSelfHead = (ImageView) itemView.findViewById(R.id.iv_reply_self_head);
                tvSelfName = (TextView) itemView.findViewById(R.id.tv_self_name);
                tvSelfReplyContent = (TextView) itemView.findViewById(R.id.tv_self_reply_content);
                tvSelfReplyTime = (TextView) itemView.findViewById(R.id.tv_self_reply_time);

            }
        }
    }

    /**
     * Cursor sent as requestTimePoint; it starts empty and is replaced by the server's value after
     * each successful response.
     */
    private String requestTimePoint = "";
    /**
     * Sent as isfirstPoint: "y" until the first successful response, then "n" for every poll.
     */
    private String isFirstPoint = "y";
    /**
     * Fetches replies for this consultation and appends them. A response code other than "0", or
     * an error, changes nothing. An empty list together with an empty returned time point keeps
     * the status row and shows the waiting text. Anything else hides the row, shows the list and
     * reply bar, and appends the new replies.
     */
    private void replyListResponse() {
        OkGo.<String>get("https://api.example:8089/ymgh_service/worker/workerAttorneyReplyAdvisoryList?")
                .params("sid", user.sid)
                .params("advisoryId", legalConsultation.getId())
                .params("requestTimePoint", requestTimePoint)
                .params("isfirstPoint", isFirstPoint)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LegalReply legalReply = JSON.parseObject(response.body(), LegalReply.class);
                        if ("0".equals(legalReply.getResponseCode())) {
                            requestTimePoint = legalReply.getData().getRequestTimePoint();
                            isFirstPoint = "n";
                            if (legalReply.getData().getWorkerAttorneyReplyAdvisoryList().size() == 0
                                    && "".equals(requestTimePoint)) {
                                ivDataType.setImageResource(R.mipmap.icon_union_no_reply);
                                tvDataType.setText("律师回复中…");
                            } else {
                                llDataType.setVisibility(View.GONE);
                                rvHelpReply.setVisibility(View.VISIBLE);
                                rlHelpReply.setVisibility(View.VISIBLE);
                                replyAdvisoryList.addAll(legalReply.getData().getWorkerAttorneyReplyAdvisoryList());
                                // The first response reaching this branch does a full refresh and
                                // clears isFirstResponse; later responses with new items announce
                                // an insertion and scroll instead.
                                if (!isFirstResponse && legalReply.getData().getWorkerAttorneyReplyAdvisoryList().size() > 0) {
                                    int newCount = legalReply.getData().getWorkerAttorneyReplyAdvisoryList().size();
                                    replyAdapter.notifyItemRangeInserted(replyAdvisoryList.size() - newCount, newCount);
                                    rvHelpReply.scrollToPosition(replyAdvisoryList.size() - 1);
                                }else {
                                    isFirstResponse = false;
                                    replyAdapter.notifyDataSetChanged();
                                }

                                // isOpenTimer is cleared after the first success that reaches this
                                // branch, so this branch starts the five-second polling at most
                                // once; after a stop, onStart starts it again.
                                if (isOpenTimer && !isStopped){
                                    timerResponse();
                                }
                                isOpenTimer = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * One repeating task is scheduled on this Timer, and onStop cancels it.
     */
    private Timer timer = new Timer();

    private boolean isOpenTimer = true;
    private boolean isFirstResponse = true;
    private boolean isStopped = false;
    // 每5秒轮询一次回复列表
    private void timerResponse() {
        // The TimerTask runs on the Timer's background thread, so it only posts message 0, and the
        // request itself is issued from mHandler. The first run comes after 5000 ms, then one
        // every 5000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, 5000, 5000);

    }
    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread, so each poll's request is started there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                replyListResponse();
            }

        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        if (isStopped) {
            // onStop cancelled the timer, and a cancelled Timer takes no new task
            timer = new Timer();
            if (!isOpenTimer) {
                timerResponse();
            }
        }
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        // Cancelling stops further polls once the activity is no longer visible.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(updateConversation);
    }
}
