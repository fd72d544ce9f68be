package com.norravia.takeataxicustomer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A five-star rating; a tap sets the mark unless it is shown only.
 */
public class StarBar extends RatingBar {

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(1);
    }

    public float getStarMark() {
        return getRating();
    }

    public void setStarMark(double mark) {
        setRating((float) mark);
    }

    public void setIsCanChange(boolean canChange) {
        setIsIndicator(!canChange);
    }
}
