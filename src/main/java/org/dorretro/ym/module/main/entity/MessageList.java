/*
 * A single scrolling home-page message: its title and the address of its detail page.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

/**
 * 首页滚动的一条消息
 */
public class MessageList implements Serializable {

    private String title;
    private String detailUrl;//详情页地址

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
