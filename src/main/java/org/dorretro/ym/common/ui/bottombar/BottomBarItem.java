/*
 * A vertical LinearLayout that builds its own icon and label in code. It reads its icons, colors,
 * text and size from XML attributes once, in the constructor, and afterwards only switches between
 * the normal and selected look in setStatus. It starts unselected.
 */
package org.dorretro.ym.common.ui.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.dorretro.ym.R;

/**
 * 底部导航栏的一项：上面图标，下面文字；选中与未选中各有图标和文字颜色(布局里用app:iconNormal、
 * app:iconSelected、app:itemText、app:textColorNormal、app:textColorSelected、app:itemTextSize设置)。
 */
public class BottomBarItem extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    private int mIconNormal;
    private int mIconSelected;
    private int mTextColorNormal;
    private int mTextColorSelected;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        mIconNormal = ta.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        // With no selected icon given, the normal icon is used for both states.
        mIconSelected = ta.getResourceId(R.styleable.BottomBarItem_iconSelected, mIconNormal);
        mTextColorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal, Color.GRAY);
        mTextColorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected, Color.RED);
        String text = ta.getString(R.styleable.BottomBarItem_itemText);
        // The default size is 12sp, turned into pixels here, so it is set below in PX units and
        // not scaled a second time.
        float textSize = ta.getDimension(R.styleable.BottomBarItem_itemTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // The TypedArray must be recycled after reading; every value is copied out before this.
        ta.recycle();

        // The icon is 24dp: on a density-2 screen that is 48 by 48 pixels.
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(iconSize, iconSize));
        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setStatus(false);
    }

    /** 切换选中/未选中的图标和文字颜色 */
    public void setStatus(boolean isSelected) {
        // setSelected also passes the selected state to the icon and the label, so state-list
        // drawables on them follow.
        setSelected(isSelected);
        // Without an iconNormal attribute, the icon is left as it is.
        if (mIconNormal != 0) {
            mImageView.setImageResource(isSelected ? mIconSelected : mIconNormal);
        }
        mTextView.setTextColor(isSelected ? mTextColorSelected : mTextColorNormal);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }
}
