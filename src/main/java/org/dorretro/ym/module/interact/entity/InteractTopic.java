/*
 * A topic as the server sends it, passed between screens as a Serializable extra or argument. The
 * detail screen reads bodyImageUrls as a comma-separated list of image addresses, and it builds a
 * video player only when videoUrl is non-empty.
 */
package org.dorretro.ym.module.interact.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 互动话题
 */
public class InteractTopic implements Serializable {
    public Long topicId;
    public String title;
    public String body;
    public String bodyImageUrls;
    public Long memberId;
    public Long createTime;
    public Long updateTime;
    public String memberName;
    public String memberIcon;
    public String topTime;
    public String contact;
    public int classId;
    public String className;
    public int bbstype;
    public String shareUrl;
    public int replyCount;
    public List<InteractReply> replyDtos;
    public String imageUrl;
    public String videoUrl;
    public double price;
}
