/*
 * Serializable response wrapper for a store detail, a message and a response code.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;

public class FoodStoreDetailResponse  implements Serializable{
    public FoodStoreDetail data;
    public String msg;
    public String responseCode;
}
