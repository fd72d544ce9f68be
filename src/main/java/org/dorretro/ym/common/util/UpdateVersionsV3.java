/*
 * Checks a server for a newer app version, offers it in a dialog, downloads the package with
 * DownloadManager and installs it after a signature check. checkUpdate must run first because it
 * stores the activity and the file name in static fields that every later step reads. The download
 * goes to a temporary name ending in .1, and a broadcast receiver waits for that download's
 * completion. checkStatus then renames the file and hands it to installAPKV2, which verifies the
 * package and opens the system installer.
 */
package org.dorretro.ym.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import cn.hzgames.utils.ApplicationUtil;
import cn.hzgames.utils.StringUtils;

import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.R;
import org.dorretro.ym.module.main.entity.Version;
import org.dorretro.ym.module.main.entity.VersionResponse;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.ToastUtil;
import org.dorretro.ym.module.union.util.MyCommonUtil;

public class UpdateVersionsV3 {

	/**
	 * Set by checkUpdate and used for dialogs, system services and the installer intent; null
	 * until checkUpdate has run.
	 */
	private static Activity mActivity;
	/**
	 * Holds a name such as ai_ym_app_25.apk for version 25; the file being downloaded carries the
	 * same name plus .1.
	 */
	private static String downloadFileName;
	private static DownloadManager downloadManager;
	/**
	 * Id of the most recent enqueue, which the receiver compares against each completion
	 * broadcast.
	 */
	private static long downloadId;
	/**
	 * Non-null only while the receiver is registered, which lets releaseReceiver avoid
	 * unregistering twice.
	 */
	private static Context receiverContext;

