/*
 * Maps WIFILockManager objects to rows of WIFILOCK_MANAGER for greenDAO. bindValues binds slots 1
 * to 3, and readEntity reads the cursor from offset in the same order: _id, SSID, IS_ON. The
 * Boolean goes through an INTEGER column, and the Properties ordinals, the CREATE TABLE order and
 * these positions must stay aligned.
 */
package selrirel.applock.data.WIFILockManagerDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import selrirel.applock.data.WIFILockManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WIFILOCK_MANAGER".
 */
public class WIFILockManagerDao extends AbstractDao<WIFILockManager, Long> {

    public static final String TABLENAME = "WIFILOCK_MANAGER";

    /**
     * Properties of entity WIFILockManager.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ssid = new Property(1, String.class, "ssid", false, "SSID");
        /**
         * Boolean here, but the column is INTEGER; the conversion is done in bindValues and
         * readEntity.
         */
        public final static Property IsOn = new Property(2, Boolean.class, "isOn", false, "IS_ON");
    }

    public WIFILockManagerDao(DaoConfig config) {
        super(config);
    }

    public WIFILockManagerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes creating an existing table a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WIFILOCK_MANAGER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"SSID\" TEXT," +
                "\"IS_ON\" INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFILOCK_MANAGER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WIFILockManager entity) {
        // The statement is reused, so clearing makes each skipped null bind a NULL instead of the
        // last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(2, ssid);
        }

        Boolean isOn = entity.getIsOn();
        if (isOn != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
            stmt.bindLong(3, isOn ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WIFILockManager readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads back as true, for example 2 gives true, and NULL stays
        // null rather than false.
        return new WIFILockManager(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, WIFILockManager entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsOn(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(WIFILockManager entity, long rowId) {
        // Writes the new row id back onto the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WIFILockManager entity) {
        // Null for a null entity or one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
