// Stand-in for the trip screen of AMap's trip demo module: a plain view with the city, start and destination
// fields (taps go to the host's IParentDelegate), a confirm panel with three info lines and "确认呼叫" / "取消",
// and a HostMapWidget. On the first location fix (AMapLocationClient) it centres the map there, reverse
// geocodes the point (GeocodeSearch) and offers the nearest place within 1 km as the start (onStartPoiChange);
// until the host sets a city, the city follows that answer. Views carry tags (trip_city, trip_start, ...) in
// place of ids.
package com.amap.tripmodule;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.poisearch.util.CityModel;

public class TripHostModuleDelegate implements ITripHostModule {
    private static final float START_RADIUS = 1000;

    private IParentDelegate parent;
    private LinearLayout widget;
    private HostMapWidget mapWidget;
    private TextView cityView, startView, destView;
    private LinearLayout confirmPanel;
    private final TextView[] infoViews = new TextView[3];
    private CityModel currCity;
    private boolean cityChosen;
    private AMapLocationClient locationClient;
    private boolean located;

    public TripHostModuleDelegate() {
        PlaceList.Place first = PlaceList.all().get(0);
        currCity = new CityModel(first.city, first.adcode);
    }

    public void bindParentDelegate(IParentDelegate parent) {
        this.parent = parent;
    }

    public View getWidget(Context context) {
        if (widget != null) return widget;
        widget = new LinearLayout(context);
        widget.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, "trip_icon", "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onIconClick();
            }
        }));
        cityView = text(context, "trip_city", currCity.getCity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onChooseCity();
            }
        });
        bar.addView(cityView);
        bar.addView(button(context, "trip_msg", "消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onMsgClick();
            }
        }));
        widget.addView(bar);

        startView = text(context, "trip_start", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onChooseStartPoi();
            }
        });
        startView.setHint("从哪儿出发");
        widget.addView(startView);
        destView = text(context, "trip_dest", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onChooseDestPoi();
            }
        });
        destView.setHint("您要去哪儿");
        widget.addView(destView);

        confirmPanel = new LinearLayout(context);
        confirmPanel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < infoViews.length; i++) {
            infoViews[i] = text(context, "trip_info_" + (i + 1), null, null);
            confirmPanel.addView(infoViews[i]);
        }
        confirmPanel.addView(button(context, "trip_sure_call", "确认呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onClickSureCall();
            }
        }));
        confirmPanel.addView(button(context, "trip_back", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onBackToInputMode();
            }
        }));
        confirmPanel.setVisibility(View.GONE);
        widget.addView(confirmPanel);

        mapWidget = new HostMapWidget(context);
        widget.addView(mapWidget, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        locationClient = new AMapLocationClient(context);
        return widget;
    }

    private static TextView text(Context context, String tag, String text, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setTag(tag);
        view.setText(text);
        if (click != null) view.setOnClickListener(click);
        return view;
    }

    private static Button button(Context context, String tag, String text, View.OnClickListener click) {
        Button view = new Button(context);
        view.setTag(tag);
        view.setText(text);
        view.setOnClickListener(click);
        return view;
    }

    /** Creates the map and starts locating the user. */
    public void onCreate(Bundle savedInstanceState) {
        mapWidget.onCreate(savedInstanceState);
        final GeocodeSearch geocodeSearch = new GeocodeSearch(widget.getContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode != AMapException.CODE_AMAP_SUCCESS) return;
                RegeocodeAddress address = result.getRegeocodeAddress();
                if (!cityChosen) showCity(new CityModel(address.getCity(), address.getAdCode()));
                if (!address.getPois().isEmpty()) parent.onStartPoiChange(address.getPois().get(0));
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() != 0) return;
                mapWidget.onLocationChanged(location);
                if (!located) {
                    located = true;
                    moveCameraPosTo(new LatLng(location.getLatitude(), location.getLongitude()));
                    LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, START_RADIUS, GeocodeSearch.AMAP));
                }
            }
        });
        locationClient.startLocation();
    }

    public void onResume() {
        mapWidget.onResume();
    }

    public void onPause() {
        mapWidget.onPause();
    }

    public void onDestroy() {
        locationClient.onDestroy();
        mapWidget.onDestroy();
    }

    public AMap getAMap() {
        return mapWidget.getMap();
    }

    public CityModel getCurrCity() {
        return currCity;
    }

    public void setCurrCity(CityModel city) {
        cityChosen = true;
        showCity(city);
    }

    private void showCity(CityModel city) {
        currCity = city;
        cityView.setText(city.getCity());
    }

    public void setStartLocation(String name) {
        startView.setText(name);
    }

    public void setDestLocation(String name) {
        destView.setText(name);
    }

    public void moveCameraPosTo(LatLng latLng) {
        getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    /** Mode 0: input (destination cleared, the map back at the start if one is given); else the confirm panel. */
    public void setMode(int mode, PoiItem start) {
        if (mode == 0) {
            confirmPanel.setVisibility(View.GONE);
            destView.setText(null);
            for (TextView info : infoViews) info.setText(null);
            mapWidget.clearPoiRes();
            if (start != null) {
                startView.setText(start.getTitle());
                moveCameraPosTo(new LatLng(start.getLatLonPoint().getLatitude(), start.getLatLonPoint().getLongitude()));
            }
        } else {
            confirmPanel.setVisibility(View.VISIBLE);
        }
    }

    /** Marks start and end on the map and opens the confirm panel. */
    public void showPoiRes(LatLng start, LatLng dest) {
        mapWidget.showPoiRes(start, dest);
        setMode(1, null);
    }

    public void setShowInfo(String first, String second, String third) {
        infoViews[0].setText(first);
        infoViews[1].setText(second);
        infoViews[2].setText(third);
    }
}
