/*
 * Serializable response wrapper carrying one order-confirmation payload, a message and a response
 * code.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;

public class FoodGotoOrderResponse implements Serializable{
    public FoodGotoOrder data;
    public String msg;
    public String responseCode;
}
