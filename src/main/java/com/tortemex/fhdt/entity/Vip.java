/*
 * Serializable holder for one VIP package: month and leverid as ints, and levername and price as
 * strings. The setters store values unchanged.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：VIP包月套餐实体类
 */
public class Vip implements Serializable {
	private static final long serialVersionUID = 1990573061743684704L;
	private int month;
	private int leverid;
	private String levername;
	/**
	 * Held as a string, so no arithmetic or currency formatting happens in this class.
	 */
	private String price;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getLeverid() {
		return leverid;
	}

	public void setLeverid(int leverid) {
		this.leverid = leverid;
	}

	public String getLevername() {
		return levername;
	}

	public void setLevername(String levername) {
		this.levername = levername;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
