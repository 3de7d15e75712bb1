/*
 * Describes one home-page focus image: the image and title to show, plus program, category, album,
 * singer and subject fields used to open its target. All fields are independent, and nothing here
 * ties a type value to the fields that must be set, so readers check type first and then read the
 * matching fields.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：首页焦点图实体类（type决定点击后打开的页面）
 */
public class FocusImage implements Serializable {
	private static final long serialVersionUID = 2056752551929891402L;
	/**
	 * Selects which of the other fields apply; if it was never set it reads 0.
	 */
	private int type;
	/**
	 * Separate from imgurl; setting one leaves the other null.
	 */
	private String imageURL;
	private String link;
	private String title;
	private AudioItem ai;
	/**
	 * programmeId, categoryid, albumid and singerid are ints, so an id that was never set reads as
	 * 0 rather than null.
	 */
	private int programmeId;
	private int categoryid;
	private int albumid;
	private String albumname;
	private String singername;
	/**
	 * This is not kept in step with imageURL, so each one must be set on its own.
	 */
	private String imgurl;
	private Music m;
	private int singerid;
	private Subject subject;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public AudioItem getAi() {
		return ai;
	}

	public void setAi(AudioItem ai) {
		this.ai = ai;
	}

	public int getProgrammeId() {
		return programmeId;
	}

	public void setProgrammeId(int programmeId) {
		this.programmeId = programmeId;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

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

	public String getSingername() {
		return singername;
	}

	public void setSingername(String singername) {
		this.singername = singername;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public Music getM() {
		return m;
	}

	public void setM(Music m) {
		this.m = m;
	}

	public int getSingerid() {
		return singerid;
	}

	public void setSingerid(int singerid) {
		this.singerid = singerid;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}
}
