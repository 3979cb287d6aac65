/*
 * Gives greenDAO access to TimeManagerInfo rows through one TimeManagerInfoDao. The constructor
 * copies that DAO's config from the supplied map, gives the copy an identity scope of the
 * requested type, builds the DAO on it and registers it under the entity class with the base
 * session.
 */
package selrirel.applock.data.TimeManagerInfoDao;

import android.database.sqlite.SQLiteDatabase;

import selrirel.applock.data.TimeManagerInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig timeManagerInfoDaoConfig;

    private final TimeManagerInfoDao timeManagerInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for TimeManagerInfoDao, or get returns null and clone throws
        // a NullPointerException.
        timeManagerInfoDaoConfig = daoConfigMap.get(TimeManagerInfoDao.class).clone();
        timeManagerInfoDaoConfig.initIdentityScope(type);

        timeManagerInfoDao = new TimeManagerInfoDao(timeManagerInfoDaoConfig, this);

        registerDao(TimeManagerInfo.class, timeManagerInfoDao);
    }
    
    /**
     * Empties the entity cache held by this session's identity scope, so later loads read from the
     * database again.
     */
    public void clear() {
        timeManagerInfoDaoConfig.getIdentityScope().clear();
    }

    public TimeManagerInfoDao getTimeManagerInfoDao() {
        return timeManagerInfoDao;
    }

}
