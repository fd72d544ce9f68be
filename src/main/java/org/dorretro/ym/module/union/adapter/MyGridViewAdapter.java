/*
 * Backs a grid with a list of picture URLs, making or reusing an ImageView for each cell and
 * loading that cell's URL into it with Glide.
 */
package org.dorretro.ym.module.union.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.ym.R;

/**
 * The pictures of a worker's post or grade in a grid: one square picture per URL.
 */
public class MyGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> urls;

    public MyGridViewAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; otherwise a new one is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The height comes from a dimension resource, while the width fills the column.
        int size = context.getResources().getDimensionPixelSize(R.dimen.union_grid_picture);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows until loading ends. Loading into a recycled view replaces the
        // request that view had before.
        Glide.with(context).load(urls.get(position)).placeholder(R.mipmap.piczw).into(imageView);
        return imageView;
    }
}
