/*
 * Single callback that hands back the received verification code as text.
 */
package org.dorretro.ym.module.interfaces;

/**
 * 类描述::返回验证码
 */

public interface SmsCodeListener
{
	void onSuccess(String sms);
}
