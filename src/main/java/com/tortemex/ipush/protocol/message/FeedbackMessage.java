/*
 * The client's acknowledgement of a push (top 2): which push and message it answers, a notify
 * type, and the inherited extra {"feedback": ...}.
 */
package com.tortemex.ipush.protocol.message;

/**
 * 反馈消息
 */
public class FeedbackMessage extends Message {

	/** 推送任务Id **/
	private String pushId;

	/** 消息Id **/
	private long msgId;

	/** 通知类型 **/
	private byte notifyType;

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public byte getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(byte notifyType) {
		this.notifyType = notifyType;
	}
}
