// Replacement for ninegridview (stubs/: no registry serves it).
package com.lzy.ninegrid;

import android.content.Context;

import java.util.List;

/** Replacement for ninegridview's adapter: the pictures of a NineGridView and what a tap on one does (here nothing). */
public class NineGridViewAdapter {
    protected final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }
}
