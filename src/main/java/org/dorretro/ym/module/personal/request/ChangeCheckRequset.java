/*
 * Sends a phone number, an SMS code and that code's binding key as a POST form, and hands the
 * server's Result to the listener as it is. The constructor fills the map that getParams returns
 * when the request is sent. parseNetworkResponse decodes the body with the charset the response
 * reports. Only an unsupported charset becomes a ParseError, so any check of responseCode is left
 * to the listener.
 */
package org.dorretro.ym.module.personal.request;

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

public class ChangeCheckRequset extends BaseRequest<Result> {
	private Map<String, String> map = new HashMap<>();

	public ChangeCheckRequset(String url, String phone, String smsCodeKey,
			String smsCode, Listener<Result> listener) {
		// 1 = POST
		super(1, url, listener);
		map.put("phone", phone);
		map.put("smsCode", smsCode);
		map.put("smsCodeBindingKey", smsCodeKey);
		// sourceCode is always the fixed value "1", as in the other requests in this package.
		map.put("sourceCode", "1");
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return map;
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
}
