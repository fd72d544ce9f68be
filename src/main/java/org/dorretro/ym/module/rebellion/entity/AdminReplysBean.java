/*
 * Carries one admin reply to a report: the replier's name and icon, the reply text and a single
 * reply picture url, each with a plain getter and setter. It is serializable so it can go along
 * inside a serialized ResultBean.
 */
package org.dorretro.ym.module.rebellion.entity;

import java.io.Serializable;

/**
 * 管理员对爆料的回复
 */
public class AdminReplysBean implements Serializable {

    private String memberName;
    private String memberIcon;
    private String body;
    private String bodyImg;//回复图片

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

    public String getBodyImg() {
        return bodyImg;
    }

    public void setBodyImg(String bodyImg) {
        this.bodyImg = bodyImg;
    }
}
