/*
 * Shows the comments for one news item as a paged, pull-to-refresh list and lets the reader post a
 * comment, delete their own comment, or copy text. newInstance stores the news id and title in the
 * arguments. initData reads them with the stored user, and initWidget wires the list, the input
 * box and the popup, then loads page 1. getCommentListRequest fills commentList, which
 * CommentAdapter renders. Tapping a comment or reply loads that item's data into the shared popup
 * and shows it. The popup's buttons then change the input hint, delete through delCommentRequest,
 * or copy the text. After a login returns, the user is read again so later sid checks see the new
 * session.
 */
package org.dorretro.ym.module.union.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hzgames.ui.BindView;
import cn.hzgames.ui.KJFragment;
import cn.hzgames.utils.StringUtils;
import cn.hzgames.utils.SystemTool;

import com.bumptech.glide.Glide;
import com.galvovex.sdk.DataAnalySdkInit;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
import org.dorretro.ym.common.http.OkGoUtil;
import org.dorretro.ym.common.ui.listview.XListView;
import org.dorretro.ym.common.util.ActionUtil;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.Parser;
import org.dorretro.ym.common.util.StaticNumber;
import org.dorretro.ym.common.util.TextUtil;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.common.widget.EmptyLayout;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.news.entitiy.CommentEntity;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.entitiy.ReplyEntity;
import org.dorretro.ym.module.news.widget.CommentPopWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.union.bean.NewsComment;

/**
 * @Description : 评论列表
 */
public class UnionCommentListFragment extends KJFragment {
    /**
     * Pull-to-refresh list whose refresh and load-more callbacks, set in initWidget, drive paging
     * through getCommentListRequest.
     */
    @BindView(id = R.id.listview)
    private XListView listView;
    /**
     * Gets error type 3 when a load leaves commentList empty, and is hidden as soon as the list
     * has rows.
     */
    @BindView(click = true, id = R.id.empty)
    private EmptyLayout emptyLayout;
    /**
     * Container of the comment input; initData finds edit_message inside it, so the view must
     * already be bound when initData runs.
     */
    @BindView(click = true, id = R.id.comment_reply)
    private LinearLayout lyt_input;
    /**
     * Backing data for CommentAdapter; a refresh clears it once its response arrives, while
     * load-more appends to it.
     */
    private List<CommentEntity> commentList;
    private CommentAdapter adapter;
    private Handler handler = new Handler();
    /**
     * Request parameters shared by the list and post requests, each of which clears it first;
     * delCommentRequest builds its own local map instead.
     */
    private Map<String, String> mParam;
    private Long newsId;
    private Activity activity;
    private User user;
    /**
     * One-based page index; load-more increments it before the request, and a failed load-more
     * steps it back.
     */
    private int page = 1;
    private EditText edit_message;
    private DataAnalySdkInit dataanaly;
    private InputMethodManager inputManager;
    private CommentPopWindow commentPopWindow;
    /**
     * Passed to the analytics call after a post succeeds.
     */
    private String title;


