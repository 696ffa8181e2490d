package com.syvonia.lushi.util;

public interface Const {
	/**
	 * Ends with a slash, so appended paths need no leading one.
	 */
	public static final String URL = "http://203.0.113.10:8080/lsvr/";

}
