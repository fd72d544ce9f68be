/*
 * Loads images into an ImageView through Glide.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载(Glide)：displayImage加载网络地址或本地路径，displayImage2加载Uri串(file://、content://)。
 */
public class MyImageLoader {

    public static void displayImage(String url, ImageView imageView) {
        // Glide is bound to the view's context, so the load follows that screen's lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void displayImage2(String uri, ImageView imageView) {
        // Parsing to a Uri first lets Glide resolve file and content schemes.
        Glide.with(imageView.getContext()).load(Uri.parse(uri)).into(imageView);
    }
}
