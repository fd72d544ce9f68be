/*
 * Holds one rental record's detail fields, and splits the combined beginTime and endTime strings
 * into day and clock parts on demand.
 */
package com.norravia.takeataxi.bean;

/**
 * 租车记录
 */

public class OrderDetailBean {
/**
 * carSort : 1
 * carSortStr :
 * carType : 捷达
 * cc : 1.4
 * ccUnit :
 * day : 2017-02-03
 * getCarAddress :
 * hint :
 * orderRemark : 你好4
 * orderState : 0
 * rentCount : 0.0
 * rentTimeDay : 0.0
 * rentTimeHours : 1.0
 * rentTimeMin : 0.0
 * rentType : 0
 * seatNumber : 5
 * servicePhone : 123456789
 * shirfWay : 2
 * shirfWayStr :
 * sumPrice : 233.0
 * url : http://edu-image.nosdn.127.net/629645D648B8D92650377B7105D68F09.jpg
 * carTypeId :
 * time :
 */

    public int carSort;
    public String carSortStr;
    public String carType;
    public float cc;
    public String ccUnit;
    public String day;
    public String getCarAddress;
    public String hint;
    public String orderRemark;
    public int orderState;
    public int rentCount;
    public float rentTimeDay;
    public float rentTimeHours;
    public float rentTimeMin;
    public int rentType;
    public int seatNumber;
    public String servicePhone;
    public int shirfWay;
    public String shirfWayStr;
    public float sumPrice;
    public String url;
    public String carTypeId;
    public String time;

    public String beginTime;
    public String endTime;
    public String order_no;
    public int estimateCount;


    public String remark;
    public float carPrice;
    public int isEst;


    /**
     * Splits on a single space and takes the part before it, so "D T" returns "D". A null
     * beginTime throws NullPointerException.
     */
    public String getBeginDay(){
        return beginTime.split(" ")[0];

    }
    /**
     * Takes the part after the first space. A value with no space throws
     * ArrayIndexOutOfBoundsException, and two spaces in a row make this return an empty string.
     */
    public String getBeginTime(){
        return beginTime.split(" ")[1];
    }

    /**
     * Splits endTime the same way, so getEndDay and getEndTime share the edge cases of their
     * beginTime counterparts.
     */
    public String getEndDay(){
        return endTime.split(" ")[0];

    }
    public String getEndTime(){
        return endTime.split(" ")[1];
    }
}
