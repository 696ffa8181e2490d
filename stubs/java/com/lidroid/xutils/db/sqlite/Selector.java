// Stand-in for the xUtils ORM library (not to be had here): a query on one entity's table, its
// values bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	public final Class<?> entity;
	public String where = "";
	public final List<String> args = new ArrayList<String>();
	public String orderBy = "";

	private Selector(Class<?> entity) {
		this.entity = entity;
	}

	public static Selector from(Class<?> entity) {
		return new Selector(entity);
	}

	/**
	 * column and op are the caller's own literals; value is bound.
	 */
	public Selector where(String column, String op, Object value) {
		where = " WHERE " + column + " " + op + " ?";
		args.add(String.valueOf(value));
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = " ORDER BY " + column + (desc ? " DESC" : "");
		return this;
	}
}
