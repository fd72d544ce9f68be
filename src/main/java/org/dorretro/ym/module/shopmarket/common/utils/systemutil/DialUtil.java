/*
 * Builds an Intent that calls a number, without starting it.
 */
package org.dorretro.ym.module.shopmarket.common.utils.systemutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话的Intent(需要CALL_PHONE权限，调用方先申请)。
 */
public class DialUtil {

    private final Context context;

    public DialUtil(Context context) {
        this.context = context;
    }

    public Intent getTel(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
