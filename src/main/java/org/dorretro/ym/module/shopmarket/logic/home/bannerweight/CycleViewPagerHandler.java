/*
 * A Handler subclass that only keeps the Context it is given and overrides no message handling.
 */
package org.dorretro.ym.module.shopmarket.logic.home.bannerweight;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
