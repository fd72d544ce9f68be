/*
 * Builds the DAOs for ten entity types from a shared map of DaoConfig entries, and registers each
 * one under its entity class on the greenDAO session. Each DAO gets the clone() of its map entry,
 * with an identity scope of the type passed in. The session keeps those configs so that clear can
 * empty their scopes later. Callers reach the DAOs through the getters, every DAO receives this
 * session when it is built, and nothing here touches rows directly.
 */
package org.dorretro.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {


    /**
     * The configs are kept as fields because clear needs each one's identity scope after
     * construction.
     */
    private final DaoConfig mainButtonDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig mainBannerDaoConfig;
    private final DaoConfig noticeDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig interactChannelDaoConfig;
    private final DaoConfig businessChannelDaoConfig;
    private final DaoConfig mainShopBannerDaoConfig;

    private final DaoConfig mainStoreDaoConfig;
    private final DaoConfig mainSkuDaoConfig;




    /**
     * Each DAO is created once in the constructor, and its getter returns that same instance for
     * the life of the session.
     */
    private final MainButtonDao mainButtonDao;
    private final NewsDao newsDao;
    private final MainBannerDao mainBannerDao;
    private final NoticeDao noticeDao;
    private final ChannelDao channelDao;
    private final InteractChannelDao interactChannelDao;

    private final MainStoreDao mainStoreDao;
    private final MainSkuDao mainSkuDao;
    private final BusinessChannelDao businessChannelDao;

    private final MainShopBannerDao mainShopBannerDao;

    /**
     * daoConfigMap needs an entry for every one of the ten DAO classes; a missing key makes get
     * return null and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Each config is cloned from the map and then given its identity scope, so the scope type
        // comes from this constructor's argument; the same two steps repeat for each entity below.
        mainButtonDaoConfig = daoConfigMap.get(MainButtonDao.class).clone();
        mainButtonDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        mainBannerDaoConfig = daoConfigMap.get(MainBannerDao.class).clone();
        mainBannerDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        interactChannelDaoConfig = daoConfigMap.get(InteractChannelDao.class).clone();
        interactChannelDaoConfig.initIdentityScope(type);

        businessChannelDaoConfig = daoConfigMap.get(BusinessChannelDao.class).clone();
        businessChannelDaoConfig.initIdentityScope(type);

        mainShopBannerDaoConfig = daoConfigMap.get(MainShopBannerDao.class).clone();
        mainShopBannerDaoConfig.initIdentityScope(type);

        mainStoreDaoConfig = daoConfigMap.get(MainStoreDao.class).clone();
        mainStoreDaoConfig.initIdentityScope(type);

        mainSkuDaoConfig = daoConfigMap.get(MainSkuDao.class).clone();
        mainSkuDaoConfig.initIdentityScope(type);


        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its config when it is constructed.
        mainButtonDao = new MainButtonDao(mainButtonDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        mainBannerDao = new MainBannerDao(mainBannerDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        interactChannelDao = new InteractChannelDao(interactChannelDaoConfig, this);
        businessChannelDao = new BusinessChannelDao(businessChannelDaoConfig, this);
        mainShopBannerDao = new MainShopBannerDao(mainShopBannerDaoConfig, this);

        mainStoreDao = new MainStoreDao(mainStoreDaoConfig, this);
        mainSkuDao = new MainSkuDao(mainSkuDaoConfig, this);




        // Registration lets the generic methods of AbstractDaoSession, such as insert or load by
        // entity class, find the right DAO for an entity type.
        registerDao(MainButton.class, mainButtonDao);
        registerDao(News.class, newsDao);
        registerDao(MainBanner.class, mainBannerDao);
        registerDao(Notice.class, noticeDao);
        registerDao(Channel.class, channelDao);
        registerDao(InteractChannel.class, interactChannelDao);
        registerDao(BusinessChannel.class, businessChannelDao);
        registerDao(MainShopBanner.class, mainShopBannerDao);

        registerDao(MainStore.class, mainStoreDao);
        registerDao(MainSku.class, mainSkuDao);

    }

    /**
     * Empties the cached entities in all ten identity scopes, so later loads build new objects
     * from the database; the stored rows are unchanged.
     */
    public void clear() {
        mainButtonDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
        mainBannerDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
        channelDaoConfig.getIdentityScope().clear();
        interactChannelDaoConfig.getIdentityScope().clear();
        businessChannelDaoConfig.getIdentityScope().clear();
        mainShopBannerDaoConfig.getIdentityScope().clear();
        mainStoreDaoConfig.getIdentityScope().clear();

        mainSkuDaoConfig.getIdentityScope().clear();

    }

    public MainButtonDao getMainButtonDao() {
        return mainButtonDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public MainBannerDao getMainBannerDao() {
        return mainBannerDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public InteractChannelDao getInteractChannelDao() {
        return interactChannelDao;
    }

    public BusinessChannelDao getBusinessChannelDao() {
        return businessChannelDao;
    }

    public MainShopBannerDao getMainShopBannerDao() {
        return mainShopBannerDao;
    }

    public MainStoreDao getMainStoreDao() {
        return mainStoreDao;
    }

    public MainSkuDao getMainSkuDao() {
        return mainSkuDao;
    }
}
