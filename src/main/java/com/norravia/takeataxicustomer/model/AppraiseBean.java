/*
 * Holds one rating: a star value and its free-text content.
 */
package com.norravia.takeataxicustomer.model;

public class AppraiseBean {
    public double star;
    public String content;
}
