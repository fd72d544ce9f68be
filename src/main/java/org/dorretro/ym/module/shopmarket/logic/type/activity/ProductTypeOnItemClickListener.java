/*
 * Single-method callback through which a listener receives a clicked item's int position.
 */
package org.dorretro.ym.module.shopmarket.logic.type.activity;

public interface ProductTypeOnItemClickListener {
	public void getPostion(int postion);
}
