/*
 * Minimal comment record: who commented and what they wrote.
 */
package org.dorretro.ym.module.shopmarket.logic.sku.model;

public class SkuEvaluate {
	public String memberId;// 用户编号
	public String memberName;// 用户名称
	public String commentContent;// 评论内容
}
