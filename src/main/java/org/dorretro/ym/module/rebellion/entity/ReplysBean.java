/*
 * Carries one user reply to a report: the author's name and icon, the reply text and an update
 * time as a long. Unlike AdminReplysBean, it has a timestamp but no picture.
 */
package org.dorretro.ym.module.rebellion.entity;

import java.io.Serializable;

/**
 * 网友对爆料的回复
 */
public class ReplysBean implements Serializable {

    private String memberName;
    private String memberIcon;
    private String body;
    private long updateTime;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberIcon() {
        return memberIcon;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
