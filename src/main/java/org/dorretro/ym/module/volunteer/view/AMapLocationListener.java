/*
 * Receives fixes from AMapUtil. The three-argument form serves startLocation, and the
 * five-argument form serves startSingleLocation, adding the map view and the post id.
 */
package org.dorretro.ym.module.volunteer.view;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

public interface AMapLocationListener  {
    void onLocationChanged(AMapLocation aMapLocation, AMap map, AMapLocationClient locationClient) ;
    void onLocationChanged(MapView mapView,AMapLocation aMapLocation, AMap map, int postId, AMapLocationClient locationClient);

}
