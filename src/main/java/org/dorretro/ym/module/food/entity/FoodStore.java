/*
 * Store summary: code, name, image, integer score, send price, freight info text and actual order
 * number.
 */
package org.dorretro.ym.module.food.entity;

public class FoodStore {
    public String actualOrderNumber;
    public String freightAmountInfo;
    public String sendPrice;
    public String storeCode;
    public String storeImage;
    public String storeName;
    public int storeScore;
}
