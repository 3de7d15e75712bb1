/*
 * An event of the push connection, by type: a message arrived (MessageEvent), the connection is
 * up, or it broke.
 */
package com.tortemex.ipush.client.event;

/**
 * 连接事件
 */
public class Event {

	/** 收到消息 **/
	public static final int MESSAGE = 0;
	/** 已连接 **/
	public static final int CONNECTED = 1;
	/** 连接断开 **/
	public static final int BROKEN_PIPE = 2;

	private final int type;

	public Event(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
