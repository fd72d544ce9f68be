/*
 * Response envelope carrying a NewsDetail, with responseCode and msg strings.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class NewsDetailResponse implements Serializable {
    public String responseCode;
    public String msg;
    public NewsDetail data;
}
