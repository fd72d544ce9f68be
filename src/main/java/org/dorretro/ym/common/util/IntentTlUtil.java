/*
 * A single shared, stateless instance whose goActivity starts the given activity with the
 * ActivityData attached under the extra key "open_activity". The receiving page must read that
 * same key.
 */
package org.dorretro.ym.common.util;

import android.content.Context;
import android.content.Intent;

import org.dorretro.ym.bean.ActivityData;

/**
 * 打开页面并带上 ActivityData (extra "open_activity")
 */
public class IntentTlUtil {

    private static final IntentTlUtil INSTANCE = new IntentTlUtil();

    public static IntentTlUtil get() {
        return INSTANCE;
    }

    public void goActivity(Context context, Class<?> cls, ActivityData activityData) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("open_activity", activityData);
        context.startActivity(intent);
    }
}
