/*
 * Response envelope with responseCode, msg and a BannerEntity in data.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class BannerResponse implements Serializable {

    public String responseCode;
    public String msg;

    public BannerEntity data;
}
