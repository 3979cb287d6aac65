/*
 * Holds the greenDAO DAO for WIFILockManager entities. The constructor takes the DAO's config from
 * the supplied map, clones it, sets up an identity scope of the requested type on the clone, then
 * builds the DAO and registers it with the base session so entity-class lookups resolve to it.
 */
package selrirel.applock.data.WIFILockManagerDao;

import android.database.sqlite.SQLiteDatabase;

import selrirel.applock.data.WIFILockManager;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wIFILockManagerDaoConfig;

    private final WIFILockManagerDao wIFILockManagerDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry keyed by WIFILockManagerDao, or get returns null and clone fails.
        wIFILockManagerDaoConfig = daoConfigMap.get(WIFILockManagerDao.class).clone();
        wIFILockManagerDaoConfig.initIdentityScope(type);

        wIFILockManagerDao = new WIFILockManagerDao(wIFILockManagerDaoConfig, this);

        registerDao(WIFILockManager.class, wIFILockManagerDao);
    }
    
    /**
     * Empties this session's identity-scope cache; the next load builds fresh objects from the
     * database.
     */
    public void clear() {
        wIFILockManagerDaoConfig.getIdentityScope().clear();
    }

    public WIFILockManagerDao getWIFILockManagerDao() {
        return wIFILockManagerDao;
    }

}
