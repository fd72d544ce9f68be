/*
 * Generic response envelope in which data stays a raw string for the caller to parse further.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;

public class Result implements Serializable {
	public String responseCode;

	/**
	 * FindFragment shows this string directly as a point balance, or hands it to
	 * Parser.getListScoreSku for the item list.
	 */
	public String data;
	public String msg;

}
