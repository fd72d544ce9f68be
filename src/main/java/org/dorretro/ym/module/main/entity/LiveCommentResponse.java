/*
 * Response envelope with a code, a message and a list of LiveComment records.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.List;

public class LiveCommentResponse implements Serializable {
  public String responseCode;
  public String msg;
  public List<LiveComment> data;
}
