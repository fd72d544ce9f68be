/*
 * Shows a list of News records as rows, each with a Glide-loaded image, the title, the check time
 * formatted by TimeUtil.getYMD, and the hints value. One constructor takes an ItemClickListener,
 * and a tap on a row reports its position to it. With the other constructor, taps reach the row's
 * handler but call nothing. newsList is read directly on each bind and count, so changes to it
 * need the adapter's notify methods.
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

import org.dorretro.greendao.News;
import org.dorretro.ym.R;
import org.dorretro.ym.common.util.GlideRoundTransform;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.interfaces.ItemClickListener;

public class UnionMatchmakerAdapter extends RecyclerView.Adapter<UnionMatchmakerAdapter.ViewHolder> {
    private Context mContext;
    private List<News> newsList;
    private ItemClickListener mItemClickListener;

    public UnionMatchmakerAdapter(Context context, List<News> newsList, ItemClickListener itemClickListener) {
        mContext = context;
        this.newsList = newsList;
        mItemClickListener = itemClickListener;
    }

    /**
     * Meant for display-only lists, where row taps should have no effect.
     */
    public UnionMatchmakerAdapter(Context context, List<News> newsList) {
        mContext = context;
        this.newsList = newsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_union_dynamic_page, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        News news = newsList.get(position);

        // The value of getIconUrls is handed to Glide unchanged, with no splitting. The
        // placeholder stays until it loads.
        Glide.with(mContext)
                .load(news.getIconUrls())
                .placeholder(R.mipmap.union_img_sy_pic)
                .transform(new GlideRoundTransform(mContext, 2))
                .into(holder.img);
        holder.name.setText(news.getTitle());
        // The raw check time is shown only after TimeUtil.getYMD formats it.
        holder.time.setText(TimeUtil.getYMD(news.getCheckTime()));
        holder.browse.setText(news.getHints());

        // The listener field is read when the tap happens, not when the row is bound.
        holder.ll_item_union_page.setOnClickListener(v -> {
            // the two-argument constructor sets no listener
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * The title, time, hints and image views are final, so they are looked up exactly once, in the
     * constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_item_union_page;
        private final TextView name, time, browse;
        private final ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item_union_page = itemView.findViewById(R.id.ll_item_union_page);

            name = itemView.findViewById(R.id.tv_union_dynamic_title);
            time = itemView.findViewById(R.id.tv_union_dynamic_time);
            browse = itemView.findViewById(R.id.tv_union_browse);
            img = itemView.findViewById(R.id.iv_union_dynamic);
        }
    }
}
