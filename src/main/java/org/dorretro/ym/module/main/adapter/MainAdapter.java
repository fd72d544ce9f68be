/*
 * Renders a list of News items, choosing a layout by position and by how many image URLs the item
 * carries. Position 0 uses a three-image layout when its comma-separated icon string splits into
 * exactly three parts, and a large single-image layout otherwise. Every later position uses the
 * small single-image layout. Each row binds its title and first image, and the first row binds all
 * three images when it has them.
 */
package org.dorretro.ym.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.greendao.News;
import org.dorretro.ym.R;

public class MainAdapter extends BaseAdapter{
    private Context context;
    private List<News> newsList;

    public MainAdapter(Context context, List<News> newsList){
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        // newsList must be non-null; there is no guard here.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item is exposed: every position reports null here and id 0 below.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // "a.jpg,b.jpg,c.jpg" splits into 3 parts and selects the three-image layout at position
        // 0; "a.jpg" gives 1 part. An empty string still yields one element, so urls[0] exists.
        String[] urls = newsList.get(position).getIconUrls().split(",");
        View view;
        switch (position){
            case 0:
                if(urls == null || urls.length != 3){
                    view = LayoutInflater.from(context).inflate(R.layout.item_news_1p_large, null);
                }else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_news_3p, null);
                }
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_1p, null);
                break;
        }
        holder.tv_title = view.findViewById(R.id.item_title);
        holder.tv_title.setText(newsList.get(position).getTitle());
        holder.iv_icon1 = view.findViewById(R.id.item_icon1);
        // Repeats the layout test from above, because iv_icon2 and iv_icon3 exist only in the
        // three-image layout.
        if (position == 0 && urls.length == 3) {
            holder.iv_icon2 = view.findViewById(R.id.item_icon2);
            holder.iv_icon3 = view.findViewById(R.id.item_icon3);
        }
        Glide.with(context).load(urls[0]).centerCrop().into(holder.iv_icon1);
        if(position == 0 && urls.length == 3) {
            Glide.with(context).load(urls[1]).centerCrop().into(holder.iv_icon2);
            Glide.with(context).load(urls[2]).centerCrop().into(holder.iv_icon3);
        }
        // The holder is attached as a tag, but a fresh view and holder are built on every call.
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        TextView tv_title;
        ImageView iv_icon1, iv_icon2, iv_icon3;
    }
}
