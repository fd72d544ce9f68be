// Stand-in for the ijkplayer video player (stubs/: a renderer, not rebuilt; decodes nothing).
package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

/** Stand-in for the player's thumbnail listener: the app loads the cover picture into the given view. */
public interface OnShowThumbnailListener {
    void onShowThumbnail(ImageView ivThumbnail);
}
