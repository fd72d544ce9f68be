/*
 * Holds one page of MyComment results with the paging counters.
 */
package org.dorretro.ym.module.personal.entry;

import java.io.Serializable;
import java.util.List;

public class MyCommentData implements Serializable {
    public int currentPage;
    public int beforePage;
    /**
     * Reported total, separate from how many items are in result.
     */
    public int total;
    public List<MyComment> result;
}
