/*
 * Supplies sticky section headers for the bus home list by reading item types from the wrapped
 * adapter's data list. Consecutive items of the same type share one header, whose text is that
 * item's type name.
 */
package com.norravia.takeataxi.bus;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.recyclerview.MultiItemTypeAdapter;
import com.norravia.takeataxicustomer.recyclerview.utils.StickyHeaderDecoration;

public class BusStickyAdapter implements StickyHeaderDecoration.IStickyHeaderAdapter {
    private MultiItemTypeAdapter adapter;

    public BusStickyAdapter(MultiItemTypeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Uses the view type as the header id, so the list [site, site, route, ad] yields 2, 2, 3 and
     * NO_HEADER_ID. The image row therefore gets no header.
     */
    @Override
    public long getHeaderId(int position) {
        BusItemViewType item = (BusItemViewType) adapter.getDatas().get(position);
        int type = item.getViewType();
        return type == BusItemViewType.ItemType_AD ? StickyHeaderDecoration.NO_HEADER_ID : type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.takeataxi_sticky_bus_home, parent, false);
        return new RecyclerView.ViewHolder(view) {

        };
    }

    /**
     * The header layout's root must be a TextView. Its text comes from getTypeName of the item at
     * this position.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView itemView = (TextView) viewholder.itemView;
        BusItemViewType item = (BusItemViewType) adapter.getDatas().get(position);
        itemView.setText(item.getTypeName());
    }
}
