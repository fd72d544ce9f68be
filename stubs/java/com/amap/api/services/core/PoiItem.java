// Stand-in for AMap's PoiItem: a found place (title, address, point, area code); Parcelable so screens can pass
// it in an Intent.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String adCode;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /** The address. */
    public String getSnippet() {
        return snippet;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these six fields are written, in the order CREATOR reads them back; the SDK's PoiItem
     * parcels many more, such as city name and phone.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeDouble(point.getLatitude());
        out.writeDouble(point.getLongitude());
        out.writeString(title);
        out.writeString(snippet);
        out.writeString(adCode);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            PoiItem item = new PoiItem(in.readString(), new LatLonPoint(in.readDouble(), in.readDouble()),
                    in.readString(), in.readString());
            item.adCode = in.readString();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
