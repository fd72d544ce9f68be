package org.dorretro.ym.module.news.widget;

import android.app.Activity;

/**
 * 查看证照大图: the same picture viewer as NewsBannerPopupWindow.
 */
public class PopupWindowImg extends NewsBannerPopupWindow {

    public PopupWindowImg(Activity activity, String[] urls, int index) {
        super(activity, urls, index);
    }
}
