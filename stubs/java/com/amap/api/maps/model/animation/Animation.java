// Stand-in for AMap's marker Animation: keeps duration and interpolator; nothing is animated.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
