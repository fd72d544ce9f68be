// Replacement for ninegridview (stubs/: no registry serves it).
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

/**
 * Replacement for ninegridview's preview adapter: a tap on a picture opens a full-screen dialog
 * with that picture loaded from its full-size URL; a tap on the picture closes it.
 */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        Glide.with(context).load(imageInfo.get(index).getBigImageUrl()).into(image);
        dialog.setContentView(image);
        dialog.show();
    }
}
