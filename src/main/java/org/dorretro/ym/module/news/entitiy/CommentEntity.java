package org.dorretro.ym.module.news.entitiy;

import java.io.Serializable;
import java.util.List;

/**
 * One news comment with the replies under it; memberId is compared with the signed-in user's id.
 */
public class CommentEntity implements Serializable {
    public Long id;
    public Long newsId;
    public Long memberId;
    public String memberName;
    public String iconUrl;// 头像
    public String body;// 评论内容
    public long createTime;
    public long checkTime;// 审核时间
    public List<ReplyEntity> replys;

    public String getBody() {
        return body;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMemberName() {
        return memberName;
    }

    public List<ReplyEntity> getReplys() {
        return replys;
    }
}
