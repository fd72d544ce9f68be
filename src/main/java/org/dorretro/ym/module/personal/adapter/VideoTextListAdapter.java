/*
 * Feeds a RecyclerView of on-demand videos; each row shows a title, cover image, like count and
 * like state, and has share, like and row-tap areas. refresh replaces the whole backing list and
 * redraws it. Each bind points a holder at a position and re-attaches click listeners that report
 * that position to whichever of the three optional callbacks is set. The like callback also
 * receives the row's count text and like image, so the caller can change them in place.
 */
package org.dorretro.ym.module.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;

public class VideoTextListAdapter extends RecyclerView.Adapter<VideoTextListAdapter.VideoViewHolder> {

    private Context context;
    /**
     * refresh copies items into this list, so later additions or removals in the caller's list do
     * not show until the next refresh.
     */
    private List<OnDemandVideo> list;
    /**
     * All three callbacks may stay null; each row listener checks before calling.
     */
    private onClick click;
    private onShareClick shareClick;
    private onPraiseClick praiseClick;

    public VideoTextListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(  ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_text_video, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        // The tag holds the same holder instance that is returned on the next line, so code
        // reading the tag gets the bound holder.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder( VideoViewHolder holder, int position) {
        // The holder does the binding and also rewires its listeners for the new position.
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refresh(List<OnDemandVideo> list) {
        // Clear, copy, then notifyDataSetChanged redraws every row, since no per-item change is
        // computed.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setClick(onClick click) {
        this.click = click;
    }

    public void setOnShareClick(onShareClick shareClick) {
        this.shareClick = shareClick;
    }

    public void setOnPraiseClick(onPraiseClick praiseClick) {
        this.praiseClick = praiseClick;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private int position;
        private TextView title;
        private TextView tv_video_source;
        private ImageView imageView; //图片
        private LinearLayout line_praise;
        private TextView line_txt_praise;
        private LinearLayout line_share;
        private LinearLayout ll_item_video;
        private ImageView line_img_praise;

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_video_source = (TextView) itemView.findViewById(R.id.tv_video_source);
            imageView = (ImageView) itemView.findViewById(R.id.image_bg);
            line_praise = (LinearLayout) itemView.findViewById(R.id.line_praise);
            line_img_praise = (ImageView) itemView.findViewById(R.id.iv_img_praise);
            line_txt_praise = (TextView) itemView.findViewById(R.id.line_txt_praise);
            line_share = (LinearLayout) itemView.findViewById(R.id.line_share);
            ll_item_video = (LinearLayout) itemView.findViewById(R.id.ll_item_video);
        }

        /**
         * Runs on every bind, replacing the listeners each time. They capture the position
         * argument, so a recycled row reports the item it now shows.
         */
        public void update(int position) {
            this.position = position;
            OnDemandVideo itemData = list.get(position);
            title.setText(itemData.getTitle());
            Glide.with(context)
                    .load(itemData.getIcon())
                    .placeholder(R.mipmap.banner_default)
                    .into(imageView);

            // The empty-string append turns the count into text; an int passed alone would be read
            // by setText as a string resource id.
            line_txt_praise.setText(itemData.getLikeNum()+"");
            // Liked only when the value is exactly "y"; any other value shows the unselected
            // image.
            line_img_praise.setSelected(itemData.getIsLike().equals("y"));
            line_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareClick != null) {
                        shareClick.onShareClick(position);
                    }
                }
            });

            line_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (praiseClick != null) {
                        // Passing the row's own views lets the caller update the count and icon
                        // directly, without a full refresh.
                        praiseClick.onClick(position, line_txt_praise, line_img_praise);
                    }
                }
            });

            ll_item_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (click != null) {
                        click.onclick(position);
                    }
                }
            });

        }
    }
    /**
     * 点赞接口
     */
    public interface onPraiseClick {
        void onClick(int position, TextView praiseText, ImageView img);
    }

    /**
     * 分享
     */
    public interface onShareClick {
        void onShareClick(int position);
    }

    /**
     * 点击条目接口
     */
    public interface onClick {
        void onclick(int position);
    }
}
