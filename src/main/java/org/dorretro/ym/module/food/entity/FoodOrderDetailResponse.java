/*
 * Response wrapper holding one order detail, a message and a response code.
 */
package org.dorretro.ym.module.food.entity;

public class FoodOrderDetailResponse {
    public FoodOrderDetail data;
    public String msg;
    public String responseCode;
}
