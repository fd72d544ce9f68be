/*
 * Response envelope whose data is one LiveProgrammeData schedule.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class LiveProgrammeResponse implements Serializable {
  public String responseCode;
  public String msg;
  public LiveProgrammeData data;
}
