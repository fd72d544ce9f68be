/*
 * Response wrapper holding a list of reviews, a message and a response code.
 */
package org.dorretro.ym.module.food.entity;

import java.util.List;

public class FoodEvaluateResponse {
    public List<FoodEvaluate> data;
    public String msg;
    public String responseCode;
}
