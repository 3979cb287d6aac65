/*
 * Maps TimeManagerInfo objects to rows of TIME_MANAGER_INFO for greenDAO. bindValues binds fields
 * to statement slots 1 to 4, and readEntity reads columns from the cursor starting at offset, in
 * the same order: id, NAME, START_TIME, END_TIME. The Properties ordinals, the CREATE TABLE column
 * order and these slot and offset positions must stay aligned, or fields land in the wrong column.
 */
package selrirel.applock.data.TimeManagerInfoDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import selrirel.applock.data.TimeManagerInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TIME_MANAGER_INFO".
 */
public class TimeManagerInfoDao extends AbstractDao<TimeManagerInfo, Long> {

    public static final String TABLENAME = "TIME_MANAGER_INFO";

    /**
     * Properties of entity TimeManagerInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset+0 and binding slot 1; true marks the primary key, stored in
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property StartTime = new Property(2, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, Long.class, "endTime", false, "END_TIME");
    }

    public TimeManagerInfoDao(DaoConfig config) {
        super(config);
    }

    public TimeManagerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that exists is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert with a null id gets
        // the next row number.
        db.execSQL("CREATE TABLE " + constraint + "\"TIME_MANAGER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"START_TIME\" INTEGER," +
                "\"END_TIME\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIME_MANAGER_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TimeManagerInfo entity) {
        // The statement is reused, and a null field skips its bind; clearing first makes that slot
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets an entity be read from partway through a wider row; offset+0 is always the
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TimeManagerInfo readEntity(Cursor cursor, int offset) {
        return new TimeManagerInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, TimeManagerInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(TimeManagerInfo entity, long rowId) {
        // Writes the SQLite row id back, so the caller's object carries the key it was stored
        // under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimeManagerInfo entity) {
        // A null entity and an entity not yet inserted both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
