/*
 * Wraps one page of rental car listings: paging counters plus that page's entries. Each entry is a
 * ListBean carrying the car's description, price and rental terms.
 */
package com.norravia.takeataxi.bean;

import java.util.List;

public class RentCarListBean {
    /**
     * current : 1
     * list : [{"carSort":1,"carSortStr":"","carType":"别克","cc":4.4,"ccUnit":"","createTime":"2017-08-02 14:52:12","getCarAddress":"202省道","hint":"","id":"1","price":20,"remain":100,"seatNumber":9,"servicePhone":"","shirfWay":1,"url":"http://edu-image.nosdn.127.net/4CC12CCCE51E64402F39FC997DF6F36C.jpg"}]
     * pages : 1
     * size : 10
     * total : 1
     */

    public int current;
    public int pages;
    public int size;
    public int total;
    public List<ListBean> list;

    /**
     * One listing entry. price is a double here, so fractional prices keep their decimals, unlike
     * the int price of RentCarDetailBean.
     */
    public static class ListBean {
        /**
         * carSort : 1
         * carSortStr :
         * carType : 别克
         * cc : 4.4
         * ccUnit :
         * createTime : 2017-08-02 14:52:12
         * getCarAddress : 202省道
         * hint :
         * id : 1
         * price : 20
         * remain : 100
         * seatNumber : 9
         * servicePhone :
         * shirfWay : 1
         * shirfWayStr
         * url :
         * remark
         * rentType
         * http://edu-image.nosdn.127.net/4CC12CCCE51E64402F39FC997DF6F36C.jpg
         */

        public String createTime;
        public String id;
        public String getCarAddress;
        public String hint;
        public int carSort;
        public int shirfWay;
        public String carType;
        /**
         * Engine size as a float, such as 4.4 in the sample. ccUnit carries its unit text when
         * given.
         */
        public float cc;
        public double price;
        public int seatNumber;
        public String servicePhone;
        public String url;

        public String ccUnit;
        public String shirfWayStr;
        public String carSortStr;
        public String remark;
        public int rentType ;//0日租,1:时租,2临租
    }
}
