/*
 * Lists files in a RecyclerView, showing each file's name and its last-modified time formatted by
 * TimeUtil.getDate. Taps and long presses go to an ItemClickListener with the row's position. The
 * list is held as passed in, so the owner changes it and then notifies the adapter.
 */
package org.dorretro.ym.module.union.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TimeUtil;
import org.dorretro.ym.module.interfaces.ItemClickListener;

/**
 * The files saved in the union's folder: name and date of each; a tap opens it, a long press asks
 * to delete it.
 */
public class UnionMyFileAdapter extends RecyclerView.Adapter<UnionMyFileAdapter.ViewHolder> {

    private final List<File> files;
    private final Context context;
    private final ItemClickListener listener;

    public UnionMyFileAdapter(List<File> files, Context context, ItemClickListener listener) {
        this.files = files;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_union_my_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = files.get(position);
        holder.tvName.setText(file.getName());
        holder.tvTime.setText(TimeUtil.getDate(file.lastModified()));
        // getAdapterPosition is read at click time rather than capturing position, so the index
        // stays right after rows above it are removed. It can be NO_POSITION (-1) while a change
        // is pending.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onLongItemClick(holder.getAdapterPosition());
            // Returning true consumes the long press, so no normal click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Holds the two text views found once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_file_name);
            tvTime = itemView.findViewById(R.id.tv_file_time);
        }
    }
}
