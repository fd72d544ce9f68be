// Replacement for the base framework's activity (cn.hzgames.KJActivity): written from the app's callers.
package cn.hzgames;

import android.os.Bundle;

import cn.hzgames.ui.FrameActivity;

/** FrameActivity with the field aty, this activity, set before the screen is built. */
public abstract class KJActivity extends FrameActivity {
    protected KJActivity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        aty = this;
        super.onCreate(savedInstanceState);
    }
}
