/*
 * Draws each point as a taxi icon centred on its coordinate, with the info window enabled. It can
 * start with no points and receive them through setOverlays before addToMap. Removing markers also
 * empties the marker list, so a later addToMap starts fresh.
 */
package com.norravia.takeataxicustomer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.norravia.takeataxicustomer.R;

import java.util.List;

public class TaxiOverlay extends MarkerOverlay {
    private Context context;

    public TaxiOverlay(AMap aMap, List<? extends OverlayLatLng> overlays, Context context) {
        super(aMap, overlays);
        this.context = context;
    }

    public TaxiOverlay(AMap amap, Context context) {
        // With a null list, addToMap and zoomToSpan do nothing until setOverlays supplies points.
        super(amap, null);
        this.context = context;
    }

    @Override
    public void removeFromMap() {
        super.removeFromMap();
        // Clearing keeps getOverlayIndex from matching removed markers and stops repeated adds
        // from piling up in the list.
        mPoiMarks.clear();
    }

    /**
     * 获取title
     */
    @Override
    protected String getTitle(int index) {
        return null;
    }

    @Override
    protected MarkerOptions getMarkerOptions(int index) {
        // Anchor 0.5, 0.5 puts the icon's centre, not its bottom edge, on the coordinate.
        return super.getMarkerOptions(index)
                .anchor(0.5f, 0.5f)
                .infoWindowEnable(true);
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int index) {

        int resId = R.mipmap.takeataxi_ic_taxi;
        // A new ImageView is built and rendered for every marker, so icon cost grows with the
        // number of points.
        ImageView view = new ImageView(context);
        view.setImageResource(resId);
        return BitmapDescriptorFactory.fromView(view);
    }
}
