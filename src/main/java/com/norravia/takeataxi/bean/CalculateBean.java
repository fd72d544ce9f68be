/*
 * Carries a computed price with its time text, day count and order identifiers.
 */
package com.norravia.takeataxi.bean;

public class CalculateBean {
    public double price;
    public String time;
    public int day;
    public String orderId;
    public String orderNo;

}
