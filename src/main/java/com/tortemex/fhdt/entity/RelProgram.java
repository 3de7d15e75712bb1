/*
 * Holds one related program for the player page: program, channel and category ids, title, program
 * name, favnum and logo URL, each with a direct getter and setter.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：播放页的相关节目实体类
 */
public class RelProgram implements Serializable {
	private static final long serialVersionUID = 1888449386799485104L;
	private int programid;
	private int channelid;
	private int categoryid;
	/**
	 * title and programname are separate fields with no link between them, so setting one does not
	 * fill the other.
	 */
	private String title;
	private String programname;
	/**
	 * An int, so a value that was never set reads as 0.
	 */
	private int favnum;
	private String programlogo;

	public int getProgramid() {
		return programid;
	}

	public void setProgramid(int programid) {
		this.programid = programid;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProgramname() {
		return programname;
	}

	public void setProgramname(String programname) {
		this.programname = programname;
	}

	public int getFavnum() {
		return favnum;
	}

	public void setFavnum(int favnum) {
		this.favnum = favnum;
	}

	public String getProgramlogo() {
		return programlogo;
	}

	public void setProgramlogo(String programlogo) {
		this.programlogo = programlogo;
	}
}
