/*
 * Response envelope with a code, a message and a list of LiveChannel entries.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.List;

public class LiveChannelResponse implements Serializable {
  public String responseCode;
  public String msg;
  public List<LiveChannel> data;
}
