/*
 * Response wrapper holding a list of order rows, a message and a response code.
 */
package org.dorretro.ym.module.food.entity;

import java.util.List;

public class FoodOrderListResponse {
    public List<FoodOrderList> data;
    public String msg;
    public String responseCode;
}
