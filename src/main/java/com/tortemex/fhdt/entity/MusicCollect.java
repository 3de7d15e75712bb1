/*
 * Records one saved music entry in a serializable bean: song id, album id, user id, creation time
 * and a type code, each with a direct getter and setter.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：音乐收藏记录实体类
 */
public class MusicCollect implements Serializable {
	private static final long serialVersionUID = 942117630789024677L;
	/**
	 * Song ids are Strings while album and user ids are ints, so compare songid with equals, not
	 * ==.
	 */
	private String songid;
	private int albumid;
	private int userid;
	private long createTime;
	private int type;

	public String getSongid() {
		return songid;
	}

	public void setSongid(String songid) {
		this.songid = songid;
	}

	public int getAlbumid() {
		return albumid;
	}

	public void setAlbumid(int albumid) {
		this.albumid = albumid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
