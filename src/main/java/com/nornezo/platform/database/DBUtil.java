/*
 * Stores the catalogue and the Alipay accounts in SQLite tables built from the beans: each String
 * instance field becomes a text column of the same name. values() reads the fields to write a row,
 * and query() sets them back by name. Every data method uses mDb, which is null until open() and
 * again after close(); rows come back in _id order, which is insertion order.
 */
package com.nornezo.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.WasuAlipayAccountBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform's local database: the catalogue of columns and the Alipay accounts. Each table has
 * one text column per String field of its bean. open() before use, close() after.
 */
public class DBUtil {

    private static final String DB_NAME = "wasu_platform.db";
    private static final String COLUMNS = "columns";
    private static final String ALIPAY_ACCOUNTS = "alipay_accounts";

    private final Helper mHelper;
    private SQLiteDatabase mDb;

    public DBUtil(Context context) {
        mHelper = new Helper(context);
    }

    public boolean isOpen() {
        return mDb != null && mDb.isOpen();
    }

    public void open() {
        // getWritableDatabase creates the file and runs onCreate the first time; later calls
        // return the same open database until close().
        mDb = mHelper.getWritableDatabase();
    }

    public void close() {
        mHelper.close();
        mDb = null;
    }

    /** Replaces the stored catalogue with columns, in their order. */
    public void replaceColumns(List<Column> columns) {
        // The delete and the inserts share one transaction, and endTransaction commits only when
        // setTransactionSuccessful was reached, so an exception part way through rolls back to the
        // old catalogue.
        mDb.beginTransaction();
        try {
            mDb.delete(COLUMNS, null, null);
            for (Column column : columns) {
                mDb.insert(COLUMNS, null, values(column));
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /** The stored columns where the condition holds (all when where is null), in catalogue order. */
    public List<Column> queryColumns(String where, String arg) {
        // A single argument becomes the one-element array bound to the where clause's ?; a null
        // arg binds nothing, so where must then hold no placeholder.
        return query(COLUMNS, Column.class, where, arg == null ? null : new String[] {arg});
    }

    /** Stores an account; the new row's id, or -1 when it cannot be stored. */
    public int insertWasuAlipayAccountInfo(WasuAlipayAccountBean account) {
        return (int) mDb.insert(ALIPAY_ACCOUNTS, null, values(account));
    }

    /** The account of that Alipay user, or null. */
    public WasuAlipayAccountBean queryWasuAlipayAccountInfo(String alipayUserId) {
        List<WasuAlipayAccountBean> accounts = query(ALIPAY_ACCOUNTS, WasuAlipayAccountBean.class,
                "alipay_user_id = ?", new String[] {alipayUserId});
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public ArrayList<WasuAlipayAccountBean> queryAllWasuAlipayAccountInfo() {
        return query(ALIPAY_ACCOUNTS, WasuAlipayAccountBean.class, null, null);
    }

    /** Gives the Alipay user's account its new tokens; the number of rows changed. */
    public int updateAlipayWasuAccountInfo(String alipayUserId, String shortToken, String longToken) {
        ContentValues values = new ContentValues();
        values.put("short_token", shortToken);
        values.put("long_token", longToken);
        // Only the two token columns change, and the count is 0 when no account has that user id.
        return mDb.update(ALIPAY_ACCOUNTS, values, "alipay_user_id = ?", new String[] {alipayUserId});
    }

    private <T> ArrayList<T> query(String table, Class<T> cls, String where, String[] args) {
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = mDb.query(table, null, where, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // newInstance needs the bean's public no-argument constructor; when it fails, the
                // checked exception is rethrown as an IllegalStateException.
                T bean = cls.newInstance();
                for (Field f : fields(cls)) {
                    // Each field is filled from the column of its own name. A field with no column
                    // makes getColumnIndexOrThrow throw, and SQL NULL comes back as a null string.
                    f.set(bean, c.getString(c.getColumnIndexOrThrow(f.getName())));
                }
                list.add(bean);
            }
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static ContentValues values(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                // A null field is put as null, so its column is stored as SQL NULL rather than
                // left out of the row.
                values.put(f.getName(), (String) f.get(bean));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The bean's String instance fields, made accessible. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String createTable(String table, Class<?> cls) {
        // Example: WasuAlipayAccountBean gives _id plus alipay_user_id, short_token, long_token
        // and wasu_code, each of type TEXT.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(cls)) {
            sql.append(", ").append(f.getName()).append(" TEXT");
        }
        return sql.append(')').toString();
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // onCreate runs only when the file is new, and onUpgrade does nothing, so the tables
            // keep the columns the beans had when the file was made.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createTable(COLUMNS, Column.class));
            db.execSQL(createTable(ALIPAY_ACCOUNTS, WasuAlipayAccountBean.class));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
