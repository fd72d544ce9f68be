// Stand-in for AMap's RegeocodeAddress: city, area code, district, township and street of the nearest place, and
// the places within the query's radius, nearest first.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final PlaceList.Place place;
    final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(PlaceList.Place place) {
        this.place = place;
    }

    /** City, district (when not the city itself), township, street and number. */
    public String getFormatAddress() {
        return place.city + (place.district.equals(place.city) ? "" : place.district) + place.township
                + place.getAddress();
    }

    public String getCity() {
        return place.city;
    }

    public String getAdCode() {
        return place.adcode;
    }

    public String getDistrict() {
        return place.district;
    }

    public String getTownship() {
        return place.township;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.street, place.number);
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
