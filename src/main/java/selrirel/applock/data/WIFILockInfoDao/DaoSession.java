/*
 * Exposes WIFILockInfo persistence through one greenDAO DAO held by this session. The constructor
 * clones the DAO config from the supplied map, initialises an identity scope of the requested type
 * on the clone, creates the DAO from it and registers it with the base session for the
 * WIFILockInfo class.
 */
package selrirel.applock.data.WIFILockInfoDao;

import android.database.sqlite.SQLiteDatabase;

import selrirel.applock.data.WIFILockInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig wIFILockInfoDaoConfig;

    private final WIFILockInfoDao wIFILockInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // A missing map entry for WIFILockInfoDao makes this line throw a NullPointerException.
        wIFILockInfoDaoConfig = daoConfigMap.get(WIFILockInfoDao.class).clone();
        wIFILockInfoDaoConfig.initIdentityScope(type);

        wIFILockInfoDao = new WIFILockInfoDao(wIFILockInfoDaoConfig, this);

        registerDao(WIFILockInfo.class, wIFILockInfoDao);
    }
    
    /**
     * Clears cached WIFILockInfo objects; persisted rows are unaffected.
     */
    public void clear() {
        wIFILockInfoDaoConfig.getIdentityScope().clear();
    }

    public WIFILockInfoDao getWIFILockInfoDao() {
        return wIFILockInfoDao;
    }

}
