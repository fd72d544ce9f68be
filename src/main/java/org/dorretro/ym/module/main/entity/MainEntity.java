/*
 * Top-level response: a code, a message and the MainData payload.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class MainEntity implements Serializable {
  public String responseCode;
  public String msg;
  public MainData data;
}
