/*
 * Describes one change to a member's points, with its type and time.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;

public class Score implements Serializable {
	public Long id;
	public String typeName;
	public String type;
	/**
	 * Signed amount of the change, held as a primitive int.
	 */
	public int changeEpoint;
	public Long createTime;
	public Long memberId;
}
