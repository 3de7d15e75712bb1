/*
 * Carries a list to play together with its type, a starting index, and optional source, object id,
 * entry categories and a load-needed flag.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：新版播放列表实体类
 * 
 */
public class NewPlayList implements Serializable{
	private static final long serialVersionUID = 5175905524395109728L;
	private int playType;
	/**
	 * Not checked against the size of playList here.
	 */
	private int playIndex;
	private List playList;
	private String source;//点击播放列表来源
	private int objectId;
	private boolean needLoadPlayList;// 是否需要加载播放数据
	private String category;//一级点击入口栏目
	private String subcategory;//二级点击入口栏目
	
	/**
	 * Only type, index and list are set here; source, category and subcategory stay null, objectId
	 * stays 0 and needLoadPlayList stays false until their setters run. The list is kept by
	 * reference, so later changes to it show through getPlayList.
	 */
	public NewPlayList(int playType, int playIndex, List playList) {
		this.playType = playType;
		this.playIndex = playIndex;
		this.playList = playList;
	}
	
	public int getPlayType() {
		return playType;
	}
	public void setPlayType(int playType) {
		this.playType = playType;
	}
	public int getPlayIndex() {
		return playIndex;
	}
	public void setPlayIndex(int playIndex) {
		this.playIndex = playIndex;
	}
	public List getPlayList() {
		return playList;
	}
	public void setPlayList(List playList) {
		this.playList = playList;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public boolean isNeedLoadPlayList() {
		return needLoadPlayList;
	}

	public void setNeedLoadPlayList(boolean needLoadPlayList) {
		this.needLoadPlayList = needLoadPlayList;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}
}
