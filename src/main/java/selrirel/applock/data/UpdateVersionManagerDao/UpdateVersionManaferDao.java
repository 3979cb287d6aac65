/*
 * Maps UpdateVersionManafer objects to rows of UPDATE_VERSION_MANAFER for greenDAO. bindValues
 * fills statement slots 1 to 4, and readEntity reads cursor columns from offset in the same order:
 * _id, VERSION_CODE, UPDATE_URL, CHECK_DATE. The Properties ordinals, the CREATE TABLE column
 * order and these positions must match one another, or values are stored in or read from the wrong
 * column.
 */
package selrirel.applock.data.UpdateVersionManagerDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import selrirel.applock.data.UpdateVersionManafer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UPDATE_VERSION_MANAFER".
 */
public class UpdateVersionManaferDao extends AbstractDao<UpdateVersionManafer, Long> {

    public static final String TABLENAME = "UPDATE_VERSION_MANAFER";

    /**
     * Properties of entity UpdateVersionManafer.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 means cursor offset+1 and binding slot 2.
         */
        public final static Property VersionCode = new Property(1, Integer.class, "versionCode", false, "VERSION_CODE");
        public final static Property UpdateUrl = new Property(2, String.class, "updateUrl", false, "UPDATE_URL");
        public final static Property CheckDate = new Property(3, Long.class, "checkDate", false, "CHECK_DATE");
    }

    public UpdateVersionManaferDao(DaoConfig config) {
        super(config);
    }

    public UpdateVersionManaferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns creating an existing table into a no-op rather than an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so inserting with a null id assigns the
        // next row number.
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_VERSION_MANAFER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"VERSION_CODE\" INTEGER," +
                "\"UPDATE_URL\" TEXT," +
                "\"CHECK_DATE\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_VERSION_MANAFER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UpdateVersionManafer entity) {
        // The statement is reused between entities; without clearing, a null field would skip its
        // bind and keep the last entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer versionCode = entity.getVersionCode();
        if (versionCode != null) {
            // bindLong widens the Integer; SQLite keeps it as an INTEGER either way.
            stmt.bindLong(2, versionCode);
        }

        String updateUrl = entity.getUpdateUrl();
        if (updateUrl != null) {
            stmt.bindString(3, updateUrl);
        }

        Long checkDate = entity.getCheckDate();
        if (checkDate != null) {
            stmt.bindLong(4, checkDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds the key, whatever columns come before offset in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UpdateVersionManafer readEntity(Cursor cursor, int offset) {
        // VERSION_CODE is read with getInt to fit the Integer field, while the other number
        // columns use getLong.
        return new UpdateVersionManafer(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, UpdateVersionManafer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionCode(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUpdateUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCheckDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(UpdateVersionManafer entity, long rowId) {
        // The row id from the insert becomes the entity's id, so later updates and deletes find
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpdateVersionManafer entity) {
        // Null entity or not-yet-inserted entity both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
