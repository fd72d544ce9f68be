/*
 * Home payload that pairs the banner entries with the list of store food categories.
 */
package org.dorretro.ym.module.food.entity;

import java.util.List;

import org.dorretro.greendao.MainBanner;

public class FoodMainBanner {
    public List<MainBanner> bannerList;
    public List<FoodStoreCategory> storeFoodCategoryList;
}
