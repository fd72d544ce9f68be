/*
 * Posts a whole User, serialized to JSON, plus a fixed authcode, and parses the reply as a User.
 * On the success value the returned user is saved through UserKeeper before it is delivered, so
 * the stored user changes only on success. Any other memberId becomes a CustomError carrying that
 * value, and nothing is stored.
 */
package org.dorretro.ym.module.personal.request;

import android.content.Context;

import cn.hzgames.http.volley.AuthFailureError;
import cn.hzgames.http.volley.CustomError;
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

public class DataRequest extends BaseRequest<User> {
	private final Context mContext;
	private Map<String, String> map = new HashMap<>();

	public DataRequest(Context context, String url, User user,
			Listener<User> listener) {
		super(1, url, listener);
		this.mContext = context;
		// The entire User goes into one form field named json rather than one field per property.
		String json = ApplicationUtil.toJson(user);
		map.put("json", json);
		map.put("authcode", "1000000");
	}

	@Override
	protected Response<User> parseNetworkResponse(final NetworkResponse response) {
		try {
			String json = new String(response.data, response.charset);
			User user = ApplicationUtil.fromJson(json, User.class);
			// the server signals success with memberId 10000
			if (user.memberId == 10000L) {
				// The write happens while parsing, before the listener runs, so a listener that
				// reads UserKeeper already sees the new user.
				UserKeeper.writeUser(mContext,user);
				return Response.success(user, response);
			}
			// For example, a reply with memberId 0 gives a CustomError with code 0, and the stored
			// user is left unchanged.
			return Response.error(new CustomError(user.memberId, response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(response, e));
		}
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return map;
	}
}
