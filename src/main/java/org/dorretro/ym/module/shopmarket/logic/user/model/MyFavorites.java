/*
 * Public-field record for one favorited product: code, name, size and color text, old and current
 * price, image, add time, comment count, gift flag and second-item discount.
 */
package org.dorretro.ym.module.shopmarket.logic.user.model;

public class MyFavorites {

	public String skuCode;// 商品code
	public String name;// 商品名称
	public String size;// 尺代码** 换行 颜色描述
	public String color;// 颜色id** 换行 属性值显示等
	public String priceOld;// 原价
	public String currentPrice;// 现价
	public String imgPath;// 图片地址
	public String addTime;// 加入时间
	public int commentCount;// 评论个数
	public String hasGift;// 是否又赠品 0：没有 1：有
	public String discount;// 第二件折扣
}
