/*
 * Serializable holder for a single public WiFi name string.
 */
package org.dorretro.ym.module.wifi.entity;

import java.io.Serializable;

public class WIFIName implements Serializable {
	public String wifiName;
}
