/*
 * Carries a category's numeric ID, display name and logo URL in a serializable bean with plain
 * getters and setters.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：分类实体类（订阅的频道分类、音乐分类）
 */
public class Categorys implements Serializable {
	private static final long serialVersionUID = 2598891473135267275L;
	private int ID;
	private String name;
	private String logoURL;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoURL() {
		return logoURL;
	}

	/**
	 * The URL is stored as given, and its form is not checked.
	 */
	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}
}
