package io.rong.app.database;

import android.database.sqlite.SQLiteDatabase;

import io.rong.app.model.IMUserBean;

import java.util.Map;

import unnamed.alt;
import unnamed.alv;
import unnamed.amh;
import unnamed.ami;

public class DaoSession extends alv {

    private final ami userInfosDaoConfig;

    private final UserInfosDao userInfosDao;

    public DaoSession(SQLiteDatabase db, amh type,
                      Map<Class<? extends alt<?, ?>>, ami>
                              daoConfigMap) {
        super(db);

        // Each session builds its own config from the shared map, then applies the requested type
        // to it.
        userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).a();
        userInfosDaoConfig.a(type);

        userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

        // Ties IMUserBean to this DAO, so entity-class lookups in the session reach userInfosDao.
        registerDao(IMUserBean.class, userInfosDao);
    }

    public void clear() {
        userInfosDaoConfig.b().a();

    }

    public UserInfosDao getUserInfosDao() {
        return userInfosDao;
    }

}
