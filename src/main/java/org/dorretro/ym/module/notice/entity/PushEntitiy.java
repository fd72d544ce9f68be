/*
 * Carries push message fields; the receiver fills type, title, url and code.
 */
package org.dorretro.ym.module.notice.entity;

import java.io.Serializable;

public class PushEntitiy implements Serializable {

	public String registrationId;
	public String type;
	public String title;
	public String url;
	public String content;
	public String code;

}
