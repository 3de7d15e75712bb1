/*
 * Serializable holder for the logged-in user's fields, all strings except sList, which is a raw
 * List. Each getter returns its field as stored and each setter replaces it, with no validation,
 * conversion or defaults. The object is therefore only as complete as the code that fills it; any
 * field never set stays null.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：登录用户信息实体类
 */
public class User implements Serializable {
	/**
	 * Fixed so an instance serialized with this class layout still deserializes after unrelated
	 * edits; changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1202253509931848203L;
	private String sid;
	private String id;
	private String name;
	private String mail;
	private String sex;
	private String province;
	private String city;
	/**
	 * A raw List, so nothing here checks its element type; callers cast what they read. Its
	 * accessors keep the lowercase s, as getsList and setsList.
	 */
	private List sList;
	private String vipLeverid;
	/**
	 * Kept as the text it was given; nothing here parses it, so any comparison with a date happens
	 * in the caller.
	 */
	private String vipEndDate;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List getsList() {
		return sList;
	}

	public void setsList(List sList) {
		this.sList = sList;
	}

	public String getVipLeverid() {
		return vipLeverid;
	}

	public void setVipLeverid(String vipLeverid) {
		this.vipLeverid = vipLeverid;
	}

	public String getVipEndDate() {
		return vipEndDate;
	}

	public void setVipEndDate(String vipEndDate) {
		this.vipEndDate = vipEndDate;
	}
}
