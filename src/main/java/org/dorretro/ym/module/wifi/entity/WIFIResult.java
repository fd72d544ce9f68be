/*
 * Serializable pair of public strings: an error code and message.
 */
package org.dorretro.ym.module.wifi.entity;

import java.io.Serializable;

public class WIFIResult implements Serializable {
	public String errcode;
	public String message;
}
