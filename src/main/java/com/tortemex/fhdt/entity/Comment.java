/*
 * Models one posted comment as a serializable bean: its id, author name, source, text, last update
 * time and a list of quoted parent comments, each read or written directly through its accessor.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：评论实体类，parent为引用的上级评论（Parent）
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 3407235164692302393L;
	private String comment_id;
	private String ip_from;
	private String comment_contents;
	private String uname;
	/**
	 * A raw long; this class does not fix its unit.
	 */
	private long last_update_time;
	/**
	 * The setter keeps the caller's list itself, so later changes made through that list or
	 * through the getter's result show up here. The field stays null until it is set.
	 */
	private List<Parent> parent;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getIp_from() {
		return ip_from;
	}

	public void setIp_from(String ip_from) {
		this.ip_from = ip_from;
	}

	public String getComment_contents() {
		return comment_contents;
	}

	public void setComment_contents(String comment_contents) {
		this.comment_contents = comment_contents;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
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
