/*
 * Response envelope carrying a NewsData page, with responseCode and msg.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class NewsResponse implements Serializable {
    public String responseCode;
    public String msg;
    public NewsData data;
}
