/*
 * Posts a phone number and a device MAC address as form fields, and delivers the server's reply as
 * a Result. It uses the same path as the other Result requests: the constructor fills the map,
 * getParams returns it, and parseNetworkResponse decodes the body with the response charset. The
 * Result is delivered whatever responseCode it carries, and only an unsupported charset turns into
 * a ParseError.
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

public class CodeRequset extends BaseRequest<Result> {
	private Map<String, String> map = new HashMap<>();

	public CodeRequset(String url, String phone, String macAddr,
			Listener<Result> listener) {
		super(1, url, listener);
		map.put("phone", phone);
		map.put("macAddr", macAddr);
		// Fixed "1", matching the other requests in this package.
		map.put("sourceCode", "1");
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
