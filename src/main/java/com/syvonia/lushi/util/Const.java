package com.syvonia.lushi.util;

public interface Const {
	/**
	 * Ends with a slash, so appended paths need no leading one. The system property lushi.url
	 * points it at another server.
	 */
	public static final String URL = System.getProperty("lushi.url", "http://203.0.113.10:8080/lsvr/");

}
