/*
 * A minimal RecyclerView.ViewHolder that only hands the item view to its superclass;
 * VideoPlayListActivity's holder extends it.
 */
package org.dorretro.ym.module.personal.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {
    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
