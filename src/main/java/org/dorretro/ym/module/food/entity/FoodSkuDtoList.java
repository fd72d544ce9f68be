/*
 * Serializable single sku: integer id, code, name, image, a price and available quantity held as
 * strings, plus an integer skuCount.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;

public class FoodSkuDtoList  implements Serializable{
    public String availableQty;
    public String price;
    public String skuCode;
    public int skuId;
    public String skuName;
    public String skuImage;
    public int skuCount;
}
