/*
 * Feeds a grid from a ScoreSku list; each cell shows a Glide-loaded picture, the item name and the
 * points it needs. Cells are reused through a ViewHolder kept in the view's tag. Each picture is
 * sized once, when its cell is first inflated, to half the screen width passed to the constructor.
 */
package org.dorretro.ym.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.module.personal.entry.ScoreSku;

/**
 * The items of the points shop in FindFragment's two-column grid: picture, name and the points each takes. The
 * screen width sizes the pictures, two to a row.
 */
public class ScoreSkuAdapter extends BaseAdapter {

    private final Context context;
    private final List<ScoreSku> skuList;
    private final int imageSize;

    public ScoreSkuAdapter(Context context, List<ScoreSku> skuList, int screenWidth) {
        this.context = context;
        this.skuList = skuList;
        // Half the given width in pixels; for example, 1080 gives 540 by 540 pictures, and integer
        // division drops the odd pixel of an odd width.
        this.imageSize = screenWidth / 2;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return skuList == null ? 0 : skuList.size();
    }

    @Override
    public ScoreSku getItem(int position) {
        return skuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_sku, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.iv_score_sku_img);
            holder.name = (TextView) convertView.findViewById(R.id.tv_score_sku_name);
            holder.point = (TextView) convertView.findViewById(R.id.tv_score_sku_point);
            // Set only when a cell is inflated; recycled cells keep the size they already have.
            holder.img.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScoreSku sku = skuList.get(position);
        Glide.with(context).load(sku.imgPath).placeholder(R.drawable.error_img).into(holder.img);
        holder.name.setText(sku.skuName);
        // For example, needEpoint 200 reads "200积分".
        holder.point.setText(sku.needEpoint + "积分");
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView name;
        TextView point;
    }
}
