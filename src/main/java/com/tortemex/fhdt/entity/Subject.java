/*
 * Describes a topic entry: id, title, images, recommendation title, subtitles, two counts,
 * introduction, date and tip text, plus a return flag that can be read but not written through the
 * class.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：专题实体类
 */
public class Subject implements Serializable {
	private static final long serialVersionUID = 4378885494382064402L;
	private int id;
	private String title;
	private String imageUrl;
	private String recimage;
	private String rectitle;
	private String subTitle;
	private String subTitle2;
	/**
	 * st_num and st_listennum are plain ints with no range check; if never set they read 0.
	 */
	private int st_num;
	private int st_listennum;
	private String introduce;
	/**
	 * Kept as a String with no parsing or format check.
	 */
	private String date;
	private String tip;
	private boolean isReturn;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRecimage() {
		return recimage;
	}

	public void setRecimage(String recimage) {
		this.recimage = recimage;
	}

	public String getRectitle() {
		return rectitle;
	}

	public void setRectitle(String rectitle) {
		this.rectitle = rectitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSubTitle2() {
		return subTitle2;
	}

	public void setSubTitle2(String subTitle2) {
		this.subTitle2 = subTitle2;
	}

	public int getSt_num() {
		return st_num;
	}

	public void setSt_num(int st_num) {
		this.st_num = st_num;
	}

	public int getSt_listennum() {
		return st_listennum;
	}

	public void setSt_listennum(int st_listennum) {
		this.st_listennum = st_listennum;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * 关闭详情页时是否回到首页（无人设置时为false）
	 */
	public boolean getReturn() {
		// No setter or initializer assigns isReturn, so it stays false unless it is written
		// reflectively or restored by deserialization.
		return isReturn;
	}
}
