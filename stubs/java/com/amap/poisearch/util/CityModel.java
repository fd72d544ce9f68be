// Stand-in for the city of AMap's trip demo module: a city name and its area code; Parcelable so screens can
// pass it in an Intent.
package com.amap.poisearch.util;

import android.os.Parcel;
import android.os.Parcelable;

public class CityModel implements Parcelable {
    private final String city;
    private final String adcode;

    public CityModel(String city, String adcode) {
        this.city = city;
        this.adcode = adcode;
    }

    public String getCity() {
        return city;
    }

    public String getAdcode() {
        return adcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(city);
        out.writeString(adcode);
    }

    public static final Creator<CityModel> CREATOR = new Creator<CityModel>() {
        @Override
        public CityModel createFromParcel(Parcel in) {
            return new CityModel(in.readString(), in.readString());
        }

        @Override
        public CityModel[] newArray(int size) {
            return new CityModel[size];
        }
    };
}
