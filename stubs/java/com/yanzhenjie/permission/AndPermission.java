// Replacement for AndPermission 1.x (stubs/: the served versions lack the members called).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

/**
 * Replacement for AndPermission 1.x, handing on to ActivityCompat: send() asks the system for the
 * permissions that are not granted yet (the answer comes to the screen's
 * onRequestPermissionsResult); when all are granted already it calls that method itself with the
 * grants. onRequestPermissionsResult then tells the listener whether every permission was granted.
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity, activity);
    }

    public static Request with(android.support.v4.app.Fragment fragment) {
        return new Request(fragment, fragment.getActivity());
    }

    public static Request with(android.app.Fragment fragment) {
        return new Request(fragment, fragment.getActivity());
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }

    public static class Request {
        private final Object target;
        private final Context context;
        private int requestCode;
        private String[] permissions = new String[0];

        Request(Object target, Context context) {
            this.target = target;
            this.context = context;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void send() {
            // The request is skipped only when every listed permission is already granted;
            // otherwise all of them, granted ones included, go to the system, where the library
            // asks only for those still denied.
            boolean allGranted = true;
            for (String permission : permissions) {
                allGranted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                int[] grants = new int[permissions.length];
                Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
                if (target instanceof Activity) {
                    ((Activity) target).onRequestPermissionsResult(requestCode, permissions, grants);
                } else if (target instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) target).onRequestPermissionsResult(requestCode, permissions, grants);
                } else {
                    ((android.app.Fragment) target).onRequestPermissionsResult(requestCode, permissions, grants);
                }
            } else if (target instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
            } else if (target instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) target).requestPermissions(permissions, requestCode);
            } else {
                ((android.app.Fragment) target).requestPermissions(permissions, requestCode);
            }
        }
    }
}
