/*
 * One page of replies: the server's paging counters, with the replies of that page in result.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;
import java.util.List;

public class InteractReplyData implements Serializable{
    public int total;
    public int limit;
    public int currentPage;
    public int totalPage;
    public int nextPage;
    public int beforePage;
    public List<InteractReply> result;
}
