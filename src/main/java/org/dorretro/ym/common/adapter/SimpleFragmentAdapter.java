/*
 * Builds one ImageView per LocalMedia on demand, loads the picture from its path with Glide, and
 * adds it to the pager. The view itself is the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view. The callback given to the constructor is optional.
 */
package org.dorretro.ym.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.dorretro.ym.common.widget.longimage.LocalMedia;

/**
 * Pages of the picture preview: each page shows one picture by its path; a tap on it asks the
 * screen to go back.
 */
public class SimpleFragmentAdapter extends PagerAdapter {

    public interface OnCallBackActivity {
        void onActivityBackPressed();
    }

    private final List<LocalMedia> images;
    private final Context context;
    private final OnCallBackActivity onBackPressed;

    public SimpleFragmentAdapter(List<LocalMedia> images, Context context, OnCallBackActivity onBackPressed) {
        this.images = images;
        this.context = context;
        this.onBackPressed = onBackPressed;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER shows the whole picture scaled inside the page, without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(images.get(position).getPath()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, in which case a tap does nothing.
                if (onBackPressed != null) {
                    onBackPressed.onActivityBackPressed();
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
