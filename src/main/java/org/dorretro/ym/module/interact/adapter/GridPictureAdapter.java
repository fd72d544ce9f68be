package org.dorretro.ym.module.interact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.localalbum.LocalImageHelper;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.MyImageLoader;

/**
 * 照片适配器
 */
public class GridPictureAdapter extends BaseAdapter {
    /**
     * Holds the image and close-button views of a recycled grid cell so getView looks them up
     * only when it inflates a new cell.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView iv_close;
    }

    private LayoutInflater inflater;
    /**
     * The same list that request encodes. Removing an item here also drops it from the post.
     */
    private final List<LocalImageHelper.LocalFile> checkedItems;
    /**
     * Ids of removed network images (isNetUrl items), collected when their close button is
     * tapped.
     */
    private List<String> delImgId;
    private Bitmap bitmap;

    public GridPictureAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        checkedItems = LocalImageHelper.getInstance().getCheckedItems();
        delImgId = new ArrayList<>();
    }

    public List<String> getDelImgId() {
        return delImgId;
    }

    public void setDelImgId(List<String> delImgId) {
    }

    @Override
    public int getCount() {
        // Adds one trailing cell after the images until the list reaches 10. For example, 3
        // images give 4 cells, the fourth at position 3; 10 images give exactly 10 cells and
        // no trailing cell.
        return checkedItems.size() != 10 ? checkedItems.size() + 1 : 10;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ym_sku_icon, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_sku_icon);
            holder.iv_close = (ImageView) convertView.findViewById(R.id.iv_item_sku_close);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The trailing cell at position == size hides both its image and close button. Adding
        // photos is handled by InteractPostActivity's post_addpic button, by a tap on that cell in TradePostActivity.
        if (position == checkedItems.size()) {
            holder.iv_close.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else {
            holder.iv_close.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            // Network items are loaded from their original Uri through MyImageLoader. Local
            // items show the bitmap stored when they were added.
            if (checkedItems.get(position).isNetUrl) {
                MyImageLoader.displayImage2(checkedItems.get(position).getOriginalUri(), holder.image);
            } else {
                holder.image.setImageBitmap(checkedItems.get(position).getBitmap());
            }
        }
        holder.image.setDrawingCacheEnabled(true);
        holder.image.buildDrawingCache();
        bitmap = holder.image.getDrawingCache();
        // The listener captures the position of this binding. notifyDataSetChanged rebinds
        // every cell with fresh positions after a removal (InteractPostActivity then hides an
        // empty grid).
        holder.iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkedItems.get(position).isNetUrl) {
                    delImgId.add(checkedItems.get(position).id);
                }
                checkedItems.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
