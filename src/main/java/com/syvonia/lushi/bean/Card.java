/*
 * A read-only card: no setters, so reflection fills its fields; Serializable, so it can travel
 * whole.
 */
package com.syvonia.lushi.bean;

import java.io.Serializable;

public class Card implements Serializable {
	private String name;
	/**
	 * Codes shown as names: job 0 is 法师, type 1 is 法术 and grade 2 is 稀有 in CardTest.
	 */
	private int job;
	private String desc;
	private String img;
	private int grade;
	private int type;
	private int p1;
	private int p2;
	private int p3;

	public String getName() {
		return name;
	}

	public int getJob() {
		return job;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public int getGrade() {
		return grade;
	}

	public int getType() {
		return type;
	}

	public int getP1() {
		return p1;
	}

	public int getP2() {
		return p2;
	}

	public int getP3() {
		return p3;
	}
}
