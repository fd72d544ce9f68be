/*
 * Two string tags, for login and for union messages.
 */
package org.dorretro.ym.common.util;

public class EventTag {
	public static final String LOGIN = "login";
	public static final String UNION_MESSAGE = "union_message";
}
