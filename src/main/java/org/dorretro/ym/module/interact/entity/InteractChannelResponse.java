/*
 * Response envelope for the channel list: a status code, a message, and data holding the
 * InteractChannel entries.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.InteractChannel;

/**
 * 互动频道数据
 */
public class InteractChannelResponse implements Serializable{
    public String responseCode;
    public String msg;
    public List<InteractChannel> data;
}
