/*
 * Stand-in for xUtils 2's Selector, written from this project's callers: the class to read and
 * the WHERE clause for DbUtils.findAll / findFirst.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> type;
    private WhereBuilder where;
    private String orderBy;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    /** Adds the other builder's clause as one parenthesised term. */
    public Selector and(WhereBuilder other) {
        where.group("AND", other);
        return this;
    }

    public Selector orderBy(String column) {
        this.orderBy = column;
        return this;
    }

    /** Used by DbUtils. */
    public Class<?> getEntityType() {
        return type;
    }

    /** The WHERE clause without the keyword, or null when there is none. */
    public String whereSql() {
        return where == null ? null : where.toSql();
    }

    /** The ORDER BY clause without the keyword, or null when there is none. */
    public String orderBySql() {
        return orderBy;
    }

    public String[] whereArgs() {
        return where == null ? null : where.args();
    }
}
