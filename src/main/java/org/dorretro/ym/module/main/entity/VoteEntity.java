package org.dorretro.ym.module.main.entity;

import java.io.Serializable;

/**
 * Vote start and end are nullable Long values.
 */
public class VoteEntity implements Serializable {
	public String  title;//宣传名称
	public String  summary;//投票内容
	public String  imageUrl;//图片地址
	public String  detail_url;//内容页地址
	public Long votestart;//开始时间
	public Long voteend;//结束时间
	public String  type;//IOS 或安卓
	public int lookmodel;
	public Long voteId;
	public Long updateTime;
}
