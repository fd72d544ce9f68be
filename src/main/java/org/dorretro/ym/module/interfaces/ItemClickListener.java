/*
 * Tap and long-press callbacks for list items, each given the item's position.
 */
package org.dorretro.ym.module.interfaces;

/**
 * RecyclerView item的单击与长按监听
 */

public interface ItemClickListener {
    void onItemClick(int position);
    void onLongItemClick(int position);
}
