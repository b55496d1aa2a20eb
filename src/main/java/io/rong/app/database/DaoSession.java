/*
 * Builds per-session access to USER_INFOS: one UserInfosDao backed by its own copy of the
 * registered config and its own identity scope. clear() empties that entity cache without touching
 * the database.
 */
package io.rong.app.database;

import android.database.sqlite.SQLiteDatabase;

import io.rong.app.model.IMUserBean;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfosDaoConfig;

    private final UserInfosDao userInfosDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Cloning gives each session a private identity scope instead of mutating the config
        // shared through DaoMaster.
        userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
        userInfosDaoConfig.initIdentityScope(type);

        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

        // Registers the DAO under IMUserBean so the session's generic entity operations route
        // beans of that class to this DAO.
        registerDao(IMUserBean.class, userInfosDao);
    }

    public void clear() {
        userInfosDaoConfig.getIdentityScope().clear();

    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }

}
