/*
 * Keeps a single DBManager that holds a writable database and a greenDAO DaoSession for the
 * user-info cache. getInstance builds it on first use, and builds it again when called with a
 * Context whose application context differs. Callers share the DaoSession it hands out.
 */
package io.rong.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the IM user database once per application and hands out its greenDAO session.
 */
public class DBManager {

    private static final String DB_NAME = "rong_user_infos.db";

    private static DBManager instance;

    private final Context appContext;
    private final DaoSession daoSession;

    private DBManager(Context context) {
        // Holding the application context rather than the caller's keeps an activity from being
        // held for the lifetime of the instance.
        appContext = context.getApplicationContext();
        // DevOpenHelper rebuilds the table when SCHEMA_VERSION changes; the rows are a cache of
        // the server's user data.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        // synchronized, so two threads calling on first use cannot open two helpers.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DBManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
