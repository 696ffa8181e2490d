package com.syvonia.lushi.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class CardGroup implements Serializable {
	/**
	 * The local key that the favourites database assigns on save.
	 */
	@Id
	private int lid;
	private int id;
	private String name;
	private String content;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
