/*
 * Serializable order-confirmation data: a delivery address, sku, freight and total prices as
 * strings, store name and image, a pay-off id and the ordered lines.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;
import java.util.List;

public class FoodGotoOrder  implements Serializable{
    public FoodGotoOrderAddress gotoOrderAddressDto;
    public String skuTotalPrice;
    public String freightPrice;
    public String totalPirce;
    public String storeName;
    public String storeImage;
    public String payOffId;
    public List<FoodOrderLine> gotoSkuFoodDtoList;
}
