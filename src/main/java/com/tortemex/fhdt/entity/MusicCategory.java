/*
 * Pairs a music sub-category's numeric id with its display name in a serializable bean. An unset
 * id reads as 0 and an unset name as null.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：音乐二级分类实体类
 */
public class MusicCategory implements Serializable {
	private static final long serialVersionUID = 7789304295368570379L;
	private int categoryid;
	private String categoryname;

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
}
