/*
 * Wraps a JSON request with a ProgressDialog that shows in onStart and closes in onFinish, and
 * turns failures into a short toast. The dialog and the toast both depend on the activity passed
 * in. With a null activity the callback behaves like a plain JsonCallback that shows nothing.
 */
package com.norravia.takeataxicustomer.callback;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lzy.okgo.request.base.Request;
import com.norravia.takeataxicustomer.exception.ApiException;

/**
 * JsonCallback that shows a waiting dialog while the request runs and tells the user the server's
 * message when it refuses the request.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private final FragmentActivity activity;
    private ProgressDialog dialog;

    public DialogCallback(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // With no activity no dialog is built, so the later dialog != null checks skip all dialog
        // work.
        if (activity != null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("请求网络中...");
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The dialog is non-null only when the activity is, so isFinishing is reached only with an
        // activity. Skipping a finishing activity avoids showing a window on a screen that is
        // going away.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onError(com.lzy.okgo.model.Response<T> response, ApiException ae) {
        if (activity != null) {
            // When no ApiException is given, the generic failure text is shown instead of a server
            // message.
            Toast.makeText(activity, ae != null ? ae.message : "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}
