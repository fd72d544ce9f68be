/*
 * Reports whether an activity is gone: null, finishing, or destroyed on API 17 and later.
 */
package org.dorretro.ym.common.util;

import android.app.Activity;
import android.os.Build;

public class GlideUtil {
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null ||
                mActivity.isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                        mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
