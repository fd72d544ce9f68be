// Replacement for AndPermission 1.x (stubs/: the served versions lack the members called).
package com.yanzhenjie.permission;

/** Replacement for AndPermission 1.x's listener: the permissions asked for under a request code were all granted, or not. */
public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
