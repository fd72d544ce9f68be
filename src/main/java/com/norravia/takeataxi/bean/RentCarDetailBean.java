/*
 * Holds one rental car listing's detail as public fields. price and remain are whole numbers here
 * and cc is a float, while text fields such as ccUnit, shirfWayStr and carSortStr may arrive
 * empty, as the sample shows.
 */
package com.norravia.takeataxi.bean;

public class RentCarDetailBean {
    /**
     * carSort : 1
     * carSortStr :
     * carType : 朗逸
     * cc : 1.6
     * ccUnit :
     * createTime : 2017-01-20 19:19:34
     * getCarAddress :
     * hint :
     * price : 20
     * remain : 3
     * seatNumber : 5
     * servicePhone :
     * shirfWay : 1
     * shirfWayStr :
     * url : http://pic.3h3.com/up/2016-7/20167125343630105.jpg
     */

    public String createTime;
    public String remark;
    public String id;
    public String hint;
    public int carSort;
    public int rentType;
    public String carType;
    public float cc;
    public int price;
    public int remain;
    public int seatNumber;
    public String servicePhone;
    public int shirfWay;
    public String url;

    public String ccUnit;
    public String shirfWayStr;
    public String carSortStr;
    public String getCarAddress;

    public int estimateCount;
}
