/*
 * Response envelope with a code, a message and a list of Welcome entries.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.List;

public class WelComeResponse implements Serializable {
  public String responseCode;
  public String msg;
  public List<Welcome> data;
}
