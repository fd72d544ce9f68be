/*
 * Wraps a single public startImg string field.
 */
package com.norravia.takeataxi.bean;

public class StartImgBean {
    public String startImg;
}
