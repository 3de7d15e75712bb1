/*
 * A message pushed by the server (top 3). content is the text the app shows, the JSON
 * {"title", "content", "extra": {"itemid", "type"}}; the inherited extra holds
 * {"feedback", "notifyType"}, which the client thread reads to acknowledge it.
 */
package com.tortemex.ipush.protocol.message;

/**
 * 推送消息
 */
public class PushMessage extends Message {

	/** 推送任务Id **/
	private String pushId;

	/** 消息Id **/
	private Long msgId;

	/** 消息内容 **/
	private String content;

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
