/*
 * Ties the greenDAO schema, version 3 with the single USER_INFOS table, to a SQLite database.
 * OpenHelper creates the table on first open, and DevOpenHelper drops and recreates it whenever
 * the stored version differs, discarding all rows. A DaoMaster wraps an already opened database
 * and registers UserInfosDao, so the order is: open through a helper, construct DaoMaster, then
 * call newSession to get a DaoSession built from the registered configs.
 */
package io.rong.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file. Raising
     * it makes the helper call onUpgrade, which for DevOpenHelper wipes the table.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserInfosDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserInfosDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because it defines no onUpgrade, so a subclass must choose how to migrate.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only on a database without tables; a plain
            // CREATE TABLE would fail if the table already existed.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience class to derive your own database helper and open the database.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");

            // The drop must come before onCreate, since createAllTables(db, false) fails when the
            // table still exists.
            dropAllTables(db, true);
            onCreate(db);


        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration puts the UserInfosDao config into daoConfigMap. DaoSession looks it up
        // there and would get null without it.
        registerDaoClass(UserInfosDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope caches entities per session, so loading the same key twice in
        // one session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