	// 检查更新
	public static void checkUpdate(final Activity activity, String sid) {
		try {
			mActivity = activity;
			String versionNumOld = SystemUtil.getVersionCode(mActivity);// 获取软件的版本号
			// The file name is set from the offered version once the server responds.
			downloadFileName = apkFileName(versionNumOld);

			// sid is sent only when non-empty; the installed version code lets the server decide
			// what to offer.
			Map<String, String> map = new HashMap<>();
			if (!StringUtils.isEmpty(sid)) {
				map.put("sid", sid);
			}
			String macAddr = SystemUtil.getIMEI(mActivity);
			map.put("macAddr", macAddr);
			map.put("sourceCode", "1");
			map.put("versionNum", String.valueOf(ApplicationUtil.getApplicationVersionCode(activity)));//安装包版本号

			NetUtil.okGoGet(mActivity, "https://appserver.example:8089/shop-wap/checkUpdate/updateAppV2", map,
					new NetUtil.OkGoUtilCallback() {

						@Override
						public void onSuccess(Response<String> response) {
							if (response != null) {
								Object obj = response.body();
								if (obj instanceof String) {
									VersionResponse versionResponse = Parser.getVersionResponse((String) obj);

                                    // Only responseCode 0 goes on; any other code ends the check
                                    // without a message.
                                    if (!versionResponse.responseCode.equals("0"))
                                        return;

									Version version = versionResponse.data;

									if (version != null) {
										// With version 26 offered and 25 installed the dialog
										// appears; an equal or lower version shows nothing.
										if(version.version.intValue() > ApplicationUtil.getApplicationVersionCode(activity)) {
											String message = version.content;
											Integer isForce = version.isForce;
											String title = "爱玉门";
											String appUploadUrl = version.updateUrl;
											// The name now follows the offered version, so a
											// package already downloaded for it is found and
											// installed without downloading again.
											downloadFileName = apkFileName(String.valueOf(version.version));

											Popup(message, isForce, title, appUploadUrl);
										}
									}
								}
							}
						}

						@Override
						public void onError(Response<String> response) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the final file already exists it is installed at once; otherwise a download is enqueued,
	 * and an empty URL does nothing.
	 */
	private static void downloadAPK(String title, String appUploadUrl) {
		File destFile = getDownloadFile(downloadFileName);
		if (destFile.exists()) {
			installAPKV2();
		} else {
			if (!MyCommonUtil.isEmpty(appUploadUrl)) {
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(appUploadUrl));
				request.setAllowedOverRoaming(false);
				request.setTitle(title);
				request.setVisibleInDownloadsUi(true);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				} else {
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
				}
				// Because the download lands under the .1 name and is renamed only after success,
				// the final name exists only for completed downloads.
				request.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, downloadFileName
								+ ".1");
				downloadManager = (DownloadManager) mActivity
						.getSystemService(Context.DOWNLOAD_SERVICE);
				downloadId = downloadManager.enqueue(request);
				// The receiver is unregistered once this download ends; completions of other
				// downloads are ignored.
				releaseReceiver();
				// The application context is used so the registration does not depend on the
				// activity that opened the dialog.
				receiverContext = mActivity.getApplicationContext();
				receiverContext.registerReceiver(receiver, new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}

		}
	}

	/**
	 * Looks up the stored download id; paused, pending and running states do nothing, success
	 * renames and installs, and failure shows a toast.
	 */
	private static void checkStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c
					.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				break;
			case DownloadManager.STATUS_PENDING:
				break;
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// The file is renamed to the final name, and its existence is checked again before
				// install so that an unsuccessful rename installs nothing.
				File file = getDownloadFile(downloadFileName + ".1");
				if (file.exists()) {
					FileUtils.rename(file, downloadFileName);
					File destFile = getDownloadFile(downloadFileName);
					if (destFile.exists()) {
						UpdateVersionsV3.installAPKV2();
					}
				}
				break;
			case DownloadManager.STATUS_FAILED:
				ToastUtil.MyToast(mActivity, "下载失败");
				break;
			}
		}
		// The cursor is closed whether or not a row was found.
		c.close();
	}

	private static BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (id != downloadId) {
				return;
			}
			// Unregistering before the status check means this download's completion is handled
			// once.
			releaseReceiver();
			UpdateVersionsV3.checkStatus();
		}
	};

	/**
	 * Setting the field to null makes a second call a no-op, since unregistering a receiver that
	 * is not registered throws IllegalArgumentException.
	 */
	private static void releaseReceiver() {
		if (receiverContext != null) {
			receiverContext.unregisterReceiver(receiver);
			receiverContext = null;
		}
	}

    /**
     * 安装
     */
	public static void installAPKV2() {
		File destFile = getDownloadFile(downloadFileName);
		// A package that fails the check is deleted, so the next attempt downloads it again
		// instead of reusing it.
		if (!hasSameSignature(destFile)) {
			destFile.delete();
			ToastUtil.MyToast(mActivity, "下载失败");
			return;
		}
		// Makes the file readable by other users so the installer can open it; failures of the
		// chmod call are ignored.
		UpdateVersionsV3.setPermission(destFile.getAbsolutePath());

        
		Uri packageURI = null;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From API 24 the installer gets a content Uri with a read grant; the hardcoded authority
		// equals what getFileProviderName returns for this package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			packageURI = FileProvider.getUriForFile(mActivity, "org.dorretro.ym.fileprovider", destFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(packageURI, "application/vnd.android.package-archive");
		} else {
			packageURI = Uri.fromFile(destFile);
			intent.setDataAndType(packageURI,
					"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		mActivity.startActivity(intent);
	}

	/**
	 * Returns true only when the archive can be parsed, carries signatures, has this app's package
	 * name and has signatures equal to the installed app's, compared in order by Arrays.equals; a
	 * missing installed package gives false.
	 */
	private static boolean hasSameSignature(File apkFile) {
		try {
			PackageManager pm = mActivity.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
				return false;
			}
			if (!mActivity.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

    /**
     * 对安装包进行授权
     */
	public static void setPermission(String path) {
		try {
			Process p = Runtime.getRuntime().exec("chmod 644 " + path + " -R");
			p.waitFor();
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Both the temporary and the final file live in the public Downloads directory.
	 */
	private static File getDownloadFile(String fileName) {
		return new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				fileName);
	}

	/**
	 * An isForce of 1 gives a cancelable dialog with a back button; any other value gives a dialog
	 * that can only be confirmed, and confirming always starts downloadAPK.
	 */
	private static void Popup(String message, Integer isForce, String title,
			final String appUploadUrl) {
		AlertDialog.Builder customizeDialog = new AlertDialog.Builder(mActivity,
				R.style.Theme_AppCompat_Light_Dialog_Alert);

		customizeDialog.setTitle("版本更新");
		customizeDialog.setMessage(message);
		if (isForce == 1) {
			customizeDialog.setCancelable(true);
			customizeDialog.setNegativeButton("返回",
					(dialog, which) -> dialog.dismiss()
			);
		}else
		{
			customizeDialog.setCancelable(false);
		}


		customizeDialog.setPositiveButton(
				"确定",
				(dialog, which) -> {
						downloadAPK(title, appUploadUrl);

				}
		);


		customizeDialog.show();
	}


	/**
	 * For version string 25 this returns ai_ym_app_25.apk.
	 */
	private static String apkFileName(String Version_Num){
		return "ai_ym_app_" + Version_Num + ".apk";
	}
}
