/*
 * Stand-in for xUtils 2's DbException, written from this project's callers: the checked error
 * DbUtils throws when SQLite fails.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
