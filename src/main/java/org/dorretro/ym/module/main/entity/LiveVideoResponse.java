/*
 * Response envelope with a code, a message and a single LiveVideo.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class LiveVideoResponse implements Serializable {
  public String responseCode;
  public String msg;
  public LiveVideo data;
}
