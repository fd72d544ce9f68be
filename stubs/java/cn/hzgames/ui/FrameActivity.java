// Replacement for the base framework's activity (cn.hzgames.ui.FrameActivity): written from the app's callers.
package cn.hzgames.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Builds the screen in a fixed order: setRootView(), then the @BindView fields are filled from the
 * layout, then initData() and initWidget(). Taps on views bound with click or touch, and touches
 * on views given this object as touch listener, reach widgetClick(View).
 */
public abstract class FrameActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        ViewBinder.bind(this, this::findViewById, this);
        initData();
        initWidget();
    }

    public abstract void setRootView();

    public void initData() {
    }

    public void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** A touch on a view given this listener is a tap when the finger is lifted: widgetClick(v). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            widgetClick(v);
        }
        return true;
    }

    public void showActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    public void showActivity(Activity aty, Intent it) {
        aty.startActivity(it);
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(extras);
        aty.startActivity(intent);
    }

    /** Opens the next screen and closes the given one. */
    public void skipActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls);
        aty.finish();
    }

    public void skipActivity(Activity aty, Intent it) {
        showActivity(aty, it);
        aty.finish();
    }

    public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
        showActivity(aty, cls, extras);
        aty.finish();
    }

    public void toastShow(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    /** Shows the fragment in the container of the given id, in place of the one there. */
    public void changeFragment(int resView, KJFragment targetFragment) {
        getSupportFragmentManager().beginTransaction().replace(resView, targetFragment).commit();
    }
}
