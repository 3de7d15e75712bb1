/*
 * Describes a program category in a serializable bean: its ids, channel name and logo, plus a raw
 * list of sub-categories.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：节目分类实体类，child为子分类；无参构造的对象是补位用的空分类
 */
public class ProgramCategory implements Serializable {
	private static final long serialVersionUID = 4855059739758563288L;
	private int categoryid;
	private int channelid;
	private String channelname;
	private String logo;
	private List child;

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List getChild() {
		return child;
	}

	public void setChild(List child) {
		this.child = child;
	}

	/**
	 * Counts as empty exactly when channelname is null. A real category whose name was set to null
	 * also counts as empty, but one with an empty-string name does not.
	 */
	public boolean isEmpty() {
		return channelname == null;
	}
}
