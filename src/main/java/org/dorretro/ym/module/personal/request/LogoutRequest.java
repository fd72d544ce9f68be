/*
 * Posts the session id to end a session, and returns the parsed Result without checking
 * responseCode. The constructor builds the single-entry parameter map that getParams returns. The
 * body is decoded with the response's charset, and only an unsupported charset is turned into a
 * ParseError.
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

public class LogoutRequest extends BaseRequest<Result> {
	private Map<String, String> map = new HashMap<>();
	private final Context context;

	public LogoutRequest(Context ctx,String url,String sid,
			Listener<Result> listener) {
		super(1, url, listener);
		this.context=ctx;
		// sid is the only form parameter sent.
		map.put("sid", sid);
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
