/*
 * Maps News objects to the twenty-column NEWS table for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, updates, loads or refreshes rows. Writing goes through bindValues,
 * reading goes through readKey and the two readEntity methods, and updateKeyAfterInsert hands a
 * new row id back to the entity. All of them address columns only by position, so the Properties
 * ordinals, the CREATE TABLE order, the bind indexes and the cursor offsets must change together
 * whenever a column is added, removed or reordered.
 */
package org.dorretro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEWS".
 */
public class NewsDao extends AbstractDao<News, Long> {

    /**
     * This constant is for code outside this class; the SQL strings below spell the table name out
     * themselves, so changing it here alone does not rename the table.
     */
    public static final String TABLENAME = "NEWS";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, type, name, primary-key flag and column. Id is the only
         * property flagged as primary key, and its _id column holds the key that readKey and
         * getKey return.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property IconUrls = new Property(3, String.class, "iconUrls", false, "ICON_URLS");
        public final static Property DetailUrl = new Property(4, String.class, "detailUrl", false, "DETAIL_URL");
        public final static Property ShareUrl = new Property(5, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property VideoUrl = new Property(6, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property Writer = new Property(7, String.class, "writer", false, "WRITER");
        public final static Property Hints = new Property(8, String.class, "hints", false, "HINTS");
        public final static Property Commens = new Property(9, String.class, "commens", false, "COMMENS");
        public final static Property Likes = new Property(10, String.class, "likes", false, "LIKES");
        public final static Property IsLike = new Property(11, String.class, "isLike", false, "IS_LIKE");
        public final static Property IsAttention = new Property(12, String.class, "isAttention", false, "IS_ATTENTION");
        public final static Property DetailType = new Property(13, String.class, "detailType", false, "DETAIL_TYPE");
        public final static Property ViewType = new Property(14, String.class, "viewType", false, "VIEW_TYPE");
        /**
         * The Long and Integer properties map to INTEGER columns; every other property after Id
         * maps to a TEXT column.
         */
        public final static Property CreateTime = new Property(15, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property PubTime = new Property(16, Long.class, "pubTime", false, "PUB_TIME");
        public final static Property CheckTime = new Property(17, Long.class, "checkTime", false, "CHECK_TIME");
        public final static Property ClassId = new Property(18, Integer.class, "classId", false, "CLASS_ID");
        public final static Property ShowHome = new Property(19, Integer.class, "showHome", false, "SHOW_HOME");
    }


    public NewsDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor passes the owning DaoSession on to AbstractDao; the one above leaves it
     * out.
     */
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, SQLite treats a second create as a no-op rather than an error, so
        // createTable(db, true) on a database that already has NEWS leaves its rows in place.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint; every other column accepts NULL, which matches bindValues
        // leaving null fields unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"SUMMARY\" TEXT ," + // 2: summary
                "\"ICON_URLS\" TEXT ," + // 3: iconUrls
                "\"DETAIL_URL\" TEXT ," + // 4: detailUrl
                "\"SHARE_URL\" TEXT ," + // 5: shareUrl
                "\"VIDEO_URL\" TEXT ," + // 6: videoUrl
                "\"WRITER\" TEXT ," + // 7: writer
                "\"HINTS\" TEXT ," + // 8: hints
                "\"COMMENS\" TEXT ," + // 9: commens
                "\"LIKES\" TEXT ," + // 10: likes
                "\"IS_LIKE\" TEXT ," + // 11: isLike
                "\"IS_ATTENTION\" TEXT ," + // 12: isAttention
                "\"DETAIL_TYPE\" TEXT ," + // 13: detailType
                "\"VIEW_TYPE\" TEXT ," + // 14: viewType
                "\"CREATE_TIME\" INTEGER ," + // 15: createTime
                "\"PUB_TIME\" INTEGER ," + // 16: pubTime
                "\"CHECK_TIME\" INTEGER ," + // 17: checkTime
                "\"CLASS_ID\" INTEGER ," + // 18: classId
                "\"SHOW_HOME\" INTEGER);"); // 19: showHome
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes all stored news rows; with ifExists false, the statement fails with an
        // SQL error when NEWS does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // AbstractDao can reuse one statement for many entities, so the previous entity's bindings
        // are cleared first; a null field then stays unbound and goes in as SQL NULL.
        stmt.clearBindings();

        // Index 1 is the _id column. An entity with a null id leaves it NULL, so SQLite picks the
        // row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each field binds at index ordinal + 1, because SQLite parameter indexes start at 1 while
        // Properties ordinals start at 0: title, ordinal 1, binds at 2.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(3, summary);
        }

        String iconUrls = entity.getIconUrls();
        if (iconUrls != null) {
            stmt.bindString(4, iconUrls);
        }

        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(5, detailUrl);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(6, shareUrl);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }

        String writer = entity.getWriter();
        if (writer != null) {
            stmt.bindString(8, writer);
        }

        String hints = entity.getHints();
        if (hints != null) {
            stmt.bindString(9, hints);
        }

        String commens = entity.getCommens();
        if (commens != null) {
            stmt.bindString(10, commens);
        }

        String likes = entity.getLikes();
        if (likes != null) {
            stmt.bindString(11, likes);
        }

        String isLike = entity.getIsLike();
        if (isLike != null) {
            stmt.bindString(12, isLike);
        }

        String isAttention = entity.getIsAttention();
        if (isAttention != null) {
            stmt.bindString(13, isAttention);
        }

        String detailType = entity.getDetailType();
        if (detailType != null) {
            stmt.bindString(14, detailType);
        }

        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(15, viewType);
        }

        // The three times are bound as 64-bit integers into the INTEGER columns at bind indexes 16
        // to 18.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(16, createTime);
        }

        Long pubTime = entity.getPubTime();
        if (pubTime != null) {
            stmt.bindLong(17, pubTime);
        }

        Long checkTime = entity.getCheckTime();
        if (checkTime != null) {
            stmt.bindLong(18, checkTime);
        }

        // Integer values go through bindLong, widening without loss: a classId of 7 is stored as
        // the integer 7 and comes back as 7 from getInt.
        Integer classId = entity.getClassId();
        if (classId != null) {
            stmt.bindLong(19, classId);
        }

        Integer showHome = entity.getShowHome();
        if (showHome != null) {
            stmt.bindLong(20, showHome);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null for a NULL _id; because the result
        // is a boxed Long, a key of 0 stays distinct from a missing key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twenty columns starting at offset, taking the value at
        // offset + i for ordinal i. Each isNull check keeps a NULL column as a null field instead
        // of letting getLong or getInt turn it into a number.
        News entity = new News( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // summary
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrls
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shareUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // writer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hints
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // commens
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // likes
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isLike
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isAttention
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // detailType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // viewType
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // createTime
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // pubTime
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // checkTime
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // classId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // showHome
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // Overwrites every field of an existing entity from the row, nulls included, so the object
        // ends up matching the row exactly; it uses the same offsets as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrls(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShareUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWriter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHints(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCommens(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLikes(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsLike(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsAttention(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDetailType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setViewType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreateTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setPubTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setCheckTime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setClassId(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setShowHome(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(News entity, long rowId) {
        // Copies the new row id into the entity and returns it as the key, so a later update or
        // delete of the same object targets the row just written.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(News entity) {
        // A null entity yields a null key instead of an exception; a saved entity yields its id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write changes to loaded or inserted News objects back to
        // their rows with update.
        return true;
    }

}
