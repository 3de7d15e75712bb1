/*
 * Holds one purchase record as a serializable bean; every field is private and reached through a
 * matching getter and setter, with no checks and no defaults beyond Java's zero and null.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

/**
 * 功能：已购记录实体类：type 1 节目，0 VIP包月；时间为秒
 */
public class BuyRecord implements Serializable {
	/**
	 * A fixed serial version lets instances serialized earlier still be read after the class is
	 * recompiled, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 7830964515483083936L;
	private int type;
	private int programid;
	private String programname;
	private String compere;
	private String programlogo;
	/**
	 * Stored in seconds, so convert before comparing with millisecond clocks.
	 */
	private long created_at;
	/**
	 * A long field that was never set reads as 0, not null.
	 */
	private long vipenddate;
	private String levername;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getProgramid() {
		return programid;
	}

	public void setProgramid(int programid) {
		this.programid = programid;
	}

	public String getProgramname() {
		return programname;
	}

	public void setProgramname(String programname) {
		this.programname = programname;
	}

	public String getCompere() {
		return compere;
	}

	public void setCompere(String compere) {
		this.compere = compere;
	}

	public String getProgramlogo() {
		return programlogo;
	}

	public void setProgramlogo(String programlogo) {
		this.programlogo = programlogo;
	}

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public long getVipenddate() {
		return vipenddate;
	}

	public void setVipenddate(long vipenddate) {
		this.vipenddate = vipenddate;
	}

	public String getLevername() {
		return levername;
	}

	public void setLevername(String levername) {
		this.levername = levername;
	}
}
