/*
 * Sends the request described by a RequestVo and stores the response text back on that same
 * object. service joins apphoust and requestUrl, then dispatches on type: 0 goes to get, 1 goes to
 * post, and any other value sends nothing. get carries the parameters in a URL-encoded query
 * string and post carries them in a form body. Both go through execute, which creates one client
 * per call and shuts it down afterwards. All exceptions are caught and logged in service, so on
 * failure resultStr keeps whatever it held before.
 */
package org.dorretro.ym.module.shopmarket.common.utils.httputil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.module.shopmarket.common.base.model.RequestVo;
import org.dorretro.ym.module.shopmarket.common.utils.systemutil.LogUtil;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetUtil {
	/**
	 * app请求返回成功---1
	 */
	public static final byte SUCCESS = 1;
	/**
	 * app请求返回网络异常等-----21
	 */
	public static final byte NET_FAILED = 21;
	/**
	 * One charset serves three purposes: encoding query values, encoding the form body, and
	 * decoding the response body.
	 */
	private static String DEFAULT_CHARSET = "UTF-8";

	/**
	 * 发送网络服务
	 * 
	 * @param vo
	 * @return
	 */
	public static RequestVo service(RequestVo vo) {
		try {
			String url = vo.apphoust.concat(vo.requestUrl);
			String httpType = "Get :==>>";
			// The log label calls any nonzero type Post, but the switch below only posts for type
			// 1; other values are logged and then skipped, leaving resultStr untouched.
			if (vo.type != 0) {//如果不是Get请求的都当做Post
				httpType = "Post :==>>";
			}
			LogUtil.e("Url--Http - " + httpType, url);
			LogUtil.e("params====>>",vo.requestDataMap+"");
			
			switch (vo.type) {
			case 0:
				vo.resultStr = get(vo);
				break;
			case 1:
				vo.resultStr = post(vo);
				break;

			default:
				break;
			}
		} catch (ConnectTimeoutException e) {
			Log.e(NetUtil.class.getSimpleName(), e.getLocalizedMessage(), e);
		} catch (ClientProtocolException e) {
			Log.e(NetUtil.class.getSimpleName(), e.getLocalizedMessage(), e);
		} catch (SocketTimeoutException e) {
			Log.e(NetUtil.class.getSimpleName(), e.getLocalizedMessage(), e);
		} catch (IOException e) {
			Log.e(NetUtil.class.getSimpleName(), e.getLocalizedMessage(), e);
		} catch (Exception e) {
			Log.e(NetUtil.class.getSimpleName(), e.getLocalizedMessage(), e);
		}
		// The same object comes back whether or not the request worked, so callers must inspect
		// resultStr, not the return value.
		return vo;
	}

	private static String post(RequestVo vo) throws ClientProtocolException,
			SocketTimeoutException, IOException, Exception {
		String postUrl = vo.apphoust.concat(vo.requestUrl);
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(postUrl);
		HttpParams httpParams = new BasicHttpParams();// 采用默认的参数
		httpParams = new BasicHttpParams();// 设置链接超时,返回数据超时
		// Posts get a 60 s connect timeout and a 20 s read timeout; get uses the same connect
		// timeout but only 5 s for reads.
		HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
		httpPost.setParams(httpParams);
		// A body is attached only when the map has entries, so a null or empty map sends a POST
		// with no entity.
		httpPost = initParam(httpPost, vo.requestDataMap);
		return execute(client, httpPost);
	}

	private static String get(RequestVo vo) throws ClientProtocolException,
			SocketTimeoutException, IOException, Exception {
		// The query string is appended with no "?", so requestUrl must already end with "?" or
		// another separator; values are URL-encoded as UTF-8.
		String getUrl = vo.requestUrl.concat(initParam(vo.requestDataMap));
		// The host goes in front after the query is built. For example, apphoust "base/",
		// requestUrl "list?" and map {page: "2"} give "base/list?page=2".
		getUrl = vo.apphoust.concat(getUrl);
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(getUrl);
		HttpParams httpParams = new BasicHttpParams();// 采用默认的参数
		httpParams = new BasicHttpParams();// 设置链接超时,返回数据超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
		httpGet.setParams(httpParams);

		return execute(client, httpGet);
	}

	/**
	 * Sends the request and shuts the client down after; the trimmed body of a 200 answer is
	 * returned, and any other status yields an empty string, the same as an empty body.
	 */
	private static String execute(DefaultHttpClient client, HttpUriRequest request)
			throws IOException {
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read in full here, before the finally block shuts the client down. A
				// read failure propagates as an IOException to service.
				return EntityUtils.toString(response.getEntity(), DEFAULT_CHARSET).trim();
			}
			return "";
		} finally {
			// This sits in finally so the connection manager is released even when execute or the
			// body read throws.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 初始化传入的参数，并封装成字符串
	 * 
	 * @param param
	 * @return
	 */
	private static String initParam(HashMap<String, String> param) {
		String paramStr = "";
		if (param != null && !param.isEmpty()) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				try {
					// Only values are encoded; keys are appended exactly as given. String.valueOf
					// turns a null value into the text "null". HashMap order is unspecified, so
					// the order of parameters in the query can vary.
					paramStr += entry.getKey() + "=" + URLEncoder.encode(
							String.valueOf(entry.getValue()), DEFAULT_CHARSET) + "&";
				} catch (UnsupportedEncodingException e) {
					// This is wrapped as unchecked so the method needs no throws clause; service's
					// final catch logs it.
					throw new RuntimeException(e);
				}
			}
			// 去掉末尾的 "&"
			paramStr = paramStr.substring(0,
					paramStr.length() - 1);
		}
		// A null or empty map yields "", so the GET URL is just apphoust plus requestUrl.
		return paramStr;
	}

	/**
	 * 初始化传入的post参数
	 * 
	 * @param post
	 * @param param
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static HttpPost initParam(HttpPost post,
			HashMap<String, String> param) throws UnsupportedEncodingException {
		if (param != null && !param.isEmpty()) {
			ArrayList<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
			for (Map.Entry<String, String> entry : param.entrySet()) {
				// Keys and values are copied as they are; UrlEncodedFormEntity then encodes both
				// names and values.
				BasicNameValuePair paramk = new BasicNameValuePair(
						entry.getKey(), entry.getValue());
				mParams.add(paramk);
			}

			// Like get, post values are form-encoded as UTF-8.
			HttpEntity formEntity = new UrlEncodedFormEntity(mParams,
					DEFAULT_CHARSET);
			post.setEntity(formEntity);
		}
		return post;
	}
	public static boolean hasNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network; the null check below covers that case.
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}
}
