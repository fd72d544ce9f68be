/*
 * Logs in through an outside account identified by openId and a numeric sourceChanel, and returns
 * the resulting User. It follows the same reply handling as LoginRequest: the nested Result is
 * parsed, and responseCode 0 saves the user through UserKeeper before delivering it. Any other
 * code becomes a CustomError with that code. Fixed fields and the uuid go out as form parameters
 * through getParams.
 */
package org.dorretro.ym.module.personal.request;

import android.content.Context;

import cn.hzgames.http.volley.AuthFailureError;
import cn.hzgames.http.volley.CustomError;
import cn.hzgames.http.volley.DefaultRetryPolicy;
import cn.hzgames.http.volley.Listener;
import cn.hzgames.http.volley.NetworkResponse;
import cn.hzgames.http.volley.ParseError;
import cn.hzgames.http.volley.Response;
import cn.hzgames.utils.ApplicationUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.dorretro.ym.common.http.BaseRequest;
import org.dorretro.ym.common.util.UserKeeper;
import org.dorretro.ym.module.personal.entry.User;

public class ThirdLoginRequest extends
		BaseRequest<User> {
	private Context mContext;
	private Map<String, String> map = new HashMap<>();

	public ThirdLoginRequest(Context ctx, String url, String openId,
			int sourceChanel,String uuid, Listener<User> listener) {
		super(1, url, listener);
		this.mContext=ctx;
		map.put("storeVisitKey", "1");// 渠道商标识 默认为1
		map.put("openId", openId);
		// The int is sent as its decimal text, for example 2 becomes "2".
		map.put("sourceChanel", sourceChanel + "");
		map.put("sourceCode", "1");
		// As in LoginRequest, macAddr carries the caller's uuid.
		map.put("macAddr", uuid);
		// Same policy as LoginRequest: 10 s timeout and no retry, so the login is sent only once.
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
	}

	@Override
	protected Response<User> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, response.charset);
			Result result = ApplicationUtil.fromJson(json, Result.class);

			// For example, a reply with responseCode 5 gives a CustomError with code 5, and the
			// stored user is left unchanged.
			if (result.responseCode == 0) {
				User user = result.data;
				UserKeeper.writeUser(mContext, user);
				return Response.success(result.data, response);
			}
			return Response.error(new CustomError(result.responseCode, response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(response, e));
		}
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return map;
	}

	/**
	 * Same shape as LoginRequest's nested Result, declared again here because that one is
	 * package-private to its own class.
	 */
	static class Result {
		public String msg;
		public int responseCode;
		public User data;
	}
}
