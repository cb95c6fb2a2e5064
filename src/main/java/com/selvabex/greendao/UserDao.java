/*
 * Maps User objects to rows of the USER SQLite table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity's fields into a prepared statement, and
 * readKey and readEntity read them back from a cursor. One column order is shared by the
 * Properties ordinals, the CREATE TABLE statement, the bind indexes (ordinal + 1) and the cursor
 * positions (offset + ordinal), so a column added in one place must be added at the same position
 * in all four. Dates are stored as epoch milliseconds, and null fields are left unbound so they
 * are stored as NULL.
 */
package com.selvabex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// In the form greenDAO 2 generates.
/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table, and Id is the primary key, stored in
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IdU = new Property(1, String.class, "idU", false, "ID_U");
        public final static Property Session_key = new Property(2, String.class, "session_key", false, "SESSION_KEY");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property Usertype = new Property(5, String.class, "usertype", false, "USERTYPE");
        public final static Property HeadPic = new Property(6, String.class, "headPic", false, "HEAD_PIC");
        public final static Property Pwd = new Property(7, String.class, "pwd", false, "PWD");
        /**
         * Fxid is a primitive int, so its column is NOT NULL, and it is bound and read without a
         * null check.
         */
        public final static Property Fxid = new Property(8, int.class, "fxid", false, "FXID");
        /**
         * Stored as a long of epoch milliseconds in an INTEGER column.
         */
        public final static Property Date = new Property(9, java.util.Date.class, "date", false, "DATE");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table is not an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so a row inserted
        // with a NULL id gets a fresh id, and insert returns it as the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ID_U\" TEXT," + // 1: idU
                "\"SESSION_KEY\" TEXT," + // 2: session_key
                "\"NAME\" TEXT," + // 3: name
                "\"USERNAME\" TEXT," + // 4: username
                "\"USERTYPE\" TEXT," + // 5: usertype
                "\"HEAD_PIC\" TEXT," + // 6: headPic
                "\"PWD\" TEXT," + // 7: pwd
                "\"FXID\" INTEGER NOT NULL ," + // 8: fxid
                "\"DATE\" INTEGER);"); // 9: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next rowid and updateKeyAfterInsert
        // writes it back to the entity.
        if (id != null) stmt.bindLong(1, id);
        bindString(stmt, 2, entity.getIdU());
        bindString(stmt, 3, entity.getSession_key());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getUsername());
        bindString(stmt, 6, entity.getUsertype());
        bindString(stmt, 7, entity.getHeadPic());
        bindString(stmt, 8, entity.getPwd());
        // Bind index 9 is Fxid's ordinal 8 plus one, because SQLite bind indexes start at 1.
        stmt.bindLong(9, entity.getFxid());
        java.util.Date date = entity.getDate();
        // For example, a Date of 1500 ms after the epoch is stored as 1500, and readEntity turns
        // it back into new Date(1500).
        if (date != null) stmt.bindLong(10, date.getTime());
    }

    /**
     * Leaves the slot unbound for null, which stores NULL after the clearBindings call in
     * bindValues.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) stmt.bindString(index, value);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        // Fills the new entity through the three-argument readEntity, so the column mapping lives
        // in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdU(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSession_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUsertype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPwd(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read with no isNull check because the FXID column is NOT NULL.
        entity.setFxid(cursor.getInt(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // The row id equals _id because _id is the table's INTEGER PRIMARY KEY, so storing it
        // gives the entity the key its row received.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity.
        return true;
    }
    
}
