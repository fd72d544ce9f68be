/*
 * Store food category held as a code and a name.
 */
package org.dorretro.ym.module.food.entity;

public class FoodStoreCategory {
    public String storeFoodCategoryCode;
    public String storeFoodCategoryName;
}
