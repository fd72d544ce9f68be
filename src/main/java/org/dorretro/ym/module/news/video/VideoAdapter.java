/*
 * Shows a list of on-demand videos in a RecyclerView, one inflated row per item, binding each
 * row's title, duration, cover image, like and comment counts, and liked state from an
 * OnDemandVideo. The adapter owns one list, which refresh replaces in place before redrawing every
 * row. Each bind gives the row's comment, praise and play views new click handlers that report
 * that row's position to whichever listener the host has set through the three setters. Taps are
 * dropped while the matching listener is null.
 */
package org.dorretro.ym.module.news.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.news.entitiy.OnDemandVideo;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>{

    /**
     * Created empty in the constructor and never reassigned, so getItemCount is 0 until refresh is
     * first called.
     */
    private List<OnDemandVideo> list;
    private Context context;
    /**
     * The three listener fields start as null and may stay so; each click handler in update checks
     * its own field before calling it.
     */
    private onClick click;
    private onCommentClick commentClick;
    private onPraiseClick praiseClick;

    public VideoAdapter(Context context){
        this.context =context;
        list = new ArrayList<>();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params without adding it to the parent here, which the RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_on_demand_video,parent,false);
        VideoViewHolder holder = new VideoViewHolder(view);
        // Storing the holder as the row view's tag lets code that only has the view get back to
        // its holder.
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // All binding lives in the holder, which reads the item straight from the adapter's list
        // by position.
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clearing and then copying, rather than keeping the caller's list, means later changes to the
     * caller's list do not reach the adapter until refresh is called again.
     */
    public  void refresh(List<OnDemandVideo> list){
        this.list.clear();
        this.list.addAll(list);
        // Redraws every row, since no finer change notice is given.
        notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{
        private FrameLayout videoLayout;

        private TextView title;
        private TextView tv_total_time;
        private ImageView imageView;


        private LinearLayout line_comment;
        private LinearLayout line_praise;
        private RelativeLayout showView;
        private TextView line_txt_comment;
        private TextView line_txt_praise;
        private ImageView line_img_praise;
        private ImageView image_play;
        /**
         * Records the position of the last bind; the click handlers use the captured parameter
         * rather than this field.
         */
        private int position;
        public VideoViewHolder(View itemView) {
            super(itemView);
            videoLayout = (FrameLayout) itemView.findViewById(R.id.layout_video);

            showView = (RelativeLayout) itemView.findViewById(R.id.showview);

            title = (TextView) itemView.findViewById(R.id.title);
            tv_total_time = (TextView) itemView.findViewById(R.id.tv_video_total_time);
            imageView = (ImageView) itemView.findViewById(R.id.image_bg);
            line_praise = (LinearLayout) itemView.findViewById(R.id.line_praise);

            image_play = (ImageView) itemView.findViewById(R.id.image_play);
            line_img_praise = (ImageView) itemView.findViewById(R.id.iv_img_praise);
            line_txt_praise = (TextView) itemView.findViewById(R.id.line_txt_praise);
            line_comment = (LinearLayout) itemView.findViewById(R.id.line_comment);
            line_txt_comment = (TextView) itemView.findViewById(R.id.line_txt_comment);

        }

        /**
         * Must run on every bind: recycled holders keep their old views and handlers, so each
         * field and each listener is reset here for the new position.
         */
        public void update(final int position){
            this.position = position;
            OnDemandVideo itemData = list.get(position);

            title.setText(itemData.getTitle());
            tv_total_time.setText(itemData.getVideoDuration());
            // The default banner image shows until the icon loads, and Glide loads into the reused
            // ImageView for the new item.
            Glide.with(context).load(itemData.getIcon()).placeholder(R.mipmap.banner_default).into(imageView);


            // Joining the count with an empty string turns it into text, so setText shows the
            // number and does not read it as a resource id when the count is an int.
            line_txt_praise.setText(itemData.getLikeNum()+"");
            line_txt_comment.setText(itemData.getCommentNum()+"");
            // The selected state switches the praise icon's drawable, and it is true only when the
            // item's like flag equals "y".
            line_img_praise.setSelected(itemData.getIsLike().equals("y"));

            // A new handler per bind captures the current position, so a row reused for item 7
            // reports 7, not the item it showed before.
            line_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(commentClick != null)
                        commentClick.onCommentClick(position);
                }
            });

            line_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(praiseClick!=null){
                        // The count view and icon are passed along so the listener can update the
                        // like count and icon of this row at once.
                        praiseClick.onClick(position,line_txt_praise,line_img_praise);
                    }
                }
            });

            image_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay is hidden before the listener runs, even when no listener is
                    // set.
                    showView.setVisibility(View.GONE);
                    if(click != null)
                        click.onclick(position);
                }
            });
        }
    }

    public  interface  onPraiseClick{
        void onClick(int position,TextView tv_praise,ImageView imageView);
    }

    public interface onCommentClick{
        void  onCommentClick(int position);
    }

    public interface  onClick{
        void onclick(int position);
    }

    public void setClick(onClick click) {
        this.click = click;
    }
    public void setOnCommentClick(onCommentClick commentClick) {
        this.commentClick = commentClick;
    }

    public void setOnPraiseClick(onPraiseClick praiseClick) {
        this.praiseClick = praiseClick;
    }
}
