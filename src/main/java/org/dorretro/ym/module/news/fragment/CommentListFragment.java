/*
 * Shows the paged comments of one news item in a pull-to-refresh list and lets the user post a
 * comment, reply to a comment or reply, delete their own items, or copy text through a popup.
 * newInstance stores the news id and title as arguments; initData reads them, the cached user and
 * the input box, and initWidget (which relies on those fields) wires the adapter, listeners and
 * popup, then loads page 1. The popup carries a string map, filled by the adapter when an item is
 * tapped and read back by the reply, delete and copy actions. Most requests reuse the shared
 * mParam map, clearing it first. The input box's hint decides whether the keyboard's send action
 * posts a comment or a reply.
 */
package org.dorretro.ym.module.news.fragment;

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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.dorretro.ym.R;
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
import org.dorretro.ym.module.news.entitiy.CommentResponse;
import org.dorretro.ym.module.news.entitiy.CommentResult;
import org.dorretro.ym.module.news.widget.CommentPopWindow;
import org.dorretro.ym.module.personal.activity.LoginActivity;
import org.dorretro.ym.module.personal.entry.User;

/**
 * 回复fragment
 */
public class CommentListFragment extends KJFragment {

    /**
     * Set in inflaterView and used afterwards as the context for inflation, toasts, images and the
     * login intent.
     */
    private Activity activity;
    /**
     * Cached session user. An empty sid is treated as logged out, and the field is replaced after
     * a successful login result.
     */
    private User user;
    /**
     * Backing list read directly by CommentAdapter. A refresh response clears it, and a load-more
     * response appends to it.
     */
    private List<CommentEntity> commentList;
    private CommentAdapter adapter;
    private CommentPopWindow commentPopWindow;
    /**
     * Shared parameter map for the list, post and delete-reply requests, each of which clears it
     * before filling it.
     */
    private Map<String, String> mParam;
    private EditText edit_message;
    /**
     * Stays 0, with title null, when the fragment was created without arguments.
     */
    private int newsId;
    private String title;
    private InputMethodManager inputManager;
    private DataAnalySdkInit dataanaly;
    /**
     * Used only to delay refresh and load-more requests by 1000 ms.
     */
    private Handler handler = new Handler();
    /**
     * 1-based index of the last page requested from the server.
     */
    private int page = 1;
    /**
     * The annotated views are bound by id. Clicks on the comment_reply view reach widgetClick.
     */
    @BindView(id = R.id.listview)
    private XListView listView;
    @BindView(id = R.id.empty, click = true)
    private EmptyLayout emptyLayout;
    @BindView(id = R.id.comment_reply, click = true)
    private LinearLayout lyt_input;

    /**
     * Packs the id and title under the keys "newsid" and "title", which initData reads back, so
     * the keys must match in both places.
     */
    public static CommentListFragment newInstance(int newsid, String title) {
        CommentListFragment c = new CommentListFragment();
        Bundle b = new Bundle();
        // The int is boxed to an Integer here, which is why initData casts the argument back to
        // Integer.
        b.putSerializable("newsid", newsid);
        b.putSerializable("title", title);
        c.setArguments(b);
        return c;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The activity is captured here so that initData and initWidget can use it later.
        activity = getActivity();
        return LayoutInflater.from(activity).inflate(
                R.layout.fragment_comment,
                null
        );
    }

