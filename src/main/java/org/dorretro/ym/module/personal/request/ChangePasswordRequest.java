/*
 * Posts a new password for a phone number along with the SMS binding key, and passes the parsed
 * Result to the listener unchecked. Unlike ChangeCheckRequset, it sends only the binding key and
 * not the SMS code itself. Parameters are built once in the constructor and returned by getParams.
 * The reply body is decoded with the response's charset, and an unsupported charset is reported as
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

public class ChangePasswordRequest extends BaseRequest<Result> {
	/**
	 * Final, so getParams always returns the same map the constructor filled.
	 */
	private final Map<String, String> mRequestArgs = new HashMap<String, String>();

	public ChangePasswordRequest(String url, String phone,
			String smsCodeBindingKey, String newPassword,
			Listener<Result> listener) {
		super(1, url, listener);
		mRequestArgs.put("phone", phone);
		mRequestArgs.put("password", newPassword);
		mRequestArgs.put("smsCodeBindingKey", smsCodeBindingKey);
		mRequestArgs.put("sourceCode", "1");
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return mRequestArgs;
	}

	@Override
	protected Response<Result> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, response.charset);
			Result result = ApplicationUtil.fromJson(json, Result.class);
			return Response.success(result, response);
		} catch (UnsupportedEncodingException e) {
			// Reached only when response.charset names an encoding the runtime does not support.
			// Other decode or JSON problems are not caught here.
			return Response.error(new ParseError(response, e));
		}
	}
}
