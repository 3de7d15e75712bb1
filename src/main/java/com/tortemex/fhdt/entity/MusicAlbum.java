/*
 * Carries an album's id, name and cover image URL in a serializable bean; each getter returns the
 * stored field, and each setter overwrites it without checks.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：歌手专辑实体类
 */
public class MusicAlbum implements Serializable {
	private static final long serialVersionUID = 6956329404988268349L;
	private int albumid;
	private String albumname;
	private String imgurl;

	public int getAlbumid() {
		return albumid;
	}

	public void setAlbumid(int albumid) {
		this.albumid = albumid;
	}

	public String getAlbumname() {
		return albumname;
	}

	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
