/*
 * Inflates its own children and switches them between states: a progress bar for loading, an image
 * plus text for error and no data, and the whole layout gone when hidden. The type constants are
 * private, so callers pass the raw numbers 1 to 4. Any other value leaves the view unchanged.
 */
package org.dorretro.ym.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.dorretro.ym.R;

/**
 * 盖在列表上的状态页，由setErrorType切换：1 网络错误(点击重试)，2 加载中，3 暂无数据，4 隐藏。
 * 点击事件由调用方通过setOnClickListener处理(一般是重新请求)。刚创建时处于加载中。
 */
public class EmptyLayout extends FrameLayout {

    private static final int NETWORK_ERROR = 1;
    private static final int NETWORK_LOADING = 2;
    private static final int NODATA = 3;
    private static final int HIDE_LAYOUT = 4;

    private final ImageView mImage;
    private final ProgressBar mProgress;
    private final TextView mText;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout to this frame and returns this, so the lookups below
        // search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, this, true);
        mImage = (ImageView) view.findViewById(R.id.empty_layout_img);
        mProgress = (ProgressBar) view.findViewById(R.id.empty_layout_progress);
        mText = (TextView) view.findViewById(R.id.empty_layout_text);
        setErrorType(NETWORK_LOADING);
    }

    public void setErrorType(int type) {
        switch (type) {
            case NETWORK_ERROR:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.empty_layout_error);
                mText.setText(R.string.empty_layout_error);
                break;
            case NETWORK_LOADING:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                // Loading hides the image without changing its drawable. The error and no-data
                // cases set the drawable again when they show it.
                mImage.setVisibility(View.GONE);
                mText.setText(R.string.empty_layout_loading);
                break;
            case NODATA:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.empty_layout_nodata);
                mText.setText(R.string.empty_layout_nodata);
                break;
            case HIDE_LAYOUT:
                // Only the outer layout is hidden and the children keep their last state. Any
                // later visible type sets VISIBLE again.
                setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
