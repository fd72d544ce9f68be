/*
 * Response envelope with a code, a message and one Version; it is not Serializable.
 */
package org.dorretro.ym.module.main.entity;

public class VersionResponse {
  public String responseCode;
  public String msg;
  public Version data;
}
