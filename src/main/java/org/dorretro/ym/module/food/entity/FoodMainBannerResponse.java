/*
 * Response wrapper holding the home banner payload, a message and a response code.
 */
package org.dorretro.ym.module.food.entity;

public class FoodMainBannerResponse {
    public FoodMainBanner data;
    public String msg;
    public String responseCode;
}
