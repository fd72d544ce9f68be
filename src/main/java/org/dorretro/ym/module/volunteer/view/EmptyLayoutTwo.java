/*
 * Adds a fifth state to EmptyLayout; setErrorType(5) shows the layout and its picture and hides
 * the progress view, and every other type goes straight to EmptyLayout. The picture and text
 * setters only change content, never visibility.
 */
package org.dorretro.ym.module.volunteer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.dorretro.ym.R;
import org.dorretro.ym.common.widget.EmptyLayout;

/**
 * EmptyLayout with one more state, 5: a picture and a message that the caller sets with
 * setErrorImag and setErrorMessage. Types 1 to 4 are EmptyLayout's.
 */
public class EmptyLayoutTwo extends EmptyLayout {
    private static final int CUSTOM = 5;

    public EmptyLayoutTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setErrorType(int type) {
        // The text view's visibility is not set here, so it stays as the previous state left it.
        if (type == CUSTOM) {
            setVisibility(View.VISIBLE);
            findViewById(R.id.empty_layout_progress).setVisibility(View.GONE);
            findViewById(R.id.empty_layout_img).setVisibility(View.VISIBLE);
        } else {
            super.setErrorType(type);
        }
    }

    /**
     * The view with this id must be an ImageView, or the cast fails; this changes only the
     * picture, not whether it is shown.
     */
    public void setErrorImag(int resId) {
        ((ImageView) findViewById(R.id.empty_layout_img)).setImageResource(resId);
    }

    public void setErrorMessage(String message) {
        ((TextView) findViewById(R.id.empty_layout_text)).setText(message);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
