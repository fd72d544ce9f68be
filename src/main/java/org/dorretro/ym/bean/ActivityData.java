/*
 * Carries three strings between screens as a Parcelable: writeToParcel and the Parcel constructor
 * move the fields in one fixed order, and CREATOR is what the system calls to rebuild the object
 * from an Intent extra.
 */
package org.dorretro.ym.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a union screen hands to the screen it opens (extra "open_activity"): the class group of
 * its content, a data value and a tag.
 */
public class ActivityData implements Parcelable {

    private String classGroup;
    private String data;
    private String tag;

    public ActivityData() {
    }

    /**
     * Reads in the same order that writeToParcel writes (classGroup, data, tag). Reordering either
     * side without the other would put values into the wrong fields.
     */
    protected ActivityData(Parcel in) {
        classGroup = in.readString();
        data = in.readString();
        tag = in.readString();
    }

    public static final Creator<ActivityData> CREATOR = new Creator<ActivityData>() {
        @Override
        public ActivityData createFromParcel(Parcel in) {
            return new ActivityData(in);
        }

        @Override
        public ActivityData[] newArray(int size) {
            return new ActivityData[size];
        }
    };

    public String getClassGroup() {
        return classGroup;
    }

    public void setClassGroup(String classGroup) {
        this.classGroup = classGroup;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classGroup);
        dest.writeString(data);
        dest.writeString(tag);
    }
}
