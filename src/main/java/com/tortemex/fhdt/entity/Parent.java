/*
 * Stores the author name, source and text of a comment quoted by another comment. It uses the same
 * field names as Comment but has no id or time.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：被引用的上级评论
 */
public class Parent implements Serializable {
	private static final long serialVersionUID = 756027225262477819L;
	private String ip_from;
	private String comment_contents;
	private String uname;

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
}
