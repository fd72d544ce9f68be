/*
 * Posts the registration fields (phone, password, SMS code and binding key, MAC address) and hands
 * the parsed Result to the listener as it is. Unlike the other requests here, the URL is first
 * passed through BaseRequest's formatUrl before it reaches the superclass. Parameters are fixed in
 * the constructor and returned by getParams. The reply is decoded with the response's charset, and
 * an unsupported charset is reported as a ParseError.
 */
package org.dorretro.ym.module.personal.request;

import android.content.Context;

import cn.hzgames.http.volley.AuthFailureError;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.NetworkResponse;
import cn.hzgames.http.volley.ParseError;
import cn.hzgames.http.volley.Response;
import cn.hzgames.utils.ApplicationUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.common.http.BaseRequest;
import org.dorretro.ym.module.personal.entry.Result;

public class RegistRequest extends
		BaseRequest<Result> {
	private final Context mContext;
	private Map<String, String> map = new HashMap<>();

	public RegistRequest(Context context, String url, String phone,
			String password, String smsCode, String smsCodeBindingKey,
			String macAddr, Listener<Result> listener) {
		// formatUrl is called with null as its second argument, and its result becomes the request
		// URL.
		super(1, formatUrl(url,null), listener);
		this.mContext = context;
		map.put("phone", phone);
		map.put("password", password);
		map.put("smsCode", smsCode);
		map.put("macAddr", macAddr);
		map.put("sourceCode", "1");
		// smsCode and smsCodeBindingKey are sent together, so both must come from the same code
		// request.
		map.put("smsCodeBindingKey", smsCodeBindingKey);
	}

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, response.charset);
			Result result = ApplicationUtil.fromJson(json, Result.class);
			return Response.success(result, response);
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(response, e));
		}
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return map;
	}
}
