// Stand-in for the Umeng Share SDK (stubs/: a service, not rebuilt).
package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng Share's image: keeps the drawable id or URL it was made from. */
public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }
}
