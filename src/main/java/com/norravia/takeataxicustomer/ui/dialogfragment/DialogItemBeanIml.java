/*
 * Plain Parcelable holder for a dialog item's title, image resource and padding, with a default
 * padding of 10 when none is set. Field order in writeToParcel must match the Parcel constructor,
 * which CREATOR uses to rebuild instances.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogItemBeanIml implements DialogItemBean {
    private String title;
    private int    imageRes;
    private int    drawablePadding;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }

    @Override
    public int getDrawablePadding() {
        // Zero counts as unset, so new DialogItemBeanIml("A") and an explicit padding of 0 both
        // report 10.
        return drawablePadding == 0 ? 10 : drawablePadding;
    }

    public DialogItemBeanIml(String title) {
        this.title = title;
    }

    public DialogItemBeanIml(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }

    public DialogItemBeanIml(String title, int imageRes, int drawablePadding) {
        this.title = title;
        this.imageRes = imageRes;
        this.drawablePadding = drawablePadding;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw field is written, so an unset padding stays 0 in the Parcel and the default of
        // 10 applies again after reading.
        dest.writeString(this.title);
        dest.writeInt(this.imageRes);
        dest.writeInt(this.drawablePadding);
    }

    /**
     * Reads title, imageRes and drawablePadding in the same order they were written.
     */
    protected DialogItemBeanIml(Parcel in) {
        this.title = in.readString();
        this.imageRes = in.readInt();
        this.drawablePadding = in.readInt();
    }

    public static final Parcelable.Creator<DialogItemBeanIml> CREATOR = new Parcelable.Creator<DialogItemBeanIml>() {
        @Override
        public DialogItemBeanIml createFromParcel(Parcel source) {
            return new DialogItemBeanIml(source);
        }

        @Override
        public DialogItemBeanIml[] newArray(int size) {
            return new DialogItemBeanIml[size];
        }
    };
}
