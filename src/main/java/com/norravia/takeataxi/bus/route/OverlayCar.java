/*
 * Supplies MarkerOverlay's per-marker hooks for vehicle markers on an AMap. Each index gets the
 * same side-view bus image, no title, a centered anchor and an enabled info window. The Context is
 * kept only to build the ImageView that BitmapDescriptorFactory turns into the marker bitmap.
 */
package com.norravia.takeataxi.bus.route;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.MarkerOverlay;

import java.util.List;

public class OverlayCar extends MarkerOverlay {

    private Context context;

    public OverlayCar(AMap mAMap, List<? extends OverlayLatLng> overlays, Context context) {
        super(mAMap, overlays);
        this.context = context;
    }

    @Override
    protected String getTitle(int i) {
        return null;
    }

    @Override
    protected MarkerOptions getMarkerOptions(int i) {
        return super.getMarkerOptions(i).anchor(0.5f, 0.5f).infoWindowEnable(true);
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int i) {
        // The index is ignored, so every vehicle marker uses this one image.
        int res = R.mipmap.takeataxi_ic_bus_side48;
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        return BitmapDescriptorFactory.fromView(view);
    }
}
