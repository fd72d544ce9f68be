/*
 * Renders the image item of the bus home list by loading the bean's adv URL into the row's
 * ImageView with Glide.
 */
package com.norravia.takeataxi.bus;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norravia.takeataxi.bean.BusHomeBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.recyclerview.base.ItemViewDelegate;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;

public class ADItemViewDelegate implements ItemViewDelegate<BusItemViewType> {

    public ADItemViewDelegate() {
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.takeataxi_item_bus_home_ad;
    }

    @Override
    public boolean isForViewType(BusItemViewType item, int position) {
        return item.getViewType() == BusItemViewType.ItemType_AD;
    }

    /**
     * The cast relies on isForViewType admitting only ItemType_AD, which BusHomeBean reports. The
     * layout's root view must be the ImageView itself.
     */
    @Override
    public void convert(ViewHolder holder, BusItemViewType item, int position) {
        BusHomeBean homeBean = (BusHomeBean) item;
        ImageView convertView = (ImageView) holder.getConvertView();
        Glide.with(convertView.getContext()).load(homeBean.adv).into(convertView);
    }
}
