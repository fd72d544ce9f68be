/*
 * One food SKU: store and SKU codes, name, size, current price and image path, all strings.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

public class MainFoodSku implements Serializable {
	public String storeCode;
	public String skuCode;
	public String name;
	public String size;
	public String currentPrice;
	public String imgPath;
}
