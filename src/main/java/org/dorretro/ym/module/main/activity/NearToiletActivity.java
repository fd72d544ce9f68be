/*
 * Starts a single AMap location fix in initWidget. onLocationChanged stores the fix and starts an
 * asynchronous POI search for 公厕 limited to the fix's city. onPoiSearched then refills the shared
 * toilets list, sorts it by straight-line distance and refreshes ToiletAdapter. The stored
 * location is read by distance, which both the sort and every row use, so distances are only
 * computed after a successful fix. stateText reports each step and is hidden once results arrive.
 */
package org.dorretro.ym.module.main.activity;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.hzgames.ui.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.base.BaseActivity;

/**
 * 类描述::公厕查询 — locates the user once, finds the public toilets of the user's city and lists them nearest
 * first, with their address and distance.
 */
public class NearToiletActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener {

    @BindView(id = R.id.tv_toilet_state)
    TextView stateText;
    @BindView(id = R.id.lv_toilet)
    ListView listView;

    /**
     * Created in initWidget and released in onDestroy.
     */
    private AMapLocationClient locationClient;
    /**
     * The fix that distance measures from; it is set before the search starts, so it is in place
     * when results come back.
     */
    private AMapLocation location;
    /**
     * Backs ToiletAdapter; cleared and refilled on each search result.
     */
    private final List<PoiItem> toilets = new ArrayList<>();
    private ToiletAdapter adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_near_toilet);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        showBack();
        setTitlebarText("公厕查询");
        adapter = new ToiletAdapter();
        listView.setAdapter(adapter);
        stateText.setText("正在定位…");
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Only one fix is wanted: once-location mode ends after the first result, so
        // onLocationChanged runs once per start.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-zero error code means no usable fix, so no search is started and the list stays
        // empty under the failure message.
        if (aMapLocation.getErrorCode() != 0) {
            stateText.setText("定位失败，无法查询附近公厕");
            return;
        }
        location = aMapLocation;
        // The keyword is the only filter, with an empty type, scoped to the city name taken from
        // the fix.
        PoiSearch.Query query = new PoiSearch.Query("公厕", "", aMapLocation.getCity());
        // City limit keeps results inside that city; the point and distance sort ask the service
        // to order results from the user's position.
        query.setCityLimit(true);
        query.setLocation(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        query.setDistanceSort(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Cleared first so a failed or empty search shows the empty message instead of the
        // previous rows.
        toilets.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            toilets.addAll(result.getPois());
        }
        // Sorted again locally by the same metres that each row shows, so the list order always
        // matches the displayed distances.
        Collections.sort(toilets, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Float.compare(distance(a), distance(b));
            }
        });
        adapter.notifyDataSetChanged();
        if (toilets.isEmpty()) {
            stateText.setText("附近暂无公厕");
        } else {
            stateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    /** Metres from the user to the toilet. */
    private float distance(PoiItem toilet) {
        // Location.distanceBetween writes the distance in metres into result[0]; one slot is all
        // that is read.
        float[] result = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                toilet.getLatLonPoint().getLatitude(), toilet.getLatLonPoint().getLongitude(), result);
        return result[0];
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client before the activity is destroyed.
        locationClient.onDestroy();
        super.onDestroy();
    }

    class ToiletAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return toilets.size();
        }

        @Override
        public PoiItem getItem(int position) {
            return toilets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the three TextViews are looked up again on every bind.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_toilet, parent, false);
            }
            PoiItem toilet = toilets.get(position);
            // Below 1000 m the row shows whole metres, e.g. 850.4 gives 850米; from 1000 m it shows
            // kilometres to one decimal, e.g. 1234 gives 1.2公里.
            float metres = distance(toilet);
            ((TextView) convertView.findViewById(R.id.tv_toilet_name)).setText(toilet.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_toilet_address)).setText(toilet.getSnippet());
            ((TextView) convertView.findViewById(R.id.tv_toilet_distance)).setText(metres < 1000
                    ? Math.round(metres) + "米" : String.format("%.1f公里", metres / 1000));
            return convertView;
        }
    }
}
