/*
 * Serializable store detail combining the store info with its sku categories.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;
import java.util.List;

public class FoodStoreDetail  implements Serializable{
    public FoodStoreInfoDto storeInfoDto;
    public List<FoodSkuCateDtoList> skuCateDtoList;
}
