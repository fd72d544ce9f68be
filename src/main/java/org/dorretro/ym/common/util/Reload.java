/*
 * Downloads welcome-screen images into the app's files directory and fetches a share text,
 * recording the results in SharedPreferences. A single lazily created instance holds the
 * application context and the AsyncHttp client. Each download call takes a URL and a version and
 * saves the image under a versioned file name. On success it stores the URL and version in the
 * "welcome" preferences and deletes the previous version's file. The text fetch stores a non-empty
 * reply under "sharetext" in the "SAVE" preferences.
 */
package org.dorretro.ym.common.util;

import android.content.Context;

import cn.hzgames.AsyncHttp;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.VolleyError;
import cn.hzgames.http.volley.toolbox.FileDownloader;

import java.io.File;

import org.dorretro.ym.base.BaseApplication;
import org.dorretro.ym.common.http.KJStringRequest;

public class Reload {
	
	private static Reload instance;
	private Context context;
	private AsyncHttp asyncHttp;
	private FileDownloader mDownloader;
	
	private Reload(){
		asyncHttp = AsyncHttp.getInstance();
		context = BaseApplication.getInstance();
	}
	
	/**
	 * The instance is created on the first getInstance call and reused after that; the private
	 * constructor makes this method the only way to obtain one.
	 */
	public static Reload getInstance(){
		if(instance == null){
			instance = new Reload();
		}
		return instance;
	}

	// 手动下载返回图片
	public void reloadBack(final String url, final int version) {
		mDownloader = asyncHttp.getDownloader();
		File file = new File(context.getFilesDir() .getAbsolutePath() + "/downloads");
		if (!file.exists())file.mkdirs();
		final String localPath = context.getFilesDir() .getAbsolutePath() + "/downloads/welcomeback";
		// The file name joins the prefix and the version: for example, version 3 writes
		// downloads/welcomeback3.jpg. The mkdirs call above makes sure the downloads folder exists
		// first.
		mDownloader.add(localPath + version + ".jpg", url, new Listener<Void>() {
			@Override
			public void onSuccess(Void t) {
				context.getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putString("backpath", url).commit();
				context.getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putInt("backversion", version).commit();
				// Only the immediate predecessor is removed. After version 3 succeeds,
				// welcomeback2.jpg is deleted, but any older file such as welcomeback1.jpg stays.
				int previousVersion = version - 1;
				File file = new File(localPath + previousVersion + ".jpg");
				if(file.exists()){
					file.delete();
				}
			}
		});
		
	}
	
	// 手动下载广告图片
	public void reloadAdvert(final String url, final int version) {
		mDownloader = asyncHttp.getDownloader();
		File file = new File(context.getFilesDir() .getAbsolutePath() + "/downloads");
		if (!file.exists())file.mkdirs();
		final String localPath = context.getFilesDir() .getAbsolutePath() + "/downloads/welcomeadvert";
		mDownloader.add(localPath + version + ".jpg", url, new Listener<Void>() {
			@Override
			public void onSuccess(Void t) {
				context.getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putString("advertpath", url).commit();
				context.getSharedPreferences("welcome", Context.MODE_PRIVATE).edit().putInt("advertversion", version).commit();
				int previousVersion = version - 1;
				File file = new File(localPath + previousVersion + ".jpg");
				if(file.exists()){
					file.delete();
				}
			}
		});
		
	}
	
	// 文字分享
	public void reloadText() {
		KJStringRequest request = new KJStringRequest("https://api.example:8089/fushionbaby-app/register/commit", new Listener<String>() {
			@Override
			public void onSuccess(String t) {
				// An empty JSON string arrives as two quote characters, so that reply and null are
				// both skipped, leaving any earlier share text in place.
				if(t != null && !t.equals("\"\"")){
					context.getSharedPreferences("SAVE", Context.MODE_PRIVATE).edit().putString("sharetext", t).commit();
				}
			}
			@Override
			public void onError(VolleyError error) {
				super.onError(error);
			}
		});
		asyncHttp.addRequest(this, request);
	}
	
	

}
