/*
 * Maps InteractChannel objects to the INTERACT_CHANNEL SQLite table for greenDAO. It creates and
 * drops the table, binds fields to insert and update statements, and rebuilds objects from cursor
 * rows. The columns _id, NAME and IMPACT keep the same order in Properties, the CREATE statement,
 * bindValues and both readEntity methods, which must change together.
 */
package org.dorretro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INTERACT_CHANNEL".
 */
public class InteractChannelDao extends AbstractDao<InteractChannel, Long> {

    public static final String TABLENAME = "INTERACT_CHANNEL";

    /**
     * Properties of entity InteractChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the field's position, its type, its field name, whether it is the
         * primary key, and its column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Impact = new Property(2, Integer.class, "impact", false, "IMPACT");
    }


    public InteractChannelDao(DaoConfig config) {
        super(config);
    }

    public InteractChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With an empty constraint, CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERACT_CHANNEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT ," + // 1: name
                "\"IMPACT\" INTEGER);"); // 2: impact
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERACT_CHANNEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InteractChannel entity) {
        // Without clearing, a null field here could keep a value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer impact = entity.getImpact();
        if (impact != null) {
            // The Integer is widened to long. A null impact leaves column 3 as NULL.
            stmt.bindLong(3, impact);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. The offset lets the row hold other
        // columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public InteractChannel readEntity(Cursor cursor, int offset) {
        // Builds a new object from the three columns at offset, offset + 1 and offset + 2, with
        // each NULL read as null.
        InteractChannel entity = new InteractChannel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // impact
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InteractChannel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImpact(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InteractChannel entity, long rowId) {
        // After an insert, the SQLite row id is the _id value, so the entity now carries its
        // stored key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(InteractChannel entity) {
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
