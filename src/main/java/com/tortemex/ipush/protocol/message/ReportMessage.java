/*
 * Report message carrying device identity, records and received message ids; its top byte and
 * extra come from Message and are set by callers.
 */
package com.tortemex.ipush.protocol.message;

import java.util.List;

/**
 * 系统报告。
 */
public class ReportMessage extends Message {

	
	
	/** 设备唯一标识 **/
	private String deviceId;

	/**
	 * Raw list whose entries ReportMsgConverter casts to ReportRecord. The encoder calls size() on
	 * it, so it must be set before encoding; decode always supplies a list, empty if the content
	 * could not be parsed.
	 */
	private List records;

	/** 收到的消息Id序列(以逗号分隔) **/
	private String msgIds;
	
	/** 设备推送唯一标识码 **/
	private String deviceToken;

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @return the records
	 */
	public List getRecords() {
		return records;
	}

	/**
	 * @param records
	 *            the records to set
	 */
	public void setRecords(List records) {
		this.records = records;
	}

	/**
	 * @return the msgIds
	 */
	public String getMsgIds() {
		return msgIds;
	}

	/**
	 * @param msgIds
	 *            the msgIds to set
	 */
	public void setMsgIds(String msgIds) {
		this.msgIds = msgIds;
	}

	/**
	 * @return the deviceToken
	 */
	public String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * @param deviceToken the deviceToken to set
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
