/*
 * Maps MainButton objects to rows of the MAIN_BUTTON table for greenDAO's AbstractDao. It creates
 * and drops the schema, binds an entity into a statement and reads it back from a cursor. The
 * eight columns, id through show, sit at positions 0 to 7 in Properties, CREATE TABLE and the
 * cursor reads, and at one higher in the bind calls; all of these must stay aligned. The local key
 * lives in _id. NATIVE_ID is an ordinary nullable column with no uniqueness constraint, so the
 * table can hold several rows with the same nativeId.
 */
package org.dorretro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MAIN_BUTTON".
 */
public class MainButtonDao extends AbstractDao<MainButton, Long> {

    public static final String TABLENAME = "MAIN_BUTTON";

    /**
     * Properties of entity MainButton.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * NativeId is a plain column, not the key. MainButton.equalsId compares this value, while
         * lookups by key use Id.
         */
        public final static Property NativeId = new Property(1, Long.class, "nativeId", false, "NATIVE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property LinkUrl = new Property(4, String.class, "linkUrl", false, "LINK_URL");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        public final static Property Impact = new Property(6, Integer.class, "impact", false, "IMPACT");
        public final static Property Show = new Property(7, Integer.class, "show", false, "SHOW");
    }


    public MainButtonDao(DaoConfig config) {
        super(config);
    }

    public MainButtonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a default or NOT NULL, so any field left unset is stored as NULL. IMPACT
        // and SHOW hold the Integer fields.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIN_BUTTON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NATIVE_ID\" INTEGER ," + // 1: nativeId
                "\"NAME\" TEXT ," + // 2: name
                "\"ICON\" TEXT ," + // 3: icon
                "\"LINK_URL\" TEXT ," + // 4: linkUrl
                "\"CODE\" TEXT ," + // 5: code
                "\"IMPACT\" INTEGER ," + // 6: impact
                "\"SHOW\" INTEGER);"); // 7: show
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_BUTTON\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MainButton entity) {
        // Resets all eight parameters to NULL, so a reused statement never carries a previous
        // entity's value into a field that is null here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Id is bound only when it is set; otherwise parameter 1 stays NULL and SQLite chooses
            // the _id on insert.
            stmt.bindLong(1, id);
        }

        Long nativeId = entity.getNativeId();
        if (nativeId != null) {
            stmt.bindLong(2, nativeId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(5, linkUrl);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }

        Integer impact = entity.getImpact();
        if (impact != null) {
            // Integer fields are widened for bindLong and come back through getInt.
            stmt.bindLong(7, impact);
        }

        Integer show = entity.getShow();
        if (show != null) {
            stmt.bindLong(8, show);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MainButton readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and match columns offset + 0 to offset + 7. Each
        // isNull check keeps a NULL column as null, because the cursor getters cannot return null.
        MainButton entity = new MainButton( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // nativeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // linkUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // impact
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // show
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MainButton entity, int offset) {
        // Refreshes an existing instance in place, id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNativeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLinkUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImpact(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setShow(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MainButton entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes of that object find the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MainButton entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base class change entities in place, as updateKeyAfterInsert does.
        return true;
    }

}
