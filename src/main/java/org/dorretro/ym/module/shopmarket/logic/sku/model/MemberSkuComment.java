/*
 * Public-field record for one member's comment on a SKU: order and SKU codes, chosen color and
 * size, the commenter, text, score, counts and picture URLs.
 */
package org.dorretro.ym.module.shopmarket.logic.sku.model;

import java.util.ArrayList;

public class MemberSkuComment {
	public String soLineId;
	public String soCode;
	public String sourceCode;
	public String skuCode;
	public String skuColor;
	public String skuSize;
	public String memberName;
	public String memberPicUrl;
	public String memberId;
	public String commentId;
	public String commentContent;
	public String praiseCount;
	public String showTime;
	/**
	 * Both lists start empty rather than null, so they can be iterated before any data is filled
	 * in.
	 */
	public ArrayList<String> urlList = new ArrayList<String>();
	public ArrayList<String> commentReplyList = new ArrayList<String>();
	public String score;
	public String imageCount;
	public String replyCount;
	public String allPictureUrl;


}
