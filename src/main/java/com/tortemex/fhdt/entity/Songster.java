/*
 * Describes a singer in a serializable bean with direct accessors: id, name, small and middle
 * image URLs, and album and song counts.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：歌手实体类：small/middle为小图、中图地址
 */
public class Songster implements Serializable {
	private static final long serialVersionUID = 8745296810218271491L;
	private int singerid;
	private String singername;
	/**
	 * small and middle are independent, and nothing here fills a missing one from the other, so a
	 * caller that wants one size may find only the other set.
	 */
	private String small;
	private String middle;
	/**
	 * Both counts are stored as given and are not checked against any list of albums or songs.
	 */
	private int albumcount;
	private int songcount;

	public int getSingerid() {
		return singerid;
	}

	public void setSingerid(int singerid) {
		this.singerid = singerid;
	}

	public String getSingername() {
		return singername;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public int getAlbumcount() {
		return albumcount;
	}

	public void setAlbumcount(int albumcount) {
		this.albumcount = albumcount;
	}

	public int getSongcount() {
		return songcount;
	}

	public void setSongcount(int songcount) {
		this.songcount = songcount;
	}
}
