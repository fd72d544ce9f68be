/*
 * Holds one order's summary as public fields that callers read directly. The inline comments give
 * the codes used by isEst and rentType, while state is a plain int code.
 */
package com.norravia.takeataxi.bean;

/**
 * 订单信息
 */

public class OrderBean {
    public String id;
    public String url;
    public int carSort;
    public String carSortStr;
    public String carType;
    public int isEst;//0未评价1已评价

    public int seatNumber;
    public String cc;
    public String ccUnit;
    public int shirfWay;
    public String shirfWayStr;
    public String hint;

    public int state ;//状态

    public int rentType ;//0日租,1:时租,2临租
    public double price ;

    public int rentTimeDay ;
    public int rentTimeHours ;
    public int rentTimeMin;


}
