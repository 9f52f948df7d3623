/*
 * Maps AccountBook entities to rows of the ACCOUT_BOOK_BEAN SQLite table for greenDAO's generic
 * AbstractDao machinery. createTable and dropTable manage the schema, the two bindValues overloads
 * write an entity's fields into a reusable insert or update statement, and the readEntity
 * overloads rebuild entities from cursor rows. All of them share one column order: position 0 is
 * the key and 1–6 follow the Properties ordinals, while statement bind indexes are those ordinals
 * plus one. After an insert, updateKeyAfterInsert copies the generated row id back into the
 * entity.
 */
package com.myapp.fzdt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.myapp.fzdt.bean.AccountBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AccoutBookBeanDao extends AbstractDao<AccountBook, Long> {

    public static final String TABLENAME = "ACCOUT_BOOK_BEAN";

    /**
     * Column metadata used when building queries; each Property gives ordinal, Java type, property
     * name, primary-key flag and column name, and the ordinals must stay in step with createTable,
     * bindValues and readEntity.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property _type = new Property(1, String.class, "_type", false, "_TYPE");
        public final static Property _desc = new Property(2, String.class, "_desc", false, "_DESC");
        public final static Property _date = new Property(3, String.class, "_date", false, "_DATE");
        public final static Property _HHmm = new Property(4, String.class, "_HHmm", false, "__HHMM");
        public final static Property _count = new Property(5, double.class, "_count", false, "_COUNT");
        public final static Property _time = new Property(6, Long.class, "_time", false, "_TIME");
    }

    public AccoutBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
     * against an existing table does nothing instead of raising an SQL error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUT_BOOK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"_TYPE\" TEXT," + // 1: _type
                "\"_DESC\" TEXT," + // 2: _desc
                "\"_DATE\" TEXT," + // 3: _date
                "\"__HHMM\" TEXT," + // 4: _HHmm
                "\"_COUNT\" REAL NOT NULL ," + // 5: _count
                "\"_TIME\" INTEGER);"); // 6: _time
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUT_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountBook entity) {
        // Clearing first matters because the statement is reused: any field skipped below for
        // being null then goes in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next rowid to the
        // INTEGER PRIMARY KEY.
        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // The _TYPE column is filled from the entity's name accessor, _HHMM from getTime and _TIME
        // from getCreateTime; readEntity uses the matching setters, so these pairs must change
        // together.
        String _type = entity.getName();
        if (_type != null) {
            stmt.bindString(2, _type);
        }

        String _desc = entity.getDesc();
        if (_desc != null) {
            stmt.bindString(3, _desc);
        }

        String _date = entity.getDate();
        if (_date != null) {
            stmt.bindString(4, _date);
        }

        String _HHmm = entity.getTime();
        if (_HHmm != null) {
            stmt.bindString(5, _HHmm);
        }
        // count is a primitive double and is always bound, which matches the NOT NULL constraint
        // on _COUNT.
        stmt.bindDouble(6, entity.getCount());

        Long _time = entity.getCreateTime();
        if (_time != null) {
            stmt.bindLong(7, _time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountBook entity) {
        // Same binding order as the DatabaseStatement overload; if the two drift apart, rows
        // written through one path land in different columns.
        stmt.clearBindings();

        Long _id = entity.getId();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String _type = entity.getName();
        if (_type != null) {
            stmt.bindString(2, _type);
        }

        String _desc = entity.getDesc();
        if (_desc != null) {
            stmt.bindString(3, _desc);
        }

        String _date = entity.getDate();
        if (_date != null) {
            stmt.bindString(4, _date);
        }

        String _HHmm = entity.getTime();
        if (_HHmm != null) {
            stmt.bindString(5, _HHmm);
        }
        stmt.bindDouble(6, entity.getCount());

        Long _time = entity.getCreateTime();
        if (_time != null) {
            stmt.bindLong(7, _time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start mid-row, for example at column 7 when another
        // table's seven columns come first in a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AccountBook readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so a NULL becomes a Java null instead of a
        // default value; _count is read directly because the schema forbids NULL there.
        AccountBook entity = new AccountBook(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // _type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // _desc
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // _date
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // _HHmm
                cursor.getDouble(offset + 5), // _count
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // _time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AccountBook entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCount(cursor.getDouble(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AccountBook entity, long rowId) {
        // Writes the rowid SQLite generated, or the id that was bound, back into the entity so
        // later updates and deletes can find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AccountBook entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountBook entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
