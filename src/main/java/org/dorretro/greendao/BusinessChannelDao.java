/*
 * Maps BusinessChannel objects to the BUSINESS_CHANNEL SQLite table for greenDAO. It creates and
 * drops the table, binds an object's fields to insert and update statements, and rebuilds objects
 * from cursor rows. The column order _id, CLASS_NAME, IMPACT is shared by Properties, the CREATE
 * statement, bindValues and both readEntity methods, so a change to one must be made in all of
 * them.
 */
package org.dorretro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS_CHANNEL".
 */
public class BusinessChannelDao extends AbstractDao<BusinessChannel, Long> {

    public static final String TABLENAME = "BUSINESS_CHANNEL";

    /**
     * Properties of entity BusinessChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals are 0-based cursor positions, while bindValues uses the 1-based
         * statement indexes 1 to 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassName = new Property(1, String.class, "className", false, "CLASS_NAME");
        public final static Property Impact = new Property(2, Integer.class, "impact", false, "IMPACT");
    }


    public BusinessChannelDao(DaoConfig config) {
        super(config);
    }

    public BusinessChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert with no id
        // gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_CHANNEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASS_NAME\" TEXT ," + // 1: className
                "\"IMPACT\" INTEGER);"); // 2: impact
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_CHANNEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BusinessChannel entity) {
        // Clearing first makes every skipped null field go in as SQL NULL, not a value left over
        // from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(2, className);
        }

        Integer impact = entity.getImpact();
        if (impact != null) {
            stmt.bindLong(3, impact);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BusinessChannel readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field rather than 0 or an empty string.
        BusinessChannel entity = new BusinessChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // className
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // impact
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BusinessChannel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImpact(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BusinessChannel entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so the entity can be found or
        // updated later.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BusinessChannel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets this DAO issue UPDATE statements for rows that already exist.
        return true;
    }

}
