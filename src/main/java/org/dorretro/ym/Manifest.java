/*
 * String constant naming this app's custom JPush message permission.
 */
package org.dorretro.ym;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "org.dorretro.ym.permission.JPUSH_MESSAGE";
  }
}
