/*
 * Renders collected bus route rows in the bus home list, showing each route's line code as a
 * label.
 */
package com.norravia.takeataxi.bus;

import android.widget.TextView;

import com.norravia.takeataxi.bean.RouteBean;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.recyclerview.base.ItemViewDelegate;
import com.norravia.takeataxicustomer.recyclerview.base.ViewHolder;

public class RouteItemViewDelegate implements ItemViewDelegate<BusItemViewType> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.takeataxi_item_bus_home_busroute;
    }

    @Override
    public boolean isForViewType(BusItemViewType item, int position) {
        return item.getViewType() == BusItemViewType.ItemType_BusRoute;
    }

    /**
     * The cast relies on isForViewType admitting only ItemType_BusRoute, and the row root must be
     * a TextView. lineCode "1" shows as "1路", and a null lineCode shows as "null路".
     */
    @Override
    public void convert(ViewHolder holder, BusItemViewType item, int position) {
        RouteBean routeBean = (RouteBean) item;
        TextView v = (TextView) holder.getConvertView();
        v.setText(routeBean.lineCode+"路");
    }
}
