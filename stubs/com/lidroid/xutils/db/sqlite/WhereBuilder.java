/*
 * Stand-in for xUtils 2's WhereBuilder, written from this project's callers: builds a WHERE
 * clause from column/operator/value terms joined by AND or OR; values go out as bind arguments.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().term(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return term("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return term("OR", column, op, value);
    }

    /** Joins another builder's whole clause, in parentheses, with AND or OR. */
    WhereBuilder group(String joiner, WhereBuilder other) {
        join(joiner);
        sql.append('(').append(other.sql).append(')');
        args.addAll(other.args);
        return this;
    }

    /** A null value compares as IS NULL / IS NOT NULL, since SQL's "= NULL" never matches. */
    private WhereBuilder term(String joiner, String column, String op, Object value) {
        join(joiner);
        sql.append(column).append(' ');
        if (value == null) {
            boolean not = "!=".equals(op) || "<>".equals(op);
            sql.append(not ? "IS NOT NULL" : "IS NULL");
        } else {
            sql.append(op).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    private void join(String joiner) {
        if (joiner != null && sql.length() > 0) {
            sql.append(' ').append(joiner).append(' ');
        }
    }

    /** Booleans and dates are stored as integers, so they are compared as such. */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    /** Used by DbUtils. */
    public String toSql() {
        return sql.toString();
    }

    /** Used by DbUtils. */
    public String[] args() {
        return args.toArray(new String[0]);
    }
}
