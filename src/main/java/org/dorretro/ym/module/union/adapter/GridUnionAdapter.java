/*
 * Backs the image grid on the upload screen: one cell per LocalMedia plus a trailing add cell
 * unless status is 1 or 3. It shares the medias list with its caller, so the close button on a
 * cell removes that image from the same list and redraws, and the upload screen then sends
 * whatever remains. In read-only mode every control inside each cell is disabled.
 */
package org.dorretro.ym.module.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.widget.longimage.LocalMedia;
import org.dorretro.ym.module.union.view.MyViewHolder;
import org.dorretro.ym.module.union.view.ViewEnabledUtil;

public class GridUnionAdapter extends BaseAdapter {
    private Context mContext;
    private List<LocalMedia> medias;
    /**
     * 1 or 3 means read-only; any other value, including the default 0 from the two-argument
     * constructor, lets the user add and remove images.
     */
    private int status = 0;

    /**
     * 构造函数
     *
     * @param medias   数据集
     * @param mContext 上下文
     */
    public GridUnionAdapter(List<LocalMedia> medias, Context mContext) {
        this.medias = medias;
        this.mContext = mContext;
    }

    /**
     * 构造函数
     *
     * @param medias   数据集
     * @param mContext 上下文
     * @param status   状态为1或3时只读
     */
    public GridUnionAdapter(List<LocalMedia> medias, Context mContext, int status) {
        this.medias = medias;
        this.mContext = mContext;
        this.status = status;
    }

    @Override
    public int getCount() {
        // With 3 images the grid shows 4 cells when editable and 3 when read-only.
        return (status == 3 || status == 1) ? medias.size() : medias.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return medias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh cell on every call, so each view's image and listeners are set from
        // scratch.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_sku_icon, parent, false);
        ImageView image = (ImageView) MyViewHolder.get(view, R.id.iv_item_sku_icon);
        ImageView iv_close = (ImageView) MyViewHolder.get(view, R.id.iv_item_sku_close);
        RelativeLayout rl_item_sku_icon = (RelativeLayout) MyViewHolder.get(view, R.id.rl_item_sku_icon);
        // The index just past the last image is the add cell, which shows the add icon and no
        // close button.
        if (position == medias.size()) {
            image.setImageResource(R.drawable.union_addpic);
            iv_close.setVisibility(View.GONE);
        } else {
            LocalMedia localMedia = medias.get(position);
            iv_close.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(localMedia.getPath()).placeholder(R.mipmap.piczw).into(image);
        }
        // Removes by the position captured for this cell, then notifyDataSetChanged rebuilds every
        // cell so later images shift down by one.
        iv_close.setOnClickListener(v -> {
            medias.remove(position);
            notifyDataSetChanged();
        });
        // Disables the cell's child views for statuses 1 and 3, so the close button cannot remove
        // anything there.
        if (status == 3 || status == 1) ViewEnabledUtil.disableSubControls(rl_item_sku_icon);
        return view;

    }


}
