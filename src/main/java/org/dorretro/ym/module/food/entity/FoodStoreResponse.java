/*
 * Response wrapper holding a list of store summaries, a message and a response code.
 */
package org.dorretro.ym.module.food.entity;

import java.util.List;

public class FoodStoreResponse {
    public List<FoodStore> data;
    public String msg;
    public String responseCode;
}
