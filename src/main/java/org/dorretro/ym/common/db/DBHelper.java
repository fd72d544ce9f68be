/*
 * Lazily created singleton over the greenDAO DAOs for cached content: news, main buttons, banners,
 * shop banners, notices, three channel tables, SKUs and stores. getInstance builds it once from
 * the application-wide DaoSession and keeps the application context, so later calls ignore their
 * context argument. The other methods go through the static instance rather than this, adding,
 * replacing or querying rows with QueryBuilder conditions that are ANDed together. Write methods
 * differ in how they treat existing rows: some append, some insert-or-replace by key, some clear
 * the table first.
 */
package org.dorretro.ym.common.db;

import android.content.Context;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.dorretro.greendao.BusinessChannel;
import org.dorretro.greendao.BusinessChannelDao;
import org.dorretro.greendao.Channel;
import org.dorretro.greendao.ChannelDao;
import org.dorretro.greendao.DaoSession;
import org.dorretro.greendao.InteractChannel;
import org.dorretro.greendao.InteractChannelDao;
import org.dorretro.greendao.MainBanner;
import org.dorretro.greendao.MainBannerDao;
import org.dorretro.greendao.MainButton;
import org.dorretro.greendao.MainButtonDao;
import org.dorretro.greendao.MainShopBanner;
import org.dorretro.greendao.MainShopBannerDao;
import org.dorretro.greendao.MainSku;
import org.dorretro.greendao.MainSkuDao;
import org.dorretro.greendao.MainStore;
import org.dorretro.greendao.MainStoreDao;
import org.dorretro.greendao.News;
import org.dorretro.greendao.NewsDao;
import org.dorretro.greendao.Notice;
import org.dorretro.greendao.NoticeDao;
import org.dorretro.ym.base.BaseApplication;

public class DBHelper {

	/**
	 * Holds the application context rather than the caller's, so an activity passed in is not kept
	 * by this static field.
	 */
	private static Context mContext;
	private static DBHelper instance;

	private NewsDao newsDao;
	private MainButtonDao mainButtonDao;
	private MainBannerDao mainBannerDao;
	private NoticeDao noticeDao;
	private ChannelDao channelDao;
	private InteractChannelDao interactChannelDao;
	private BusinessChannelDao businessChannelDao;
	private MainShopBannerDao mainShopBannerDao;
	private MainSkuDao mainSkuDao;
	private MainStoreDao mainStoreDao;

	private DBHelper() {
	}

