/*
 * The event for a message that arrived on the connection.
 */
package com.tortemex.ipush.client.event;

import com.tortemex.ipush.protocol.message.Message;

/**
 * 消息事件
 */
public class MessageEvent extends Event {

	private final Message message;

	public MessageEvent(Message message) {
		super(MESSAGE);
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
