/*
 * Backs the picture grid with two public lists that the owning screen fills and reads: paths, in
 * display order, and selected, in the order the pictures were ticked. toggle changes selected and
 * refreshes the grid, and getView draws each tick from selected.
 */
package org.dorretro.ym.common.localalbum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;

/**
 * 相册图片网格(LocalAlbum、LocalAlbumDetailV2共用)：paths里的图片，selected为已勾选的，最多max张。
 */
public class LocalAlbumAdapter extends BaseAdapter {

    public final List<String> paths = new ArrayList<>();
    public final List<String> selected = new ArrayList<>();
    private final Activity activity;
    private final int max;

    public LocalAlbumAdapter(Activity activity, int max) {
        this.activity = activity;
        this.max = max;
    }

    /** 勾选或取消一张；已选满max张时不再勾选并返回false */
    public boolean toggle(int position) {
        String path = paths.get(position);
        // Unticking is always allowed, even when the limit is reached; with max 0, nothing can be
        // ticked.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            return false;
        } else {
            selected.add(path);
        }
        // Refreshes the grid so the visible check boxes follow selected.
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.local_album_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.local_album_item_img);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.local_album_item_check);
        Glide.with(activity).load(new File(paths.get(position))).centerCrop().into(image);
        // Set on every call because a recycled convertView still shows the tick of the picture it
        // held before.
        check.setChecked(selected.contains(paths.get(position)));
        return convertView;
    }
}
