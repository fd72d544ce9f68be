/*
 * One row of an order list: code, creation time, status, evaluation flag, delay, store code, name
 * and image, a sku summary string and the total price.
 */
package org.dorretro.ym.module.food.entity;

public class FoodOrderList {
    public String delayMinute;
    public String isEvaluate;
    public String orderCode;
    public String orderCreateTime;
    public String orderStatus;
    public String skuShowInfo;
    public String storeCode;
    public String storeImage;
    public String storeName;
    public String totalPrice;
}
