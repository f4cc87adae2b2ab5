package com.nornezo.platform.bean;

import com.nornezo.platform.database.DBUtil;

import java.util.List;

/**
 * The interface addresses of the catalogue: columns the client calls rather than shows.
 */
public class InterfaceUrl {

    /** The stored column of that name, or null; opens the database when it is not open. */
    public static Column getInterColumn(DBUtil db, String name) {
        if (!db.isOpen()) {
            db.open();
        }
        List<Column> columns = db.queryColumns("column_name = ?", name);
        return columns.isEmpty() ? null : columns.get(0);
    }
}
