/*
 * One page of CommentEntity results with current page, total pages, next flag and amount.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable {
    public int curPage;
    public int totalPage;
    public boolean next;
    public int amount;
    public List<CommentEntity> result;
}
