/*
 * One page of News records with curPage, totalPage and amount counters.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.News;

public class NewsData implements Serializable {
    public int curPage;
    public int totalPage;
    public int amount;
    public List<News> newsList;
}
