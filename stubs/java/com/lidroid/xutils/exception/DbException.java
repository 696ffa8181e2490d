// Stand-in for the xUtils ORM library (not to be had here): a database failure.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
