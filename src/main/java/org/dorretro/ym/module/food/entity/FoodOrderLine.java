/*
 * Serializable ordered item: name, price and two quantity fields, all held as strings.
 */
package org.dorretro.ym.module.food.entity;

import java.io.Serializable;

public class FoodOrderLine  implements Serializable{
    public String quantity;
    public String skuName;
    public String skuPrice;
    public String skuQuantity;
}
