/*
 * Supplies MarkerOverlay's hooks for a route's stop markers. The title comes from the stop's name,
 * the icon depends on the stop's place in the list, and info windows are turned off. getTitle
 * casts each entry to LineBase.SitesBean, so the overlay list must hold stops.
 */
package com.norravia.takeataxi.bus.route;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.norravia.takeataxi.bean.LineBase;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.MarkerOverlay;

import java.util.List;

public class OverlaySite extends MarkerOverlay {
    private Context context;

    public OverlaySite(AMap mAMap, List<? extends OverlayLatLng> overlays, Context context) {
        super(mAMap, overlays);
        this.context = context;
    }

    @Override
    protected String getTitle(int i) {
        // The cast ties this overlay to lists of stops; any other OverlayLatLng entry fails here.
        LineBase.SitesBean site = (LineBase.SitesBean) mOverlays.get(i);
        return site.name;
    }

    @Override
    protected MarkerOptions getMarkerOptions(int i) {
        return super.getMarkerOptions(i).anchor(0.5f, 0.5f).infoWindowEnable(false);
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int i) {
        int res = R.mipmap.takeataxi_ic_bus_point;
        // Index 0 gets the start icon, the last index the end icon, and the rest the plain point.
        // With a single stop, index 0 matches first, so it shows the start icon.
        if (i == 0) res = R.mipmap.takeataxi_ic_bus_map_start;
        else if (i == mOverlays.size() - 1) res = R.mipmap.takeataxi_ic_bus_map_end;
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        return BitmapDescriptorFactory.fromView(view);
    }
}
