/*
 * Maps NfcCard entities to the three-column NFCBEAN table: createTable and dropTable manage the
 * schema, bindValues fills statements, and readEntity rebuilds objects. Column position,
 * Properties ordinal and bind index minus one all agree: 0 is the id, 1 is NAME, 2 is _TIME. Ids
 * generated on insert are written back through updateKeyAfterInsert.
 */
package com.myapp.fzdt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.myapp.fzdt.bean.NfcCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NFCBeanDao extends AbstractDao<NfcCard, Long> {

    public static final String TABLENAME = "NFCBEAN";

    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * This property is named "name" and its constant Name, so query code refers to
         * NFCBeanDao.Properties.Name rather than an underscore form.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property _time = new Property(2, Long.class, "_time", false, "_TIME");
    }

    public NFCBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NFCBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"NAME\" TEXT," + // 1: name
                "\"_TIME\" INTEGER);"); // 2: _time
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NFCBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NfcCard entity) {
        // Clearing first makes a null name or time go in as SQL NULL instead of a value left over
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();

        // Without an id, parameter 1 stays NULL and SQLite picks the rowid on insert.
        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long _time = entity.getTime();
        if (_time != null) {
            stmt.bindLong(3, _time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NfcCard entity) {
        // Must keep the same order as the DatabaseStatement overload above.
        stmt.clearBindings();

        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long _time = entity.getTime();
        if (_time != null) {
            stmt.bindLong(3, _time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NfcCard readEntity(Cursor cursor, int offset) {
        // isNull checks turn NULL columns into Java nulls; offset shifts every read when this
        // table's columns do not start at column 0.
        NfcCard entity = new NfcCard(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // _time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NfcCard entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(NfcCard entity, long rowId) {
        // Copies the SQLite rowid into the card so it can be updated or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NfcCard entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NfcCard entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
