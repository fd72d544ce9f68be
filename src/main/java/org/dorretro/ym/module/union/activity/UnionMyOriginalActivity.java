/*
 * Shows the signed-in user's own forum topics in a paged list and lets the user delete one.
 * getData fetches one page of 10 for the shared pageIndex and fills listBeans, which
 * MyContentAdapter reads directly. Pull-to-refresh resets the page to 1, load-more moves it
 * forward, and a tap on the status view retries. Deleting runs in a fixed order: the item's delete
 * icon stores the topic id in deleteId and shows the bottom popup, the popup opens a confirm
 * dialog, and confirming posts the delete and reloads page 1. initPopWindow must run before any
 * delete icon is tapped, because showIsDelete uses the popup it builds.
 */
package org.dorretro.ym.module.union.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideCircleTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.emojicon.FaceConversionUtil;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.adapter.MyGridViewAdapter;
import org.dorretro.ym.module.union.bean.EmployeeCreateBean;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.view.MyGridView;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

/**
 * 我的原创
 */

public class UnionMyOriginalActivity extends BaseUnionActivity{
    /**
     * Status overlay over the list. getData switches its error type, and a tap on it triggers a
     * retry.
     */
    private EmptyLayoutTwo empty_status_view;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared by getData and the adapter. A page-1 response replaces its contents and
     * later pages are appended.
     */
    private List<EmployeeCreateBean.DataBean.BbsTopicListBean> listBeans;
    private MyContentAdapter adapter;
    private Context mContext;
    /**
     * Page number sent with each request, starting at 1. Refresh and a successful delete reset it
     * to 1, and load-more increments it before fetching.
     */
    private int pageIndex = 1;
    /**
     * Session id read once in initView and sent with both the list and the delete requests.
     */
    private String sid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_create);
        // mContext must be set before initView, which reads the stored user through it.
        mContext = this;
        initView();
    }

    private void initView() {
        sid = UserKeeper.readUser(mContext).sid;
        listBeans = new ArrayList<>();
        empty_status_view = findViewById(R.id.empty_status_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.rv_employee_create_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyContentAdapter();
        recyclerView.setAdapter(adapter);
        // Setting the page to 1 makes onSuccess clear the list, so a refresh replaces the content
        // instead of duplicating it. The refresh indicator closes after 1000 ms whatever the
        // request does.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getData();
                refreshLayout.finishRefresh(1000, true);
            }
        });
        // Example: after the first page of 10 topics, pageIndex becomes 2 and that response is
        // appended as items 11–20. The indicator closes after a fixed 1000 ms.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getData();
                refreshLayout.finishLoadMore(1000);
            }
        });
        // Sets error type 2 on the overlay, then refetches the current pageIndex.
        empty_status_view.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty_status_view.setErrorType(2);
                getData();
            }
        });
        // The popup is built before the first load so it exists by the time any row's delete icon
        // can be tapped.
        initPopWindow();
        getData();
    }

    @Override
    protected String initToolBar(Toolbar mToolbar) {
        return "我的发布";
    }

    /**
     * One popup is reused for every row. deleteId keeps the topic chosen in showIsDelete until
     * deleteItemTopic reads it after confirmation.
     */
    private PopupWindow mImageMenuWnd;
    private int deleteId;

    /**
     * Reuses the popwin_head layout: the first entry is relabelled and coloured as the delete
     * action, and the second is hidden, leaving only delete and cancel.
     */
    public void initPopWindow() {
        View imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_head, null);
        mImageMenuWnd = new PopupWindow(imageMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView tv_photo = (TextView) imageMenu.findViewById(R.id.pop_photo);
        tv_photo.setTextColor(getResources().getColor(R.color.union_red));
        tv_photo.setText("删除");
        final TextView tv_album = (TextView) imageMenu.findViewById(R.id.pop_album);
        tv_album.setVisibility(View.GONE);
        TextView tv_cancel = (TextView) imageMenu.findViewById(R.id.pop_cancel);
        // Dismissing first fires onDismiss, which restores the window alpha before the confirm
        // dialog appears.
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                showDialogDelete();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
            }
        });
        // Focusable plus outside-touchable with a background drawable lets a tap outside close the
        // popup. Every close path goes through onDismiss, so the dimming from showIsDelete is
        // always undone.
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mImageMenuWnd.update();
        mImageMenuWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1);
            }
        });
    }

    /**
     * Changes the alpha of the whole activity window: showIsDelete passes 0.5 to dim it, and
     * dismissal passes 1 to restore it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Requests page pageIndex with page size 10, tagged with this activity. Only a response code
     * of "0" changes the list; other codes leave the list and overlay untouched.
     */
    private void getData() {
        final int requestedPage = pageIndex;
        OkGo.<String>get("https://app.example:8089/fushionbaby-appnewGH/bbsTopic/v2/findMyTopic?")
                .tag(this)
                .params("sid", sid)
                .params("pageIndex", pageIndex)
                .params("pageSize", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        EmployeeCreateBean employeeCreateBean = JSON.parseObject(response.body(), EmployeeCreateBean.class);
                        if ("0".equals(employeeCreateBean.getResponseCode())) {
                            // Clearing only on page 1 lets later pages accumulate after the
                            // earlier ones.
                            if (requestedPage == 1) {
                                listBeans.clear();
                            }
                            listBeans.addAll(employeeCreateBean.getData().getBbsTopicList());
                            // The empty check runs after merging, so it counts every loaded page.
                            // A later empty page therefore still shows the list.
                            if (listBeans.size() == 0) {
                                empty_status_view.setErrorType(5);
                                empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                                empty_status_view.setErrorMessage("暂无数据");
                            } else {
                                empty_status_view.setErrorType(4);
                            }
                            // Redraws every row, since both replacing and appending change the
                            // list.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Shows the failure overlay and keeps the current list. A failed later page
                    // steps pageIndex back so the next load-more requests it again.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (requestedPage > 1 && pageIndex == requestedPage) {
                            pageIndex = requestedPage - 1;
                        }
                        empty_status_view.setErrorType(5);
                        empty_status_view.setErrorImag(R.mipmap.icon_union_in_rejected);
                        empty_status_view.setErrorMessage("网络原因加载失败");
                    }
                });
    }

    /**
     * Binds listBeans directly, so the item count always follows that list's current size.
     */
    class MyContentAdapter extends RecyclerView.Adapter<MyContentAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_employee_create, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final EmployeeCreateBean.DataBean.BbsTopicListBean bbsTopicListBean = listBeans.get(position);
            Glide.with(mContext).load(bbsTopicListBean.getMemberIcon())
                    .placeholder(R.mipmap.createtouxiang)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.iv_head_icon);
            String bodyImageUrls = bbsTopicListBean.getBodyImageUrls();
            if (!StringUtils.isEmpty(bodyImageUrls)) {
                holder.mMyGridView.setVisibility(View.VISIBLE);
                // Comma-separated image URLs are split and passed with 3 to
                // MyCommonUtil.getListString. The result feeds a new grid adapter for this row.
                String[] split = bodyImageUrls.split(",");
                List<String> listString = MyCommonUtil.getListString(split, 3);
                MyGridViewAdapter myGridViewAdapter = new MyGridViewAdapter(mContext, listString);
                holder.mMyGridView.setAdapter(myGridViewAdapter);
            } else {
                holder.mMyGridView.setVisibility(View.GONE);
            }
            // The delete icon is shown on every row of this screen.
            holder.iv_delete_topic.setVisibility(View.VISIBLE);
            holder.user_name.setText(bbsTopicListBean.getMemberName());
            // checkTime is converted to a Date and then formatted by TimeUtil.getTimeInterval.
            holder.tv_time_ago.setText(TimeUtil.getTimeInterval(TimeUtil.getDate(bbsTopicListBean.getCheckTime())));
            // Concatenating with "" turns the count into text. Passing an int straight to setText
            // would be treated as a string resource id.
            holder.tv_praise_count.setText("" + bbsTopicListBean.getLikes());
            holder.tv_comment_count.setText("" + bbsTopicListBean.getComments());
            // The body goes through FaceConversionUtil, which returns a SpannableString for the
            // describe view.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(mContext, bbsTopicListBean.getBody(), holder.tv_describe);
            holder.tv_describe.setText(spannableString);
            holder.tv_item_employee_create_class_name.setText(bbsTopicListBean.getClassName());
            // Opens the detail screen and passes the whole bean as a Serializable extra.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EmployeeCreateDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bbsTopicListBean", bbsTopicListBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // Passes only the topic id; the popup and dialog flow carries it on through deleteId.
            holder.iv_delete_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIsDelete(bbsTopicListBean.getId());
                }
            });
            // Touches on the grid are forwarded to the row's item view, and the grid returns that
            // view's result.
            holder.mMyGridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return holder.itemView.onTouchEvent(event);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBeans.size();
        }

        /**
         * Looks up the row's child views once per holder so binds don't repeat findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            MyGridView mMyGridView;
            ImageView iv_head_icon, iv_delete_topic;
            TextView user_name, tv_describe, tv_time_ago, tv_praise_count, tv_comment_count, tv_item_employee_create_class_name;
            LinearLayout ll_item;

            public MyViewHolder(View itemView) {
                super(itemView);
                mMyGridView = itemView.findViewById(R.id.gl_item_employee_view);
                iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
                user_name = itemView.findViewById(R.id.user_name);
                tv_time_ago = itemView.findViewById(R.id.tv_time_ago);
                tv_praise_count = itemView.findViewById(R.id.tv_praise_count);
                tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
                tv_item_employee_create_class_name = itemView.findViewById(R.id.tv_item_employee_create_class_name);
                tv_describe = itemView.findViewById(R.id.tv_describe);
                iv_delete_topic = itemView.findViewById(R.id.iv_delete_topic);
                ll_item = itemView.findViewById(R.id.ll_item);
            }
        }
    }

    /**
     * Stores the id first, because the later confirm step has no other way to know which topic was
     * chosen. Then dims the window and shows the popup at the bottom, anchored to the
     * fl_root_topics view.
     */
    private void showIsDelete(int id) {
        deleteId = id;
        View contentView = findViewById(R.id.fl_root_topics);
        backgroundAlpha(0.5f);
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The window background is made transparent so only the inflated dialog_is_delete layout is
     * visible. Touching outside cancels the dialog.
     */
    private void showDialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable); //颜色透明
        View dialogView = View.inflate(this, R.layout.dialog_is_delete, null);
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Listeners are attached after show(), once the dialog's content views exist.
        dialog.findViewById(R.id.tv_protocol_abandon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming closes the dialog, then deletes the topic stored in deleteId.
        dialog.findViewById(R.id.tv_protocol_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteItemTopic();
            }
        });
    }

    /**
     * Posts the session id and deleteId. A response code of "0" shows a toast and reloads page 1
     * so the removed topic disappears. Any other code gives no feedback, and a network error shows
     * a failure toast.
     */
    private void deleteItemTopic() {
        OkGo.<String>post("https://app.example:8089/fushionbaby-appnewGH/bbsTopic/v2/delTopic?")
                .params("sid", sid)
                .params("topicId", deleteId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Result result = JSON.parseObject(response.body(), Result.class);
                        if ("0".equals(result.responseCode)) {
                            UnionMyOriginalActivity.this.toast("已删除");
                            pageIndex = 1;
                            getData();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        UnionMyOriginalActivity.this.toast("请求失败");
                    }
                });
    }
}
