/*
 * Recursively walks a view tree and turns off user interaction. Groups are descended child by
 * child, and a MyGridView is also made unclickable, unpressed and disabled. Leaf TextViews and
 * ImageViews only lose clickability, and EditTexts are disabled.
 */
package org.dorretro.ym.module.union.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.dorretro.ym.common.ui.gridview.MyGridView;

public class ViewEnabledUtil {
    /**
     * 禁用视图及其子控件
     *
     * @param viewGroup
     */
    public static void disableSubControls(View viewGroup) {
        if (viewGroup instanceof ViewGroup) {

            // Other ViewGroups keep their own state; only their descendants are changed.
            if (viewGroup instanceof MyGridView) {
                viewGroup.setClickable(false);
                viewGroup.setPressed(false);
                viewGroup.setEnabled(false);
            }

            for (int idx = 0; idx < ((ViewGroup) viewGroup).getChildCount(); idx++)
                disableSubControls(((ViewGroup) viewGroup).getChildAt(idx));
        } else if (viewGroup instanceof View) {
            // EditText and Button both extend TextView, so they become unclickable here, but only
            // EditText is disabled below.
            if (viewGroup instanceof TextView) {
                viewGroup.setClickable(false);
            }
            if (viewGroup instanceof EditText) {
                viewGroup.setEnabled(false);
            }
            if (viewGroup instanceof ImageView) {
                viewGroup.setClickable(false);
            }
        }
    }
}
