/*
 * Renders nearby-stop rows of the bus home list, showing each SiteBean's name, its distance with
 * an m suffix and its line text.
 */
package com.norravia.takeataxi.bus;

import com.norravia.takeataxi.bean.SiteBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.recyclerview.base.ItemViewDelegate;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;

public class SiteItemViewDelegate implements ItemViewDelegate<BusItemViewType> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.takeataxi_item_bus_home_site;
    }

    @Override
    public boolean isForViewType(BusItemViewType item, int position) {
        return item.getViewType() == BusItemViewType.ItemType_Site;
    }

    /**
     * Relies on isForViewType admitting only ItemType_Site. A distance of 941.0 shows as "941.0m",
     * and the ""+ prefix turns a null line into "null".
     */
    @Override
    public void convert(ViewHolder holder, BusItemViewType item, int position) {
        SiteBean siteBean = (SiteBean) item;
        holder.setText(R.id.bus_home_site_name, siteBean.name);
        holder.setText(R.id.item_bus_home_site_dis, siteBean.distance + "m");
        holder.setText(R.id.item_bus_home_site_busRoute,""+siteBean.line);
    }
}
