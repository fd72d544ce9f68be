/*
 * Holds one page of News items together with the page counters and two int flags that describe
 * that page; CollectResponse carries it as its data.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.News;

public class CollectData implements Serializable {

    /**
     * Plain int flag as received, kept as an int rather than a boolean.
     */
    public int isLike;
    public int amount;          //收藏数
    public int CurPage;         //当前分页
    public int totalPage;       //总分页
    public int isAttention;
    public List<News> newsList;
}
