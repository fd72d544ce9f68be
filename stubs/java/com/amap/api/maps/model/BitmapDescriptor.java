// Stand-in for AMap's BitmapDescriptor: keeps the view or drawable resource a marker icon was made from;
// nothing is rendered.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
    final View view;
    final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }
}
