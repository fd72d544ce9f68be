/*
 * Declares a single no-argument callback, onPlayerMenu, for a player menu event.
 */
package com.dou361.ijkplayer.listener;

/**
 * 功能：菜单事件监听
 *
 */
public interface OnPlayerMenuListener {

    void onPlayerMenu();
}
