/*
 * Base of the message converters: each converter encodes one message kind into a packet and
 * decodes it back, through its own PacketBuffer. PacketDispatcher makes a new converter for every
 * packet, so the buffer holds one packet only.
 */
package com.tortemex.ipush.protocol.convert;

import com.tortemex.ipush.protocol.PacketDispatcher;
import com.tortemex.ipush.protocol.buffer.PacketBuffer;
import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.message.Message;

/**
 * 消息转换基类
 */
public abstract class AbstractConverter {

	/** 数据包分发器 **/
	protected final PacketDispatcher dispatcher;

	/** 数据包缓冲区 **/
	protected final PacketBuffer buffer = new PacketBuffer();

	public AbstractConverter(PacketDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * 将消息编码为字节数组
	 */
	public abstract byte[] encode(Message mes) throws ProtocolException;

	/**
	 * 将字节数组解码为消息
	 */
	public abstract Message decode(byte[] data) throws ProtocolException;
}
