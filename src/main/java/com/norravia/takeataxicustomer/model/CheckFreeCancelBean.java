/*
 * Public-field holder for an int flag named isOutTime and three price strings.
 */
package com.norravia.takeataxicustomer.model;

public class CheckFreeCancelBean {
    public int isOutTime;
    public String baseprice;
    public String sumPrice;
    public String serviceMoney;
}
