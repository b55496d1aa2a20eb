/*
 * Maps IMUserBean objects to USER_INFOS rows keyed by a Long in _id. The static createTable and
 * dropTable are called by DaoMaster. bindValues fills statement positions 1 to 12, and both
 * readEntity overloads read cursor columns offset+0 to offset+11. That column order must stay the
 * same in Properties, the CREATE TABLE text, bindValues and readEntity. After an insert, the new
 * row id is written back into the entity.
 */
package io.rong.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import io.rong.app.model.IMUserBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserInfosDao extends AbstractDao<IMUserBean, Long> {

    public static final String TABLENAME = "USER_INFOS";

    /**
     * Properties of entity UserInfos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 equal the cursor offsets used in readEntity. The last argument is the
         * column name used by query builders; columns 5 to 11 use unquoted lowercase names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Portrait = new Property(3, String.class, "portrait", false, "PORTRAIT");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property nickname = new Property(5, String.class, "nickname", false, "nickname");
        public final static Property sex = new Property(6, int.class, "sex", false, "sex");
        public final static Property age = new Property(7, int.class, "age", false, "age");
        public final static Property remark = new Property(8, String.class, "remark", false, "remark");
        public final static Property from_name = new Property(9, String.class, "from_name", false, "from_name");
        public final static Property from_desc = new Property(10, String.class, "from_desc", false, "from_desc");
        public final static Property from_url = new Property(11, String.class, "from_url", false, "from_url");
    }

    public UserInfosDao(DaoConfig config) {
        super(config);
    }

    public UserInfosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USERID is UNIQUE, so two beans with the same getImName() cannot both be inserted. STATUS
        // is NOT NULL, so an entity whose status is null (left unbound, hence NULL, in bindValues)
        // is rejected on insert.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFOS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USERID' TEXT NOT NULL UNIQUE ," + // 1: userid
                "'USERNAME' TEXT NULL ," + // 2: username
                "'PORTRAIT' TEXT," + // 3: portrait
                "'STATUS' TEXT NOT NULL," + // 4: status
                "nickname TEXT, " +
                "sex int, " +
                "age int, " +
                "remark TEXT, " +
                "from_name TEXT, " +
                "from_desc TEXT, " +
                "from_url TEXT );"); // 11
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFOS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, IMUserBean entity) {
        // Clearing first ensures a field that is null in this entity is written as NULL instead of
        // keeping a value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves position 1 NULL, and because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString on Android rejects null, so getImName() must be non-null before insert or
        // update.
        stmt.bindString(2, entity.getImName()); // 用户 im 标识
        // USERNAME is always stored as an empty string, and readEntity skips offset+2, so no
        // username survives a save and load.
        stmt.bindString(3, ""); // 用户名

        String portrait = entity.getIcon();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        // Sex and age are primitives and are always bound. readEntity turns NULL in these columns
        // into -1.
        stmt.bindLong(7, entity.getSex());
        stmt.bindLong(8, entity.getAge());
        String remark = entity.getRemark();
        if (remark != null) stmt.bindString(9, remark);

        String fromname = entity.getFromName();
        if (fromname != null) stmt.bindString(10, fromname);

        String fromdesc = entity.getFromDesc();
        if (fromdesc != null) stmt.bindString(11, fromdesc);

        String fromurl = entity.getFromUrl();
        if (fromurl != null) stmt.bindString(12, fromurl);

    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(IMUserBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for existing entities.
        return true;
    }

    /** @inheritdoc */
    @Override
    public IMUserBean readEntity(Cursor cursor, int offset) {
        IMUserBean entity = new IMUserBean();
                // offset is where this entity's columns start in the cursor. With offset 0, _id is
                // read from column 0, USERID from 1, and PORTRAIT from 3, skipping USERNAME at 2.
                entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
                entity.setImName(cursor.getString(offset + 1));
                entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
                entity.setStatus(cursor.getString(offset + 4));
                entity.setNickname(cursor.getString(offset + 5));
                // The long is narrowed to int, and NULL becomes the sentinel -1.
                entity.setSex(cursor.isNull(offset+6)?-1:((int)cursor.getLong(offset+6)));

                entity.setAge(cursor.isNull(offset+7)?-1:((int)cursor.getLong(offset+7)));

                entity.setRemark(cursor.getString(offset+8));
                entity.setFromName(cursor.getString(offset+9));
                entity.setFromDesc(cursor.getString(offset+10));
                entity.setFromUrl(cursor.getString(offset+11));


        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IMUserBean entity, int offset) {
        // Refreshes an existing object in place, using the same column mapping as the overload
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImName(cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getString(offset + 4));
        entity.setNickname(cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset+6)?-1:((int)cursor.getLong(offset+6)));

        entity.setAge(cursor.isNull(offset+7)?-1:((int)cursor.getLong(offset+7)));

        entity.setRemark(cursor.getString(offset+8));
        entity.setFromName(cursor.getString(offset+9));
        entity.setFromDesc(cursor.getString(offset+10));
        entity.setFromUrl(cursor.getString(offset+11));
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, which the identity scope uses to find a cached entity before
        // building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IMUserBean entity, long rowId) {
        // Because _id aliases SQLite's rowid, the insert's row id is the primary key. For example,
        // inserting a bean with a null id that receives row 7 sets its id to 7.
        entity.setId(rowId);
        return rowId;
    }
}
