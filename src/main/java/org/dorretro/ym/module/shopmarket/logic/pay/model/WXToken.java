/*
 * Public-field holder for a token response: tokens, lifetime, user id and scope.
 */
package org.dorretro.ym.module.shopmarket.logic.pay.model;

public class WXToken {
	public String access_token;
	public int expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
}