	/**
	 * The context must be non-null on the first call, since getApplicationContext is invoked on
	 * it.
	 */
	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper();
			if (mContext == null) {
				mContext = context.getApplicationContext();
			}
			DaoSession daoSession = BaseApplication.getDaoSession(mContext);
			instance.newsDao = daoSession.getNewsDao();
			instance.mainButtonDao = daoSession.getMainButtonDao();
			instance.mainBannerDao = daoSession.getMainBannerDao();
			instance.noticeDao = daoSession.getNoticeDao();
			instance.channelDao = daoSession.getChannelDao();
			instance.interactChannelDao = daoSession.getInteractChannelDao();
			instance.businessChannelDao = daoSession.getBusinessChannelDao();
			instance.mainShopBannerDao = daoSession.getMainShopBannerDao();
			instance.mainSkuDao = daoSession.getMainSkuDao();
			instance.mainStoreDao = daoSession.getMainStoreDao();
		}
		return instance;
	}

	/**
	 * 清除表
	 */
	public void drop() {
		// Empties seven tables; channel, interact channel and business channel rows are kept.
		instance.newsDao.deleteAll();
		instance.mainButtonDao.deleteAll();
		instance.mainBannerDao.deleteAll();
		instance.noticeDao.deleteAll();
		instance.mainShopBannerDao.deleteAll();
		instance.mainSkuDao.deleteAll();
		instance.mainStoreDao.deleteAll();
	}

	/**
	 * 添加main button
	 */
	public void addMainButton(MainButton item) {
		// A plain insert throws on a duplicate primary key, unlike the insertOrReplace calls used
		// elsewhere.
		instance.mainButtonDao.insert(item);
	}

	/*
	 * 添加Notice
	 */
	public void addNotice(Notice item) {
		instance.noticeDao.insert(item);
	}

	/**
	 * 添加显示的按钮到数据库
	 */
	public void addButtonListOn(List<MainButton> mainButtonList) {
		// Each button is marked shown and given its list position as Impact, so three buttons get
		// Impact 0, 1, 2 and index 0 sorts first in getButtonListByImpact. The caller's objects
		// are changed and rows go in one at a time, outside a transaction.
		for (int i = 0; i < mainButtonList.size(); i++) {
			mainButtonList.get(i).setShow(1);
			mainButtonList.get(i).setImpact(i);
			instance.mainButtonDao.insert(mainButtonList.get(i));
		}
	}

	/**
	 * 添加不显示的按钮到数据库
	 * 
	 * @param mainButtonList
	 */
	public void addButtonListOff(List<MainButton> mainButtonList) {
		// Same as above but marked hidden; hidden buttons also start Impact at 0, so shown and
		// hidden sets each keep their own order.
		for (int i = 0; i < mainButtonList.size(); i++) {
			mainButtonList.get(i).setShow(0);
			mainButtonList.get(i).setImpact(i);
			instance.mainButtonDao.insert(mainButtonList.get(i));
		}
	}

	/*
	 * 添加轮番图
	 */
	public void addBannerList(List<MainBanner> bannerList) {
		// Writes the whole list in one transaction and overwrites banners whose key already
		// exists.
		instance.mainBannerDao.insertOrReplaceInTx(bannerList);
	}

	/**
	 * 添加商店轮番图
	 * 
	 * @param shopBannerList
	 */
	public void addShopBannerList(List<MainShopBanner> shopBannerList) {
		// Nothing is cleared first, so shop banners accumulate across calls unless
		// updataShopBannerList removes them.
		instance.mainShopBannerDao.insertInTx(shopBannerList);
	}

	/**
	 * 添加用户频道到数据库
	 */
	public void addChannelList(List<Channel> channelList) {
		// Each channel is inserted separately, without a transaction, and existing rows stay.
		for (Channel c : channelList) {
			instance.channelDao.insert(c);
		}
	}

	/**
	 * 修改
	 * 
	 * @param notice
	 */
	public void updataNotice(Notice notice) {
		instance.noticeDao.update(notice);
	}

	/**
	 * 更新主按钮
	 * 
	 * @param mainButtons
	 */
	public void updataButtonList(List<MainButton> mainButtons) {
		// Deleting all first means buttons absent from mainButtons are removed, not just left
		// unchanged.
		instance.mainButtonDao.deleteAll();
		instance.mainButtonDao.insertOrReplaceInTx(mainButtons);
	}

	/*
	 * 更新新闻
	 */
	public void updataNewslList(List<News> newsList) {
		instance.newsDao.insertOrReplaceInTx(newsList);
	}

	/**
	 * 更新门店
	 * 
	 * @param storeList
	 */
	public void updataStoreList(List<MainStore> storeList) {
		instance.mainStoreDao.insertOrReplaceInTx(storeList);
	}

	/**
	 * 更新Sku
	 * 
	 * @param skuList
	 */
	public void updataSkuList(List<MainSku> skuList) {
		// insertInTx rather than replace, so repeated calls add SKU rows; drop is the only method
		// here that empties this table.
		instance.mainSkuDao.insertInTx(skuList);
	}

	/*
	 * 添加新闻
	 */
	public void updataNewslList(List<News> newsList, int classId) {
		// Overwrites each item's classId before saving, so a stored row with the same key but
		// another class is replaced and moves to this class.
		for (News n : newsList) {
			n.setClassId(classId);
			instance.newsDao.insertOrReplace(n);
		}
	}

	/**
	 * 更新轮番图
	 * 
	 * @param banners
	 * @param bannerList
	 */
	public void updataBannerList(List<MainBanner> banners,
			List<MainBanner> bannerList) {
		// Removes exactly the given old banners, then inserts the new ones; each step runs in its
		// own transaction.
		instance.mainBannerDao.deleteInTx(banners);
		instance.mainBannerDao.insertInTx(bannerList);
	}

	/**
	 * 更新商店轮番图
	 * 
	 * @param shopBanners
	 * @param shopBannerList
	 */
	public void updataShopBannerList(List<MainShopBanner> shopBanners,
			List<MainShopBanner> shopBannerList) {
		instance.mainShopBannerDao.deleteInTx(shopBanners);
		instance.mainShopBannerDao.insertInTx(shopBannerList);
	}

	/*
	 * 更新通知
	 */
	public void updataNoticeList(List<Notice> noticeList) {
		// Clearing first drops the Read flags stored on old rows unless noticeList carries them.
		instance.noticeDao.deleteAll();
		instance.noticeDao.insertOrReplaceInTx(noticeList);
	}

	/**
	 * Clear-then-insert replaces the whole channel table; the interact and business channel
	 * methods below follow the same pattern.
	 */
	public void insertChannelList(List<Channel> channelList) {
		instance.channelDao.deleteAll();
		instance.channelDao.insertInTx(channelList);
	}

	/**
	 * 插入互动频道
	 * 
	 * @param channelList
	 */
	public void insertInteractChannelList(List<InteractChannel> channelList) {
		instance.interactChannelDao.deleteAll();
		instance.interactChannelDao.insertInTx(channelList);
	}

	/**
	 * 缓存业务模块导航
	 * 
	 * @param channelList
	 */
	public void insertBusinessChannelList(List<BusinessChannel> channelList) {
		instance.businessChannelDao.deleteAll();
		instance.businessChannelDao.insertInTx(channelList);
	}

	/**
	 * 获取menuButton表数据
	 */
	public List<MainButton> getAllButton() {
		return instance.mainButtonDao.loadAll();
	}

	/*
	 * 获取News表中所有新闻数据
	 */
	public List<News> getNewsList() {
		QueryBuilder<News> qb = instance.newsDao.queryBuilder();
		// Descending Id puts the highest id first.
		qb.orderDesc(NewsDao.Properties.Id);
		return qb.list();
	}

	/**
	 * 获取Channel表数据
	 */
	public List<Channel> getAllChannelList() {
		QueryBuilder<Channel> qb = instance.channelDao.queryBuilder();
		qb.orderAsc(ChannelDao.Properties.Impact);
		return qb.list();
	}

	/*
	 * 获取InteractChannel表数据
	 */
	public List<InteractChannel> getInteractChannelList() {
		QueryBuilder<InteractChannel> qb = instance.interactChannelDao
				.queryBuilder();
		return qb.list();
	}

	/*
	 * 获取BusinessChannel表数据
	 */
	public List<BusinessChannel> getBusinessChannelList() {
		QueryBuilder<BusinessChannel> qb = instance.businessChannelDao
				.queryBuilder();
		return qb.list();
	}

	/*
	 * 获取Notice表未读消息
	 */
	public List<Notice> getUnreadNotice() {
		QueryBuilder<Notice> qb = instance.noticeDao.queryBuilder();
		// Read equal to 0 selects unread notices.
		qb.where(NoticeDao.Properties.Read.eq(0));
		return qb.list();
	}

	/*
	 * 获取Notice表所有数据
	 */
	public List<Notice> getNoticeList() {
		QueryBuilder<Notice> qb = instance.noticeDao.queryBuilder();
		return qb.list();
	}

	/**
	 * 根据id获取Main_Button表,判断当前按钮是否保存
	 */
	public boolean isButtonSaved(int Id) {
		QueryBuilder<MainButton> qb = instance.mainButtonDao.queryBuilder();
		qb.where(MainButtonDao.Properties.Id.eq(Id));
		qb.buildCount().count();
		return qb.buildCount().count() > 0;
	}

	/**
	 * 根据id查询新闻
	 * 
	 * @param classId
	 */
	public List<News> getNewslList(long id, int number, int classId) {
		QueryBuilder<News> qb = instance.newsDao.queryBuilder();
		qb.orderDesc(NewsDao.Properties.Id);
		// An id of 0 skips the id filter: id 0, number 10, classId 3 gives the ten highest-id news
		// of class 3. A nonzero id yields at most that one row, and only if it also has classId.
		if (id != 0) {
			qb.where(NewsDao.Properties.Id.eq(id));
		}
		qb.where(NewsDao.Properties.ClassId.eq(classId));
		qb.limit(number);
		return qb.list();
	}

	/**
	 * 根据详情类型查询首页新闻
	 * 
	 * @param number
	 * @param detailType
	 */
	public List<News> getNewslList(int number, int detailType) {
		QueryBuilder<News> qb = instance.newsDao.queryBuilder();
		qb.where(NewsDao.Properties.ShowHome.eq(1));
		qb.where(NewsDao.Properties.DetailType.eq(detailType));
		// Only rows with ShowHome 1 and the given DetailType qualify; they are sorted newest
		// CreateTime first, with ties broken by descending Id.
		qb.orderDesc(NewsDao.Properties.CreateTime, NewsDao.Properties.Id);
		qb.limit(number);
		return qb.list();
	}

	/**
	 * 根据Isshow找到Channel表中符合要求的数据
	 */
	public List<Channel> getChannelList(String isshow) {
		QueryBuilder<Channel> qb = instance.channelDao.queryBuilder();
		// Isshow is compared as a string, so the caller passes the stored text value.
		qb.where(ChannelDao.Properties.Isshow.eq(isshow));
		return qb.list();
	}

	/**
	 * 根据show获取按钮
	 * 
	 * @param show
	 */
	public List<MainButton> getButtonList(int show) {
		QueryBuilder<MainButton> qb = instance.mainButtonDao.queryBuilder();
		qb.where(MainButtonDao.Properties.Show.eq(show));
		return qb.list();
	}

	/**
	 * 是否已读
	 * 
	 * @param type
	 */
	public boolean isNoticeRead(int type) {
		QueryBuilder<Notice> qb = instance.noticeDao.queryBuilder();
		qb.where(NoticeDao.Properties.Type.eq(type));
		qb.where(NoticeDao.Properties.Read.eq(0));
		// True when the type has no unread notices, including when it has no notices at all.
		return qb.list().size() == 0;
	}

	/**
	 * 删除指定ID的数据
	 */
	public void deleteButton(int Id) {
		QueryBuilder<MainButton> qb = instance.mainButtonDao.queryBuilder();
		DeleteQuery<MainButton> bd = qb
				.where(MainButtonDao.Properties.Id.eq(Id)).buildDelete();
		// Runs the delete in SQL without removing matching entities from the DAO's identity scope.
		bd.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 清空按钮
	 */
	public void clearMainButton() {
		instance.mainButtonDao.deleteAll();
	}

	/**
	 * 清空新闻
	 */
	public void clearNews() {
		instance.newsDao.deleteAll();
	}

	/*
	 * 通过Show进行查询并根据Impact排序(asc)
	 */
	public List<MainButton> getButtonListByImpact(int show) {
		QueryBuilder<MainButton> qb = instance.mainButtonDao.queryBuilder();
		qb.where(MainButtonDao.Properties.Show.eq(show));
		// Ascending Impact reproduces the list positions assigned by addButtonListOn and
		// addButtonListOff.
		qb.orderAsc(MainButtonDao.Properties.Impact);
		return qb.list();
	}

	public List<News> getNewsListByClassId(int typeid) {
		QueryBuilder<News> qb = instance.newsDao.queryBuilder();
		qb.where(NewsDao.Properties.ClassId.eq(typeid));
		// Newest Id first within the class.
		qb.orderDesc(NewsDao.Properties.Id);
		return qb.list();
	}

	/*
	 * 通过Show进行查询并根据Impact排序
	 */
	public List<Channel> getChannelListByImpact(String isshow) {
		QueryBuilder<Channel> qb = instance.channelDao.queryBuilder();
		qb.where(ChannelDao.Properties.Isshow.eq(isshow));
		// Ascending Impact, matching the order used by getAllChannelList.
		qb.orderAsc(ChannelDao.Properties.Impact);
		return qb.list();
	}

	/**
	 * 根据类型获取通知
	 * 
	 * @param type
	 */
	public List<Notice> getNoticeListByType(int type) {
		QueryBuilder<Notice> qb = instance.noticeDao.queryBuilder();
		qb.where(NoticeDao.Properties.Type.eq(type));
		// Newest Id first within the type.
		qb.orderDesc(NoticeDao.Properties.Id);
		return qb.list();

	}

	/**
	 * 查询互动Channel表数据并根据Impact升序
	 */
	public List<InteractChannel> getInteractChannelListByImpack() {
		QueryBuilder<InteractChannel> qb = instance.interactChannelDao
				.queryBuilder();
		qb.orderAsc(InteractChannelDao.Properties.Impact);
		return qb.list();
	}

	/**
	 * 首页轮番图
	 */
	public List<MainBanner> getBannerList() {
		QueryBuilder<MainBanner> qb = instance.mainBannerDao.queryBuilder();
		return qb.list();
	}

	/**
	 * 首页轮番图
	 */
	public List<MainBanner> getBannerListByType(int type) {
		QueryBuilder<MainBanner> qb = instance.mainBannerDao.queryBuilder();
		// Only banners of the given type, in ascending Id order.
		qb.where(MainBannerDao.Properties.Type.eq(type));
		qb.orderAsc(MainBannerDao.Properties.Id);
		return qb.list();
	}

	/**
	 * 首页商店轮番图
	 */
	public List<MainShopBanner> getShopBannerList() {
		QueryBuilder<MainShopBanner> qb = instance.mainShopBannerDao
				.queryBuilder();
		return qb.list();
	}

	/**
	 * 首页Sku
	 */
	public List<MainSku> getMainSkuList() {
		QueryBuilder<MainSku> qb = instance.mainSkuDao.queryBuilder();
		return qb.list();
	}

	/**
	 * 首页Store
	 */
	public List<MainStore> getMainStoreList() {
		QueryBuilder<MainStore> qb = instance.mainStoreDao.queryBuilder();
		return qb.list();
	}
}
