/*
 * Home payload that groups each section as a list: news and videos, two forum lists, live
 * channels, two button blocks, banners, shop and food banners, SKUs and stores for both shop and
 * food, and scrolling messages. The fields are plain public references that stay null until
 * filled, so readers must handle missing sections.
 */
package org.dorretro.ym.module.main.entity;

import java.io.Serializable;
import java.util.List;

import org.dorretro.greendao.MainBanner;
import org.dorretro.greendao.MainButton;
import org.dorretro.greendao.MainShopBanner;
import org.dorretro.greendao.MainSku;
import org.dorretro.greendao.MainStore;
import org.dorretro.greendao.News;
import org.dorretro.ym.module.interact.entity.InteractTopic;
import org.dorretro.ym.module.rebellion.entity.ResultBean;

public class MainData implements Serializable {
	public List<News> newsListDtos;
	public List<News> videoListDtos;
	public List<ResultBean> bbsBLList;
	public List<InteractTopic> bbsJYList;
	public List<LiveChannel> liveBlock;
	public List<MainButton> block;
	public List<MainButton> functionFastBlock;
	public List<MainBanner> banner;
	//经营banner
	public List<MainShopBanner> shopbanner;
	public List<MainShopBanner> foodbanner;
	//火速达门店商品
	public List<MainSku> sku;
	public List<MainStore> store;
	public List<MainFoodSku> foodSku;
	public List<MainStore> foodStore;
	//首页右边滚动
	public List<MessageList> messageList;
}
