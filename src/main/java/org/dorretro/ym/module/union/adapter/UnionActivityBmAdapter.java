/*
 * Binds a list of activity entries to RecyclerView rows inflated from item_union_activity_bm. Each
 * row shows a Glide-loaded image, the title, the start and end joined by "至", the place, a count
 * pair and a label. A tap on the row's root layout passes the row's position to the
 * ItemClickListener given at construction. The list is kept by reference, so whoever changes it
 * must also call the adapter's notify methods for the rows to update.
 */
package org.dorretro.ym.module.union.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.module.interfaces.ItemClickListener;
import org.dorretro.ym.module.union.bean.ReleasePageListBean;

public class UnionActivityBmAdapter extends RecyclerView.Adapter<UnionActivityBmAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Assigned straight from the constructor, not copied. getItemCount and onBindViewHolder read
     * it on every call, so each position RecyclerView asks for must still be inside it.
     */
    private List<ReleasePageListBean.DataBean.ListBean> list;
    private ItemClickListener mItemClickListener;

    public UnionActivityBmAdapter(Context context, List<ReleasePageListBean.DataBean.ListBean> list, ItemClickListener itemClickListener) {
        mContext = context;
        this.list = list;
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_activity_bm, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ReleasePageListBean.DataBean.ListBean activityItem = list.get(position);
        // The placeholder shows until the load finishes. GlideRoundTransform, built with argument
        // 2, is applied to the image before it is set into the ImageView.
        Glide.with(mContext)
                .load(activityItem.getActivityUrl())
                .placeholder(R.mipmap.union_img_sy_pic)
                .transform(new GlideRoundTransform(mContext, 2))
                .into(holder.ivUnionListPhoto);
        holder.tvUnionListTitle.setText(activityItem.getActivityTitle());
        // The two values are joined with "至" between them, with no formatting of their own.
        holder.tvUnionListRecruit.setText(activityItem.getActivityStart() + "至" + activityItem.getActivityEnd());
        holder.tvUnionListGroup.setText(activityItem.getActivityPlace());
        // Both numbers are joined with a slash, e.g. getJoinCount 12 and getActivityNumber 50 give
        // "12/50".
        holder.tvUnionListRecruitNumber.setText(activityItem.getJoinCount() + "/" + activityItem.getActivityNumber());

        holder.ivUnionListProjectStatus.setText(activityItem.getLabel());


        // The lambda keeps the position from this bind, so the listener receives the index the row
        // had when it was last bound.
        holder.itemUnionView.setOnClickListener(v -> mItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every child view is looked up once, when the holder is created, so binding only has to set
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemUnionView;
        private TextView tvUnionListTitle,
                tvUnionListRecruit,
                tvUnionListGroup,
                tvUnionListRecruitNumber;
        private ImageView ivUnionListPhoto;
        private TextView ivUnionListProjectStatus;

        public ViewHolder(View view) {
            super(view);
            itemUnionView = view.findViewById(R.id.item_union_view);
            tvUnionListTitle = view.findViewById(R.id.tv_union_list_title);
            tvUnionListRecruit = view.findViewById(R.id.tv_union_list_recruit);
            tvUnionListGroup = view.findViewById(R.id.tv_union_list_group);
            tvUnionListRecruitNumber = view.findViewById(R.id.tv_union_list_recruit_number);

            ivUnionListPhoto = view.findViewById(R.id.iv_union_list_photo);
            ivUnionListProjectStatus = view.findViewById(R.id.iv_union_list_project_status);
        }
    }
}
