/*
 * One entry of a report's record list; ReportMsgConverter writes it as {"a": name, "b": value,
 * "c": enabled}.
 */
package com.tortemex.ipush.protocol.message;

/**
 * 系统报告记录
 */
public class ReportRecord {

	private String name;

	private String value;

	private boolean enabled;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
