/*
 * Response envelope pairing a code and message with a list of BusinessChannel records.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.BusinessChannel;

public class BusinessChannelResponse implements Serializable {
  public String responseCode;
  public String msg;
  public List<BusinessChannel> data;
}
