/*
 * Maps Channel objects to the CHANNEL SQLite table for greenDAO. It creates and drops the table,
 * binds fields to statements and reads rows back into objects. The five columns _id, CLASS_NAME,
 * IMPACT, NEWS_NUMS and ISSHOW appear in the same order in Properties, the CREATE statement,
 * bindValues and both readEntity methods. Adding or moving a column means changing all of them
 * together.
 */
package org.dorretro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL".
 */
public class ChannelDao extends AbstractDao<Channel, Long> {

    public static final String TABLENAME = "CHANNEL";

    /**
     * Properties of entity Channel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are cursor positions counted from the offset. The matching statement
         * indexes in bindValues are 1 to 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassName = new Property(1, String.class, "className", false, "CLASS_NAME");
        public final static Property Impact = new Property(2, Integer.class, "impact", false, "IMPACT");
        public final static Property NewsNums = new Property(3, Integer.class, "newsNums", false, "NEWS_NUMS");
        public final static Property Isshow = new Property(4, String.class, "isshow", false, "ISSHOW");
    }


    public ChannelDao(DaoConfig config) {
        super(config);
    }

    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement leaves an existing table alone instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, which is assigned on insert when the
        // entity has none.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASS_NAME\" TEXT ," + // 1: className
                "\"IMPACT\" INTEGER ," + // 2: impact
                "\"NEWS_NUMS\" INTEGER ," + // 3: newsNums
                "\"ISSHOW\" TEXT);"); // 4: isshow
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Channel entity) {
        // Earlier bindings are cleared so that each null field below stays SQL NULL.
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

        // NEWS_NUMS is an INTEGER column, bound with bindLong, which widens the Integer to long.
        Integer newsNums = entity.getNewsNums();
        if (newsNums != null) {
            stmt.bindLong(4, newsNums);
        }

        String isshow = entity.getIsshow();
        if (isshow != null) {
            stmt.bindString(5, isshow);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        // Reads the five columns from offset onward. With offset 3, id is column 3 and isshow is
        // column 7. A NULL column gives a null field.
        Channel entity = new Channel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // className
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // impact
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // newsNums
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isshow
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImpact(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNewsNums(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsshow(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Channel entity, long rowId) {
        // The row id becomes the entity's id, matching the _id value SQLite stored.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Channel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets greenDAO update existing CHANNEL rows by key.
        return true;
    }

}
