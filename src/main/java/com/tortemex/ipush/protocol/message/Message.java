/*
 * Base of every push protocol message: the top byte names the packet kind (0 heartbeat, 1 report,
 * 2 feedback, 3 push, see PacketDispatcher) and extra carries optional JSON text.
 */
package com.tortemex.ipush.protocol.message;

/**
 * 消息基类
 */
public class Message {

	/** 包头字节（消息类型） **/
	private byte top;

	/** 扩展信息(JSON) **/
	private String extra;

	public byte getTop() {
		return top;
	}

	public void setTop(byte top) {
		this.top = top;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
