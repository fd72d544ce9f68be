/*
 * Groups two MainBanner lists, picList and dolcList, as the data of BannerResponse.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.MainBanner;

public class BannerEntity implements Serializable {
    public List<MainBanner> picList;
    public List<MainBanner> dolcList;
}
