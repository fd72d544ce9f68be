/*
 * Every request goes through ActivityCompat with an activity, so a Context passed to
 * checkPermission or requestPermission must be an Activity or the cast fails. The system's answer
 * comes back to the activity, not here; the activity has to forward its arrays to
 * onPermissionsResult to get a callback. The only shared state is a private preferences file
 * holding one boolean per firstKey, and it is written only when the explanation dialog is
 * confirmed.
 */
package org.dorretro.ym.module.union.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import org.dorretro.ym.R;
import org.dorretro.ym.common.util.TextColorBean;

/**
 * 运行时权限：检查、申请、处理申请结果、打开应用设置页。
 * DetectionPermission在第一次申请某类权限前(以firstKey记录)先弹出说明，说明文字按type选取，
 * beanList给出其中要着色的权限名的位置。
 */
public class PermissionUtil {

    /**
     * Permission groups passed as the permissions argument; each group is requested together, so
     * one denial among them leads to the denied callback for that request.
     */
    public static final String[] WELCOME_PERMISSION = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
    public static final String[] CAMERA_AUDIO_PERMISSION = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] WRITE_EXTERNAL_PERMISSION = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CALL_PERMISSION = {Manifest.permission.CALL_PHONE};
    public static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Name of the preferences file holding the per-firstKey flags; different keys keep independent
     * flags in it.
     */
    private static final String SP_NAME = "permission";

    /**
     * Result of checkPermission, which calls exactly one of the three methods per call.
     */
    public interface PermissionCheckCallBack {
        void onHasPermission();

        /** 用户拒绝过 */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** 用户拒绝过并选了不再询问(或还没申请过) */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Result of onPermissionsResult; the denied variant receives only the permissions that were
     * not granted.
     */
    public interface PermissionRequestCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);
    }

    /**
     * DetectionPermission calls this only when everything is already granted; a request made there
     * reports its outcome through onPermissionsResult instead.
     */
    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    /**
     * True only if every listed permission is granted; an empty array returns true.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已有全部权限时直接回调；否则第一次先弹说明框，确认后申请，以后直接申请。
     * 申请结果由Activity的onRequestPermissionsResult(requestCode)交给onPermissionsResult。
     */
    public static void DetectionPermission(final Activity activity, final String[] permissions, List<TextColorBean> beanList,
                                           final String firstKey, final int requestCode, int type,
                                           PermissionRequestSuccessCallBack callBack) {
        // Checked first, so a fully granted set skips both the dialog and the preference lookup.
        if (hasPermission(activity, permissions)) {
            callBack.onHasPermission();
            return;
        }
        final SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false, so a new firstKey shows the dialog first.
        if (sp.getBoolean(firstKey, false)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        SpannableString message = new SpannableString(getExplanation(activity, type));
        int color = ContextCompat.getColor(activity, R.color.colorPrimary);
        if (beanList != null) {
            for (TextColorBean bean : beanList) {
                // Spans whose end lies past the message are skipped, because the text varies by
                // type; for example, a span from 3 to 8 on a 6-character text is dropped.
                if (bean.getEnd() <= message.length()) {
                    message.setSpan(new ForegroundColorSpan(color), bean.getStart(), bean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Not cancelable and with only a positive button, so the dialog closes only by confirming,
        // which then makes the request.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before requesting, so even if the user then denies,
                        // the next call skips the dialog and asks directly.
                        sp.edit().putBoolean(firstKey, true).apply();
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .show();
    }

    /** 说明文字：1 启动，2 相机，3 相机和录音，4 存储，6 电话，7 定位 */
    private static String getExplanation(Context context, int type) {
        // Type 5 and any other unlisted value fall through to the default text.
        switch (type) {
            case 1:
                return context.getString(R.string.permission_explain_welcome);
            case 2:
                return context.getString(R.string.permission_explain_camera);
            case 3:
                return context.getString(R.string.permission_explain_camera_audio);
            case 4:
                return context.getString(R.string.permission_explain_storage);
            case 6:
                return context.getString(R.string.permission_explain_call);
            case 7:
                return context.getString(R.string.permission_explain_location);
            default:
                return context.getString(R.string.permission_explain_default);
        }
    }

    /**
     * The rationale check casts context to Activity, but a granted permission returns through the
     * first branch before that cast.
     */
    public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {
        if (hasPermission(context, permission)) {
            callBack.onHasPermission();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            callBack.onUserHasAlreadyTurnedDown(permission);
        } else {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
        }
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    /** 全部同意时onHasPermission，否则把被拒的权限交给onUserHasAlreadyTurnedDown */
    public static void onPermissionsResult(String[] permissions, int[] grantResults, PermissionRequestCallBack callBack) {
        List<String> denied = new ArrayList<>();
        // Indexes only up to the shorter array, so when the lengths differ the extra entries are
        // ignored.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty grantResults counts as a denial and is passed on with an empty list of
        // permissions.
        if (denied.isEmpty() && grantResults.length > 0) {
            callBack.onHasPermission();
        } else {
            callBack.onUserHasAlreadyTurnedDown(denied.toArray(new String[0]));
        }
    }

    /** 打开本应用的系统设置页 */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
