/*
 * Name and value pair describing a single SKU attribute.
 */
package org.dorretro.ym.module.shopmarket.logic.sku.model;

public class SkuAttr {
	public String name;
	public String value;
}
