/*
 * Wraps a single UpdateVersionManaferDao for UpdateVersionManafer entities in a greenDAO session.
 * It builds the DAO from its own clone of the config found in the supplied map, initialises an
 * identity scope of the given type on that clone, and registers the DAO under the entity class so
 * the base session can route calls for that class to it.
 */
package selrirel.applock.data.UpdateVersionManagerDao;

import android.database.sqlite.SQLiteDatabase;

import selrirel.applock.data.UpdateVersionManafer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig updateVersionManaferDaoConfig;

    private final UpdateVersionManaferDao updateVersionManaferDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means the identity scope set up on the next line belongs to this session's copy,
        // not to the map's entry.
        updateVersionManaferDaoConfig = daoConfigMap.get(UpdateVersionManaferDao.class).clone();
        updateVersionManaferDaoConfig.initIdentityScope(type);

        updateVersionManaferDao = new UpdateVersionManaferDao(updateVersionManaferDaoConfig, this);

        registerDao(UpdateVersionManafer.class, updateVersionManaferDao);
    }
    
    /**
     * Drops the entities cached in this session's identity scope.
     */
    public void clear() {
        updateVersionManaferDaoConfig.getIdentityScope().clear();
    }

    public UpdateVersionManaferDao getUpdateVersionManaferDao() {
        return updateVersionManaferDao;
    }

}
