/*
 * Draws each stop's name as a text-label marker. It inflates a layout whose root is a TextView and
 * renders that view through BitmapDescriptorFactory. Like OverlaySite, it expects
 * LineBase.SitesBean entries and reuses getTitle for the label text.
 */
package com.norravia.takeataxi.bus.route;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.norravia.takeataxi.bean.LineBase;
import com.norravia.takeataxicustomer.R;
import com.norravia.takeataxicustomer.utils.MarkerOverlay;

import java.util.List;

public class OverlaySiteInfo extends MarkerOverlay {
    private Context context;

    public OverlaySiteInfo(AMap mAMap, List<? extends OverlayLatLng> overlays, Context context) {
        super(mAMap, overlays);
        this.context = context;
    }

    @Override
    protected String getTitle(int i) {
        LineBase.SitesBean site = (LineBase.SitesBean) mOverlays.get(i);
        return site.name;
    }

    @Override
    protected MarkerOptions getMarkerOptions(int i) {
        // A vertical anchor of -0.3 puts the anchor point above the image's top edge, so the label
        // sits just below the stop's coordinate rather than on it.
        return super.getMarkerOptions(i).anchor(0.5f, -0.3f).infoWindowEnable(false);
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor(int i) {
        View view = View.inflate(context, R.layout.takeataxi_custom_view, null);
        // The cast holds only while the inflated layout's root view is a TextView.
        TextView textView = (TextView) view;
        textView.setText(getTitle(i));
        return BitmapDescriptorFactory.fromView(view);
    }
}
