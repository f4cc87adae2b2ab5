/*
 * Stand-in for xUtils 2's DbUtils, written from this project's callers: stores objects in SQLite.
 * The table is named by @Table or by the class name with '.' replaced by '_'; its columns are the
 * non-static, non-transient fields of the class and its superclasses whose types map to SQLite
 * (integers, booleans, floating point, String, Date). A field "id" of type int or long is the
 * autoincrement key. A table is created on the first save; reads from a missing table give null.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens (or creates) the database file. When the file already holds another version, the
     * listener runs before the new version is recorded; a new file just takes the version.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = utils.db.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(utils, oldVersion, dbVersion);
            }
            utils.db.setVersion(dbVersion);
        }
        return utils;
    }

    /** Every write here is a single statement, so there is nothing to group in a transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        return this;
    }

    /** Inserts a new row (creating the table if needed) and sets the generated id on the entity. */
    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            createTableIfNotExist(type);
            long rowId = db.insertOrThrow(tableName(type), null, values(entity));
            Field idField = idField(type);
            if (idField != null) {
                boolean isInt = idField.getType() == int.class || idField.getType() == Integer.class;
                idField.set(entity, isInt ? (Object) Integer.valueOf((int) rowId) : Long.valueOf(rowId));
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Writes all columns of the row with the entity's id. */
    public void update(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            Field idField = idField(type);
            if (idField == null) {
                throw new DbException("no id column in " + type.getName());
            }
            db.update(tableName(type), values(entity), "id = ?", new String[] {String.valueOf(idField.get(entity))});
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's id; nothing happens when the table does not exist. */
    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        try {
            Field idField = idField(type);
            if (idField == null) {
                throw new DbException("no id column in " + type.getName());
            }
            db.delete(tableName(type), "id = ?", new String[] {String.valueOf(idField.get(entity))});
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows matching where; nothing happens when the table does not exist. */
    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        if (!tableIsExist(type)) {
            return;
        }
        try {
            db.delete(tableName(type), where.toSql(), where.args());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    /** The matching rows in table order, or null when the table does not exist. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    /** The first matching row, or null when there is none or the table does not exist. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {tableName(type)})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The caller closes the cursor. */
    public Cursor execQuery(String sql) throws DbException {
        try {
            return db.rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        List<Field> fields = columns(type);
        try (Cursor cursor = db.query(tableName(type), null, selector.whereSql(), selector.whereArgs(),
                null, null, selector.orderBySql(), limit)) {
            List<T> list = new ArrayList<T>();
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0) {
                        continue;
                    }
                    if (cursor.isNull(index)) {
                        if (!field.getType().isPrimitive()) {
                            field.set(entity, null);
                        }
                    } else {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add((T) entity);
            }
            return list;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type)).append(" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ')
                    .append(isId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
    }

    /** Stored fields of the class and its superclasses; a subclass field hides one of the same name. */
    /** The id column's field, or null when the class has none. */
    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (isId(field)) {
                return field;
            }
        }
        return null;
    }

    /** The entity's values of all columns but the id. */
    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (!isId(field)) {
                put(values, field.getName(), field.get(entity));
            }
        }
        return values;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !names.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isId(Field field) {
        Class<?> t = field.getType();
        return "id".equals(field.getName())
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, (String) value);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        if (t == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return cursor.getString(index);
    }
}
