// Replacement for the base framework's fragment (cn.hzgames.ui.KJFragment): written from the app's callers.
package cn.hzgames.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Builds its view in a fixed order: inflaterView(...), then the @BindView fields are filled from
 * that view, then initData() and initWidget(view). Taps on views bound with click or touch, and
 * touches on views given this object as touch listener, reach widgetClick(View).
 */
public abstract class KJFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflaterView(inflater, container, savedInstanceState);
        ViewBinder.bind(this, root::findViewById, this);
        initData();
        initWidget(root);
        return root;
    }

    protected void initData() {
    }

    protected void initWidget(View parentView) {
    }

    protected void widgetClick(View v) {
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

    public void toastShow(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
