/*
 * Holds one address as seven public strings and carries it through an Intent as a Parcelable.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * the same order. The public no-argument constructor lets the object be built empty and filled
 * field by field.
 */
package org.dorretro.ym.module.shopmarket.logic.address.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address as the address list hands it back to an order screen (extra "address").
 */
public class AddressInfo implements Parcelable {
    public String addressId;
    public String name;
    public String phone;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String addressInfo;

    public AddressInfo() {
    }

    /**
     * Reads must match writeToParcel one for one. A new field must go at the same position in
     * both, or every later field is read into the wrong place.
     */
    protected AddressInfo(Parcel in) {
        addressId = in.readString();
        name = in.readString();
        phone = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        districtName = in.readString();
        addressInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(districtName);
        dest.writeString(addressInfo);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild the object, so it must keep
     * this name and stay public.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
