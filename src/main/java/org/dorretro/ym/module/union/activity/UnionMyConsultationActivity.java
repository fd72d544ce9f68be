/*
 * Shows the signed-in user's own consultation records in a paged, pull-to-refresh list loaded from
 * the server, and lets the user open, edit or delete a record. initView wires the list and refresh
 * callbacks and sends the first request; unionConsultationListResponse fills the shared dataList,
 * which the row adapter reads directly. Tapping a row's edit icon stores that record in
 * itemConsultData and shows a bottom popup menu. The menu's edit entry starts an editor for a
 * result, and its delete entry asks for confirmation and then calls deleteItemTopic. A successful
 * delete and a RESULT_OK return from the editor both reset pageIndex to 1 and reload the list.
 */
package org.dorretro.ym.module.union.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.Result;
import org.dorretro.ym.module.personal.entry.User;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.StringUtils;
import org.dorretro.ym.module.union.BaseUnionActivity;
import org.dorretro.ym.module.union.bean.LegalConsultation;
import org.dorretro.ym.module.union.util.MyCommonUtil;
import org.dorretro.ym.module.union.util.ToastMyUtil;
import org.dorretro.ym.module.volunteer.view.EmptyLayoutTwo;

public class UnionMyConsultationActivity extends BaseUnionActivity {

    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for the row adapter. It is replaced when page 1 arrives and appended to for
     * later pages, and it is changed only from the list request's success callback.
     */
    private List<LegalConsultation.DataBean> dataList;
    private UnionConsultationListAdapter adapter;
    private User user;
    /**
     * 1-based page number sent with each list request. Refresh, reload after edit and reload after
     * delete reset it to 1; load-more increments it.
     */
    private int pageIndex = 1;
    /**
     * One parameter map shared by the list and delete requests. Each request clears it before
     * filling it, so a sid-only delete never carries the list's page parameters.
     */
    private Map<String, String> mParams = new HashMap<>();
    private EmptyLayoutTwo emptyLayout;
    private PopupWindow mImageMenuWnd;
    /**
     * The record the popup menu acts on. showIsDelete sets it before the popup appears, and the
     * edit and delete actions read it afterwards.
     */
    private LegalConsultation.DataBean itemConsultData;
    private UnionMyConsultationActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_my_consultation);
        // emptyLayout is assigned before initView because initView sends the first list request,
        // and that request's callbacks write to emptyLayout.
        emptyLayout = findViewById(R.id.empty);
        mContext = this;
        initView();
        initPopWindow();

    }

    private void initView() {
        // The user is read before any request is sent, because every request puts user.sid into
        // its parameters.
        user = UserKeeper.readUser(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.rv_union_my_consultation_list);
        dataList = new ArrayList<>();
        adapter = new UnionConsultationListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page is reset before the request goes out. finishRefresh(1000, true) closes
                // the refresh indicator after 1000 ms, whether or not the response has arrived by
                // then.
                pageIndex = 1;
                unionConsultationListResponse();
                refreshLayout.finishRefresh(1000, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the callback appends that page. For
                // example, once page 1 has shown 10 rows, load-more asks for page 2 and adds its
                // rows after them.
                pageIndex++;
                unionConsultationListResponse();
                refreshLayout.finishLoadMore(1000);
            }
        });

        // Initial load, with pageIndex still at 1.
        unionConsultationListResponse();
    }

    @Override
    protected String initToolBar(Toolbar toolbar) {
        return "我的维权";
    }

    /**
     * Row adapter that reads the activity's dataList directly, so the item count always equals
     * dataList.size() and a refresh needs only notifyDataSetChanged.
     */
    class UnionConsultationListAdapter extends RecyclerView.Adapter<UnionConsultationListAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_consultation, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final LegalConsultation.DataBean dataBean = dataList.get(position);
            holder.tvTitle.setText(dataBean.getAdvisoryTitle());
            holder.tvTime.setText(dataBean.getCreateTime());
            holder.tvBody.setText(dataBean.getAdvisoryContent());
            // The status picks the label, its color and which controls show. Statuses 1 and 2 keep
            // the edit icon, and only status 2 shows the rejection reason. Statuses 3 and 4 hide
            // the edit icon, so those records cannot be edited or deleted from this list.
            switch (dataBean.getStatus()) {
                case 1:
                    holder.ivHelpEdit.setVisibility(View.VISIBLE);
                    holder.tvReason.setVisibility(View.GONE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.union_red));
                    holder.tvStatus.setText("审核中");
                    break;
                case 2:
                    holder.ivHelpEdit.setVisibility(View.VISIBLE);
                    holder.tvReason.setVisibility(View.VISIBLE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.union_light_gray));
                    holder.tvStatus.setText("已驳回");
                    holder.tvReason.setText(String.format("驳回原因：%s", dataBean.getFailReason()));
                    break;
                case 3:
                    holder.ivHelpEdit.setVisibility(View.GONE);
                    holder.tvReason.setVisibility(View.GONE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.union_light_gray));
                    holder.tvStatus.setText("审核成功");
                    break;
                case 4:
                    holder.ivHelpEdit.setVisibility(View.GONE);
                    holder.tvReason.setVisibility(View.GONE);
                    holder.tvStatus.setTextColor(getResources().getColor(R.color.union_light_gray));
                    holder.tvStatus.setText("已指派");
                    break;
            }
            // Each bind sets a 3-column grid. The picture adapter shows at most three images, so
            // they always fit in a single row.
            holder.rvHelpPic.setLayoutManager(new GridLayoutManager(mContext, 3));
            if (!StringUtils.isEmpty(dataBean.getMaterialsUrls())) {
                holder.rvHelpPic.setVisibility(View.VISIBLE);
                // The materials field is a comma-separated list of image URLs. For example,
                // "a.jpg,b.jpg" gives two images.
                holder.rvHelpPic.setAdapter(new UnionConsultationPicAdapter(Arrays.asList(dataBean.getMaterialsUrls().split(","))));
            } else {
                holder.rvHelpPic.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UnionConsultationDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole record is passed to the detail screen, serialized under the key
                    // "legalConsultation".
                    bundle.putSerializable("legalConsultation", dataBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            holder.ivHelpEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showIsDelete(dataBean);
                }
            });
            // Touches on the nested image grid are handed to the row's itemView, so tapping the
            // pictures still opens the detail screen like tapping anywhere else on the row.
            holder.rvHelpPic.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return holder.itemView.onTouchEvent(event);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivHelpEdit;
            private final TextView tvTitle;
            private final TextView tvTime;
            private final TextView tvBody;
            private final RecyclerView rvHelpPic;
            private final TextView tvStatus;
            private final TextView tvReason;

            public ViewHolder(View itemView) {
                super(itemView);
                ivHelpEdit = itemView.findViewById(R.id.iv_help_edit);
                tvTitle = itemView.findViewById(R.id.tv_help_title);
                tvTime = itemView.findViewById(R.id.tv_help_time);
                tvBody = itemView.findViewById(R.id.tv_help_body);
                rvHelpPic = itemView.findViewById(R.id.rv_help_pic);
                tvStatus = itemView.findViewById(R.id.tv_help_status);
                tvReason = itemView.findViewById(R.id.tv_help_fault_reason);
            }
        }
    }

    /**
     * Thumbnail adapter for one row's image URLs. It is created anew on each row bind.
     */
    private class UnionConsultationPicAdapter extends RecyclerView.Adapter<UnionConsultationPicAdapter.ViewHolder> {
        private final List<String> picList;

        UnionConsultationPicAdapter(List<String> strings) {
            picList = strings;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_interact_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Glide shows the placeholder image until the URL loads and then applies
            // GlideRoundTransform to the result.
            Glide.with(mContext).load(picList.get(position)).placeholder(R.mipmap.piczw).transform(new GlideRoundTransform(mContext, 2)).into(holder.iv_item_pic);
        }

        @Override
        public int getItemCount() {
            // Caps the count at three. For example, five URLs show only the first three.
            return picList.size() <= 3 ? picList.size() : 3;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iv_item_pic;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_item_pic = itemView.findViewById(R.id.iv_item_pic);
            }
        }
    }

    /**
     * Sends sid, the current pageIndex and a fixed page size of 10 as GET parameters, logging them
     * first. The reply is merged by the page captured for this request.
     */
    private void unionConsultationListResponse() {
        mParams.clear();
        mParams.put("sid", user.sid);
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("pageSize", "10");
        final int requestPage = pageIndex;
        MyCommonUtil.printLog("https://api.union.example:8089/ymgh_service/worker/workerAdvisoryList?", mParams);
        OkGo.<String>get("https://api.union.example:8089/ymgh_service/worker/workerAdvisoryList?").params(mParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LegalConsultation consultation = JSON.parseObject(response.body(), LegalConsultation.class);
                // Only response code "0" touches the list. Any other code leaves both the rows and
                // the empty view as they were, and steps a failed later page back.
                if ("0".equals(consultation.getResponseCode())) {
                    // Page 1 replaces the contents; later pages append to them.
                    if (requestPage == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(consultation.getData());
                    // The empty state is judged on the whole merged list. An empty later page
                    // therefore keeps the rows already shown instead of switching to the no-data
                    // view.
                    if (dataList.size() == 0) {
                        emptyLayout.setErrorType(5);
                        emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                        emptyLayout.setErrorMessage("暂无数据");
                    } else {
                        emptyLayout.setErrorType(4);
                    }
                    adapter.notifyDataSetChanged();
                } else if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network error steps a failed later page back and switches the empty layout to
                // its failure message. dataList is left unchanged.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
                emptyLayout.setErrorType(5);
                emptyLayout.setErrorImag(R.mipmap.icon_union_in_rejected);
                emptyLayout.setErrorMessage("网络原因加载失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads from page 1, without checking requestCode. The editor started from
        // the popup, with request code 1, is the screen that returns here.
        if (resultCode == RESULT_OK) {
            pageIndex = 1;
            unionConsultationListResponse();
        }
    }

    /**
     * Builds the bottom popup menu once. It reuses the popwin_head layout and relabels its first
     * two entries as edit and delete. It must run before any edit icon is tapped, because
     * showIsDelete shows mImageMenuWnd.
     */
    public void initPopWindow() {
        View imageMenu = LayoutInflater.from(this).inflate(R.layout.popwin_head, (ViewGroup) findViewById(android.R.id.content), false);
        mImageMenuWnd = new PopupWindow(imageMenu, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvEdit = imageMenu.findViewById(R.id.pop_photo);
        tvEdit.setText("编辑");
        TextView tvDelete = imageMenu.findViewById(R.id.pop_album);
        tvDelete.setText("删除");
        TextView tv_cancel = imageMenu.findViewById(R.id.pop_cancel);
        //添加监听事件
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                Intent intent = new Intent(UnionMyConsultationActivity.this, UnionAssistanceMessageActivity.class);
                // Business type 1 gets one editor title; every other type gets the alternative
                // title.
                if (itemConsultData.getAdvisoryBizType() == 1) {
                    intent.putExtra("title", "我的咨询");
                } else {
                    intent.putExtra("title", "我的留言");
                }
                // The isEdit flag and the serialized record tell the editor to edit this record.
                // Starting it for a result is what triggers the reload in onActivityResult.
                intent.putExtra("isEdit", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemConsultData", itemConsultData);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMenuWnd.dismiss();
                showDialogDelete();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭菜单
                mImageMenuWnd.dismiss();
            }
        });
        // Being focusable and outside-touchable lets a tap outside the popup close it. The dismiss
        // listener set below then restores the window alpha.
        mImageMenuWnd.setFocusable(true);
        mImageMenuWnd.setOutsideTouchable(true);
        mImageMenuWnd.setAnimationStyle(R.style.ImageSelectMenuStyle);
        mImageMenuWnd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //刷新状态
        mImageMenuWnd.update();
        //设置关闭事件
        mImageMenuWnd.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * Dims or restores the whole activity window by changing its alpha. It is set to 0.5 when the
     * popup opens and back to 1 when the popup is dismissed.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showIsDelete(LegalConsultation.DataBean itemData) {
        // The record is stored before the popup is shown, because the menu's click handlers read
        // itemConsultData later.
        itemConsultData = itemData;
        View contentView = findViewById(R.id.rl_root_consult);
        backgroundAlpha(0.5f);
        mImageMenuWnd.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Confirmation dialog for deleting. The button listeners are attached after show(), once the
     * dialog's content view is in place for findViewById to find. The abandon button only closes
     * the dialog; the agree button closes it and deletes the record.
     */
    private void showDialogDelete() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = View.inflate(this, R.layout.dialog_is_delete, null);
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.tv_protocol_abandon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_protocol_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteItemTopic();
            }
        });
    }

    /**
     * The record id goes into the URL path, and only sid is sent as a parameter. Response code "0"
     * shows a toast and reloads from page 1; any other code does nothing visible.
     */
    private void deleteItemTopic() {
        String url = "https://api.union.example:8089/ymgh_service/worker/deleteWorkerAdvisory/" + itemConsultData.getId();
        mParams.clear();
        mParams.put("sid", user.sid);
        MyCommonUtil.printLog(url, mParams);
        OkGo.<String>get(url).params(mParams).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                Result result = JSON.parseObject(response.body(), Result.class);
                if ("0".equals(result.responseCode)) {
                    ToastMyUtil.showToast(mContext, "删除成功");
                    pageIndex = 1;
                    unionConsultationListResponse();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastMyUtil.showToast(mContext, "删除异常");
            }
        });
    }
}
