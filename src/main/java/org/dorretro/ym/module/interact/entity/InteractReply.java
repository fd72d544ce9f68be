/*
 * One reply to a topic as parsed from the server: its ids, floor number, body, author name and
 * icon, and update time.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;

public class InteractReply implements Serializable{
    public Long replyId;
    public Long topicId;
    public Long memberId;
    public int floor;
    public String body;
    public String memberName;
    public String memberIcon;
    public String title;
    public long updateTime;
}
