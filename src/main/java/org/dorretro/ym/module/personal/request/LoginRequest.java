/*
 * Logs in with a user name and password, and returns the User the server sends back. The reply is
 * parsed into the nested Result type, whose data field is already a User. responseCode 0 saves
 * that user through UserKeeper and delivers it; any other code becomes a CustomError with that
 * code. Because the save happens in parseNetworkResponse, a listener sees success only after the
 * user is stored.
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

public class LoginRequest extends BaseRequest<User> {
	private final Context mContext;
	private Map<String, String> map = new HashMap<>();

	public LoginRequest(Context context, String url, String userName,
			String password, String uuid, Listener<User> listener) {
		super(1, url, listener);
		this.mContext = context;
		// visitKey and sourceCode are fixed at "1". macAddr carries the uuid argument, not a
		// hardware address read here.
		map.put("visitKey", "1");
		map.put("userName", userName);
		map.put("password", password);
		map.put("sourceCode", "1");
		map.put("macAddr", uuid);
		// 10 s timeout as the app's other requests, and no retry, so a slow answer is awaited and
		// the login is sent only once.
		setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0F));
	}

	@Override
	protected Response<User> parseNetworkResponse(final NetworkResponse response) {
		try {
			String json = new String(response.data, response.charset);
			Result result = ApplicationUtil.fromJson(json, Result.class);
			// For example, a reply with responseCode 3 produces a CustomError with code 3, and
			// nothing is written to UserKeeper.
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
	 * Reply shape for this request alone, separate from entry.Result. It has an int responseCode
	 * and a typed User payload, so a single fromJson call yields the user directly.
	 */
	static class Result {
		public String msg;
		public int responseCode;
		public User data;
	}
}
