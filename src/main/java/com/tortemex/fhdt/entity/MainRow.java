/*
 * Represents one recommended row on the home page: a title, channel and category ids, a channel
 * name and the list of items it shows.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：首页推荐栏目实体类，objList中为Program、AudioItem、Scene或Subject
 */
public class MainRow implements Serializable {
	private static final long serialVersionUID = 5545090014560828894L;
	private String name;
	private int channelid;
	private int categoryid;
	private String channelName;
	/**
	 * A raw List with no element type, so items come back as Object and callers must check and
	 * cast each one. It is held by reference and is null until set.
	 */
	private List objList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public List getObjList() {
		return objList;
	}

	public void setObjList(List objList) {
		this.objList = objList;
	}
}
