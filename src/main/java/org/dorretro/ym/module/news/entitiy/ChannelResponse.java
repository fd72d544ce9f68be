/*
 * Response envelope whose data is a list of Channel records, alongside responseCode and msg.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.Channel;

public class ChannelResponse implements Serializable {

    public String responseCode;
    public String msg;

    public List<Channel> data;

}
