package com.galvovex.sdk;

import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * @description : 以表单形式POST参数并返回响应内容
 */

public class Task implements Callable<String> {
	private String url;
	private List<NameValuePair> paramList;
	private static final String TAG = "REC";
	
	public Task(String url, List<NameValuePair> paramList) {
		this.url = url;
		this.paramList = paramList;
	}
	
	@Override
	public String call() throws Exception {
		String returnValue = null;
		HttpResponse httpResponse = null;
		
		// A null or empty url skips the request entirely.
		if(!"".equals(url)&&url!=null){
			HttpPost httpPost = new HttpPost(url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpEntity entity;
			
			try {
				// Parameters are sent as a UTF-8 form body.
				entity = new UrlEncodedFormEntity(paramList, "UTF-8");
				httpPost.setEntity(entity);
				httpResponse = httpClient.execute(httpPost);
				
				if (httpResponse != null) {
					// The response body is decoded as UTF-8, whatever charset the server declares.
					returnValue = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, e.toString());
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		// String.valueOf turns a missing body into the four-character string "null", never a Java
		// null.
		return String.valueOf(returnValue);
	}
}
