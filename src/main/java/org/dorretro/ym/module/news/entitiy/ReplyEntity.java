/*
 * Serializable reply to a comment: body, image URLs, both members involved, review state and
 * timestamps.
 */
package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;

public class ReplyEntity implements Serializable {
    /**
     * Timestamps are primitive longs, so they default to 0 when unset, unlike the Long ids.
     */
    public long updateTime;
    public String refuseSummary;// 拒绝原因

    public Long id;
    public Long commentId;//  评论id
    public String body;// 评论内容
    public String imageUrls;
    public Long replyMemberId;// 被评论人Id
    public String replyMemberName; //被评论人名称
    public Long tarMemberId;// 评论人id
    public String tarMemberName;//评论人名称
    public int checkup; //  评论审核状态
    public int statu; //  评论状态
    public long createTime;
}
