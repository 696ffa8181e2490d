package com.syvonia.lushi.bean;

/**
 * The server's reply {"code":0,"msg":...,"data":...}; Gson fills it, with T the type of data.
 */
public class BaseResult<T> {
	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