    /**
     * Both values go into the arguments Bundle, so they are restored with the fragment; initData
     * reads them back under the same keys.
     */
    public static UnionCommentListFragment newInstance(Long newsId, String title) {
        UnionCommentListFragment fragment = new UnionCommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsId", newsId);
        bundle.putSerializable("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept in a field because the adapter, the popup and the network callbacks
        // all use it as their context.
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(R.layout.fragment_comment, null);
    }

    @Override
    protected void initData() {
        super.initData();
        dataanaly = new DataAnalySdkInit();
        // The stored user decides whether posting and popup actions need a login, through an empty
        // sid check.
        user = UserKeeper.readUser(activity);
        mParam = new HashMap<String, String>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing, the id falls back to 0, and requests then send "0" as the
            // news id.
            newsId = bundle.getLong("newsId", 0l);
            title = bundle.getString("title");
        }
        edit_message = (EditText) lyt_input.findViewById(R.id.et_sendmessage);
        // The input manager shows and hides the soft keyboard for edit_message in onReply,
        // resumeInput and after a successful post.
        inputManager = (InputMethodManager) edit_message.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The list and adapter must exist before the first load at the end of this method, because
        // the response writes into commentList.
        commentList = new ArrayList<CommentEntity>();
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Each pull waits 1000 ms before requesting; a refresh resets the page to 1.
                handler.postDelayed(() -> getCommentListRequest(true), 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> getCommentListRequest(false), 1000);
            }
        });
        // Tapping any row restores the default input state and closes an open popup.
        listView.setOnItemClickListener((parent, view, position, id) -> resumeInput(view));

        // The send IME action and a single-line text type make the keyboard show a send key, which
        // fires the editor listener below.
        edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edit_message.setInputType(InputType.TYPE_CLASS_TEXT);
        commentPopWindow = new CommentPopWindow(activity);
        // The popup content is measured once here so that every show call can pass its measured
        // width and height.
        commentPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        edit_message.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // The hint holds the input mode. The default hint "评论得积分" contains "评论" (comment),
                // so sending posts a new comment. After onReply the hint begins with "回复" (reply),
                // which selects the second branch.
                String hint = edit_message.getHint().toString();
                if (hint.contains("评论")) {
                    postCommentRequest();
                } else if (hint.contains("回复")) {

                }
            }
            // Returning false tells the framework the action was not consumed, so its default
            // handling still runs.
            return false;
        });
        commentPopWindow.setButtonClickListener(new CommentPopWindow.ButtonClickListener() {
            @Override
            public void onReply(View v) {
                // An empty sid means the user is not logged in. Login is started with request code
                // LOGINREQUEST, which onActivityResult matches to reload the user.
                if(StringUtils.isEmpty(user.sid)){
                    Intent intent=new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent,StaticNumber.LOGINREQUEST);
                    commentPopWindow.dismiss();
                }else {
                    // The label was set by the adapter: "回复" (reply) for items by other members,
                    // "删除" (delete) for the current user's own items.
                    switch (commentPopWindow.getText()) {
                        case "回复":
                            // For a reply to member "abc", the hint becomes "回复abc:", which
                            // contains "回复", so the next send key press takes the reply branch of
                            // the editor listener.
                            edit_message.setHint("回复" + commentPopWindow.getParams().get("replyMemberName") + ":");
                            if (!edit_message.hasFocus()) {
                                edit_message.requestFocus();
                                inputManager.showSoftInput(edit_message, InputMethodManager.SHOW_IMPLICIT);
                            }
                            break;
                        case "删除":
                            // The adapter sets COMMENT for a tap on a comment body and REPLY for a
                            // tap on a reply line; only COMMENT leads to delCommentRequest.
                            if (commentPopWindow.getStatus() == CommentPopWindow.Status.COMMENT) {
                                delCommentRequest(commentPopWindow.getParams());
                            } else if (commentPopWindow.getStatus() == CommentPopWindow.Status.REPLY) {

                            }
                            break;
                    }
                    commentPopWindow.dismiss();
                }
            }

            @Override
            public void onCopyClick(View v) {
                // "copybody" holds only the raw body of the comment or reply, without the names
                // prefixed to the reply text shown in the list.
                TextUtil.copy(activity, commentPopWindow.getParams().get("copybody"));
                commentPopWindow.dismiss();
            }
        });
        getCommentListRequest(true);

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Only the input container is handled here: tapping it resets the input to comment mode.
        switch (v.getId()) {
            case R.id.comment_reply:
                resumeInput(v);
                break;
            default:
                break;
        }
    }

    /**
     * Resetting the hint also resets the send mode, because the editor listener picks comment or
     * reply from the hint text.
     */
    public void resumeInput(View v) { // 还原默认的评论输入框
        edit_message.setHint("评论得积分");
        edit_message.clearFocus();
        // The keyboard is hidden using the tapped view's window token, not the input box's own
        // token.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (commentPopWindow.isShowing()) {
            commentPopWindow.dismiss();
        }
    }

    /**
     * A refresh asks for page 1 and replaces the list; a load-more asks for the next page and
     * appends. Both paths stop the list's refresh and load-more indicators when the request ends.
     */
    private void getCommentListRequest(final boolean refresh) {
        mParam.clear();
        // If page is 2, a load-more sets it to 3 before building the request, and a refresh sets
        // it to 1.
        page = refresh ? 1 : ++page;
        mParam.put("newsId", newsId + "");
        mParam.put("pageIndex", page + "");
        // Pages are fetched ten comments at a time.
        mParam.put("pageSize", "10");
        OkGoUtil.okGoPost(getActivity(), "https://api.example:8089/fushionbaby-appnewGH/newsComments/v2/findComments?", mParam, new OkGoUtil.OkGoUtilCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The list is cleared only once the response arrives, so the old rows stay on
                // screen while the refresh is in flight.
                if (refresh) {
                    commentList.clear();
                }
                NewsComment newsComment = com.alibaba.fastjson.JSONObject.parseObject(response.body(), NewsComment.class);
                // Only response code "0" adds comments. Any other code still updates the empty
                // state and stops the indicators.
                if (newsComment.getResponseCode().equals("0")) {
                    NewsComment.DataBean data = newsComment.getData();
                    List<CommentEntity> commentResult = data.getCommentResult();
                    commentList.addAll(commentResult);
                }
                // The empty check looks at the whole accumulated list, so a load-more that returns
                // nothing keeps the earlier rows visible.
                if (commentList.size() == 0) {
                    emptyLayout.setErrorType(3);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setRefreshTime(SystemTool.getDateforHHmm());
            }

            @Override
            public void onError(Response<String> response) {
                // Undoing the increment makes the next load-more ask for the same page again; a
                // failed refresh leaves page at 1.
                if (!refresh) {
                    page--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
                toastShow(activity, "加载失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The checks run in order: empty text first, then login state, and only then the network post.
     * An empty input never starts a login.
     */
    private void postCommentRequest() {
        mParam.clear();
        if (StringUtils.isEmpty(edit_message.getText().toString())) {
            toastShow(activity, "请输入评论内容", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(user.sid)) {
            // The typed text is kept, so after onActivityResult reloads the user, pressing send
            // again posts it.
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.put("body", edit_message.getText().toString());
            mParam.put("sid", user.sid);
            mParam.put("source", "1");
            mParam.put("newsId", newsId + "");
            OkGoUtil.okGoPost(getActivity(), "https://api.example:8089/fushionbaby-appnewGH/newsComments/v2/addComment?", mParam, new OkGoUtil.OkGoUtilCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    CommentResult result = Parser.getCommentResult(response.body());
                    // Analytics is recorded for every successful HTTP response, before the
                    // response code is checked.
                    ActionUtil.articlecommentDateAnaly(title, user, dataanaly, Long.parseLong(String.valueOf(newsId)));
                    if (result.responseCode.equals("0")) {
                        edit_message.setText("");
                        edit_message.setHint("评论得积分");
                        edit_message.clearFocus();
                        // The list is not reloaded or given the new comment, matching the toast
                        // that says the comment awaits review.
                        adapter.notifyDataSetChanged();
                        toastShow(activity, "评论成功,等待审核", Toast.LENGTH_SHORT);
                        inputManager.hideSoftInputFromWindow(edit_message.getWindowToken(), 0);
                        if (result.data != null) {
                            // The points toast appears only when data is present and its result
                            // field equals 1; it shows changeEpoint.
                            if (result.data.result == 1) {
                                Toast.makeText(activity, "积分+" + result.data.changeEpoint, Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    toastShow(activity, "评论失败", Toast.LENGTH_SHORT);
                }
            });
        }
    }



    /**
     * Deletes the comment whose "commentId" the adapter put in the popup params. It uses
     * OkHttpUtils and its own local parameter map, so the shared mParam is left untouched.
     */
    private void delCommentRequest(Map<String, String> map) {
        String url = "https://api.example:8089/fushionbaby-app/newsComments/delComment";
        Map<String, String> mParam = new HashMap<String, String>();
        mParam.put("sid", user.sid);
        mParam.put("commentId", map.get("commentId"));

        OkHttpUtils.post().url(url).params(mParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                toastShow(activity, "删除失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response, int i) {
                CommentResult result = Parser.getCommentResult(response);
                if (result.responseCode.equals("0")) {
                    // A successful delete reloads from page 1, so the removed comment disappears
                    // and paging starts over.
                    getCommentListRequest(true);
                    toastShow(activity, "删除成功", Toast.LENGTH_SHORT);
                } else {
                    toastShow(activity, "删除失败", Toast.LENGTH_SHORT);
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen started with request code LOGINREQUEST
        // reloads the stored user.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
            user = UserKeeper.readUser(activity);
        }
    }

    /**
     * Adapter over commentList. Each row shows one comment plus a block with all its replies, and
     * every tappable text feeds the shared popup.
     */
    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled convertView is reused, but every call looks its child views up again, rebinds
         * the listeners and rebuilds the reply block from scratch.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            class ViewHolder {
                ImageView iv_head;
                TextView tv_name;
                TextView tv_time;
                TextView tv_content;
                LinearLayout lyt_reply;
            }
            ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, null);
            }
            final CommentEntity commentEntity = commentList.get(position);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.lyt_reply = (LinearLayout) convertView.findViewById(R.id.line_reply);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.comment_head);
            viewHolder.tv_name.setText(commentEntity.memberName);
            viewHolder.tv_time.setText(TimeUtil.getDateToString(commentEntity.checkTime));
            // The avatar loads through Glide with a placeholder image and a circular transform.
            Glide.with(activity).load(commentEntity.iconUrl).placeholder(R.mipmap.interact_head).transform(new GlideCircleTransform(activity)).into(viewHolder.iv_head);
            // The body is shown as the SpannableString that FaceConversionUtil returns for it, not
            // as plain text.
            SpannableString spannableString = FaceConversionUtil.getInstace().
                    getExpressionString(activity, commentEntity.body, viewHolder.tv_content);
            viewHolder.tv_content.setText(spannableString);
            // Tapping the row outside its text only closes an open popup.
            convertView.setOnClickListener(v -> {
                if (commentPopWindow.isShowing()) {
                    commentPopWindow.dismiss();
                }
            });
            viewHolder.tv_content.setOnClickListener(v -> {
                // Comparing the current user's memberId with the author picks the popup label:
                // "删除" for one's own comment, "回复" for anyone else's.
                if (!user.memberId.equals(commentList.get(position).memberId)) {
                    commentPopWindow.setText("回复");
                } else {
                    commentPopWindow.setText("删除");
                }
                commentPopWindow.setStatus(CommentPopWindow.Status.COMMENT);
                // These keys are read by onReply (replyMemberName), onCopyClick (copybody) and
                // delCommentRequest (commentId).
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentId", commentEntity.id + "");
                map.put("newsId", commentEntity.newsId + "");
                map.put("replyMemberId", commentEntity.memberId + "");
                map.put("replyMemberName", commentEntity.memberName);
                map.put("copybody", commentEntity.body);
                commentPopWindow.setParams(map);
                // The popup toggles: a tap while it is showing only closes it, even on a different
                // item.
                if (commentPopWindow.isShowing()) {
                    commentPopWindow.dismiss();
                } else {
                    commentPopWindow.show(viewHolder.tv_content, commentPopWindow.getContentView().getMeasuredWidth(),
                            commentPopWindow.getContentView().getMeasuredHeight());
                }
            });
            if (commentEntity != null) {
                List<ReplyEntity> replys = commentEntity.getReplys();
                if (replys != null && replys.size() > 0) {
                    viewHolder.lyt_reply.setVisibility(View.VISIBLE);
                    // Clearing the block first removes reply views left over from the row this
                    // view showed before it was recycled.
                    viewHolder.lyt_reply.removeAllViews();
                    for (int i = 0; i < replys.size(); i++) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.block_reply, null);
                        final TextView tv_reply = (TextView) view.findViewById(R.id.reply_content);
                        final TextView tv_more = (TextView) view.findViewById(R.id.reply_more);
                        // The reply fields are copied into finals so that the click listeners keep
                        // this reply's values.
                        final String replyMemberName = commentList.get(position).replys.get(i).replyMemberName;
                        final Long replyMemberId = commentList.get(position).replys.get(i).replyMemberId;
                        final String tarMemberName = commentList.get(position).replys.get(i).tarMemberName;
                        final String replyContent = commentList.get(position).replys.get(i).body;
                        final long id = commentList.get(position).replys.get(i).id;
                        // Reply params carry "replyId" in addition to the comment-style keys, so
                        // onReply and onCopyClick can use either map.
                        final Map<String, String> map = new HashMap<String, String>();
                        map.put("replyId", id + "");
                        map.put("commentId", commentList.get(position).replys.get(i).commentId + "");
                        map.put("copybody", replyContent);
                        map.put("replyMemberId", replyMemberId + "");
                        map.put("replyMemberName", replyMemberName);

                        ForegroundColorSpan buleSpan = new ForegroundColorSpan(Color.parseColor("#5191d2"));
                        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
                        ForegroundColorSpan targetNameSpan = new ForegroundColorSpan(Color.parseColor("#5191d2"));
                        String rply;
                        // With no target member the line reads "name:body". With a target it reads
                        // "name 回复 target:body".
                        if (commentList.get(position).replys.get(i).tarMemberId == null) {
                            rply = replyMemberName + ":" + replyContent;
                        } else {
                            rply = replyMemberName + " 回复 " + tarMemberName + ":" + replyContent;
                        }
                        SpannableString replyString = FaceConversionUtil.getInstace().
                                getExpressionString(activity, rply, tv_reply);
                        SpannableStringBuilder builder = new SpannableStringBuilder(replyString);
                        // With replyMemberName "abc" and tarMemberName "de", blue covers 0 to 3,
                        // gray covers " 回复 " from 3 to 7, and the target gets blue from 7 to 9.
                        builder.setSpan(buleSpan, 0, replyMemberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (commentList.get(position).replys.get(i).tarMemberId != null) {
                            builder.setSpan(graySpan, replyMemberName.length(), replyMemberName.length() + " 回复 ".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            builder.setSpan(targetNameSpan, replyMemberName.length() + " 回复 ".length(), (replyMemberName.length() + " 回复 ".length() + tarMemberName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv_reply.setText(builder);
                        // A tap on a reply line marks the popup as REPLY and hands it this reply's
                        // own map; the own-or-other label rule is the same as for comments.
                        tv_reply.setOnClickListener(v -> {
                            if (!user.memberId.equals(replyMemberId)) {
                                commentPopWindow.setText("回复");
                            } else {
                                commentPopWindow.setText("删除");
                            }
                            commentPopWindow.setStatus(CommentPopWindow.Status.REPLY);
                            commentPopWindow.setParams(map);
                            if (commentPopWindow.isShowing()) {
                                commentPopWindow.dismiss();
                            } else {
                                commentPopWindow.show(tv_reply, commentPopWindow.getContentView().getMeasuredWidth(),
                                        commentPopWindow.getContentView().getMeasuredHeight());
                            }
                        });
                        // The "more" link appears only when the reply text reports more than four
                        // lines once laid out. Tapping it sets the line count to the current count
                        // and hides the link.
                        tv_reply.post(() -> {
                            if (tv_reply.getLineCount() > 4) {
                                tv_more.setVisibility(View.VISIBLE);
                                tv_more.setOnClickListener(v -> {
                                    tv_reply.setLines(tv_reply.getLineCount());
                                    tv_more.setVisibility(View.GONE);
                                });
                            }else {
                                tv_more.setVisibility(View.GONE);
                            }
                        });
                        // Reply views are added in list order, one per ReplyEntity.
                        viewHolder.lyt_reply.addView(view);
                    }
                } else {
                    // Without replies the block is hidden, so a recycled row does not show another
                    // comment's replies.
                    viewHolder.lyt_reply.setVisibility(View.GONE);
                }
            }
            convertView.setTag(viewHolder);
            return convertView;
        }
    }


}
