// Stand-in for the ijkplayer video player (stubs/: a renderer, not rebuilt; decodes nothing).
package com.dou361.ijkplayer.listener;

/** Stand-in for the player's back listener: the player's back view was tapped. */
public interface OnPlayerBackListener {
    void onPlayerBack();
}
