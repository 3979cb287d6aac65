/*
 * Binds the greenDAO schema to one SQLite database. The constructor creates the TIME_MANAGER_INFO
 * table if it is absent and registers its DAO. Each newSession call builds a DaoSession over that
 * database and the registered DAO configs.
 */
package selrirel.applock.data.TimeManagerInfoDao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): creates the table of TimeManagerInfoDao and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Passing true lets the constructor run on a database that already has the table.
        TimeManagerInfoDao.createTable(db, true);
        registerDaoClass(TimeManagerInfoDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
