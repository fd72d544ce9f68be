/*
 * Parcelable item with a title, image resource and drawable padding.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

import android.os.Parcelable;

public interface DialogItemBean extends Parcelable {
    String getTitle();
    int getImageRes();
    int getDrawablePadding();
}
