/*
 * Serializable sku category: integer id, code and name, a total sku count and the skus it holds.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;
import java.util.List;

public class FoodSkuCateDtoList  implements Serializable{
    public int categoryId;
    public String categoryCode;
    public String categoryName;
    public int skuTotalCount;
    public List<FoodSkuDtoList> skuDtoList;
}
