/*
 * Maps MainSku objects to the five-column MAIN_SKU table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, bindValues copies an entity into a statement, and readKey and
 * both readEntity methods copy a cursor row back. The columns id, skuCode, name, currentPrice and
 * imgPath keep positions 0 to 4 in the Properties ordinals, the CREATE TABLE order and the cursor
 * offsets. The bind indexes are one higher.
 */
package org.dorretro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MAIN_SKU".
 */
public class MainSkuDao extends AbstractDao<MainSku, Long> {

    public static final String TABLENAME = "MAIN_SKU";

    /**
     * Properties of entity MainSku.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, mapped to _id. SKU_CODE is an ordinary column with no
         * uniqueness constraint, so two rows may share a skuCode.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SkuCode = new Property(1, String.class, "skuCode", false, "SKU_CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CurrentPrice = new Property(3, String.class, "currentPrice", false, "CURRENT_PRICE");
        public final static Property ImgPath = new Property(4, String.class, "imgPath", false, "IMG_PATH");
    }


    public MainSkuDao(DaoConfig config) {
        super(config);
    }

    public MainSkuDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added and repeated calls do nothing; when it
        // is false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, filled in automatically when an insert
        // binds it as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_SKU\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SKU_CODE\" TEXT ," + // 1: skuCode
                "\"NAME\" TEXT ," + // 2: name
                "\"CURRENT_PRICE\" TEXT ," + // 3: currentPrice
                "\"IMG_PATH\" TEXT);"); // 4: imgPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_SKU\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MainSku entity) {
        // Sets all five parameters to NULL first, so a null field does not keep a previous
        // entity's value on a reused statement.
        stmt.clearBindings();

        // The index is the ordinal plus one because SQLite parameters start at 1. An unset id
        // leaves parameter 1 NULL, so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String skuCode = entity.getSkuCode();
        if (skuCode != null) {
            stmt.bindString(2, skuCode);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String currentPrice = entity.getCurrentPrice();
        if (currentPrice != null) {
            stmt.bindString(4, currentPrice);
        }

        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MainSku readEntity(Cursor cursor, int offset) {
        // Arguments go by position into the five-argument constructor. The isNull checks keep NULL
        // columns as null fields.
        MainSku entity = new MainSku( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // skuCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // currentPrice
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // imgPath
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MainSku entity, int offset) {
        // Overwrites all fields of an existing instance, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSkuCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MainSku entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete finds
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MainSku entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
