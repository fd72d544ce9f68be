/*
 * Carries one appraisal's text content and its integer star rating.
 */
package com.norravia.takeataxi.bean;

public class AppraiseListBean {
    /**
     * content : 晕晕是
     * star : 3
     */

    public String content;
    public int star;
}
