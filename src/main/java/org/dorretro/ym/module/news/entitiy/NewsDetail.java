/*
 * Wraps a single News record as the data of NewsDetailResponse.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

import org.dorretro.greendao.News;

public class NewsDetail implements Serializable {
    public News news;
}
