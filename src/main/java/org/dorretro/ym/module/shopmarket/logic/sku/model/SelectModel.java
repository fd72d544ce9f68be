/*
 * Selectable option for a SKU attribute such as model, color or size, holding an id, display text
 * and a selection or stock flag.
 */
package org.dorretro.ym.module.shopmarket.logic.sku.model;

/**
 * sku选择的时候的型号 颜色 尺码对象
 * 
 * 
 */
public class SelectModel {

	public String id;// 属性ID
	public String content;// 属性内容
	/**
	 * The constructor always overwrites this default with its flag argument.
	 */
	public String flag = "2";// 颜色 尺码 sku 2代表还没有库存
								// 0代表已经选中；1代表没有选中但是有库存
								// 2代表没有选中且没有库存

	public SelectModel(String id, String content, String flag) {
		super();
		this.id = id;
		this.content = content;
		this.flag = flag;
	}

	/**
	 * Two models are equal when their content strings match; id and flag are ignored. Lookups such
	 * as List.contains or indexOf therefore find an option by its displayed text alone.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (this == obj) {
			isEqual = true;
		} else {
			if (obj == null) {
				isEqual = false;
			} else {
				if (obj instanceof SelectModel) {
					SelectModel other = (SelectModel) obj;
					if (this.content.equals(other.content)) {
						isEqual = true;
					} else {
						isEqual = false;
					}
				} else {
					isEqual = false;
				}

			}
		}
		return isEqual;
	}

}
