/*
 * Serializable store info, every field held as a string. It covers business hours, telephone,
 * code, name and image, and the send price. Freight is given by type, amount, per-order amount and
 * free-freight amount with its info text, alongside the attention and business flags.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;

public class FoodStoreInfoDto  implements Serializable{
    public String businessEndTime;
    public String businessStartTime;
    public String eachOrderFreightAmount;
    public String freeFreightAmount;
    public String freeFreightAmountInfo;
    public String freightAmount;
    public String freightType;
    public String isAttention;
    public String isBusiness;
    public String sendPrice;
    public String storeCode;
    public String storeImage;
    public String storeName;
    public String telephone;
}
