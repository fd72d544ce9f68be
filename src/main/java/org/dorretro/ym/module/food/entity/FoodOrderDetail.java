/*
 * One order's detail: store name, code and image, address, status, delay minutes, memo, concrete
 * send time, total price and ordered lines. It also carries two plain string lists, orderStr and
 * priceStr.
 */
package org.dorretro.ym.module.food.entity;

import java.util.List;

public class FoodOrderDetail {
    public String address;
    public String delayMinute;
    public String memo;
    public String orderCode;
    public String orderStatus;
    public List<FoodOrderLine> foodOrderLineDtoList;
    public List<String> orderStr;
    public List<String> priceStr;
    public String sendConcreteTime;
    public String storeName;
    public String storeCode;
    public String storeImage;
    public String totalPrice;
}
