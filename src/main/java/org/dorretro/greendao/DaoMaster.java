/*
 * Ties the schema together for greenDAO. It creates or drops every entity table through each DAO's
 * static methods, opens the database at schema version 1 through its helpers, and registers each
 * DAO class so that sessions can build their DAOs from the shared config map. A DaoMaster wraps
 * one open database, and each newSession call returns a session over that database.
 */
package org.dorretro.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper, so raising it runs onUpgrade on databases created at the older
     * version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call issues one CREATE TABLE. When ifNotExists is false, a table that already
        // exists makes execSQL throw.
        MainButtonDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        MainBannerDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        InteractChannelDao.createTable(db, ifNotExists);
        BusinessChannelDao.createTable(db, ifNotExists);
        MainShopBannerDao.createTable(db, ifNotExists);
        MainStoreDao.createTable(db, ifNotExists);
        MainSkuDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MainButtonDao.dropTable(db, ifExists);
        NewsDao.dropTable(db, ifExists);
        MainBannerDao.dropTable(db, ifExists);
        NoticeDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        InteractChannelDao.dropTable(db, ifExists);
        BusinessChannelDao.dropTable(db, ifExists);
        MainShopBannerDao.dropTable(db, ifExists);
        MainStoreDao.dropTable(db, ifExists);
        MainSkuDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it does not implement onUpgrade, which each subclass must supply.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database file, so the tables are created without IF NOT
            // EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table and its rows are lost. IF EXISTS keeps a missing table from failing, and
            // onCreate then builds the schema again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered DAO class gets a config in daoConfigMap, which newSession passes to the
        // session.
        registerDaoClass(MainButtonDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(MainBannerDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(InteractChannelDao.class);
        registerDaoClass(BusinessChannelDao.class);
        registerDaoClass(MainShopBannerDao.class);
        registerDaoClass(MainStoreDao.class);
        registerDaoClass(MainSkuDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per key within the session, so loading the same row twice
        // returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
