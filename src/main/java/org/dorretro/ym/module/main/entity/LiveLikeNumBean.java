/*
 * Response envelope whose payload is a single LiveChannel rather than a list.
 */
package org.dorretro.ym.module.main.entity;

public class LiveLikeNumBean {
	public String responseCode;
	public String msg;
	public LiveChannel data;
}
