/*
 * Maps MainShopBanner objects to the MAIN_SHOP_BANNER table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement, and
 * readKey and the two readEntity methods read it back from a cursor. Its columns are those of
 * MAIN_BANNER without REMARK and TYPE. So autoTime, isAuto, skipRuleCode and skipRuleValue sit one
 * position earlier than in MainBannerDao, at 5 to 8 instead of 6 to 9, and code copied between the
 * two needs its indexes shifted. The nine positions must agree across Properties, CREATE TABLE,
 * the bind indexes and the cursor offsets.
 */
package org.dorretro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MAIN_SHOP_BANNER".
 */
public class MainShopBannerDao extends AbstractDao<MainShopBanner, Long> {

    public static final String TABLENAME = "MAIN_SHOP_BANNER";

    /**
     * Properties of entity MainShopBanner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 give both the CREATE TABLE position and the cursor offset. Only Id is
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PicturePath = new Property(1, String.class, "picturePath", false, "PICTURE_PATH");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Height = new Property(3, String.class, "height", false, "HEIGHT");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property AutoTime = new Property(5, Long.class, "autoTime", false, "AUTO_TIME");
        public final static Property IsAuto = new Property(6, String.class, "isAuto", false, "IS_AUTO");
        public final static Property SkipRuleCode = new Property(7, String.class, "skipRuleCode", false, "SKIP_RULE_CODE");
        public final static Property SkipRuleValue = new Property(8, String.class, "skipRuleValue", false, "SKIP_RULE_VALUE");
    }


    public MainShopBannerDao(DaoConfig config) {
        super(config);
    }

    public MainShopBannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. Without it, a second call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, which SQLite fills in
        // when an insert binds it as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_SHOP_BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PICTURE_PATH\" TEXT ," + // 1: picturePath
                "\"URL\" TEXT ," + // 2: url
                "\"HEIGHT\" TEXT ," + // 3: height
                "\"TITLE\" TEXT ," + // 4: title
                "\"AUTO_TIME\" INTEGER ," + // 5: autoTime
                "\"IS_AUTO\" TEXT ," + // 6: isAuto
                "\"SKIP_RULE_CODE\" TEXT ," + // 7: skipRuleCode
                "\"SKIP_RULE_VALUE\" TEXT);"); // 8: skipRuleValue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // If ifExists is false and the table is missing, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_SHOP_BANNER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MainShopBanner entity) {
        // Clearing first means every parameter not bound below stays NULL, rather than keeping the
        // previous entity's value on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are the Property ordinal plus one, because SQLite counts parameters
            // from 1. For example, skipRuleValue has ordinal 8 and binds at 9.
            stmt.bindLong(1, id);
        }

        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(2, picturePath);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(4, height);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        Long autoTime = entity.getAutoTime();
        if (autoTime != null) {
            stmt.bindLong(6, autoTime);
        }

        String isAuto = entity.getIsAuto();
        if (isAuto != null) {
            stmt.bindString(7, isAuto);
        }

        String skipRuleCode = entity.getSkipRuleCode();
        if (skipRuleCode != null) {
            stmt.bindString(8, skipRuleCode);
        }

        String skipRuleValue = entity.getSkipRuleValue();
        if (skipRuleValue != null) {
            stmt.bindString(9, skipRuleValue);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MainShopBanner readEntity(Cursor cursor, int offset) {
        // Arguments go by position into the nine-argument MainShopBanner constructor in column
        // order. The isNull checks keep NULL columns as null fields, since the cursor getters
        // return primitives.
        MainShopBanner entity = new MainShopBanner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picturePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // height
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // autoTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isAuto
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // skipRuleCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // skipRuleValue
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MainShopBanner entity, int offset) {
        // Overwrites every field of an existing instance, id included, from the same column
        // positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicturePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAutoTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIsAuto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSkipRuleCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSkipRuleValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MainShopBanner entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so later updates and deletes of that
        // object target the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MainShopBanner entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class write the key back into entities after insert.
        return true;
    }

}
