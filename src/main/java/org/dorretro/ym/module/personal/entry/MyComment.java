/*
 * Describes one comment with its author, timestamps, text and image fields, plus the News item it
 * belongs to.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;

import org.dorretro.greendao.News;

public class MyComment implements Serializable {
    public String body;
    /**
     * Boxed Longs here and below can be null, unlike primitive fields.
     */
    public Long createTime;
    public Long memberId;
    public Long id;
    public Long newsId;
    public String refseSummary;
    public String memberName;
    public Long updateTime;
    public String iconUrl;
    public String imageUrls;
    /**
     * The embedded News item, kept so the list can show what was commented on.
     */
    public News newsListDto;
}