    @Override
    protected void initData() {
        super.initData();
        dataanaly = new DataAnalySdkInit();
        user = UserKeeper.readUser(activity);
        mParam = new HashMap<String, String>();
        Bundle args = getArguments();
        // Without arguments the defaults remain, and requests are sent with newsId 0.
        if (args != null) {
            newsId = (Integer) args.get("newsid");
            title = (String) args.get("title");
        }
        // The input box lives inside the bound comment_reply layout, so that binding must already
        // be done at this point.
        edit_message = (EditText) lyt_input.findViewById(R.id.et_sendmessage);
        // Keeps the input method service for showing and hiding the soft keyboard around
        // edit_message.
        inputManager = (InputMethodManager) edit_message.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The list and adapter are created before the first request at the end of this method, so
        // responses always have a list to fill.
        commentList = new ArrayList<>();
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Both pull gestures wait 1000 ms before the request, and the indicators are
                // stopped in the request's onAfter.
                handler.postDelayed(() -> getCommentListRequest(true), 1000);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(() -> getCommentListRequest(false), 1000);
            }
        });
        // Tapping any list row puts the input back into plain comment mode.
        listView.setOnItemClickListener((parent, view, position, id) -> resumeInput(view));
        edit_message.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edit_message.setInputType(InputType.TYPE_CLASS_TEXT);
        commentPopWindow = new CommentPopWindow(activity);
        // Measures the popup content with no limits, so its measured width and height are ready
        // when the adapter shows it beside a tapped item.
        commentPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The hint chooses the action. A hint containing "评论" (set by resumeInput) posts a new
        // comment, and one containing "回复" (set by onReply) posts a reply using the popup's
        // current params. Returning false leaves the editor's default handling in place.
        edit_message.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (edit_message.getHint().toString().contains("评论")) {
                    postCommentRequest();
                } else if (edit_message.getHint().toString().contains("回复")) {
                    postReplyRequest(commentPopWindow.getParams());
                }
            }
            return false;
        });
        commentPopWindow.setButtonClickListener(new CommentPopWindow.ButtonClickListener() {
            @Override
            public void onReply(View v) {
                // An empty sid means no user is logged in, so the login screen is opened with
                // request code LOGINREQUEST instead of acting. onActivityResult reloads the user
                // for that code.
                if (StringUtils.isEmpty(user.sid)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivityForResult(intent, StaticNumber.LOGINREQUEST);
                    commentPopWindow.dismiss();
                } else {
                    // The adapter sets the popup text to "回复" for another member's item and to
                    // "删除" for the user's own item.
                    switch (commentPopWindow.getText()) {
                        case "回复":
                            // replyMemberName comes from the params map of the tapped comment or
                            // reply. The hint set here is what routes the next send to
                            // postReplyRequest.
                            edit_message.setHint("回复" + commentPopWindow.getParams().get("replyMemberName").toString() + ":");
                            if (!edit_message.hasFocus()) {
                                edit_message.requestFocus();
                                inputManager.showSoftInput(edit_message, InputMethodManager.SHOW_IMPLICIT);
                            }
                            break;
                        case "删除":
                            // The status set by the adapter tells a comment from a reply, which
                            // decides the delete endpoint and the id that is sent.
                            if (commentPopWindow.getStatus() == CommentPopWindow.Status.COMMENT) {
                                delCommentRequest(commentPopWindow.getParams());
                            } else if (commentPopWindow.getStatus() == CommentPopWindow.Status.REPLY) {
                                delReplyRequest(commentPopWindow.getParams());
                            }
                            break;
                    }
                    commentPopWindow.dismiss();
                }
            }

            @Override
            public void onCopyClick(View v) {
                // copybody holds the raw body of the tapped comment or reply.
                TextUtil.copy(activity, commentPopWindow.getParams().get("copybody"));
                commentPopWindow.dismiss();
            }
        });
        // Loads page 1 right away, without waiting for a pull gesture.
        getCommentListRequest(true);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.comment_reply:
                resumeInput(v);
                break;
        }
    }

    /**
     * Returns the input to comment mode: it restores the comment hint, drops focus, hides the
     * keyboard using the window token of the view that was tapped, and closes the popup if it is
     * open.
     */
    public void resumeInput(View v) {
        edit_message.setHint("评论得积分");
        edit_message.clearFocus();
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (commentPopWindow.isShowing()) {
            commentPopWindow.dismiss();
        }
    }

    /**
     * Posts newsId, pageIndex and pageSize, then fills commentList from the parsed response.
     * refresh decides whether the list is replaced or extended.
     */
    private void getCommentListRequest(final boolean refresh) {
        mParam.clear();
        // A refresh always restarts at page 1, and each load-more moves one page forward. With
        // pageSize 10, two load-mores after a refresh ask for page 3, which holds items 21 to 30.
        // The counter moves before the request is sent, and a failed load-more moves it back.
        page = refresh ? 1 : ++page;
        String url = "https://comments.example:8089/fushionbaby-app/newsComments/findComments";
        mParam.put("newsId", "" + newsId);
        mParam.put("pageIndex", "" + page);
        mParam.put("pageSize", "10");
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!refresh) {
                            page--;
                        }
                        toastShow(activity, "加载失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The old items stay on screen until a response arrives, and they are
                        // cleared only then, so a failed refresh keeps the previous list.
                        if (refresh) {
                            commentList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        CommentResponse result = Parser.getCommentResponse(response);
                        // Only responseCode "0" adds items and hides the empty layout. A refresh
                        // that gets any other code leaves the list empty.
                        if (result.responseCode.equals("0")) {
                            commentList.addAll(result.data.result);
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setRefreshTime(SystemTool.getDateforHHmm());
                    }
                });
    }

    /**
     * Checks in order: empty text shows a toast and sends nothing, a missing sid opens login
     * instead, and otherwise it posts body, sid, source "1" and newsId.
     */
    private void postCommentRequest() {
        mParam.clear();
        String url = "https://comments.example:8089/fushionbaby-app/newsComments/addComment";
        if (StringUtils.isEmpty(edit_message.getText().toString())) {
            toastShow(activity, "请输入评论内容", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.put("body", edit_message.getText().toString());
            mParam.put("sid", user.sid);
            mParam.put("source", "1");
            mParam.put("newsId", "" + newsId);
            OkHttpUtils.post().url(url).params(mParam).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastShow(activity, "评论失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            CommentResult result = Parser.getCommentResult(response);
                            // The analytics event is sent for every parsed response, before
                            // responseCode is checked. newsId is widened to long through its
                            // decimal string.
                            ActionUtil.articlecommentDateAnaly(
                                    title,
                                    user,
                                    dataanaly,
                                    Long.parseLong(String.valueOf(newsId))
                            );
                            // On success the input is reset to comment mode. The new comment is
                            // not added to commentList, so notifyDataSetChanged only redraws the
                            // items already loaded.
                            if (result.responseCode.equals("0")) {
                                edit_message.setText("");
                                edit_message.setHint("评论得积分");
                                edit_message.clearFocus();
                                adapter.notifyDataSetChanged();
                                toastShow(activity, "评论成功,等待审核", Toast.LENGTH_SHORT);
                                inputManager.hideSoftInputFromWindow(
                                        edit_message.getWindowToken(),
                                        0
                                );
                                // A points toast appears only when data is present and data.result
                                // is 1, and it shows changeEpoint after "积分+".
                                if (result.data != null) {
                                    if (result.data.result == 1) {
                                        Toast.makeText(activity, "积分+" + result.data.changeEpoint, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds its own local map that hides the field of the same name, so the shared mParam is left
     * untouched. It sends sid and the commentId of the tapped comment.
     */
    private void delCommentRequest(Map<String, String> map) {
        String url = "https://comments.example:8089/fushionbaby-app/newsComments/delComment";
        Map<String, String> mParam = new HashMap<>();
        mParam.put("sid", user.sid);
        mParam.put("commentId", map.get("commentId"));
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastShow(activity, "删除失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommentResult result = Parser.getCommentResult(response);
                        if (result.responseCode.equals("0")) {
                            // A successful delete reloads from page 1, so the deleted comment
                            // drops out and paging restarts.
                            getCommentListRequest(true);
                            toastShow(activity, "删除成功", Toast.LENGTH_SHORT);
                        } else {
                            toastShow(activity, "删除失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * The popup params describe the item being answered. Its commentId, replyMemberId and
     * replyMemberName are sent as commentId, tarMemberId and tarMemberName, and the logged-in user
     * is sent as the reply member.
     */
    private void postReplyRequest(Map<String, String> map) {
        mParam.clear();
        String url = "https://comments.example:8089/fushionbaby-app/newsReply/addReply";
        if (StringUtils.isEmpty(edit_message.getText().toString())) {
            toastShow(activity, "请输入回复内容", Toast.LENGTH_SHORT);
        } else if (StringUtils.isEmpty(user.sid)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, StaticNumber.LOGINREQUEST);
        } else {
            mParam.put("sid", user.sid);
            // The keys must be present in the map: a comment tap and a reply tap both put
            // commentId, replyMemberId and replyMemberName.
            mParam.put("commentId", map.get("commentId").toString());
            mParam.put("tarMemberId", map.get("replyMemberId").toString());
            mParam.put("tarMemberName", map.get("replyMemberName").toString());
            // memberId is narrowed from long to int before being turned into text, so 42 is sent
            // as "42", while a value above 2147483647 wraps to a negative number.
            mParam.put("replyMemberId", "" + (int) user.memberId.longValue());
            mParam.put("replyMemberName", user.nickName);
            mParam.put("body", edit_message.getText().toString());
            mParam.put("source", "1");
            OkHttpUtils.post().url(url).params(mParam).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastShow(activity, "回复失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            CommentResult result = Parser.getCommentResult(response);
                            if (result.responseCode.equals("0")) {
                                edit_message.setText("");
                                edit_message.setHint("评论得积分");
                                edit_message.clearFocus();
                                adapter.notifyDataSetChanged();
                                toastShow(activity, "回复成功,等待审核", Toast.LENGTH_SHORT);
                                inputManager.hideSoftInputFromWindow(
                                        edit_message.getWindowToken(),
                                        0
                                );
                                if (result.data != null) {
                                    if (result.data.result == 1) {
                                        Toast.makeText(activity, "积分+" + result.data.changeEpoint, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends sid and the replyId of the tapped reply, and on success reloads from page 1 in the
     * same way as a comment delete.
     */
    private void delReplyRequest(Map<String, String> map) {
        mParam.clear();
        String url = "https://comments.example:8089/fushionbaby-app/newsReply/delReply";
        mParam.put("sid", user.sid);
        mParam.put("replyId", map.get("replyId").toString());
        OkHttpUtils.post().url(url).params(mParam).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastShow(activity, "删除失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommentResult result = Parser.getCommentResult(response);
                        if (result.responseCode.equals("0")) {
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
        // Request code LOGINREQUEST is the login screen started above. Only a successful login
        // reloads the cached user, so later sid checks see the new session.
        if (requestCode == StaticNumber.LOGINREQUEST && resultCode == Activity.RESULT_OK) {
            user = UserKeeper.readUser(activity);
        }
    }

    /**
     * Renders each entry of commentList as a row with the author name, formatted time, round
     * avatar and emoji-converted body, followed by one inline block for each of its replies.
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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is filled on every call, and its views are looked up again each time,
            // whether or not convertView is recycled.
            final ViewHolder viewHolder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, null);
            }
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.lyt_reply = (LinearLayout) convertView.findViewById(R.id.line_reply);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.comment_head);
            viewHolder.tv_name.setText(commentList.get(position).memberName);
            viewHolder.tv_time.setText(TimeUtil.getDateToString(commentList.get(position).createTime));
            // Loads the avatar with a placeholder and a circle transform into the row's head
            // image.
            Glide.with(activity).load(commentList.get(position).iconUrl)
                    .placeholder(R.mipmap.interact_head)
                    .transform(new GlideCircleTransform(activity)).into(viewHolder.iv_head);
            // Converts the body text into a SpannableString sized for tv_content, with emoji
            // expressions turned into images.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
                    activity, commentList.get(position).body, viewHolder.tv_content);
            viewHolder.tv_content.setText(spannableString);
            // A tap on the row outside the body or replies only closes an open popup.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentPopWindow.isShowing()) {
                        commentPopWindow.dismiss();
                    }
                }
            });
            viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison uses Long.equals, so it matches by value: another member's
                    // comment offers "回复" and the user's own comment offers "删除".
                    if (!user.memberId.equals(commentList.get(position).memberId)) {
                        commentPopWindow.setText("回复");
                    } else {
                        commentPopWindow.setText("删除");
                    }
                    commentPopWindow.setStatus(CommentPopWindow.Status.COMMENT);
                    Map<String, String> map = new HashMap<>();
                    // These keys are read back by onReply (replyMemberName), postReplyRequest
                    // (commentId, replyMemberId, replyMemberName), delCommentRequest (commentId)
                    // and onCopyClick (copybody).
                    map.put("commentId", "" + commentList.get(position).id);
                    map.put("newsId", "" + commentList.get(position).newsId);
                    map.put("replyMemberId", "" + commentList.get(position).memberId);
                    map.put("replyMemberName", commentList.get(position).memberName);
                    map.put("copybody", commentList.get(position).body);
                    commentPopWindow.setParams(map);
                    // A tap while the popup is open only closes it, even when a different item was
                    // tapped, so a second tap is needed to open it for the new item.
                    if (commentPopWindow.isShowing()) {
                        commentPopWindow.dismiss();
                    } else {
                        commentPopWindow.show(
                                viewHolder.tv_content,
                                commentPopWindow.getContentView().getMeasuredWidth(),
                                commentPopWindow.getContentView().getMeasuredHeight()
                        );
                    }
                }
            });
            // The reply container is cleared before the loop, because a recycled row may still
            // hold blocks from an earlier position. When there are no replies it is simply hidden.
            if (commentList.get(position).replys.size() > 0) {
                viewHolder.lyt_reply.setVisibility(View.VISIBLE);
                viewHolder.lyt_reply.removeAllViews();
            } else {
                viewHolder.lyt_reply.setVisibility(View.GONE);
            }
            for (int i = 0, j = commentList.get(position).replys.size(); i < j; ++i) {
                View view = LayoutInflater.from(activity).inflate(R.layout.block_reply, null);
                final TextView tv_reply = (TextView) view.findViewById(R.id.reply_content);
                final TextView tv_more = (TextView) view.findViewById(R.id.reply_more);
                String replyMemberName = commentList.get(position).replys.get(i).replyMemberName;
                final Long replyMemberId = commentList.get(position).replys.get(i).replyMemberId;
                String tarMemberName = commentList.get(position).replys.get(i).tarMemberName;
                String replyContent = commentList.get(position).replys.get(i).body;
                long id = commentList.get(position).replys.get(i).id;
                // Each reply gets its own map. replyId is used for delete, commentId is the parent
                // comment, and replyMemberName is this reply's author, so answering it makes that
                // author the target.
                final Map<String, String> map = new HashMap<>();
                map.put("replyId", id + "");
                map.put("commentId", commentList.get(position).replys.get(i).commentId + "");
                map.put("copybody", replyContent);
                map.put("replyMemberId", replyMemberId + "");
                map.put("replyMemberName", replyMemberName);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#5191d2"));
                ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
                ForegroundColorSpan targetSpan = new ForegroundColorSpan(Color.parseColor("#5191d2"));
                // Without a target the text is "author:body". With one it is "author 回复
                // target:body".
                String reply;
                if (commentList.get(position).replys.get(i).tarMemberId == null) {
                    reply = replyMemberName + ":" + replyContent;
                } else {
                    reply = replyMemberName + " 回复 " + tarMemberName + ":" + replyContent;
                }
                SpannableString spannableReplyString = FaceConversionUtil.getInstace()
                        .getExpressionString(activity, reply, tv_reply);
                SpannableStringBuilder builder = new SpannableStringBuilder(spannableReplyString);
                // Offsets count characters of the reply text. For an author "abc" and target "xy",
                // the author span covers 0–3, the gray " 回复 " covers 3–7 and the target span
                // covers 7–9.
                builder.setSpan(blueSpan, 0, replyMemberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (commentList.get(position).replys.get(i).tarMemberId != null) {
                    builder.setSpan(graySpan, replyMemberName.length(), replyMemberName.length() + " 回复 ".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(targetSpan, replyMemberName.length() + " 回复 ".length(), replyMemberName.length() + " 回复 ".length() + tarMemberName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_reply.setText(builder);
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // replyMemberId and map are final copies for each iteration, so each
                        // block's listener acts on its own reply.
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
                            commentPopWindow.show(
                                    tv_reply,
                                    commentPopWindow.getContentView().getMeasuredWidth(),
                                    commentPopWindow.getContentView().getMeasuredHeight()
                            );
                        }
                    }
                });
                // The check is deferred until after layout, because getLineCount reports 0 before
                // the text has been laid out.
                tv_reply.post(() -> {
                // When the text runs past 4 lines the "more" view is shown, and tapping it sets
                // the line count to the full count and hides the view again.
                if (tv_reply.getLineCount() > 4) {
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_reply.setLines(tv_reply.getLineCount());
                            tv_more.setVisibility(View.GONE);
                        }
                    });
                } else {
                    tv_more.setVisibility(View.GONE);
                }
                });
                viewHolder.lyt_reply.addView(view);
            }
            // The holder is stored as the tag, but getView does not read it back.
            convertView.setTag(viewHolder);
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_time;
            TextView tv_content;
            LinearLayout lyt_reply;
            ImageView iv_head;
        }
    }
}
