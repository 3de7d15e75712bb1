/*
 * Carries a music theme in a serializable bean: its id, title, description, image, recommendation
 * image and title, two subtitles and the list of songs under it.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：音乐主题（场景）实体类，mList为主题下的歌曲（Music）
 */
public class Scene implements Serializable {
	private static final long serialVersionUID = 8546021419141665312L;
	private int themeid;
	private String title;
	private String description;
	private String image;
	private String recimage;
	private String rectitle;
	private String subTitle;
	private String subTitle2;
	/**
	 * A raw List, so elements come back as Object and need a cast to Music. A null list and an
	 * empty one are different, and this class never swaps null for empty.
	 */
	private List mList;

	public int getThemeid() {
		return themeid;
	}

	public void setThemeid(int themeid) {
		this.themeid = themeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	/**
	 * The accessor names use a lower-case m after get and set to match the field mList. Renaming
	 * either accessor changes the bean property name derived from it.
	 */
	public List getmList() {
		return mList;
	}

	public void setmList(List mList) {
		this.mList = mList;
	}
}
