/*
 * Holds a comment that is still under review: only its text, its last update time and its quoted
 * parents, without the id, author and source that Comment carries.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：刚发表、正在审核中的评论（不继承Comment，适配器按类型区分）
 */
public class NoPass implements Serializable {
	private static final long serialVersionUID = 5171745316552476521L;
	private String comment_contents;
	private long last_update_time;
	/**
	 * Uses the same Parent type as Comment, so quoted-parent objects can move between the two
	 * classes without conversion.
	 */
	private List<Parent> parent;

	public String getComment_contents() {
		return comment_contents;
	}

	public void setComment_contents(String comment_contents) {
		this.comment_contents = comment_contents;
	}

	public long getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(long last_update_time) {
		this.last_update_time = last_update_time;
	}

	public List<Parent> getParent() {
		return parent;
	}

	public void setParent(List<Parent> parent) {
		this.parent = parent;
	}
}
