/*
 * Maps WIFILockInfo objects to rows of WIFILOCK_INFO for greenDAO. bindValues binds slots 1 to 3,
 * and readEntity reads the cursor from offset in the same order: _id, SSID, PACKAGE_NAME. The
 * Properties ordinals, the CREATE TABLE order and these positions have to match, or the two
 * strings swap places unnoticed, since both are TEXT.
 */
package selrirel.applock.data.WIFILockInfoDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import selrirel.applock.data.WIFILockInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WIFILOCK_INFO".
 */
public class WIFILockInfoDao extends AbstractDao<WIFILockInfo, Long> {

    public static final String TABLENAME = "WIFILOCK_INFO";

    /**
     * Properties of entity WIFILockInfo.
     */
    public static class Properties {
        /**
         * Ordinal 0 is offset+0 and slot 1; true marks the key column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ssid = new Property(1, String.class, "ssid", false, "SSID");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
    }

    public WIFILockInfoDao(DaoConfig config) {
        super(config);
    }

    public WIFILockInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table causes no SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the rowid, so an insert with a null id gets a fresh
        // number.
        db.execSQL("CREATE TABLE " + constraint + "\"WIFILOCK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"SSID\" TEXT," +
                "\"PACKAGE_NAME\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFILOCK_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WIFILockInfo entity) {
        // Clears the reused statement so that a null field is written as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(2, ssid);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WIFILockInfo readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field rather than an empty string.
        return new WIFILockInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, WIFILockInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(WIFILockInfo entity, long rowId) {
        // Puts the inserted row's id on the entity for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WIFILockInfo entity) {
        // Null for a null entity or one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
